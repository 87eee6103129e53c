/*
 * Confirms a year, month and day picked on the static wheels of TimePicker and gives the listener
 * two forms of that date. On finish, the stored current date from the "TIME" shared preferences
 * and the chosen date are each zero-padded into a yyyyMMdd integer and compared. A date after the
 * stored one shows a toast and keeps the dialog open. Otherwise the listener gets a dash-separated
 * date and a Chinese-formatted date with code 102, and the dialog dismisses. Cancel only
 * dismisses.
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
import com.bralevo.shop.mobile.teacher.wheel.TimePicker;

public class InfoChooseTimeDialog extends Dialog implements View.OnClickListener {

	// ============================================================================================以下为声明对象
	/**
	 * 定义接口
	 */
	public interface OnInfoChooseTimeListener {

		/**
		 * date looks like "1990-5-8" and chineseDate like "1990年5月8". Neither is zero-padded, and
		 * chineseDate has no character after the day.
		 */
		public void getText(String date, String chineseDate, int code);

	}

	private Context context;
	private OnInfoChooseTimeListener mListener;

	// ============================================================================================构造方法相关
	public InfoChooseTimeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public InfoChooseTimeDialog(Context context, OnInfoChooseTimeListener listener, int theme) {
		super(context, theme);
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_info_choosetime);
		init();
	}

	public void init() {
		findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_btn_finish).setOnClickListener(this);
	}

	// ============================================================================================button点击事件~~~~~~
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_tv_cancel:
			this.dismiss();
			break;
		case R.id.dialog_btn_finish:
            // ====================================  取得现在时间 ====================================
            SharedPreferences sharedPreferences = context.getSharedPreferences("TIME", Context.MODE_PRIVATE);
            // The current date is read from preferences rather than from the system clock.
            String year = sharedPreferences.getString("year", "");
            String month = sharedPreferences.getString("month", "");
            String day = sharedPreferences.getString("day", "");
            // One-digit parts get a leading zero (int 0 concatenated to the String), so every date
            // becomes eight digits.
            if (month.length() == 1) {
                month = 0 + month;
            }
            if (day.length() == 1) {
                day = 0 + day;
            }
            // 现在时间
            String nowDate = year + month + day;
            // A yyyyMMdd value such as 20160708 fits in an int. Once every part has two digits,
            // numeric order matches calendar order.
            int now = Integer.parseInt(nowDate);
            // 选择时间
            String cMonth = TimePicker.mWheelMonth.getSelectedText();
            String cDay = TimePicker.mWheelDay.getSelectedText();
            if (cMonth.length() == 1) {
                cMonth = 0 + cMonth;
            }
            if (cDay.length() == 1) {
                cDay = 0 + cDay;
            }
            // Example: wheels 2016, 7 and 9 give "20160709". Against a stored 20160708 the
            // difference is 1, so the choice is rejected.
            String createDate = TimePicker.mWheelYear.getSelectedText() + cMonth + cDay;
            int cDate = Integer.parseInt(createDate);
            // Equal dates give zero and pass, so today itself is allowed.
            if (cDate - now > 0) {
                Toast.makeText(context, "出生日期不能大于今天", Toast.LENGTH_SHORT).show();
                break;
            }
            if (StringUtils.isEmpty(TimePicker.mWheelYear.getSelectedText())) {
				Toast.makeText(context, "请选择年", Toast.LENGTH_SHORT).show();
				break;
			}
			// Both output strings use the raw wheel texts, not the padded cMonth and cDay.
			String date = TimePicker.mWheelYear.getSelectedText() + "-" + TimePicker.mWheelMonth.getSelectedText() + "-"
                    + TimePicker.mWheelDay.getSelectedText();
            String chineseDate = TimePicker.mWheelYear.getSelectedText() + "年" + TimePicker.mWheelMonth.getSelectedText()+ "月"
                    + TimePicker.mWheelDay.getSelectedText();
			mListener.getText(date, chineseDate, 102);
			this.dismiss();
			break;
		}
	}
}
