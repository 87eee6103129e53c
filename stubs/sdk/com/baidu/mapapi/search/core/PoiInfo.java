/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: a place, as a run or test
 * registers it in PoiSearch.PLACES.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String address;
	public LatLng location;
}
