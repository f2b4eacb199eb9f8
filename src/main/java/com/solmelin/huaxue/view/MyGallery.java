package com.solmelin.huaxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The Gallery of the banner carousel. */
public class MyGallery extends Gallery {

	/**
	 * Behaves exactly as Gallery. Only the constructor used when inflating from a layout is
	 * declared.
	 */
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
