/*
 * Shows one cell per DrivingTime item with the fixed label "晚上"; getView does not read the item
 * itself. Cells are inflated from time_item_three and their views are cached in a Holder tag. The
 * number of cells follows the list size through getCount.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.DrivingTime;

public class TimeThreeAdapter extends ListItemAdapter<DrivingTime> {
	public TimeThreeAdapter(Context context) {
		super(context);
	}

	class Holder {
		TextView time_item_three_text;
		LinearLayout item_three_linear;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.time_item_three, null);
			holder.time_item_three_text = (TextView) convertView.findViewById(R.id.time_item_three_text);
			holder.item_three_linear = (LinearLayout) convertView.findViewById(R.id.item_three_linear);
			// The alternate background is applied only when the cell for position 6 is inflated.
			// Reused cells keep the background they were created with.
			if (position == 6) {
				holder.item_three_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.time_item_three_text.setText("晚上");
		return convertView;
	}
}
