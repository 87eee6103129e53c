/*
 * Fills a course summary panel from the fragment arguments: name, grade section, subject, price,
 * session count and length, remaining places, tutoring period, address and cover image. Each value
 * is read from the Bundle and written into its view, mostly only when nonempty, so missing keys
 * leave the layout's defaults. keci is parsed from courseTime before the duration block runs, and
 * that block divides by it, so the two steps must stay in this order. onClick and onPause add no
 * behaviour of their own.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

import java.math.BigDecimal;

public class FragmentCourseDetailOne extends Fragment implements View.OnClickListener {

	private TextView course_detail_name, course_detail_xueduan, course_detail_xueke, course_detail_keci,
			course_detail_keshi, course_detail_nums,course_detail_address,course_detail_endtime,course_detail_price;
	private ImageView course_detail_image;
	private LinearLayout course_one_linear,course_detail_linear_price;
	private RelativeLayout course_detail_relative_address;
	/**
	 * Number of sessions parsed from courseTime; it stays 0 when courseTime is missing or empty.
	 */
	private int keci;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_detail_one, container, false);
		initView(view);
		return view;
	}
	public void initView(View view){
		// The arguments must be set before the view is created, since the bundle is read below
		// without a null check.
		Bundle bundle = getArguments();
		course_detail_image = (ImageView) view.findViewById(R.id.course_detail_image);
		// Measuring with UNSPECIFIED gives the image's natural size before layout. imageWidth holds
		// its measured width, which becomes the name label's width.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		course_detail_image.measure(widthSpec, heightSpec); 
		int imageWidth = course_detail_image.getMeasuredWidth();
		course_detail_image.layout(20,0,20,0);
		course_one_linear = (LinearLayout) view.findViewById(R.id.course_one_linear);
		// An alpha of 100 out of 255 makes the background partly transparent.
		course_one_linear.getBackground().setAlpha(100);
		course_detail_name = (TextView) view.findViewById(R.id.course_detail_name);
		course_detail_name.getBackground().setAlpha(100);
		// Giving the name label the image's measured width lines it up with the image above it.
		course_detail_name.setWidth(imageWidth);
		course_detail_name.layout(20,0,20,0);
		course_detail_xueduan = (TextView) view.findViewById(R.id.course_detail_xueduan);
		course_detail_xueke = (TextView) view.findViewById(R.id.course_detail_xueke);
		course_detail_price = (TextView)  view.findViewById(R.id.course_detail_price);
		course_detail_keci = (TextView) view.findViewById(R.id.course_detail_keci);
		course_detail_keshi = (TextView) view.findViewById(R.id.course_detail_keshi);
		course_detail_nums = (TextView) view.findViewById(R.id.course_detail_nums);
		course_detail_endtime = (TextView) view.findViewById(R.id.course_detail_endtime);
		course_detail_address = (TextView) view.findViewById(R.id.course_detail_address);
		course_detail_relative_address = (RelativeLayout) view.findViewById(R.id.course_detail_relative_address);
		if(!StringUtils.isEmpty(bundle.getString("name"))) {
			course_detail_name.setText(bundle.getString("name"));
		}
		if(!StringUtils.isEmpty(bundle.getString("courseTime"))) {
			course_detail_keci.setText("课次:"+bundle.getString("courseTime")+"次课");
			String courseTime = bundle.getString("courseTime");
			// Integer.valueOf throws NumberFormatException for a non-integer courseTime such as
			// "3.5", so this key must hold a whole number.
			keci = Integer.valueOf(courseTime);
		}
		if(!StringUtils.isEmpty(bundle.getString("duration"))) {
			String duration = bundle.getString("duration");
			// Double.valueOf likewise throws when duration is not numeric.
			double keshi =  Double.valueOf(duration);
			// Without a course count keci is 0 and the quotient is taken as 0, since Infinity or
			// NaN would make new BigDecimal throw. For example, duration "90" with courseTime "3"
			// gives 30.0.
			double kesi1 = keci == 0 ? 0 : keshi/keci;
			BigDecimal b = new BigDecimal(kesi1);
			b.setScale(1,BigDecimal.ROUND_HALF_UP);
			// The label shows duration exactly as given, so "45" is displayed as "每课时长:45分钟".
			course_detail_keshi.setText("每课时长:"+duration+"分钟");
		}
		if(!StringUtils.isEmpty(bundle.getString("section"))) {
			course_detail_xueduan.setText("学段:"+bundle.getString("section")+bundle.getString("grade")+"年级");
		}
		if(!StringUtils.isEmpty(bundle.getString("subject"))) {
			course_detail_xueke.setText("学科:"+bundle.getString("subject"));
		}
		if(!StringUtils.isEmpty(bundle.getString("price"))) {
			course_detail_price.setText("¥"+bundle.getString("price")+"元");
			course_detail_price.setVisibility(View.VISIBLE);
		}
		// both values are parsed, so both must be present
		if(!StringUtils.isEmpty(bundle.getString("nums"))&&!StringUtils.isEmpty(bundle.getString("total"))) {
			// Remaining places are total minus nums; for example total "30" and nums "12" display
			// 18.
			course_detail_nums.setText("课程剩余名额: " + (Integer.parseInt(bundle.getString("total")) - Integer.parseInt(bundle.getString("nums"))));
		}
		if(!StringUtils.isEmpty(bundle.getString("startTime"))||!StringUtils.isEmpty(bundle.getString("endTime"))) {
			// This runs when at least one of the two times is present, and both are joined with
			// "至" between them.
			course_detail_endtime.setText("辅导时间："+bundle.getString("startTime")+"至"+bundle.getString("endTime"));
		}
		if(!StringUtils.isEmpty(bundle.getString("address"))||!StringUtils.isEmpty(bundle.getString("province"))||!StringUtils.isEmpty(bundle.getString("city"))||!StringUtils.isEmpty(bundle.getString("area"))) {
			// The parts are joined without separators in the order province, city, area, address.
			course_detail_address.setText(bundle.getString("province")+bundle.getString("city")+bundle.getString("area")+bundle.getString("address"));
			course_detail_relative_address.setVisibility(View.VISIBLE);
		}
		// When province is empty this block runs after the one above and replaces the text with
		// the address alone, and it shows the address row even when address is empty too.
		if(StringUtils.isEmpty(bundle.getString("province"))){
			course_detail_address.setText(bundle.getString("address"));
			course_detail_relative_address.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(bundle.getString("url"))) {
			// The url argument is a relative path appended to the image host.
			ImageTools.getImageLoader().displayImage("https://images.example/"+bundle.getString("url"), course_detail_image);
		}
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onPause() {
		super.onPause();
	}

}
