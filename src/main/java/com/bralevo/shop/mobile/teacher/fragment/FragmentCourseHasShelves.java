/*
 * Shows a paged, pull-to-refresh list of courses requested with condition "0", and lets each row
 * open a detail screen, share the course, or act on it through a drop-down menu. getData posts
 * pageNo and pageSize and parses the returned JSON array into OpeningInfo objects. Depending on
 * isLoadMore, it then either replaces the adapter's rows or appends to them. The XListView
 * listener and setUserVisibleHint set pageNo and isLoadMore before each call, so those fields must
 * be right before getData runs. After a success code, the menu's shelf and delete actions rerun
 * the refresh path, and a "-999" code from them opens the login screen.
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

public class FragmentCourseHasShelves extends MainFragment {
	private XListView myListview;
	private OpeningInfoAdapter courseAdapter;
	private LinearLayout course_hasshelves_linear_fail;
	/**
	 * Holds only the most recently received page, because getData builds a new list for each
	 * response and passes it to the adapter; it never collects pages itself.
	 */
	private List<OpeningInfo> list = null;

	/**
	 * One-based page number sent with each request. A load-more call increments it beforehand and
	 * onFail decrements it again, so a retry asks for the same page.
	 */
	private int pageNo = 1;
	private boolean isLoadMore = false; // 是否上拉状态
	/**
	 * True until the first response of a visibility session arrives. It decides whether the
	 * progress dialog is shown and dismissed, and whether an empty response shows the empty-state
	 * layout instead of the list.
	 */
	boolean isFirst = true;

	@Override
	protected int layoutResId() {
		return R.layout.fragment_course_has_shelves;
	}

	@Override
	protected void initData() {

	}

	/**
	 * The callbacks read isLoadMore and isFirst when the response arrives, not when the request is
	 * sent, so callers set both before calling.
	 */
	private void getData() {
		
		if(isFirst){
			DialogUtil.showProgressDialog(getActivity());
		}
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("condition", "0");
		HttpUtil.startHttpList(app,
				"https://v.teacher-app.example/app/course/courseList", params, new HttpUtil.HttpListCallBack() {
					@Override
					public void onOk(JSONArray jsonArray) {

						// An empty array shows the empty-state view only on the first load. An
						// empty later page, or an empty pull-to-refresh, takes the else branch.
						// That branch turns load-more off and appends or sets an empty list,
						// leaving the list view visible.
						if (jsonArray.length() == 0 && isFirst) {
							myListview.setVisibility(View.GONE);
							course_hasshelves_linear_fail.setVisibility(View.VISIBLE);
						} else {
							// A short page means no more rows are requested. With pageSize 10, a
							// page of 7 turns load-more off, while a full page of 10 keeps it on
							// even if nothing follows.
							if (jsonArray.length() < pageSize) {
								myListview.setPullLoadEnable(false);
							} else {
								myListview.setPullLoadEnable(true);
							}
							list = new ArrayList<OpeningInfo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								OpeningInfo open = new OpeningInfo();
								// optString yields an empty string for a missing key, so absent
								// fields become empty strings that getView's isEmpty checks skip.
								JSONObject json = jsonArray.optJSONObject(i);
								
								open.setState(json.optString("state"));
								open.setStarttime(json.optString("startTime"));
								open.setEndtime(json.optString("endTime"));
								open.setId(json.optString("id"));
								open.setName(json.optString("name"));
								open.setPrice(json.optString("price"));
								open.setUrl(json.optString("coverUrl"));
								open.setNums(json.optString("nums"));
								open.setData(json.optString("createtime"));
								open.setSecsubNames(json.optString("secsubNames"));
								list.add(open);
							}
							myListview.setVisibility(View.VISIBLE);
							course_hasshelves_linear_fail
									.setVisibility(View.GONE);
						}
						// isFirst is cleared only after this check, so only the first response of
						// a session closes the dialog that getData opened.
						if(isFirst){
							DialogUtil.dismissDialog();
						}
						isFirst = false;
						// Load-more appends the page to the adapter's rows; every other call
						// replaces them, which is how a refresh resets the list to page one.
						if (isLoadMore) {
							courseAdapter.addList(list);
						} else {
							courseAdapter.setList(list);
						}

						stopListRefresh();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						// 失败时停止刷新或加载，加载更多的页码退回
						if (isLoadMore) {
							pageNo--;
						}
						stopListRefresh();
					}
					

					// Ends whichever XListView animation started this request: the footer for
					// load-more, or the header for refresh, which also gets the refresh-time text.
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

	@Override
	protected void initView() {

		// Writes the app icon drawable as a PNG at the root of external storage, but only when
		// that file does not exist yet.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ "ID" + ".png");
		if (!file.exists()) {
			Bitmap temp = BitmapFactory.decodeResource(getResources(),
					R.drawable.kolaicon);
			ImageUtils.saveBitmapToFile(temp,
					(Environment.getExternalStorageDirectory() + "/" + "ID"
							+ ".png"));
		}
		course_hasshelves_linear_fail = (LinearLayout) layout
				.findViewById(R.id.course_hasshelves_linear_fail);
		myListview = (XListView) layout.findViewById(R.id.hasshelves_time_listView);
		// Both pull gestures start enabled; getData later switches load-more off when a short page
		// arrives.
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setXListViewListener(mIXListViewListener);
	
		// The adapter starts empty; rows arrive once the fragment becomes visible or the user
		// refreshes.
		courseAdapter = new OpeningInfoAdapter(getActivity());
		myListview.setAdapter(courseAdapter);
	}

	/**
	 * Each time the fragment becomes visible, state is reset to a fresh first load on page 1. The
	 * progress dialog and empty-state handling therefore apply again, and the rows are replaced
	 * rather than appended.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isFirst = true;
			pageNo = 1;
			isLoadMore = false;
			getData();
		}

	}

	/**
	 * Refresh returns to page 1 and replaces the rows; load-more advances the page and appends.
	 * delete and shangjia call onRefresh after a success code to reload from the start.
	 */
	private XListView.IXListViewListener mIXListViewListener 
		= new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			isLoadMore = false;
			pageNo = 1;
			getData();
		}

		@Override
		public void onLoadMore() {
			isLoadMore = true;//加个标识，区分是下拉，还是上拉
			pageNo++;
			getData();
		}
	};

	/**
	 * Binds the OpeningInfo rows in myList, which setList and addList fill, and wires each row's
	 * preview, share and menu controls.
	 */
	class OpeningInfoAdapter extends ListItemAdapter<OpeningInfo> {

		public OpeningInfoAdapter(Context context) {
			super(context);
		}

		/**
		 * Cached on the row view, so each recycled view keeps one PopupWindow and menu ListView
		 * instead of building them on every bind.
		 */
		private final class Holder {

			ImageView opening_image;
			LinearLayout opening_info_item_linear_yulan;
			LinearLayout opening_info_item_linear_share;
			TextView opening_text_title;
			TextView opening_text_price;
			TextView opening_text_sectionandsubject;
			TextView opening_text_num;
			TextView tv_course_time;
			ImageView opening_choose;
			TextView opening_text_data;
			PopupWindow popupWindow;
			ListView listView;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// Inflation, view lookup and popup construction happen only for a new view; a recycled
			// view reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.opening_info_item, null);
				holder.opening_image = (ImageView) convertView
						.findViewById(R.id.opening_image);
				holder.opening_info_item_linear_yulan = (LinearLayout) convertView
						.findViewById(R.id.opening_info_item_linear_yulan);
				holder.opening_info_item_linear_share = (LinearLayout) convertView
						.findViewById(R.id.opening_info_item_linear_share);
				holder.opening_text_title = (TextView) convertView
						.findViewById(R.id.opening_text_title);
				holder.tv_course_time = (TextView) convertView
						.findViewById(R.id.tv_course_time);

				holder.opening_text_price = (TextView) convertView
						.findViewById(R.id.opening_text_price);
				holder.opening_text_sectionandsubject = (TextView) convertView
						.findViewById(R.id.opening_text_sectionandsubject);
				holder.opening_text_num = (TextView) convertView
						.findViewById(R.id.opening_num);
				holder.opening_choose = (ImageView) convertView
						.findViewById(R.id.opening_choose);
				holder.opening_text_data = (TextView) convertView
						.findViewById(R.id.opening_text_data);
				// 操作菜单弹窗
				View contentView = LayoutInflater.from(context).inflate(
						R.layout.micro_popview, null);
				SimpleAdapter adapter = new SimpleAdapter(context,
						getPopData(), R.layout.micro_popview_item,
						new String[] { "text" },
						new int[] { R.id.poview_text });
				holder.listView = (ListView) contentView
						.findViewById(R.id.micro_poview_listview);
				holder.listView.setAdapter(adapter);
				holder.popupWindow = new PopupWindow(contentView,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				holder.popupWindow.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.popu_bg));
				holder.popupWindow.setOutsideTouchable(true);
				holder.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
				holder.popupWindow.update();
				holder.popupWindow.setTouchable(true);
				holder.popupWindow.setFocusable(true);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Listeners are reattached on every bind because the holder outlives the row it shows.
			// Each listener captures this position's OpeningInfo, so a recycled view acts on the
			// course it now displays.
			final OpeningInfo open = myList.get(position);
			final Holder finalHolder = holder;

			if (!StringUtils.isEmpty(open.getUrl())) {
				ImageTools.getImageLoader().displayImage("https://images.teacher-app.example/" + open.getUrl(),
						holder.opening_image);
			}
			holder.opening_info_item_linear_yulan
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							yulan(open.getId());
						}
					});
			holder.opening_choose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same image toggles the popup: a second tap while it is showing closes it
					// instead of reopening it.
					if (finalHolder.popupWindow.isShowing()) {
						finalHolder.popupWindow.dismiss();
					} else {
						finalHolder.popupWindow.showAsDropDown(
								finalHolder.opening_choose, 0, 0);
					}
				}
			});
			holder.opening_info_item_linear_share
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String id = open.getId();
							String name = open.getName();
							SharedUtils.showCourseShare(app,id,name);
						}
					});
			// Menu positions follow the order of getPopData: 0 sends the shelf request, 1 calls
			// update, and 2 deletes. The popup is dismissed after any choice.
			holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int itemPosition, long id) {
					if (itemPosition == 0) {// 上架
						shangjia(open.getId());
					}
					if (itemPosition == 1) {// 编辑
						update(open.getId());
					}
					if (itemPosition == 2) {// 删除
						delete(open.getId(), position);
					}
					finalHolder.popupWindow.dismiss();
				}
			});
			// Each text is set only when its value is non-empty. The nums count is the only field
			// given a default, "0".
			if (!StringUtils.isEmpty(open.getName())) {
				holder.opening_text_title.setText(open.getName());
			}

			if (!StringUtils.isEmpty(open.getPrice())) {
				// The price string is shown as-is after a yen sign, e.g. "30" becomes "¥30".
				holder.opening_text_price.setText("¥" + open.getPrice());
			}

			if (!StringUtils.isEmpty(open.getNums())) {
				holder.opening_text_num.setText(open.getNums());
			}
			if (StringUtils.isEmpty(open.getNums())) {
				holder.opening_text_num.setText("0");
			}
			if (!StringUtils.isEmpty(open.getData())) {
				holder.opening_text_data.setText(open.getData());
			}
			if (!StringUtils.isEmpty(open.getStarttime())
					&& !StringUtils.isEmpty(open.getEndtime())) {
				// Start and end times are shown only when both exist, joined by "至", e.g.
				// "9:00至10:00".
				holder.tv_course_time.setText(open.getStarttime() + "至"
						+ open.getEndtime());
			}
			if (!StringUtils.isEmpty(open.getSecsubNames())) {
				holder.opening_text_sectionandsubject.setText(open
								.getSecsubNames());
			}

			return convertView;
		}

		/**
		 * Builds the three menu entries in the order the item-click handler relies on: put on
		 * shelf, edit, delete. SimpleAdapter binds each map's "text" value to the row's text view.
		 */
		private List<Map<String, String>> getPopData() {

			List<Map<String, String>> data = new ArrayList<Map<String, String>>();

			Map<String, String> map = new HashMap<String, String>();
			map.put("text", "上架");
			data.add(map);

			map = new HashMap<String, String>();
			map.put("text", "编辑");
			data.add(map);

			map = new HashMap<String, String>();
			map.put("text", "删除");
			data.add(map);
			return data;
		}
	}

	/**
	 * When there is no network, only a toast is shown and no request is sent; otherwise the course
	 * id is posted to the delete endpoint under a progress dialog.
	 */
	private void delete(final String id, final int position) {
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			params.put("id", id);
			HttpUtil.startHttp(app, "https://v.teacher-app.example/app/course/deleteCourse",
					params, new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject jsonO) {
							String code = jsonO.optString("code");
							String msg = jsonO.optString("msg");
							// Code "0" counts as success: it shows the server message and reruns
							// the refresh path, reloading page one. "-999" opens the login screen,
							// and any other code just shows the message. The dialog is dismissed
							// in every case.
							if (code.equals("0")) {
								showToast(msg);
								mIXListViewListener.onRefresh();
							} else if (code.equals("-999")) {
								Intent login = new Intent(app, LoginActivity.class);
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

	/**
	 * Posts the course id with state "1" to the noSaleCourse endpoint after the same connectivity
	 * check as delete. Response codes are handled the same way, so success reloads the list from
	 * page one.
	 */
	private void shangjia(String id) {
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("state", "1");
			HttpUtil.startHttp(app, "https://v.teacher-app.example/app/course/noSaleCourse",
					params, new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject jsonO) {
							String code = jsonO.optString("code");
							String msg = jsonO.optString("msg");
							if (code.equals("0")) {
								showToast(msg);
								mIXListViewListener.onRefresh();
							} else if (code.equals("-999")) {
								Intent login = new Intent(app, LoginActivity.class);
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

	private void update(String id) {
		// 编辑功能未启用
	}

	/**
	 * Opens the course detail screen with the course id in the extras under "id", then replaces
	 * the default transition with a slide in from the right.
	 */
	private void yulan(String id) {
		Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("id", id);
		intent.putExtras(b);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

}
