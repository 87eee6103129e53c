/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: a place's details (the
 * stand-in search is never asked for them).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
