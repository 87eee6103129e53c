/*
 * Abstraction for any image source that can produce a Bitmap when given a Context.
 */
package com.bralevo.shop.mobile.teacher.task;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
