/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server to
 * send a verification code, then submits that code for checking before moving on to
 * ForgetPwd2Activity with the number. A java.util.Timer posts to a Handler once a second, and the
 * Handler counts `time` down, keeping the code button disabled until the value drops below zero.
 * needCode blocks the Next button until a code request succeeds. On destroy, the remaining time
 * and the current wall-clock instant are stored in the static TimeUtils.map. initView reads and
 * clears that map, so a reopened screen resumes the countdown.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.bralevo.shop.mobile.teacher.utils.TimeUtils;
import com.bralevo.shop.mobile.teacher.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
 * 忘记密码
 * 
 */
public class ForgetPwd1Activity extends UIFragmentActivity implements
		View.OnClickListener {
	private Button left_button;
	private TextView title_textView;
	private EditText forgetPwd_edit_code;
	private EditText forgetPwd_edit_mobile;
	private LinearLayout forgetPwd_linear_code;
	private LinearLayout forgetPwd_linear_next;
	private TextView forgetPwd_text_code;
	/**
	 * Stays true until a code request returns code "0". While it is true, Next only shows a toast
	 * asking the user to get a code.
	 */
	private boolean needCode = true;// 是否还需先获取验证码，需要为true

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Remaining countdown in milliseconds. The handler lowers it by 1000 on each tick, and a value
	 * below zero ends the countdown.
	 */
	private long time;
	private long countdownLength = 60000;
	private String textafter = "秒后重新获取";
	private String textbefore = "点击获取验证码";
	/**
	 * Keys in the static TimeUtils.map: TIME holds the remaining countdown and CTIME the
	 * System.currentTimeMillis() taken when onDestroy ran.
	 */
	private final String TIME = "time";
	private final String CTIME = "ctime";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_forget_pwd1);
		initView();
	}

	// 初始化控件
	public void initView() {
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("忘记密码");
		left_button = (Button) findViewById(R.id.left_button);
		forgetPwd_edit_mobile = (EditText) findViewById(R.id.forgetPwd_edit_mobile);
		forgetPwd_edit_code = (EditText) findViewById(R.id.forgetPwd_edit_code);
		forgetPwd_text_code = (TextView) findViewById(R.id.forgetPwd_text_code);
		forgetPwd_linear_code = (LinearLayout) findViewById(R.id.forgetPwd_linear_code);
		forgetPwd_linear_next = (LinearLayout) findViewById(R.id.forgetPwd_linear_next);
		forgetPwd_linear_next.setOnClickListener(this);
		forgetPwd_linear_code.setOnClickListener(this);
		left_button.setOnClickListener(this);

		// Resumes a countdown left by an earlier instance. rTime is the time elapsed since
		// onDestroy minus the time that was left then. For example, 30000 ms left and 10000 ms
		// elapsed gives -20000, so the countdown restarts at 20000 ms with the code button
		// disabled. The map is cleared so the saved values are used only once.
		if (TimeUtils.map != null) {
			if (TimeUtils.map.size() > 0) {
				long rTime = System.currentTimeMillis()
						- TimeUtils.map.get(CTIME) - TimeUtils.map.get(TIME);
				TimeUtils.map.clear();
				if (rTime <= 0) {
					initTimer();
					time = Math.abs(rTime);
					timer.schedule(timerTask, 0, 1000);
					forgetPwd_text_code.setText(rTime + textafter);
					forgetPwd_linear_code.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.forgetPwd_linear_code:
			// Validation runs only when a network is available. An empty number and an invalid
			// number show the same input_phone toast.
			if (HttpUtil.netState(this)) {
				String phone = forgetPwd_edit_mobile.getText().toString()
						.trim();
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_phone));

				} else if (!StringUtils.isPhone(phone)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_phone));
				} else {// 获取验证码
					hideSoftInput();
					getCode(phone);
				}
			} else {
				ToastUtil.MyToast(ForgetPwd1Activity.this,
						R.string.internet_fail);
			}
			break;
		case R.id.forgetPwd_linear_next:
			{
				hideSoftInput();
				String phone = forgetPwd_edit_mobile.getText().toString()
						.trim();
				String code = forgetPwd_edit_code.getText().toString().trim();
				if (StringUtils.isEmpty(phone)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_phone));
				} else if (!StringUtils.isPhone(phone)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_phone));
				} else if (needCode) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.toget_code));
				} else if (StringUtils.isEmpty(code)) {
					ToastUtil.MyToast(ForgetPwd1Activity.this,
							getString(R.string.input_code));
				} else {
					CheckCode(phone, code);
				}

			}
			break;
		}
	}
	/**
	 * 获取验证码
	 * @param phone
	 */
	public void getCode(final String phone) {
		DialogUtil.showProgressDialog(ForgetPwd1Activity.this);// 显示进度条
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		String url = "https://api.example/app/register/getCodeforBackPWD";// 忘记密码验证码接口
		// onOk branches on the "code" field: "0" starts the 60 s countdown and unlocks Next,
		// "-999" opens LoginActivity, and any other value shows the server's "msg". onFail only
		// closes the progress dialog.
		HttpUtil.startHttp(app, url, params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				DialogUtil.dismissDialog();
				if (code.equals("0")) {
					initTimer();
					forgetPwd_text_code.setText(time / 1000 + textafter);
					forgetPwd_linear_code.setEnabled(false);
					// A delay of 0 makes the first tick fire at once, then once every 1000 ms. The
					// code row stays disabled while counting, so a click cannot start a second
					// timer.
					timer.schedule(timerTask, 0, 1000);
					needCode = false;
					Toast.makeText(ForgetPwd1Activity.this,
							"验证码已发送至" + phone, Toast.LENGTH_SHORT).show();
				} else if(code.equals("-999")) {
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
	/**
	 * 判断验证码是否正确
	 * @param phone
	 * @param code
	 */
	private void CheckCode(final String phone, String code) {
		DialogUtil.showProgressDialog(ForgetPwd1Activity.this);
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("code", code);
		// On code "0" the number goes into the extras under "phone", the key ForgetPwd2Activity
		// reads, and finishing is handed to AppManager. Codes "-999" and others are handled as in
		// getCode.
		HttpUtil.startHttp(app, "https://api.example/app/register/checkCaptcha", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				DialogUtil.dismissDialog();
				String code = obj.optString("code");
				if (code.equals("0")) {
					Intent intent = new Intent(ForgetPwd1Activity.this,
							ForgetPwd2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);

					AppManager.getAppManager().finishActivity();

				} else if(code.equals("-999")) {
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
	/**
	 * 初始化计时器
	 */
	private void initTimer() {
		// A new Timer and TimerTask are made each time because java.util.Timer will not schedule a
		// task that was already scheduled or cancelled, nor use a cancelled Timer.
		time = countdownLength;
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// This runs on the Timer's background thread, so it only posts a message. The
				// handler updates the views on the thread that created it.
				handler.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * 停止计时
	 */
	private void clearTimer() {
		// Each field is null-checked and then cleared, so this can be called when no timer exists,
		// and initTimer always starts from new objects.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Shows the whole seconds left, then subtracts one second. From 60000 it shows 60, 59, …
		// 0. After showing 0, time becomes -1000, which re-enables the button, restores textbefore
		// and stops the timer, about 61 ticks in all.
		public void handleMessage(android.os.Message msg) {

			forgetPwd_text_code.setText(time / 1000 + textafter);
			time = time - 1000;
			if (time < 0) {
				forgetPwd_linear_code.setEnabled(true);
				forgetPwd_text_code.setText(textbefore);
				clearTimer();
			}
		};
	};

	public void setTextAfter(String textAfter) {
		this.textafter = textAfter;
	}

	/**
	 * Sets the view immediately, so initView must already have run. Returns this so calls can be
	 * chained.
	 */
	public ForgetPwd1Activity setTextBefore(String textBefore) {
		this.textbefore = textBefore;
		this.forgetPwd_text_code.setText(textbefore);
		return this;
	}

	@Override
	public void onDestroy() {
		// Saves the remaining time and the current instant for the next instance's initView, then
		// cancels the timer so no new ticks are scheduled.
		if(TimeUtils.map == null){
			TimeUtils.map = new HashMap<String, Long>();
		}
		TimeUtils.map.put(TIME, time);
		TimeUtils.map.put(CTIME, System.currentTimeMillis());
		clearTimer();
		super.onDestroy();
	}
	
}
