/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: a marker on the map, kept by
 * the map until removed.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	final BaiduMap map;
	final LatLng position;
	final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		this.map = map;
		this.position = position;
		this.icon = icon;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
