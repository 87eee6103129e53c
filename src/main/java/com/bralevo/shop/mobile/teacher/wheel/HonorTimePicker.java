/*
 * Fills a two-wheel year/month picker from the "TIME" shared preferences when the view is inflated
 * from XML. The stored "year" and "month" must be integer strings. The year list begins with a
 * blank entry, then the stored year and years back to 1960. The month list holds twelve months
 * starting one before the stored month.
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

public class HonorTimePicker extends LinearLayout {
	/**
	 * Static, so every instance's inflation overwrites them.
	 */
	public static WheelView mWheelMonth;
	public static WheelView mWheelYear;
	
	private SharedPreferences sharedPreferences;
	private Context context;
	
	public HonorTimePicker(Context context) {
		this(context, null);
		this.context = context;
	}
	public HonorTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.honor_time_picker, this);
		mWheelYear = (WheelView) findViewById(R.id.honor_year);
		mWheelMonth = (WheelView) findViewById(R.id.honor_month);
		// Needed before the setData calls, since both builders read from it.
		sharedPreferences = context.getSharedPreferences("TIME", Activity.MODE_PRIVATE);
		mWheelYear.setData(getYearData());
		mWheelMonth.setData(getMonthData());
	}
	
	
	private ArrayList<String> getYearData(){
		ArrayList<String> yearData = new ArrayList<String>();
		// With 2022 stored, the list becomes "", 2022, 2021, ..., 1960. The loop and the insert
		// both place 2022 at the front, and the first copy is blanked. A year at or below 1959
		// throws at the insert.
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
		// Month 12 yields 11, 12, 1..10.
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
