/*
 * Draws a two-state toggle and flips it on each click. performClick inverts the state through
 * setChecked, which redraws, and then reports the new state to the listener if one is set. onDraw
 * reads the state to pick the track colour and the end where the knob sits.
 */
package com.solmelin.huaxue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a track, green when on and grey when off, with a white knob at that end. A tap
 * turns it over and tells the OnChangeListener; setChecked sets it without telling.
 */
public class SwitchButton extends View {
	private boolean mSwitchOn;
	private OnChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable lets a tap reach performClick.
		setClickable(true);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		mSwitchOn = checked;
		invalidate();
	}

	public boolean ismSwitchOn() {
		return mSwitchOn;
	}

	@Override
	public boolean performClick() {
		setChecked(!mSwitchOn);
		if (listener != null) {
			listener.onChange(this, mSwitchOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 by 30 dp; resolveSize replaces it when the parent demands an
		// exact size or allows less.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		rect.set(0, 0, getWidth(), h);
		paint.setColor(mSwitchOn ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre sits half the height in from the chosen end, and its radius is 3 px
		// short of that half.
		canvas.drawCircle(mSwitchOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
	}
}
