/*
 * Shows one pre-registration record and lets the teacher change how it is handled or delete it.
 * onCreate reads the record id from the intent extras, and getData loads the record from the
 * studentDetail endpoint, fills the text views and checks the radio image that matches the
 * returned state. Taps on the first three rows call submit with a new state code, and the title
 * bar's right button calls delete. The shared state field holds the last loaded or requested state
 * and decides which row taps send anything. Each request shows a progress dialog, opens
 * LoginActivity on code -999 and toasts the server message on other error codes.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoMingDetailActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private LinearLayout bmdetail_linear1;
	private LinearLayout bmdetail_linear2;
	private LinearLayout bmdetail_linear3;
	private LinearLayout bmdetail_linear4;
	private ImageView bmdetail_image1;
	private ImageView bmdetail_image2;
	private ImageView bmdetail_image3;
	private ImageView bmdetail_image4;
	private TextView bm_text_name;
	private TextView bm_text_phone;
	private TextView bm_text_subject;
	private TextView bm_text_time;
	private TextView bm_text_courseName;
	/**
	 * Record id from the intent's "id" extra, sent as the id parameter by getData, submit and
	 * delete; stays null when the extra is absent.
	 */
	private String id;
	// "" until the record has loaded, which no row matches, so a row tapped before then sends nothing.
	private String state = "";
	private TextView title_text;
	private Button left_button;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 AppManager.getAppManager().addActivity(this);  
		setContentView(R.layout.activity_baoming_detail);
		initView();
		Bundle bundle = getIntent().getExtras();
		// Without an id extra nothing is loaded and state stays "", so row taps send nothing.
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
			getData(id);
		}
	}

	/**
	 * Binds the views and sets the title texts; the fourth row is bound but gets no listener, so
	 * its image only reflects a loaded state of "0" and can't be chosen.
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("预报名详情");
		rightButton = (Button) findViewById(R.id.title_bar_btn_finish);
		rightButton.setText("删除");
		bm_text_name = (TextView) findViewById(R.id.bm_text_name);
		bm_text_phone = (TextView) findViewById(R.id.bm_text_phone);
		bm_text_subject = (TextView) findViewById(R.id.bm_text_subject);
		bm_text_time = (TextView) findViewById(R.id.bm_text_time);
		bm_text_courseName = (TextView) findViewById(R.id.bm_text_courseName);
		bmdetail_linear1 = (LinearLayout) findViewById(R.id.bmdetail_linear1);
		bmdetail_linear2 = (LinearLayout) findViewById(R.id.bmdetail_linear2);
		bmdetail_linear3 = (LinearLayout) findViewById(R.id.bmdetail_linear3);
		bmdetail_linear4 = (LinearLayout) findViewById(R.id.bmdetail_linear4);

		bmdetail_image1 = (ImageView) findViewById(R.id.bmdetail_image1);
		bmdetail_image2 = (ImageView) findViewById(R.id.bmdetail_image2);
		bmdetail_image3 = (ImageView) findViewById(R.id.bmdetail_image3);
		bmdetail_image4 = (ImageView) findViewById(R.id.bmdetail_image4);
		left_button.setOnClickListener(this);
		bmdetail_linear1.setOnClickListener(this);
		bmdetail_linear2.setOnClickListener(this);
		bmdetail_linear3.setOnClickListener(this);
		rightButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The field is assigned before submit is called, so a later tap is checked against the
		// requested state; e.g. from "1", row 2 sends "3", and a tap on row 3 then does nothing.
		switch (v.getId()) {
		// Row 1 moves "0" or "1" to "2"; from "2" or "3" the tap is ignored.
		case R.id.bmdetail_linear1:// 已忽略
			if (state.equals("0")) {
				state = "2";
				submit(state);
			} else if (state.equals("2")) {
			} else if (state.equals("1")) {
				state = "2";
				submit(state);
			} else if (state.equals("3")) {

			}
			break;
		// Row 2 moves any of "0", "1" or "2" to "3".
		case R.id.bmdetail_linear2:// 已签单
			if (state.equals("0")) {
				state = "3";
				submit(state);
			} else if (state.equals("3")) {
			} else if (state.equals("1")) {
				state = "3";
				submit(state);
			} else if (state.equals("2")) {
				state = "3";
				submit(state);
			}

			break;
		// Row 3 only moves "0" to "1"; every other state ignores the tap.
		case R.id.bmdetail_linear3:
			if (state.equals("0")) {
				state = "1";
				submit(state);
			} else if (state.equals("1")) {
			} else if (state.equals("2")) {
			} else if (state.equals("3")) {
			}
			break;
		case R.id.left_button:
			 AppManager.getAppManager().finishActivity();
			break;
		// Deletion starts at once with no confirmation; the case then falls through to default,
		// which only breaks.
		case R.id.title_bar_btn_finish:
			delete(id);

		default:
			break;
		}

	}

	/**
	 * 获取预报名详情
	 */
	private void getData(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(this, "https://v.school.example/app/course/studentDetail",
				params, new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							String data = obj.optString("data");
							try {
								JSONObject json = new JSONObject(data);
								// optString gives "" for a missing key, which matches no row and
								// no image.
								state = json.optString("state");

								if (!StringUtils.isEmpty(json
										.optString("name"))) {
									bm_text_name.setText("名称："
											+ json.optString("name"));
									System.out.print(json
											.optString("name"));
								}
								if (!StringUtils.isEmpty(json.optString("cellphone"))) {
									bm_text_phone.setText("手机号码："
											+ json.optString("cellphone"));
								}
								if (!StringUtils.isEmpty(json.optString("courseName"))){
									bm_text_courseName.setText("所报课程："
											+ json.optString("courseName"));
								}
								// The subject line shows 暂无 only when both section and subject are
								// empty; otherwise they are joined with no separator, e.g. section
								// "初二" and subject "数学" give "年级科目：初二数学", and a missing one adds
								// "".
								if (StringUtils.isEmpty(json.optString("subject"))&&StringUtils.isEmpty(json.optString("section"))) {
									bm_text_subject.setText("年级科目：暂无");
								} else
									bm_text_subject.setText("年级科目："
											+ json.optString("section")
											+ json.optString("subject"));
								// With the check above, the course line ends up showing either the
								// course name or 暂无.
								if (StringUtils.isEmpty(json.optString("courseName"))) {
									bm_text_courseName.setText("所报课程：暂无");
								}
								if (!StringUtils.isEmpty("")) {
									bm_text_courseName.setText("");
								}
								if (!StringUtils.isEmpty(json.optString("createTime"))) {
									bm_text_time.setText("报名时间："
											+ json.optString("createTime"));
								}
								// "1" checks image3, "2" image1, "3" image2 and "0" image4,
								// matching the rows that send those states; only the matching
								// image is changed here.
								if (state.equals("1")) {
									bmdetail_image3
											.setBackgroundResource(R.drawable.course_radio_button_check);
								}
								if (state.equals("2")) {
									bmdetail_image1
											.setBackgroundResource(R.drawable.course_radio_button_check);
								}
								if (state.equals("3")) {
									bmdetail_image2
											.setBackgroundResource(R.drawable.course_radio_button_check);
								}
								if (state.equals("0")) {
									bmdetail_image4
											.setBackgroundResource(R.drawable.course_radio_button_check);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
						// The dialog is dismissed after every reply, whatever the code; onFail
						// dismisses it too.
						DialogUtil.dismissDialog();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
					}
				});
	}

	/**
	 * 改变响应状态接口
	 */
	private void submit(final String state) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("state", state);
		HttpUtil.startHttp(this,
				"https://v.school.example/app/course/dealStudent", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							// Each branch checks one of image1 to image3 and clears the other two
							// of those three. No row sets "0", so image4 is cleared first.
							bmdetail_image4.setBackgroundResource(R.drawable.course_radio_button);
							if (state.equals("1")) {
								bmdetail_image1.setBackgroundResource(R.drawable.course_radio_button);
								bmdetail_image2.setBackgroundResource(R.drawable.course_radio_button);
								bmdetail_image3.setBackgroundResource(R.drawable.course_radio_button_check);
							}
							if (state.equals("2")) {
								bmdetail_image1.setBackgroundResource(R.drawable.course_radio_button_check);
								bmdetail_image2.setBackgroundResource(R.drawable.course_radio_button);
								bmdetail_image3.setBackgroundResource(R.drawable.course_radio_button);
							}
						  if (state.equals("3")) {
								bmdetail_image1.setBackgroundResource(R.drawable.course_radio_button);
								bmdetail_image2.setBackgroundResource(R.drawable.course_radio_button_check);
								bmdetail_image3.setBackgroundResource(R.drawable.course_radio_button);
							}
							showToast(msg);
						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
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

	/**
	 * 删除
	 */
	private void delete(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(app,
				"https://v.school.example/app/course/deleteStudent", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							showToast(msg);
							AppManager.getAppManager().finishActivity();
						} else if (code.equals("-999")) {
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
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
}
