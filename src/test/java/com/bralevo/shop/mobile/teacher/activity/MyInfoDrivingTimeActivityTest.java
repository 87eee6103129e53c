/*
 * Robolectric tests for the teaching-slot screen, which has three seven-cell grids (morn, noon and
 * night) and a save button in the title bar. Tapping a cell marks it, and the save button posts
 * the rows. The first test marks two cells and saves. It then checks the "0"/"1" string arrays the
 * server stored and reopens the screen to see the marks restored, including on a recycled cell
 * view. The second test feeds an empty noon row and checks that it is sent back empty.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.GridView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;

import standin.Server;

public class MyInfoDrivingTimeActivityTest extends AppTest {

	/**
	 * Waits until the driving_time_linear container is shown and the grid has laid out all seven
	 * cells, so that getChildAt(0..6) returns views.
	 */
	private static GridView grid(MyInfoDrivingTimeActivity a, int id) {
		final GridView g = (GridView) a.findViewById(id);
		idleUntil(() -> shown(a.findViewById(R.id.driving_time_linear)) && g.getChildCount() == 7);
		return g;
	}

	private static MyInfoDrivingTimeActivity open() {
		return Robolectric.buildActivity(MyInfoDrivingTimeActivity.class).setup().get();
	}

	@Test
	public void chosenSlotsAreSavedAndShownOnReopening() throws Exception {
		login();
		MyInfoDrivingTimeActivity a = open();
		GridView morn = grid(a, R.id.driving_gridview1);
		// The save button is hidden until a cell changes, and it hides again after a save.
		assertFalse(shown(a.findViewById(R.id.title_right_btn)));
		assertFalse(shown(morn.getChildAt(0).findViewById(R.id.time_item_one_image)));
		morn.getChildAt(0).performClick();
		// Cell 6 of the third grid is the last one, so the expected night array ends in "1".
		grid(a, R.id.driving_gridview3).getChildAt(6).performClick();
		click(a, R.id.title_right_btn);
		waitToast("授课时段已保存");
		assertFalse(shown(a.findViewById(R.id.title_right_btn)));
		// server.db holds the server's state; teacher 0 is the one login() signs in.
		org.json.JSONObject time = server.db.getJSONArray("teachers").getJSONObject(0).getJSONObject("classTime");
		// The arrays are compared as JSON text: only cell 0 of morn is "1".
		assertEquals("[\"1\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\"]", time.getJSONArray("morn").toString());
		assertEquals("[\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\"]", time.getJSONArray("noon").toString());
		assertEquals("[\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"1\"]", time.getJSONArray("night").toString());

		MyInfoDrivingTimeActivity again = open();
		assertTrue(shown(grid(again, R.id.driving_gridview1).getChildAt(0).findViewById(R.id.time_item_one_image)));
		assertFalse(shown(grid(again, R.id.driving_gridview1).getChildAt(1).findViewById(R.id.time_item_one_image)));
		assertFalse(shown(grid(again, R.id.driving_gridview2).getChildAt(0).findViewById(R.id.time_item_two_image)));
		assertTrue(shown(grid(again, R.id.driving_gridview3).getChildAt(6).findViewById(R.id.time_item_three_image)));
		// 格子复用：空闲的时段不沿用上一格的勾
		GridView m = grid(again, R.id.driving_gridview1);
		// Builds cell 0's marked view and passes it as convertView for cell 1, so the adapter must
		// hide the mark for a free slot rather than keep cell 0's.
		assertFalse(shown(m.getAdapter().getView(1, m.getAdapter().getView(0, null, m), m).findViewById(R.id.time_item_one_image)));
	}

	@Test
	public void emptyRowIsSentEmpty() throws Exception {
		JSONArray week = new JSONArray("[\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\"]");
		// Noon comes back as an empty array while morn and night have seven entries each.
		server.open("/app/teacher/classTimeList", r -> Server.ok(new JSONObject().put("classtime",
				new JSONObject().put("morn", week).put("noon", new JSONArray()).put("night", week))));
		// A one-element array lets the handler lambda hand the posted noon value back to the test.
		String[] noon = new String[1];
		server.open("/app/teacher/updateClassTime", r -> {
			noon[0] = r.p("noon");
			return Server.msg("授课时段已保存");
		});
		MyInfoDrivingTimeActivity a = open();
		grid(a, R.id.driving_gridview1).getChildAt(0).performClick();
		click(a, R.id.title_right_btn);
		waitToast("授课时段已保存");
		// Although a morn cell changed, the empty noon row is posted as "[]" and is not padded to
		// seven zeros.
		assertEquals("[]", noon[0]);
	}
}
