package com.solmelin.huaxue.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.adapter.FragmentAdapter;
import com.solmelin.huaxue.fragment.DanbanFragment;
import com.solmelin.huaxue.fragment.ShuanbanFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to five action tags for a post, on a 单板 and a 双板 page. The pages collect the names in
 * biaoqianName and return them to FaBuDongTaiActivity (result 1000, extra "biaoqian"); the page
 * shown sets the post's board (FaBuDongTaiActivity.danshuangbannum, 1 单板, 2 双板).
 */
public class DongzuoActivity extends FragmentActivity implements View.OnClickListener {
	public static String biaoqianName = "";

	private ImageView iv_goback;
	private TextView tv_top_title, tv_danban, tv_shuangban;
	private ViewPager vp_danshuangban;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danshuangban);
		biaoqianName = "";
		FaBuDongTaiActivity.danshuangbannum = 1;
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("动作标签");
		tv_danban = (TextView) findViewById(R.id.tv_danban);
		tv_danban.setOnClickListener(this);
		tv_shuangban = (TextView) findViewById(R.id.tv_shuangban);
		tv_shuangban.setOnClickListener(this);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new DanbanFragment());
		fragments.add(new ShuanbanFragment());
		vp_danshuangban = (ViewPager) findViewById(R.id.vp_danshuangban);
		vp_danshuangban.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		vp_danshuangban.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				FaBuDongTaiActivity.danshuangbannum = position + 1;
				showPage(position);
			}
		});
		showPage(0);
	}

	private void showPage(int position) {
		tv_danban.setTextColor(position == 0 ? Color.parseColor("#2E7DD7") : Color.parseColor("#333333"));
		tv_shuangban.setTextColor(position == 1 ? Color.parseColor("#2E7DD7") : Color.parseColor("#333333"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.tv_danban:
			vp_danshuangban.setCurrentItem(0);
			break;
		case R.id.tv_shuangban:
			vp_danshuangban.setCurrentItem(1);
			break;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
