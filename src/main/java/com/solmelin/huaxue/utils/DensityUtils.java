package com.solmelin.huaxue.utils;

import android.content.Context;

/** dp to pixels on this screen. */
public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5f rounds to the nearest pixel: 3 dp at density 1.33 is 3.99, which gives 4,
		// not 3.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
