package com.solmelin.huaxue.view;

import android.content.Context;
import android.util.AttributeSet;

/** The UpAndDownSlidinglayout of another user's profile page. */
public class UpAndDownSlidinglayout2 extends UpAndDownSlidinglayout {

	/**
	 * The same behaviour as its parent. Only the constructor used for inflating is declared.
	 */
	public UpAndDownSlidinglayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
