/*
 * Gives access to the ImageLoader singleton plus two option builders; each call builds new options
 * that cache in memory and on disk and fade images in over 300 ms.
 */
package com.bralevo.shop.mobile.teacher.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片加载
 */
public class ImageTools {

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getFadeOptionsDefault() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/** 头像 */
	public static DisplayImageOptions getFadeOptionsAvatar() {
		// Same as the default options, plus ic_launcher when loading fails.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(com.bralevo.shop.mobile.teacher.R.drawable.ic_launcher)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}
}
