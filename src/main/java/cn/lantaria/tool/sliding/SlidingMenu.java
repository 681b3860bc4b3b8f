package cn.lantaria.tool.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Three panes on top of each other: left menu, centre page and right menu. The centre is shown
 * first; showRightView() slides the right menu in over the screen width and showCenterView()
 * goes back. getCurrentTab() is 1 (centre) or 2 (right).
 */
public class SlidingMenu extends FrameLayout {
	private View mCenterView, mRightView;
	private int mScreenWidth;
	private int mCurrentTab = 1;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Width the panes are aligned to, normally the screen width. */
	public void setAlignScreenWidth(int width) {
		mScreenWidth = width;
	}

	/** The left menu leaves offset pixels of the centre page in sight when it is open. */
	public void setLeftView(View view, int offset) {
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(Math.max(mScreenWidth - offset, 0), ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setRightView(View view) {
		mRightView = view;
		view.setVisibility(View.GONE);
		// Touches on the open right menu must not reach the page under it.
		view.setClickable(true);
		addView(view, new LayoutParams(mScreenWidth > 0 ? mScreenWidth : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showRightView() {
		if (mRightView == null || mCurrentTab == 2)
			return;
		mCurrentTab = 2;
		mRightView.setVisibility(View.VISIBLE);
		TranslateAnimation slide = new TranslateAnimation(mScreenWidth, 0, 0, 0);
		slide.setDuration(300);
		mRightView.startAnimation(slide);
	}

	public void showCenterView() {
		mCurrentTab = 1;
		if (mRightView != null)
			mRightView.setVisibility(View.GONE);
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}
}
