/*
 * Lists the teacher's personal honors and lets the teacher add, edit or delete them. getData
 * fetches the list into Education objects and hands it to EducationAdapter. The add panel is
 * revealed by honor_linear_add, its date comes from HonorDialog into startTime, and the title
 * button validates and calls submit, which posts the honor and reloads. Each row's edit area
 * starts AlterMyHonorActivity with request code 2. Its result makes onActivityResult delete the
 * old entry, submit the new text and reload. The shared fields startTime, state and list carry
 * data between these callbacks, and state "1" marks an edit so different toasts are shown.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.Education;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.ui.dialog.HonorDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.LoginOutDialog;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHonorActivity extends UIFragmentActivity implements
		View.OnClickListener {
	private Button right_btn, left_button;
	private TextView title_text;
	private EducationAdapter adapter;
	private ListView myListview;
	private List<Education> list = null;
	private LinearLayout honor_linear_time, honor_linear_content,
			honor_linear_add;
	private TextView honor_text_time;
	private ImageView honor_image_delete;
	private EditText honor_edit_content;
	/**
	 * startTime holds the raw value picked in HonorDialog or returned by the edit screen, and it
	 * is what submit sends as "date". state is "1" only while an edit result is being applied;
	 * submit resets it to "0".
	 */
	private String startTime = "", endTime = "", state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_my_honor);

		initView();
		// Loaded after initView because the response callback uses the adapter and ListView
		// created there.
		getData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("个人荣誉");

		right_btn = (Button) findViewById(R.id.title_right_btn);
		right_btn.setText("确定");
		right_btn.setOnClickListener(this);

		myListview = (ListView) findViewById(R.id.honor_listview);
		adapter = new EducationAdapter(this);
		myListview.setAdapter(adapter);

		honor_linear_content = (LinearLayout) findViewById(R.id.honor_linear_content);
		honor_linear_time = (LinearLayout) findViewById(R.id.honor_linear_time);
		honor_linear_add = (LinearLayout) findViewById(R.id.honor_linear_add);

		honor_text_time = (TextView) findViewById(R.id.honor_text_time);
		honor_image_delete = (ImageView) findViewById(R.id.honor_image_delete);
		honor_edit_content = (EditText) findViewById(R.id.honor_edit_content);

		left_button.setOnClickListener(this);
		honor_linear_time.setOnClickListener(this);
		honor_image_delete.setOnClickListener(this);
		honor_linear_add.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.honor_linear_add:
			// Reveals the input panel and the confirm button only when the panel is hidden; a
			// second tap has no effect.
			if (honor_linear_content.getVisibility() == View.GONE) {
				honor_linear_content.setVisibility(View.VISIBLE);
				right_btn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.honor_linear_time:
			HonorDialog.OnHonorTimePickerClickListener date = new HonorDialog.OnHonorTimePickerClickListener() {

				@Override
				public void getText(String d, int p) {
					// The raw picker value goes into startTime for the request, while the label
					// shows it behind a prefix.
					startTime = d;
					honor_text_time.setText("开始时间：" + d);
				}
			};
			HonorDialog datedialog = new HonorDialog(this, date,
					R.style.auth_dialog);
			Window window_date = datedialog.getWindow();
			window_date.setGravity(Gravity.BOTTOM);
			window_date.setWindowAnimations(R.style.mystyle); // 添加动画

			datedialog.show();
			break;
		// Hides the panel and restores the placeholder label, which the submit check uses to
		// detect that no date was picked.
		case R.id.honor_image_delete:
			honor_linear_content.setVisibility(View.GONE);
			honor_text_time.setText("请输入个人荣誉时间");
			honor_edit_content.setText("");
			right_btn.setVisibility(View.GONE);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.title_right_btn: // 提交

			// Checks run in order: network, date picked, text non-empty, no emoji. The first
			// failure shows a toast and returns before any request is made.
			hideSoftInput();
			// 判断网络是否可用
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			String time = honor_text_time.getText().toString().trim();
			String content = honor_edit_content.getText().toString().trim();

			// A picked date replaces the label with "开始时间：" plus the value, so the label still
			// equals the placeholder only when nothing was picked.
			if (time.equals("请输入个人荣誉时间")) {
				showToast("请输入个人荣誉时间");
				return;
			}
			if (StringUtils.isEmpty(content)) {
				showToast("请输入个人荣誉描述");
				return;
			} else {
				if (StringUtils.containsEmoji(content)) {
					showToast("请不要输入特殊字符");
					return;
				}
			}
			// The panel is hidden before the request, so a failed request leaves the typed text in
			// the hidden fields.
			honor_linear_content.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);
			submit(content);
			break;
		}
	}

	/**
	 * Posts startTime and the content as a new honor behind a progress dialog. Both callbacks
	 * dismiss that dialog.
	 */
	private void submit(String content) {
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("date", startTime);
		params.put("experience", content);
		HttpUtil.startHttp(app, "https://v.shop.example/app/teacher/addHonor",
				params, new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							// After an edit, state "1" yields a fixed success toast and is reset
							// to "0". A plain add shows the server's msg instead.
							if ("1".equals(state)) {
								showToast("修改成功");
								state = "0";
							} else {
								showToast(msg);
							}
							// The old list is dropped and the inputs are reset before reloading,
							// so the next getData builds a fresh list.
							list = null;
							honor_text_time.setText("请输入个人荣誉时间");
							honor_edit_content.setText("");
							getData();
						} else if (code.equals("-999")) {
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
						DialogUtil.dismissDialog();
					}
				});
	}

	/**
	 * 获取当前老师荣誉列表
	 */
	private void getData() {
		// Sends no parameters. A non-empty "data" array replaces the adapter's list with new
		// Education items built from id, date, endTime and experience.
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(app,
				"https://v.shop.example/app/teacher/honor", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							JSONArray array;
							try {
								array = new JSONArray(obj.optString("data"));
								// An empty array only hides the ListView; the adapter keeps
								// whatever list it last held.
								if (array.length() > 0) {
									list = new ArrayList<Education>();
									for (int i = 0; i < array.length(); i++) {
										Education ed = new Education();
										JSONObject json = array.optJSONObject(i);
										ed.setId(json.optString("id"));
										ed.setStartTime(json.optString("date"));
										ed.setEndTime(json
												.optString("endTime"));
										ed.setExperience(json
												.optString("experience"));
										list.add(ed);
									}
									myListview.setVisibility(View.VISIBLE);
									adapter.setList(list);
								} else {
									myListview.setVisibility(View.GONE);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (code.equals("-999")) {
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

	/**
	 * 删除老师荣誉
	 * 
	 * @param position
	 *            列表位置
	 * @param id
	 *            荣誉id
	 */
	private void delete(final int position, String id) {
		// Posts the honor id for deletion. On success it removes the entry at the given position
		// from the local list, then reloads from the server.
		RequestParams params = new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(app,
				"https://v.shop.example/app/teacher/deleteHonor", params,
				new HttpUtil.HttpCallBack() {

					@Override
					public void onOk(JSONObject obj) {
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						if (code.equals("0")) {
							// An edit reloads the list at the same time, which may have cleared it.
							if (list != null) list.remove(position);
							getData();
							// The delete toast is skipped while state is still "1", so during an
							// edit the delete step stays silent.
							if (!"1".equals(state)) {
								showToast(msg);
							}
						} else if (code.equals("-999")) {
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one used when the row's edit area starts AlterMyHonorActivity.
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				startTime = data.getStringExtra("startTime");
				endTime = data.getStringExtra("endTime");
				String content = data.getStringExtra("content");
				String id = data.getStringExtra("id");
				state = data.getStringExtra("state");
				// Edit is applied as three requests: delete the old honor by id, submit the
				// returned content with the returned startTime, and reload. position defaults to 0
				// when the extra is missing.
				int position = data.getIntExtra("position", 0);
				delete(position, id);
				submit(content);
				getData();
			}

			break;
		}
	}

	class EducationAdapter extends ListItemAdapter<Education> {

		public EducationAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The Holder stored in the view's tag saves repeated findViewById
			// calls, and a reused row gets new data bound below.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.education_item,
						null);
				holder.education_item_linear_delete = (LinearLayout) convertView
						.findViewById(R.id.education_item_linear_delete);
				holder.education_item_linear_alter = (LinearLayout) convertView
						.findViewById(R.id.education_item_linear_alter);
				holder.myListview_linear = (LinearLayout) convertView
						.findViewById(R.id.myListview_linear);
				holder.education_item_text_time = (TextView) convertView
						.findViewById(R.id.education_item_text_time);
				holder.edication_item_text_content = (TextView) convertView
						.findViewById(R.id.edication_item_text_content);
				holder.education_item_image_delete = (ImageView) convertView
						.findViewById(R.id.education_item_image_delete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final Education ed = myList.get(position);

			// Listeners are set again on every bind so they capture this call's position and
			// Education, not those of the row's earlier use.
			holder.education_item_linear_alter
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent_honor_alter = new Intent(
									MyHonorActivity.this,
									AlterMyHonorActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("position", position);
							bundle.putString("id", ed.getId());
							bundle.putString("startTime", ed.getStartTime());
							bundle.putString("experience", ed.getExperience());
							intent_honor_alter.putExtras(bundle);
							// Passes position, id, startTime and experience. The edit screen's
							// result comes back through onActivityResult with this request code.
							startActivityForResult(intent_honor_alter, 2);
							overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						}
					});

			holder.education_item_linear_delete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							LoginOutDialog.OnSureClickListener lis = new LoginOutDialog.OnSureClickListener() {

								@Override
								public void getText(String type, int p) {
									// Only the dialog's "1" answer deletes; any other answer
									// closes the dialog with no request.
									if (type.equals("1")) {
										delete(position, ed.getId());
									}
								}

							};
							final Dialog dialog = new LoginOutDialog(
									MyHonorActivity.this, lis,
									R.style.auth_dialog, "确定要删除此条荣誉吗？",
									"确定", "取消");
							dialog.setCancelable(false);
							dialog.show();
						}
					});

			if (!StringUtils.isEmpty(ed.getStartTime())) {
				// The stored date uses a comma between year and month. For example, "2015,6" is
				// shown as "2015年6月".
				holder.education_item_text_time.setText(ed.getStartTime().replace(",", "年") + "月");
			}
			if (!StringUtils.isEmpty(ed.getExperience())) {
				holder.edication_item_text_content.setText(ed.getExperience());
			}

			return convertView;
		}

		/**
		 * Caches one row's child views so getView can rebind a recycled row without looking them
		 * up again.
		 */
		class Holder {

			/**
			 * 教育经历每一项布局
			 */
			public LinearLayout myListview_linear;

			/**
			 * 开始时间
			 */
			public TextView education_item_text_time;

			/***
			 * 经历
			 */
			public TextView edication_item_text_content;

			/**
			 * 删除
			 */
			public ImageView education_item_image_delete;

			/**
			 * 上面修改
			 */
			public LinearLayout education_item_linear_alter;

			/**
			 * 下面删除
			 */
			public LinearLayout education_item_linear_delete;
		}
	}

}
