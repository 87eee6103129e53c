/*
 * Second registration step: takes the phone number passed in the "phone" extra, checks the typed
 * password and the agreement flag, and posts phone, password and role to the register endpoint.
 * initView reads the extra and wires the clicks. onClick toggles the flag, opens the agreement
 * screen, validates and calls register, or closes the screen. The string field state holds the
 * agreement choice shared by onClick, onResume and the submit check. HuanXinRegister creates an
 * account on the chat server from a worker thread.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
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

public class Register2Activity extends UIFragmentActivity implements View.OnClickListener {
	private Button left_button;
	private ImageView iv_agreeornot;
	private TextView tv_deal;
	private TextView title_textView;
	private EditText register2_edit_pwd;
	private LinearLayout register2_linear_next;
	/**
	 * Set to "0" in initView, so every new screen begins unchecked; a value other than "0" or "1"
	 * would match no branch in onClick or onResume.
	 */
	private String state;
	// "0"不选中 ；"1"选中
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.register2);
		initView();
	}

	// 初始化View
	public void initView() {
		state = "0";
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
		}
		iv_agreeornot = (ImageView) findViewById(R.id.iv_agreeornot);
		tv_deal = (TextView) findViewById(R.id.tv_deal);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("注册");
		left_button = (Button) findViewById(R.id.left_button);
		register2_edit_pwd = (EditText) findViewById(R.id.register2_edit_pwd);
		register2_linear_next = (LinearLayout) findViewById(R.id.register2_linear_next);
		left_button.setOnClickListener(this);
		register2_linear_next.setOnClickListener(this);
		iv_agreeornot.setOnClickListener(this);
		tv_deal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_agreeornot:
			if ("0".equals(state)) {
				state = "1";
				iv_agreeornot.setBackgroundResource(R.drawable.agree);
			} else if ("1".equals(state)) {
				state = "0";
				iv_agreeornot.setBackgroundResource(R.drawable.disagree);
			}
			break;
		case R.id.tv_deal:
			Intent deal = new Intent(this, DealActivity.class);
			startActivity(deal);
			break;
		case R.id.register2_linear_next:
			hideSoftInput();
			// Checks stop at the first failure, each with its own toast: network, empty, length,
			// letter-digit mix, emoji, a second pattern check, and last the agreement flag, so
			// register runs only when all of them pass.
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			String pwd = register2_edit_pwd.getText().toString().trim();
			if (StringUtils.isEmpty(pwd)) {
				ToastUtil.show("密码不能为空");
				break;
			}
			 // Length counts the trimmed text: "abc12" (5 characters) or any 13-character entry is
			 // refused, while "abc123" passes this step.
			 if (pwd.length() < 6 ||pwd.length() > 12) {
				 ToastUtil.show("请输入6-12位的密码");
				 break;
			 }
			 if (!StringUtils.pswContainsString(pwd)) {
				 ToastUtil.show("密码必须是字母+数字组合");
				 break;
			 }
			if (StringUtils.containsEmoji(pwd)) {
				showToast("请不要输入特殊字符");
				break;
			}
			if (!StringUtils.ispwd(pwd)) {
				showToast("密码请输入字母和数字组合");
				break;
			}
			if ("0".equals(state)) {
				showToast("请阅读用户服务协议并同意");
				break;
			}
			register(pwd);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the icon from state on each resume, so it matches the flag when the user returns
		// from the agreement screen.
		if ("0".equals(state)) {
			iv_agreeornot.setBackgroundResource(R.drawable.disagree);
		} else if ("1".equals(state)) {
			iv_agreeornot.setBackgroundResource(R.drawable.agree);
		}
	}
	/**
	 * 注册请求方法
	 * @param pwd 用户输入的密码
	 */
	public void register(final String pwd) {
		// The progress dialog shown here is dismissed on every path of the callback; role always
		// goes out as "2".
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("pwd", pwd);
		params.put("role", "2");
		HttpUtil.startHttp(app, "https://app-server.example/app/register/register", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						// optString gives "" for a missing key, so a reply without code falls to
						// the last branch and shows msg.
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						DialogUtil.dismissDialog();
						// Code "0" shows the server message and closes this screen; "-999" opens
						// LoginActivity and leaves this one open.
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
					}
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	/**
	 * 环信注册
	 */
	public void HuanXinRegister(final String username, final String pwd) {
		// On success the dialog is dismissed and LoginActivity opens with the slide animation; any
		// exception only dismisses the dialog, with no message to the user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					/* 此方法在发送网络请求，要放在子线程里执行 */
					EMChatManager.getInstance().createAccountOnServer(username,
							pwd);
					DialogUtil.dismissDialog();
					Intent intent = new Intent(Register2Activity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);
				} catch (final Exception e) {
					DialogUtil.dismissDialog();
				}
			}
		}).start();
	}

}
