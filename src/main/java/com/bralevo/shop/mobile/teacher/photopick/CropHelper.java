/*
 * Names come from the current time in milliseconds, so two calls within one millisecond get the
 * same Uri.
 */
package com.bralevo.shop.mobile.teacher.photopick;

import java.io.File;

import android.net.Uri;

import com.bralevo.shop.mobile.teacher.MyApplication;

/**
 * 裁剪工具
 */
public class CropHelper {

	/** 生成存放裁剪结果的新Uri（外部缓存目录下，以时间命名） */
	public static Uri generateUri() {
		File dir = MyApplication.getInstance().getExternalCacheDir();
		return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
	}
}
