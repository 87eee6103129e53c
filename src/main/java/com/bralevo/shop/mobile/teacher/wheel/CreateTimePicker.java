/*
 * Builds a year/month/day wheel picker from the "TIME" shared preferences once the view is
 * inflated from XML. onFinishInflate inflates the layout, finds the three wheels, opens the
 * preferences and fills each wheel from the stored "year", "month", "day" and "maxDay" strings.
 * Each of these keys must hold an integer, because a missing key falls back to the empty default
 * and parseInt throws. No listeners are attached, so the lists keep the order they were built in.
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

public class CreateTimePicker extends LinearLayout {
	/**
	 * Static, so all instances share these references and the picker inflated most recently
	 * replaces them; other classes read the wheels through them.
	 */
	public static WheelView mWheelMonth;
	public static WheelView mWheelYear;
	public static WheelView mWheelDay;
	
	private SharedPreferences sharedPreferences;
	private Context context;
	public CreateTimePicker(Context context) {
		this(context, null);
		this.context = context;
	}
	public CreateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);
		mWheelYear = (WheelView) findViewById(R.id.year);
		mWheelMonth = (WheelView) findViewById(R.id.month);
		mWheelDay = (WheelView) findViewById(R.id.day);
		// Must be opened before the setData calls below, since every data builder reads it.
		sharedPreferences = context.getSharedPreferences("TIME", Activity.MODE_PRIVATE);
		mWheelYear.setData(getYearData());
		mWheelMonth.setData(getMonthData());
		mWheelDay.setData(getDayData());

	}
	
	private ArrayList<String> getYearData(){
		ArrayList<String> yearData = new ArrayList<String>();
		// For 2020 the loop adds 2020 down to 1960, the insert at index 1 repeats 2020, and the
		// check below blanks index 0, giving "", 2020, 2019, ..., 1960 (62 entries). A stored year
		// of 1959 or less leaves the list empty, and the insert at index 1 then throws.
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
		// Twelve entries that start one month before the stored month and wrap after 12: month 3
		// gives 2..12 then 1, and month 1 gives 12 then 1..11.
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
	
	
	private ArrayList<String> getDayData(){
		// Returns maxDay entries that start one day before the stored day and wrap after maxDay:
		// maxDay 30 and day 15 give 14..30 then 1..13, and day 1 starts at maxDay itself. Only
		// maxDay values 28 to 31 are handled. With any other value and day 1 the list is empty and
		// get(0) throws; with any other day it holds only day-1.
		int maxDay = Integer.parseInt(sharedPreferences.getString("maxDay", ""));
		int day = Integer.parseInt(sharedPreferences.getString("day", ""));

		ArrayList<String> dayData = new ArrayList<String>();
		if(day == 1){
			if(maxDay == 28){
				dayData.add(0, "28");
			}
			if(maxDay == 29){
				dayData.add(0, "29");
			}
			if(maxDay == 30){
				dayData.add(0, "30");
			}
			if(maxDay == 31){
				dayData.add(0, "31");
			}
		}else{
			dayData.add(0, (day - 1)+"");
		}
		int j = 1;
		int firstDay = Integer.parseInt(dayData.get(0));
		if(maxDay == 28){
			for (int i = 1; i < 28; i++) {
				if(firstDay + i > 28){
					dayData.add(j+"");
					j++;
				}else{
					dayData.add((firstDay + i)+"");	
				}
			}
		}
		if(maxDay == 29){
			for (int i = 1; i < 29; i++) {
				if(firstDay + i > 29){
					dayData.add(j+"");
					j++;
				}else{
					dayData.add((firstDay + i)+"");	
				}
			}
		}
		if(maxDay == 30){
			for (int i = 1; i < 30; i++) {
				if(firstDay + i > 30){
					dayData.add(j+"");
					j++;
				}else{
					dayData.add((firstDay + i)+"");	
				}
			}
		}
		if(maxDay == 31){
			for (int i = 1; i < 31; i++) {
				if(firstDay + i > 31){
					dayData.add(j+"");
					j++;
				}else{
					dayData.add((firstDay + i)+"");	
				}
			}
		}
		return dayData;
	}

}
