package com.solmelin.huaxue.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label (a count, or a blank dot) on a corner of a target view. The target is put in a
 * FrameLayout in its place, with the badge over it; the badge is hidden until show(). Positions:
 * 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. The margin is in dp.
 */
public class BadgeView extends TextView {
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private int position = 2;
	private int margin = 0;

	public BadgeView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(dp(4), dp(1), dp(4), dp(1));
		setVisibility(View.GONE);
		// Before the badge is attached, this gives it the defaults: top right, no margin.
		apply();
		// A target with no ViewGroup parent is not wrapped, and the badge then has no place on
		// screen.
		if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			// The frame takes the target's index and layout params, so the parent lays out the
			// same as before.
			parent.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Added after the target, so the badge is drawn over it.
			container.addView(this);
		}
	}

	public void setBadgePosition(int position) {
		this.position = position;
		apply();
	}

	public void setBadgeMargin(int badgeMargin) {
		// The value is taken in dp and stored in pixels.
		margin = dp(badgeMargin);
		apply();
	}

	@Override
	public void setBackgroundColor(int color) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		shape(background);
		// A rounded shape replaces the plain colour a TextView would use. Subclasses change the
		// shape through shape().
		setBackgroundDrawable(background);
	}

	protected void shape(GradientDrawable background) {
		background.setCornerRadius(dp(8));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void apply() {
		switch (position) {
		case 1:
			params.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case 3:
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 4:
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 5:
			params.gravity = Gravity.CENTER;
			break;
		// Any other value, 2 included, means top right.
		default:
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		// One margin on all four sides, measured from the corner the badge sits in.
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
