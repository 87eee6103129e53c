/*
 * An ImageView that scales its picture with FIT_CENTER, set in its only constructor.
 */
package com.bralevo.shop.mobile.teacher.widget.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 全屏显示的图片，按比例缩放居中
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
