/*
 * Settings screen that shows the app version and sends each tapped row to its own screen, or to
 * sign-out. Sign-out runs only when the network is up. It starts the server logout request, then
 * the chat logout through MyApplication, then records the analytics sign-off. None of these waits
 * for another. Only a successful chat logout clears the saved password, opens LoginActivity and
 * closes this screen through AppManager.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class MeSettingActivity extends UIFragmentActivity implements View.OnClickListener{
	private TextView title_text;
	private Button left_button;
	private TextView set_tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the same AppManager whose finishActivity() the back button and the logout
		// callback call later.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_me_setting);
		initView();
	}
	
	public void initView(){
		title_text = (TextView) findViewById(R.id.title_textView);
		title_text.setText("设置");
		left_button = (Button) findViewById(R.id.left_button);
		//当前版本
		set_tv_version = (TextView) findViewById(R.id.set_tv_version);
		// The label is "V" followed by getVersion(), so a version string of 1.2 shows as V1.2.
		set_tv_version.setText("V"+getVersion());
		findViewById(R.id.set_version).setOnClickListener(this);
		//关于
		findViewById(R.id.set_about).setOnClickListener(this);
		//修改登录密码
		findViewById(R.id.set_relative_update_pwd).setOnClickListener(this);
		//意见反馈
		findViewById(R.id.setting_yijianfankui).setOnClickListener(this);
		//退出当前账号
		findViewById(R.id.set_exit_login).setOnClickListener(this);
		//返回按钮
		left_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_relative_update_pwd:
			// 修改登录密码
			Intent intent = new Intent(this, SetUpdatePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.setting_yijianfankui:
			//意见反馈
			Intent intent_yijian = new Intent(this, YiJianActivity.class);
			startActivity(intent_yijian);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.set_about:
			Intent intent_about = new Intent(this, AboutActivity.class);
			startActivity(intent_about);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.set_version:
			//版本更新
			showToast("已是最新版本");
			break;
		case R.id.set_exit_login:
			// When offline, only a toast is shown: neither logout runs and the user stays signed
			// in.
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			} else {
				// 退出当前账号
				logOutOfServer();
				// Called right after the server request is sent, without waiting for its reply, so
				// the server's answer never decides whether the chat logout runs.
				logout();
				// Recorded as soon as both logouts are started, whatever either of them returns.
				MobclickAgent.onProfileSignOff();
			}
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a request with no parameters and shows a progress dialog, which both onOk and onFail
	 * dismiss. Code 0 does nothing here because moving to the login screen is left to logout().
	 * Code -999 opens LoginActivity, and any other code shows the server's msg.
	 */
	private void logOutOfServer(){
		DialogUtil.showProgressDialog(this);
		RequestParams params=new RequestParams();
		HttpUtil.startHttp(app, "https://api.tutorapp.example/app/user/logOut",params,new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							//退出成功
						}else if(code.equals("-999")){
							// This screen is not finished here, so it stays in the back stack
							// under the login screen.
							Intent login = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
				DialogUtil.dismissDialog();
			}
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
		
	}
	
	// 退出环信登录并返回登录界面
	private void logout(){
		MyApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// runOnUiThread posts the work to the main thread, where the preference write,
				// activity start and transition then run.
				runOnUiThread(new Runnable() {
					public void run() {
						// 清空密码
						SharedPreferences mySharedPreferences= getSharedPreferences("UserInfo", Activity.MODE_PRIVATE); 
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						// Only the pwd key is overwritten, with an empty string; every other key
						// in UserInfo is kept.
						editor.putString("pwd", "");
						// commit() writes to disk before the login screen is opened.
						editor.commit();

						Intent intent = new Intent(MeSettingActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						AppManager.getAppManager()
								.finishActivity();
					}
				});
			}

			// Progress reports are ignored.
			@Override
			public void onProgress(int progress, String status) {

			}

			// On a chat logout error nothing happens, so the user stays on this screen even though
			// the server request and the analytics sign-off have already been sent.
			@Override
			public void onError(int code, String message) {

			}
		});
	}
	
}
