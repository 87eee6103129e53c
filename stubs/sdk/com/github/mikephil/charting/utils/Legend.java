/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.utils.Legend), which can't be had
 * here: the legend settings, kept (LineChart draws no legend).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class Legend {

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER
	}

	LegendForm form = LegendForm.SQUARE;
	LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	Typeface typeface;
	float textSize = 9f, formSize = 8f;
	int textColor;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setPosition(LegendPosition pos) {
		position = pos;
	}

	public void setTypeface(Typeface t) {
		typeface = t;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setFormSize(float size) {
		formSize = size;
	}
}
