/*
 * Shows one teacher's profile and weekly class times, built from the string values in the
 * fragment's argument Bundle. onCreateView inflates the layout and calls initView, which fills the
 * head image and text fields, then parses the classTime JSON into three lists of DrivingTime, one
 * each for its morn, noon and night sections. Each list goes to its own adapter, and each adapter
 * draws one grid cell per entry, showing an icon unless that entry's state is "0". onClick has an
 * empty body.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.DrivingTime;
import com.bralevo.shop.mobile.teacher.ui.CircleImageView;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTeacherDetailTwo extends Fragment implements
		View.OnClickListener {
	/**
	 * One grid per section of classTime; each is set VISIBLE only after its own section has
	 * parsed.
	 */
	private GridView driving_gridview1;
	private GridView driving_gridview2;
	private GridView driving_gridview3;

	private TimeOneAdapter adapter1;
	private TimeTwoAdapter adapter2;
	private TimeThreeAdapter adapter3;
	/**
	 * Scratch list for parsing; a new ArrayList is made for each section, so filling the next
	 * section does not touch the list already handed to an adapter.
	 */
	private List<DrivingTime> list = null;
	private LinearLayout teacher_two_linear;
	private CircleImageView teacher_imagehead2;
	/**
	 * Stays 0 when teachingYear is absent, in which case the year text is not set at all.
	 */
	private int displayYear;
	private TextView detail_two_text_name;
	private TextView detail_two_text_eduction;
	private TextView detail_two_text_school;
	private TextView detail_two_text_major;
	private TextView detail_two_text_year;
	private TextView detail_two_text_address;
	private TextView detail_two_text_phone;
	private TextView detail_two_text_subject;

	/**
	 * Inflates with attachToRoot false because the fragment manager adds the returned view to the
	 * container itself.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail_two,
				container, false);
		initView(view);
		return view;
	}

	/**
	 * Expects getArguments() to be non-null and to hold its values as Strings, since every read
	 * below uses getString.
	 */
	public void initView(View view) {
		Bundle data = getArguments();
		driving_gridview1 = (GridView) view.findViewById(R.id.micro_gridview1);
		adapter1 = new TimeOneAdapter(getActivity());
		driving_gridview1.setAdapter(adapter1);

		driving_gridview2 = (GridView) view.findViewById(R.id.micro_gridview2);
		adapter2 = new TimeTwoAdapter(getActivity());
		driving_gridview2.setAdapter(adapter2);

		driving_gridview3 = (GridView) view.findViewById(R.id.micro_gridview3);
		adapter3 = new TimeThreeAdapter(getActivity());
		driving_gridview3.setAdapter(adapter3);
		teacher_two_linear = (LinearLayout) view
				.findViewById(R.id.teacher_two_linear);
		// Drawable alpha runs from 0 to 255, so 35 leaves the background about 14% opaque.
		teacher_two_linear.getBackground().setAlpha(35);
		teacher_imagehead2 = (CircleImageView) view.findViewById(R.id.teacher_imagehead2);
		detail_two_text_name = (TextView) view
				.findViewById(R.id.detail_two_text_name);
		detail_two_text_eduction = (TextView) view
				.findViewById(R.id.detail_two_text_eduction);
		detail_two_text_school = (TextView) view
				.findViewById(R.id.detail_two_text_school);
		detail_two_text_major = (TextView) view
				.findViewById(R.id.detail_two_text_major);
		detail_two_text_year = (TextView) view
				.findViewById(R.id.detail_two_text_year);
		detail_two_text_address = (TextView) view
				.findViewById(R.id.detail_two_text_address);
		detail_two_text_phone = (TextView) view
				.findViewById(R.id.detail_two_text_phone);
		detail_two_text_subject = (TextView) view
				.findViewById(R.id.detail_two_text_subject);
		// The url argument is a path that gets appended to a fixed image host; no load is started
		// when it is missing or empty.
		if (!StringUtils.isEmpty(data.getString("url"))){
			ImageTools.getImageLoader().displayImage("https://images.cdn.example/"+data.getString("url"), teacher_imagehead2);
		}

		// The value must parse as an int. Anything up to 1 shows as 1, so "0" becomes "1年", while
		// "7" shows "7年".
		if (!StringUtils.isEmpty(data.getString("teachingYear"))){
			int teachingYear = Integer.parseInt(data.getString("teachingYear"));
			if (teachingYear <= 1){
				displayYear = 1;
			}
			else{
				displayYear = Math.round(teachingYear);
			}
			detail_two_text_year.setText(displayYear+"年");
		}
		detail_two_text_name.setText(data.getString("name"));
		detail_two_text_eduction.setText(data.getString("education"));
		detail_two_text_school.setText(data.getString("graduateSchool"));
		detail_two_text_major.setText(data.getString("major"));
		// The four parts are joined with no separator, and Java string concatenation turns any
		// missing key, which getString returns as null, into the text "null".
		detail_two_text_address.setText(data.getString("province")+data.getString("city")+
				data.getString("district")+data.getString("teachingAddress"));
		detail_two_text_phone.setText(data.getString("phone"));
		detail_two_text_subject.setText(data.getString("subject"));

        // classTime is a JSON object whose morn, noon and night values each hold a JSON array,
        // either directly or as a string; optString turns either form into array text. A missing
        // key gives "", which new JSONArray rejects with JSONException.
        String classTime = data.getString("classTime");
        try {
            JSONObject ct = new JSONObject(classTime);
            String  morn = ct.optString("morn");
            String noon = ct.optString("noon");
            String night = ct.optString("night");

            // Each element becomes one DrivingTime whose state is the element as a string. For
            // example, [1,0,1] gives the states "1", "0" and "1", so the first and third cells
            // show the icon.
            JSONArray array = new JSONArray(morn);
            list = new ArrayList<DrivingTime>();
            for (int i = 0; i < array.length(); i++) {
                DrivingTime dt = new DrivingTime();
                dt.setState(array.optString(i));
                list.add(dt);
            }
            adapter1.addList(list);
            // If a later section fails to parse, control jumps to the catch; that grid and any
            // grid after it stay unfilled, while grids already filled stay shown.
            driving_gridview1.setVisibility(View.VISIBLE);

            JSONArray array2 = new JSONArray(noon);
            list = new ArrayList<DrivingTime>();
            for (int i = 0; i < array2.length(); i++) {
                DrivingTime dt = new DrivingTime();
                dt.setState(array2.optString(i));
                list.add(dt);
            }
            adapter2.addList(list);
            driving_gridview2.setVisibility(View.VISIBLE);

            JSONArray array3 = new JSONArray(night);
            list = new ArrayList<DrivingTime>();
            for (int i = 0; i < array3.length(); i++) {
                DrivingTime dt = new DrivingTime();
                dt.setState(array3.optString(i));
                list.add(dt);
            }
            adapter3.addList(list);
            driving_gridview3.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

	/**
	 * Morning grid adapter; myList and context are inherited from ListItemAdapter.
	 */
	class TimeOneAdapter extends ListItemAdapter<DrivingTime> {

		public TimeOneAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Only a freshly inflated cell does the view lookups; they are cached in a Holder
			// stored as the view's tag, and the else branch reads them back from that tag.
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.time_item_one, null);
				holder = new Holder();
				holder.time_item_one_text = (TextView) convertView
						.findViewById(R.id.time_item_one_text);
				holder.item_one_linear = (LinearLayout) convertView
						.findViewById(R.id.item_one_linear);
				holder.time_item_one_image = (ImageView) convertView
						.findViewById(R.id.time_item_one_image);
				// The seventh cell (index 6) gets the linear_time_stoke2 background. This is set
				// only on the inflation path, not when a view is reused.
				if (position == 6) {
					holder.item_one_linear
							.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// State "0" hides the icon, which a recycled view may still show. Any other value,
			// including an empty string, makes the icon visible. States come from optString, so
			// they are not null.
			DrivingTime dt = myList.get(position);
			// 判断是否显示

			if (!dt.getState().equals("0")) {
				holder.time_item_one_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_one_image.setVisibility(View.GONE);
			}
			// The label is the same for every cell in this grid; the state decides only whether
			// the icon shows.
			holder.time_item_one_text.setText("上午");
			return convertView;
		}

		class Holder {
			TextView time_item_one_text;
			ImageView time_item_one_image;
			LinearLayout item_one_linear;
		}
	}

	/**
	 * Noon grid adapter, built the same way as the morning one but with its own item layout and
	 * label.
	 */
	class TimeTwoAdapter extends ListItemAdapter<DrivingTime> {

		public TimeTwoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.time_item_two, null);
				holder = new Holder();
				holder.time_item_two_text = (TextView) convertView
						.findViewById(R.id.time_item_two_text);
				holder.item_two_linear = (LinearLayout) convertView
						.findViewById(R.id.item_two_linear);
				holder.time_item_two_image = (ImageView) convertView
						.findViewById(R.id.time_item_two_image);
				if (position == 6) {
					holder.item_two_linear
							.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// As in the morning adapter, any state other than "0" shows the icon, and "0" hides
			// it.
			DrivingTime dt = myList.get(position);
			// 判断是否显示

			if (!dt.getState().equals("0")) {
				holder.time_item_two_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_two_image.setVisibility(View.GONE);
			}
			holder.time_item_two_text.setText("下午");
			return convertView;
		}

		class Holder {
			TextView time_item_two_text;
			ImageView time_item_two_image;
			LinearLayout item_two_linear;
		}
	}

	/**
	 * Night grid adapter, built the same way with the time_item_three layout.
	 */
	class TimeThreeAdapter extends ListItemAdapter<DrivingTime> {

		public TimeThreeAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.time_item_three,
						null);
				holder = new Holder();
				holder.time_item_three_text = (TextView) convertView
						.findViewById(R.id.time_item_three_text);
				holder.item_three_linear = (LinearLayout) convertView
						.findViewById(R.id.item_three_linear);
				holder.time_item_three_image = (ImageView) convertView
						.findViewById(R.id.time_item_three_image);
				// Same index-6 background rule as the other two grids, again applied only when the
				// cell is first inflated.
				if (position == 6) {
					holder.item_three_linear
							.setBackgroundResource(R.drawable.linear_time_stoke2);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			DrivingTime dt = myList.get(position);
			// 判断是否显示
			if (!dt.getState().equals("0")) {
				holder.time_item_three_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_three_image.setVisibility(View.GONE);
			}
			holder.time_item_three_text.setText("晚上");
			return convertView;
		}

		class Holder {
			TextView time_item_three_text;
			ImageView time_item_three_image;
			LinearLayout item_three_linear;
		}
	}

	/**
	 * Nothing in initView registers this fragment as a click listener, and the body is empty.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();

	}

}
