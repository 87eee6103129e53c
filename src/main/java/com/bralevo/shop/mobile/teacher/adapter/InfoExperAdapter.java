package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.InfoExperBean;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

/**
 * Binds InfoExperBean items, each with a time range and a description.
 */
public class InfoExperAdapter extends ListItemAdapter<InfoExperBean> {

	public InfoExperAdapter(Context context) {
		super(context);
	}

	class Holder {
		TextView info_exper_time, info_exper_info;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View
					.inflate(context, R.layout.adapter_info_exper, null);
			holder.info_exper_info = (TextView) convertView
					.findViewById(R.id.info_exper_info);
			holder.info_exper_time = (TextView) convertView
					.findViewById(R.id.info_exper_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		InfoExperBean exper = myList.get(position);
		// The range shows only if both ends are present, e.g. "2010至2014". If either end is
		// missing, the time text is cleared, so a recycled row shows nothing of its last item.
		if (!StringUtils.isEmpty(exper.getStartTime())
				&& !StringUtils.isEmpty(exper.getEndTime())) {
			holder.info_exper_time.setText(exper.getStartTime() + "至"
					+ exper.getEndTime());
		} else {
			holder.info_exper_time.setText("");
		}
		if (!StringUtils.isEmpty(exper.getInfo())) {
			holder.info_exper_info.setText(exper.getInfo());
		} else {
			holder.info_exper_info.setText("");
		}
		return convertView;
	}

}
