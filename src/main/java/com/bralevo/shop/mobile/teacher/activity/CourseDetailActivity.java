/*
 * Shows a course's details as pages in a custom scrolling view, built from one network reply.
 * initView reads the course id from the launching intent's extras and passes it to getData.
 * getData shows a progress dialog and posts the id. On a reply with code "0" it parses the data
 * into one CourseDetail held in the field de and calls setupView. setupView reads de and the field
 * id to fill argument bundles for four fragments, each placed into its own inflated page on the
 * scroll view. The title bar's left button and the back key both call AppManager's finishActivity.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseDetailFour;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseDetailOne;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseDetailThree;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseDetailTwo;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.CourseDetail;
import com.bralevo.shop.mobile.teacher.ui.DefinedScrollView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private LayoutInflater inflater;
	private static FragmentManager fMgr;
	private DefinedScrollView scrollView;
	private int pageCount = 0;
	private LinearLayout mLinearLayout;
	private LinearLayout.LayoutParams param;
	private TextView title_text;
	private Button left_button;
	/**
	 * Filled by the reply callback just before setupView runs; setupView reads it for every page's
	 * arguments.
	 */
	private CourseDetail de = null;
	private List<CourseDetail> list = null;
	/**
	 * Set only when the extras contain "id"; otherwise it stays null and no request is sent.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager; both back paths below call its finishActivity.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_course_detail);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("课程详情");
		left_button.setOnClickListener(this);
		// Without extras or an "id" key getData is never called, so the screen keeps only its
		// title bar and empty scroll view.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
			getData(id);
		}
	}

	/**
	 * The result comes back through the HttpCallBack, which fills de and list and then calls
	 * setupView, so the pages appear only after a reply with code "0" that parses.
	 */
	private void getData(String id) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		// Logs the request address followed by the parameters in query form.
		Log.d("课程详情", "https://api.example/app/course/detail?"
				+ params.toString());
		HttpUtil.startHttp(app, "https://api.example/app/course/detail", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						// Code "0" means success, "-999" opens the login screen, and any other
						// code shows msg as a toast. The dialog is dismissed after all three
						// branches, even when parsing throws, because the catch block does not
						// return.
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equalsIgnoreCase("0")) {
							String data = obj.optString("data");
							try {
								list = new ArrayList<CourseDetail>();
								// "data" and "organization" arrive as strings and are parsed
								// again. If "data" or "organization" is missing, optString gives ""
								// and new JSONObject("") throws, so no page is built.
								JSONObject json = new JSONObject(data);
								// Course fields come from data, while the phone, class name and
								// class avatar come from the nested organization object.
								de = new CourseDetail();
								String organization = json
										.optString("organization");
								JSONObject org = new JSONObject(organization);
								de.setIsAttention(json
										.optString("isAttention"));
								de.setName(json.optString("name"));
								de.setSubject(json.optString("subjectNames"));
								de.setPhone(org.optString("phone"));
								de.setAddress(json.optString("address"));
								de.setClassName(org.optString("name"));
								de.setClassUrl(org.optString("avatar"));
								de.setId(json.optString("id"));
								de.setDescription(json.optString(""));
								de.setState(json.optString("state"));
								de.setNums(json.optString("nums"));
								// This later call replaces the value set a few lines above, so the
								// description that pages read holds "descriptionCopy".
								de.setDescription(json
										.optString("descriptionCopy"));
								de.setEndTime(json.optString("endTime"));
								de.setSection(json.optString("section"));
								de.setGrade(json.optString("grade"));
								de.setPrice(json.optString("price"));
								de.setUrl(json.optString("coverUrl"));
								de.setTotal(json.optString("total"));
								de.setCourseTime(json.optString("courseTimes"));
								de.setDuration(json.optString("duration"));
								de.setStartTime(json.optString("startTime"));
								de.setComment(json.optString("comment"));
								de.setProvince(json.optString("provinceStr"));
								de.setCity(json.optString("cityStr"));
								de.setArea(json.optString("districtStr"));
								list.add(de);
								// Runs only when the parsing above did not throw.
								setupView();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (code.equals("-999")) {
							// The intent is started from this activity, which is not finished, so
							// it stays below the login screen.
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
						DialogUtil.dismissDialog();// 隐藏进度框
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title bar's left button is handled here.
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	/**
	 * Must run after de is set, since every page reads it. Pages are added in loop order, so they
	 * scroll as: course info (layout one), description (three), comments (four), organization
	 * (two). pageCount is 5, but index 4 matches no branch, so four pages are added.
	 */
	private void setupView() {
		fMgr = getSupportFragmentManager();
		scrollView = (DefinedScrollView) findViewById(R.id.course_definedview);
		pageCount = 5;
		for (int i = 0; i < pageCount; i++) {
			// Both dimensions fill the parent, so each inflated page takes the whole of its
			// wrapping LinearLayout.
			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			inflater = getLayoutInflater();
			if (i == 0) {
				// Inflated without a parent; it gets one when wrapped in mLinearLayout below.
				View addview = inflater.inflate(R.layout.course_detail_one,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentCourseDetailOne fragmentCourseDetailOne = new FragmentCourseDetailOne();
				Bundle data = new Bundle();
				data.putString("section", de.getSection());
				data.putString("grade", de.getGrade());
				data.putString("price", de.getPrice());
				data.putString("subject", de.getSubject());
				data.putString("nums", de.getNums());
				data.putString("endTime", de.getEndTime());
				data.putString("name", de.getName());
				data.putString("url", de.getUrl());
				data.putString("address", de.getAddress());
				data.putString("province", de.getProvince());
				data.putString("city", de.getCity());
				data.putString("area", de.getArea());
				data.putString("total", de.getTotal());
				data.putString("courseTime", de.getCourseTime());
				data.putString("duration", de.getDuration());
				data.putString("startTime", de.getStartTime());
				fragmentCourseDetailOne.setArguments(data);
				// The commit only schedules the transaction, so the inflated page holding this
				// container is attached to scrollView below before the fragment is placed into it.
				// State loss is allowed because the answer can arrive after the screen was left
				// and its state saved; a screen created anew asks for the detail again.
				ft.add(R.id.course_detail_one, fragmentCourseDetailOne,
						"fragmentCourseDetailOne");
				ft.addToBackStack("fragmentCourseDetailOne");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 1) {
				View addview = inflater.inflate(R.layout.course_detail_three,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentCourseDetailThree fragmentCourseDetailthree = new FragmentCourseDetailThree();
				Bundle data = new Bundle();
				// Receives the "descriptionCopy" value parsed from the reply.
				data.putString("content", de.getDescription());
				fragmentCourseDetailthree.setArguments(data);
				ft.add(R.id.course_detail_three, fragmentCourseDetailthree,
						"fragmentCourseDetailthree");
				ft.addToBackStack("fragmentCourseDetailthree");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 2) {
				View addview = inflater.inflate(R.layout.course_detail_four,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentCourseDetailFour fragmentCourseDetailfour = new FragmentCourseDetailFour();
				Bundle data = new Bundle();
				data.putString("comment", de.getComment());
				// Passes the id taken from the launching intent, not the "id" field parsed from
				// the reply.
				data.putString("id", id);
				fragmentCourseDetailfour.setArguments(data);
				ft.add(R.id.course_detail_four, fragmentCourseDetailfour,
						"fragmentCourseDetailfour");
				ft.addToBackStack("fragmentCourseDetailfour");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
			if (i == 3) {
				View addview = inflater.inflate(R.layout.course_detail_two,
						null);
				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentCourseDetailTwo fragmentCourseDetailtwo = new FragmentCourseDetailTwo();
				Bundle data = new Bundle();
				data.putString("courseName", de.getName());
				data.putString("id", de.getId());
				data.putString("price", de.getPrice());
				// "name" and "url" here carry the organization's name and avatar, while
				// "courseName" is the course's own name.
				data.putString("name", de.getClassName());
				data.putString("url", de.getClassUrl());
				data.putString("total", de.getTotal());
				data.putString("courseTime", de.getCourseTime());
				data.putString("duration", de.getDuration());
				data.putString("startTime", de.getStartTime());
				fragmentCourseDetailtwo.setArguments(data);
				ft.add(R.id.course_detail_two, fragmentCourseDetailtwo,
						"fragmentCourseDetailtwo");
				ft.addToBackStack("fragmentCourseDetailtwo");
				ft.commitAllowingStateLoss();
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}
		// Forwards each page change reported by the scroll view to setCurPage with the new page
		// index.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});

	}

	private void setCurPage(int page) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key down and consumed. The activity finishes instead of
		// popping the fragment back-stack entries added in setupView.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			return true;
		}
		// Other keys, and back key events other than key down, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
