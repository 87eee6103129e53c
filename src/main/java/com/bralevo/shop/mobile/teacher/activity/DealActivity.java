/*
 * Shows the service agreement layout under a fixed title; the back button closes the screen
 * through AppManager.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

/**
 * 用户服务协议
 */
public class DealActivity extends UIFragmentActivity implements View.OnClickListener {
	private Button left_button;
	private TextView title_textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager, which onClick uses to close this screen.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_deal);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("用户服务协议");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}
}
