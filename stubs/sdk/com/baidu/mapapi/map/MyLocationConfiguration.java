/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: how the map would show the
 * device's position (the stand-in map shows no location layer).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
