/*
 * Both touch hooks return false, so the pager never intercepts or handles swipes; its children
 * still get touches, and pages change only from code.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动翻页的ViewPager，只能用setCurrentItem切换
 */
public class NotSlideViewPager extends ViewPager {

	public NotSlideViewPager(Context context) {
		super(context);
	}

	public NotSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
