/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: a place drawn on the map.
 * The stand-in map draws none, so it never reports one.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {

	LatLng position;

	public LatLng getPosition() {
		return position;
	}
}
