/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: what to add to the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
