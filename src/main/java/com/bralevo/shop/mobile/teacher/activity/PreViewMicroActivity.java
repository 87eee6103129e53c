/*
 * Shows a preview layout under a fixed title, with a back button that closes the screen. initView
 * runs after setContentView because findViewById needs the inflated layout.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

public class PreViewMicroActivity extends UIFragmentActivity implements View.OnClickListener {


	private TextView title_textView;
	private Button left_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_view_micro);
		initView();
	}
	public void initView() {
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("我的微店");
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// Closes with finish() directly, rather than through AppManager as MyMicroShopActivity
			// does.
			finish();
			break;
		default:
			break;
		}
	}
}
