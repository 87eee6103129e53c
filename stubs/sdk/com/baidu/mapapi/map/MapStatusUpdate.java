/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: a change of the map's centre
 * and/or zoom (a null centre or NaN zoom keeps the current one).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
