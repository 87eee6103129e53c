/*
 * Lets a teacher edit the graduate-school entry of their profile and returns it to the calling
 * screen. The edit field is prefilled from the "content" extra, and onClick validates the trimmed
 * text before submit posts it under the key "graduateSchool". Only a successful save writes the
 * new text into "content" and closes the screen. The back arrow and the back key both return
 * RESULT_OK with "" in "content".
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil.HttpCallBack;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ChangeSchoolActivity extends UIFragmentActivity implements OnClickListener{
	/**
	 * left_button cancels the edit. rightbutton is the title-bar button shown as done, and it
	 * triggers validation and the upload.
	 */
	private Button	 left_button,rightbutton;
	private TextView title_text;
	private EditText change_school_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_school);
		initView();
	}
	private void initView() {
		title_text =(TextView) findViewById(R.id.title_textView);
		left_button =(Button) findViewById(R.id.left_button);
		title_text.setText("修改毕业院校");
		rightbutton =(Button) findViewById(R.id.title_right_btn);
		rightbutton.setText("完成");
		rightbutton.setVisibility(View.VISIBLE);
		rightbutton.setOnClickListener(this);
		change_school_edit=(EditText) findViewById(R.id.change_school_edit);
		left_button.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Prefill happens only if the caller supplied "content". Without it the field keeps the
		// layout's initial text.
		if(extras!=null&&extras.containsKey("content")){
			change_school_edit.setText(extras.getString("content"));
			StringUtils.setSelectionEnd(extras.getString("content"), change_school_edit);
		}
	}

	@Override
	public void onClick(View v) {
		// getIntent is reused as the result intent, so the caller receives its original extras
		// plus the replaced "content".
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.left_button:
			// A cancel is still reported as RESULT_OK. The empty "content" is what tells it apart
			// from a save.
			intent.putExtra("content", "");
			setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn:
			// Trimming happens before the empty and emoji checks, so surrounding spaces are never
			// sent or returned.
			String content = change_school_edit.getText().toString().trim();
			if(StringUtils.isEmpty(content)){
				showToast("请输入毕业院校");
				return;
			}
			if(StringUtils.containsEmoji(content)){
				showToast("请不要输入特殊字符");
				return;
			}
			// The result is returned and the screen closed once the server has saved the text.
			submit(content);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's press is handled here, and returning true consumes it. Every other
		// key event goes to the default handling.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = getIntent();
			intent.putExtra("content", "");
			setResult(RESULT_OK, intent);
			AppManager.getAppManager().finishActivity();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	private void submit(final String content) {
		// The dialog shown here is dismissed at the start of both callbacks, so it never outlives
		// the request.
		DialogUtil.showProgressDialog(ChangeSchoolActivity.this);
		RequestParams params = new RequestParams();
		// The server is told which profile field to change through "key" and gets the new text in
		// "value".
		params.put("key", "graduateSchool");
		params.put("value", content);
		HttpUtil.startHttp(app, "https://api.example/app/teacher/update",params, new HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// "0" and any other code except "-999" show the server's msg; "-999" opens the
				// login screen. A missing code reads as "" and shows msg. Only "0" closes the screen.
				DialogUtil.dismissDialog();
				if(code.equals("0")){
					showToast(msg);
					Intent intent = getIntent();
					// content is captured as final so the result carries exactly the submitted
					// text.
					intent.putExtra("content", content);
					setResult(RESULT_OK, intent);
					AppManager.getAppManager().finishActivity();
				}else if(code.equals("-999")){
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}else{
					showToast(msg);
				}
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				// After a failed connection the screen and its text stay as they were, so done can
				// simply be tapped again.
				showToast("网络连接失败");
			}
		});
	}

}
