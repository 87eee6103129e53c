/*
 * Paged list of invitation messages with pull-to-refresh, load-more and a swipe-to-delete menu.
 * The listener sets pageNo and isLoadMore before each getData call, and the response callback
 * reads them back. They decide whether rows are appended or replace the list, and which loading
 * indicator to stop. Unread rows offer accept and reject buttons, which post the message id. A
 * swipe deletes a message. A successful accept or reject, and every delete reply, reloads from
 * page 1. An empty first page sends a broadcast and closes the screen.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.Messages;
import com.bralevo.shop.mobile.teacher.mylistview.SwipeMenu;
import com.bralevo.shop.mobile.teacher.mylistview.SwipeMenuCreator;
import com.bralevo.shop.mobile.teacher.mylistview.SwipeMenuItem;
import com.bralevo.shop.mobile.teacher.mylistview.SwipeMenuListView;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请信息界面
 */
public class MessageYaoQingActivity extends UIFragmentActivity implements View.OnClickListener {
	private Button left_button;
	private TextView title_text;
	
	private SwipeMenuListView listView;
	private MyAdapter adapter;
	private LinearLayout yaoqing_linear;
	/**
	 * Controls the progress dialog for the first load only. It is cleared only by a successful
	 * response, so if the first load fails, the next load shows the dialog again.
	 */
	boolean isFirst = true;
	
