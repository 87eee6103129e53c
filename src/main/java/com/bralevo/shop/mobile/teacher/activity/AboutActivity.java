/*
 * Shows a fixed title and the app version, taken from the inherited getVersion() and prefixed with
 * "V". The back button closes the screen through AppManager.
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
 * 关于：应用名称和版本
 */
public class AboutActivity extends UIFragmentActivity implements View.OnClickListener {
	private Button left_button;
	private TextView title_textView;
	private TextView about_tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screens are closed through AppManager instead of finish(), so this screen registers
		// itself with it first.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_about);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("关于");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		about_tv_version = (TextView) findViewById(R.id.about_tv_version);
		// getVersion() is inherited from UIFragmentActivity; whatever it returns is shown after a
		// leading "V".
		about_tv_version.setText("V" + getVersion());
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
