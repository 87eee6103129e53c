/*
 * Stand-in for ShareSDK (Mob's cn.sharesdk.framework.ShareSDK), which can't be had here: sharing to
 * QQ, QZone and Sina Weibo is a service. It hands out plain platforms that keep what was shared
 * (platform, title, text, link) in ShareSDK.shared and print it, so a run can see it.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class ShareSDK {

	/** Everything shared so far, oldest first. */
	public static final List<Platform.ShareParams> shared = new ArrayList<Platform.ShareParams>();

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
