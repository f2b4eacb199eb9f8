package com.solmelin.huaxue.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/** One BitmapUtils for the whole app, so screens share its settings and cache. */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		// The first caller's context is the one kept. Later callers get the same instance whatever
		// context they pass.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		return bitmapUtils;
	}
}
