/*
 * Holds the honor's id, list position and single time in fields until the confirm button returns
 * them, with the trimmed text, as an RESULT_OK Intent. The time starts out converted from the
 * extras and is replaced by whatever HonorDialog reports. The back button closes without a result.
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
import com.bralevo.shop.mobile.teacher.ui.dialog.HonorDialog;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

/**
 * 修改一条个人荣誉：显示原来的时间和内容，可重选时间、改内容，完成后把新值交回 MyHonorActivity
 * （由它先删除旧记录再添加新记录）。列表传来的时间是"2015,9"，这里显示并交回"2015年9月"。
 */
public class AlterMyHonorActivity extends UIFragmentActivity implements OnClickListener {
	private TextView alter_text_time;
	private EditText alter_edit_content;
	private int position;
	private String id, startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_alter_my_honor);
		((TextView) findViewById(R.id.title_textView)).setText("修改个人荣誉");
		Button right_btn = (Button) findViewById(R.id.title_right_btn);
		right_btn.setText("确定");
		right_btn.setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.alter_linear_time).setOnClickListener(this);
		alter_text_time = (TextView) findViewById(R.id.alter_text_time);
		alter_edit_content = (EditText) findViewById(R.id.alter_edit_content);
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("position");
		id = bundle.getString("id");
		// Example: "2015,9" becomes "2015年9月". The startTime extra is required, since replace is
		// called on the value getString returns.
		startTime = bundle.getString("startTime").replace(",", "年") + "月";
		alter_text_time.setText("开始时间：" + startTime);
		alter_edit_content.setText(bundle.getString("experience"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.alter_linear_time:
			HonorDialog dialog = new HonorDialog(this, new HonorDialog.OnHonorTimePickerClickListener() {
				@Override
				public void getText(String time, int code) {
					// HonorDialog's string replaces the converted value as it is; code is ignored.
					startTime = time;
					alter_text_time.setText("开始时间：" + startTime);
				}
			}, R.style.auth_dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			dialog.show();
			break;
		case R.id.title_right_btn:
			hideSoftInput();
			String content = alter_edit_content.getText().toString().trim();
			// Empty or whitespace-only text keeps the screen open with a toast, and no result is
			// set.
			if (StringUtils.isEmpty(content)) {
				showToast("请输入个人荣誉描述");
				break;
			}
			Intent data = new Intent();
			data.putExtra("startTime", startTime);
			// endTime is always empty here, so the result carries the same keys as
			// AlterEductionJingLiActivity's.
			data.putExtra("endTime", "");
			data.putExtra("content", content);
			data.putExtra("id", id);
			data.putExtra("state", "1");
			data.putExtra("position", position);
			// The result is set before finishing so the caller receives it.
			setResult(Activity.RESULT_OK, data);
			AppManager.getAppManager().finishActivity();
			break;
		}
	}
}
