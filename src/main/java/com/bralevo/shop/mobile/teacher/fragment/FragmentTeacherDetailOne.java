/*
 * Fills a teacher summary header from the fragment's arguments (avatar, name, course count, years
 * and praise rate) and shows or hides two sections according to the "teacherstate" and "honor"
 * flags. onClick and onPause add no behavior of their own.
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
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class FragmentTeacherDetailOne extends Fragment implements View.OnClickListener {
	private LinearLayout detail_one_linear,detail_one1,detail_one2;
	private TextView detail_one_text_year, detail_one_text_courseCount,detail_one_text_name,detail_one_text_praise;
	private CircleImageView teacher_detail_imageHead;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_one,container, false);
		initView(view);
		return view;
	}

	/**
	 * All values are string arguments; "teacherstate", "honor" and "praise" must be present, since
	 * they are compared or parsed without a null check.
	 */
	public void initView(View view) {
		Bundle data = getArguments();
		String teacherstate=data.getString("teacherstate");
		String hasHonor=data.getString("honor");
		detail_one_linear = (LinearLayout) view.findViewById(R.id.detail_one_linear);
		detail_one1 = (LinearLayout) view.findViewById(R.id.detail_one1);
		detail_one2 = (LinearLayout) view.findViewById(R.id.detail_one2);
		
		detail_one_text_name = (TextView) view.findViewById(R.id.detail_one_text_name);
		teacher_detail_imageHead = (CircleImageView) view.findViewById(R.id.teacher_detail_imageHead);
		if(!StringUtils.isEmpty(data.getString("url"))){
			ImageTools.getImageLoader().displayImage("https://img.teacher-app.example/"+data.getString("url"),teacher_detail_imageHead);
		}
		detail_one_text_courseCount=(TextView)view.findViewById(R.id.detail_one_text_courseCount);
		
		detail_one_text_year=(TextView)view.findViewById(R.id.detail_one_text_year);
		detail_one_text_praise=(TextView)view.findViewById(R.id.detail_one_text_praise);

		// The honor checks run after the state checks and decide detail_one1's final visibility,
		// so teacherstate "1" with honor "0" ends with detail_one1 hidden; detail_one2 is only
		// hidden, for state "0".
		if(teacherstate.equals("0")){
			detail_one2.setVisibility(View.GONE);
		}
		if(teacherstate.equals("1")){
			detail_one1.setVisibility(View.VISIBLE);
		}
		if (hasHonor.equals("0")) {
			detail_one1.setVisibility(View.GONE);
		}
		if (hasHonor.equals("1")) {
			detail_one1.setVisibility(View.VISIBLE);
		}
		// With both flags "0" the whole block is hidden, not just its two sections.
		if(teacherstate.equals("0")&&hasHonor.equals("0")){
			detail_one_linear.setVisibility(View.GONE);
		}
		detail_one_text_name.setText(data.getString("name"));
		detail_one_text_courseCount.setText(data.getString("courseCount"));
		detail_one_text_year.setText(data.getString("time"));
		
		// The int cast truncates toward zero, so "98.7" shows as "98%"; a non-numeric value makes
		// Double.valueOf throw NumberFormatException.
		double praise=Double.valueOf(data.getString("praise"));
		int praisePercent=(int)praise;
		detail_one_text_praise.setText(praisePercent+"%");
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	

}
