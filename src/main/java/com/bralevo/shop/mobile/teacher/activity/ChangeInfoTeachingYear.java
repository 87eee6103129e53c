/*
 * Edit screen for a teacher's teaching years. The finish button checks the network and that the
 * trimmed input is not empty, then changeTeachingYear posts it under the key "teachingYear" to the
 * update endpoint. The response "code" is handled as in the other edit screens: "0" shows the
 * message and closes, "-999" opens LoginActivity, and anything else shows the message.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class ChangeInfoTeachingYear extends UIFragmentActivity implements View.OnClickListener{

	private TextView title_text;
	private Button left_button;
	private Button rightButton;
	private EditText changeInfo_edit_teachingYear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_teaching_info);
		initView();
	}
	
	
	private void initView(){
		title_text = (TextView)findViewById(R.id.title_textView);
		left_button = (Button)findViewById(R.id.left_button);
		// Fixed title; unlike ChangeInfoActivity, this screen takes no extras and has no other
		// mode.
		title_text.setText("修改教龄");
		
		rightButton = (Button)findViewById(R.id.title_bar_btn_finish);
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		
		changeInfo_edit_teachingYear = (EditText)findViewById(R.id.changeInfo_edit_teachingYear);
		rightButton.setOnClickListener(this);
		left_button.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_button:{
				AppManager.getAppManager().finishActivity();
				break;
			}
			case R.id.title_bar_btn_finish:{
				// The network check runs first, so an offline tap never reaches input validation
				// or the request.
				if(!CommonUtils.isNetWorkConnected(this)){
					Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
					break;
				}
				// Trimmed, so input of only spaces is rejected as empty.
				String content = changeInfo_edit_teachingYear.getText().toString().trim();
				if(StringUtils.isEmpty(content)){
					showToast("输入框不能为空");
					break;
				}else {
					changeTeachingYear(content);
				}
				break;
			}
			default: break;
		}
		
	}

	
	//教龄
	private void changeTeachingYear(String content){
		// The progress dialog is cleared in both callbacks.
		DialogUtil.showProgressDialog(ChangeInfoTeachingYear.this);
			
		RequestParams params = new RequestParams();
		params.put("key", "teachingYear");
		// The value is sent as the trimmed text; nothing here checks that it is a number.
		params.put("value", content);
		
		HttpUtil.startHttp(app, "https://api.teacher-app.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				DialogUtil.dismissDialog();
				if(code.equals("0")){
					showToast(msg);
					AppManager.getAppManager().finishActivity();
				}else if(code.equals("-999")){
					Intent login = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(login);
					
				}else{
					showToast(msg);
					
				}
			
			}
			@Override
			public void onFail() {
				// A failed request only clears the dialog; the screen and its input stay for a
				// retry.
				DialogUtil.dismissDialog();
			}
		});
	}

}
