/*
 * Vertical pager: each child is sized to the whole view and stacked one page apart. Dragging
 * scrolls the content, and release snaps to a page chosen by fling speed or by nearness. mCurPage
 * is the page that layout and snapping agree on, and the listener hears of a change when the snap
 * starts.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 竖向翻页控件：每个子View占满整个控件，上下滑动一次翻一页，翻页后通知PageListener
 */
public class DefinedScrollView extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	private ObjectAnimator mAnimator;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private PageListener pageListener;
	private int mCurPage = 0;
	private float mLastY, mDownY;

	public DefinedScrollView(Context context) {
		this(context, null);
	}

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets exactly this view's size, so one child fills one page.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at i times the height: at height 800, child 2 spans 1600 to 2400.
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		// Re-aligns to the current page after layout, but not during a snap, which this would cut
		// short.
		if (mAnimator == null || !mAnimator.isRunning()) {
			scrollTo(0, mCurPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// mLastY is set here as well, since onTouchEvent gets no down event when a child took
			// it.
			mDownY = mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 竖向拖动超过一定距离才由本控件处理
			return Math.abs(ev.getY() - mDownY) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Clamps to the first and last page; moving the finger up raises scrollY.
			int max = (getChildCount() - 1) * getHeight();
			int to = Math.max(0, Math.min(max, getScrollY() + (int) (mLastY - y)));
			scrollTo(0, to);
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			int page;
			// Velocity is in px per second; below -600 (fast upward finger) goes forward a page,
			// and above 600 goes back one.
			if (velocity < -600) {
				page = mCurPage + 1;
			} else if (velocity > 600) {
				page = mCurPage - 1;
			} else {
				// Nearest page: scrollY 1000 at height 800 gives (1000 + 400) / 800 = 1; max(1,
				// ...) avoids division by zero before layout.
				page = (getScrollY() + getHeight() / 2) / Math.max(1, getHeight());
			}
			snapToPage(page);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		// With no children the range collapses to page 0.
		page = Math.max(0, Math.min(getChildCount() - 1, page));
		int dy = page * getHeight() - getScrollY();
		mAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), page * getHeight());
		// Two ms per remaining pixel, capped at 500 ms.
		mAnimator.setDuration(Math.min(Math.abs(dy) * 2, 500));
		mAnimator.start();
		// The listener is told now, before the animation ends.
		if (page != mCurPage) {
			mCurPage = page;
			if (pageListener != null) {
				pageListener.page(page);
			}
		}
	}
}
