/*
 * Edits the topic text and returns it under "title" with result code 1000. A non-empty "title"
 * extra from the caller pre-fills the field. The soft keyboard is requested 498 ms after creation
 * from a Timer task. The back arrow and the check mark both hand back the trimmed-free, as-typed
 * text when it is non-empty, and otherwise close with no result data.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发布话题
 *
 */
public class FaBuHuaXueTitleActivity extends Activity implements View.OnClickListener{
   private ImageView goBack;
   private TextView title;
   private TextView huaxueshares;//完成
   
   private EditText editText;
   	
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		
 		setContentView(R.layout.activity_fa_bu_hua_xue_title);
 		
 		goBack = (ImageView) findViewById(R.id.iv_goback);
 		goBack.setOnClickListener(this);
 		// "this." selects the field, because onCreate later declares a local String named title
 		// for the incoming extra.
 		this.title = (TextView)findViewById(R.id.tv_top_title);
 		this.title.setText("主题");
 		
 		editText = (EditText) findViewById(R.id.fabuhuaxuetitleedittext);
 		editText.setFocusable(true);
 		editText.setFocusableInTouchMode(true);
 		editText.requestFocus();
 		
 		/**
 		 * 自动弹出软键盘
 		 */
 		Timer timer = new Timer();  
 		timer.schedule(new TimerTask() {  
 		    @Override  
 		    public void run() {  
 		        InputMethodManager inputManager =  
 		            (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
 		        inputManager.showSoftInput(editText, 0);  
 		    }  
 		}, 498);
 		
 		/**
 		 * 获取主题的内容。
 		 */
 		Intent intent = getIntent();
 		// Pre-filling means a second visit edits the earlier topic rather than starting blank. An
 		// empty extra leaves the field empty.
 		String title  = intent.getStringExtra("title");
 		if(title.length()>0){
 			editText.setText(title);
 		}
 		
 		huaxueshares = (TextView) findViewById(R.id.huaxueshares);
 		huaxueshares.setText("");
 		huaxueshares.setBackgroundResource(R.drawable.duihao);
 		huaxueshares.setOnClickListener(this);

 		
 		
 		

 		
 		huaxueshares.setOnClickListener(this);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fa_bu_hua_xue_title, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		/**
		 * 这里跳转到发布话题界面。
		 */
		case R.id.iv_goback:
			
			// Back and done return identically. For example, "周末滑雪" comes back under "title" with
			// code 1000, while an empty field just finishes and leaves the default cancelled
			// result.
			String titles = editText.getText().toString();
			if(titles.length()>0){
				Intent intent = new Intent(FaBuHuaXueTitleActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("title", titles);
				setResult(1000, intent);
				finish();
				
			}else{
				finish();
			}
			break;
		case R.id.huaxueshares:
			// Same path as back, so changing the key or result code must be done in both branches.
			String title = editText.getText().toString();
			if(title.length()>0){
				Intent intent = new Intent(FaBuHuaXueTitleActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("title", title);
				setResult(1000, intent);
				finish();
			}else{
				finish();
			}
			break;
		}
	}

	/**
	 * 添加友盟，添加在每个activity onresume
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	
	/**
	 * 添加友盟，添加在每个activity onpause
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
