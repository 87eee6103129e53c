/*
 * Reads the display size in pixels from the application's resources at each call, so results
 * follow the current display metrics.
 */
package com.bralevo.shop.mobile.teacher.utils;

import com.bralevo.shop.mobile.teacher.MyApplication;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtils {

	public static int getScreenW() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH() {
		return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
