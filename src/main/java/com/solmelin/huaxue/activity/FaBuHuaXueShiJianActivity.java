/*
 * Collects a free-text time for the caller and returns it under "shijian" with result code 1001.
 * The field starts empty, with no pre-fill from the starting intent, and the soft keyboard is
 * requested directly in onCreate. Both the back arrow and the check mark return the text when it
 * is non-empty, and otherwise just finish.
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

public class FaBuHuaXueShiJianActivity extends Activity implements View.OnClickListener{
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
 		title.setText("时间");
 		
 		editText = (EditText) findViewById(R.id.fabuhuaxuetitleedittext);
 		editText.setHint("请输入时间");
 		editText.setFocusable(true);
 		editText.setFocusableInTouchMode(true);
 		editText.requestFocus();
 		
 		
 		// Here the keyboard is requested right away in onCreate, without the timer delay the
 		// location and topic screens use.
 		InputMethodManager inputManager =  
 		            (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
 		        inputManager.showSoftInput(editText, 0);  
 		    
 		
 		
 		huaxueshares = (TextView) findViewById(R.id.huaxueshares);
 		// The check mark is shown by the background image, so the label text is cleared.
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
			
			// Back keeps what was typed, just as the check mark does. An empty field finishes
			// without setResult, so the caller sees a cancelled result with no "shijian" value.
			String titles = editText.getText().toString();
			if(titles.length()>0){
				Intent intent = new Intent(FaBuHuaXueShiJianActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("shijian", titles);
				setResult(1001, intent);
				finish();
				
			}else{
				finish();
			}
			break;
		case R.id.huaxueshares:
			String title = editText.getText().toString();
			if(title.length()>0){
				Intent intent = new Intent(FaBuHuaXueShiJianActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("shijian", title);
				setResult(1001, intent);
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
