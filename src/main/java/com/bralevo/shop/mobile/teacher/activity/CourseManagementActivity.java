/*
 * Shows a teacher's course management screen: three tabs switch pages of a pager that cannot be
 * swiped, and a fourth tab opens a subject filter that shows a paged, pull-to-refresh course list
 * in place of the pager. getSubjectData fetches one page of courses for the subject and condition
 * codes held in fields, then either replaces or appends to the adapter, depending on isLoadMore.
 * onResume, the filter popup, the list's refresh and load-more listener, and the delete, take-down
 * and put-up actions each set pageNo, isLoadMore and the filter fields before calling it, so a
 * later refresh reuses the same filter. Each row's popup menu sends one of these actions for that
 * row's course and reloads page 1 when the server reports success.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.SharedUtils;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseHasShelves;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseShelves;
import com.bralevo.shop.mobile.teacher.fragment.FragmentCourseTime;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.OpeningInfo;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
import com.bralevo.shop.mobile.teacher.ui.NotSlideViewPager;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.ImageUtils;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseManagementActivity extends UIFragmentActivity implements
		View.OnClickListener {

	private Button left_button;
	private TextView title_textView;

	/** FragmentPager */
	private NotSlideViewPager mViewPager;
	/**
	 * Supplies the three tab fragments; its position order fixes which condition code each tab
	 * sends from the filter popup.
	 */
	private ViewPagerAdapter mViewPagerAdapter;
	
	/**
	 * Tab containers; the first three switch pager pages and the fourth toggles the subject popup.
	 */
	private LinearLayout course_linear1,course_linear2,course_linear3,course_linear4;
	
	private TextView course_velocity_frag1_tab,course_velocity_frag2_tab,course_velocity_frag3_tab,course_velocity_frag4_tab;
	
	private ListView listView;
	
	/**
	 * Subject filter popup anchored under the fourth tab, built once in initPop.
	 */
	private PopupWindow popupWindow;
	
	//加载数据失败时显示
	private LinearLayout course_manage_linear_fail;
	
	/**
	 * Server-paged course list shown in place of the pager after a subject is chosen or on resume.
	 */
	private XListView myListview;
	private OpeningInfoAdapter adapter;
	//分页变量
	private int pageNo=1;
	/**
	 * Last condition code sent ("-1", "1" or "0"), kept so refresh and load-more repeat the same
	 * query.
	 */
	private String condition="";
	/**
	 * Rows parsed from the latest response; it is handed to the adapter either as a replacement or
	 * as an append.
	 */
	private List<OpeningInfo> list = null;
	// Type:是否加载更多
	private boolean isLoadMore = false;
	/**
	 * True until the first response after onResume; it controls the progress dialog and the
	 * empty-result fail view.
	 */
	boolean isFirst = true;
	/**
	 * Last subject code sent; "-1" means all subjects and "0" means the last menu entry.
	 */
	private String subject;
	
	private LinearLayout title_linear_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_course_management);
		// Must run before onResume's first getSubjectData call, which uses myListview and adapter.
		initView();
		setUpViewPage();
	}

	public void initView() {
		// Copies the bundled icon to ID.png in the external storage root only when that file is
		// missing, so later launches skip the decode.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/ID.png");
		if (!file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.kolaicon);
			ImageUtils
					.saveBitmapToFile(bitmap,
							Environment.getExternalStorageDirectory() + "/ID.png");
		}

		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("课程管理");
		
		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		course_manage_linear_fail  = (LinearLayout) findViewById(R.id.course_manage_linear_fail);
				
		myListview = (XListView) findViewById(R.id.course_manage_listView);
		// Both gestures start enabled; onOk turns pull-load off once a response is shorter than
		// pageSize.
		myListview.setPullLoadEnable(true);// 上拉加载
		myListview.setPullRefreshEnable(true);// 下拉刷新
		myListview.setXListViewListener(mIXListViewListener);
		adapter = new OpeningInfoAdapter(CourseManagementActivity.this);
		myListview.setAdapter(adapter);
		
		//右上编辑
	    title_linear_right = (LinearLayout) findViewById(R.id.title_linear_right);
	    // The right-hand title action is hidden but still gets a click listener; onClick has no
	    // case for it, so a click would hit default.
	    title_linear_right.setVisibility(View.GONE);
	    title_linear_right.setOnClickListener(this);
	    
		course_linear1 = (LinearLayout) findViewById(R.id.course_linear1);
		course_linear2 = (LinearLayout) findViewById(R.id.course_linear2);
		course_linear3 = (LinearLayout) findViewById(R.id.course_linear3);
		course_linear4 = (LinearLayout) findViewById(R.id.course_linear4);
		// Indexes 0 to 2 match pager positions; the fourth tab goes through onClick to toggle the
		// popup instead.
		course_linear1.setOnClickListener(new txListener(0));
		course_linear2.setOnClickListener(new txListener(1));
		course_linear3.setOnClickListener(new txListener(2));
		course_linear4.setOnClickListener(this);
		
		course_velocity_frag1_tab  =(TextView) findViewById(R.id.course_velocity_frag1_tab);
		course_velocity_frag2_tab  =(TextView) findViewById(R.id.course_velocity_frag2_tab);
		course_velocity_frag3_tab  =(TextView) findViewById(R.id.course_velocity_frag3_tab);
		course_velocity_frag4_tab  =(TextView) findViewById(R.id.course_velocity_frag4_tab);
		initPop();
	}

	private void setUpViewPage() {
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager = (NotSlideViewPager) findViewById(R.id.course_message_viewpager);
		mViewPager.setAdapter(mViewPagerAdapter);
		// The support ViewPager treats a limit below 1 as 1, so neighbouring pages are still
		// created.
		mViewPager.setOffscreenPageLimit(0);
	}

