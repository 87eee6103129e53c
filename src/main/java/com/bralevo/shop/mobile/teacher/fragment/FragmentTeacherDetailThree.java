/*
 * Fills a teacher's profile panel with the introduction, teaching characteristics and teaching
 * philosophy passed in the fragment arguments. Each text gets a label prefix and is made visible
 * only when its argument is non-empty; otherwise the view keeps the visibility the layout gives
 * it. The click handler and onPause add no behaviour.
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

public class FragmentTeacherDetailThree extends Fragment implements View.OnClickListener { 
	private TextView teacher_three_text_concept;   //教学理念
	private TextView detail_three_text_character;   //教学特点
	private TextView detail_three_text_introduction;
	private LinearLayout detail_three_linear;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_three, container, false);
		initView(view);
		return view;
	}
	
	public void initView(View view){
		// The fragment must be created with arguments; getString returns null for any of the three
		// keys that is missing, and that value goes to StringUtils.isEmpty.
		Bundle arguments = getArguments();
		detail_three_linear = (LinearLayout) view.findViewById(R.id.detail_three_linear);
		detail_three_text_introduction = (TextView) view.findViewById(R.id.detail_three_text_introduction);
		detail_three_text_character = (TextView) view.findViewById(R.id.detail_three_text_character);
		teacher_three_text_concept = (TextView) view.findViewById(R.id.teacher_three_text_concept);
		
		if (!StringUtils.isEmpty(arguments.getString("introduction"))) {
			// Example: introduction "Ten years of maths" is shown as "简介:Ten years of maths"; this
			// prefix uses an ASCII colon, while the other two use a full-width one.
			detail_three_text_introduction.setText("简介:"+arguments.getString("introduction"));
			detail_three_text_introduction.setVisibility(View.VISIBLE);
		}
		
		if (!StringUtils.isEmpty(arguments.getString("character"))) {
			detail_three_text_character.setText("教学特点："+arguments.getString("character"));
			detail_three_text_character.setVisibility(View.VISIBLE);
		}
		
		if (!StringUtils.isEmpty(arguments.getString("concept"))) {
			teacher_three_text_concept.setText("教学理念："+arguments.getString("concept"));
			teacher_three_text_concept.setVisibility(View.VISIBLE);
		}
		// Alpha 35 of 255 leaves the panel background about 14% opaque.
		detail_three_linear.getBackground().setAlpha(35);
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
