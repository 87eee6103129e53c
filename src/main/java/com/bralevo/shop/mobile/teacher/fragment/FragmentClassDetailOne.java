/*
 * Shows an organization's basic details, all taken from the fragment arguments: avatar, name,
 * course count, the teacherCount value and the praise rate as a whole percent. Each time the view
 * is created, initView also starts TranslucentActivity before it fills the views.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.TranslucentActivity;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

/**
 * 课程中第一个fragment
 * 
 *
 */
public class FragmentClassDetailOne extends Fragment implements View.OnClickListener{
	private CircleImageView class_detail_imagehead;
	private LinearLayout detail_one_class_linear;
	private TextView detail_one_class_text_name;
	private TextView detail_one_class_text_courseCount;
	private TextView detail_one_class_text_year;
	private TextView detail_one_class_text_praise;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_detail_one,container,false);
		initView(view);
		return view;
	}
	/**
	 * 初始化组件，并且获取Activity传入过来的值，
	 * @param view
	 */
	public void initView(View view){
		// Runs on every onCreateView, so recreating this fragment starts TranslucentActivity
		// again.
		Intent intent = new Intent(getActivity(), TranslucentActivity.class);
		startActivity(intent);
		Bundle data = getArguments();//获取Activity发过一个来的数据
		// The "state" argument must be present. A value of "0" or "1" hides
		// detail_one_class_linear, and any other value leaves the layout's visibility.
		String teacherstate = data.getString("state");//获得说明课程来自哪里
			class_detail_imagehead = (CircleImageView)view.findViewById(R.id.details_class_imagehead);//基础信息的头像
			detail_one_class_linear = (LinearLayout)view.findViewById(R.id.detail_one_class_linear);//第一个fragment的布局
			detail_one_class_text_name = (TextView)view.findViewById(R.id.detail_class_one_text_name);//机构名称
			detail_one_class_text_courseCount = (TextView)view.findViewById(R.id.detail_one_class_text_courseCount);//机构课程数
			detail_one_class_text_year = (TextView)view.findViewById(R.id.detail_one_class_text_year);
			detail_one_class_text_praise = (TextView)view.findViewById(R.id.detail_one_class_text_praise);//好评率
			if (teacherstate.equals("0")){
				detail_one_class_linear.setVisibility(View.GONE);
			}
			if (teacherstate.equals("1")){
				detail_one_class_linear.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(data.getString("url"))){
				// The "url" argument is a relative image path that is appended to the image base
				// URL.
				ImageTools.getImageLoader().displayImage("https://images.example/"+data.getString("url"), class_detail_imagehead);//加载第一个fragment头像
			}

			detail_one_class_text_name.setText(data.getString("name"));

			detail_one_class_text_courseCount.setText(data.getString("courseCount"));//获取机构的课程数量

			// The year view shows the "teacherCount" argument.
			detail_one_class_text_year.setText(data.getString("teacherCount"));

			// The cast to int truncates rather than rounds: "87.6" becomes 87 and is shown as
			// "87%". A missing or non-numeric value makes Double.valueOf throw
			// NumberFormatException.
			double praise = Double.valueOf(data.getString("praise"));//字符串转double
			int praisePercent = (int) praise;//double转int
		detail_one_class_text_praise.setText(praisePercent + "%");//显示为百分比
		}
	/**
	 * No view in this class registers this listener, and the method body is empty.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
