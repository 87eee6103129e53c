/*
 * Shows the tip overlay layout and closes when its translucent_linear container is tapped.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

/**
 * 机构主页上的半透明操作提示，点击任意处关闭
 */
public class TranslucentActivity extends UIFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager, which onClick uses to close the overlay.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_translucent);
		findViewById(R.id.translucent_linear).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.translucent_linear:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}
}
