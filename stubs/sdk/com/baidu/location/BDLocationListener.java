/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here: receives the fixes
 * of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
