/*
 * Shows each ClassDetailTeacher as a photo and a name, one row per item in the list held by
 * ListItemAdapter. On inflation, the row's two child views are cached in a Holder stored as its
 * tag. Reused rows read the Holder back instead of searching the layout again.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.ClassDetailTeacher;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class ClassDetailTeacherAdapter extends
		ListItemAdapter<ClassDetailTeacher> {

	public ClassDetailTeacherAdapter(Context context) {
		super(context);
	}

	class Holder {
		ImageView class_teacher_image;
		TextView class_teacher_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.adapter_class_teacher,
					null);
			holder.class_teacher_image = (ImageView) convertView
					.findViewById(R.id.class_teacher_image);
			holder.class_teacher_name = (TextView) convertView
					.findViewById(R.id.class_teacher_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ClassDetailTeacher teacher = myList.get(position);
		if (!StringUtils.isEmpty(teacher.getUrl())) {
			// The relative url is joined to the fixed image host prefix and loaded with the shared
			// default fade options. With no url, no load is started.
			ImageTools
					.getImageLoader()
					.displayImage(
							"https://images.example/"
									+ teacher.getUrl(), holder.class_teacher_image,
							ImageTools.getFadeOptionsDefault());
		}
		// An empty name leaves whatever text the view already had.
		if (!StringUtils.isEmpty(teacher.getName())) {
			holder.class_teacher_name.setText(teacher.getName());
		}
		return convertView;
	}

}
