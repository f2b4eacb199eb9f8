/*
 * Offers four transport options as radio buttons and returns the chosen button's label to the
 * caller under "gongju" with result code 1004. onCreate checks the button whose label equals the
 * incoming "gongju" extra. The choice is recorded in the gongju field only when a button is
 * clicked. The back arrow and the check mark both return that field when it is non-empty, and
 * otherwise close with no result data.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.umeng.analytics.MobclickAgent;

public class FaBuHuaXueGongJuActivity extends Activity implements View.OnClickListener{
	
	private ImageView goBack;
	private TextView title;
	private TextView huaxueshares;//完成

	private EditText editText;
	
	private RadioGroup  radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	
	/**
	 * Holds the label of the last radio button clicked on this screen. It starts empty and the
	 * pre-check in onCreate does not set it. So opening with an option already checked and
	 * pressing done without tapping returns nothing.
	 */
	private String gongju = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		
 		setContentView(R.layout.fabuhuaxuejiaotonglayout);
	
 		goBack = (ImageView) findViewById(R.id.iv_goback);
 		goBack.setOnClickListener(this);
 		title = (TextView)findViewById(R.id.tv_top_title);
 		title.setText("交通工具");
 		huaxueshares = (TextView) findViewById(R.id.huaxueshares);
 		huaxueshares.setText("");
 		huaxueshares.setBackgroundResource(R.drawable.duihao);
 		huaxueshares.setOnClickListener(this);
 		
 		
 		radioGroup = (RadioGroup) findViewById(R.id.fabuhuoxuejiaotongradiogroup);
 		radioButton1 = (RadioButton) findViewById(R.id.fabuhuaxuejiaotongradiobutton1);
 		radioButton1.setOnClickListener(this);
 		radioButton2 = (RadioButton) findViewById(R.id.fabuhuaxuejiaotongradiobutton2);
 		radioButton2.setOnClickListener(this);
 		radioButton3 = (RadioButton) findViewById(R.id.fabuhuaxuejiaotongradiobutton3);
 		radioButton3.setOnClickListener(this);
 		radioButton4 = (RadioButton) findViewById(R.id.fabuhuaxuejiaotongradiobutton4);
 		radioButton4.setOnClickListener(this);
 		
 		Intent intent = getIntent();
		// The extra is read with an empty default. Matching is by exact label text, so a value
		// equal to none of the four labels leaves every button unchecked.
		String gongju_s = intent.getExtras().getString("gongju", "");
		
		if (gongju_s.equals(this.radioButton1.getText().toString())) {
			radioButton1.setChecked(true);
			
		}else if(gongju_s.equals(this.radioButton2.getText().toString())){
			radioButton2.setChecked(true);
			
		}else if(gongju_s.equals(this.radioButton3.getText().toString())){
			radioButton3.setChecked(true);
			
		}else if(gongju_s.equals(this.radioButton4.getText().toString())){
			radioButton4.setChecked(true);
			
		}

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
			
			// Code 1004 lets the caller tell this result from the sibling editor screens, which
			// use 1000 to 1003 and 1015.
			if(gongju.length()>0){
				Intent intents = new Intent(FaBuHuaXueGongJuActivity.this,FaBuHuaXueActivity.class);
				intents.putExtra("gongju", gongju);
				setResult(1004, intents);
				finish();
			}else{
				finish();
			}
			
			break;
		case R.id.huaxueshares:
			
			if(gongju.length()>0){
				Intent intent = new Intent(FaBuHuaXueGongJuActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("gongju", gongju);
				setResult(1004, intent);
				finish();
			}else{
				finish();
			}
			
			
			break;
			
		// Each click stores the button's visible text, so the caller receives the label itself
		// rather than an index. Renaming a label in the layout changes both the returned value and
		// what the pre-check in onCreate can match.
		case R.id.fabuhuaxuejiaotongradiobutton1:
			gongju = radioButton1.getText().toString();
			break;
		case R.id.fabuhuaxuejiaotongradiobutton2:
			gongju = radioButton2.getText().toString();
			break;
			
		case R.id.fabuhuaxuejiaotongradiobutton3:
			gongju = radioButton3.getText().toString();
			break;
		case R.id.fabuhuaxuejiaotongradiobutton4:
			gongju = radioButton4.getText().toString();
			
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
