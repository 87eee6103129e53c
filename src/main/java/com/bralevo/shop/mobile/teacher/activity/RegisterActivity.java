/*
 * First registration step: validates a phone number, asks the server to send a verification code,
 * and runs a resend countdown. Once the code checks out, it passes the phone to Register2Activity
 * and closes. The countdown is a java.util.Timer whose task posts to handler each second; handler
 * updates the label on the UI thread and calls clearTimer when time drops below zero. onDestroy
 * stores the remaining time and a timestamp in the static TimeUtils.map, and initView consumes
 * them so a reopened screen resumes the countdown. getcode blocks the next button until a code
 * request succeeds.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class RegisterActivity extends UIFragmentActivity implements
		View.OnClickListener{
	private Button left_button;
	private TextView title_textView,register_text_code;
	private EditText register_edit_mobile, register_edit_code;
	private LinearLayout register_linear_code, register_linear_next;
	/**
	 * Stays true until getCode gets code "0"; while it is true the next button shows a toast
	 * instead of checking the code.
	 */
	private boolean getcode = true;
	private TimerTask timerTask;
	private Timer timer;
	/**
	 * time is the countdown's remaining milliseconds; countdownLength is the full period, 60000 ms (60 s).
	 */
	private long time, countdownLength = 60000;
	/**
	 * textafter follows the seconds number in the countdown label, and textbefore is restored when
	 * the countdown ends; both can be replaced through the setters.
	 */
	private String textafter = "秒后重新获取", textbefore = "点击获取验证码";
	/**
	 * Keys for the saved remaining time and the moment of saving in TimeUtils.map.
	 */
	private final String TIME = "time", CTIME = "ctime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.register);
		initView();
	}

	// 初始化View
	public void initView() {
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("注册");
		left_button = (Button) findViewById(R.id.left_button);
		register_edit_mobile = (EditText) findViewById(R.id.register_edit_mobile);
		register_edit_code = (EditText) findViewById(R.id.register_edit_code);
		register_text_code = (TextView) findViewById(R.id.register_text_code);
		register_linear_code = (LinearLayout) findViewById(R.id.register_linear_code);
		register_linear_next = (LinearLayout) findViewById(R.id.register_linear_next);
		register_linear_next.setOnClickListener(this);
		register_linear_code.setOnClickListener(this);
		left_button.setOnClickListener(this);
		if (TimeUtils.map != null && TimeUtils.map.size() > 0) {
			// 已过时间减去剩余时间，不大于0说明倒计时仍未结束
			long pastEnd = System.currentTimeMillis()
					- TimeUtils.map.get(CTIME)
					- TimeUtils.map.get(TIME);
			// Cleared before the check, so saved values are used once, whether or not the
			// countdown resumes.
			TimeUtils.map.clear();
			// Example: saved with time 40000 at moment T and reopened at T+15000 gives pastEnd
			// 15000-40000 = -25000, so the countdown resumes at 25 s. Reopened at T+50000, it
			// gives 10000 > 0 and the button stays enabled.
			if (pastEnd <= 0) {
				// initTimer resets time to 60000, so the restored value must be written after it
				// and before the label is set.
				initTimer();
				time = Math.abs(pastEnd);
				timer.schedule(timerTask, 0, 1000);
				register_text_code
						.setText(time / 1000 + textafter);
				register_linear_code.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_linear_code:
			if (HttpUtil.netState(RegisterActivity.this)) {
				String phone = register_edit_mobile.getText().toString().trim();
				if (StringUtils.isEmpty(phone)) {
					showToast("请输入手机号");
					break;
				}
				if (!StringUtils.isPhone(phone)) {
					showToast("请输入正确的手机号");
					break;
				}
				hideSoftInput();
				getCode(phone);
			} else {
				ToastUtil.MyToast(RegisterActivity.this,
						R.string.internet_fail);
			}
			break;
		case R.id.register_linear_next:
			hideSoftInput();
			String phone = register_edit_mobile.getText().toString().trim();
			String code = register_edit_code.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.input_phone));
				break;
			}
			if (!StringUtils.isPhone(phone)) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.input_phone));
				break;
			}
			if (getcode == true) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.toget_code));
				break;
			}
			if (StringUtils.isEmpty(code)) {
				ToastUtil.MyToast(RegisterActivity.this,
						getString(R.string.input_code));
				break;
			}
			CheckCode(phone, code);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	// 调取发送验证码
	public void getCode(final String phone) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		HttpUtil.startHttp(app, "https://app-server.example/app/register/getCodeforRegister", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						DialogUtil.dismissDialog();
						if (code.equals("0")) {
							// On success the countdown starts from the full length: the label
							// shows 60, the code button is disabled, ticks begin at once and
							// repeat each second, and getcode is cleared to allow the next step.
							initTimer();
							register_text_code
									.setText(time / 1000 + textafter);
							register_linear_code.setEnabled(false);
							timer.schedule(timerTask, 0, 1000);
							getcode = false;
							Toast.makeText(RegisterActivity.this,
									"验证码已发送至" + phone, Toast.LENGTH_SHORT)
									.show();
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

	// 验证验证码
	private void CheckCode(String phone, String code) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("tel", phone);
		params.put("code", code);
		HttpUtil.startHttp(app, "https://app-server.example/app/register/checkCaptcha", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");

						DialogUtil.dismissDialog();
						if (code.equals("0")) {

							// The verified phone goes to Register2Activity as the "phone" extra,
							// and this screen finishes, so onDestroy saves the countdown state.
							Intent intent = new Intent(RegisterActivity.this,
									Register2Activity.class);
							Bundle bundle = new Bundle();
							bundle.putString("phone", phone);
							intent.putExtras(bundle); 
							startActivity(intent);
							overridePendingTransition(
									R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
							AppManager.getAppManager().finishActivity();

						} else if (code.equals("-999")) {
							Intent login = new Intent(
									getApplicationContext(), LoginActivity.class);
							startActivity(login);
						} else {
							String msg = obj.optString("msg");
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	// 处理当时间消息类型
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Each tick shows the current seconds, then takes 1000 ms off. From 60000 the label reads
		// 60, 59, … 0, and the tick after 0 sees -1000, re-enables the button, restores textbefore
		// and stops the timer.
		public void handleMessage(Message msg) {
			register_text_code.setText(time / 1000
					+ textafter);
			time -= 1000;
			if (time < 0) {				
				register_linear_code.setEnabled(true);
				register_text_code.setText(textbefore);
				clearTimer();
			}
		};
	};

	// 初始化定时器
	private void initTimer() {
		// A TimerTask can be scheduled only once and a cancelled Timer takes no more tasks, so
		// each countdown needs this fresh pair.
		time = countdownLength;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own thread, so it only posts a message and leaves view
				// changes to handler.
				handler.sendEmptyMessage(0x001);
			}
		};
	}

	// 清楚定时器
	private void clearTimer() {
		// The null checks let this run when no countdown was ever started, as onDestroy calls it
		// on every close.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	public void setTextAfter(String text) {
		this.textafter = text;
	}

	/**
	 * Writes the new text to the label at once and returns this for chaining; a new textafter only
	 * shows from the next tick.
	 */
	public RegisterActivity setTextBefore(String text) {
		this.textbefore = text;
		register_text_code.setText(textbefore);
		return this;
	}

	@Override
	public void onDestroy() {
		// Every close saves the countdown and stops the timer; the map is created on first use.
		if (TimeUtils.map == null) {
			TimeUtils.map = new HashMap<String, Long>();
		}
		TimeUtils.map.put(TIME, time);
		TimeUtils.map.put(CTIME, System.currentTimeMillis());
		clearTimer();
		super.onDestroy();
	}

}
