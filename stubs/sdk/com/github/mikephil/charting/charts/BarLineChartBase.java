/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.charts.BarLineChartBase and the
 * Chart base), which can't be had here: a plain View that keeps the chart settings it is given. Touch,
 * drag, zoom, highlighting and animation are a renderer's business: they are kept and not acted on
 * (the chart is drawn at once, as the real one is when touch is off).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * LineChart's onDraw reads only startAtZero, drawYValues, drawBorder, borderColor, unit,
 * valueTypeface and the x labels; description, invertY, borderPositions, marker, y labels and
 * legend are stored and never drawn, unlike in MPAndroidChart.
 */
public abstract class BarLineChartBase extends View {

	public enum BorderPosition {
		LEFT, RIGHT, TOP, BOTTOM
	}

	protected boolean startAtZero = true, drawYValues = true, drawBorder, invertY;
	protected boolean highlightEnabled = true, touchEnabled = true, dragEnabled = true, scaleEnabled = true;
	protected boolean pinchZoom, highlightIndicator = true;
	protected BorderPosition[] borderPositions = { BorderPosition.BOTTOM, BorderPosition.LEFT };
	protected int borderColor = Color.BLACK;
	protected String description = "", unit = "";
	protected Typeface valueTypeface;
	protected MarkerView markerView;
	protected float scaleMinX = 1f, scaleMinY = 1f;
	protected final XLabels xLabels = new XLabels();
	protected final YLabels yLabels = new YLabels();
	protected final Legend legend = new Legend();

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStartAtZero(boolean enabled) {
		startAtZero = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		drawYValues = enabled;
	}

	public void setDrawBorder(boolean enabled) {
		drawBorder = enabled;
	}

	public void setBorderPositions(BorderPosition[] positions) {
		borderPositions = positions;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setInvertYAxisEnabled(boolean enabled) {
		invertY = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
		highlightIndicator = enabled;
	}

	public void setMarkerView(MarkerView v) {
		markerView = v;
	}

	public void setValueTypeface(Typeface t) {
		valueTypeface = t;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setScaleMinima(float scaleX, float scaleY) {
		scaleMinX = scaleX;
		scaleMinY = scaleY;
	}

	/**
	 * The duration is ignored and a single redraw is asked for, whereas MPAndroidChart animates
	 * the values in over that time.
	 */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}
}
