/*
 * Loads one image into a full-screen view through ImageTools' loader and closes on a tap on that
 * view, with a zoom transition.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;

/**
 * 大图：全屏显示一张图片（"imageUrl"为相对路径），点击关闭
 */
public class ImageShowerActivity extends UIFragmentActivity implements View.OnClickListener {

	private ImageView image_shower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_image_shower);
		image_shower = (ImageView) findViewById(R.id.image_shower);
		image_shower.setOnClickListener(this);
		// The relative path from the extra is appended to a fixed host prefix, so "a/b.jpg"
		// becomes that prefix followed by "a/b.jpg".
		ImageTools.getImageLoader().displayImage("https://images.example/" + getIntent().getStringExtra("imageUrl"),
				image_shower);
	}

	@Override
	public void onClick(View v) {
		AppManager.getAppManager().finishActivity();
		// Called right after finishing so the zoom animations replace the default exit transition.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
