/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here. The device's position
 * is a setting: the system properties baidu.location.latitude and baidu.location.longitude (and, when
 * known, baidu.location.address and baidu.location.city). After start() the client delivers that position
 * to its listeners on the main thread, again every scan span while started; without a position set it
 * delivers nothing, as a device without a fix.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		public void run() {
			String latitude = System.getProperty("baidu.location.latitude");
			String longitude = System.getProperty("baidu.location.longitude");
			if (latitude != null && longitude != null) {
				BDLocation location = new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
						System.getProperty("baidu.location.address"), System.getProperty("baidu.location.city"));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}
}
