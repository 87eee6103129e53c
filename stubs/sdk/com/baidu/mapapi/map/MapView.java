/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: the map view. It holds a map
 * surface and the SDK's three default controls (logo, zoom controls, scale) as its children, draws no
 * tiles, and reports where a finger is lifted as a tap on its BaiduMap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private View zoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		addView(new View(context)); // 地图
		addView(new View(context)); // logo
		zoomControls = new View(context);
		addView(zoomControls);
		addView(new View(context)); // 比例尺
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
		}
		return true;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
