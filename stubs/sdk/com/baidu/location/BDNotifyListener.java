/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which can't be had here: a position reminder
 * listener. This stand-in never sends reminders.
 */
package com.baidu.location;

public class BDNotifyListener {

	public void onNotify(BDLocation location, float distance) {
	}
}
