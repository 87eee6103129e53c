/*
 * Shows the activity_my_micro_shop_info layout with no further setup; its onClick has an empty
 * body, so nothing on this screen responds to taps.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;

public class MyMicroShopInfoActivity extends UIFragmentActivity implements View.OnClickListener {

	private TextView title_textView;
	private Button left_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_micro_shop_info);
	}

	@Override
	public void onClick(View arg0) {
		
	}

}
