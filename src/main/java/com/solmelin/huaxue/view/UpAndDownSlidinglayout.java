package com.solmelin.huaxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A profile page with a menu above its content: the first child is the menu, and the view given to
 * setScrollEvent is the content that slides down to uncover it. scrollToDownMenu slides the content
 * down by the menu's height, or back up when it is down.
 */
public class UpAndDownSlidinglayout extends RelativeLayout {
	private View content;
	private boolean down;

	public UpAndDownSlidinglayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEvent(View content) {
		this.content = content;
	}

	public void scrollToDownMenu() {
		// Each call flips the state: down, then up, then down.
		down = !down;
		// setScrollEvent has to be called first. The menu's height is read now, so it must already
		// be laid out.
		content.setTranslationY(down ? getChildAt(0).getHeight() : 0);
	}
}
