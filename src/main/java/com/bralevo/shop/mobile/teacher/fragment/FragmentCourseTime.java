/*
 * Shows a teacher's courses as a paged, pull-to-refresh list in which each row can be previewed,
 * shared, put on or taken off sale, or deleted. getData posts the page number and the inherited
 * pageSize to the course list service, turns each JSON row into an OpeningInfo, and then either
 * replaces or appends the adapter contents depending on isLoadMore. The fields pageNo, isLoadMore
 * and isFirst are shared state: the refresh and load-more listener and setUserVisibleHint set them
 * before each fetch, and the callbacks read them afterwards to pick the list action and stop the
 * right indicator. Every sale-state change or delete that the server accepts triggers a full
 * refresh from page one.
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

/**
 * The suppression covers the single-argument Resources.getDrawable call used for the popup
 * background in the adapter.
 */
@SuppressWarnings("deprecation")
public class FragmentCourseTime extends MainFragment {

	/**
	 * Empty-state layout that replaces the list when the first fetch after becoming visible
	 * returns no rows.
	 */
	private LinearLayout course_time_linear_fail;
	private XListView myListview;
	private OpeningInfoAdapter timeAdapter;
	/**
	 * Holds only the page most recently parsed in getData; each successful fetch replaces it with
	 * a new list built from that reply.
	 */
	private List<OpeningInfo> list = null;
	// 当前请求的页数
	private int pageNo = 1;
	// 是否为加载更多
	private boolean isLoadMore = false;
	// 是否首次加载
	boolean isFirst = true;
	/**
	 * Pull-down restarts at page one and replaces the rows. Pull-up increments pageNo before
	 * fetching so the request asks for the next page; for example, after pages 1 and 2 it requests
	 * page 3.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			isLoadMore = false;
			pageNo = 1;
			getData();

		}

		@Override
		public void onLoadMore() {
			isLoadMore = true;
			pageNo++;

			getData();

		}
	};

	@Override
	protected int layoutResId() {
		return R.layout.fragment_course_time;
	}

	/**
	 * Loading is started by setUserVisibleHint, not here.
	 */
	@Override
	protected void initData() {

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The blocking progress dialog appears only for the first load after the fragment becomes
		// visible; later fetches rely on the list's own header and footer indicators.
		if (isFirst) {
			DialogUtil.showProgressDialog(getActivity());
		}
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("condition", "-1");
		HttpUtil.startHttpList(app, "https://api.teach-app.example/app/course/courseList", params,
				new HttpUtil.HttpListCallBack() {
					@Override
					public void onOk(JSONArray jsonArray) {
						// An empty page swaps in the empty-state layout only on a first load. An
						// empty load-more page falls into the else branch, which turns off pull-up
						// and then appends nothing.
						if (jsonArray.length() == 0 && isFirst) {

							myListview.setVisibility(View.GONE);
							course_time_linear_fail
									.setVisibility(View.VISIBLE);
						} else {

							// A short page means no further rows. With a pageSize of 10, a reply
							// of 7 rows turns pull-up loading off, while a full page of 10 leaves
							// it on, so an exact multiple costs one extra empty request.
							if (jsonArray.length() < pageSize) {
								myListview.setPullLoadEnable(false);
							} else {
								myListview.setPullLoadEnable(true);
							}
							// optString returns an empty string for absent keys, so missing fields
							// reach OpeningInfo as "" rather than null, which the
							// StringUtils.isEmpty checks in getView rely on.
							list = new ArrayList<OpeningInfo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								OpeningInfo open = new OpeningInfo();
								JSONObject obj = jsonArray.optJSONObject(i);
								open.setState(obj.optString("state"));
								open.setId(obj.optString("id"));
								open.setStarttime(obj.optString("startTime"));
								open.setEndtime(obj.optString("endTime"));
								open.setName(obj.optString("name"));
								open.setPrice(obj.optString("price"));
								open.setUrl(obj.optString("coverUrl"));
								open.setNums(obj.optString("nums"));
								open.setData(obj
										.optString("createtime"));
								open.setSecsubNames(obj
										.optString("secsubNames"));
								list.add(open);
							}
							myListview.setVisibility(View.VISIBLE);
							course_time_linear_fail
									.setVisibility(View.GONE);

						}
						// isFirst is cleared only after a successful reply; onFail leaves it set,
						// so the next fetch shows the dialog again.
						if (isFirst) {
							DialogUtil.dismissDialog();
						}
						isFirst = false;
						// Load-more appends the page to the rows already shown, while a refresh
						// replaces them, which also drops pages loaded earlier.
						if (isLoadMore) {
							timeAdapter.addList(list);

						} else {
							timeAdapter.setList(list);

						}
						stopListRefresh();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						// 失败时停止刷新或加载，加载更多的页码退回
						if (isLoadMore) {
							// Stepping back keeps pageNo on the last page actually shown: a failed
							// request for page 3 restores 2, so the next pull-up retries page 3.
							pageNo--;
						}
						stopListRefresh();
					}

					// Stops whichever indicator the current fetch started, based on isLoadMore; a
					// refresh also sets the header's time text to "刚刚".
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
		// On setup, ensures that a PNG of the kolaicon drawable exists as ID.png in external
		// storage, writing it only when the file is absent.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/ID.png");
		if (!file.exists()) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.kolaicon);
			ImageUtils.saveBitmapToFile(bmp,
					Environment.getExternalStorageDirectory() + "/ID.png");
		}
		course_time_linear_fail = (LinearLayout) layout
				.findViewById(R.id.course_time_linear_fail);

