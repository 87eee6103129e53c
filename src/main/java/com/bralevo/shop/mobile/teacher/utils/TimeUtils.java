/*
 * An Application subclass that holds one public static map from string keys to long values.
 */
package com.bralevo.shop.mobile.teacher.utils;

import android.app.Application;

import java.util.Map;

public class TimeUtils extends Application {

	public static Map<String, Long> map;

}
