/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: the reverse geocoder. A point
 * where a place is registered (PoiSearch.PLACES) answers that place's address; any other point answers
 * its own coordinates as text, "latitude,longitude". The answer arrives on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng p = option.location;
		String address = p.latitude + "," + p.longitude;
		for (List<PoiInfo> places : PoiSearch.PLACES.values()) {
			for (PoiInfo place : places) {
				if (place.location.latitude == p.latitude && place.location.longitude == p.longitude) {
					address = place.address;
				}
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