		myListview = (XListView) layout.findViewById(R.id.course_time_listView);
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setXListViewListener(mIXListViewListener);
		// The adapter starts with no rows; rows arrive when getData succeeds.
		timeAdapter = new OpeningInfoAdapter(getActivity());

		myListview.setAdapter(timeAdapter);

	}

	@Override
	public void onResume() {
		
		
		
		super.onResume();
	
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each time the fragment becomes visible, it resets to a first, non-appending load of page
		// one, so returning to it refetches from scratch and shows the progress dialog.
		if (isVisibleToUser) {
			isFirst = true;
			pageNo = 1;
			isLoadMore = false;
			getData();
		}
	}

	/**
	 * 删除课程
	 * 
	 * @param id
	 */
	private void delete(String id, int position) {
		// The network check runs before the dialog is shown, so a tap while offline only shows the
		// "网络不可用" toast and sends nothing.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		} else {
			DialogUtil.showProgressDialog(getActivity());

			RequestParams params = new RequestParams();
			params.put("id", id);

			HttpUtil.startHttp(app, "https://api.teach-app.example/app/course/deleteCourse", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject json) {
							// Reply code "0" means success, "-999" opens the login screen, and any
							// other code shows the server message; the dialog is dismissed after
							// whichever branch runs.
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								showToast(msg);
								// Refreshing through the listener restarts at page one and
								// replaces the rows, so the deleted course disappears.
								mIXListViewListener.onRefresh();
							} else if (code.equals("-999")) {
								// 跳转登录界面
								Intent intent = new Intent(app,
										LoginActivity.class);
								startActivity(intent);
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
	 * Sends the course id with state "0" to the same sale-state service that shangjia uses; the
	 * reply handling matches delete.
	 */
	private void xiajia(String id) {
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		} else {
			DialogUtil.showProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("state", "0");

			HttpUtil.startHttp(app, "https://api.teach-app.example/app/course/noSaleCourse", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject json) {
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								showToast(msg);

								mIXListViewListener.onRefresh();

							} else if (code.equals("-999")) {
								// 跳转登录界面
								Intent intent = new Intent(app,
										LoginActivity.class);
								startActivity(intent);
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
	 * Same request as xiajia but with state "1", the value getView treats as on sale when picking
	 * a row's menu.
	 */
	private void shangjia(String id) {
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		} else {

			DialogUtil.showProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			params.put("id", id);
			params.put("state", "1");

			HttpUtil.startHttp(app, "https://api.teach-app.example/app/course/noSaleCourse", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject json) {
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								showToast(msg);

								mIXListViewListener.onRefresh();

							} else if (code.equals("-999")) {
								// 跳转登录界面
								Intent intent = new Intent(app,
										LoginActivity.class);
								startActivity(intent);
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
	 * 编辑课程，暂无操作
	 * 
	 * @param id
	 */
	private void update(String id) {

	}

	/**
	 * 预览 跳转课程详情页面
	 */

	private void yulan(String id) {
		// 跳转预览界面
		Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
		// The course id travels in a bundle under the key "id"; the slide animation is set right
		// after startActivity so it applies to this transition.
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * Each row's popup menu is built once per inflated view and kept in its Holder. Per-position
	 * text, images and click listeners are rebound on every getView call, because a recycled view
	 * can show a different course.
	 */
	class OpeningInfoAdapter extends ListItemAdapter<OpeningInfo> {
		/**
		 * Menu adapters for courses in state "1" and for any other state; both lists hold three
		 * entries in the same order and differ only in the first label.
		 */
		SimpleAdapter onSaleMenuAdapter = null;
		SimpleAdapter offSaleMenuAdapter = null;

		public OpeningInfoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final Holder holder;
			// Only a fresh inflate builds the holder, popup and menu adapters; a recycled view
			// gets them back through its tag.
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

				View contentView = LayoutInflater.from(context).inflate(
						R.layout.micro_popview, null);
				offSaleMenuAdapter = new SimpleAdapter(context, getOffSaleMenuData(),
						R.layout.micro_popview_item,
						new String[] { "text" },
						new int[] { R.id.poview_text });

				onSaleMenuAdapter = new SimpleAdapter(context, getOnSaleMenuData(),
						R.layout.micro_popview_item,
						new String[] { "text" },
						new int[] { R.id.poview_text });

				holder.listView = (ListView) contentView
						.findViewById(R.id.micro_poview_listview);

				// The popup is given a background drawable and made focusable and
				// outside-touchable so that a tap outside it dismisses it.
				holder.popupWindow = new PopupWindow(contentView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				holder.popupWindow.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.popu_bg));
				holder.popupWindow.setOutsideTouchable(true);
				holder.popupWindow
						.setAnimationStyle(android.R.style.Animation_Dialog);
				holder.popupWindow.update();
				holder.popupWindow.setTouchable(true);
				holder.popupWindow.setFocusable(true);

				holder.opening_choose
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The menu icon toggles the popup: a tap while it is open closes
								// it, and otherwise it drops down directly under the icon with no
								// offset.
								if (holder.popupWindow.isShowing()) {
									holder.popupWindow.dismiss();
								} else {
									holder.popupWindow.showAsDropDown(
											holder.opening_choose, 0, 0);
								}
							}
						});
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// open is final so the listeners below capture this position's course; they are
			// replaced on every bind, so a recycled row acts on the course it currently shows.
			final OpeningInfo open = myList.get(position);
			if (!StringUtils.isEmpty(open.getUrl())) {
				// The stored cover path is relative and is prefixed with the image host before
				// loading.
				ImageTools.getImageLoader().displayImage(
						"https://cdn.teach-app.example/" + open.getUrl(),
						holder.opening_image);
			}

			// A row whose state is "1" gets the menu whose first entry takes the course off sale;
			// any other state gets the one that puts it on sale.
			if (open.getState().equals("1")) {
				holder.listView.setAdapter(onSaleMenuAdapter);
			} else {
				holder.listView.setAdapter(offSaleMenuAdapter);
			}

			holder.opening_info_item_linear_yulan
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							yulan(open.getId());
						}
					});

			holder.opening_info_item_linear_share
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String id = open.getId();
							String name = open.getName();
							SharedUtils.showCourseShare(app, id, name);

						}
					});

			// Positions follow the order in getOffSaleMenuData/getOnSaleMenuData: 0 toggles sale state, 1 edits
			// and 2 deletes. Reordering those lists changes which action each entry runs.
			holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int itemPosition, long id) {
					if (itemPosition == 0) {
						// The first entry's action uses the same state test that chose the menu,
						// so the label shown and the request sent agree.
						if (open.getState().equals("1")) {
							// 下架

							xiajia(open.getId());
						} else {
							// 上架
							shangjia(open.getId());
						}
					}
					if (itemPosition == 1) {
						update(open.getId());

					}
					if (itemPosition == 2) {
						delete(open.getId(), position);
					}

					// The popup closes after any entry is chosen, including positions that match
					// none of the branches above.
					holder.popupWindow.dismiss();
				}
			});
			// Each text field is written only when its value is non-empty.
			if (!StringUtils.isEmpty(open.getName())) {
				holder.opening_text_title.setText(open.getName());
			}
			if (!StringUtils.isEmpty(open.getPrice())) {
				holder.opening_text_price.setText("¥" + open.getPrice());
			}
			if (!StringUtils.isEmpty(open.getNums())) {
				holder.opening_text_num.setText(open.getNums());
			}
			// An empty count shows "0"; for example, a course whose reply had no nums field
			// displays 0.
			if (StringUtils.isEmpty(open.getNums())) {
				holder.opening_text_num.setText("0");
			}
			if (!StringUtils.isEmpty(open.getData())) {
				holder.opening_text_data.setText(open.getData());

			}

			// The time range is shown only when both ends are present, joined by "至"; a start of A
			// and an end of B display as "A至B".
			if (!StringUtils.isEmpty(open.getStarttime())
					&& !StringUtils.isEmpty(open.getEndtime())) {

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
		 * Builds the menu for courses not on sale, with labels in the order 上架, 编辑, 删除; every map
		 * uses the key "text", which the SimpleAdapter binds to poview_text.
		 */
		private List<Map<String, String>> getOffSaleMenuData() {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", "上架");
			list.add(map);

			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("text", "编辑");
			list.add(map1);

			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("text", "删除");
			list.add(map2);

			return list;
		}

		/**
		 * Builds the menu for courses on sale: the same three positions as the off-sale menu, with
		 * 下架 as the first label.
		 */
		private List<Map<String, String>> getOnSaleMenuData() {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", "下架");
			list.add(map);

			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("text", "编辑");
			list.add(map1);

			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("text", "删除");
			list.add(map2);

			return list;
		}

		/**
		 * Caches a row's views, plus that row's own popup and menu list, so they are looked up
		 * once per inflated view.
		 */
		private final class Holder {
			ImageView opening_image;
			LinearLayout opening_info_item_linear_yulan;
			LinearLayout opening_info_item_linear_share;
			TextView opening_text_data;
			TextView tv_course_time;
			TextView opening_text_title;
			TextView opening_text_price;
			TextView opening_text_sectionandsubject;
			TextView opening_text_num;
			ImageView opening_choose;
			ListView listView;
			PopupWindow popupWindow;
		}
	}

}
