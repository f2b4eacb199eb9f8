/*
 * Base class for two-page screens. A subclass calls setPages once from onCreate with a title and
 * the two fragments. setPages inflates the layout, makes the back arrow and both labels clickable,
 * and installs the pager. Swipes and label taps both end in showPage, which subclasses may
 * override to react to the page shown.
 */
package com.solmelin.huaxue.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.adapter.FragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** A screen with a 单板 and a 双板 page, switched by swiping or by their two labels. */
public abstract class DanShuangbanActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView iv_goback;
	private TextView tv_top_title, tv_danban, tv_shuangban;
	private ViewPager vp_danshuangban;

	/** Shows the layout with the title and the two pages. */
	protected void setPages(String title, Fragment danban, Fragment shuangban) {
		// Every view field is assigned here, so onClick and showPage only work after this has run.
		setContentView(R.layout.activity_danshuangban);
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText(title);
		tv_danban = (TextView) findViewById(R.id.tv_danban);
		tv_danban.setOnClickListener(this);
		tv_shuangban = (TextView) findViewById(R.id.tv_shuangban);
		tv_shuangban.setOnClickListener(this);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(danban);
		fragments.add(shuangban);
		vp_danshuangban = (ViewPager) findViewById(R.id.vp_danshuangban);
		vp_danshuangban.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		vp_danshuangban.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The pager does not report the page it starts on, so the first label is marked here by
		// hand.
		showPage(0);
	}

	/** Marks the label of the page shown (0 单板, 1 双板). */
	protected void showPage(int position) {
		// The first color marks the label of the page shown and the second marks the other; a
		// position other than 0 or 1 leaves both in the second color.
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
