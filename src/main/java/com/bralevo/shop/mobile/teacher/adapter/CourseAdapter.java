/*
 * A plain BaseAdapter over a caller-supplied list of strings, kept by reference so that addCourses
 * and clear change that same list. getView inflates a row with four text views and caches them in
 * a static ViewHolder set as the row's tag. Neither addCourses nor clear calls
 * notifyDataSetChanged, so the caller must do that for an attached list view to update.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<String> courseList;

	/**
	 * The list is stored, not copied, and must be modifiable, because addCourses and clear call
	 * addAll and clear on it directly.
	 */
	public CourseAdapter(Context context, List<String> courseLists) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.courseList = courseLists;
	}

	public void addCourses(List<String> newCourses) {
		courseList.addAll(newCourses);
	}

	public void clear() {
		courseList.clear();
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever items are added or the list is
		// cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_time_item, null);
			holder.course_text_title = (TextView) convertView
					.findViewById(R.id.course_time_text_title);
			holder.course_text_price = (TextView) convertView
					.findViewById(R.id.course_time_text_price);
			holder.course_text_type = (TextView) convertView
					.findViewById(R.id.course_time_text_type);
			holder.course_text_num = (TextView) convertView
					.findViewById(R.id.course_time_text_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		TextView course_text_title, course_text_price, course_text_type,
				course_text_num;
	}
}
