/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.data.LineDataSet), which can't be
 * had here: the entries of one line, its label and how it is drawn. Cubic lines, filling and the
 * highlight colour are kept but not drawn (LineChart draws straight lines only).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import android.graphics.Color;

public class LineDataSet {

	private final ArrayList<Entry> yVals;
	private final String label;
	boolean drawCubic, drawFilled, drawCircles = true;
	float cubicIntensity = 0.2f, lineWidth = 1f, circleSize = 4f;
	int circleColor = Color.rgb(140, 234, 255), highLightColor = Color.rgb(255, 187, 115), color = Color.rgb(140, 234, 255);

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	public void setCubicIntensity(float intensity) {
		cubicIntensity = intensity;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
