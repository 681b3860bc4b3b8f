/*
 * ACTION_DOWN arms a pull only when the first row is visible, and ACTION_UP fires onRefresh when
 * the finger ended more than PULL_DISTANCE pixels lower. The refreshing flag blocks repeat
 * refreshes until onRefreshComplete. Load-more is driven by the scroll listener that the
 * constructor registers on the view itself.
 */
package cn.lantaria.tool.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and load-more: pulling down at the top calls onRefresh (once,
 * until onRefreshComplete), and a scroll that stops at the last row calls onLoadMore.
 */
public class ListViews extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Pixels of downward travel: down at y 50 and up at y 250 moves 200, which is more than 120,
	 * so it refreshes.
	 */
	private static final int PULL_DISTANCE = 120;
	private OnRefreshLoadingMoreListener listener;
	private boolean refreshing;
	/**
	 * -1 means no pull is armed; getY is relative to the view, so an armed value is 0 or more.
	 */
	private float downY = -1;

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	public ListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		// Every event still goes to ListView, so scrolling and clicks work alongside the pull
		// check.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count check stops an empty list from firing: there both the last visible position
		// and count - 1 are -1. Nothing blocks repeat calls, so each stop at the bottom calls
		// onLoadMore again.
		if (scrollState == SCROLL_STATE_IDLE && listener != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
