/*
 * Shows a course's text description, taken from the "content" argument, over a partly transparent
 * panel. The click handler switches on nine_url_linear but takes no action, and this fragment
 * registers no click listener on any view.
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

public class FragmentCourseDetailThree extends Fragment implements View.OnClickListener {
	
	private TextView three_tv_content;
	private LinearLayout course_three_linear;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_three, container, false);
		initView(view);
		return view;
	}
	public void initView(View view){
		
		course_three_linear = (LinearLayout) view.findViewById(R.id.course_three_linear);
		// An alpha of 100 out of 255 makes the panel background partly transparent.
		course_three_linear.getBackground().setAlpha(100);
		three_tv_content = (TextView) view.findViewById(R.id.three_tv_content);
		Bundle bundle = getArguments();
		// A missing or empty description leaves the layout's default text in place.
		if(!StringUtils.isEmpty(bundle.getString("content"))) {
			three_tv_content.setText(bundle.getString("content"));
		}
		
		
	
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.nine_url_linear:
			
			break;

		default:
			break;
		}
	}
	

}
