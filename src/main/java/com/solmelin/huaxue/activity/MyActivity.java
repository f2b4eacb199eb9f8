package com.solmelin.huaxue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.view.BadgeView;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.UpAndDownSlidinglayout;
import com.umeng.analytics.MobclickAgent;

public class MyActivity extends Activity implements View.OnClickListener {
	private Button bt_liaotian;
	private CircularImage ci_user_photo;
	private LinearLayout ll_xinxiliebiaotou, ll_shifu_gone;
	private MyReceiver myReceiver;
	private IntentFilter xyxintentFilter;
	private BadgeView badge;
	private UpAndDownSlidinglayout updownSldingLayout;
	private LinearLayout ll;
	private ImageView iv_xia;
	private RelativeLayout rl_setting, down_menu;

	private LinearLayout content;
	private LinearLayout gerenxinxi_yuehuaxue;
	private LinearLayout ll_guanzhu;
	private LinearLayout ll_shifu;
	private LinearLayout ll_fensi;
	private LinearLayout ll_jineng;
	private TextView tv_nicheng, tv_huaxue_leixing, tv_shuiping;
	private ImageView iv_sex;
	private String unreadLabel;
	private EditText et_gudingqi, et_huaxueban, et_huaxuexie;
	private boolean isEdit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself);
		ll = (LinearLayout) findViewById(R.id.content);
		updownSldingLayout = (UpAndDownSlidinglayout) findViewById(R.id.updown_sliding_layout);
		updownSldingLayout.setScrollEvent(ll);
		ci_user_photo = (CircularImage) findViewById(R.id.ci_user_photo);
		ci_user_photo.setImageResource(R.drawable.user_touxiang);
		ci_user_photo.setOnClickListener(this);
		ll_xinxiliebiaotou = (LinearLayout) findViewById(R.id.ll_xinxiliebiaotou);
		ll_shifu_gone = (LinearLayout) findViewById(R.id.ll_shifu_gone);
		ll_shifu_gone.setVisibility(View.VISIBLE);
		ll_shifu_gone.setOnClickListener(this);
		iv_xia = (ImageView) findViewById(R.id.iv_xia);
		iv_xia.setOnClickListener(this);
		down_menu = (RelativeLayout) findViewById(R.id.down_menu);
		content = (LinearLayout) findViewById(R.id.content);
		gerenxinxi_yuehuaxue = (LinearLayout) findViewById(R.id.gerenxinxi_yuehuaxue);
		gerenxinxi_yuehuaxue.setOnClickListener(this);
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		bt_liaotian = (Button) findViewById(R.id.bt_liaotian);
		tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
		tv_huaxue_leixing = (TextView) findViewById(R.id.tv_huaxue_leixing);
		tv_shuiping = (TextView) findViewById(R.id.tv_shuiping);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_shifu = (LinearLayout) findViewById(R.id.ll_shifu);
		ll_shifu.setOnClickListener(this);
		ll_fensi = (LinearLayout) findViewById(R.id.ll_fensi);
		ll_fensi.setOnClickListener(this);
		ll_jineng = (LinearLayout) findViewById(R.id.ll_jineng);
		ll_jineng.setOnClickListener(this);
		badge = new BadgeView(this, bt_liaotian);
		badge.setBadgePosition(2);
		badge.setTextColor(Color.WHITE);
		badge.setBackgroundColor(Color.RED);
		badge.setTextSize(12);
		badge.setBadgeMargin(3);

		myReceiver = new MyReceiver();
		xyxintentFilter = new IntentFilter("com.xyx.android.UNREADLABEL");
		registerReceiver(myReceiver, xyxintentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("====================");
		if (unreadLabel != null) {
			badge.setText(unreadLabel);
			badge.hide();
			badge.show();
		}
		MobclickAgent.onResume(this);
	}

	/**
	 * 自定义的广播接收
	 * */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("++++++++++++++++++++++++==================");
			Bundle bundle = intent.getExtras();
			unreadLabel = bundle.getString("unreadLabel");
			System.out.println(unreadLabel);
			if (unreadLabel != null) {
				badge.setText(unreadLabel);
				badge.show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_guanzhu:// 关注
			Intent guanzhu_intent = new Intent(this, GuanzhuActivity.class);
			startActivity(guanzhu_intent);
			break;
		case R.id.ll_shifu:// 师父
			Intent shifu_intent = new Intent(this, ShifuActivity.class);
			startActivity(shifu_intent);
			break;
		case R.id.ll_shifu_gone:// 徒弟
			Intent tudi_intent = new Intent(this, TudiActivity.class);
			startActivity(tudi_intent);
			break;
		case R.id.ll_jineng:// 技能
			Intent jineng_intent = new Intent(this, JinengActivity.class);
			startActivity(jineng_intent);
			break;
		case R.id.ll_fensi:// 粉丝
			Intent fensi_intent = new Intent(this, FensiActivity.class);
			startActivity(fensi_intent);
			break;
		case R.id.iv_xia:
			updownSldingLayout.scrollToDownMenu();
			if (down_menu.getVisibility() == View.INVISIBLE) {
				down_menu.setVisibility(View.VISIBLE);
				content.setAlpha(0.0f);
			} else if (down_menu.getVisibility() == View.VISIBLE) {
				down_menu.setVisibility(View.INVISIBLE);
				content.setAlpha(1.0f);
			} else if (down_menu.getVisibility() == View.GONE) {
				down_menu.setVisibility(View.VISIBLE);
				content.setAlpha(0.0f);
			}
			break;
		case R.id.ci_user_photo:
			Intent userInfo = new Intent(this, UserInfoActivity.class);
			startActivityForResult(userInfo, 0);
			break;
		case R.id.gerenxinxi_yuehuaxue:
			Intent yuehuaxue = new Intent(this, YuehuaxueActivity.class);
			startActivity(yuehuaxue);
			break;
		case R.id.rl_setting:// 设置

			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 0) {

			Bundle bundle = data.getExtras();
			String imagePath = bundle.getString("imagePath");
			String niceng = bundle.getString("niceng");
			String huaxueleixing = bundle.getString("huaxueleixing");
			String shuizhun = bundle.getString("shuizhun");
			boolean sex = bundle.getBoolean("sex");
			if (!TextUtils.isEmpty(imagePath)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				int outHeight = options.outHeight;
				int outWidth = options.outWidth;
				String outMimeType = options.outMimeType;
				options.inSampleSize = calculateInSampleSize(options, 100, 100);
				// 是否真的去加载图片
				options.inJustDecodeBounds = false;
				Bitmap touxiangbitmap = BitmapFactory.decodeFile(imagePath,
						options);
				ci_user_photo.setImageBitmap(touxiangbitmap);
			}
			if (!TextUtils.isEmpty(niceng)) {
				tv_nicheng.setText(niceng);
			}
			if (!TextUtils.isEmpty(huaxueleixing)) {
				tv_huaxue_leixing.setText(huaxueleixing);
			}
			if (!TextUtils.isEmpty(shuizhun)) {
				tv_shuiping.setText(shuizhun);
			}
			if (sex) {
				Toast.makeText(getApplicationContext(), "男", Toast.LENGTH_SHORT)
						.show();
				iv_sex.setImageResource(R.drawable.sex);
			}
		}

	}

	// 计算图片合适的缩放值
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
