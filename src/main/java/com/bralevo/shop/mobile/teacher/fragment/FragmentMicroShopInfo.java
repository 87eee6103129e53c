/*
 * Shows a teacher's shop profile loaded in one network request. initView finds the views and
 * attaches empty adapters: the experience and honor lists, the teacher image grid, and three
 * time-slot grids. When a network is available, initData calls getData. getData's callback parses
 * the "data" object and fills the counters, badges and address lines, the nested "teacher" fields,
 * and the morn, noon and night arrays inside "classTime", and it opens LoginActivity when the code
 * is "-999". The callback writes to every view and adapter that initView assigns, so initView must
 * have run before an answer arrives.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.adapter.InfoExperAdapter;
import com.bralevo.shop.mobile.teacher.adapter.InfoHonorAdapter;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.adapter.MicroTeacherAdapter;
import com.bralevo.shop.mobile.teacher.model.DrivingTime;
import com.bralevo.shop.mobile.teacher.model.Id;
import com.bralevo.shop.mobile.teacher.model.InfoExperBean;
import com.bralevo.shop.mobile.teacher.model.InfoHonorBean;
import com.bralevo.shop.mobile.teacher.model.MicroTeacherBean;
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

/**
 * Declared as a click listener, but its onClick body is empty, so clicks reach no behaviour here.
 */
