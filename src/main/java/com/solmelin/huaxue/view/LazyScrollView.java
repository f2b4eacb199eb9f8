package com.solmelin.huaxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView that tells its listener when it reaches the top or the bottom, or scrolls between. */
public class LazyScrollView extends ScrollView {
	private View view;
	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The scrolled content (the only child). */
	public View getView() {
		// The content is picked up only here. Until this has been called, no scroll is reported.
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null || view == null) {
			return;
		}
		// A negative t, as in an overscroll, also counts as the top.
		if (t <= 0) {
			onScrollListener.onTop();
		} else if (t + getHeight() >= view.getMeasuredHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}
}