	/**
	 * 1-based page index; raised before a load-more request and lowered again if that request
	 * fails.
	 */
	private int pageNo = 1;
	/**
	 * Set by the list listener. The first load, from onCreate, keeps the default false and so is
	 * handled as a refresh.
	 */
	private boolean isLoadMore = false;
	/**
	 * Rebuilt for each response, so it holds only the most recent page.
	 */
	private List<Messages> list = null;



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_yaoqing);
		initView();
		// Runs after initView because the response callback uses listView, adapter and
		// yaoqing_linear.
		getData();
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("邀请信息");
		//显示邀请信息
		yaoqing_linear = (LinearLayout) findViewById(R.id.yaoqing_linear);
		//获取listView，并配置适配器
		listView = (SwipeMenuListView) findViewById(R.id.message_listView);
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		//加载更多
		listView.setPullLoadEnable(true);
		//刷新功能
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);
		//返回按钮
		left_button.setOnClickListener(this);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
									RequestParams params = new RequestParams();
									Messages item = (Messages) adapter.getItem(position);
									params.put("messageID", item.getId());
									HttpUtil.startHttp(MessageYaoQingActivity.this, "https://api.tutorapp.example/app//public/deleteMessage/",
											params, new HttpUtil.HttpCallBack() {
												@Override
												public void onOk(JSONObject obj) {
													String code = obj.optString("code");
													String message = obj.optString("msg");
													if (code.equals("0")) {
														Toast.makeText(MessageYaoQingActivity.this, message, Toast.LENGTH_SHORT).show();
													}else if(code.equals("-999")){
														Intent intent = new Intent(MessageYaoQingActivity.this, LoginActivity.class);
														startActivity(intent);
														
													}else{
														Toast.makeText(MessageYaoQingActivity.this, message, Toast.LENGTH_SHORT).show();
													}
													// Reloads from page 1 after every reply, including
													// -999 and error codes. A network failure goes to
													// the empty onFail, which does nothing.
													mIXListViewListener.onRefresh();

												}
												
												@Override
												public void onFail() {
												}
											});
								}
							});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获得邀请信息列表
	 */
	private void getData(){
		if (isFirst) {
			DialogUtil.showProgressDialog(this);
		}

		RequestParams params=new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		Log.d("邀请消息", "https://api.tutorapp.example/app"+"/public/getBindMessage?"+params.toString());
		HttpUtil.startHttpList(app, "https://api.tutorapp.example/app"+"/public/getBindMessage",params, new HttpUtil.HttpListCallBack() {
			@Override
			public void onOk(JSONArray array) {
				if(array.length()!=0){
					// A page shorter than pageSize is the last page. With pageSize 10, a page of 7
					// rows turns load-more off. A full page of 10 keeps it on, so the next load
					// may come back empty and end in the load-more branch below.
					if (array.length() < pageSize) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					list = new ArrayList<Messages>();
					for (int i = 0; i < array.length(); i++) {
						Messages message = new Messages();
						JSONObject json = array.optJSONObject(i);
						// optString returns an empty string for a missing key, so the adapter's
						// equals() checks on state and isRead never see null from this parsing.
						message.setState(json.optString("state"));
						message.setId(json.optString("id"));
						message.setText(json.optString("text"));
						message.setTime(json.optString("createTime"));
						message.setIsRead(json.optString("isRead"));
						Log.i("creatTime",json.optString("createTime"));
						list.add(message);
					}
					// Load-more appends to the adapter's rows, while a refresh replaces them and
					// redraws the list.
					if (isLoadMore) {
						adapter.addList(list);
					} else {
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.VISIBLE);
					yaoqing_linear.setVisibility(View.GONE);
					stopListRefresh();
				}else if (isLoadMore) {
					// 加载更多没有新的邀请：停止加载，不再提供加载更多
					listView.setPullLoadEnable(false);
					stopListRefresh();
				}else{
					// Reached when a refresh returns no rows, for example after the last message
					// was deleted. The broadcast goes out, then the screen closes.
					Intent intent = new Intent("msg.broadcast.action");
					sendBroadcast(intent);
					listView.setVisibility(View.GONE);
					yaoqing_linear.setVisibility(View.VISIBLE);
					AppManager.getAppManager().finishActivity();
				}
				if (isFirst) {
					DialogUtil.dismissDialog();
				}
				isFirst = false;
			}
			@Override
			public void onFail() {
				// The dialog is dismissed on every failure, whether or not one was shown for this
				// load.
				DialogUtil.dismissDialog();
				// 加载更多失败：页码退回，下次仍加载这一页
				if (isLoadMore) {
					pageNo--;
				}
				stopListRefresh();
			}
			
			// Helper local to this callback that stops whichever indicator matches the current
			// mode; only a refresh updates the refresh-time label.
			void stopListRefresh(){
				if (isLoadMore) {
					listView.stopLoadMore();
				} else {
					listView.stopRefresh();
					listView.setRefreshTime("刚刚");
				}
			}
		});
	}
	
	//适配器数据设置,加载更多和下拉刷新
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
		// 下拉刷新
		@Override
		public void onRefresh() {
			// A refresh always returns to page 1 in replace mode.
			isLoadMore = false;
			pageNo = 1;
			getData();
		}

		// 加载更多
		@Override
		public void onLoadMore() {
			isLoadMore = true;
			// After page 1, the next load-more asks for page 2; if that fails, onFail moves pageNo
			// back to 1.
			pageNo++;
			getData();
		}
	};
	
	/**
	 * 同意邀请
	 */
	private void agree(String id) {
		// Sends msgId to the bind endpoint. Code 0 shows msg and reloads the list so the row shows
		// its new state, -999 opens LoginActivity, and other codes only show msg.
		DialogUtil.showProgressDialog(MessageYaoQingActivity.this);
		RequestParams params = new RequestParams();
		
		params.put("msgId", id);
		HttpUtil.startHttp(app,"https://api.tutorapp.example/app/teacher/bindTeacher",params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					showToast(msg);
					mIXListViewListener.onRefresh();
				}else if(code.equals("-999")){
					Intent login = new Intent(getApplicationContext(), LoginActivity.class);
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
	
	/**
	 * 拒绝邀请
	 */
	private void refuse(String id) {
		DialogUtil.showProgressDialog(MessageYaoQingActivity.this);
		RequestParams params = new RequestParams();
		
		params.put("msgId", id);
		// Same flow as agree, except that it has no -999 branch: any non-zero code only shows msg.
		HttpUtil.startHttp(app, "https://api.tutorapp.example/app/teacher/NoBindTeacher",params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					showToast(msg);
					mIXListViewListener.onRefresh();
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
	
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Row adapter; context and myList come from ListItemAdapter.
	 */
	class MyAdapter extends ListItemAdapter<Messages> {
		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled: the view lookups happen once per inflated row and are kept in a
			// Holder stored as the view's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
					R.layout.adapter_message_yaoqing, null);
				holder.yaoqing_name = (TextView) convertView.findViewById(R.id.yaoqing_name);
				holder.yaoqing_time = (TextView) convertView.findViewById(R.id.yaoqing_time);
				holder.yaoqing_content = (TextView) convertView.findViewById(R.id.yaoqing_content);
				holder.yaoqing_tongyi = (Button) convertView.findViewById(R.id.yaoqing_tongyi);
				holder.yaoqing_jujue = (Button) convertView.findViewById(R.id.yaoqing_jujue);
				holder.yq_tv_chuli = (TextView) convertView.findViewById(R.id.yq_tv_chuli);
				holder.yq_ll = (LinearLayout) convertView.findViewById(R.id.yq_ll);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final Messages message = myList.get(position);
			
			/**邀请已读和未读，已读状态和对应信息*/
			if (message.getIsRead().equals("1")) {
				holder.yq_ll.setVisibility(View.GONE);
				if (message.getState().equals("ignore")) {
					holder.yq_tv_chuli.setVisibility(View.VISIBLE);
					holder.yq_tv_chuli.setText("已拒绝");
				} else if (message.getState().equals("true")) {
					holder.yq_tv_chuli.setVisibility(View.VISIBLE);
					holder.yq_tv_chuli.setText("已处理");
				} else {
					holder.yq_tv_chuli.setVisibility(View.GONE);
					holder.yq_ll.setVisibility(View.VISIBLE);
				}
			} else {
				holder.yq_ll.setVisibility(View.VISIBLE);
				holder.yq_tv_chuli.setVisibility(View.GONE);
			}
			// Listeners are bound again on every call so a recycled row acts on its current
			// message; they are set even while the buttons are hidden.
			holder.yaoqing_tongyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					agree(message.getId());
				}
			});
			holder.yaoqing_jujue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refuse(message.getId());
				}
			});
			holder.yaoqing_name.setText("邀请信息");
			// When the time or text is empty the view is left unchanged, so a recycled row keeps
			// the text it showed before.
			if(!StringUtils.isEmpty(message.getTime())){
				holder.yaoqing_time.setText(message.getTime());
			}
			if(!StringUtils.isEmpty(message.getText())){
				holder.yaoqing_content.setText(message.getText());
			}
			return convertView;
		}

		class Holder {
			TextView yaoqing_name, yaoqing_time, yaoqing_content,yq_tv_chuli;
			Button yaoqing_tongyi, yaoqing_jujue;
			LinearLayout yq_ll;
		}
	}
	
}
