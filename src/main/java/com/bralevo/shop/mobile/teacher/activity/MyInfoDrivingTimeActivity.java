/*
 * Lets the teacher view and edit weekly teaching slots in three rows, each a grid of on/off cells.
 * getData fetches classTimeList, turns each of the "morn", "noon" and "night" arrays into a list
 * of DrivingTime, gives each list to its adapter and shows the grids. Tapping a cell flips its
 * DrivingTime state between "1" and "0" and reveals the title-bar button. Pressing that button
 * joins each list's states into a comma-separated string, and submit posts the three strings in
 * brackets to updateClassTime. A successful submit hides the button again.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.DrivingTime;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoDrivingTimeActivity extends UIFragmentActivity implements View.OnClickListener {
	
	private TextView title_textView;
	/**
	 * rightButton is the title-bar "done" action. A cell toggle makes it visible and a successful
	 * submit hides it.
	 */
	private Button left_button,rightButton;
	
	private GridView driving_gridview1,driving_gridview2,driving_gridview3;
	private TimeOneAdapter adapter1;
	private TimeTwoAdapter adapter2;
	private TimeThreeAdapter adapter3;
	
	private LinearLayout driving_time_linear;
	
	/**
	 * Set by getData, with one DrivingTime per server value in array order; null until a response
	 * parses.
	 */
	private List<DrivingTime> mornList=null;
	private List<DrivingTime> noonList=null;
	private List<DrivingTime> nightList=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_driving_time);
		initView();
		getData();
	}
	
	public void initView(){
		title_textView=(TextView) findViewById(R.id.title_textView);
		title_textView.setText("授课时段");
		
		left_button=(Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		rightButton=(Button) findViewById(R.id.title_right_btn);
		rightButton.setText("完成");
		rightButton.setOnClickListener(this);
		
		driving_time_linear=(LinearLayout) findViewById(R.id.driving_time_linear);
		
		driving_gridview1=(GridView) findViewById(R.id.driving_gridview1);
		adapter1=new TimeOneAdapter(this);
		driving_gridview1.setAdapter(adapter1);
		driving_gridview2=(GridView) findViewById(R.id.driving_gridview2);
		adapter2=new TimeTwoAdapter(this);
		driving_gridview2.setAdapter(adapter2);
		driving_gridview3=(GridView) findViewById(R.id.driving_gridview3);
		adapter3=new TimeThreeAdapter(this);
		driving_gridview3.setAdapter(adapter3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.title_right_btn:
			// Connectivity is checked before the payload is built, so an offline tap only shows a
			// toast and keeps the edits on screen.
			boolean isNetworkConnected = CommonUtils.isNetWorkConnected(MyInfoDrivingTimeActivity.this);
			if (isNetworkConnected == false) {
				Toast.makeText(MyInfoDrivingTimeActivity.this, "网络不可用",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String morn="";
			String noon="";
			String night="";
			// Appends each cell's state and a comma, in list order, so the server gets the values
			// in the order it sent them.
			for (int i = 0; i < mornList.size(); i++) {
				String s=mornList.get(i).getState()+",";
				morn=morn+s;
			}
			// Drops the trailing comma. For example, states "1","0","1" give "1,0,1," and then
			// "1,0,1"; an empty row stays "".
			morn=morn.substring(0, Math.max(0, morn.length()-1));
			
			for (int i = 0; i < noonList.size(); i++) {
				String s=noonList.get(i).getState()+",";
				noon=noon+s;
			}
			noon=noon.substring(0, Math.max(0, noon.length()-1));
			
			for (int i = 0; i < nightList.size(); i++) {
				String s=nightList.get(i).getState()+",";
				night=night+s;
			}
			night=night.substring(0, Math.max(0, night.length()-1));
			
			// submit wraps each string in brackets: "1,0,1" is sent as "[1,0,1]" and an empty row
			// as "[]".
			submit(morn,noon,night);
			break;
		default:
			break;
		}
	}
	
	private void getData() {
		DialogUtil.showProgressDialog(MyInfoDrivingTimeActivity.this);
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(app, "https://app.example/app/teacher/classTimeList", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				// msg is read but not used. Unlike submit, this request shows no toast for error
				// codes other than "-999".
				obj.optString("msg");
				DialogUtil.dismissDialog();
				if (code.equals("0")) {
					String data=obj.optString("data");
					try {
						// The response nests data, then classtime, then the three arrays, and each
						// level is parsed from its string form. A missing level yields "" and a
						// JSONException, which skips every setVisibility call that follows.
						JSONObject j=new JSONObject(data);
						String classtime=j.optString("classtime");
						JSONObject json=new JSONObject(classtime);
						String morn=json.optString("morn");
						JSONArray array=new JSONArray(morn);
						mornList=new ArrayList<DrivingTime>();
						for (int i = 0; i < array.length(); i++) {
							DrivingTime dt=new DrivingTime();
							// optString turns any array value into a string; for example, a
							// numeric 1 becomes "1", which matches the string compares the
							// adapters make against "0".
							dt.setState(array.optString(i));
							mornList.add(dt);
						}
						// Each grid is shown only after its list is attached. The enclosing layout
						// is shown last, once all three arrays have parsed.
						adapter1.addList(mornList);
						driving_gridview1.setVisibility(View.VISIBLE);
						
						String noon=json.optString("noon");
						JSONArray array2=new JSONArray(noon);
						noonList=new ArrayList<DrivingTime>();
						for (int i = 0; i < array2.length(); i++) {
							DrivingTime dt=new DrivingTime();
							dt.setState(array2.optString(i));
							noonList.add(dt);
						}
						adapter2.addList(noonList);
						driving_gridview2.setVisibility(View.VISIBLE);
						
						String night=json.optString("night");
						JSONArray array3=new JSONArray(night);
						nightList=new ArrayList<DrivingTime>();
						for (int i = 0; i < array3.length(); i++) {
							DrivingTime dt=new DrivingTime();
							dt.setState(array3.optString(i));
							nightList.add(dt);
						}
						adapter3.addList(nightList);
						driving_gridview3.setVisibility(View.VISIBLE);
						driving_time_linear.setVisibility(View.VISIBLE);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if (code.equals("-999")) {
					Intent login=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				}
			}
			
			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
			}
		});
	}
	
	private void submit(String morn,String noon,String night) {
		DialogUtil.showProgressDialog(MyInfoDrivingTimeActivity.this);
		RequestParams params = new RequestParams();
		// The same parameter names are used in the classTimeList response, and the bracketed text
		// has the same shape as its arrays.
		params.put("morn","["+morn+"]");
		params.put("noon","["+noon+"]");
		params.put("night","["+night+"]");
		HttpUtil.startHttp(app, "https://app.example/app/teacher/updateClassTime", params, new HttpUtil.HttpCallBack() {
			
			@Override
			public void onOk(JSONObject obj) {
				String code=obj.optString("code");
				String msg=obj.optString("msg");
				if (code.equals("0")) {
					showToast(msg);
					// Hidden after a save, so the button comes back only when another cell is
					// tapped.
					rightButton.setVisibility(View.GONE);
				}
				else if (code.equals("-999")) {
					Intent login=new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(login);
				}
				else {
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
	 * Renders the first row of cells; each cell shows a fixed label and a check image whose
	 * visibility follows its DrivingTime state.
	 */
	class TimeOneAdapter extends ListItemAdapter<DrivingTime> {
		
		public TimeOneAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_one, null);
				holder.time_item_one_text=(TextView) convertView.findViewById(R.id.time_item_one_text);
				holder.item_one_linear=(LinearLayout) convertView.findViewById(R.id.item_one_linear);
				holder.time_item_one_image=(ImageView) convertView.findViewById(R.id.time_item_one_image);
				// The cell at index 6, the seventh in the row, gets the linear_time_stoke2
				// background. This is set only when the view is inflated, before the holder is
				// tagged.
				if (position==6) {
					holder.item_one_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final DrivingTime dt=myList.get(position);
			// The listener is attached again on each call, so a recycled cell toggles the
			// DrivingTime at its current position. It decides from the image's visibility, not the
			// stored state, so the block below must keep the two in step.
			holder.item_one_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rightButton.setVisibility(View.VISIBLE);
					if (holder.time_item_one_image.getVisibility()==View.GONE) {
						holder.time_item_one_image.setVisibility(View.VISIBLE);
						dt.setState("1");
					}
					else {
						holder.time_item_one_image.setVisibility(View.GONE);
						dt.setState("0");
					}
				}
			});
			// Any state other than "0" counts as selected and shows the check; "0" hides the
			// check that a recycled cell may still show.
			if (!dt.getState().equals("0")) {
				holder.time_item_one_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_one_image.setVisibility(View.GONE);
			}
			// Each cell in this row shows the same label; cells differ only by position and state.
			holder.time_item_one_text.setText("上午");
			return convertView;
		}
		/**
		 * Caches the child views in the cell's tag, so a recycled cell skips findViewById.
		 */
		class Holder {
			private TextView time_item_one_text;
			private LinearLayout item_one_linear;
			private ImageView time_item_one_image;
		}
	}
	
	/**
	 * Same logic as TimeOneAdapter for the second row, using the time_item_two layout and its own
	 * label.
	 */
	class TimeTwoAdapter extends ListItemAdapter<DrivingTime> {
		
		public TimeTwoAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_two, null);
				holder.time_item_two_text=(TextView) convertView.findViewById(R.id.time_item_two_text);
				holder.item_two_linear=(LinearLayout) convertView.findViewById(R.id.item_two_linear);
				holder.time_item_two_image=(ImageView) convertView.findViewById(R.id.time_item_two_image);
				if (position==6) {
					holder.item_two_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final DrivingTime dt=myList.get(position);
			// As in the first row, the toggle sets "1" or "0" on the shared DrivingTime and shows
			// the done button.
			holder.item_two_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rightButton.setVisibility(View.VISIBLE);
					if (holder.time_item_two_image.getVisibility()==View.GONE) {
						holder.time_item_two_image.setVisibility(View.VISIBLE);
						dt.setState("1");
					}
					else {
						holder.time_item_two_image.setVisibility(View.GONE);
						dt.setState("0");
					}
				}
			});
			// Any state other than "0" shows the check; this also clears a check left on a
			// recycled cell.
			if (!dt.getState().equals("0")) {
				holder.time_item_two_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_two_image.setVisibility(View.GONE);
			}
			holder.time_item_two_text.setText("下午");
			return convertView;
		}
		class Holder {
			private TextView time_item_two_text;
			private LinearLayout item_two_linear;
			private ImageView time_item_two_image;
		}
	}
	
	/**
	 * Same logic as TimeOneAdapter for the third row, using the time_item_three layout and its own
	 * label.
	 */
	class TimeThreeAdapter extends ListItemAdapter<DrivingTime> {
		
		public TimeThreeAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_three, null);
				holder.time_item_three_text=(TextView) convertView.findViewById(R.id.time_item_three_text);
				holder.item_three_linear=(LinearLayout) convertView.findViewById(R.id.item_three_linear);
				holder.time_item_three_image=(ImageView) convertView.findViewById(R.id.time_item_three_image);
				if (position==6) {
					holder.item_three_linear.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final DrivingTime dt=myList.get(position);
			// The toggle flips the image and writes "1" or "0" into the cell's DrivingTime, which
			// the done button later serializes.
			holder.item_three_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rightButton.setVisibility(View.VISIBLE);
					if (holder.time_item_three_image.getVisibility()==View.GONE) {
						holder.time_item_three_image.setVisibility(View.VISIBLE);
						dt.setState("1");
					}
					else {
						holder.time_item_three_image.setVisibility(View.GONE);
						dt.setState("0");
					}
				}
			});
			// The image follows the stored state, so the toggle's visibility test above matches
			// the data.
			if (!dt.getState().equals("0")) {
				holder.time_item_three_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_three_image.setVisibility(View.GONE);
			}
			holder.time_item_three_text.setText("晚上");
			return convertView;
		}
		class Holder {
			private TextView time_item_three_text;
			private LinearLayout item_three_linear;
			private ImageView time_item_three_image;
		}
	}
}
