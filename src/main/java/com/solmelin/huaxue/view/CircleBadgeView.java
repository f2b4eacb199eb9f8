package com.solmelin.huaxue.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** A BadgeView drawn as a circle: a red dot, or a count in a dot. */
public class CircleBadgeView extends BadgeView {

	public CircleBadgeView(Context context, View target) {
		super(context, target);
	}

	@Override
	protected void shape(GradientDrawable background) {
		// The corner radius is left unset, since an oval has no corners.
		background.setShape(GradientDrawable.OVAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The larger side is used for both, so the oval is a circle: 20 x 14 px becomes 20 x 20.
		int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}
}
