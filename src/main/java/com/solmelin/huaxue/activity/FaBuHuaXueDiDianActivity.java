/*
 * Lets the user type a location and hands it back to the screen that started this one for a
 * result. On creation, a non-empty "didian" extra pre-fills the field, and the soft keyboard is
 * requested a little later. The back arrow and the check mark both go through onClick. Each
 * returns the text under "didian" with result code 1002 when it is non-empty, and otherwise just
 * closes. Umeng session tracking starts in onResume and stops in onPause.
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

public class FaBuHuaXueDiDianActivity extends Activity implements View.OnClickListener{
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
 		title = (TextView)findViewById(R.id.tv_top_title);
 		title.setText("地点");
 		
 		editText = (EditText) findViewById(R.id.fabuhuaxuetitleedittext);
 		editText.setHint("请输入地点  例如：南山滑雪场");
 		editText.setFocusable(true);
 		editText.setFocusableInTouchMode(true);
 		editText.requestFocus();
 		
 		
 		// The keyboard request runs once on a java.util.Timer after 498 ms instead of at once in
 		// onCreate. The task cancels the timer after that single run, which ends the timer's
 		// thread.
 		Timer timer = new Timer();  
 		timer.schedule(new TimerTask() {  
 		    @Override  
 		    public void run() {  
 		        InputMethodManager inputManager =  
 		            (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
 		        inputManager.showSoftInput(editText, 0);  
 		        timer.cancel();
 		    }  
 		}, 498);
 		
 		
 		Intent intent = getIntent();
 		String title  = intent.getStringExtra("didian");
 		// A non-empty extra puts the earlier entry back into the field so the user edits it. An
 		// empty string leaves the field showing only the hint.
 		if(title.length()>0){
 			editText.setText(title);
 		}
 		
 		huaxueshares = (TextView) findViewById(R.id.huaxueshares);
 		// The check mark comes from the background drawable, so the label text is cleared.
 		huaxueshares.setText("");
 		huaxueshares.setBackgroundResource(R.drawable.duihao);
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
		case R.id.iv_goback:
			
			// Back also saves. Typing "南山滑雪场" and pressing back returns it just as the check mark
			// would. An empty field finishes without setResult, so the caller gets the default
			// cancelled result and no data.
			String titles = editText.getText().toString();
			if(titles.length()>0){
				Intent intent = new Intent(FaBuHuaXueDiDianActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("didian", titles);
				setResult(1002, intent);
				finish();
				
			}else{
				finish();
			}
			break;
		case R.id.huaxueshares:
			String title = editText.getText().toString();
			if(title.length()>0){
				Intent intent = new Intent(FaBuHuaXueDiDianActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("didian", title);
				setResult(1002, intent);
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
