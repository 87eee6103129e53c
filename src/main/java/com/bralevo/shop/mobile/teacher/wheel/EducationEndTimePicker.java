/*
 * Sets up a two-wheel year/month picker from the "TIME" shared preferences when the view finishes
 * inflating from XML. Both the "year" and "month" keys must hold integer strings. The year wheel
 * lists a blank entry, the stored year and each year down to 1960. The month wheel lists twelve
 * months that begin one before the stored month.
 */
package com.bralevo.shop.mobile.teacher.wheel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bralevo.shop.mobile.teacher.R;

import java.util.ArrayList;

public class EducationEndTimePicker extends LinearLayout {
	/**
	 * Static, so the last inflated instance's wheels are what other classes see.
	 */
	public static WheelView mWheelMonth;
	public static WheelView mWheelYear;
	
	private SharedPreferences sharedPreferences;
	private Context context;
	
	public EducationEndTimePicker(Context context) {
		this(context, null);
		this.context = context;
	}
	public EducationEndTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.ed_end_time_picker, this);
		mWheelYear = (WheelView) findViewById(R.id.ed_end_year);
		mWheelMonth = (WheelView) findViewById(R.id.ed_end_month);
		// Has to be set before getYearData and getMonthData, which both read it.
		sharedPreferences = context.getSharedPreferences("TIME", Activity.MODE_PRIVATE);
		mWheelYear.setData(getYearData());
		mWheelMonth.setData(getMonthData());
	}
	
	private ArrayList<String> getYearData(){
		ArrayList<String> yearData = new ArrayList<String>();
		// Year 2020 gives "", 2020, 2019, ..., 1960, because index 0 always holds the stored year
		// and is replaced by the blank. A year of 1959 or less leaves nothing to insert after, and
		// add(1, ...) throws.
		int year = Integer.parseInt(sharedPreferences.getString("year", ""));
		for(int i=year;i>1959;i--){
			yearData.add(String.valueOf(i));
		}
		yearData.add(1, year+"");
		
		int firstYear = Integer.parseInt(yearData.get(0));
		if(firstYear == year){
			yearData.remove(0);
			yearData.add(0, "");
		}
		return yearData;
	}
	
	private ArrayList<String> getMonthData(){
		// Month 7 gives 6..12 then 1..5.
		int month = Integer.parseInt(sharedPreferences.getString("month", ""));
		ArrayList<String> monthData = new ArrayList<String>();
		if(month == 1){
			monthData.add(0, "12");
		}else{
			monthData.add(0, (month - 1)+"");
		}
		int firstMonth = Integer.parseInt(monthData.get(0));
		int i = 1;
		for(int j = 1;j<12; j++){
			if(firstMonth + j > 12){
				monthData.add(i+"");
				i++;
			}else{
				monthData.add((firstMonth + j)+"");
			}
		}
		return monthData;
	}
	
}