public class FragmentMicroShopInfo extends MainFragment implements
		View.OnClickListener {

	/**
	 * Its width and column count are set in getData from the number of image URLs, so the images
	 * sit in a single row.
	 */
	private GridView teacher_grid;
	private ListView info_ex_listview;
	private ListView info_honor_listview;

	/**
	 * Made visible only in initData's no-network branch; nothing in this class hides it again.
	 */
	private LinearLayout micro_shop_linear_internetfail ;
	private TextView micro_shop_name;
	private TextView mimcro_shop_info_text_xueli;
	private TextView micro_shop_text_teachaddress;
	private TextView micro_shop_text_tel;
	private TextView micro_shop_text_linian;
	private TextView micro_shop_text_tedian;
	private ImageView micro_shop_text_shenfenzheng;
	private ImageView micro_shop_text_xueli;
	private ImageView micro_shop_text_jiaoshi;
	private TextView info_tv_ex;
	private View info_view_ex;
	private TextView info_tv_ho;
	private View info_view_ho;

	/**
	 * Container for teacher_grid, made visible only when "tearcherImgs" holds at least one entry.
	 */
	private LinearLayout micro_linear_teacher ;
	private MicroTeacherAdapter teacher_adapter;

	private InfoExperAdapter experAdapter;
	private InfoHonorAdapter honorAdapter;

	/**
	 * Rebuilt on every successful answer that has images, then handed to teacher_adapter.
	 */
	private List<MicroTeacherBean> teacher_list = null;

	/**
	 * These four counters show the response strings unchanged, except that teaching_year is first
	 * clamped to at least 1.
	 */
	private TextView micro_shop_jiaoxueshichang;
	private TextView micro_shop_xueshengrenshu;
	private TextView micro_shop_fangwenzongliang;
	private TextView micro_shop_jinrifangwen;

	private TextView info_introduction;

	/**
	 * Reused for each of the three class-time arrays. After getData it refers to the night list,
	 * and each earlier list is held only by its adapter.
	 */
	private List<DrivingTime> list = null;
	/**
	 * One adapter per time of day: morning, midday and evening, each feeding its own grid.
	 */
	private TimeOneAdapter adapter1;
	private TimeTwoAdapter adapter2;
	private TimeThreeAdapter adapter3;
	private GridView driving_gridview1;
	private GridView driving_gridview2;
	private GridView driving_gridview3;

	/**
	 * Both lists are rebuilt only when their JSON array is non-empty. Otherwise the matching
	 * section is hidden, or left as it was when the key is absent.
	 */
	private List<InfoExperBean> exList = null;
	private List<InfoHonorBean> hoList = null;
	/**
	 * Shown only at the very end of a successful parse, so any JSONException before that point
	 * keeps it in its layout state.
	 */
	private ScrollView micro_shop_scrollview;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Gives the base class the layout id; the views looked up in initView come from it.
	 */
	@Override
	protected int layoutResId() {
		return R.layout.fragment_micro_shop_info;
	}

	/**
	 * Checks connectivity once and does not retry. Without a network, only the failure panel and a
	 * short toast are shown, and no request is made.
	 */
	@Override
	protected void initData() {
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			getData();
		} else {
			micro_shop_linear_internetfail.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络不可用",Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void initView() {
		SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
				"TIME", LoginActivity.MODE_PRIVATE);
		String city = mySharedPreferences.getString("city", "");
		String address = mySharedPreferences.getString("address", "");
		String la = mySharedPreferences.getString("la", "");
		String lo = mySharedPreferences.getString("lo", "");

		// Every lookup below reads from `layout`, so it must already hold the inflated
		// fragment_micro_shop_info view.
		micro_shop_linear_internetfail = (LinearLayout) layout.findViewById(R.id.micro_shop_linear_internetfail);
		micro_shop_scrollview = (ScrollView) layout.findViewById(R.id.micro_shop_scrollview);
		micro_shop_jiaoxueshichang = (TextView) layout
				.findViewById(R.id.micro_shop_jiaoxueshichang);
		micro_shop_xueshengrenshu = (TextView) layout
				.findViewById(R.id.micro_shop_xueshengrenshu);
		micro_shop_fangwenzongliang = (TextView) layout
				.findViewById(R.id.micro_shop_fangwenzongliang);
		micro_shop_jinrifangwen = (TextView) layout
				.findViewById(R.id.micro_shop_jinrifangwen);

		info_introduction = (TextView) layout.findViewById(R.id.info_introduction);

		micro_linear_teacher = (LinearLayout) layout.findViewById(R.id.micro_linear_teacher);

		micro_shop_name = (TextView) layout.findViewById(R.id.micro_shop_name);
		mimcro_shop_info_text_xueli = (TextView) layout.findViewById(R.id.mimcro_shop_info_text_xueli);
		micro_shop_text_teachaddress = (TextView) layout.findViewById(R.id.micro_shop_text_teachaddress);
		micro_shop_text_tel = (TextView) layout.findViewById(R.id.micro_shop_text_tel);
		micro_shop_text_linian = (TextView) layout.findViewById(R.id.micro_shop_text_linian);
		micro_shop_text_tedian = (TextView) layout.findViewById(R.id.micro_shop_text_tedian);

		micro_shop_text_shenfenzheng = (ImageView) layout.findViewById(R.id.micro_shop_text_shenfenzheng);
		micro_shop_text_xueli = (ImageView) layout.findViewById(R.id.micro_shop_text_xueli);
		micro_shop_text_jiaoshi = (ImageView) layout.findViewById(R.id.micro_shop_text_jiaoshi);

		info_tv_ex = (TextView) layout.findViewById(R.id.info_tv_ex);
		info_view_ex = layout.findViewById(R.id.info_view_ex);
		info_ex_listview = (ListView) layout.findViewById(R.id.info_ex_listview);
		// Each adapter is created empty and attached here; getData later gives it data through
		// setList or addList.
		experAdapter = new InfoExperAdapter(getActivity());
		info_ex_listview.setAdapter(experAdapter);

		info_tv_ho = (TextView) layout.findViewById(R.id.info_tv_ho);
		info_view_ho = layout.findViewById(R.id.info_view_ho);
		info_honor_listview = (ListView) layout.findViewById(R.id.info_honor_listview);
		honorAdapter = new InfoHonorAdapter(getActivity());
		info_honor_listview.setAdapter(honorAdapter);

		// Grids micro_gridview1, 2 and 3 take the morning, midday and evening adapters, in the
		// same order as morn, noon and night in getData.
		driving_gridview1 = (GridView) layout.findViewById(R.id.micro_gridview1);
		adapter1 = new TimeOneAdapter(getActivity());
		driving_gridview1.setAdapter(adapter1);

		driving_gridview2 = (GridView) layout.findViewById(R.id.micro_gridview2);
		adapter2 = new TimeTwoAdapter(getActivity());
		driving_gridview2.setAdapter(adapter2);

		driving_gridview3 = (GridView) layout.findViewById(R.id.micro_gridview3);
		adapter3 = new TimeThreeAdapter(getActivity());
		driving_gridview3.setAdapter(adapter3);

		teacher_grid = (GridView) layout.findViewById(R.id.micro_teacher_grid);
		teacher_adapter = new MicroTeacherAdapter(getActivity());
		teacher_grid.setAdapter(teacher_adapter);

	}

	/**
	 * Posts an empty parameter set and handles the reply asynchronously. Each section of the reply
	 * is applied on its own, so a missing key usually leaves only its own views untouched.
	 */
	private void getData() {
		// The dialog is dismissed in both onOk and onFail, so every finished request closes it.
		DialogUtil.showProgressDialog(getActivity());
		RequestParams params = new RequestParams();
		HttpUtil.startHttp(app,
				"https://api.shop.example/app/teacher/mystore", params,
				new HttpUtil.HttpCallBack() {
					@Override
					public void onOk(JSONObject obj) {
						// optString returns "" for a missing key, so the equals checks below
						// cannot fail on a null code.
						String code = obj.optString("code");
						String msg = obj.optString("msg");
						// Dismissed before the code is checked, so the dialog closes whether the
						// answer succeeds, asks for login or reports an error.
						DialogUtil.dismissDialog();
						if (code.equals("0")) {

							// The object is read back as JSON text and parsed again. A missing
							// "data" gives "", which throws a JSONException and skips the whole
							// display.
							String data = obj.optString("data");
							try {
								JSONObject j = new JSONObject(data);

								// The key is spelled "tearcherImgs" as the server sends it. An
								// absent or empty value skips the image grid entirely.
								if (!StringUtils.isEmpty(j
										.optString("tearcherImgs"))) {
									JSONArray array_teacherUrl = new JSONArray(
											j.optString("tearcherImgs"));
									if (array_teacherUrl.length() > 0) {

										teacher_list = new ArrayList<MicroTeacherBean>();
										for (int i = 0; i < array_teacherUrl
												.length(); i++) {
											MicroTeacherBean image = new MicroTeacherBean();
											image.setUrl(array_teacherUrl.optString(i));
											teacher_list.add(image);
										}
										// length is the column width in dp, later multiplied by
										// the screen density.
										int size = teacher_list.size();
										int length = 100;

										// One fixed-width column per image so the grid lays out in a single row.
										// The display is read through app, since the fragment may have left its
										// activity before this answer arrived.
										DisplayMetrics dm = new DisplayMetrics();
										((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))
												.getDefaultDisplay().getMetrics(dm);
										// Example: with 3 images at density 2.0, gridviewWidth = 3
										// * 104 * 2 = 624 px and itemWidth = 200 px. The extra 4
										// dp per image is width added to the grid beyond the
										// columns themselves.
										float density = dm.density;
										int gridviewWidth = (int) (size
												* (length + 4) * density);
										int itemWidth = (int) (length * density);

										LinearLayout.LayoutParams params;
											params = new LinearLayout.LayoutParams(
													gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
										teacher_grid.setLayoutParams(params);
										teacher_grid.setColumnWidth(itemWidth);
										teacher_grid.setHorizontalSpacing(5);
										teacher_grid
												.setStretchMode(GridView.NO_STRETCH);
										// As many columns as images, together with NO_STRETCH and
										// the fixed width, keeps every image on one row at
										// itemWidth.
										teacher_grid.setNumColumns(size);
										teacher_adapter.setList(teacher_list);
										micro_linear_teacher.setVisibility(View.VISIBLE);
									}

								}

								// An empty array hides the experience title, divider and list; a
								// non-empty one shows all three. A missing key changes no
								// visibility.
								if (!StringUtils.isEmpty(j
										.optString("experience"))) {
									JSONArray exArray = new JSONArray(j.optString("experience"));
									if (exArray.length() == 0) {
										info_tv_ex.setVisibility(View.GONE);
										info_view_ex.setVisibility(View.GONE);
										info_ex_listview.setVisibility(View.GONE);
									}
									if (exArray.length() > 0) {
										exList = new ArrayList<InfoExperBean>();

										for (int i = 0; i < exArray.length(); i++) {
											InfoExperBean ex = new InfoExperBean();

											// Each entry maps startTime, endTime and its
											// "experience" text onto one InfoExperBean, in array
											// order.
											JSONObject json = exArray.optJSONObject(i);
											ex.setStartTime(json.optString("startTime"));
											ex.setEndTime(json.optString("endTime"));
											ex.setInfo(json.optString("experience"));
											exList.add(ex);
										}
										info_tv_ex.setVisibility(View.VISIBLE);
										info_view_ex.setVisibility(View.VISIBLE);
										info_ex_listview.setVisibility(View.VISIBLE);
										experAdapter.setList(exList);
									}
								}

								if (!StringUtils.isEmpty(j
										.optString("honor"))) {

									// Honors follow the same show or hide rule as experience; each
									// entry's "date" goes to time, with its endTime and
									// "experience" text.
									JSONArray honorArray = new JSONArray(j.optString("honor"));

									if (honorArray.length() == 0) {
										info_tv_ho.setVisibility(View.GONE);
										info_view_ho.setVisibility(View.GONE);
										info_honor_listview.setVisibility(View.GONE);
									}
									if (honorArray.length() > 0) {
										hoList = new ArrayList<InfoHonorBean>();

										for (int i = 0; i < honorArray.length(); i++) {
											InfoHonorBean ho = new InfoHonorBean();

											JSONObject json = honorArray.optJSONObject(i);
											ho.setTime(json.optString("date"));
											ho.setEndTime(json.optString("endTime"));
											ho.setInfo(json.optString("experience"));
											hoList.add(ho);
										}
										info_tv_ho.setVisibility(View.VISIBLE);
										info_view_ho.setVisibility(View.VISIBLE);
										info_honor_listview.setVisibility(View.VISIBLE);
										honorAdapter.setList(hoList);
									}
								}

								// Example of the clamp: "0" or "-3" shows 1, while "5" shows 5.
								if (!StringUtils.isEmpty(j
										.optString("teaching_year"))) {
									int teachingYear = Integer.parseInt(j
											.optString("teaching_year"));
									if (teachingYear < 1) {
										teachingYear = 1;
									}

									micro_shop_jiaoxueshichang
											.setText(String.valueOf(teachingYear));
								}
								if (!StringUtils.isEmpty(j
										.optString("studentCount"))) {
									micro_shop_xueshengrenshu.setText(j
											.optString("studentCount"));
								}

								if (!StringUtils.isEmpty(j
										.optString("clickALL"))) {
									micro_shop_fangwenzongliang.setText(j
											.optString("clickALL"));
								}
								if (!StringUtils.isEmpty(j
										.optString("clickToday"))) {
									micro_shop_jinrifangwen.setText(j
											.optString("clickToday"));
								}

								// Each of the three badge flags picks one of two drawables.
								// Exactly "1" gives the micro_ drawable; any other non-empty
								// value, or an empty or missing value, gives the no_ drawable. The
								// three ifs for each flag exclude one another, so exactly one
								// applies.
								if (!StringUtils.isEmpty(j
										.optString("idcardstate"))
										&& j.optString("idcardstate").equals(
												"1")) {
									micro_shop_text_shenfenzheng
											.setBackgroundResource(R.drawable.micro_shenfen);
								}
								if (!StringUtils.isEmpty(j
										.optString("idcardstate")) && !j.optString("idcardstate")
										.equals("1")) {
										micro_shop_text_shenfenzheng.setBackgroundResource(R.drawable.no_shenfen);
								}
								if (StringUtils.isEmpty(j.optString("idcardstate"))){
									micro_shop_text_shenfenzheng.setBackgroundResource(R.drawable.no_shenfen);
								}
								if (!StringUtils.isEmpty(j
												.optString("certificatestate"))
										&& j.optString("certificatestate")
										.equals("1")) {
									micro_shop_text_xueli.setBackgroundResource(R.drawable.micro_xueli);
								}
								if (!StringUtils.isEmpty(j
										.optString("certificatestate")) && !j.optString("certificatestate")
										.equals("1")) {
									micro_shop_text_xueli.setBackgroundResource(R.drawable.no_xueli);
								}
								if (StringUtils.isEmpty(j.optString("certificatestate"))){
									micro_shop_text_xueli.setBackgroundResource(R.drawable.no_xueli);
								}
								if (!StringUtils.isEmpty(j
												.optString("teacherstate"))
										&& j.optString("teacherstate")
										.equals("1")) {
									micro_shop_text_jiaoshi.setBackgroundResource(R.drawable.micro_teacher);
								}
								if (!StringUtils.isEmpty(j
										.optString("teacherstate")) && !j.optString("teacherstate")
										.equals("1")) {
									micro_shop_text_jiaoshi.setBackgroundResource(R.drawable.no_jiaoshi);
								}
								if (StringUtils.isEmpty(j.optString("teacherstate"))){
									micro_shop_text_jiaoshi.setBackgroundResource(R.drawable.no_jiaoshi);
								}
								// Unlike the sections above, "teacher" has no emptiness check. If
								// it is absent, the JSONException skips the id, the text fields,
								// the class times and the scroll view.
								String teacher = j.optString("teacher");
								JSONObject js = new JSONObject(teacher);

								String id = js.optString("id");
								// The teacher id is handed to app even when it is empty, because
								// optString yields "" for a missing id.
								app.setId(new Id(id));

								if (!StringUtils.isEmpty(js
										.optString("name"))) {
									micro_shop_name.setText("店铺名称："
											+ js.optString("name"));
								}
								if (!StringUtils.isEmpty(js.optString("education"))){
									mimcro_shop_info_text_xueli.setText("学历："+js.optString("education"));
								}

								if (!StringUtils.isEmpty(js
										.optString("teachingAddress"))) {
									// isZhixs on provinceStr decides the address form: true joins
									// province, district and address, and false also inserts
									// cityStr after the province.
									if (StringUtils.isZhixs(js.optString("provinceStr"))) {
										micro_shop_text_teachaddress.setText("教学地点：" + js.optString("provinceStr")+ js.optString("districtStr")+js.optString("teachingAddress"));
									} else {
										micro_shop_text_teachaddress.setText("教学地点：" + js.optString("provinceStr") + js.optString("cityStr")+js.optString("districtStr")+js.optString("teachingAddress"));
									}
								}
								// Placeholder text when teachingAddress is empty or missing, so
								// the field is never left from a previous state.
								if (StringUtils.isEmpty(js
										.optString("teachingAddress"))) {
									micro_shop_text_teachaddress.setText("教学地点："+"暂无");
								}
								if (!StringUtils.isEmpty(js.optString("phone")))
								{
									micro_shop_text_tel.setText("联系电话："
											+ js.optString("phone"));
								}
								if (!StringUtils.isEmpty(js
										.optString("teachingConcept"))) {
									micro_shop_text_linian.setText("教学理念："
											+ js.optString("teachingConcept"));
								}
								if (!StringUtils.isEmpty(js
										.optString("teachingCharacter"))) {
									micro_shop_text_tedian.setText("教学特点："
											+ js.optString("teachingCharacter"));
								}
								if (!StringUtils.isEmpty(js
										.optString("introduction"))) {
									info_introduction.setText(js.optString("introduction"));
								}
								if (StringUtils.isEmpty(js
										.optString("introduction"))) {
									info_introduction.setText("暂无："+js.optString("introduction"));
								}


								// classTime is parsed again from text, and morn, noon and night
								// must each be JSON array text; otherwise the grids and the scroll
								// view stay hidden.
								String classTime = js.optString("classTime");
								JSONObject ct = new JSONObject(classTime);

								String morn = ct.optString("morn");
								String noon = ct.optString("noon");
								String night = ct.optString("night");

								JSONArray array = new JSONArray(morn);
								list = new ArrayList<DrivingTime>();
								// Each array element becomes one DrivingTime whose state is the
								// element's string form; the adapters compare it with "0".
								for (int i = 0; i < array.length(); i++) {
									DrivingTime dt = new DrivingTime();
									dt.setState(array.optString(i));
									list.add(dt);

								}
								adapter1.addList(list);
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

								// Reached only when every parse above succeeded, so the profile
								// appears all at once.
								micro_shop_scrollview.setVisibility(View.VISIBLE);


							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (code.equals("-999")) {
							Intent login = new Intent(app, LoginActivity.class);
							startActivity(login);
						} else {
							// Any other code shows the server's msg text.
							showToast(msg);
						}
					}

					@Override
					public void onFail() {
						DialogUtil.dismissDialog();

					}
				});

	}

	/**
	 * Renders one morning cell per DrivingTime, with a fixed label and a marker image whose
	 * visibility follows the state.
	 */
	class TimeOneAdapter extends ListItemAdapter<DrivingTime> {

		public TimeOneAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_one,
						null);
				holder.time_item_one_text = (TextView) convertView
						.findViewById(R.id.time_item_one_text);

				holder.item_one_linear = (LinearLayout) convertView
						.findViewById(R.id.item_one_linear);

				holder.time_item_one_image = (ImageView) convertView
						.findViewById(R.id.time_item_one_image);

				// The seventh cell (position 6) gets the linear_time_stoke2 background. This
				// happens only while a new view is inflated, since the holder branch is the only
				// place it is set.
				if (position == 6) {
					holder.item_one_linear
							.setBackgroundResource(R.drawable.linear_time_stoke2);
				}

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			DrivingTime dt = myList.get(position);
			// A state of "0" hides the marker image, which a recycled view may still show. Any
			// other value makes the image visible.
			if (!dt.getState().equals("0")) {

				holder.time_item_one_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_one_image.setVisibility(View.GONE);
			}

			// The label is the same for every cell; only the marker image varies by position.
			holder.time_item_one_text.setText("上午");

			return convertView;
		}

		/**
		 * Caches the three lookups in the view's tag, so recycled views skip findViewById.
		 */
		class Holder {
			TextView time_item_one_text;
			LinearLayout item_one_linear;
			ImageView time_item_one_image;
		}
	}

	/**
	 * Same scheme as TimeOneAdapter, with the time_item_two layout and the midday label.
	 */
	class TimeTwoAdapter extends ListItemAdapter<DrivingTime> {

		public TimeTwoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_two,
						null);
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

			DrivingTime dt = myList.get(position);
			// Same state rule as the morning cells: "0" hides the marker, and any other value
			// shows it.
			if (!dt.getState().equals("0")) {

				holder.time_item_two_image.setVisibility(View.VISIBLE);
			} else {
				holder.time_item_two_image.setVisibility(View.GONE);
			}
			holder.time_item_two_text.setText("中");

			return convertView;
		}

		class Holder {
			TextView time_item_two_text;
			LinearLayout item_two_linear;
			ImageView time_item_two_image;
		}
	}

	/**
	 * Same scheme again, with the time_item_three layout and the evening label, for the night
	 * array.
	 */
	class TimeThreeAdapter extends ListItemAdapter<DrivingTime> {

		public TimeThreeAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {

				holder = new Holder();
				convertView = View.inflate(context, R.layout.time_item_three,
						null);
				holder.time_item_three_text = (TextView) convertView
						.findViewById(R.id.time_item_three_text);

				holder.item_three_linear = (LinearLayout) convertView
						.findViewById(R.id.item_three_linear);

				holder.time_item_three_image = (ImageView) convertView
						.findViewById(R.id.time_item_three_image);

				if (position == 6) {
					holder.item_three_linear
							.setBackgroundResource(R.drawable.linear_time_stoke2);
				}

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			DrivingTime dt = myList.get(position);
			// Visibility is set on both branches, so a recycled cell never keeps the previous
			// position's marker.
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
			LinearLayout item_three_linear;
			ImageView time_item_three_image;
		}
	}

}
