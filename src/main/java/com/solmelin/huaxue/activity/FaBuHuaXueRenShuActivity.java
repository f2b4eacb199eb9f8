/*
 * Offers four head-count options as radio buttons and returns the chosen button's label under
 * "renshu" with result code 1003. onCreate reads the "renshu_s" extra and checks the button whose
 * label equals it. The renshu field is filled only by clicks on the buttons. Back and the check
 * mark both return renshu when it is non-empty, and otherwise finish with no result data.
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

public class FaBuHuaXueRenShuActivity extends Activity implements View.OnClickListener{
	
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
	 * The last clicked option's label, empty until a radio button is tapped. A button that was
	 * only checked in onCreate leaves it empty, so confirming that untouched choice sends nothing
	 * back.
	 */
	private String renshu = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		
 		setContentView(R.layout.fabuhuaxuerenshulayout);
	
 		goBack = (ImageView) findViewById(R.id.iv_goback);
 		goBack.setOnClickListener(this);
 		title = (TextView)findViewById(R.id.tv_top_title);
 		title.setText("人数");
 		huaxueshares = (TextView) findViewById(R.id.huaxueshares);
 		huaxueshares.setText("");
 		huaxueshares.setBackgroundResource(R.drawable.duihao);
 		huaxueshares.setOnClickListener(this);
 		
 		
 		radioGroup = (RadioGroup) findViewById(R.id.fabuhuoxuerenshuradiogroup);
 		radioButton1 = (RadioButton) findViewById(R.id.fabuhuaxuerenshuradiobutton1);
 		radioButton1.setOnClickListener(this);
 		radioButton2 = (RadioButton) findViewById(R.id.fabuhuaxuerenshuradiobutton2);
 		radioButton2.setOnClickListener(this);
 		radioButton3 = (RadioButton) findViewById(R.id.fabuhuaxuerenshuradiobutton3);
 		radioButton3.setOnClickListener(this);
 		radioButton4 = (RadioButton) findViewById(R.id.fabuhuaxuerenshuradiobutton4);
 		radioButton4.setOnClickListener(this);
 		
 		Intent intent = getIntent();
		// The "renshu_s" extra defaults to an empty string. It selects a button only when it
		// equals that button's label exactly.
		String renshu_s = intent.getExtras().getString("renshu_s", "");
		
		if (renshu_s.equals(this.radioButton1.getText().toString())) {
			radioButton1.setChecked(true);
			
		}else if(renshu_s.equals(this.radioButton2.getText().toString())){
			radioButton2.setChecked(true);
			
		}else if(renshu_s.equals(this.radioButton3.getText().toString())){
			radioButton3.setChecked(true);
			
		}else if(renshu_s.equals(this.radioButton4.getText().toString())){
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
			
			// Result code 1003 is what separates this reply from the other editors, which use
			// 1000, 1001, 1002, 1004 and 1015.
			if(renshu.length()>0){
				Intent intents = new Intent(FaBuHuaXueRenShuActivity.this,FaBuHuaXueActivity.class);
				intents.putExtra("renshu", renshu);
				setResult(1003, intents);
				finish();
			}else{
				finish();
			}
			
			break;
		case R.id.huaxueshares:
			
			if(renshu.length()>0){
				Intent intent = new Intent(FaBuHuaXueRenShuActivity.this,FaBuHuaXueActivity.class);
				intent.putExtra("renshu", renshu);
				setResult(1003, intent);
				finish();
			}else{
				finish();
			}
			
			
			break;
			
		// The stored value is the label text, so what the caller gets, and what onCreate compares
		// against, follows the layout's wording.
		case R.id.fabuhuaxuerenshuradiobutton1:
			renshu = radioButton1.getText().toString();
			break;
		case R.id.fabuhuaxuerenshuradiobutton2:
			renshu = radioButton2.getText().toString();
			break;
			
		case R.id.fabuhuaxuerenshuradiobutton3:
			renshu = radioButton3.getText().toString();
			break;
		case R.id.fabuhuaxuerenshuradiobutton4:
			renshu = radioButton4.getText().toString();
			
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
