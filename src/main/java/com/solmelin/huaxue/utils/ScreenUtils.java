/*
 * Reads the screen's size and the status bar's height, in pixels, from the context's resources.
 */
package com.solmelin.huaxue.utils;

import android.content.Context;

/** The screen's size and the status bar's height, in pixels. */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusHeight(Context context) {
		// Looks up the status bar height as a platform dimen by name; an id of 0 means none was
		// found, and then 0 is returned.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
