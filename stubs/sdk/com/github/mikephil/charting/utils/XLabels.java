/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.utils.XLabels), which can't be had
 * here: how the x labels are drawn (LineChart draws them at the bottom, skipping spaceBetweenLabels
 * labels after each one it draws).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	XLabelPosition position = XLabelPosition.TOP;
	Typeface typeface;
	float textSize = 10f;
	int spaceBetweenLabels = 4;

	public void setPosition(XLabelPosition pos) {
		position = pos;
	}

	public void setTypeface(Typeface t) {
		typeface = t;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/** Text size in dp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setSpaceBetweenLabels(int space) {
		spaceBetweenLabels = space;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
