/*
 * Edits a teacher's teaching years and hands the result back to the calling screen. Text prefilled
 * by the caller is checked when confirm is tapped and then sent to the server as a key/value
 * update. Only after the server answers with code "0" does the activity finish, with the value in
 * the "content" extra. The left title button and the hardware back key both finish at once with an
 * empty "content" and RESULT_OK, so an empty string, not the result code, marks a cancel.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 修改教龄界面
 * 
 */
public class ChangeTeachingYearActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView title_text;
	private Button  left_button ,rightButton; //左右按钮

	/**
	 * Prefilled from the "time" extra when one is supplied; the cursor is then placed at the end
	 * of the prefilled text.
	 */
	private EditText changeInfo_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager, whose finishActivity() is what every exit path below calls.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_teachingyear);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button= (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.title_right_btn);

		title_text.setText("修改教龄");
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		left_button.setOnClickListener(this) ;//回退按钮

		changeInfo_edit = (EditText) findViewById(R.id.changeInfo_edit);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("time")) {
				String str = bundle.getString("time");
				changeInfo_edit.setText(bundle.getString("time"));
				changeInfo_edit.setSelection(str.length());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The incoming intent is reused as the result intent, so the caller's own extras such as
		// "time" are returned along with "content".
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.left_button: // 退回
			intent.putExtra("content", "");
			this.setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn: // 确定
			if (!CommonUtils.isNetWorkConnected(ChangeTeachingYearActivity.this)) {
				Toast.makeText(ChangeTeachingYearActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Checks run in this order: trim, strip one trailing "年", then leading-zero, number
			// and range checks. For example, " 12年 " becomes "12" and is sent, "05" is refused for
			// starting with 0, and "120" parses but fails the over-99 check.
			String edit = changeInfo_edit.getText().toString().trim();
			if (StringUtils.isEmpty(edit)) {
				showToast("输入框不能为空");
				return;
			}
			//最后一个字如果是年的话改变输入的值
			if(edit.substring(edit.length()-1).equals("年")){
				edit = edit.substring(0, edit.length()-1);
			}
			// This second empty check catches input that was only "年".
			if (StringUtils.isEmpty(edit)) {
				showToast("输入框不能为空");
				return;
			}
			// Checked on the string before parsing, because parseInt would accept "05" as 5.
			if ("0".equals(edit.substring(0, 1))) {
				showToast("教龄不能以0开头");
				return;
			}
			int yearCount;
			try {
				// Non-digit text such as "1a", or a number beyond int range, ends here with a
				// toast.
				yearCount = Integer.parseInt(edit);
			} catch (NumberFormatException e) {
				showToast("请输入合适的教龄");
				return;
			}
				if (StringUtils.isEmpty(edit)) {
					showToast("输入框不能为空");
				} else {
					if(yearCount>99){
						showToast("请输入合适的教龄");
					}else	if (yearCount == 0) {
						showToast("教龄不能为0");
					} else{
						// 请求服务器，保存成功后才返回
						changeTeachingYear(edit);
					}
				}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击返回键执行的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			// Back mirrors the left title button, returning an empty "content" with RESULT_OK. ret
			// becomes true so the default back handling in super is not run.
			case KeyEvent.KEYCODE_BACK:
				Intent intent = getIntent();
				intent.putExtra("content", "");
				this.setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();
				ret = true;
				break;
			}
		}
		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void changeTeachingYear(final String value) {
		// The progress dialog is closed in both onOk and onFail.
		DialogUtil.showProgressDialog(ChangeTeachingYearActivity.this);
		RequestParams params = new RequestParams();
		params.put("key", "teachingYear");
		params.put("value", value);
		// The value sent has any trailing "年" already stripped, so the caller receiving "content"
		// gets just the digits.
		HttpUtil.startHttp(app, "https://app.example/app/teacher/update", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						DialogUtil.dismissDialog();
						// Only code "0" finishes with the new value. "-999" opens LoginActivity
						// while leaving this screen open, and any other code only shows the
						// server's msg so the user can edit and retry.
						if (code.equals("0")) {
							showToast(msg);
							Intent intent = getIntent();
							intent.putExtra("content", value);
							setResult(RESULT_OK, intent);
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent loginMainIntent = new Intent(
									getApplicationContext(),
									LoginActivity.class);
							startActivity(loginMainIntent);
						} else
							showToast(msg);
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						// A failed request leaves the screen open with the input intact.
						showToast("网络连接失败");
					}
				});
	}
}
