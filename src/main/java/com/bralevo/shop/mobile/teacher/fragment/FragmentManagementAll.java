/*
 * Shows a paged, pull-to-refresh list of registrations read from the studentList endpoint, where a
 * tap on a row opens its detail screen and a delete button removes it on the server. The fields
 * pageNo, isLoadMore and isFirst are shared state. The XListView listener and setUserVisibleHint
 * set them, getData sends the page number, and its callback reads them to decide whether to show a
 * progress dialog, whether to replace or append rows, and which list indicator to stop. A
 * successful delete, and every resume after the first load, calls onRefresh, which reloads from
 * page one.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.BaoMingDetailActivity;
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.RegisterManage;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部-我的管理
 */
public class FragmentManagementAll extends MainFragment {
	/**
	 * Created in initView; getData's callback calls it with no null check, so initView has to run
	 * before any response arrives.
	 */
	private ManagementAllAdapter adapter;
	/**
	 * Placeholder shown in place of the list when the first load after the tab appears returns no
	 * rows.
	 */
	private LinearLayout manage_all_linear_fail;
	/**
	 * Holds only the page parsed from the latest response and is rebuilt on each onOk; the adapter
	 * keeps the rows on screen.
	 */
	private List<RegisterManage> list = null;
	private XListView myListview;
	/**
	 * 1-based page sent to the server: onRefresh and setUserVisibleHint reset it to 1, onLoadMore
	 * adds one, and onFail takes that step back.
	 */
	private int pageNo = 1;// 页码
	/**
	 * True while the pending request is a load-more: onOk then appends instead of replacing, and
	 * stopListRefresh stops the footer instead of the header.
	 */
	private boolean isLoadMore = false;
	/**
	 * True for the first request after the tab becomes visible, which shows the progress dialog
	 * and allows the empty placeholder; onOk clears it, and onResume refreshes only once it is
	 * false.
	 */
	boolean isFirst = true;// 正在加载，弹出提示框

	@Override
	protected int layoutResId() {
		return R.layout.fragment_managementall;
	}

	@Override
	protected void initData() {

	}

