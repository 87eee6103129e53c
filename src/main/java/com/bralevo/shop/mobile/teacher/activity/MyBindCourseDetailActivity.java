/*
 * Shows the details of one organization the teacher is bound to, and lets the teacher open its
 * shop or remove the binding. onCreate registers the screen with AppManager and runs initView.
 * initView reads the organization id from the intent, starts getData, and wires the buttons.
 * getData's callback fills both a ClassDetailBean and the views. Unbinding takes two
 * confirmations: UnBindDialog from the title button, then a LoginOutDialog in toUnBind, then the
 * unbindTeacher request. A success on that request closes the screen through AppManager.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.ClassDetailBean;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.LoginOutDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.UnBindDialog;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 已绑定机构具体的机构信息
 */

@SuppressLint("NewApi")
public class MyBindCourseDetailActivity extends UIFragmentActivity implements
		View.OnClickListener {

	/**
	 * 
	 * 微店头像
	 */
	private ImageView micro_shop_image_head;

	/**
	 * 
	 * 店铺名字
	 */
	private TextView micro_shop_name;

	/**
	 * 
	 * 机构名字
	 */
	private TextView bind_course_name;

	/**
	 * 
	 * 机构联系电话
	 */
	private TextView bind_course_phone;

	/**
	 * 
	 * 机构地址
	 */
	private TextView bind_course_address;

	/**
	 * 
	 * 机构时间
	 */
	private TextView bind_course_time;

	/**
	 * 
	 * 机构课程
	 */
	private TextView bind_course_class;

	/**
	 * 
	 * 教学理念
	 */
	private TextView bind_course_idea;

	/**
	 * 
	 * 教学特点
	 */
	private TextView bind_course_feature;

	/**
	 * 
	 * 简介
	 */
	private TextView bind_course_brief;

	/**
	 * Organization id from the launching intent's "id" extra; it stays null when the extra is
	 * absent. The same value is sent as "id" for the detail request and the shop screen, and as
	 * "orgID" for the unbind request.
	 */
	private String id;

	/**
	 * Filled from the "organization" object only after a response with code "0" parses; until then
	 * it stays null.
	 */
	private ClassDetailBean de = null;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_binddetail);

		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
		}
		// The request starts before the views below are looked up, and its callback writes into
		// those view fields. Those assignments must therefore be in place before the response is
		// handled.
		getData(id);

		TextView title_textView = (TextView) findViewById(R.id.title_textView);
		micro_shop_image_head = (ImageView) findViewById(R.id.micro_shop_image_head);
		micro_shop_name = (TextView) findViewById(R.id.micro_shop_name);
		bind_course_name = (TextView) findViewById(R.id.bind_course_name);
		bind_course_time = (TextView) findViewById(R.id.bind_course_time);
		bind_course_address = (TextView) findViewById(R.id.bind_course_address);
		bind_course_phone = (TextView) findViewById(R.id.bind_course_phone);
		bind_course_class = (TextView) findViewById(R.id.bind_course_class);
		bind_course_idea = (TextView) findViewById(R.id.bind_course_idea);
		bind_course_feature = (TextView) findViewById(R.id.bind_course_feature);
		bind_course_brief = (TextView) findViewById(R.id.bind_course_brief);

		findViewById(R.id.bind_course_into).setOnClickListener(this);

		findViewById(R.id.left_button).setOnClickListener(this);

		Button title_right_btn_more = (Button) findViewById(R.id.title_right_btn_more);
		findViewById(R.id.title_right_btn_more).setOnClickListener(this);

		title_textView.setText("绑定机构详情");

		// The more button is made visible here; tapping it opens the bottom unbind sheet handled
		// in onClick.
		title_right_btn_more.setVisibility(View.VISIBLE);

	}

	/**
	 * Posts the id to the organization detail endpoint. The callback copies each field of the
	 * returned "organization" object into the bean and writes it, with a Chinese label, into the
	 * matching TextView.
	 */
	private void getData(String id) {

		RequestParams params = new RequestParams();
		params.put("id", id);

		HttpUtil.startHttp(app,
				"https://v.shop.example/app/organization/detail", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Code "0" is handled as success, "-999" opens LoginActivity, and any
						// other code shows the server's msg as a toast.
						if (code.equals("0")) {
							String data = obj.optString("data");
							JSONObject json;
							try {
								// "data" and "organization" are each read as strings and parsed
								// again. A malformed value throws JSONException, which is only
								// printed, so views not yet set keep their layout text.
								json = new JSONObject(data);
								de = new ClassDetailBean();
								JSONObject org = new JSONObject(json
										.optString("organization"));
								de.setAddress(org.optString("address"));
								de.setProvince(org.optString("provinceStr"));
								de.setCity(org.optString("cityStr"));
								de.setDistrict(org.optString("districtStr"));
								de.setAvatar(org.optString("avatar"));
								de.setName(org.optString("name"));
								de.setSchoolTime(org.optString("schoolTime"));
								de.setSubject(org.optString("subject"));
								de.setPhone(org.optString("phone"));
								de.setTeachingCharacter(org
										.optString("teachingCharacter"));
								de.setTeachingConcept(org
										.optString("teachingConcept"));
								de.setIntroduction(org
										.optString("introductionCopy"));
								// The image URL is the image host prefix followed by the avatar
								// path from the response.
								ImageTools.getImageLoader().displayImage("https://img.shop.example/"
										+ org.optString("avatar"),
										micro_shop_image_head);
								micro_shop_name.setText(org.optString("name"));
								bind_course_name.setText("店铺名称："
										+ org.optString("name"));
								bind_course_time.setText("办学时间："
										+ org.optString("schoolTime"));
								// The four parts are joined with no separator. For example,
								// provinceStr "P", cityStr "C", districtStr "D" and address "12
								// Road" display as "办学地点：PCD12 Road".
								bind_course_address.setText("办学地点："
										+ org.optString("provinceStr")
										+ org.optString("cityStr")
										+ org.optString("districtStr")
										+ org.optString("address"));
								bind_course_phone.setText("联系电话："
										+ org.optString("phone"));
								bind_course_class.setText("涵盖科目："
										+ org.optString("subject"));
								bind_course_idea.setText("教学理念："
										+ org.optString("teachingConcept"));
								bind_course_feature.setText("教学特点："
										+ org.optString("teachingCharacter"));
								bind_course_brief.setText("简介："
										+ org.optString("introductionCopy"));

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
					}

					// A failed request does nothing, so the screen keeps whatever it showed
					// before.
					@Override
					public void onFail() {

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bind_course_into:// 进入店铺

			// The shop screen receives the same organization id under the "id" extra.
			Intent intent = new Intent(this, MicroDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			System.out.print(id + "---机构id");
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;

		case R.id.left_button:

			AppManager.getAppManager().finishActivity();
			break;

		case R.id.title_right_btn_more:

			// Only type 0 from the sheet leads on to the confirmation step; other types are
			// ignored.
			UnBindDialog.OnBindClickListener unbind = new UnBindDialog.OnBindClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void unbind(int type) {
					if (type == 0) {
						toUnBind();
					}

				}
			};
			UnBindDialog unbindDialog = new UnBindDialog(this, unbind,
					R.style.auth_dialog);
			Window window_unbind = unbindDialog.getWindow();
			// Bottom gravity plus the animation style makes the dialog slide up as a sheet.
			window_unbind.setGravity(Gravity.BOTTOM);
			window_unbind.setWindowAnimations(R.style.mystyle); // 添加动画

			unbindDialog.show();

			WindowManager windowManager_unbind = this.getWindowManager();
			Display display_unbind = windowManager_unbind.getDefaultDisplay();
			WindowManager.LayoutParams lp_unbind = unbindDialog.getWindow()
					.getAttributes();
			// The width is applied after show(), from the window's current attributes, so the
			// sheet spans the full display width.
			lp_unbind.width = display_unbind.getWidth();
			unbindDialog.getWindow().setAttributes(lp_unbind);

			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void toUnBind() {
		// Second confirmation before unbinding. The dialog reports the tapped button as a type
		// string, and only "1" sends the unbind request.
		LoginOutDialog.OnSureClickListener lis = new LoginOutDialog.OnSureClickListener() {

			@Override
			public void getText(String type, int p) {
				if (type.equals("1")) {
					// 解除绑定
					RequestParams params = new RequestParams();

					params.put("orgID", id);// 机构id

					HttpUtil.startHttp(app,
							"https://v.shop.example/app/organization/unbindTeacher", params,
							new HttpUtil.HttpCallBack() {

								@Override
								public void onOk(JSONObject obj) {
									String code = obj.optString("code");
									String msg = obj.optString("msg");
									System.out.print(msg);
									// On code "0" a toast is shown and the screen is finished
									// through AppManager. On "-999" the login screen opens. Other
									// codes give no feedback beyond the printed msg.
									if (code.equals("0")) {

										showToast("解绑成功");
										AppManager.getAppManager()
												.finishActivity();
									} else if (code
											.equals("-999")) {
										Intent login = new Intent(
												getApplicationContext(),
												LoginActivity.class);
										startActivity(login);
									}
								}

								@Override
								public void onFail() {
								}
							});
				}
			}

		};
		final Dialog dialog = new LoginOutDialog(MyBindCourseDetailActivity.this,
				lis, R.style.auth_dialog, "您确定要与该机构解除绑定吗？", "确定", "取消");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

}
