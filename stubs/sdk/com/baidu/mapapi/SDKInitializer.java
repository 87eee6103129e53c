/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here. The stand-in map needs no
 * engine or key, so initialising does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
