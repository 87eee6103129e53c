/*
 * Lists TeacherDetailBean items as rows showing a time range and an experience text, with the same
 * Holder-tag reuse as the other adapters. The row background is made mostly transparent on every
 * call.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.TeacherDetailBean;

public class TeacherDetailFourAdapter extends ListItemAdapter<TeacherDetailBean> {

	public TeacherDetailFourAdapter(Context context) {
		super(context);
	}

	class Holder {
		private TextView title;
		private TextView info;
		private RelativeLayout four_item_relative;
		private View view_0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View
					.inflate(context, R.layout.detail_four_item, null);
			holder.view_0 = convertView.findViewById(R.id.view_0);
			holder.four_item_relative = (RelativeLayout) convertView
					.findViewById(R.id.four_item_relative);
			holder.title = (TextView) convertView.findViewById(R.id.four_time);
			holder.info = (TextView) convertView.findViewById(R.id.four_info);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.four_item_relative.getBackground().setAlpha(35);
		TeacherDetailBean bean = myList.get(position);
		// view_0 is set to GONE for row 0, and no other branch changes its visibility.
		if (position == 0) {
			holder.view_0.setVisibility(View.GONE);
		}
		// Start and end are joined with a hyphen, e.g. "2010" and "2014" give "2010-2014". A null
		// value is printed as "null" by string concatenation.
		holder.title.setText(bean.getStartTime() + "-" + bean.getEndTime());
		holder.info.setText(bean.getExperience());
		return convertView;
	}

}
