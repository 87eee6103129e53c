/*
 * Shows a traffic report of three sections (store, course and the attent/shoucang counts), each
 * with a year-month heading, today, yesterday and total counts, and a line chart over a shared
 * date axis. onCreate loads a full-screen layout, initView binds the views and calls getData, and
 * getData's HTTP callback parses the response into the fields date, storeCounts, courseCounts and
 * attentCounts. Only after those four arrays are filled does the callback call initChart1,
 * initChart2 and initChart3, each of which calls its setData method to read them. A response code
 * of "-999" opens LoginActivity instead, and a failed request just closes the progress dialog.
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase.BorderPosition;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.Legend.LegendForm;
import com.github.mikephil.charting.utils.Legend.LegendPosition;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabels;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.Statistics;
import com.bralevo.shop.mobile.teacher.ui.MyMarkerView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks only from the title bar's left button, which closes the screen through
 * AppManager.
 */
public class StatisticsActivity extends UIFragmentActivity implements
		OnClickListener {
	private TextView title_text;
	private Button left_button;
	/**
	 * Three groups of four labels: heading, today, yesterday and total, for the store, course and
	 * shoucang sections in that order.
	 */
	private TextView statistics_text_time, statis_today, static_yesterday,
			static_all, statistics_text_course_time, statis_course_today,
			static_course_yesterday, static_course_all,
			statistics_text_attent_time, statis_shoucang_today,
			static_shoucang_yesterday, static_shoucang_all;
	/**
	 * date holds the x-axis labels, and the three count arrays hold y values in the same order, so
	 * value i is drawn at x index i, labelled date[i]; all four stay null until getData's success
	 * branch assigns them.
	 */
	private String[] date, storeCounts, courseCounts, attentCounts;
	/**
	 * Each chart is looked up in its initChart method, so these stay null if the report never
	 * parses.
	 */
	private LineChart mChart1, mChart2, mChart3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager, the same manager onClick asks to finish the activity.
		AppManager.getAppManager().addActivity(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before initView, because every findViewById there searches this
		// content view.
		setContentView(R.layout.activity_statistics);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("流量统计");
		left_button.setOnClickListener(this);

		statistics_text_time = (TextView) findViewById(R.id.statistics_text_time);
		statis_today = (TextView) findViewById(R.id.statis_today);
		static_yesterday = (TextView) findViewById(R.id.static_yesterday);
		static_all = (TextView) findViewById(R.id.static_all);

		statistics_text_course_time = (TextView) findViewById(R.id.statistics_text_course_time);
		statis_course_today = (TextView) findViewById(R.id.statis_course_today);
		static_course_yesterday = (TextView) findViewById(R.id.static_course_yesterday);
		static_course_all = (TextView) findViewById(R.id.static_course_all);

		statistics_text_attent_time = (TextView) findViewById(R.id.statistics_text_attent_time);
		statis_shoucang_today = (TextView) findViewById(R.id.statis_shoucang_today);
		static_shoucang_yesterday = (TextView) findViewById(R.id.static_shoucang_yesterday);
		static_shoucang_all = (TextView) findViewById(R.id.static_shoucang_all);

		// The request is started last, once every label is bound, because the response callback
		// writes straight into these fields.
		getData();
	}

	/**
	 * Configures chart 1 as a display-only plot: touch, drag and scaling are turned off, and the
	 * border is drawn only along the bottom.
	 */
	private void initChart1() {
		mChart1 = (LineChart) findViewById(R.id.chart1);
		mChart1.setStartAtZero(true);
		mChart1.setDrawYValues(true);
		mChart1.setDrawBorder(true);
		mChart1.setBorderPositions(new BorderPosition[] { BorderPosition.BOTTOM });
		mChart1.setDescription("");
		mChart1.setUnit("");
		mChart1.setAlpha(0.8f);
		mChart1.setBorderColor(Color.rgb(213, 216, 214));
		mChart1.setInvertYAxisEnabled(false);
		mChart1.setHighlightEnabled(true);
		mChart1.setTouchEnabled(false);
		mChart1.setDragEnabled(false);
		mChart1.setScaleEnabled(false);
		mChart1.setPinchZoom(false);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		// Minus half the measured width and minus the measured height shift the marker so that it
		// is centered above its point; a 100 by 40 marker gets offsets (-50, -40).
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());

		mChart1.setMarkerView(mv);

		mChart1.setHighlightIndicatorEnabled(false);

		// Loaded from the app's assets each time a chart is built, so each of the three charts
		// holds its own Typeface instance.
		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		mChart1.setValueTypeface(tf);

		XLabels xl = mChart1.getXLabels();
		xl.setPosition(XLabelPosition.BOTTOM);
		xl.setTypeface(tf);
		xl.setTextSize(10f);
		// Chart 2 sets this spacing to 0, and charts 1 and 3 use 2.
		xl.setSpaceBetweenLabels(2);

		YLabels yl = mChart1.getYLabels();
		yl.setTypeface(tf);
		yl.setTextSize(10f);
		yl.setLabelCount(7);

		// add data
		setData1();

		// These run after setData1 has attached data, so the animations have values to draw.
		mChart1.animateX(4000);
		mChart1.animateY(3000);
		mChart1.animateXY(3000, 3000);

		mChart1.setScaleMinima(0.5f, 1f);

		Legend l = mChart1.getLegend();
		l.setForm(LegendForm.SQUARE);
		l.setTypeface(tf);
		l.setTextSize(15f);
		l.setPosition(LegendPosition.BELOW_CHART_LEFT);
		l.setTextColor(Color.WHITE);
		// A form size of 0 leaves no visible square beside the legend's "DataSet Line" label.
		l.setFormSize(0);
		// Forces a redraw so the newly set data and styling appear.
		mChart1.invalidate();
	}

	/**
	 * Builds chart 1's data from date and storeCounts, which must both be non-null, so it can only
	 * run after getData has parsed a response; date ["a","b","c"] with storeCounts ["5","0","7"]
	 * gives points (0,5), (1,0) and (2,7) labelled a, b and c.
	 */
	private void setData1() {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < date.length; i++) {
			xVals.add(date[i]);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < storeCounts.length; i++) {
			// A value that is not numeric, including the empty string optString gives for a
			// missing element, makes parseFloat throw NumberFormatException. The catch in getData
			// takes it like a JSON error, so this chart and the ones after it stay without data.
			yVals.add(new Entry(Float.parseFloat(storeCounts[i]), i));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(false);
		set1.setDrawCircles(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(248, 99, 101));
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setColor(Color.rgb(248, 99, 101));

		// Pairs the label list with the single data set; each entry's index selects its label from
		// xVals.
		LineData data = new LineData(xVals, set1);
		mChart1.setData(data);
	}

	/**
	 * Same setup as chart 1 except the x labels are spaced at 0, and it plots courseCounts through
	 * setData2.
	 */
	private void initChart2() {
		mChart2 = (LineChart) findViewById(R.id.chart2);
		mChart2.setStartAtZero(true);
		mChart2.setDrawYValues(true);
		mChart2.setDrawBorder(true);
		mChart2.setBorderPositions(new BorderPosition[] { BorderPosition.BOTTOM });

		mChart2.setDescription("");
		mChart2.setUnit("");
		mChart2.setAlpha(0.8f);
		mChart2.setBorderColor(Color.rgb(213, 216, 214));

		mChart2.setInvertYAxisEnabled(false);
		mChart2.setHighlightEnabled(true);
		mChart2.setTouchEnabled(false);
		mChart2.setDragEnabled(false);
		mChart2.setScaleEnabled(false);
		mChart2.setPinchZoom(false);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		mChart2.setMarkerView(mv);
		mChart2.setHighlightIndicatorEnabled(false);

		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		mChart2.setValueTypeface(tf);

		XLabels xl = mChart2.getXLabels();
		xl.setPosition(XLabelPosition.BOTTOM);
		xl.setTypeface(tf);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(0);

		YLabels yl = mChart2.getYLabels();
		yl.setTypeface(tf);
		yl.setTextSize(10f);
		yl.setLabelCount(7);

		// add data
		setData2();

		mChart2.animateX(4000);
		mChart2.animateY(3000);
		mChart2.animateXY(3000, 3000);

		mChart2.setScaleMinima(0.5f, 1f);

		Legend l = mChart2.getLegend();
		l.setForm(LegendForm.SQUARE);
		l.setTypeface(tf);
		l.setTextSize(15f);
		l.setPosition(LegendPosition.BELOW_CHART_LEFT);
		l.setTextColor(Color.WHITE);
		l.setFormSize(0);
		mChart2.invalidate();
	}

	/**
	 * Mirrors setData1 but reads courseCounts, so a value that does not parse as a number throws
	 * here too and ends the caller's try block.
	 */
	private void setData2() {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < date.length; i++) {
			xVals.add(date[i]);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < courseCounts.length; i++) {
			yVals.add(new Entry(Float.parseFloat(courseCounts[i]), i));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(false);
		set1.setDrawCircles(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(248, 99, 101));
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setColor(Color.rgb(248, 99, 101));

		LineData data = new LineData(xVals, set1);
		mChart2.setData(data);
	}

	/**
	 * Same setup as chart 1, including label spacing 2, and it plots attentCounts through
	 * setData3.
	 */
	private void initChart3() {
		mChart3 = (LineChart) findViewById(R.id.chart3);
		mChart3.setStartAtZero(true);
		mChart3.setDrawYValues(true);
		mChart3.setDrawBorder(true);
		mChart3.setBorderPositions(new BorderPosition[] { BorderPosition.BOTTOM });

		mChart3.setDescription("");
		mChart3.setUnit("");
		mChart3.setAlpha(0.8f);
		mChart3.setBorderColor(Color.rgb(213, 216, 214));

		mChart3.setInvertYAxisEnabled(false);
		mChart3.setHighlightEnabled(true);
		mChart3.setTouchEnabled(false);
		mChart3.setDragEnabled(false);
		mChart3.setScaleEnabled(false);
		mChart3.setPinchZoom(false);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());

		mChart3.setMarkerView(mv);

		mChart3.setHighlightIndicatorEnabled(false);

		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		mChart3.setValueTypeface(tf);

		XLabels xl = mChart3.getXLabels();
		xl.setPosition(XLabelPosition.BOTTOM);
		xl.setTypeface(tf);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(2);

		YLabels yl = mChart3.getYLabels();
		yl.setTypeface(tf);
		yl.setTextSize(10f);
		yl.setLabelCount(7);

		// add data
		setData3();

		mChart3.animateX(4000);
		mChart3.animateY(3000);
		mChart3.animateXY(3000, 3000);

		mChart3.setScaleMinima(0.5f, 1f);

		Legend l = mChart3.getLegend();
		l.setForm(LegendForm.SQUARE);
		l.setTypeface(tf);
		l.setTextSize(15f);
		l.setPosition(LegendPosition.BELOW_CHART_LEFT);
		l.setTextColor(Color.WHITE);
		l.setFormSize(0);
		mChart3.invalidate();
	}

	/**
	 * Mirrors setData1 for attentCounts against the same date labels.
	 */
	private void setData3() {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < date.length; i++) {
			xVals.add(date[i]);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < attentCounts.length; i++) {
			yVals.add(new Entry(Float.parseFloat(attentCounts[i]), i));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(false);
		set1.setDrawCircles(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(248, 99, 101));
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setColor(Color.rgb(248, 99, 101));

		LineData data = new LineData(xVals, set1);
		mChart3.setData(data);
	}

	@Override
	public void onClick(View v) {
		// Only the left button is acted on; clicks from any other view fall through to the empty
		// default case.
		switch (v.getId()) {
		case R.id.left_button:
			AppManager.getAppManager().finishActivity();
			break;

		default:
			break;
		}

	}

	/**
	 * Shows a progress dialog, then requests the report with empty parameters; both callback paths
	 * close the dialog, and only a "0" code fills the screen.
	 */
	private void getData() {
		DialogUtil.showProgressDialog(this);
		final RequestParams params = new RequestParams();
		final String url = "https://v.teacher-app.example/app/teacher/report";
		HttpUtil.startHttp(app, url, params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				// The code is compared as a string, so a numeric 0 in the JSON still matches "0"
				// after optString converts it.
				String code = obj.optString("code");
				obj.optString("msg");
				// The dialog is closed before parsing starts, so a parse error leaves the screen
				// showing the labels without values and no charts.
				DialogUtil.dismissDialog();
				if (code.equals("0")) {
					// "data" is read back as text and parsed again; if the key is missing,
					// optString gives an empty string, new JSONObject throws JSONException, and
					// the catch below handles it.
					String data = obj.optString("data");
					JSONObject j;
					try {
						j = new JSONObject(data);

						String dateStr = j.optString("dateStr");
						String month = j.optString("month");
						String year = j.optString("year");
						// dateStr is itself JSON text holding an array; each element goes through
						// a Statistics holder and is then copied into date in the same order.
						JSONArray dateArray = new JSONArray(dateStr);
						List<Statistics> dateList = new ArrayList<Statistics>();
						for (int i = 0; i < dateArray.length(); i++) {
							Statistics ss = new Statistics();
							ss.setTime(dateArray.optString(i));
							dateList.add(ss);
						}
						// An empty JSON array yields a zero-length date array, and the charts are
						// then built with no points.
						date = new String[dateList.size()];
						for (int i = 0; i < dateList.size(); i++) {
							date[i] = dateList.get(i).getTime();
						}

						// Each section follows the same pattern: a nested JSON object with
						// todayCount, yesterdayCount and allcounts shown as text, and a counts
						// array copied into a String array for its chart.
						String mystore = j.optString("mystore");
						JSONObject store = new JSONObject(mystore);
						String todayCount_store = store.optString("todayCount");
						String yesterdayCount_store = store.optString("yesterdayCount");
						String allcounts_store = store.optString("allcounts");
						String counts_store = store.optString("counts");
						JSONArray storeArray = new JSONArray(counts_store);
						List<Statistics> storeList = new ArrayList<Statistics>();
						for (int i = 0; i < storeArray.length(); i++) {
							Statistics ss = new Statistics();
							ss.setCourseCounts(storeArray.optString(i));
							storeList.add(ss);
						}
						storeCounts = new String[storeList.size()];
						for (int i = 0; i < storeList.size(); i++) {
							storeCounts[i] = storeList.get(i).getCourseCounts();
						}

						// The course section is read the same way, and its counts become
						// courseCounts for chart 2.
						String mycourse = j.optString("mycourse");
						JSONObject course = new JSONObject(mycourse);
						String todayCount_course = course.optString("todayCount");
						String yesterdayCount_course = course.optString("yesterdayCount");
						String allcounts_course = course.optString("allcounts");
						String counts = course.optString("counts");
						JSONArray courseArray = new JSONArray(counts);
						List<Statistics> courseList = new ArrayList<Statistics>();
						for (int i = 0; i < courseArray.length(); i++) {
							Statistics ss = new Statistics();
							ss.setCourseCounts(courseArray.optString(i));
							courseList.add(ss);
						}
						courseCounts = new String[courseList.size()];
						for (int i = 0; i < courseList.size(); i++) {
							courseCounts[i] = courseList.get(i).getCourseCounts();
						}

						// The attent section feeds the shoucang labels and attentCounts for chart
						// 3.
						String myattent = j.optString("myattent");
						JSONObject attent = new JSONObject(myattent);
						String todayCount_attent = attent.optString("todayCount");
						String yesterdayCount_attent = attent.optString("yesterdayCount");
						String allcounts_attent = attent.optString("allcounts");
						String attentcounts = attent.optString("counts");
						JSONArray attentArray = new JSONArray(attentcounts);
						List<Statistics> attentList = new ArrayList<Statistics>();
						for (int i = 0; i < attentArray.length(); i++) {
							Statistics ss = new Statistics();
							ss.setCourseCounts(attentArray.optString(i));
							attentList.add(ss);
						}
						attentCounts = new String[attentList.size()];
						for (int i = 0; i < attentList.size(); i++) {
							attentCounts[i] = attentList.get(i).getCourseCounts();
						}

						//绑定数据
						statistics_text_time.setText(year+"年" +month+"月");
						// The labels are written only after all three sections have parsed, so a
						// JSON error in any section leaves every label untouched.
						statis_today.setText(todayCount_store);
						static_yesterday.setText(yesterdayCount_store);
						static_all.setText(allcounts_store);
						
						// All three headings show the same year and month pair, taken once from
						// the top-level data object.
						statistics_text_course_time.setText(year+"年" +month+"月");
						statis_course_today.setText(todayCount_course);
						static_course_yesterday.setText(yesterdayCount_course);
						static_course_all.setText(allcounts_course);
						
						statistics_text_attent_time.setText(year+"年" +month+"月");
						statis_shoucang_today.setText(todayCount_attent);
						static_shoucang_yesterday.setText(yesterdayCount_attent);
						static_shoucang_all.setText(allcounts_attent);
						
                        // These calls come last because each setData method reads the arrays
                        // assigned above; they run in chart order, so an exception in an earlier
                        // chart stops the later ones.
                        initChart1();
                        initChart2();
                        initChart3();
                        
                        
					} catch (JSONException | NumberFormatException e) {
						// Errors are only logged; the user sees no message.
						e.printStackTrace();
					}
				} else if (code.equals("-999")) {
					   // Opens the login screen without finishing this activity, so it stays open
					   // behind LoginActivity.
					   Intent login = new Intent(getApplicationContext(),LoginActivity.class);
					   startActivity(login);
				}
			}

			@Override
			public void onFail() {
				// On failure, nothing else happens: the arrays stay null and no chart is
				// initialized.
				DialogUtil.dismissDialog();
			}
		});
	}
}
