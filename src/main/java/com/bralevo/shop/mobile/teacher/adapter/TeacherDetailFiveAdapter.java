/*
 * Lists TeacherDetailFiveBean items as rows of a start time and an honor or experience text. Rows
 * are inflated once and reused through a Holder tag. The visibility of five_view_0 is set on every
 * call: hidden on row 0 and shown on every other row, so a reused row always matches its position.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.TeacherDetailFiveBean;

public class TeacherDetailFiveAdapter extends
		ListItemAdapter<TeacherDetailFiveBean> {

	public TeacherDetailFiveAdapter(Context context) {
		super(context);
	}

	class Holder {
		private TextView title;
		private TextView info;
		private RelativeLayout five_item_relative;
		private View five_view_0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.detail_five_item, null);
			holder.five_view_0 = convertView.findViewById(R.id.five_view_0);
			holder.five_item_relative = (RelativeLayout) convertView
					.findViewById(R.id.five_item_relative);
			holder.title = (TextView) convertView.findViewById(R.id.five_time);
			holder.info = (TextView) convertView.findViewById(R.id.five_info);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// This runs on every call, not only at inflation. An alpha of 35 out of 255 makes the
		// background about 14% opaque.
		holder.five_item_relative.getBackground().setAlpha(35);
		TeacherDetailFiveBean bean = myList.get(position);
		if (position == 0) {
			holder.five_view_0.setVisibility(View.GONE);
		} else {
			holder.five_view_0.setVisibility(View.VISIBLE);
		}
		// The texts are set without empty checks, so each call overwrites the row's previous
		// values.
		holder.title.setText(bean.getStartTime());
		holder.info.setText(bean.getHonorExperience());
		return convertView;
	}
}
