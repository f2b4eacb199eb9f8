/*
 * Lets the user pick one of three levels from a button group and hands the pick back to the screen
 * that launched it. onCreate registers the activity itself as the click listener for every button
 * and the back arrow. onClick stores the chosen value in fangxiangType and repaints the three
 * buttons so only the chosen one looks selected. The confirm button returns that value as the
 * activity result and closes the screen.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;

public class FangxiangActivity extends Activity implements View.OnClickListener {

	private Button bt_shuizhun_dashen, bt_shuizhun_zhongji, bt_shuizhun_chuji;

	private TextView tv_top_title;

	private ImageView iv_goback;

	private Button bt_queding;

	/**
	 * Chosen level: 1, 2 or 3 for the three buttons in top-to-bottom order. It stays 0 if confirm
	 * is pressed before any level button.
	 */
	private int fangxiangType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangxiang);

		bt_shuizhun_dashen = (Button) findViewById(R.id.bt_shuizhun_dashen);
		bt_shuizhun_zhongji = (Button) findViewById(R.id.bt_shuizhun_zhongji);
		bt_shuizhun_chuji = (Button) findViewById(R.id.bt_shuizhun_chuji);
		bt_shuizhun_dashen.setOnClickListener(this);
		bt_shuizhun_zhongji.setOnClickListener(this);
		bt_shuizhun_chuji.setOnClickListener(this);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("水准");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		bt_queding = (Button) findViewById(R.id.bt_queding);
		bt_queding.setOnClickListener(this);
	}

	/**
	 * A single listener serves all views and dispatches on view id. Each level case sets all three
	 * buttons, not just the pressed one, so the earlier highlight is cleared. For example,
	 * pressing the middle button gives it shuizhun_bg with white text and puts the other two back
	 * to shuizhun_bg_2 with orange text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.bt_shuizhun_dashen:
			fangxiangType = 1;
			bt_shuizhun_dashen.setBackgroundResource(R.drawable.shuizhun_bg);
			bt_shuizhun_dashen.setTextColor(Color.parseColor("#ffffff"));
			bt_shuizhun_zhongji.setBackgroundResource(R.drawable.shuizhun_bg_2);
			bt_shuizhun_zhongji.setTextColor(Color.parseColor("#ffa400"));
			bt_shuizhun_chuji.setBackgroundResource(R.drawable.shuizhun_bg_2);
			bt_shuizhun_chuji.setTextColor(Color.parseColor("#ffa400"));
			break;
		case R.id.bt_shuizhun_zhongji:
			fangxiangType = 2;
			bt_shuizhun_dashen.setBackgroundResource(R.drawable.shuizhun_bg_2);
			bt_shuizhun_dashen.setTextColor(Color.parseColor("#ffa400"));
			bt_shuizhun_zhongji.setBackgroundResource(R.drawable.shuizhun_bg);
			bt_shuizhun_zhongji.setTextColor(Color.parseColor("#ffffff"));
			bt_shuizhun_chuji.setBackgroundResource(R.drawable.shuizhun_bg_2);
			bt_shuizhun_chuji.setTextColor(Color.parseColor("#ffa400"));

			break;
		case R.id.bt_shuizhun_chuji:
			fangxiangType = 3;
			bt_shuizhun_dashen.setBackgroundResource(R.drawable.shuizhun_bg_2);
			bt_shuizhun_dashen.setTextColor(Color.parseColor("#ffa400"));
			bt_shuizhun_zhongji.setBackgroundResource(R.drawable.shuizhun_bg_2);
			bt_shuizhun_zhongji.setTextColor(Color.parseColor("#ffa400"));
			bt_shuizhun_chuji.setBackgroundResource(R.drawable.shuizhun_bg);
			bt_shuizhun_chuji.setTextColor(Color.parseColor("#ffffff"));

			break;
		// Reuses the launching intent as the result data, putting fangxiangType under "fangxiang"
		// with result code 1006. The back arrow finishes without setting any result.
		case R.id.bt_queding:
			Intent intent = getIntent();
			intent.putExtra("fangxiang", fangxiangType);
			setResult(1006, intent);
			finish();

			break;

		}

	}
}
