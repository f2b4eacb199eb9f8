package com.solmelin.huaxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The ImageView of the photos in lists and the carousel. */
public class ScaleScreenImageView extends ImageView {

	public ScaleScreenImageView(Context context) {
		super(context);
	}

	public ScaleScreenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
