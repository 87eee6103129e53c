/*
 * Stand-in for MPAndroidChart's old API (com.github.mikephil.charting.data.LineData), which can't be had
 * here: the x labels of a line chart and its data set.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {

	private final ArrayList<String> xVals;
	private final ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

	public LineData(ArrayList<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		dataSets.add(dataSet);
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public LineDataSet getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}
}
