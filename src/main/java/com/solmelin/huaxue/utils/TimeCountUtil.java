package com.solmelin.huaxue.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/** Counts down on the code button, which stays disabled until the count ends. */
public class TimeCountUtil extends CountDownTimer {
	private Button button;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The button is disabled on every tick, so it stays off from the first tick until
		// onFinish.
		button.setEnabled(false);
		// Whole seconds, rounded down: 59999 ms shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText("获取验证码");
	}
}
