/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.utils.YLabels), which can't be had
 * here: the y-axis label settings, kept (LineChart writes each value above its point instead).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {

	Typeface typeface;
	float textSize = 10f;
	int labelCount = 6;

	public void setTypeface(Typeface t) {
		typeface = t;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setLabelCount(int count) {
		labelCount = count;
	}
}
