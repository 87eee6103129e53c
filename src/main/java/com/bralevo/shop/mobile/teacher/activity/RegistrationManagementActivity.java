/*
 * Shows a teacher's list of student pre-registrations, paged from the server, under three tab
 * pages in a ViewPager and a subject popup. Picking a subject in the popup hides the pager and
 * shows a pull-to-refresh XListView, filtered by subject and, on the second and third pages, by a
 * dealstate of "1" or "0". onResume loads page 1 of all subjects through getRegData, whose
 * callbacks fill ManagementAllAdapter, replacing or appending rows by isLoadMore. pageNo,
 * isLoadMore, isFirst, subjectId and dealstate are shared by onResume, the popup and the refresh
 * listener, and the callbacks read them when the response arrives. Tapping a row opens its detail
 * screen; its delete control posts a delete and then refreshes.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.fragment.FragmentManagementAll;
import com.bralevo.shop.mobile.teacher.fragment.FragmentManagementNot;
import com.bralevo.shop.mobile.teacher.fragment.FragmentManagementYes;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.RegisterManage;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
import com.bralevo.shop.mobile.teacher.mylistview.XListView.IXListViewListener;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil.HttpListCallBack;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 报名管理
 * 
 */
public class RegistrationManagementActivity extends UIFragmentActivity implements OnClickListener {
	/**
	 * Title bar text and back button; the back button closes the screen through AppManager in
	 * onClick.
	 */
	private TextView title_textView;
	private Button left_button;

