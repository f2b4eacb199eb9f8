package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.solmelin.huaxue.R;

/** The tab host of a logged-in user: 首页, 地图, 发布, 我的. */
public class MainActivitys extends TabActivity {
	/** Finished by the logout screens. */
	public static Activity activity;
	/** Set to 1 after a post (isFabu) or a meet-up (isFabus) is published; the home fragments reload and reset it. */
	public static int isFabu, isFabus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Each creation overwrites this reference, so it always points at the most recent tab
		// host.
		activity = this;
		TabHost tabHost = getTabHost();
		// Each tab hosts a whole activity. Tabs appear in the order added, and the tags identify
		// them.
		tabHost.addTab(tabHost.newTabSpec("shouye").setIndicator("首页").setContent(new Intent(this, ShouyeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("ditu").setIndicator("地图").setContent(new Intent(this, DituActivity3.class)));
		tabHost.addTab(tabHost.newTabSpec("fabu").setIndicator("发布").setContent(new Intent(this, FaBuActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("wode").setIndicator("我的").setContent(new Intent(this, MyActivity2.class)));
	}
}