	private void getData() {
		if (isFirst) {
			DialogUtil.showProgressDialog(getActivity());
		}
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		// pageSize is not declared in this class and comes from the superclass.
		params.put("pageSize", pageSize);
		HttpUtil.startHttpList(app, "https://api.shop.example/app/course/studentList",
				params, new HttpUtil.HttpListCallBack() {

					@Override
					public void onOk(JSONArray jsonArray) {
						// Only a first load shows the placeholder; an empty refresh later falls to
						// the else branch and sets an empty list.
						if (jsonArray.length() == 0 && isFirst) {
							myListview.setVisibility(View.GONE);
							manage_all_linear_fail.setVisibility(View.VISIBLE);
						} else {
							// A short page means there are no more rows: with pageSize 10, a reply
							// of 7 rows turns load-more off, while exactly 10 leaves it on.
							if (jsonArray.length() < pageSize) {
								myListview.setPullLoadEnable(false);
							} else {
								myListview.setPullLoadEnable(true);
							}

							list = new ArrayList<RegisterManage>();
							for (int i = 0; i < jsonArray.length(); i++) {
								RegisterManage rm = new RegisterManage();
								JSONObject obj = jsonArray.optJSONObject(i);
								// optString gives an empty string for a missing key, so absent
								// fields become "" rather than null.
								rm.setId(obj.optString("id"));
								rm.setSubjectName(obj.optString("subjectName"));
								rm.setName(obj.optString("name"));
								rm.setState(obj.optString("state"));
								rm.setCellphone(obj.optString("cellphone"));
								// The server sends this field as create_time, unlike the
								// camel-case keys above.
								rm.setCreateTime(obj.optString("create_time"));
								list.add(rm);
							}
							myListview.setVisibility(View.VISIBLE);
							manage_all_linear_fail.setVisibility(View.GONE);
						}

						// The dialog was shown only for an isFirst request, so it is dismissed
						// only then.
						if (isFirst) {
							DialogUtil.dismissDialog();
						}
						isFirst = false;
						// 加载更多
						if (isLoadMore) {
							// Load-more adds the new page after the existing rows; a refresh
							// replaces them all.
							adapter.addList(list);
						} else {
							adapter.setList(list);
						}
						stopListRefresh();
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();
						// 失败时停止刷新或加载，加载更多的页码退回
						if (isLoadMore) {
							// Undoes onLoadMore's increment: page 2 fails, pageNo goes back to 1,
							// and the next pull asks for page 2 again.
							pageNo--;
						}
						stopListRefresh();
					}

					// Shared by onOk and onFail so that either outcome ends the header or footer
					// animation that started the request.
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
		manage_all_linear_fail = (LinearLayout) layout
				.findViewById(R.id.manage_all_linear_fail);
		myListview = (XListView) layout.findViewById(R.id.manage_all_listView);
		// Both pull gestures start enabled; onOk turns load-more off after a short page.
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setXListViewListener(mIXListViewListener);
		adapter = new ManagementAllAdapter(getActivity());
		myListview.setAdapter(adapter);
	}
	
	@Override  
	public void onResume()
	  {  
	   super.onResume();
	   // Skipped while isFirst is true because setUserVisibleHint does the first load; later
	   // resumes, such as coming back from the detail screen, reload page one.
	   if (!isFirst) mIXListViewListener.onRefresh();// 从详情返回时刷新
	   
	   } 

	/**
	 * context, myList, setList and addList are not declared here and come from ListItemAdapter.
	 */
	class ManagementAllAdapter extends ListItemAdapter<RegisterManage> {
		public ManagementAllAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Holder holder;
			// A new row inflates the layout and caches its views in a Holder tag; a recycled row
			// reuses that tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.management_all_item, null);
				holder.management_relative = (RelativeLayout) convertView
						.findViewById(R.id.management_relative);
				holder.management_all_text_name = (TextView) convertView
						.findViewById(R.id.management_all_text_name);
				holder.management_all_text_mobile = (TextView) convertView
						.findViewById(R.id.management_all_text_mobile);
				holder.management_all_text_date = (TextView) convertView
						.findViewById(R.id.management_all_text_date);
				holder.management_all_text_state = (TextView) convertView
						.findViewById(R.id.management_all_text_state);
				holder.manage_all_delete = (LinearLayout) convertView
						.findViewById(R.id.manage_all_delete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Both click listeners are set again on every bind, so a recycled row acts on the item
			// now at this position; each label below is set only when its value is non-empty, and
			// the state goes through StringUtils.baoMing first.
			final RegisterManage registration = myList.get(position);
			// 点击每一条数据，进入详情
			holder.management_relative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDetail(registration.getId());
				}
			});

			// 删除数据
			holder.manage_all_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delete(position, registration.getId());

				}
			});
			// 姓名
			if (!StringUtils.isEmpty(registration.getName()))
				holder.management_all_text_name.setText(registration.getName());
			// 手机号码
			if (!StringUtils.isEmpty(registration.getCellphone()))
				holder.management_all_text_mobile.setText(registration.getCellphone());
			// 报名状态
			if (!StringUtils.isEmpty(registration.getState()))
				holder.management_all_text_state.setText(StringUtils
						.baoMing(registration.getState()));
			// 日期
			if (!StringUtils.isEmpty(registration.getCreateTime()))
				holder.management_all_text_date.setText(registration.getCreateTime());
			return convertView;
		}

		class Holder {
			RelativeLayout management_relative;
			TextView management_all_text_name;
			TextView management_all_text_mobile;
			TextView management_all_text_date;
			TextView management_all_text_state;
			LinearLayout manage_all_delete;
		}
	}
	
	/*点击每一条数据，进入详情*/
	private void openDetail(String id) {
		// Sends the row id under the key "id" and starts the detail screen with request code 1,
		// sliding it in from the right.
		Intent intent = new Intent(getActivity(), BaoMingDetailActivity.class);
		Bundle bun=new Bundle();
		bun.putString("id", id);
		intent.putExtras(bun);
		startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			/** 刷新数据 **/
			isLoadMore = false;
			// A refresh always restarts at the first page.
			pageNo = 1;
			getData();
		}

		@Override
		public void onLoadMore() {
			/** 加载更多数据 **/
			isLoadMore = true;
			pageNo++;
			getData();
		}
	};
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab appears, the state is reset so the load starts at page one with the
		// progress dialog and the empty placeholder enabled.
		if (isVisibleToUser) {
			/*选项卡显示时重新从第一页加载，并弹出进度框*/
			isFirst = true;
			pageNo = 1;
			isLoadMore = false;

			getData();
		}
	}
	
	private void delete(final int position, String id) {
		// When offline, a toast is shown and no request is sent.
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			// The request is not sent while offline.
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			 DialogUtil.showProgressDialog(getActivity());
			RequestParams params = new RequestParams();
			params.put("id", id);
			HttpUtil.startHttp(app,
					"https://api.shop.example/app/course/deleteStudent", params,
					new HttpUtil.HttpCallBack() {

						@Override
						public void onOk(JSONObject jsonObject) {
							String code = jsonObject.optString("code");
							String msg = jsonObject.optString("msg");
							// Code "0" means success: the server message is shown and the list
							// reloads from page one; "-999" opens the login screen, and any other
							// code shows the message.
							if (code.equals("0")) {
								showToast(msg);
								mIXListViewListener.onRefresh();
							} else if (code.equals("-999")) {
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
							// On failure only the dialog is closed; the list is left as it is.
							DialogUtil.dismissDialog();

						}
					});
		}
	}
}
