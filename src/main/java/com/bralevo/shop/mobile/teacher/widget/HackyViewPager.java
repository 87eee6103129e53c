/*
 * A ViewPager whose swiping can be switched off: while locked, both touch hooks return false
 * before the pager sees the event, so it neither intercepts a drag from its pages nor turns a
 * page.
 */
package com.bralevo.shop.mobile.teacher.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看大图的ViewPager，锁定后不能左右滑动
 */
public class HackyViewPager extends ViewPager {

	/**
	 * False by default, so a new pager swipes until setLocked(true) is called.
	 */
	private boolean isLocked;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !isLocked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !isLocked && super.onTouchEvent(ev);
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
}
