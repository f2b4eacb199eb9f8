package com.solmelin.huaxue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one scrolling view (a ScrollView or a list), with a header label above
 * it and a footer label below. Pulling the content down when it is at its top shows the header and,
 * let go far enough, calls the OnHeaderRefreshListener; pulling it up at its bottom does the same with
 * the footer and the OnFooterRefreshListener. The complete methods put the labels back.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int NONE = 0, HEADER = 1, FOOTER = 2;
	private TextView header, footer;
	private View content;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private CharSequence lastUpdated = "";
	private int touchSlop, pullDistance;
	private float downY;
	private int pulling = NONE;
	private boolean refreshing;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The drag needed to start a refresh: 60 dp, which is 120 px at density 2.
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = label(context, "下拉刷新");
		// The header appears only during a pull. The footer shows from the start, until
		// setFootViewGone.
		header.setVisibility(View.GONE);
		footer = label(context, "上拉加载更多");
	}

	private TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 20, 0, 20);
		label.setText(text);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated child has to be read before the header goes in at index 0, or getChildAt(0)
		// would return the header.
		content = getChildAt(0);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setFootViewGone() {
		footer.setVisibility(View.GONE);
	}

	public void setFootViewVi() {
		footer.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every gesture starts with no pull, measured from where the finger went down.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && content != null) {
			float dy = ev.getY() - downY;
			// Past the touch slop, and only when the content cannot scroll further up. Smaller
			// moves and inner scrolling stay with the child.
			if (dy > touchSlop && !content.canScrollVertically(-1) && onHeaderRefreshListener != null) {
				pulling = HEADER;
			} else if (dy < -touchSlop && !content.canScrollVertically(1) && onFooterRefreshListener != null) {
				pulling = FOOTER;
			}
		}
		// Once true, the rest of the gesture comes to onTouchEvent and not to the child.
		return pulling != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This also records downY when the down itself reaches here.
		if (pulling == NONE) {
			// a touch that no child took: look for a pull here
			onInterceptTouchEvent(ev);
		}
		// dy counts from the finger's down position: positive is a pull down, negative a pull up.
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling == HEADER) {
				header.setVisibility(View.VISIBLE);
				header.setText((dy > pullDistance ? "松开刷新" : "下拉刷新") + lastUpdated);
			} else if (pulling == FOOTER) {
				footer.setVisibility(View.VISIBLE);
				footer.setText(-dy > pullDistance ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		// A cancel ends the pull the same way as a lift.
		case MotionEvent.ACTION_CANCEL:
			if (pulling == HEADER && dy > pullDistance) {
				refreshing = true;
				header.setText("正在刷新...");
				// refreshing stays true until the matching complete method is called.
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (pulling == FOOTER && -dy > pullDistance) {
				refreshing = true;
				footer.setText("正在加载...");
				onFooterRefreshListener.onFooterRefresh(this);
			} else if (pulling == HEADER) {
				header.setVisibility(View.GONE);
			}
			pulling = NONE;
			return true;
		}
		return true;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		// The header is hidden and reset ready for the next pull, with the last-updated line kept.
		header.setVisibility(View.GONE);
		header.setText("下拉刷新" + lastUpdated);
	}

	/** As above, and the header shows when it was last brought up to date. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The newline puts the time on its own line under the header's text.
		this.lastUpdated = "\n" + lastUpdated;
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		// Only the text is reset. The footer stays visible.
		footer.setText("上拉加载更多");
	}
}
