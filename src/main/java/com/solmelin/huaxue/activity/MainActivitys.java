package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;

import com.solmelin.huaxue.R;

/** The tab host of a logged-in user. */
public class MainActivitys extends TabActivity {
	/** Finished by the logout screens. */
	public static Activity activity;
	/** Set to 1 after a post (isFabu) or a meet-up (isFabus) is published; the home fragments reload and reset it. */
	public static int isFabu, isFabus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
	}
}
