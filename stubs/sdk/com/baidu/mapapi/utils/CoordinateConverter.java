/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here. The stand-in map and location
 * client share one coordinate system, so converting answers the point it is given.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType {
		COMMON
	}

	private LatLng point;

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public LatLng convert() {
		return point;
	}
}
