/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
