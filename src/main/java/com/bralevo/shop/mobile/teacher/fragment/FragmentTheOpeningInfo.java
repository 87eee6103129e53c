/*
 * Shows a paged, pull-to-refresh list of courses fetched from the server and lets the user
 * preview, share, put on or take off sale, and delete each one. Pull-to-refresh and load-more set
 * pageNo and isLoadMore, then getData requests a page and either replaces or appends the adapter's
 * rows. isLoadMore also decides which XListView indicator stopListRefresh ends. Each row has a
 * popup menu whose entries depend on the course state. Every successful state change or delete
 * reloads from page 1 through the same listener that pull-to-refresh uses.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.SharedUtils;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.CourseDetailActivity;
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.OpeningInfo;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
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

/**
 * 上新信息fragment
 */
public class FragmentTheOpeningInfo extends MainFragment implements OnClickListener {

	/**
	 * Holds only the most recent page parsed in getData; each page is handed to the adapter
	 * through setList or addList.
	 */
	private List<OpeningInfo> list = null;
	/**
	 * Shown only when initData finds no network connection.
	 */
	private LinearLayout open_linear_internetfail;
	/**
	 * Shown when the first successful query returns no rows, and hidden again as soon as any row
	 * is parsed.
	 */
	private LinearLayout open_linear_fail;
	private XListView myListview;
	private OpeningInfoAdapter openingInfoAdapter;

	private List<String> openingList;//至少开3条

	/**
	 * One-based page number sent to the server: reset to 1 on refresh, incremented on load-more,
	 * and decremented again if that load fails.
	 */
	private int pageNo = 1;
	/**
	 * True while the pending request is a load-more. getData then appends instead of replacing,
	 * stopListRefresh ends the footer instead of the header, and onFail rolls back pageNo.
	 */
	private boolean isLoadMore = false;

	/**
	 * Cleared only after a successful response, so a failed first load still shows the dialog on
	 * the next attempt.
	 */
	boolean isFirst = true;//标示是否是第一次查询，如果是，就显示dialog

	@Override
	protected int layoutResId() {
		return R.layout.fragment_the_opening_info;
	}

