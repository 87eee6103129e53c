/*
 * Lists, adds, edits and deletes a teacher's teaching-experience entries held on a remote API.
 * onCreate builds the views and calls getData, which parses the server's data array into Education
 * objects and hands them to the inner EducationAdapter. Clicks toggle an add form, a time-picker
 * dialog fills startTime and endTime, and the finish button validates the form and calls submit,
 * which posts the entry and reloads the list. An edit runs in AlterEductionJingLiActivity; its
 * result deletes the old entry and submits the edited one, with state "1" changing which toasts
 * appear.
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
import android.view.View.OnClickListener;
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
import com.bralevo.shop.mobile.teacher.ui.dialog.LoginOutDialog;
import com.bralevo.shop.mobile.teacher.ui.dialog.LoginOutDialog.OnSureClickListener;
import com.bralevo.shop.mobile.teacher.ui.dialog.TimePickDialog;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil.HttpCallBack;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EducationJingLiActivity extends UIFragmentActivity implements OnClickListener {
	private TextView title_text;
	private Button left_button;
	private ListView myListview;
	private EducationAdapter adapter;
	/**
	 * Stays null until a response with a non-empty array arrives, and is set back to null after
	 * each successful submit.
	 */
	private List<Education> list=null;
	private LinearLayout education_linear_content;
	private LinearLayout education_linear_time;
	private LinearLayout education_linear_add;
	private TextView education_text_time;
	private EditText education_edit_content;
	private ImageView education_image_delete;
	private Button right_btn;
	/**
	 * Both times start empty and are set by the time picker or by an edit result; submit sends
	 * whatever they hold at call time.
	 */
	private String startTime="";
	private String endTime="";
	/**
	 * Set to "1" by an edit result; submit then shows "修改成功" and resets it to "0", and delete
	 * skips its own toast while it is "1".
	 */
	private String state;
	
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_education_jingli);
		initView();
		getData();
	}
	/**
	 * The time row, the delete icon, the add row and both title buttons all send clicks to this
	 * class's onClick, which branches on the view id.
	 */
	private void initView(){
		title_text=(TextView) findViewById(R.id.title_textView);
		left_button=(Button) findViewById(R.id.left_button);
		title_text.setText("教学经历");
		myListview=(ListView) findViewById(R.id.education_listview);
		adapter=new EducationAdapter(this);
		right_btn=(Button) findViewById(R.id.title_right_btn);
		right_btn.setText("完成");
		right_btn.setOnClickListener(this);
		myListview.setAdapter(adapter);
		education_linear_content=(LinearLayout) findViewById(R.id.education_linear_content);
		education_linear_time=(LinearLayout) findViewById(R.id.education_linear_time);
		education_linear_add=(LinearLayout) findViewById(R.id.education_linear_add);
		education_text_time=(TextView) findViewById(R.id.education_text_time);
		education_image_delete=(ImageView) findViewById(R.id.education_image_delete);
		education_edit_content=(EditText) findViewById(R.id.education_edit_content);
		left_button.setOnClickListener(this);
		education_linear_time.setOnClickListener(this);
		education_image_delete.setOnClickListener(this);
		education_linear_add.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn:
			hideSoftInput();
			if (!CommonUtils.isNetWorkConnected(EducationJingLiActivity.this)) {
				Toast.makeText(EducationJingLiActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			// The time label holds the placeholder "请输入教育时间" until a time is picked, so the check
			// compares against that text rather than testing for emptiness; the delete icon
			// restores the same text.
			String time = education_text_time.getText().toString().trim();
			String content = education_edit_content.getText().toString().trim();
			if(time.equals("请输入教育时间")){
				showToast(R.string.education_time);
				break;
			}
			if (StringUtils.isEmpty(content)) {
				showToast(R.string.education_discip);
				break;
			}
			// The form and the finish button are hidden before the request starts, whatever the
			// server later answers.
			education_linear_content.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);
			submit(content);
			break;
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.education_linear_add:
			// Revealing the form keeps any time or text already entered, because only the delete
			// icon clears them.
			if(education_linear_content.getVisibility()==View.GONE){
				education_linear_content.setVisibility(View.VISIBLE);
				right_btn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.education_linear_submit:
			hideSoftInput();
			if (!CommonUtils.isNetWorkConnected(EducationJingLiActivity.this)) {
				Toast.makeText(EducationJingLiActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
				break;
			}
			String time1 = education_text_time.getText().toString().trim();
			String content1 = education_edit_content.getText().toString().trim();
			if(StringUtils.isEmpty(time1)){
				showToast(R.string.education_time);
				break;
			}
			if (StringUtils.isEmpty(content1)) {
				showToast(R.string.education_discip);
				break;
			}
			if (StringUtils.containsEmoji(content1)) {
				showToast("请不要输入特殊字符");
				break;
			}
			submit(content1);
			break;
		case R.id.education_linear_time:
			TimePickDialog.OnChooseTimePickerClickListener date=new TimePickDialog.OnChooseTimePickerClickListener() {
				@Override
				public void getText(String startTime,String endTime,int flag) {
					EducationJingLiActivity.this.startTime=startTime;
					EducationJingLiActivity.this.endTime=endTime;
					education_text_time.setText("开始时间："+startTime+"\n结束时间："+endTime);
				}
			};
			TimePickDialog datedialog = new TimePickDialog(EducationJingLiActivity.this, date, R.style.auth_dialog);
			Window window_date =datedialog.getWindow();
			window_date.setGravity(Gravity.BOTTOM);// 设置弹框出现的位置在底部
			window_date.setWindowAnimations(R.style.mystyle);// 添加动画
			datedialog.show();
			break;
		case R.id.education_image_delete:
			// Resets the form to its initial state, including the placeholder that the
			// finish-button check looks for.
			education_linear_content.setVisibility(View.GONE);
			education_text_time.setText("请输入教育时间");
			education_edit_content.setText("");
			right_btn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Shows a progress dialog and posts beginTime, endTime and experience. Code "0" clears the
	 * form and reloads through getData, "-999" opens LoginActivity, and any other code shows the
	 * server's msg. The dialog is dismissed on every onOk path and on onFail.
	 */
	private void submit(String content) {
		DialogUtil.showProgressDialog(this);
		RequestParams params=new RequestParams();
		params.put("beginTime", startTime);
		params.put("endTime", endTime);
		params.put("experience", content);
		HttpUtil.startHttp(app, "https://api.example/app/teacher/addExperience", params, new HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				if (code.equals("0")) {
					// State "1" means this submit is the second half of an edit, so success is
					// reported as a modification and the flag is cleared.
					if("1".equals(state)){
						showToast("修改成功");
						state="0";
					}else{
						showToast(msg);
					}
					// Dropping the list forces getData to build a fresh one from the server
					// response.
					list=null;
					education_text_time.setText("请输入教育时间");
					education_edit_content.setText("");
					getData();
				}else if(code.equals("-999")){
					Intent login =new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(login);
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
	/**
	 * Sends no parameters and reads the "data" field as a string holding a JSON array. With two
	 * elements, for example, it builds a two-item list and passes it to the adapter. A
	 * JSONException is only printed, and a failure leaves the screen unchanged.
	 */
	private void getData(){
		RequestParams params=new RequestParams();
		HttpUtil.startHttp(app, "https://api.example/app/teacher/experience", params, new HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				if (code.equals("0")) {
					try {
						JSONArray array=new JSONArray(obj.optString("data"));// 这里是数组需要JSONArray,不是JSONObject
						// An empty array only hides the list view; the adapter keeps whatever list
						// it was last given.
						if(array.length()!=0){
							list=new ArrayList<Education>();
							for (int i = 0; i < array.length(); i++) {
								Education ed=new Education();
								// Missing keys come back from optString as empty strings, so every
								// Education field is non-null.
								JSONObject json=array.optJSONObject(i);
								ed.setId(json.optString("id"));
								ed.setStartTime(json.optString("startTime"));
								ed.setEndTime(json.optString("endTime"));
								ed.setExperience(json.optString("experience"));
								list.add(ed);
							}
							myListview.setVisibility(View.VISIBLE);
							adapter.setList(list);
						}else {
							myListview.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(code.equals("-999")){
					Intent login =new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(login);
				}else{
					showToast(msg);
				}
			}
			@Override
			public void onFail() {}
		});
	}
	@SuppressLint("InflateParams")
	class EducationAdapter extends ListItemAdapter<Education>{
		public EducationAdapter(Context context) {
			super(context);
		}
		class Holder {
			TextView education_item_text_time;
			TextView edication_item_text_content;
			ImageView education_item_image_delete;
			LinearLayout education_item_linear_delete;
			LinearLayout education_item_linear_alter;
			LinearLayout myListview_linear;
		}
		/**
		 * Both listeners are set again on every call, so a recycled row always acts on its current
		 * position and entry.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.education_item, null);
				holder.education_item_linear_delete = (LinearLayout) convertView.findViewById(R.id.education_item_linear_delete);
				holder.education_item_linear_alter = (LinearLayout) convertView.findViewById(R.id.education_item_linear_alter);
				holder.myListview_linear = (LinearLayout) convertView.findViewById(R.id.myListview_linear);
				holder.education_item_text_time = (TextView) convertView.findViewById(R.id.education_item_text_time);
				holder.edication_item_text_content = (TextView) convertView.findViewById(R.id.edication_item_text_content);
				holder.education_item_image_delete = (ImageView) convertView.findViewById(R.id.education_item_image_delete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final Education ed = myList.get(position);
			holder.education_item_linear_alter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 1 is the only code onActivityResult handles; the position and
					// id sent here are expected back in the result to delete the old entry.
					Intent intent_jingli_alter=new Intent(EducationJingLiActivity.this,AlterEductionJingLiActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putString("id", ed.getId());
					bundle.putString("startTime", ed.getStartTime());
					bundle.putString("endTime", ed.getEndTime());
					bundle.putString("experience", ed.getExperience());
					intent_jingli_alter.putExtras(bundle);
					startActivityForResult(intent_jingli_alter, 1);
					overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				}
			});
			holder.education_item_linear_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OnSureClickListener lis=new OnSureClickListener() {
						@Override
						public void getText(String type,int flag) {
							// The confirmation dialog is not cancelable, and only a "1" answer
							// from it triggers the delete.
							if(type.equals("1")){
								delete(position,ed.getId());
							}
						}
					};
					Dialog dialog = new LoginOutDialog(EducationJingLiActivity.this, lis, R.style.auth_dialog,"确定要删除此条经历吗？","确定","取消");
					dialog.setCancelable(false);
					dialog.show();
				}
			});
			// Times use a comma between year and month; for example "2015,09" and "2016,07"
			// display as "2015年09月 至 2016年07月". The text is only set when both times are
			// non-empty.
			if(!StringUtils.isEmpty(ed.getStartTime())&&!StringUtils.isEmpty(ed.getEndTime())){
				holder.education_item_text_time.setText(ed.getStartTime().replace(",", "年")+"月"+" "+"至"+" "+ed.getEndTime().replace(",", "年")+"月");
			}
			if(!StringUtils.isEmpty(ed.getExperience())){
				holder.edication_item_text_content.setText(ed.getExperience());
			}
			return convertView;
		}
	}
	/**
	 * Posts the entry id. On code "0" it removes the item at position from the local list and
	 * reloads with getData; any other code shows the server's msg, and a failure is ignored.
	 */
	private void delete(int position,String id) {
		RequestParams params=new RequestParams();
		params.put("id", id);
		HttpUtil.startHttp(app, "https://api.example/app/teacher/deleteExperience", params, new HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				if (code.equals("0")) {
					// Removes the entry locally by position; getData then rebuilds the list from
					// the server.
					// An edit reloads the list at the same time, which may have cleared it.
					if (list != null) list.remove(position);
					getData();
					// During an edit, submit shows its own "修改成功" toast, so the delete message is
					// skipped.
					if(!"1".equals(state)){
						showToast(msg);
					}
				}else{
					showToast(msg);
				}
			}
			@Override
			public void onFail() {}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			startTime = data.getStringExtra("startTime");
			endTime = data.getStringExtra("endTime");
			String content = data.getStringExtra("content");
			String id = data.getStringExtra("id");
			state = data.getStringExtra("state");
			int position = data.getIntExtra("position", 0);
			// The delete, the submit and the extra getData all start at once and run
			// asynchronously, so their callbacks may arrive in any order.
			delete(position,id);
			submit(content);
			getData();
		}
	}
}
