/*
 * Lets a user change the password: it checks the current password, the new one and its repeat,
 * then posts the current and new password to the update endpoint. onClick runs the checks and
 * calls updataPwd, which shows a progress dialog and handles the reply.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.bralevo.shop.mobile.teacher.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class SetUpdatePwdActivity extends UIFragmentActivity implements View.OnClickListener{
	private Button left_button;
	private TextView title_text;
	private LinearLayout update_pwd_submit;
	private EditText et_pwd,et_newpwd,et_newpwd2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_set_update_pwd);
		initView();
	}
	//初始化View
	public void initView(){
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button=(Button)findViewById(R.id.left_button);
		title_text.setText("修改密码");
		update_pwd_submit=(LinearLayout)findViewById(R.id.update_pwd_submit);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_newpwd = (EditText)findViewById(R.id.et_newpwd);
		et_newpwd2 = (EditText)findViewById(R.id.et_newpwd2);
		left_button.setOnClickListener(this);
		update_pwd_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pwd_submit:
			// Checks stop at the first failure: network, the three fields non-empty, 6–12
			// characters for current and new, a letter-digit mix for the new one, the two new
			// entries equal, then no emoji in current or new.
			if(!CommonUtils.isNetWorkConnected(this)){
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			String pwd = et_pwd.getText().toString().trim();
			String newPwd = et_newpwd.getText().toString().trim();
			String newPwd2 = et_newpwd2.getText().toString().trim();
			if(StringUtils.isEmpty(pwd)){
				ToastUtil.showMsg(SetUpdatePwdActivity.this, R.string.update_pwd);		
				break;
			}
			if(StringUtils.isEmpty(newPwd)){
				ToastUtil.showMsg(SetUpdatePwdActivity.this, R.string.update_new_pwd);		
				break;
			}
			if(StringUtils.isEmpty(newPwd2)){
				ToastUtil.showMsg(SetUpdatePwdActivity.this, R.string.update_new_pwd_again);		
				break;
			}
			 if (pwd.length() < 6 ||pwd.length() > 12) {
				 showToast("请输入6-12位的密码");	
				 break;
			 }
			 // The repeated entry needs no length check of its own, since the equality test below
			 // rejects any repeat that differs from this one, e.g. "abc123" against "abc1234".
			 if (newPwd.length() < 6 ||newPwd.length() > 12) {
				 showToast("请输入6-12位的密码");	
				 break;
			 }
			 if (!StringUtils.pswContainsString(newPwd)) {
				 showToast("密码必须是字母+数字组合");	
				 break;
			 }
			// Both values are trimmed, so "abc123 " and "abc123" count as equal here.
			if(!StringUtils.isEmpty(newPwd)
					&& !StringUtils.isEmpty(newPwd2)
					&& !newPwd.equals(newPwd2)){
				ToastUtil.showMsg(SetUpdatePwdActivity.this, R.string.update_new_pwd_fail);
				break;
			}
				if (StringUtils.containsEmoji(pwd)) {
					showToast("请不要输入特殊字符");
					break;
				}
				if (StringUtils.containsEmoji(newPwd)) {
					showToast("请不要输入特殊字符");
					break;
				}
			updataPwd(pwd,newPwd);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}
	//修改密码
	private void updataPwd(String pwd,String newPwd){
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("pwd", pwd);
		// Only the current and new passwords are sent; the repeat stays local.
		params.put("newpwd", newPwd);
		HttpUtil.startHttp(app, "https://app-server.example/app/register/updatePWD", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Code "0" shows msg and closes the screen, and "-999" opens
						// LoginActivity. Anything else, including a missing code read as "" by
						// optString, shows msg.
						if (code.equals("0")) {
							showToast(msg);
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent login = new Intent(
									getApplicationContext(), LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
						// The dialog is dismissed after the reply is handled, on every branch of
						// onOk.
						DialogUtil.dismissDialog();
					}

					public void onFail() {
						DialogUtil.dismissDialog();

					}
				});
	}
}