	@Override
	protected void initData() {
		// Without a connection no request is made here, so the list stays empty until the user
		// pulls to refresh.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			open_linear_internetfail.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			getData();
		}
	}

	@Override
	protected void initView() {
		// The bundled drawable is decoded and written only when the file is missing, so this runs
		// once unless the file is removed.
		File file = new File(Environment.getExternalStorageDirectory() + "/IDTeacher.png");
		if (!file.exists()){
			Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.kolaicon);
			ImageUtils.saveBitmapToFile(bmp,Environment.getExternalStorageDirectory() + "/IDTeacher.png");
		}

		openingList = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			openingList.add("");
		}
		open_linear_internetfail = (LinearLayout) layout.findViewById(R.id.open_linear_internetfail);
		open_linear_fail = (LinearLayout) layout.findViewById(R.id.open_linear_fail);

		myListview = (XListView) layout.findViewById(R.id.openingInfo_listView);
		// Load-more starts enabled, and getData turns it off once a page comes back shorter than
		// pageSize.
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setXListViewListener(mIXListViewListener);

		openingInfoAdapter = new OpeningInfoAdapter(getActivity());

		myListview.setAdapter(openingInfoAdapter);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		if (isFirst)//如果是第一次查询，显示dialog
			DialogUtil.showProgressDialog(getActivity());
		// Every call sends the same filter values; only pageNo changes between pages, and pageSize
		// comes from MainFragment (10).
		RequestParams rp = new RequestParams();
		rp.put("pageNo", pageNo);
		rp.put("pageSize", pageSize);
		rp.put("condition", "1");
		rp.put("subject", "-1");
		HttpUtil.startHttpList(app, "https://api.courses.example/app/course/courseList", rp, new HttpUtil.HttpListCallBack() {

			@Override
			public void onOk(JSONArray jsonArray) {
				// An empty result counts as "no courses" only on the first query. An empty later
				// page falls through, disables load-more (0 < pageSize), and clears the list
				// unless it is a load-more.
				if (jsonArray.length() == 0 && isFirst) {
					open_linear_fail.setVisibility(View.VISIBLE);
					myListview.setVisibility(View.GONE);
				} else {
					// A short page means nothing lies beyond it. With pageSize 10, a page of 7
					// rows disables load-more and a page of 10 keeps it on.
					if (jsonArray.length() < pageSize) {
						myListview.setPullLoadEnable(false);
					} else {
						myListview.setPullLoadEnable(true);
					}


					// optString returns an empty string for missing keys, so absent fields become
					// empty strings, and getView skips those.
					list = new ArrayList<OpeningInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						OpeningInfo open = new OpeningInfo();
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						open.setId(jsonObject.optString("id"));                    // id
						open.setStarttime(jsonObject.optString("startTime"));    //开始时间
						open.setEndtime(jsonObject.optString("endTime"));        //结束时间
						open.setName(jsonObject.optString("name"));                // 课程名称
						open.setPrice(jsonObject.optString("price"));            //课程价格
						open.setUrl(jsonObject.optString("coverUrl"));            // 课程照片
						open.setNums(jsonObject.optString("nums"));                // 课程关注量
						open.setData(jsonObject.optString("createtime"));        // 创建时间
						open.setState(jsonObject.optString("state"));            // 开课状态
						open.setSecsubNames(jsonObject.optString("secsubNames"));//学段和科目
						list.add(open);

						myListview.setVisibility(View.VISIBLE);
						open_linear_fail.setVisibility(View.GONE);
					}

					// Load-more appends the page to the rows already shown; refresh and the first
					// load replace them.
					if (isLoadMore == true) {
						openingInfoAdapter.addList(list);
					} else {
						openingInfoAdapter.setList(list);
					}

					stopListRefresh();
				}

				if (isFirst)//如果是第一次查询，显示dialog,查询结束后dismiss
					DialogUtil.dismissDialog();
				// Because this is set after the first successful response, the empty-result panel
				// can only appear for that response.
				isFirst = false;
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				// 失败时停止刷新或加载，加载更多的页码退回
				if (isLoadMore) {
					// Example: load-more raised pageNo from 2 to 3; a failure sets it back to 2,
					// so the next load-more asks for page 3 again.
					pageNo--;
				}
				stopListRefresh();
			}
		});
	}

	/**
	 * 停止刷新
	 */
	void stopListRefresh() {
		// This relies on isLoadMore still holding the value set by the listener for this request,
		// since it picks the footer or the header indicator.
		if (isLoadMore) {
			myListview.stopLoadMore();
		} else {
			myListview.stopRefresh();
			myListview.setRefreshTime("刚刚");
		}
	}

	/**
	 * Binds each course row and owns a popup menu per row. The menu contents and its actions are
	 * rebound on every getView, because a recycled row can show a different course.
	 */
	class OpeningInfoAdapter extends ListItemAdapter<OpeningInfo>{

		SimpleAdapter onSaleMenuAdapter = null;
		SimpleAdapter offSaleMenuAdapter = null;
		public OpeningInfoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			Holder holder = null;
			// When a row is first created, its views, popup window and toggle listener are built
			// once; recycled rows reuse all of them through the Holder tag.
			if (v == null){
				holder = new Holder();
				v = View.inflate(context,R.layout.opening_info_item,null);
				holder.opening_info_item_linear_yulan  = (LinearLayout)v.findViewById(R.id.opening_info_item_linear_yulan);
				holder.opening_info_item_linear_share = (LinearLayout)v.findViewById(R.id.opening_info_item_linear_share);
				holder.opening_text_title = (TextView)v.findViewById(R.id.opening_text_title);
				holder.tv_course_time = (TextView)v.findViewById(R.id.tv_course_time);
				holder.opening_text_price = (TextView)v.findViewById(R.id.opening_text_price);
				holder.opening_text_sectionandsubject = (TextView)v.findViewById(R.id.opening_text_sectionandsubject);
				holder.opening_text_num = (TextView)v.findViewById(R.id.opening_num);
				holder.opening_image = (ImageView)v.findViewById(R.id.opening_image);
				holder.opening_choose = (ImageView)v.findViewById(R.id.opening_choose);
				holder.opening_text_data = (TextView)v.findViewById(R.id.opening_text_data);


				View contentView = LayoutInflater.from(context).inflate(R.layout.micro_popview,null);

				// Off-sale rows get three entries and on-sale rows one. The handler below acts on
				// positions 0 and 2, so the entry order matters.
				offSaleMenuAdapter = new SimpleAdapter(context, getOffSaleMenuData(), R.layout.micro_popview_item, new String[]{"text"},
						new int[]{R.id.poview_text});
				onSaleMenuAdapter = new SimpleAdapter(context, getOnSaleMenuData(), R.layout.micro_popview_item, new String[]{"text"},
						new int[]{R.id.poview_text});

				holder.listView = (ListView)contentView.findViewById(R.id.micro_poview_listview);
				// The binding step below replaces this listener with one that captures the row's
				// current course.
				holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					}
				});
				// Being focusable and outside-touchable lets a tap outside the popup or the back
				// key dismiss it.
				holder.popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popu_bg));
				holder.popupWindow.setOutsideTouchable(true);
				holder.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
				holder.popupWindow.update();
				holder.popupWindow.setTouchable(true);
				holder.popupWindow.setFocusable(true);

				final Holder holder1 = holder;
				holder.opening_choose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The same button toggles: a second tap closes an open menu instead of
						// showing it again.
						if (holder1.popupWindow.isShowing()) {
							holder1.popupWindow.dismiss();
						} else {
							holder1.popupWindow.showAsDropDown(holder1.opening_choose,0,0);
						}

					}
				});
				v.setTag(holder);
			}else{
				holder = (Holder)v.getTag();
			}
			// Everything from here runs on every bind, so the listeners capture the current course
			// rather than the one the recycled view first showed.
			final OpeningInfo open = myList.get(position);
			// State "1" marks a course as on sale; any other value, including an empty one, gets
			// the off-sale menu.
			if (open.getState().equals("1")){
				holder.listView.setAdapter(onSaleMenuAdapter);
			}else{
				holder.listView.setAdapter(offSaleMenuAdapter);
			}
			holder.opening_info_item_linear_yulan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					yulan(open.getId());
				}
			});
			holder.opening_info_item_linear_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String id = open.getId();
					String name = open.getName();
					SharedUtils.showCourseShare(app,id,name);
				}
			});
			final Holder holder1 = holder;
			holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long l) {
					// Position 0 toggles the sale state based on the state at bind time. On-sale
					// rows have only that entry, so position 2 can only be reached from the
					// off-sale menu.
					if (itemPosition == 0){//上下架
						if (open.getState().equals("1")){
							xiajia(open.getId());
						}else{
							shangjia(open.getId());
						}
					}
					if (itemPosition == 2){//删除
						delete(open.getId(),position);
					}

					holder1.popupWindow.dismiss();
				}
			});

			if (!StringUtils.isEmpty(open.getUrl())){
				// coverUrl is appended to a fixed image base address.
				ImageTools.getImageLoader().displayImage("https://images.courses.example/"+open.getUrl(), holder.opening_image);
			}
			if (!StringUtils.isEmpty(open.getName())){
				holder.opening_text_title.setText(open.getName());
			}
			if (!StringUtils.isEmpty(open.getPrice())){
				// The price is prefixed with a currency sign, so 99 is shown as ¥99.
				holder.opening_text_price.setText("¥" + open.getPrice());
			}
			if (!StringUtils.isEmpty(open.getNums())){
				holder.opening_text_num.setText(open.getNums());
			}

			if (!StringUtils.isEmpty(open.getData())){
				holder.opening_text_data.setText(open.getData());
			}
			if (!StringUtils.isEmpty(open.getStarttime()) && !StringUtils.isEmpty(open.getEndtime())){
				// The time range is shown only when both ends are present, joined by 至; start A
				// and end B display as A至B.
				holder.tv_course_time.setText(open.getStarttime() + "至" + open.getEndtime());
			}
			if (!StringUtils.isEmpty(open.getSecsubNames())){
				holder.opening_text_sectionandsubject.setText(open.getSecsubNames());
			}

			return v;
		}
		/**
		 * Caches the row's views in its tag, together with the row's own popup and menu list.
		 */
		private final class Holder {
			LinearLayout opening_info_item_linear_yulan;   //预览 布局
			LinearLayout opening_info_item_linear_share;   //分享 布局
			TextView opening_text_title;                   //课程 名称
			TextView tv_course_time;                       //课程 时间
			TextView opening_text_price;                   //课程 价格
			TextView opening_text_sectionandsubject;       //年级学科
			TextView opening_text_num;                     //课程 关注
			ImageView opening_image;                       //课程 图片
			ImageView opening_choose;                      //右上角popwindow
			TextView opening_text_data;                    //课程 创建的  时间


			//popwindow里的item
			ListView listView;
			PopupWindow popupWindow;

		}

		/**
		 * Menu for courses not on sale: put on sale, edit, delete, in that order.
		 */
		private List<Map<String, String>> getOffSaleMenuData(){
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("text", "上架");
			data.add(map1);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("text", "编辑");
			data.add(map2);
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("text", "删除");
			data.add(map3);
			return data;
		}
		/**
		 * Menu for on-sale courses, with one entry to take the course off sale.
		 */
		private List<Map<String, String>> getOnSaleMenuData(){
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("text", "下架");
			data.add(map1);
			return data;
		}
	}

	/**
	 * Shared by the XListView gestures and by the sale and delete callbacks, which call onRefresh
	 * to reload from page 1 after a change.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Clearing isLoadMore makes getData replace the list and makes stopListRefresh stop
			// the header.
			isLoadMore = false;
			pageNo = 1;
			getData();
		}

		@Override
		public void onLoadMore() {
			//首先把当前页数加1，因为是上拉加载更多的，页数要累加
			isLoadMore = true;
			pageNo++;
			getData();
		}
	};

	@Override
	public void onClick(View view) {
		view.getId();
	}




	/**
	 * 下架

	 */
	private void xiajia(final String id){
		// Takes a course off sale by sending state 0 to the same endpoint that shangjia calls with
		// state 1.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(),"网络不可用",Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(getActivity());
			RequestParams rp = new RequestParams();
			rp.put("id", id);
			rp.put("state", "0");

			HttpUtil.startHttp(app, "https://api.courses.example/app/course/noSaleCourse", rp, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {
					String code = obj.optString("code");
					String msg = obj.optString("msg");
					// Code 0 means success and reloads from page 1; -999 opens the login screen
					// without a toast; any other code shows the server's message.
					if (code.equals("0")) {
						showToast(msg);
						mIXListViewListener.onRefresh();//  这需要成功就重新获取下
					} else if (code.equals("-999")) {
						//跳到登陆界面
						Intent login_intent = new Intent(app, LoginActivity.class);
						startActivity(login_intent);
					}else{
						showToast(msg);
					}
					// The dialog is dismissed here after any code and again in onFail, so it
					// closes whether the request succeeds or fails.
					DialogUtil.dismissDialog();
				}
				@Override
				public void onFail() {
					DialogUtil.dismissDialog();
				}
			});
		}
	}
	private void shangjia(final String id){

		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(),"网络不可用",Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(getActivity());

			RequestParams rp = new RequestParams();
			rp.put("id", id);
			// Same request as xiajia except for state 1; unlike xiajia, code -999 only shows the
			// toast here.
			rp.put("state", "1");

			HttpUtil.startHttp(app, "https://api.courses.example/app/course/noSaleCourse", rp, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {

					String code = obj.optString("code");
					String msg = obj.optString("msg");
					if (code.equals("0")) {
						showToast(msg);
						mIXListViewListener.onRefresh();//  这需要成功就重新获取下
					}else{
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

	//删除
	private void delete(final String id,final int position){
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(),"网络不可用",Toast.LENGTH_SHORT).show();
		} else {

			DialogUtil.showProgressDialog(getActivity());

			RequestParams rp = new RequestParams();
			// Only the id is sent; the row disappears through the refresh that follows a
			// successful delete.
			rp.put("id", id);

			HttpUtil.startHttp(app, "https://api.courses.example/app/course/deleteCourse", rp, new HttpUtil.HttpCallBack() {
				@Override
				public void onOk(JSONObject obj) {

					String code = obj.optString("code");
					String msg = obj.optString("msg");
					if (code.equals("0")) {
						showToast(msg);
						mIXListViewListener.onRefresh();//  这需要成功就重新获取下
					}else{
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

	//预览
	private void yulan(String id){
		// Opens the course detail screen with the course id under the key "id", then applies a
		// slide-in transition.
		Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
		// This has to follow startActivity for the transition to apply to that launch.
		getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