//pop视图 数据	
	private List<Map<String,String>> getData(){
		// Order matters: the popup's click handler maps position 0 to subject "-1", position 10 to
		// "0", and positions 1 to 9 to their own index as a string.
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map =new HashMap<String, String>();
		map.put("text", "全部");
		list.add(map);
		Map<String,String> map2 =new HashMap<String, String>();
		map2.put("text", "语文");
		list.add(map2);
		Map<String,String> map3 =new HashMap<String, String>();
		map3.put("text", "数学");
		list.add(map3);
		Map<String,String> map4 =new HashMap<String, String>();
		map4.put("text", "英语");
		list.add(map4);
		Map<String,String> map5 =new HashMap<String, String>();
		map5.put("text", "物理");
		list.add(map5);
		Map<String,String> map6 =new HashMap<String, String>();
		map6.put("text", "化学");
		list.add(map6);
		Map<String,String> map7 =new HashMap<String, String>();
		map7.put("text", "生物");
		list.add(map7);
		Map<String,String> map8 =new HashMap<String, String>();
		map8.put("text", "历史");
		list.add(map8);
		Map<String,String> map9 =new HashMap<String, String>();
		map9.put("text", "政治");
		list.add(map9);
		Map<String,String> map10 =new HashMap<String, String>();
		map10.put("text", "地理");
		list.add(map10);
		Map<String,String> map11 =new HashMap<String, String>();
		map11.put("text", "其他");
		list.add(map11);
		return list;
	}
	
	private void initPop(){
		//pop视图
		View popview = LayoutInflater.from(this).inflate(R.layout.micro_popview, null);
		// Binds each map's "text" value to poview_text in one row of the popup list.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.micro_popview_item,
				new String[] { "text"},
				new int[] { R.id.poview_text });
		listView = (ListView) popview.findViewById(R.id.micro_poview_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			// Hides the pager; myListview is made visible again in onOk only when the response has
			// at least one course.
			mViewPager.setVisibility(View.GONE);
				// A new filter always starts from page 1 and replaces the adapter's contents.
				pageNo=1;
				isLoadMore=false;
				// The current pager page picks the condition: page 0 sends "-1", page 1 sends "1",
				// and page 2 sends "0".
				if(mViewPager.getCurrentItem()==0)
				{
					condition="-1";
					// Example: on page 1, tapping position 2 stores subject "2" and condition "1"
					// and requests subject=2, condition=1.
					if(position==0){
						subject="-1";
						getSubjectData("-1","-1");
					}
					if(position==10){
						subject="0";
						getSubjectData("0","-1");
					}
					if(position!=0&&position!=10){
						subject=position+"";
						getSubjectData(position+"","-1");
					}
				}
				if(mViewPager.getCurrentItem()==1){
					condition="1";
					if(position==0){
						subject="-1";
						getSubjectData("-1","1");
					}
					if(position==10){
						subject="0";
						getSubjectData("0","1");
					}
					if(position!=0&&position!=10){
						subject=position+"";
						getSubjectData(position+"","1");
					}
				}
				if(mViewPager.getCurrentItem()==2){
					condition="0";
					if(position==0){
						subject="-1";
						getSubjectData("-1","0");
					}
					if(position==10){
						subject="0";
						getSubjectData("0","0");
					}
					if(position!=0&&position!=10){
						subject=position+"";
						getSubjectData(position+"","0");
					}
					
				}
				// Dismissed after the request starts, whichever branch ran.
				popupWindow.dismiss();
			}
		});
		// WRAP_CONTENT sizes the popup to its list; focusable lets it take back-key and touch
		// focus while shown.
		popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popu_bg));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_linear4:
			// Same tab tap toggles: a second tap closes the open popup.
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				popupWindow.showAsDropDown(course_linear4);
			}
			break;
		case R.id.left_button:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen resets to page 1 of all subjects and conditions and shows the
		// progress dialog again, since isFirst is true.
		isFirst = true;
		pageNo=1;
		isLoadMore=false;
		subject="-1";
		condition="-1";
		getSubjectData("-1","-1");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		// Consumes only the back key's down action, delegating to AppManager, so super.onKeyDown
		// is not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AppManager.getAppManager().finishActivity();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	/**
	 * Click handler for the first three tabs: it hides the course list, shows the pager,
	 * highlights its own tab in yellow with white text, and then moves the pager to its index.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			if (index == 0) {
				myListview.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				course_linear1.setBackgroundColor(getResources().getColor(R.color.yellow));
				course_linear2.setBackgroundColor(getResources().getColor(R.color.white));
				course_linear3.setBackgroundColor(getResources().getColor(R.color.white));
				course_linear4.setBackgroundColor(getResources().getColor(R.color.white));
				course_velocity_frag1_tab.setTextColor(getResources().getColor(R.color.white));
				course_velocity_frag2_tab.setTextColor(getResources().getColor(R.color.text_6));
				course_velocity_frag3_tab.setTextColor(getResources().getColor(R.color.text_6));
				course_velocity_frag4_tab.setTextColor(getResources().getColor(R.color.text_6));
			}
			if (index == 1) {
				myListview.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				course_linear1.setBackgroundColor(getResources().getColor(R.color.white));
				course_linear2.setBackgroundColor(getResources().getColor(R.color.yellow));
				course_linear3.setBackgroundColor(getResources().getColor(R.color.white));
				course_linear4.setBackgroundColor(getResources().getColor(R.color.white));
				course_velocity_frag1_tab.setTextColor(getResources().getColor(R.color.text_6));
				course_velocity_frag2_tab.setTextColor(getResources().getColor(R.color.white));
				course_velocity_frag3_tab.setTextColor(getResources().getColor(R.color.text_6));
				course_velocity_frag4_tab.setTextColor(getResources().getColor(R.color.text_6));
			}
			if (index == 2) {
				myListview.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				course_linear1.setBackgroundColor(getResources().getColor(R.color.white));
				course_linear2.setBackgroundColor(getResources().getColor(R.color.white));
				course_linear3.setBackgroundColor(getResources().getColor(R.color.yellow));
				course_linear4.setBackgroundColor(getResources().getColor(R.color.white));
				course_velocity_frag1_tab.setTextColor(getResources().getColor(R.color.text_6));
				course_velocity_frag2_tab.setTextColor(getResources().getColor(R.color.text_6));
				course_velocity_frag3_tab.setTextColor(getResources().getColor(R.color.white));
				course_velocity_frag4_tab.setTextColor(getResources().getColor(R.color.black));
			}
			// Runs after the colour changes, and NotSlideViewPager only changes page this way.
			mViewPager.setCurrentItem(index);
		}
	};

	// 获取课程列表数据
	private void getSubjectData(String subject,String condition){
		// The progress dialog appears only on the first load after onResume; later refreshes rely
		// on the list's own indicators.
		if(isFirst){
		DialogUtil.showProgressDialog(CourseManagementActivity.this);
		}
		RequestParams params = new RequestParams();
		// pageNo is 1-based; onLoadMore raises it before this call, and onFail lowers it again.
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("condition", condition);
		params.put("subject", subject);
		// Posts the paging and filter values; the callback receives the course array from the
		// response.
		HttpUtil.startHttpList(app, "https://v.course-host.example/app/course/courseList", params, new HttpUtil.HttpListCallBack() {

			@Override
			public void onOk(JSONArray obj) {
				// An empty page counts as "no courses" only on the first load; later empty pages
				// go to the else branch and just update paging.
				if(obj.length()==0 && isFirst){
					myListview.setVisibility(View.GONE);
					course_manage_linear_fail.setVisibility(View.VISIBLE);
				}
				else {
					// Example: with pageSize 10, a response of 10 rows leaves pull-load on, while
					// 7 rows means there is no next page, so it is turned off.
					if (obj.length() < pageSize) {
						myListview.setPullLoadEnable(false);
					} else {
						myListview.setPullLoadEnable(true);
					}
					// A fresh list per response, so appending in load-more mode adds only this
					// page's rows.
					list = new ArrayList<OpeningInfo>();
					for (int i = 0; i < obj.length(); i++) {
						OpeningInfo info = new OpeningInfo();
						JSONObject data = obj.optJSONObject(i);	
						info.setState(data.optString("state"));
						info.setStarttime(data.optString("startTime"));
						info.setEndtime(data.optString("endTime"));
						info.setId(data.optString("id"));
						info.setName(data.optString("name"));
						info.setPrice(data.optString("price"));
						info.setUrl(data.optString("coverUrl"));
						info.setNums(data.optString("nums"));
						info.setData(data.optString("createtime"));
						info.setSecsubNames(data.optString("secsubNames"));
						list.add(info);
						// Set inside the loop, so the list is shown and the fail view hidden only
						// when at least one row arrived.
						myListview.setVisibility(View.VISIBLE);
						course_manage_linear_fail.setVisibility(View.GONE);
					}
				}
				if(isFirst){
					DialogUtil.dismissDialog();
				}
				// Cleared after the first response, so later empty pages no longer show the fail
				// view.
				isFirst = false;
				// Load-more appends this page to the rows already shown; a refresh or new filter
				// replaces them.
				if (isLoadMore) {
					adapter.addList(list);
				} else {
					adapter.setList(list);
				}
				stopListRefresh();
			}

			@Override
			public void onFail() {
				// Dismisses unconditionally, so a failure also closes a dialog opened by delete or
				// a sale toggle.
				DialogUtil.dismissDialog();
				// 加载更多失败：页码退回，下次仍加载这一页
				if (isLoadMore) {
					// Example: after page 2, load-more asks for page 3; on failure pageNo returns
					// to 2, so the next pull asks for page 3 again.
					pageNo--;
				}
				stopListRefresh();
			}
			
			// Shared by onOk and onFail so that whichever indicator the request started is the one
			// stopped.
			void stopListRefresh() {
				if (isLoadMore) {
					// 停止加载更多
					myListview.stopLoadMore();
				} else {
					// 停止刷新
					myListview.stopRefresh();
					// 更新上拉刷新时间
					myListview.setRefreshTime("刚刚");
				}
			}
		});
	}

	
	// 删除课程
	private void delete(String id,int position) {
		// Checks connectivity before sending, so no dialog is shown when the network is down.
		if (!CommonUtils.isNetWorkConnected(CourseManagementActivity.this)) {
			Toast.makeText(CourseManagementActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(CourseManagementActivity.this);
			RequestParams params = new RequestParams();
			params.put("id", id);
			HttpUtil.startHttp(app,"https://v.course-host.example/app/course/deleteCourse", params, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {
					// code "0" means success, "-999" sends the user to LoginActivity, and any
					// other code just shows msg.
					String code = obj.optString("code");
					String msg = obj.optString("msg");

					if (code.equals("0")) {
						showToast(msg);
						// Reloads page 1 with the stored subject and condition, so the list keeps
						// its current filter after the change.
						pageNo=1;
						isLoadMore=false;
						getSubjectData(subject, condition);
					} else if (code.equals("-999")) {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						CourseManagementActivity.this.startActivity(intent);
					} else {
						showToast(msg);
					}
					// Runs after every code branch, closing the dialog this method opened.
					DialogUtil.dismissDialog();
				}
				@Override
				public void onFail() {
					DialogUtil.dismissDialog();
				}
			});
		}
	}

	@SuppressWarnings("unused")
	private void update(String id) {

	}

	// 课程下架
	private void xiajia(String id) {
		if (!CommonUtils.isNetWorkConnected(CourseManagementActivity.this)) {
			Toast.makeText(CourseManagementActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(CourseManagementActivity.this);
			RequestParams params = new RequestParams();
			params.put("id", id);
			// Same endpoint as shangjia; only state differs: "0" takes the course off sale here
			// and "1" puts it on sale.
			params.put("state", "0");
			HttpUtil.startHttp(app,"https://v.course-host.example/app/course/noSaleCourse", params, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {
					String code = obj.optString("code");
					String msg = obj.optString("msg");

					if (code.equals("0")) {
						showToast(msg);
						pageNo=1;
						isLoadMore=false;
						getSubjectData(subject, condition);
					} else if (code.equals("-999")) {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						CourseManagementActivity.this.startActivity(intent);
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

	// 课程上架
	private void shangjia(String id) {
		if (!CommonUtils.isNetWorkConnected(CourseManagementActivity.this)) {
			Toast.makeText(CourseManagementActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(CourseManagementActivity.this);
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("state", "1");
			HttpUtil.startHttp(app,"https://v.course-host.example/app/course/noSaleCourse", params, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {
					String code = obj.optString("code");
					String msg = obj.optString("msg");

					if (code.equals("0")) {
						showToast(msg);
						pageNo=1;
						isLoadMore=false;
						getSubjectData(subject, condition);
					} else if (code.equals("-999")) {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						CourseManagementActivity.this.startActivity(intent);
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
	
	//预览课程
	private void yulan(String id){
		// Passes the course id under "id" and slides the detail screen in from the right.
		Intent intent = new Intent(CourseManagementActivity.this,CourseDetailActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
	
	/**
	 * Binds OpeningInfo rows and gives each row its own popup menu, whose first entry depends on
	 * the course's sale state.
	 */
	class OpeningInfoAdapter extends ListItemAdapter<OpeningInfo> {
		SimpleAdapter onSaleMenuAdapter = null;
		SimpleAdapter offSaleMenuAdapter = null;

		public OpeningInfoAdapter(Context context) {
			super(context);
		}

		@SuppressWarnings("deprecation")
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			// New rows build their views, popup and menu adapters once; recycled rows reuse them
			// through the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.opening_info_item, null);
				holder.opening_info_item_linear_yulan = (LinearLayout)convertView.findViewById(R.id.opening_info_item_linear_yulan);
				holder.opening_info_item_linear_share = (LinearLayout)convertView.findViewById(R.id.opening_info_item_linear_share);
				holder.opening_text_title = (TextView) convertView.findViewById(R.id.opening_text_title);
				holder.opening_text_price = (TextView) convertView.findViewById(R.id.opening_text_price);
				holder.opening_image = (ImageView) convertView.findViewById(R.id.opening_image);
				holder.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
				holder.opening_text_num = (TextView) convertView.findViewById(R.id.opening_num);
				holder.opening_choose = (ImageView) convertView.findViewById(R.id.opening_choose);
				holder.opening_text_data = (TextView) convertView.findViewById(R.id.opening_text_data);
				holder.opening_text_sectionandsubject = (TextView) convertView.findViewById(R.id.opening_text_sectionandsubject);
				View popview = LayoutInflater.from(context).inflate(R.layout.micro_popview, null);
				
				// Both menu adapters are fields of the adapter, so every row shares the pair built
				// by the latest inflation.
				offSaleMenuAdapter = new SimpleAdapter(context, getOffSaleMenuData(), R.layout.micro_popview_item,
						new String[] { "text"},
						new int[] { R.id.poview_text });
				onSaleMenuAdapter = new SimpleAdapter(context, getOnSaleMenuData(), R.layout.micro_popview_item,
						new String[] { "text"},
						new int[] { R.id.poview_text });
				holder.listView = (ListView) popview.findViewById(R.id.micro_poview_listview);
				// Each row owns a popup; unlike the filter popup, it closes on outside touches.
				holder.popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				holder.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popu_bg));
				holder.popupWindow.setOutsideTouchable(true);
				holder.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
				holder.popupWindow.update();
				holder.popupWindow.setTouchable(true);
				holder.popupWindow.setFocusable(true); 
				
				// Set once per new row, because it uses only the holder's own popup and anchor,
				// not the bound course.
				holder.opening_choose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					if(holder.popupWindow.isShowing()){
						holder.popupWindow.dismiss();
						}else{
					holder.popupWindow.showAsDropDown(holder.opening_choose, 0, 0);
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Everything below runs on each bind, because a recycled row may now show a different
			// course.
			final OpeningInfo open = myList.get(position);
			// State "1" is on sale, so its menu starts with take down; any other state gets put
			// up.
			if(open.getState().equals("1")){
				holder.listView.setAdapter(onSaleMenuAdapter);
			}else{
				holder.listView.setAdapter(offSaleMenuAdapter);
			}
			// Re-attached each bind so the click uses this position's course and not the one the
			// row last showed.
			holder.opening_info_item_linear_yulan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					yulan(open.getId());
				}
			});
			holder.opening_info_item_linear_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = open.getId();
					String name = open.getName();
					SharedUtils.showCourseShare(CourseManagementActivity.this.app, id, name);
				}
			});
			holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
						long id) {
					// Index 0 toggles sale state, 1 calls update and 2 deletes; both menu lists
					// keep that order.
					if(itemPosition==0){
						if(open.getState().equals("1")){
							xiajia(open.getId());
						}else{
							shangjia(open.getId());
						}
					}
				if(itemPosition==1){
					update(open.getId());
				}
				if(itemPosition==2){
					delete(open.getId(),position);
				}
				holder.popupWindow.dismiss();
				}
			});
			// Title, price, date, cover, time range and subject text change only when a value is
			// present.
			if (!StringUtils.isEmpty(open.getName())) {
				holder.opening_text_title.setText(open.getName());
			}
			if (!StringUtils.isEmpty(open.getPrice())) {
				holder.opening_text_price.setText("¥" + open.getPrice());
			}
			if (!StringUtils.isEmpty(open.getNums())) {
				holder.opening_text_num.setText(open.getNums());
			}
			// nums is the only field set in both cases, so an empty count shows "0".
			if (StringUtils.isEmpty(open.getNums())) {
				holder.opening_text_num.setText("0");
			}
			if (!StringUtils.isEmpty(open.getData())) {
				holder.opening_text_data.setText(open.getData());
			}
			if (!StringUtils.isEmpty(open.getUrl())) {
				// coverUrl is a relative path appended to a fixed image host, shown with the
				// default fade options.
				ImageTools.getImageLoader().displayImage("https://cdn.course-host.example/"+open.getUrl(),
						holder.opening_image,ImageTools.getFadeOptionsDefault());
			}
			// Shown as "start至end" only when both ends are present.
			if(!StringUtils.isEmpty(open.getStarttime())&&!StringUtils.isEmpty(open.getEndtime()))
			{
				holder.tv_course_time.setText(open.getStarttime()+"至"+open.getEndtime());
			}
			if(!StringUtils.isEmpty(open.getSecsubNames())){
				holder.opening_text_sectionandsubject.setText(open.getSecsubNames());
			}
			return convertView;
		}
		//上架pop视图 数据	
		private List<Map<String,String>> getOffSaleMenuData(){
			// Menu for courses that are not on sale; its first entry triggers shangjia.
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Map<String,String> map =new HashMap<String, String>();
			map.put("text", "上架");
			list.add(map);
			Map<String,String> map2 =new HashMap<String, String>();
			map2.put("text", "编辑");
			list.add(map2);
			Map<String,String> map3 =new HashMap<String, String>();
			map3.put("text", "删除");
			list.add(map3);
			return list;
		}
		//下架pop视图 数据	
		private List<Map<String,String>> getOnSaleMenuData(){
			// Menu for courses on sale; its first entry triggers xiajia.
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Map<String,String> map =new HashMap<String, String>();
			map.put("text", "下架");
			list.add(map);
			Map<String,String> map2 =new HashMap<String, String>();
			map2.put("text", "编辑");
			list.add(map2);
			Map<String,String> map3 =new HashMap<String, String>();
			map3.put("text", "删除");
			list.add(map3);
			return list;
		}
		/**
		 * Holds one row's views plus that row's popup and menu list, stored as the view's tag.
		 */
		private final class Holder {
			LinearLayout opening_info_item_linear_yulan,opening_info_item_linear_share;
			TextView opening_text_title,opening_text_price,tv_course_time,opening_text_num,opening_text_data;
			TextView  opening_text_sectionandsubject;
			ImageView opening_image,opening_choose;
			ListView listView;
			PopupWindow popupWindow;
		}
	}
	
	class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Pager order: 0, 1, 2; the filter popup derives the condition codes "-1", "1" and "0"
		 * from these positions.
		 */
		private Class[] fragments = { FragmentCourseTime.class, FragmentCourseShelves.class,
				FragmentCourseHasShelves.class};

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position){
			try {
				// Creates each fragment by reflection, so each class needs a public no-argument
				// constructor.
				return (Fragment) fragments[position].newInstance();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Reached only when reflection fails; the pager then gets null for that position.
			return null;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}
	/**
	 * Pull gestures reuse the stored subject and condition, so they stay within the filter last
	 * chosen.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// A pull-down refresh restarts at page 1 and replaces the list.
			isLoadMore = false;
			pageNo = 1;
			getSubjectData(subject, condition);
		}
		@Override
		public void onLoadMore() {
			// Raises pageNo before the request; onFail lowers it again if the request fails.
			isLoadMore = true;
			pageNo += 1;
			getSubjectData(subject, condition);
		}
	};

}
