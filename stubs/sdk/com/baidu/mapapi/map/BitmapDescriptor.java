/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: a marker icon.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
