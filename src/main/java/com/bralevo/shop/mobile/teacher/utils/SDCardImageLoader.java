/*
 * Decodes local image files on one background thread shared by every instance, so loads run one at
 * a time in order; bitmaps are posted back to the main thread.
 */
package com.bralevo.shop.mobile.teacher.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 在后台线程读取本地图片，按屏幕大小缩小后显示；显示前核对ImageView的tag仍是该路径
 */
public class SDCardImageLoader {

	private static final ExecutorService pool = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int screenW, screenH;

	public SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
	}

	/**
	 * @param smallRate 调用方传入的缩小倍数，本加载器总是按屏幕大小缩小，不另外使用
	 */
	public void loadImage(int smallRate, final String path, final ImageView imageView) {
		pool.execute(new Runnable() {
			public void run() {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opt);
				opt.inSampleSize = 1;
				// Doubles the sample size while both halved sides stay at least screen size: a
				// 4320 x 7680 image on a 1080 x 1920 screen gets 4.
				while (opt.outWidth / (opt.inSampleSize * 2) >= screenW && opt.outHeight / (opt.inSampleSize * 2) >= screenH) {
					opt.inSampleSize *= 2;
				}
				opt.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
				// An unreadable file leaves the bounds at -1, so the loop is skipped, and the null
				// bitmap stops here.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						// A view reused for another path meanwhile has a different tag and keeps
						// its image.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
