/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
