/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: the answer to an address
 * lookup (the stand-in geocoder is only asked the other way).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
