/*
 * Serves as one edit screen for several teacher profile fields, picked by the string extra "type"
 * on the launching intent. initView reads that extra once to set the title, and onClick reads it
 * again from the stored bundle to choose which change method to call. Each change method shows a
 * progress dialog and posts the field's server key with the trimmed text to the same update
 * endpoint through HttpUtil. In the callback it dismisses the dialog and acts on the response
 * "code": "0" shows the message and closes the screen, "-999" opens LoginActivity, and any other
 * value shows the message.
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

/**
 * 修改个人信息页
 */
public class ChangeInfoActivity extends UIFragmentActivity implements View.OnClickListener{

	private TextView title_text;
	private Button left_button;
	private Button rightButton;
	private EditText changeInfo_edit;
	/**
	 * Extras of the launching intent, stored in initView so that onClick can read the same "type"
	 * value; it is null when the intent carries no extras.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_name);
		initView();
	}
	
	
	private void initView(){
		title_text = (TextView)findViewById(R.id.title_textView);
		left_button = (Button)findViewById(R.id.left_button);
		rightButton = (Button)findViewById(R.id.title_bar_btn_finish);
		// This default title stays when there is no "type" extra, or when its value matches none
		// of the branches below, such as "0x105", which onClick still handles as the subject
		// field.
		title_text.setText("修改教龄");
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		
		rightButton.setOnClickListener(this);
		left_button.setOnClickListener(this);
		
		changeInfo_edit = (EditText)findViewById(R.id.changeInfo_edit);
		
		bundle = getIntent().getExtras();
		// The type codes are plain strings compared with equals, not parsed numbers. The checks
		// are separate ifs, but a single value can match at most one of them.
		if(bundle != null && bundle.containsKey("type")){
			
			if(bundle.getString("type").equals("0x100")){//姓名
				title_text.setText("修改姓名");
			}
			if(bundle.getString("type").equals("0x102")){//学院
				title_text.setText("修改毕业院校");
			}
			if(bundle.getString("type").equals("0x103")){//专业
				title_text.setText("修改专业");
			}
			if(bundle.getString("type").equals("0x106")){//教学理念
				title_text.setText("修改教学理念");
			}
			if(bundle.getString("type").equals("0x107")){//教学特点
				title_text.setText("修改教学特点");
			}
			if(bundle.getString("type").equals("0x108")){//简介
				title_text.setText("修改简介");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_button:{
				AppManager.getAppManager().finishActivity();
				break;
			}
			case R.id.title_bar_btn_finish:{
				// Connectivity is checked before the input, so an offline tap shows only the
				// network toast and sends no request.
				if(!CommonUtils.isNetWorkConnected(this)){
					Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
					break;
				}
				// Trimming makes input of only spaces count as empty, so it is rejected below.
				String content = changeInfo_edit.getText().toString().trim();
				if(StringUtils.isEmpty(content)){
					showToast("输入框不能为空");
					break;
				}else {
					
					// Dispatch uses the same type string as initView. A value that matches none of
					// these branches sends nothing and closes nothing.
					if(bundle.getString("type").equals("0x100")){//姓名
						changeName(content);
					}
					if(bundle.getString("type").equals("0x102")){//学院
						changeSchool(content);
					}
					if(bundle.getString("type").equals("0x103")){//专业
						changeMajor(content);
					}
					if(bundle.getString("type").equals("0x105")){//学科
						changeSubject(content);
					}
					if(bundle.getString("type").equals("0x106")){//教学理念
						changeLiNian(content);
					}
					if(bundle.getString("type").equals("0x107")){//教学特点
						changeTeDian(content);
					}
					if(bundle.getString("type").equals("0x108")){//简介
						changeJianJie(content);
					}
					
					
				}
				break;
			}
			default: break;
		}
		
	}

	
	//姓名
	private void changeName(String content){
		// Each change method below follows this same flow and differs only in the key it posts.
		// The dialog shown here is dismissed in both onOk and onFail, so either callback clears
		// it.
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// The endpoint takes one field per request, named by "key", with the new text in "value".
		params.put("key", "name");
		params.put("value", content);
		
		HttpUtil.startHttp(app, "https://api.teacher-app.example/app/teacher/update", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				// Dismissed before branching, so the dialog closes whatever code comes back.
				DialogUtil.dismissDialog();
				// optString gives an empty string when "code" is missing, which falls through to
				// the last branch and shows whatever "msg" holds.
				if(code.equals("0")){
					showToast(msg);
					AppManager.getAppManager().finishActivity();
				}else if(code.equals("-999")){
					// Session handling for "-999": LoginActivity is started on top while this
					// screen stays open underneath.
					Intent login = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(login);
					
				}else{
					showToast(msg);
					
				}
			
			}
			@Override
			public void onFail() {
				// A failed request only clears the dialog and shows no message, so the screen
				// stays open with the typed text for another try.
				DialogUtil.dismissDialog();
			}
		});
	}
	
	//学院
	private void changeSchool(String content){
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// Same flow as changeName, with the server key "graduateSchool".
		params.put("key", "graduateSchool");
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
				DialogUtil.dismissDialog();
			}
		});
	}
	
	//专业
	private void changeMajor( String content){
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// Same flow as changeName, with the server key "major".
		params.put("key", "major");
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
				DialogUtil.dismissDialog();
			}
		});
	}

	//学科
	private void changeSubject( String content){
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// Reached only for type "0x105", which initView gives no title of its own, so this screen
		// still shows the default title.
		params.put("key", "subject");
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
				DialogUtil.dismissDialog();
			}
		});
	}
	
	//理念
	private void changeLiNian( String content){
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// Same flow as changeName, with the server key "teachingConcept".
		params.put("key", "teachingConcept");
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
				DialogUtil.dismissDialog();
			}
		});
	}
	
	
	//特点
	private void changeTeDian(String content){
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// Same flow as changeName, with the server key "teachingCharacter".
		params.put("key", "teachingCharacter");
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
				DialogUtil.dismissDialog();
			}
		});
	}
	
	//简介
	private void changeJianJie(String content){
		DialogUtil.showProgressDialog(ChangeInfoActivity.this);
			
		RequestParams params = new RequestParams();
		// Same flow as changeName, with the server key "introduction".
		params.put("key", "introduction");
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
				DialogUtil.dismissDialog();
			}
		});
	}

}
