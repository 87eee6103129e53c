/*
 * Fills each list row with one ClassDetailCourse: a cover image, name, grade, section, price and
 * end time. The item list and the change notifications come from ListItemAdapter, and getView only
 * reads the item at the requested position. A new row has its child views looked up once and
 * stored in a Holder set as the row's tag. A recycled row reads that Holder back and skips the
 * findViewById calls.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.ClassDetailCourse;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class ClassCourseAdapter extends ListItemAdapter<ClassDetailCourse> {

	public ClassCourseAdapter(Context context) {
		super(context);
	}

	class Holder {
		ImageView class_course_image;
		TextView class_course_name, class_course_grade, class_course_price,
				class_course_time, class_course_section;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.adapter_class_course, null);
			holder.class_course_image = (ImageView) convertView
					.findViewById(R.id.class_course_image);
			holder.class_course_section = (TextView) convertView
					.findViewById(R.id.class_course_section);
			holder.class_course_grade = (TextView) convertView
					.findViewById(R.id.class_course_grade);
			holder.class_course_price = (TextView) convertView
					.findViewById(R.id.class_course_price);
			holder.class_course_time = (TextView) convertView
					.findViewById(R.id.class_course_time);
			holder.class_course_name = (TextView) convertView
					.findViewById(R.id.class_course_name);
			// setAlpha takes 0 to 255, so 150 leaves the name's background about 59% opaque. It is
			// applied once, when the row is inflated, and the reused row keeps it.
			holder.class_course_name.getBackground().setAlpha(150);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// myList is read without a null check; getCount reports 0 rows for a null list, so no
		// position is requested in that case.
		ClassDetailCourse course = myList.get(position);
		if (!StringUtils.isEmpty(course.getUrl())) {
			// The stored url is a path that is appended to a fixed image host prefix before
			// loading. When the url is empty, no load starts and the ImageView is left as it is.
			ImageTools.getImageLoader().displayImage(
					"https://images.example/" + course.getUrl(),
					holder.class_course_image);
		}
		if (!StringUtils.isEmpty(course.getName())) {
			holder.class_course_name.setText(course.getName());
		}
		if (!StringUtils.isEmpty(course.getGrade())) {
			// Each field is decorated as it is set: grade "3" shows as "3年级", price "99" as "¥99",
			// and the time gets the suffix "结束". An empty field leaves its TextView untouched.
			holder.class_course_grade
					.setText(course.getGrade() + "年级");
		}
		if (!StringUtils.isEmpty(course.getSection())) {
			holder.class_course_section.setText(course.getSection());
		}
		if (!StringUtils.isEmpty(course.getPrice())) {
			holder.class_course_price.setText("¥" + course.getPrice());
		}
		if (!StringUtils.isEmpty(course.getTime())) {
			holder.class_course_time
					.setText(course.getTime() + "结束");
		}
		return convertView;
	}

}
