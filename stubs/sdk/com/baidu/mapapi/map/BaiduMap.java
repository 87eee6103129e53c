/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: the map behind a MapView. It
 * keeps its centre, zoom and markers, and turns a tap on the view into the point under it (at zoom z a
 * pixel spans 360 / (256 * 2^z) degrees, the view's centre being the map's centre).
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	LatLng target = new LatLng(0, 0);
	float zoom = 12;
	final List<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener clickListener;

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.status.target != null) {
			target = update.status.target;
		}
		if (!Float.isNaN(update.status.zoom)) {
			zoom = update.status.zoom;
		}
	}

	/** Applied at once: the stand-in doesn't animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions m = (MarkerOptions) options;
		Marker marker = new Marker(this, m.position, m.icon);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** A tap dx, dy pixels right of and below the centre of the view. */
	void tap(float dx, float dy) {
		double degrees = 360 / (256 * Math.pow(2, zoom));
		LatLng point = new LatLng(target.latitude - dy * degrees, target.longitude + dx * degrees);
		if (clickListener != null) {
			clickListener.onMapClick(point);
		}
	}
}
