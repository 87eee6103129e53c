/*
 * Shows each DrivingTime as a tappable cell with the fixed label "上午" and a check mark image. The
 * check mark's visibility is both read from and written to the item's state string. That lets the
 * selection survive scrolling and lets it be read back from the list. Each getView call installs a
 * new click listener bound to that call's item and holder.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.DrivingTime;

public class TimeOneAdapter extends ListItemAdapter<DrivingTime> {
	public TimeOneAdapter(Context context) {
		super(context);
	}

	class Holder {
		TextView time_item_one_text;
		LinearLayout item_one_linear;
		ImageView time_item_one_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.time_item_one, null);
			holder.time_item_one_text = (TextView) convertView
					.findViewById(R.id.time_item_one_text);
			holder.item_one_linear = (LinearLayout) convertView
					.findViewById(R.id.item_one_linear);
			holder.time_item_one_image = (ImageView) convertView
					.findViewById(R.id.time_item_one_image);
			// This check runs only while a new cell is being inflated. The alternate background
			// therefore goes to whichever cell is created for position 6, and a reused cell keeps
			// the background it was created with.
			if (position == 6) {
				holder.item_one_linear
						.setBackgroundResource(R.drawable.linear_time_stoke2);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final DrivingTime time = myList.get(position);
		// A final copy of holder is needed so the anonymous listener can capture it, since holder
		// itself is reassigned above.
		final Holder clickHolder = holder;
		// Tapping the cell toggles its check mark
		holder.item_one_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check mark's state is kept in the DrivingTime item: "1" checked, "0" not.
				if (clickHolder.time_item_one_image.getVisibility() == View.GONE) {
					clickHolder.time_item_one_image.setVisibility(View.VISIBLE);
					time.setState("1");
				} else {
					clickHolder.time_item_one_image.setVisibility(View.GONE);
					time.setState("0");
				}
			}
		});
		// The check mark follows the item's state, also on a recycled cell
		holder.time_item_one_image.setVisibility("1".equals(time.getState()) ? View.VISIBLE : View.GONE);
		// The label is the same for every row; nothing from the item is shown as text.
		holder.time_item_one_text.setText("上午");
		return convertView;
	}
}
