/*
 * Fills a text-only details panel for an organization from the fragment arguments. Each line has a
 * fixed label prefix and is made visible only when its argument is non-empty; otherwise the view
 * keeps its layout visibility. The address line joins the "province", "city", "district" and
 * "address" arguments into one string.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class FragmentClassDetailThree extends Fragment implements View.OnClickListener{

	private LinearLayout class_three_linear;
	private TextView class_text_name;
	private TextView class_text_time;
	private TextView class_text_address;
	private TextView class_text_phone;
	private TextView class_text_subject;
	private TextView class_text_co;
	private TextView class_text_ch;
	private TextView class_text_info;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_three,container,false);
		initView(view);
		return view;
	}
	/**
	 * 初始化组件
	 * @param view
	 */
	public void initView(View view){
		Bundle data = getArguments();
		class_three_linear = (LinearLayout)view.findViewById(R.id.class_three_linear);
		// The alpha value is out of 255, so 35 leaves the background mostly transparent. The
		// layout must give this view a background, or getBackground() returns null.
		class_three_linear.getBackground().setAlpha(35);
		class_text_name = (TextView)view.findViewById(R.id.class_text_name);
		class_text_time = (TextView)view.findViewById(R.id.class_text_time);
		class_text_address = (TextView)view.findViewById(R.id.class_text_address);
		class_text_phone = (TextView)view.findViewById(R.id.class_text_phone);
		class_text_subject = (TextView)view.findViewById(R.id.class_text_subject);
		class_text_co = (TextView)view.findViewById(R.id.class_text_co);
		class_text_ch = (TextView)view.findViewById(R.id.class_text_ch);
		class_text_info = (TextView)view.findViewById(R.id.class_text_info);

		// Views are switched to VISIBLE only here, so an empty or missing argument leaves its line
		// in the state the layout gives it.
		if (!StringUtils.isEmpty(data.getString("name"))){
			class_text_name.setText(data.getString("name"));
			class_text_name.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("time"))){
			class_text_time.setText("创办时间："+data.getString("time"));
			class_text_time.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("address"))){
			// Only "address" is checked. The other three parts are joined with string
			// concatenation, so a null part appears as the text "null": province "A", city "B",
			// district missing and address "C" give "教学地点：ABnullC".
			class_text_address.setText("教学地点："+data.getString("province")+data.getString("city")+data.getString("district")+data.getString("address"));
			class_text_address.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("phone"))){
			class_text_phone.setText("联系电话："+data.getString("phone"));
			class_text_phone.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("subject"))){
			class_text_subject.setText("涵盖科目："+data.getString("subject"));
			class_text_subject.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("co"))){
			class_text_co.setText("教学理念："+data.getString("co"));
			class_text_co.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("ch"))){
			class_text_ch.setText("教学特点："+data.getString("ch"));
			class_text_ch.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getString("info"))){
			class_text_info.setText("简介："+data.getString("info"));
			class_text_info.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// The only branch is default, so every click is ignored.
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
