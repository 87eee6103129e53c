package com.bralevo.shop.mobile.teacher.activity;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.wheel.WheelView;

/** Helpers for the experience and honour list screens. */
public abstract class ListScreenTest extends AppTest {

	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

	/** Puts rows under key on the seeded teacher. */
	JSONArray seed(String key, String json) throws Exception {
		JSONArray rows = new JSONArray(json);
		teacher().put(key, rows);
		return rows;
	}

	/** The rows the list shows: "time content". */
	static List<String> rows(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; shown(lv) && i < lv.getAdapter().getCount(); i++) {
			View row = row(lv, i);
			out.add(text(row, R.id.education_item_text_time) + " " + text(row, R.id.edication_item_text_content));
		}
		return out;
	}

	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the wheel by this many rows (positive: to later items), as a finger would, slowly. */
	static void drag(WheelView w, int rows) {
		float h = 34 * w.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float y = 500;
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 0; i < Math.abs(rows); i++) {
			t += 300;
			y -= Math.signum(rows) * h;
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		t += 300;
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** Hands the result the edit screen set back to the list screen, as Android does when it closes. */
	static void returnResult(Activity list, Activity edit) {
		shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}
}
