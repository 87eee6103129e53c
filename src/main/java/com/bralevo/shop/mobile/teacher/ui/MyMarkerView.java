/*
 * Chart marker that inflates the given layout through MarkerView and shows the selected entry in
 * the layout's tvContent view.
 */
package com.bralevo.shop.mobile.teacher.ui;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

/**
 * 统计图上选中点的提示框：显示该点的数量
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		// The cast drops any fraction: 12.8 shows as 12.
		tvContent.setText(String.valueOf((int) e.getVal()));
	}
}
