/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.charts.LineChart), which can't be
 * had here: keeps the LineData it is given and draws it simply: the bottom border, straight lines
 * between the points, their circles and values, and the x labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Places points by x index between 16 dp margins, scaling y from the data minimum (or zero) to its
 * maximum; unlike MPAndroidChart, it draws no y axis, legend or description.
 */
public class LineChart extends BarLineChartBase {

	private LineData data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dp = getResources().getDisplayMetrics().density;
		float textSize = xLabels.getTextSize() * dp;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		if (data == null) {
			paint.setColor(Color.rgb(247, 189, 51));
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		int n = data.getXVals().size();
		float left = 16 * dp, right = getWidth() - 16 * dp, top = textSize * 2, bottom = getHeight() - textSize * 2;
		float step = n > 1 ? (right - left) / (n - 1) : 0;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int s = 0; s < data.getDataSetCount(); s++) {
			for (Entry e : data.getDataSetByIndex(s).getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (startAtZero || min == Float.MAX_VALUE) {
			min = Math.min(0, min);
		}
		if (max <= min) {
			max = min + 1;
		}
		if (drawBorder) {
			paint.setColor(borderColor);
			paint.setStrokeWidth(dp);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}
		paint.setTypeface(xLabels.getTypeface());
		paint.setColor(Color.BLACK);
		for (int i = 0; i < n; i += xLabels.getSpaceBetweenLabels() + 1) {
			canvas.drawText(data.getXVals().get(i), left + step * i, bottom + textSize * 1.5f, paint);
		}
		paint.setTypeface(valueTypeface);
		for (int s = 0; s < data.getDataSetCount(); s++) {
			LineDataSet set = data.getDataSetByIndex(s);
			float px = 0, py = 0;
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				float x = left + step * e.getXIndex();
				// invertY is not read here, so larger values always sit higher; MPAndroidChart
				// flips the axis when it is enabled.
				float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
				paint.setColor(set.getColor());
				paint.setStrokeWidth(set.getLineWidth() * dp);
				if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				if (set.isDrawCirclesEnabled()) {
					paint.setColor(set.getCircleColor());
					canvas.drawCircle(x, y, set.getCircleSize() * dp, paint);
				}
				if (drawYValues) {
					paint.setColor(Color.DKGRAY);
					float v = e.getVal();
					canvas.drawText((v == (int) v ? String.valueOf((int) v) : String.valueOf(v)) + unit, x, y - textSize * 0.7f, paint);
				}
				px = x;
				py = y;
			}
		}
	}
}
