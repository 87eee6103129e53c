/*
 * Second step of password recovery: takes the phone number passed under "phone" by
 * ForgetPwd1Activity, validates a new password typed twice, and sends the number and password to
 * the reset endpoint. onClick checks each input in turn and stops at the first failure with a
 * toast. Only when all checks pass does forgetPwd send the request, and a code "0" reply hands
 * finishing to AppManager.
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

public class ForgetPwd2Activity extends UIFragmentActivity implements View.OnClickListener {
	private Button left_button;
	private LinearLayout forgetPwd2_linear_next;
	private EditText forgetPwd2_edit_pwd;
	private EditText forgetPwd2_edit_pwd2;
	private TextView title_text;
	
	/**
	 * Set from the launching intent's extras. It stays null when the "phone" key is absent and is
	 * sent as "tel" unchanged.
	 */
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_forget_pwd2);
		initView();
	}

	private void initView() {
		Bundle bundle=getIntent().getExtras();
		if(bundle != null && bundle.containsKey("phone")){
			this.phone = bundle.getString("phone");
		}
		title_text=(TextView) findViewById(R.id.title_textView);
		left_button=(Button) findViewById(R.id.left_button);
		title_text.setText("找回密码");

		forgetPwd2_edit_pwd=(EditText) findViewById(R.id.forgetPwd2_edit_pwd);
		forgetPwd2_edit_pwd2=(EditText) findViewById(R.id.forgetPwd2_edit_pwd2);
		
		forgetPwd2_linear_next=(LinearLayout) findViewById(R.id.forgetPwd2_linear_next);
		forgetPwd2_linear_next.setOnClickListener(this);

		left_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetPwd2_linear_next:
			// The checks run in this order, and each failure returns early: network, empty first
			// field, empty second field, length of the first field, mismatch, emoji, then
			// StringUtils.ispwd.
			if(!CommonUtils.isNetWorkConnected(ForgetPwd2Activity.this)){
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			String pwd1 = forgetPwd2_edit_pwd.getText().toString().trim();
			String pwd2 = forgetPwd2_edit_pwd2.getText().toString().trim();
			if(StringUtils.isEmpty(pwd1)){		//密码为空
				ToastUtil.showMsg(this, R.string.input_pwd);
				return;
			} else if(StringUtils.isEmpty(pwd2)){	// 确认密码为空
				ToastUtil.showMsg(this, R.string.input_pwd_again);
				return;
			} else if(pwd1.length() < 6 || pwd1.length() > 12) {
				showToast("请输入6-12位的密码");
				return;
			}else if(!StringUtils.isEmpty(pwd1)&&
					!StringUtils.isEmpty(pwd2)&&
					!pwd1.equals(pwd2)){	//两次密码不同
				ToastUtil.showMsg(this, R.string.is_not_equals);
				return;
			} else if(StringUtils.containsEmoji(pwd1)) {
				showToast("请不要输入特殊字符");
				return ;
			} else if(!StringUtils.ispwd(pwd1)) {
				showToast("密码请输入字母和数字组合");
				return ;
			}
			forgetPwd(pwd1);//忘记密码
			
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		
		}
	}
	/**
	 * 忘记密码接口
	 * @param pwd1
	 */
	private void forgetPwd(String pwd1) {
		DialogUtil.showProgressDialog(ForgetPwd2Activity.this);//显示进度条
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("pwd", pwd1);
		String url = "https://api.example/app/register/reSet";//重置密码接口
		// onOk branches on "code": "0" shows the success toast and finishes through AppManager,
		// "-999" opens LoginActivity, and any other value shows the server's "msg". onFail only
		// closes the progress dialog.
		HttpUtil.startHttp(app, url, params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				DialogUtil.dismissDialog();
				String code = obj.optString("code");
				if (code.equals("0")) {
					ToastUtil.MyToast(ForgetPwd2Activity.this, getString(R.string.update_new_pwd_success));
					AppManager.getAppManager().finishActivity();
				} else if (code.equals("-999")) {
					// 应该重新登录界面
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					startActivity(intent);
				} else {
					String msg = obj.optString("msg");
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}

}
