/*
 * Collects free text for the "其他" entry and returns it under "title" with result code 1015. The
 * field starts empty, and the soft keyboard is requested at once in onCreate. Back and the check
 * mark both return the text when it is non-empty, and otherwise close with no result data.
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

public class FaBuHuaXueTitlesActivity extends Activity implements View.OnClickListener{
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
 		title.setText("其他");
 		
 		editText = (EditText) findViewById(R.id.fabuhuaxuetitleedittext);
 		editText.setFocusable(true);
 		editText.setFocusableInTouchMode(true);
 		editText.requestFocus();
 		
 		/**
 		 * 自动弹出软键盘
 		 */
 		InputMethodManager inputManager =  
 		            (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
 		        inputManager.showSoftInput(editText, 0);  
 		    
 		
 		
 		huaxueshares = (TextView) findViewById(R.id.huaxueshares);
 		huaxueshares.setText("");
 		// The check mark is the background drawable, so the text is cleared.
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
		case R.id.iv_goback:
			
			// This screen uses the same "title" key as the topic screen. Only result code 1015,
			// rather than 1000, lets the caller tell which field the text belongs to.
			String titles = editText.getText().toString();
			if(titles.length()>0){
				Intent intent = new Intent(FaBuHuaXueTitlesActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("title", titles);
				setResult(1015, intent);
				finish();
				
			}else{
				finish();
			}
			break;
		case R.id.huaxueshares:
			
			// An empty field finishes without setResult, so the caller gets the default cancelled
			// result and no text.
			String title = editText.getText().toString();
			if(title.length()>0){
				Intent intent = new Intent(FaBuHuaXueTitlesActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("title", title);
				setResult(1015, intent);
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
