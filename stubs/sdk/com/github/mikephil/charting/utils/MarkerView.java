/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.utils.MarkerView), which can't be
 * had here: the view a chart shows above a highlighted point. It inflates its layout and measures
 * itself at once, so callers can read its size to set its offsets.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	private float xOffset, yOffset;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	public void setOffsets(float x, float y) {
		xOffset = x;
		yOffset = y;
	}

	public float getXOffset() {
		return xOffset;
	}

	public float getYOffset() {
		return yOffset;
	}

	/** Fills the view for the entry it is shown at. */
	public abstract void refreshContent(Entry e, int dataSetIndex);
}
