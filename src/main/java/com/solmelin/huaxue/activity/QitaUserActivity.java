/*
 * Shows a fixed profile screen for another user: the title text and photo are set from constants,
 * not loaded data. onCreate binds the views and registers this activity as the click listener.
 * onClick then either finishes, opens one of four other activities, or toggles a drop-down menu
 * while dimming the content behind it. The menu toggle depends on the view bound to R.id.content
 * being both the sliding layout's scroll target and the view whose alpha changes. onResume and
 * onPause bracket an analytics session.
 */
package com.solmelin.huaxue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.UpAndDownSlidinglayout2;
import com.umeng.analytics.MobclickAgent;

public class QitaUserActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll;
	private UpAndDownSlidinglayout2 updownSldingLayout;
	private ImageView iv_goback;
	private TextView tv_top_title;
	private LinearLayout ll_xinxiliebiaotou,ll_guanzhu,ll_fensi,ll_jineng;
	private LinearLayout ll_shifu_gone;
	private ImageView iv_xia;
	private RelativeLayout down_menu;
	private LinearLayout content;
	private CircularImage ci_user_photo;
	private EditText et_huaxuexie,et_huaxueban,et_gudingqi;
	private ImageView iv_sex;
	private TextView tv_shuiping;
	private TextView tv_huaxueleibie;
	private TextView tv_nicheng;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qitauser);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("demo_user");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		// The content field below looks up the same id, so the view handed to the sliding layout
		// is the one onClick dims.
		ll = (LinearLayout) findViewById(R.id.content);
		updownSldingLayout = (UpAndDownSlidinglayout2) findViewById(R.id.updown_sliding_layout);
		// The sliding layout is given the content container here and is later driven from onClick
		// through scrollToDownMenu.
		updownSldingLayout.setScrollEvent(ll);
		
		ci_user_photo=(CircularImage) findViewById(R.id.ci_user_photo);
		ci_user_photo.setImageResource(R.drawable.user_touxiang);
		//设置跳转列表
		ll_xinxiliebiaotou=(LinearLayout) findViewById(R.id.ll_xinxiliebiaotou);
		ll_shifu_gone=(LinearLayout) findViewById(R.id.ll_shifu_gone);
		// The row is forced visible in code, so it always shows and takes clicks, whatever
		// visibility the layout gives it.
		ll_shifu_gone.setVisibility(View.VISIBLE);
		ll_shifu_gone.setOnClickListener(this);
		
		iv_xia=(ImageView) findViewById(R.id.iv_xia);
		iv_xia.setOnClickListener(this);
		down_menu = (RelativeLayout) findViewById(R.id.down_menu);
		content=(LinearLayout)findViewById(R.id.content);
		
		tv_nicheng=(TextView) findViewById(R.id.tv_nicheng);
		tv_shuiping=(TextView) findViewById(R.id.tv_shuiping);
		iv_sex=(ImageView)findViewById(R.id.iv_sex);
		
		
		ll_guanzhu=(LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_fensi=(LinearLayout) findViewById(R.id.ll_fensi);
		ll_fensi.setOnClickListener(this);
		ll_jineng=(LinearLayout) findViewById(R.id.ll_jineng);
		ll_jineng.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("====================");
		// The analytics session started here is closed by MobclickAgent.onPause in onPause, so the
		// two calls must stay paired.
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Any id not matched here falls through to default and does nothing, for example the
		// header row, which gets no listener.
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.ll_guanzhu:
			Intent guanzhu_intent = new Intent(this,GuanzhuActivity.class);
			startActivity(guanzhu_intent);
			break;
		case R.id.ll_shifu_gone:
			Intent tudi_intent = new Intent(this,TudiActivity.class);
			startActivity(tudi_intent);
			break;
		case R.id.ll_jineng:
			Intent jineng_intent = new Intent(this,JinengActivity.class);
			startActivity(jineng_intent);
			break;
		case R.id.ll_fensi:
			Intent fensi_intent = new Intent(this,FensiActivity.class);
			startActivity(fensi_intent);
			break;
		case R.id.iv_xia:
			// The scroll runs on every tap, whether the menu is about to be shown or hidden.
			updownSldingLayout.scrollToDownMenu();
			// INVISIBLE and GONE both show the menu and dim the content; VISIBLE hides it and
			// restores the content.
			if(down_menu.getVisibility()==View.INVISIBLE){//如果是干掉的
				down_menu.setVisibility(View.VISIBLE);
				// Half opacity marks the content as behind the menu; the VISIBLE branch sets it
				// back to 1f.
				content.setAlpha(0.5f);
			}else if(down_menu.getVisibility()==View.VISIBLE){
				down_menu.setVisibility(View.INVISIBLE);
				content.setAlpha(1f);
				
			}else if(down_menu.getVisibility()==View.GONE){//如果是干掉的
				down_menu.setVisibility(View.VISIBLE);
				content.setAlpha(0.5f);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session begun in onResume.
		MobclickAgent.onPause(this);
	};
}
