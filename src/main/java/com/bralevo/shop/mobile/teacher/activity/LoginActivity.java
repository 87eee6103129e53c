/*
 * Prefills phone and password from the "UserInfo" preferences, checks that both are non-empty, and
 * posts them through HttpUtil while a progress dialog shows. On code "0" it parses the data object
 * into the app's LoginUser and Address, saves the credentials and the user's id and name, then
 * opens MainActivity and finishes. Any other code shows the server's msg. The register and
 * forgot-password buttons open their screens with a slide-in animation.
 */
package com.bralevo.shop.mobile.teacher.activity;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.Address;
import com.bralevo.shop.mobile.teacher.model.LoginUser;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

/**
 * 登录界面
 */
public class LoginActivity extends UIFragmentActivity implements View.OnClickListener {
	private EditText login_edit_phone;
	private EditText login_edit_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_login);
		login_edit_phone = (EditText) findViewById(R.id.login_edit_phone);
		login_edit_pwd = (EditText) findViewById(R.id.login_edit_pwd);
		// The same file is written after a successful login; on first run both fields stay empty.
		SharedPreferences sp = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
		login_edit_phone.setText(sp.getString("phone", ""));
		login_edit_pwd.setText(sp.getString("pwd", ""));
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String phone = login_edit_phone.getText().toString().trim();
			String pwd = login_edit_pwd.getText().toString().trim();
			// Phone is checked before password, so only one toast shows at a time.
			if (StringUtils.isEmpty(phone)) {
				showToast(getString(R.string.input_phone));
				break;
			}
			if (StringUtils.isEmpty(pwd)) {
				showToast("请输入密码");
				break;
			}
			login(phone, pwd);
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.login_forget_pwd:
			startActivity(new Intent(this, ForgetPwd1Activity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	private void login(final String phone, final String pwd) {
		// onOk and onFail both dismiss this dialog before doing anything else.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("pwd", pwd);
		// app is inherited from UIFragmentActivity and receives the LoginUser and Address set
		// below.
		HttpUtil.startHttp(app, "https://login.teacher.example/app/user/login", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				DialogUtil.dismissDialog();
				// optString returns "" for a missing code, and that counts as failure just like
				// any code other than "0".
				String code = obj.optString("code");
				if (code.equals("0")) {
					try {
						// optString gives an object's JSON text, so data is parsed again whether
						// it arrives as a nested object or as a JSON string. A parse error goes to
						// the catch: a toast, and the user stays on this screen.
						JSONObject user = new JSONObject(obj.optString("data"));
						app.setLoginUser(new LoginUser(user.optString("id"), user.optString("avatar"), user.optString("name"),
								user.optString("phone"), user.optString("registerPhone"), user.optString("ruankuID")));
						String address = user.optString("teachingAddress");
						// With no teaching address the Address is "". Otherwise the parts are
						// joined with no separators, so "P", "C", "D" and "street" give
						// "PCDstreet".
						app.setAddress(new Address(StringUtils.isEmpty(address) ? "" : user.optString("provinceStr")
								+ user.optString("cityStr") + user.optString("districtStr") + address));
						// Credentials are saved only after the user data has parsed.
						getSharedPreferences("UserInfo", Activity.MODE_PRIVATE).edit()
								.putString("phone", phone).putString("pwd", pwd).commit();
						// Uses the same id and name keys that SharedUtils.showClassShare writes
						// into "TIME".
						getSharedPreferences("TIME", Activity.MODE_PRIVATE).edit()
								.putString("id", user.optString("id")).putString("name", user.optString("name")).commit();
					} catch (Exception e) {
						showToast("登录失败");
						return;
					}
					// Only reached when parsing succeeded, since the catch returns. MainActivity
					// reads the LoginUser and Address set above.
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					AppManager.getAppManager().finishActivity();
				} else {
					showToast(obj.optString("msg"));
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