	/**
	 * The first three layouts are tab headers for pager pages 0 to 2, each wired to a txListener;
	 * the fourth opens the subject popup through the activity's onClick instead of switching a
	 * page.
	 */
	private LinearLayout manage_linear1;
	private LinearLayout manage_linear2;
	private LinearLayout manage_linear3;
	private LinearLayout manage_linear4;
	/**
	 * Shown in place of the list only when the first load after onResume returns zero rows.
	 */
	private LinearLayout course_regmanage_linear_fail;
	private TextView velocity_frag1_tab;
	private TextView velocity_frag2_tab;
	private TextView velocity_frag3_tab;
	private TextView velocity_frag4_tab;
	/**
	 * Built once in initPop, toggled by the fourth tab and dismissed after each pick.
	 */
	private PopupWindow popupWindow;
	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * The popup's subject list, not the registration list, which is myListview.
	 */
	private ListView listView;
	private ViewPager mViewPager;
	/**
	 * Feeds myListview; onOk replaces its rows or appends to them, depending on isLoadMore.
	 */
	private ManagementAllAdapter adapter;
	/**
	 * 1-based page number sent with each request; onResume, popup picks and refresh set it back to
	 * 1, and load-more raises it before the request.
	 */
	private int pageNo = 1;
	/**
	 * Holds only the page parsed from the latest successful response, built fresh in onOk; the
	 * adapter keeps the rows gathered so far.
	 */
	private List<RegisterManage> list = null;
	/**
	 * This is the state filter for refresh and load-more: null, "1" or "0", depending on the tab
	 * active when a subject was picked; onResume sets it back to null.
	 */
	private String dealstate;
	/**
	 * Read by the callbacks when the response arrives, not when the request is sent, so it must be
	 * set before getRegData. True makes onOk append and stop the load-more footer; false makes it
	 * replace and stop the refresh header.
	 */
	private boolean isLoadMore = false;
	/**
	 * True until the first successful response after onResume. While it is true, getRegData shows
	 * the progress dialog and an empty result shows the fail view. onFail leaves it true, so the
	 * next request shows the dialog again.
	 */
	boolean isFirst = true;
	/**
	 * This holds the subjectID of the last popup pick, with "-1" meaning all subjects, as onResume
	 * sets it.
	 */
	private String subjectId;
	/**
	 * These instances go into mList; the pager adapter builds its own pages by reflection and uses
	 * fragment only as the fallback in getItem.
	 */
	Fragment fragment;
	Fragment fragment2;
	Fragment fragment3;
	/**
	 * Pull-to-refresh list showing server rows; tab clicks hide it and onOk shows it when rows
	 * arrive.
	 */
	private XListView myListview;
	private List<Fragment> mList = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registering here lets the back button close this activity through AppManager.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_registration_management);
		// Views and the pager are set up whatever the network; without it a toast says so, and
		// onResume loads the list again once the screen comes back.
		if (!CommonUtils.isNetWorkConnected(this)) {// 网络不可用
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
		// initView wires a popup listener that reads mViewPager, which setUpViewPage assigns
		// afterwards; this works because the listener runs only on a later click.
		initView();
		setUpViewPage();

	}

	@Override
	protected void onResume() {
		// This runs on every return to the screen, including coming back from the detail page. It
		// resets paging, load-more and the first-load flag and reloads the "all subjects" list without a
		// state filter, which refresh and load-more then go on with.
		super.onResume();
		isFirst = true;
		pageNo = 1;
		isLoadMore = false;
		subjectId = "-1";
		dealstate = null;
		getRegData("-1", null);
	}

	/**
	 * 初始化界面列表
	 */
	public void initView() {
		title_textView = (TextView) this.findViewById(R.id.title_textView);
		title_textView.setText("预报名管理");
		left_button = (Button) this.findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

		course_regmanage_linear_fail = (LinearLayout) this.findViewById(R.id.course_regmanage_linear_fail);
		myListview = (XListView) this.findViewById(R.id.course_regmanage_listView);
		// Both gestures start on; onOk then turns load-more on or off by the size of each page.
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);// 设置刷新和加载功能可用
		myListview.setXListViewListener(mIXListViewListener); // 设置刷新和加载监听函数
		adapter = new ManagementAllAdapter(this);
		myListview.setAdapter(adapter);
		manage_linear1 = (LinearLayout) this.findViewById(R.id.manage_linear1);
		manage_linear2 = (LinearLayout) this.findViewById(R.id.manage_linear2);
		manage_linear3 = (LinearLayout) this.findViewById(R.id.manage_linear3);
		manage_linear4 = (LinearLayout) this.findViewById(R.id.manage_linear4);
		velocity_frag1_tab = (TextView) this.findViewById(R.id.manage_velocity_frag1_tab);
		velocity_frag2_tab = (TextView) this.findViewById(R.id.manage_velocity_frag2_tab);
		velocity_frag3_tab = (TextView) this.findViewById(R.id.manage_velocity_frag3_tab);
		velocity_frag4_tab = (TextView) this.findViewById(R.id.manage_velocity_frag4_tab);
		// Tab layouts 0 to 2 carry their page index in a txListener; the fourth goes through the
		// activity's onClick so the popup opens under it.
		manage_linear1.setOnClickListener(new txListener(0));
		manage_linear2.setOnClickListener(new txListener(1));
		manage_linear3.setOnClickListener(new txListener(2));
		manage_linear4.setOnClickListener(this);
		initPop();
	}

	// 初始化科目pop
	private void initPop() {
		// Inflated with no parent, since the PopupWindow hosts the view itself.
		View view = LayoutInflater.from(this).inflate(R.layout.micro_popview, null);
		// The "text" key of each map from getData fills poview_text in one row, so the row
		// positions follow getData's order.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.micro_popview_item,
				new String[] { "text" }, new int[] { R.id.poview_text });
		listView = (ListView) view.findViewById(R.id.micro_poview_listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// Hiding the pager lets the filtered list take its place. onOk makes the list
				// visible again once rows arrive. A pick lists its page 1 in place of the rows shown.
				mViewPager.setVisibility(View.GONE);
				pageNo = 1;
				isLoadMore = false;
				// The pager page shown picks the state filter: page 0 sends none, page 1 sends "1"
				// and page 2 sends "0". The row picks the subject: row 0 sends "-1", row 10 sends
				// "0" and rows 1 to 9 send their own position. Example: row 3 picked on page 1
				// stores subjectId "3" and dealstate "1", then calls getRegData("3", "1").
				if (mViewPager.getCurrentItem() == 0) {
					dealstate = null;
					if (position == 0) {
						subjectId = "-1";
						getRegData("-1", null);
					}
					if (position == 10) {
						subjectId = "0";
						getRegData("0", null);
					}
					if (position != 0 && position != 10) {
						subjectId = position + "";
						getRegData(position + "", null);
					}
				}
				if (mViewPager.getCurrentItem() == 1) {
					dealstate = "1";
					if (position == 0) {
						subjectId = "-1";
						getRegData("-1", "1");
					}
					if (position == 10) {
						subjectId = "0";
						getRegData("0", "1");
					}
					if (position != 0 && position != 10) {
						subjectId = position + "";
						getRegData(position + "", "1");

					}
				}
				if (mViewPager.getCurrentItem() == 2) {
					dealstate = "0";
					{
						if (position == 0) {
							subjectId = "-1";
							getRegData("-1", "0");
						}
						if (position == 10) {
							subjectId = "0";
							getRegData("0", "0");
						}
						if (position != 0 && position != 10) {
							subjectId = position + "";
							getRegData(position + "", "0");
						}
					}
				}
				// The popup closes after the request has been started.
				popupWindow.dismiss();
			}
		});
		// WRAP_CONTENT sizes the popup to its list.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(RegistrationManagementActivity.this.getResources().getDrawable(
				R.drawable.popu_bg));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		// Being focusable lets the popup take touches and the back key; onClick anchors it below
		// the fourth tab with showAsDropDown.
		popupWindow.setFocusable(true);
	}

	/**
	 * Builds the eleven popup rows, each a map with a single "text" key. Their order is a contract
	 * with the click handler: index 0 (全部) sends "-1", index 10 (其他) sends "0", and indices 1 to 9
	 * are sent as the subjectID itself, so inserting or reordering rows changes which subject is
	 * requested.
	 */
	private List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("text", "全部");
		list.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("text", "语文");
		list.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text", "数学");
		list.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("text", "英语");
		list.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("text", "物理");
		list.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("text", "化学");
		list.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text", "生物");
		list.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("text", "历史");
		list.add(map7);
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("text", "政治");
		list.add(map8);
		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("text", "地理");
		list.add(map9);
		Map<String, String> map10 = new HashMap<String, String>();
		map10.put("text", "其他");
		list.add(map10);

		return list;
	}

	/**
	 * 初始化分页列表
	 */

	private void setUpViewPage() {
		fragment = new FragmentManagementAll();
		fragment2 = new FragmentManagementYes();
		fragment3 = new FragmentManagementNot();
		mList.add(fragment);
		mList.add(fragment2);
		mList.add(fragment3);
		// The adapter creates pages from its own class array, so neither mList nor these instances
		// supply the pages that are shown.
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.manage_viewpager);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Swiping between pages only recolours the tabs; it neither reloads data nor hides the
		// filtered list.
		mViewPager.setOnPageChangeListener(new ViewPageChangeListener());
	}

	// 按钮点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_linear4:

			// A second tap on the same tab closes the popup instead of reopening it.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(manage_linear4);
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
	 * The parameters shadow the subjectId and dealstate fields and only the arguments are sent, so
	 * callers keep the fields in step themselves, as onResume, the popup and the listeners do. The
	 * callbacks read pageNo, isLoadMore and isFirst as they are when the response comes back.
	 */
	private void getRegData(String subjectId, String dealstate) {
		if (isFirst) {
			DialogUtil.showProgressDialog(this);
		}
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// The first page, onResume and a refresh with no state pick all pass a null dealstate
		// here.
		params.put("dealstate", dealstate);
		params.put("subjectID", subjectId);
		HttpUtil.startHttpList(app, "https://v.shop.example/app/course/studentList", params, new HttpListCallBack() {
			@Override
			public void onOk(JSONArray array) {
				// 数据加载完成，清空对话框
				if (array.length() == 0 && isFirst) {
					myListview.setVisibility(View.GONE);
					course_regmanage_linear_fail.setVisibility(View.VISIBLE);
				} else {
					// A page shorter than pageSize rows is taken as the last one, so pull-to-load
					// is turned off; a full page keeps it on.
					if (array.length() < pageSize) {
						// Example: if pageSize were 10, a page of 7 rows turns load-more off,
						// while a page of 10 leaves it on, so one more pull asks for the next
						// page.
						myListview.setPullLoadEnable(false);
					} else {
						myListview.setPullLoadEnable(true);
					}
					// optString gives an empty string for a missing key, so a row missing a field
					// still parses, and getView skips empty fields.
					list = new ArrayList<RegisterManage>();
					for (int i = 0; i < array.length(); i++) {
						RegisterManage registerManage = new RegisterManage();
						JSONObject data = array.optJSONObject(i);
						registerManage.setId(data.optString("id"));
						registerManage.setSubjectName(data.optString("subjectName"));
						registerManage.setName(data.optString("name"));
						registerManage.setState(data.optString("state"));
						registerManage.setCellphone(data.optString("cellphone"));
						registerManage.setCreateTime(data.optString("create_time"));
						list.add(registerManage);
						// These visibility changes sit inside the loop, so they happen only when
						// at least one row arrived.
						myListview.setVisibility(View.VISIBLE);
						course_regmanage_linear_fail.setVisibility(View.GONE);
					}
				}
				if (isFirst) {
					DialogUtil.dismissDialog();
				}
				// From here on, refresh and load-more show no progress dialog until onResume sets
				// isFirst again.
				isFirst = false;
				// Appending keeps earlier pages below the new rows; a refresh or a new pick
				// replaces them with page 1.
				if (isLoadMore) {
					adapter.addList(list);
				} else {
					adapter.setList(list);
				}
				stopListRefresh();
			}

			@Override
			public void onFail() {
				// A failure closes the progress dialog and stops the list's indicator. A failed
				// load-more steps the page back, so that the next one asks for the same page.
				DialogUtil.dismissDialog();
				if (isLoadMore) {
					pageNo--;
				}
				stopListRefresh();
			}

			// Chooses which indicator to stop from isLoadMore; only the refresh header gets its
			// time text updated.
			void stopListRefresh() {
				if (isLoadMore) {
					myListview.stopLoadMore();
				} else {
					myListview.stopRefresh();
					myListview.setRefreshTime("刚刚");
				}
			}
		});
	}

	/**
	 * 下拉刷新,或上拉加载监听。
	 */
	private IXListViewListener mIXListViewListener = new IXListViewListener() {
		@Override
		public void onRefresh() {// 下拉刷新，顺便清空数据
			isLoadMore = false;
			// A refresh restarts at page 1 with the subject and state last picked in the popup.
			// Until a subject is picked, subjectId is "-1" and dealstate null, as onResume sets them.
			pageNo = 1;
			getRegData(subjectId, dealstate);
		}

		@Override
		public void onLoadMore() {// 上拉加载
			// pageNo rises before the request, so after page 1 the first pull asks for page 2,
			// with the same subject and state as the last refresh or pick.
			isLoadMore = true;
			pageNo++;
			getRegData(subjectId, dealstate);
		}
	};

	/**
	 * viewpager改变监听
	 * 
	 */
	class ViewPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// The pager has only pages 0 to 2, so exactly one branch runs; the fourth tab keeps
			// its look.
			if (index == 0) {
				manage_linear1.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.yellow));
				manage_linear2.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear3.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag1_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag2_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag3_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
			}
			if (index == 1) {
				manage_linear1.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear2.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.yellow));
				manage_linear3.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag1_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag2_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag3_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
			}
			if (index == 2) {
				manage_linear1.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear2.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear3.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.yellow));
				velocity_frag1_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag2_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag3_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
			}

		}
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {// viewpager适配器
		/**
		 * Pages 0 to 2 are built from these classes in the same order as the tab layouts, each
		 * through its no-argument constructor.
		 */
		@SuppressWarnings("rawtypes")
		private Class[] fragments = { FragmentManagementAll.class, FragmentManagementYes.class,
				FragmentManagementNot.class, };

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			try {
				// Makes a new instance on each call; FragmentPagerAdapter asks for one only when
				// its FragmentManager holds no fragment for that position.
				return (Fragment) fragments[index].newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Reached only when reflection throws; the activity's first fragment is returned then.
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	/**
	 * Tab click handler bound to one page index from 0 to 2.
	 */
	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Each tab click hides the filtered subject list and shows the pager again before
			// switching page; the colours set here match onPageSelected's for the same index.
			if (index == 0) {
				myListview.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				manage_linear1.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.yellow));
				manage_linear2.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear3.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag1_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag2_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag3_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
			}
			if (index == 1) {
				myListview.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				manage_linear1.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear2.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.yellow));
				manage_linear3.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag1_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag2_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				velocity_frag3_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
			}
			if (index == 2) {
				myListview.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				manage_linear1.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear2.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
				manage_linear3.setBackgroundColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.yellow));
				velocity_frag1_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag2_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.text_6));
				velocity_frag3_tab.setTextColor(RegistrationManagementActivity.this.getResources().getColor(
						R.color.white));
			}
			// ViewPager fires onPageSelected only when the page changes, so tapping the tab of the
			// page already shown relies on the recolouring above.
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * Row adapter for registrations; onOk fills it through setList and addList, and getView reads
	 * myList and context from ListItemAdapter.
	 */
	class ManagementAllAdapter extends ListItemAdapter<RegisterManage> {

		public ManagementAllAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled: a new view stores its Holder as the tag and a reused view returns
			// it, so each bind skips findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.management_all_item, null);
				holder.management_relative = (RelativeLayout) convertView.findViewById(R.id.management_relative);
				holder.management_all_text_name = (TextView) convertView.findViewById(R.id.management_all_text_name);
				holder.management_all_text_mobile = (TextView) convertView.findViewById(R.id.management_all_text_mobile);
				holder.management_all_text_date = (TextView) convertView.findViewById(R.id.management_all_text_date);
				holder.management_all_text_state = (TextView) convertView.findViewById(R.id.management_all_text_state);
				holder.manage_all_delete = (LinearLayout) convertView.findViewById(R.id.manage_all_delete);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Final so the click listeners capture this row's record; they are set again on each
			// bind because a recycled view may now show another record.
			final RegisterManage registration = myList.get(position);
			holder.management_relative.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openDetail(registration.getId());
				}
			});
			holder.manage_all_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					delete(registration.getId());
				}
			});
			// Each text field is set only when it is non-empty; the state value goes through
			// StringUtils.baoMing before display.
			if (!StringUtils.isEmpty(registration.getName())) {
				holder.management_all_text_name.setText(registration.getName());
			}
			if (!StringUtils.isEmpty(registration.getCellphone())) {
				holder.management_all_text_mobile.setText(registration.getCellphone());
			}
			if (!StringUtils.isEmpty(registration.getState())) {
				holder.management_all_text_state.setText(StringUtils.baoMing(registration.getState()));
			}
			if (!StringUtils.isEmpty(registration.getCreateTime())) {
				holder.management_all_text_date.setText(registration.getCreateTime());
			}

			return convertView;
		}

		class Holder {
			RelativeLayout management_relative;
			TextView management_all_text_name, management_all_text_mobile, management_all_text_date,
					management_all_text_state;
			LinearLayout manage_all_delete;
		}
	}

	// 删除
	private void delete(String id) {
		// With no network, delete shows a toast and sends nothing.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(app, "https://v.shop.example/app/course/deleteStudent", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject jsonObject) {
				String code = jsonObject.optString("code");
				String msg = jsonObject.optString("msg");
				// Code "0" shows the server message and reloads page 1 with the current filter
				// through onRefresh; "-999" opens LoginActivity; any other code shows the message.
				// The dialog is dismissed after every branch.
				if (code.equals("0")) {
					showToast(msg);
					mIXListViewListener.onRefresh();
				} else if (code.equals("-999")) {
					startActivity(new Intent(app, LoginActivity.class));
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
	 * Opens the detail screen with the record id under the key "id" and request code 1; coming
	 * back runs onResume, which reloads page 1 of all subjects.
	 */
	private void openDetail(String id) {
		Intent intent = new Intent(RegistrationManagementActivity.this, BaoMingDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
		// The detail screen slides in from the right while this one stays in place.
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
}
