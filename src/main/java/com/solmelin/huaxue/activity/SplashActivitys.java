package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/** Launcher: a logged-in user goes to the tabs, anyone else to the login screen. */
public class SplashActivitys extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty "userid" counts as logged out. LoginActivitys writes it after a
		// successful login.
		String userid = getSharedPreferences("userconfig", MODE_PRIVATE).getString("userid", "");
		if (TextUtils.isEmpty(userid)) {
			startActivity(new Intent(this, LoginActivitys.class));
		} else {
			startActivity(new Intent(this, MainActivitys.class));
		}
		// Finished either way, so Back never returns to this screen.
		finish();
	}
}
