/*
 * Checks a start and end month, picked on two wheel pickers, against a current year and month held
 * in shared preferences, then passes the range to a listener. The wheels are read through static
 * fields on the two picker classes, so those wheels must exist and hold selections before Finish
 * is pressed. Cancel only dismisses. On Finish, each value is turned into a yyyyMM number,
 * validated in a fixed order, and only a range that passes every check reaches the listener.
 */
package com.bralevo.shop.mobile.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.bralevo.shop.mobile.teacher.wheel.EducationCreateTimePicker;
import com.bralevo.shop.mobile.teacher.wheel.EducationEndTimePicker;

/**
 * dialog for timepick
 */
public class TimePickDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	/**
	 * Set only by the three-argument constructor, and the Finish path calls it.
	 */
	private OnChooseTimePickerClickListener mListener;

	public TimePickDialog(Context context) {
		super(context);
		this.context = context;
	}

	public TimePickDialog(Context context, OnChooseTimePickerClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide both ids that init registers, or findViewById returns null
        // there.
        setContentView(R.layout.dialog_timepicker);
		init();
    }
	
	public void init() {
		findViewById(R.id.timepicker_tv_cancel).setOnClickListener(this);
		findViewById(R.id.timepicker_btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.timepicker_tv_cancel:
			dismiss();
			break;
		case R.id.timepicker_btn_finish:

				// Reads the current year and month from the "TIME" preferences file.
				SharedPreferences  sharedPreferences = context.getSharedPreferences("TIME", Context.MODE_PRIVATE);
				String year = sharedPreferences.getString("year", "");
				String month = sharedPreferences.getString("month","");
				// Pads a one-digit month so year plus month forms yyyyMM, e.g. "2023" and "7" give
				// 202307 rather than 20237.
				if (month.length()==1){month = "0"+month;}
				String choosecreateMonth = EducationCreateTimePicker.mWheelMonth.getSelectedText();
				String chooseendMonth = EducationEndTimePicker.mWheelMonth.getSelectedText();
				if (choosecreateMonth.length()==1){choosecreateMonth = "0"+choosecreateMonth;}
				if (chooseendMonth.length()==1){chooseendMonth = "0"+chooseendMonth;}
				// Concatenates the selected year text with the padded month, e.g. "2023" and "05"
				// give "202305".
				String date1 = EducationCreateTimePicker.mWheelYear.getSelectedText() + choosecreateMonth;
				String date2 = EducationEndTimePicker.mWheelYear.getSelectedText() + chooseendMonth;
				// dates compared as yyyyMM numbers against the stored current month
				int now = Integer.parseInt(year + month);
				// Parsing happens before the empty-year checks below, so those checks run only
				// after these parses succeed.
				int cDate = Integer.parseInt(date1);
				int eDate = Integer.parseInt(date2);
				// The checks run in order and stop at the first failure. For example, with now
				// 202307 and start 202308 the difference is 1, so the start-after-this-month toast
				// shows.
				if (cDate - now > 0){
					Toast.makeText(context, "开始时间不能大于本月", Toast.LENGTH_SHORT).show();
				}else if (StringUtils.isEmpty(EducationCreateTimePicker.mWheelYear.getSelectedText())){
					Toast.makeText(context, "开始时间未选择年", Toast.LENGTH_SHORT).show();
				}else if (StringUtils.isEmpty(EducationEndTimePicker.mWheelYear.getSelectedText())){
					Toast.makeText(context, "结束时间未选择年", Toast.LENGTH_SHORT).show();
				}else if (Integer.parseInt(date2)-Integer.parseInt(date1)<0){
					Toast.makeText(context, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
				}else if (eDate - now > 0){
					Toast.makeText(context, "结束时间不能大于本月", Toast.LENGTH_SHORT).show();
				}else{
					// Uses the unpadded wheel month, so 2023 and 7 become "2023年7月".
					String date1Result = EducationCreateTimePicker.mWheelYear.getSelectedText()+"年"+EducationCreateTimePicker.mWheelMonth.getSelectedText()+"月";
					String date2Result = EducationEndTimePicker.mWheelYear.getSelectedText()+"年"+EducationEndTimePicker.mWheelMonth.getSelectedText()+"月";
					// Always reports code 102 along with both labels.
					mListener.getText(date1Result, date2Result, 102);
					dismiss();
				}

			break;
		}
	}
	
	/**
	 * Callback for a confirmed range: start is the start month and end the end month.
	 */
	public interface OnChooseTimePickerClickListener {

		void getText(String start, String end,int code);
	}

}
