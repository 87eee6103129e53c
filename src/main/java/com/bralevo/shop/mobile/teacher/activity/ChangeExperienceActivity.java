/*
 * Edits the teacher's teaching-characteristics text and hands the result back to the activity that
 * started it. initView fills the editor from the optional "content" extra. The back key and the
 * left button both return RESULT_OK with an empty "content". The right button checks that the
 * trimmed text is non-empty and has no emoji, then submit sends it to the server and, only on
 * success, returns the text in "content". An empty "content" value, rather than the result code,
 * therefore marks a cancel.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 
 * 功能描述：:修改教学特点
 */
public class ChangeExperienceActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private Button left_button, rightbutton;
	private TextView title_text;
	private EditText change_experience_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_experience);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("修改教学特点");
		rightbutton = (Button) findViewById(R.id.title_right_btn);
		rightbutton.setText("完成");
		rightbutton.setVisibility(View.VISIBLE);
		rightbutton.setOnClickListener(this);

		change_experience_edit = (EditText) findViewById(R.id.change_experience_edit);
		left_button.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// The editor is prefilled only when the extra is present, and the cursor is moved to the
		// end of the prefilled text.
		if (bundle != null && bundle.containsKey("content")) {
			change_experience_edit.setText(bundle.getString("content"));
			// 设置光标在文本框的末尾
			StringUtils.setSelectionEnd(bundle.getString("content"),
					change_experience_edit);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = getIntent();
				intent.putExtra("content", "");
				setResult(Activity.RESULT_OK, intent);
				AppManager.getAppManager().finishActivity();
				return true;

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The launching intent is reused as the result intent, so any extras it carried are passed
		// back as well.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.left_button:
			intent.putExtra("content", "");
			setResult(Activity.RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn:
			// Trimming makes whitespace-only input count as empty, e.g. "   " triggers the prompt.
			String content = change_experience_edit.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				showToast("请输入教学特点");
			} else {
				if (StringUtils.containsEmoji(content)) {
					showToast("请不要输入特殊字符");
				} else {

					// The screen returns the new text and finishes once the server has saved it.
					submit(content);
				}

			}

			break;
		}
	}

	/**
	 * str is final so the callback can put it into the result once the server accepts it.
	 */
	private void submit(final String str) {
		DialogUtil.showProgressDialog(ChangeExperienceActivity.this);
		RequestParams params = new RequestParams();
		params.put("key", "teachingCharacter");
		params.put("value", str);
		HttpUtil.startHttp(app,
				"https://api.shop.example/app/teacher/update", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// The progress dialog is dismissed before branching, so every reply code
						// clears it.
						DialogUtil.dismissDialog();
						if (code.equals("0")) {
							showToast(msg);
							Intent intent = getIntent();
							intent.putExtra("content", str);
							setResult(Activity.RESULT_OK, intent);
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						showToast("网络连接失败");
					}
				});
	}

}
