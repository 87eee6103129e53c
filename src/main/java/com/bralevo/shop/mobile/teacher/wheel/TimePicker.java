/*
 * Builds a year/month/day wheel picker that starts from the "TIME" shared preferences and then
 * keeps the day list in step with the selection. onFinishInflate fills the year and month wheels
 * from the stored "year" and "month", and fills the day wheel from "day" and "maxDay". Listeners
 * then react to a changing year or month: they rebuild the day list through getDay, using the
 * selected year and month. Changing the year also rebuilds the month list from the preferences
 * before reading the selected month.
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
import java.util.Calendar;

public class TimePicker extends LinearLayout {
	/**
	 * Static, so they hold the last inflated instance's wheels, and the static getDay-based
	 * updates act through them.
	 */
	public static WheelView mWheelMonth;
	public static WheelView mWheelYear;
	public static WheelView mWheelDay;
	private String yearStr;
	private String monthStr;
	private SharedPreferences sharedPreferences;
	private Context context;
	public TimePicker(Context context) {
		this(context, null);
		this.context = context;
	}
	public TimePicker(Context context, AttributeSet attrs) {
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
		// Must be assigned before any data builder or listener runs, since all of them read it.
		sharedPreferences = context.getSharedPreferences("TIME", Activity.MODE_PRIVATE);
		mWheelYear.setData(getYearData());
		mWheelMonth.setData(getMonthData());
		// Registered before the day wheel gets its data, yet it is only invoked as a selection
		// changes.
		mWheelYear.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				yearStr = text;
				if(yearStr != null || !"".equals(yearStr)){
					int year = Integer.parseInt(yearStr);
					// The month list is rebuilt from the stored month, not from the chosen year.
					// The selected month text is read afterwards, so it must be a number.
					mWheelMonth.resetData(getMonthData());
					int month = Integer.parseInt(mWheelMonth.getSelectedText());
					ArrayList<String> day = getDay(year, month);//更新天
					mWheelDay.resetData(day);
						
				}
			}
			
			@Override
			public void endSelect(int id, String text) {
				
			}
		});
		// Initial day list, rotated by the stored day; either listener later replaces it with a
		// plain 1..N list.
		mWheelDay.setData(getDayData());

		mWheelMonth.setOnSelectListener(new WheelView.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
				if (monthStr != null || !"".equals(monthStr)) {
					// Both values come from the wheels' current text. The day count therefore
					// matches the chosen pair, e.g. 2024 and 2 give 29 days.
					int year = Integer.parseInt(mWheelYear.getSelectedText());
					int month = Integer.parseInt(mWheelMonth.getSelectedText());
					ArrayList<String> day = getDay(year, month);// 更新天
					mWheelDay.resetData(day);

				}
			}

			@Override
			public void endSelect(int id, String text) {
			}
		});
		mWheelDay.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				
			}
		});


	}
	
	private ArrayList<String> getYearData(){
		ArrayList<String> yearData = new ArrayList<String>();
		// Unlike the other pickers, there is no blank entry and the list starts one year ahead: a
		// stored 2020 gives 2021 down to 1960 (62 entries).
		int year = Integer.parseInt(sharedPreferences.getString("year", ""));
		for(int i= year+1;i>1959;i--){
			yearData.add(String.valueOf(i));
		}
		return yearData;
	}
	
	private ArrayList<String> getMonthData(){
		// Rotated to begin one month before the stored month; month 5 gives 4..12 then 1..3.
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
		// Starts one day before the stored day and wraps after maxDay, e.g. maxDay 28 and day 10
		// give 9..28 then 1..8. Day 1 with a maxDay outside 28 to 31 leaves the list empty, and
		// get(0) throws.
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
	
	
	//根据年月动态显示天
		public static ArrayList<String> getDay(int year, int month) {
			// Returns "1" up to the month's length for a 1-based month, so getDay(2023, 2) gives
			// 28 entries and getDay(2024, 2) gives 29.
			ArrayList<String> day = new ArrayList<String>();
			
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month - 1);
			c.set(Calendar.DATE, 1);// 把日期设置为当月第一天
			// Setting the date to 1 first matters. Otherwise, a current day such as 31 combined
			// with a short month would roll into the next month, and that month's length would be
			// reported.
			int maxDay = c.getActualMaximum(Calendar.DATE);
			for (int i = 1; i <= maxDay; i++) {
				day.add(i+"");
			}
			return day;
		}

	
}
