/*
 * Binds each InfoHonorBean to a row with a time text and a description text. Rows are inflated
 * once and reused through a Holder stored as the view tag. Both texts are set on every call, and
 * are cleared to an empty string when the value is missing. This keeps a reused row from showing
 * the previous item's text.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.InfoHonorBean;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

/**
 * Binds InfoHonorBean items, each with a time or time range and a description.
 */
public class InfoHonorAdapter extends ListItemAdapter<InfoHonorBean> {

	public InfoHonorAdapter(Context context) {
		super(context);
	}

	class Holder {
		TextView info_honor_time, info_honor_info;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View
					.inflate(context, R.layout.adapter_info_honor, null);
			holder.info_honor_info = (TextView) convertView
					.findViewById(R.id.info_honor_info);
			holder.info_honor_time = (TextView) convertView
					.findViewById(R.id.info_honor_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		InfoHonorBean honor = myList.get(position);
		// With a start time but no end time, only the start is shown, e.g. "2012". With both, the
		// text becomes "2012至2015". With no start time, the text is cleared even if an end time
		// exists.
		if (!StringUtils.isEmpty(honor.getTime())) {
      if(StringUtils.isEmpty(honor.getEndTime())){
        holder.info_honor_time.setText(honor.getTime());
      }else{
        holder.info_honor_time.setText(honor.getTime() + "至"
            + honor.getEndTime());
      }
		} else {
			holder.info_honor_time.setText("");
		}
		if (!StringUtils.isEmpty(honor.getInfo())) {
			holder.info_honor_info.setText(honor.getInfo());
		} else {
			holder.info_honor_info.setText("");
		}
		return convertView;
	}

}
