/*
 * Maps an image Uri to a file path: file Uris give their path directly, and others are looked up
 * in the MediaStore data column.
 */
package com.bralevo.shop.mobile.teacher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class BitmapLinUtils {

	/** 图片Uri（file或content）对应的文件路径 */
	public static String getPathUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// No cursor or no row leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
