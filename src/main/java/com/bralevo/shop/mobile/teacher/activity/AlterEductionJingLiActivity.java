/*
 * Keeps the entry's id, list position and both times in fields until the done button packs them
 * into the result Intent. The times start out converted from the extras and are replaced whenever
 * the time picker reports new ones. The text is read from the edit box only on submit. The back
 * button closes without setting any result.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.TimePickDialog;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

/**
 * 修改一条教学经历：显示原来的时间和内容，可重选时间、改内容，完成后把新值交回 EducationJingLiActivity
 * （由它先删除旧记录再添加新记录）。列表传来的时间是"2015,9"，这里显示并交回"2015年9月"。
 */
public class AlterEductionJingLiActivity extends UIFragmentActivity implements OnClickListener {
	private TextView alter_text_time;
	private EditText alter_edit_content;
	/**
	 * position and id are returned unchanged, so the caller knows which list entry the new values
	 * replace.
	 */
	private int position;
	private String id, startTime, endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_alter_education_jingli);
		((TextView) findViewById(R.id.title_textView)).setText("修改教学经历");
		Button right_btn = (Button) findViewById(R.id.title_right_btn);
		right_btn.setText("完成");
		right_btn.setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.alter_linear_time).setOnClickListener(this);
		alter_text_time = (TextView) findViewById(R.id.alter_text_time);
		alter_edit_content = (EditText) findViewById(R.id.alter_edit_content);
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("position");
		id = bundle.getString("id");
		// Example: "2015,9" becomes "2015年9" and then "2015年9月". Both startTime and endTime extras
		// are required, since replace is called on whatever getString returns.
		startTime = bundle.getString("startTime").replace(",", "年") + "月";
		endTime = bundle.getString("endTime").replace(",", "年") + "月";
		alter_text_time.setText("开始时间：" + startTime + "\n结束时间：" + endTime);
		alter_edit_content.setText(bundle.getString("experience"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.alter_linear_time:
			TimePickDialog dialog = new TimePickDialog(this, new TimePickDialog.OnChooseTimePickerClickListener() {
				@Override
				public void getText(String start, String end, int code) {
					startTime = start;
					endTime = end;
					alter_text_time.setText("开始时间：" + startTime + "\n结束时间：" + endTime);
				}
			}, R.style.auth_dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			dialog.show();
			break;
		case R.id.title_right_btn:
			// The keyboard is hidden before a toast or finish, so it does not stay open over the
			// previous screen.
			hideSoftInput();
			String content = alter_edit_content.getText().toString().trim();
			// Empty or whitespace-only text keeps the screen open with a toast, and no result is
			// set.
			if (StringUtils.isEmpty(content)) {
				showToast(R.string.education_discip);
				break;
			}
			Intent data = new Intent();
			data.putExtra("startTime", startTime);
			data.putExtra("endTime", endTime);
			data.putExtra("content", content);
			data.putExtra("id", id);
			// This screen always sends state "1", as AlterMyHonorActivity does.
			data.putExtra("state", "1");
			data.putExtra("position", position);
			// The result must be set before finishing for the caller to receive it.
			setResult(Activity.RESULT_OK, data);
			AppManager.getAppManager().finishActivity();
			break;
		}
	}
}
