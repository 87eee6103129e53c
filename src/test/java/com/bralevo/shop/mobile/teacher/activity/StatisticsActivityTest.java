/*
 * Tests the statistics screen's summary counters and its three monthly line charts. Each test
 * seeds the server's visits and courses tables, then logs in and opens the screen from the hub.
 * values() reads a chart back into an array indexed by day of month minus one, and asserts there
 * is one x label for each day of the current month so far. Expectations follow the real current
 * date through TODAY, so the monthly sum differs on the first day of a month.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import standin.Server;

public class StatisticsActivityTest extends AppTest {

	/**
	 * Captured once, so every test compares against the same day.
	 */
	static final LocalDate TODAY = LocalDate.now();

	void add(String table, String teacherId, String field, LocalDate day) throws Exception {
		// The table is created on first use.
		if (!server.db.has(table)) {
			server.db.put(table, new JSONArray());
		}
		// Each row gets a fresh id, the teacher's id, and the day in ISO form under the given
		// field: "date" for visits, "createtime" for courses.
		server.db.getJSONArray(table).put(new JSONObject().put("id", server.newId()).put("teacherId", teacherId).put(field, day.toString()));
	}

	StatisticsActivity open() {
		MainActivity main = login();
		click(main, R.id.main_btn_statistics);
		StatisticsActivity a = next(main, StatisticsActivity.class);
		// The tests take data on chart3 as the sign that the report has been applied to the
		// screen.
		idleUntil(() -> chart(a, R.id.chart3).getData() != null);
		return a;
	}

	static LineChart chart(StatisticsActivity a, int id) {
		return (LineChart) a.findViewById(id);
	}

	/** The chart's values, one per day of this month so far. */
	static float[] values(StatisticsActivity a, int id) {
		LineChart c = chart(a, id);
		// On the 15th of a month, this expects 15 labels.
		assertEquals(TODAY.getDayOfMonth(), c.getData().getXVals().size());
		float[] v = new float[TODAY.getDayOfMonth()];
		for (Entry e : c.getData().getDataSetByIndex(0).getYVals()) {
			// X index 0 is day 1, so the array's last element is today.
			v[e.getXIndex()] = e.getVal();
		}
		return v;
	}

	@Test
	public void chartsShowTheMonthsVisitsAndCourses() throws Exception {
		// Teacher 1 gets two visits today, one yesterday and one in another year: today 2,
		// yesterday 1, all-time 4.
		add("visits", "1", "date", TODAY);
		add("visits", "1", "date", TODAY);
		add("visits", "1", "date", TODAY.minusDays(1));
		add("visits", "1", "date", LocalDate.of(2020, 1, 1));
		add("courses", "1", "createtime", TODAY);
		StatisticsActivity a = open();

		assertEquals(TODAY.getYear() + "年" + TODAY.getMonthValue() + "月", text(a, R.id.statistics_text_time));
		assertEquals("2", text(a, R.id.statis_today));
		assertEquals("1", text(a, R.id.static_yesterday));
		assertEquals("4", text(a, R.id.static_all));
		float[] store = values(a, R.id.chart1);
		assertEquals(2f, store[store.length - 1], 0);
		float month = 0;
		for (float v : store) {
			month += v;
		}
		// yesterday is on this month's chart unless today is the 1st
		assertEquals(TODAY.getDayOfMonth() > 1 ? 3f : 2f, month, 0);
		assertEquals(String.valueOf(TODAY.getDayOfMonth()), chart(a, R.id.chart1).getData().getXVals().get(store.length - 1));

		assertEquals("1", text(a, R.id.statis_course_today));
		assertEquals(1f, values(a, R.id.chart2)[store.length - 1], 0);
		// nothing records a favourite: zeros
		assertEquals("0", text(a, R.id.static_shoucang_all));
		for (float v : values(a, R.id.chart3)) {
			assertEquals(0f, v, 0);
		}
	}

	@Test
	public void aCountThatIsNoNumberStillShowsTheSummary() throws Exception {
		// The counts array holds an empty string, a value that does not parse as a number.
		JSONObject counts = new JSONObject().put("todayCount", "1").put("yesterdayCount", "0").put("allcounts", "1")
				.put("counts", new JSONArray().put(""));
		server.auth("/app/teacher/report", r -> Server.ok(new JSONObject().put("year", "2016").put("month", "5")
				.put("dateStr", new JSONArray().put("1")).put("mystore", counts).put("mycourse", counts).put("myattent", counts)));
		MainActivity main = login();
		click(main, R.id.main_btn_statistics);
		StatisticsActivity a = next(main, StatisticsActivity.class);
		idleUntil(() -> text(a, R.id.statis_today).equals("1"));
		assertEquals("2016年5月", text(a, R.id.statistics_text_time));
		// The summary still shows and the screen stays open despite the unparsable chart value.
		assertFalse(a.isFinishing());
	}

	@Test
	public void noVisitsThisMonthGivesZeros() throws Exception {
		add("visits", "1", "date", LocalDate.of(2020, 1, 1));
		// Another teacher's visit today is not counted; all-time 1 is teacher 1's visit from
		// another year.
		add("visits", "2", "date", TODAY);
		StatisticsActivity a = open();

		assertEquals("0", text(a, R.id.statis_today));
		assertEquals("0", text(a, R.id.static_yesterday));
		assertEquals("1", text(a, R.id.static_all));
		for (float v : values(a, R.id.chart1)) {
			assertEquals(0f, v, 0);
		}
	}
}
