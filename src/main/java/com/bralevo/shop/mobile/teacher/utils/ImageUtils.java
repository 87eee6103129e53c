/*
 * Writes a bitmap as PNG, where quality 100 is ignored because PNG is lossless; an IOException is
 * only printed, so callers get no result.
 */
package com.bralevo.shop.mobile.teacher.utils;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class ImageUtils {

	/** 把图片存成PNG文件（如分享用的图标），失败时不存 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
