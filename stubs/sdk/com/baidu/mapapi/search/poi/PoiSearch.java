/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: the place search. It knows
 * only the places a run or test registers in PLACES, by city, and answers those of the asked city whose
 * address contains the keyword, on the main thread.
 */
package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {

	/** 城市 → 已登记的地点 */
	public static final Map<String, List<PoiInfo>> PLACES = new HashMap<String, List<PoiInfo>>();

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		List<PoiInfo> places = PLACES.get(option.city);
		for (int i = 0; places != null && i < places.size() && found.size() < option.pageCapacity; i++) {
			if (places.get(i).address.contains(option.keyword)) {
				found.add(places.get(i));
			}
		}
		final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}
}
