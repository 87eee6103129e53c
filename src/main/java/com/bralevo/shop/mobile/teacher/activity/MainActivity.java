/*
 * Home screen that maps each entry button to the screen it starts; it never finishes itself. The
 * micro-shop entry also passes the avatar URL and the teaching address taken from MyApplication.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

/**
 * 主界面：各功能入口
 */
public class MainActivity extends UIFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_main);
		((TextView) findViewById(R.id.title_textView)).setText("首页");
		// All seven buttons share the onClick below, which tells them apart by view id.
		findViewById(R.id.main_course_management).setOnClickListener(this);
		findViewById(R.id.main_btn_registration).setOnClickListener(this);
		findViewById(R.id.main_btn_yaoqing).setOnClickListener(this);
		findViewById(R.id.main_user_info).setOnClickListener(this);
		findViewById(R.id.main_btn_micro_shop).setOnClickListener(this);
		findViewById(R.id.main_btn_statistics).setOnClickListener(this);
		findViewById(R.id.main_btn_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_course_management:
			startActivity(new Intent(this, CourseManagementActivity.class));
			break;
		case R.id.main_btn_registration:
			startActivity(new Intent(this, RegistrationManagementActivity.class));
			break;
		case R.id.main_btn_yaoqing:
			startActivity(new Intent(this, MessageYaoQingActivity.class));
			break;
		case R.id.main_user_info:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
		case R.id.main_btn_micro_shop:
			// 微店头部的头像和地址由入口带入
			Intent shop = new Intent(this, MyMicroShopActivity.class);
			// LoginUser and Address are set by LoginActivity before it starts this screen; if
			// either is null, the getter call throws.
			shop.putExtra("url", app.getLoginUser().getAvatar());
			// The address is "" when the teacher has no teaching address.
			shop.putExtra("address", app.getAddress().getAddress());
			startActivity(shop);
			break;
		case R.id.main_btn_statistics:
			startActivity(new Intent(this, StatisticsActivity.class));
			break;
		case R.id.main_btn_message:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		}
	}
}
