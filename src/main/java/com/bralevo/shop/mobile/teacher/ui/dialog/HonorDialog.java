/*
 * Lets the user confirm a year and month chosen on the static wheels of HonorTimePicker and
 * reports it as text such as "2015年3月". On finish, onClick reads the current year and month from
 * the "TIME" shared preferences and compares the choice against them. A choice later than that
 * month shows a toast and leaves the dialog open; otherwise the listener gets the text with code
 * 102 and the dialog dismisses. Cancel only dismisses.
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
import com.bralevo.shop.mobile.teacher.wheel.HonorTimePicker;

public class HonorDialog extends Dialog implements View.OnClickListener {

	// ============================================================================================以下为声明对象
	/**
	 * 定义接口
	 */
	public interface OnHonorTimePickerClickListener {

		/**
		 * time has the form year + "年" + month + "月", with an unpadded month, for example
		 * "2015年3月".
		 */
		public void getText(String time, int code);

	}

	private Context context;
	private OnHonorTimePickerClickListener mListener;

	// ============================================================================================构造方法相关
	public HonorDialog(Context context) {
		super(context);
		this.context = context;
	}

	public HonorDialog(Context context, OnHonorTimePickerClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_honor);
		init();
	}

	/**
	 * Called from onCreate after setContentView. The wheels are reached through the static fields
	 * of HonorTimePicker, not through this dialog's views.
	 */
	public void init() {

		findViewById(R.id.honor_tv_cancel).setOnClickListener(this);
		findViewById(R.id.honor_btn_finish).setOnClickListener(this);
	}

	// ============================================================================================button点击事件~~~~~~
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.honor_tv_cancel:
			this.dismiss();
			break;
		case R.id.honor_btn_finish:
            // ====================================  取得现在时间 ====================================
            SharedPreferences sharedPreferences = context.getSharedPreferences("TIME", Context.MODE_PRIVATE);
            // The current year and month come from the "TIME" preferences, not from the system
            // clock.
            String year = sharedPreferences.getString("year", "");
            String month = sharedPreferences.getString("month", "");
            // The stored month may be one digit, as the birth-date dialog allows: padded like the
            // chosen month, so both sides are yyyyMM numbers.
            if (month.length() == 1) {
                // Adding int 0 to a String concatenates, so "3" becomes "03".
                month = 0 + month;
            }
            String chooseCreateMonth = HonorTimePicker.mWheelMonth.getSelectedText();
            if (chooseCreateMonth.length() == 1) {
                chooseCreateMonth = 0 + chooseCreateMonth;
            }
            // Example: wheel year 2015 and month 3 give "201503". With a stored 2016 and 7, now is
            // 201607, the difference is positive, and the choice passes.
            String createDate = HonorTimePicker.mWheelYear.getSelectedText() + chooseCreateMonth;
            String nowDate = year + month;
            int now = Integer.parseInt(nowDate);
            int cDate = Integer.parseInt(createDate);
            // A negative difference means the chosen month falls after the stored month. The same
            // month gives zero and is accepted.
            if (now - cDate < 0) {
                Toast.makeText(context, "开始时间不能大于今天", Toast.LENGTH_SHORT).show();
                break;
            }
			if (StringUtils.isEmpty(HonorTimePicker.mWheelYear.getSelectedText())) {
				Toast.makeText(context, "请选择年", Toast.LENGTH_SHORT).show();
				break;
			}
			// The reported text uses the unpadded wheel month, so month 3 gives "2015年3月" even
			// though the comparison used 03.
			String date = HonorTimePicker.mWheelYear.getSelectedText() + "年"
					+ HonorTimePicker.mWheelMonth.getSelectedText() + "月";
			mListener.getText(date, 102);
			this.dismiss();
			break;
		}
	}
}
