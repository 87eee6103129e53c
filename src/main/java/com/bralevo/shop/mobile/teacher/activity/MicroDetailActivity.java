/*
 * Loads one organization's detail by the id passed in the starting intent and lays it out as six
 * pages inside a DefinedScrollView. onCreate calls initView, which reads the id and calls getData.
 * On a success code, getData parses the reply into the field de, sets the title and only then
 * calls setupView, which reads de for every page. Each page is an inflated layout wrapped in its
 * own LinearLayout, with a fragment added into a container inside that layout. The back key and
 * the left button both leave the screen through AppManager.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.FragmentClassDetailCourse;
import com.bralevo.shop.mobile.teacher.fragment.FragmentClassDetailFive;
import com.bralevo.shop.mobile.teacher.fragment.FragmentClassDetailFour;
import com.bralevo.shop.mobile.teacher.fragment.FragmentClassDetailOne;
import com.bralevo.shop.mobile.teacher.fragment.FragmentClassDetailTeacher;
import com.bralevo.shop.mobile.teacher.fragment.FragmentClassDetailThree;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.ClassDetailBean;
import com.bralevo.shop.mobile.teacher.ui.DefinedScrollView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroDetailActivity extends UIFragmentActivity
		implements View.OnClickListener {

	private LayoutInflater inflater;
	private LinearLayout.LayoutParams param;
	private LinearLayout mLinearLayout;

	private DefinedScrollView scrollView;// 自定义控件View
	/**
	 * Stays 0 until setupView sets it, so it only has meaning after a successful reply.
	 */
	private int pageCount = 0;// 总的页数

	/**
	 * Static, so every instance of this screen shares it, and it holds the manager of whichever
	 * instance last ran setupView.
	 */
	private static FragmentManager fMgr;// fragment管理者

	private TextView title_text;
	private Button left_button;// 返回上一层Button

	/**
	 * Organization id from the intent extra "id", or null when the extra is absent; it is sent in
	 * the request and passed on to the comment and contact pages.
	 */
	private String id;// id编号

	private List<ClassDetailBean> list = null;
	/**
	 * Filled only in getData's success branch; setupView reads it for every page, so it must be
	 * set before setupView runs.
	 */
	private ClassDetailBean de = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_microdetail);

		initView();
	}

	public void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);

		left_button = (Button) findViewById(R.id.left_button);// 返回按钮
		left_button.setOnClickListener(this);

		// Only a String stored under "id" is taken; otherwise id stays null and getData still runs
		// with it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
			}
		}
		getData(id);

	}

	/**
	 * 初始化scrollView
	 */
	private void setupView() {
		// 得到fragment的引用
		fMgr = getSupportFragmentManager();

		// 初始化scrollView
		scrollView = (DefinedScrollView) findViewById(R.id.definedview);

		// Each index from 0 to 5 has its own branch below, and the index order is the page order:
		// summary, organization info, course table, teachers, comments, contact. Raising the count
		// without adding a branch adds no page.
		pageCount = 6;// 页面总数
		// 遍历加载每个页面
		for (int i = 0; i < pageCount; i++) {

			// Fill-parent in both directions and created anew for each page, so each inflated page
			// takes the full size of its wrapper.
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,

			LinearLayout.LayoutParams.FILL_PARENT);
			inflater = getLayoutInflater();
			if (i == 0) {

				// Inflated with no parent, so the root's own layout attributes are dropped and
				// param is applied when it is added to the wrapper.
				View addview = inflater.inflate(R.layout.class_detail_one, null);

				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailOne fragmentClassDetailOne = new FragmentClassDetailOne();

				Bundle data = new Bundle();
				// Every value is copied from de as a string; because getData uses optString, an
				// absent key arrives here as an empty string rather than null.
				data.putString("url", de.getAvatar());
				data.putString("name", de.getName());
				data.putString("state", de.getState());
				data.putString("courseCount", de.getCourseCount());
				data.putString("teacherCount", de.getTeacherCount());
				data.putString("praise", de.getPraise());
				fragmentClassDetailOne.setArguments(data);

				// The commit only schedules the transaction, so a container inside addview can be
				// found once addview is attached to scrollView below; the attach must happen in
				// this same pass. State loss is allowed because the answer can arrive after the
				// screen was left and its state saved; a screen created anew asks again.
				ft.add(R.id.class_detail_one, fragmentClassDetailOne,
						"fragmentClassDetailOne");
				ft.addToBackStack("fragmentClassDetailOne");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);

				scrollView.addView(mLinearLayout);
			}

			// Index 1 uses the class_detail_three layout and fragment, so the numbers in the
			// layout names do not follow the page order.
			if (i == 1) {
				// 机构信息

				View addview = inflater.inflate(R.layout.class_detail_three, null);

				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailThree fragmentClassDetailThree = new FragmentClassDetailThree();
				Bundle data = new Bundle();
				data.putString("name", de.getName());
				data.putString("time", de.getSchoolTime());
				data.putString("subject", de.getSubject());
				data.putString("ch", de.getTeachingCharacter());
				data.putString("co", de.getTeachingConcept());
				data.putString("info", de.getIntroduction());
				data.putString("phone", de.getPhone());
				data.putString("address", de.getAddress());
				data.putString("province", de.getProvince());
				data.putString("city", de.getCity());
				data.putString("district", de.getDistrict());
				fragmentClassDetailThree.setArguments(data);

				ft.add(R.id.class_detail_three, fragmentClassDetailThree,
						"fragmentClassDetailThree");
				ft.addToBackStack("fragmentClassDetailThree");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);

				scrollView.addView(mLinearLayout);
			}

			if (i == 2) {
				// 课程表

				View addview = inflater.inflate(R.layout.class_detail_course, null);

				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailCourse fragmentClassDetailCourse = new FragmentClassDetailCourse();

				Bundle data = new Bundle();
				// Passes the course list exactly as optString returned it; reading it is left to
				// the fragment.
				data.putString("courseList", de.getCourseList());
				fragmentClassDetailCourse.setArguments(data);

				ft.add(R.id.class_detail_course, fragmentClassDetailCourse,
						"fragmentClassDetailCourse");

				ft.addToBackStack("fragmentClassDetailCourse");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);

				scrollView.addView(mLinearLayout);

			}

			if (i == 3) {

				// 老师列表
				View addview = inflater.inflate(R.layout.class_detail_teacher, null);

				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailTeacher fragmentClassDetailTeacher = new FragmentClassDetailTeacher();
				Bundle data = new Bundle();
				data.putString("teacherList", de.getTeacherList());
				fragmentClassDetailTeacher.setArguments(data);

				ft.add(R.id.class_detail_teacher, fragmentClassDetailTeacher,
						"fragmentClassDetailTeacher");
				ft.addToBackStack("fragmentClassDetailTeacher");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);

				scrollView.addView(mLinearLayout);

			}

			if (i == 4) {

				// 学生家长评论
				View addview = inflater.inflate(R.layout.class_detail_four, null);

				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailFour fragmentClassDetailFour = new FragmentClassDetailFour();

				Bundle data = new Bundle();
				// Receives both this screen's id and the comment text; commentList can be unset
				// when the reply had no comment.
				data.putString("id", id);
				data.putString("commentList", de.getCommentList());
				fragmentClassDetailFour.setArguments(data);

				ft.add(R.id.class_detail_four, fragmentClassDetailFour,
						"fragmentClassDetailFour");
				ft.addToBackStack("fragmentClassDetailFour");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);

				scrollView.addView(mLinearLayout);
			}

			if (i == 5) {

				// 联系我们
				View addview = inflater.inflate(R.layout.class_detail_five, null);

				FragmentTransaction ft = fMgr.beginTransaction();
				FragmentClassDetailFive fragmentClassDetailFive = new FragmentClassDetailFive();

				Bundle data = new Bundle();
				data.putString("url", de.getAvatar());
				// This "id" is the bean's ruankoId, read from the reply key "ruankuID", while the
				// screen's own id goes under "classId".
				data.putString("id", de.getRuankoId());
				data.putString("classId", id);
				data.putString("name", de.getName());
				data.putString("phone", de.getPhone());
				fragmentClassDetailFive.setArguments(data);

				ft.add(R.id.class_detail_five, fragmentClassDetailFive,
						"fragmentClassDetailFive");
				ft.addToBackStack("fragmentClassDetailFive");
				ft.commitAllowingStateLoss();

				mLinearLayout = new LinearLayout(this);

				mLinearLayout.addView(addview, param);

				scrollView.addView(mLinearLayout);
			}

		}


		// Registered only after all six pages are added; each page index the scroll view reports
		// is forwarded to setCurPage.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});

	}

	private void setCurPage(int page) {// 底部页码指示器
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// Same exit path as the back key in onKeyDown.
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the down event of the back key and returns true without calling super, so
		// the base class never sees this key press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getData(String id) {
		// The dialog is closed in onFail and at the end of onOk for every code, including after a
		// parse failure, because that exception is caught inside onOk.
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(this, "https://api.example/app/organization/detail", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Code "0" builds the pages, "-999" starts LoginActivity without finishing
						// this screen, and any other code shows msg as a toast.
						if (code.equals("0")) {
							String data = obj.optString("data");

							try {
								list = new ArrayList<ClassDetailBean>();
								// Throws JSONException when "data" or its "organization" is empty
								// or not an object; the catch below only logs it, and no page is
								// built.
								JSONObject json = new JSONObject(data);
								// Top-level keys of data fill the lists, counts, praise, state and
								// attention flag; the nested organization object fills the name,
								// avatar, contact, location and teaching text.
								de = new ClassDetailBean();
								de.setTeacherList(json.optString("teaList"));
								de.setCourseList(json.optString("courselist"));
								de.setRuankoId(json.optString("ruankuID"));

								JSONObject org = new JSONObject(json
										.optString("organization"));
								de.setAvatar(org.optString("avatar"));
								de.setIsAttention(json.optString("isAttention"));
								de.setName(org.optString("name"));
								de.setCourseCount(json.optString("courseCount"));
								de.setTeacherCount(json.optString("teacherCount"));
								de.setPraise(json.optString("praise"));
								de.setState(json.optString("state"));
								de.setSchoolTime(org.optString("schoolTime"));
								de.setAddress(org.optString("address"));
								de.setProvince(org.optString("provinceStr"));
								de.setCity(org.optString("cityStr"));
								de.setDistrict(org.optString("districtStr"));
								de.setSubject(org.optString("subject"));
								de.setPhone(org.optString("phone"));
								de.setTeachingConcept(org.optString("teachingConcept"));
								de.setTeachingCharacter(org.optString("teachingCharacter"));
								de.setIntroduction(org.optString("introductionCopy"));
								String comment = json.optString("comment");
								// Set only when non-empty, so a missing comment leaves the bean's
								// commentList at whatever ClassDetailBean starts with.
								if (!StringUtils.isEmpty(comment)) {
									de.setCommentList(comment);
								}

								list.add(de);

								title_text.setText(de.getName());

								// Runs on the callback after de is complete and the title is set;
								// every call adds six new pages to the scroll view.
								setupView();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (code.equals("-999")) {
							Intent login = new Intent(
									getApplicationContext(),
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
