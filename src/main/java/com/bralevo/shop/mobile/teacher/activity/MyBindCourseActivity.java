/*
 * Shows the organization a teacher is bound to and opens its detail screen on tap. The teacher id
 * comes from the intent extra "teacherId". getMyOrganization sends it and, on success, stores the
 * first entry's organization_id and name in fields and enables or disables the row. The query runs
 * from onCreate and again from every onResume, so returning from the detail screen reloads it, and
 * a row click passes the stored id on.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBindCourseActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private TextView my_bindcourse_name, title_textView;
	private LinearLayout linear_my_bindcourse;
	/**
	 * Set only by a successful reply with a non-empty list, null until then, and sent unchanged
	 * when the row is clicked.
	 */
	private String id;// 机构id
	private String name;// 机构名称
	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_bindcourse);
		initView();
		teacherId = getIntent().getStringExtra("teacherId");

		System.out.print(teacherId + "-----------------");
		//查询老师所绑定的机构
		getMyOrganization(teacherId);
	}

	private void initView() {
		Button left_button = (Button) findViewById(R.id.left_button);
		title_textView = (TextView) findViewById(R.id.title_textView);
		linear_my_bindcourse = (LinearLayout) findViewById(R.id.linear_my_bindcourse);
		my_bindcourse_name = (TextView) findViewById(R.id.my_bindcourse_name);
		TextView my_bindcourse_time = (TextView) findViewById(R.id.my_bindcourse_time);

		title_textView.setText("绑定机构");
		left_button.setOnClickListener(this);
		linear_my_bindcourse.setOnClickListener(this);
		
	}

	/**
	 * 查询老师所绑定的机构
	 * 
	 * @param teacherId
	 */
	private void getMyOrganization(String teacherId) {
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId);
		// 运行网络线程
		HttpUtil.startHttp(app, "https://api.example/app/teacher/myOrganization", params,
				new HttpUtil.HttpCallBack() {
					private JSONArray data;

					@Override
					public void onOk(JSONObject obj) {
						// 获取code码
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// 判断code码
						if (code.equals("0")) {
							try {
								// 得到所有数据
								data = obj.getJSONArray("data");
								// Only the first array entry is used; getJSONArray and getString
								// throw when a key is missing, and the catch only prints the
								// error, leaving the row's text and state as they were.
								if (data != null && data.length() > 0) {
									JSONObject myOrganization = (JSONObject) data
											.get(0);
									id = myOrganization
											.getString("organization_id");
									name = myOrganization.getString("name");
									
									// An empty name leaves the row's text and enabled state
									// unchanged, although id has already been replaced by this
									// reply.
									if (!StringUtils.isEmpty(name)) {
										my_bindcourse_name.setText("机构："
												+ name);
										linear_my_bindcourse.setEnabled(true);
									} 
								} else {
									my_bindcourse_name.setText("您当前没有绑定的机构");
									// A disabled row gets no clicks, so the detail screen cannot
									// be opened while no organization is bound.
									linear_my_bindcourse.setEnabled(false);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (code.equals("-999")) {
							// Code "-999" starts LoginActivity; any other code that is not "0"
							// shows msg as a toast.
							Intent login = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(login);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFail() {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate on first start, so the query is sent twice at that point.
		getMyOrganization(teacherId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_my_bindcourse:
			// 跳转到机构详情
			Intent intent_MyBindCourseDetail = new Intent(this,
					MyBindCourseDetailActivity.class);
			Bundle bundle = new Bundle();
			// The id from the last reply that set it, or null if none has.
			bundle.putString("id", id);
			intent_MyBindCourseDetail.putExtras(bundle);
			startActivity(intent_MyBindCourseDetail);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

}
