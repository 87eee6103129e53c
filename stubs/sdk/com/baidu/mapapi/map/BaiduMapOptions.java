/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: options of a new MapView
 * (none are used).
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
