/*
 * Exercises the address-picking screen. Before each test a device position, address and city go
 * into baidu.location.* system properties. After each test the screen is destroyed and those
 * properties and the static PoiSearch.PLACES map are cleared, so one test's position or places
 * cannot reach the next. The tests cover three cases. Tapping the map returns the tapped point as
 * coordinates. Confirming with no position shows a toast and keeps the screen open. A searched
 * place is returned with its own address, and leaving by the back button returns empty strings.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;

public class ChooseAddressActivityTest extends AppTest {

	private ActivityController<ChooseAddressActivity> screen;

	@Before
	public void devicePosition() {
		// open() waits for the address below to appear as the search hint, and the tap test
		// measures its pixel offsets from this point.
		System.setProperty("baidu.location.latitude", "30.52");
		System.setProperty("baidu.location.longitude", "114.36");
		System.setProperty("baidu.location.address", "湖北省武汉市武昌区八一路299号");
		System.setProperty("baidu.location.city", "武汉市");
	}

	@After
	public void clear() {
		// The activity is torn down before the properties go, so nothing it still runs sees a
		// half-cleared position.
		screen.pause().stop().destroy();
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
		System.clearProperty("baidu.location.address");
		System.clearProperty("baidu.location.city");
		// PLACES is static and keyed by city, so entries put by one test would otherwise answer
		// the next test's searches.
		PoiSearch.PLACES.clear();
	}

	/** Opened by its intent, after the device's position is in. */
	private ChooseAddressActivity open() {
		// A bare intent: the screen starts with no place passed in.
		screen = Robolectric.buildActivity(ChooseAddressActivity.class, new Intent()).setup();
		ChooseAddressActivity a = screen.get();
		EditText search = (EditText) a.findViewById(R.id.et_serchText);
		// The hint changes only after the position has been applied, so waiting here makes later
		// taps relative to the centred map.
		idleUntil(() -> "湖北省武汉市武昌区八一路299号".equals(String.valueOf(search.getHint())));
		return a;
	}

	@Test
	public void tappedPointIsReturnedWithItsAddress() {
		ChooseAddressActivity a = open();
		assertEquals("选择教学地点", ((TextView) a.findViewById(R.id.title_textView)).getText().toString());
		View map = a.findViewById(R.id.choose_address_map);
		// A zero width would put the centre at 0,0 and make the pixel offsets below meaningless.
		assertTrue(map.getWidth() > 0);
		// 40 px right of and 30 px above the centre, which the fix put at the device's position, zoom 17
		float x = map.getWidth() / 2f + 40, y = map.getHeight() / 2f - 30;
		// A down and an up at the same point, 50 ms apart, form a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		EditText search = (EditText) a.findViewById(R.id.et_serchText);
		// The tapped point's text reaches the search box asynchronously; confirming before it
		// arrives would return the old position.
		idleUntil(() -> search.getText().length() > 0);
		click(a, R.id.title_bar_btn_finish);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// Degrees per pixel at zoom 17 on a 256-pixel world tile: 360 / (256 × 131072) = 360 /
		// 33554432 ≈ 1.0729e-5. The test expects a flat linear scale, so 30 px up adds ≈ 3.219e-4
		// to latitude and 40 px right adds ≈ 4.292e-4 to longitude.
		double degrees = 360 / (256 * Math.pow(2, 17));
		double la = result.getDoubleExtra("latitude", 0), lo = result.getDoubleExtra("longitude", 0);
		assertEquals(30.52 + 30 * degrees, la, 1e-9);
		assertEquals(114.36 + 40 * degrees, lo, 1e-9);
		// With no place name, the result address and the search box both hold the coordinates
		// joined by a comma, in Java's default double formatting.
		assertEquals(la + "," + lo, result.getStringExtra("address"));
		assertEquals(la + "," + lo, search.getText().toString());
	}

	@Test
	public void confirmWithoutFixOrTapAsksForAPlace() {
		// With only the latitude cleared, the test expects no position at all, so it builds the
		// screen directly instead of waiting for the hint as open() does.
		System.clearProperty("baidu.location.latitude");
		screen = Robolectric.buildActivity(ChooseAddressActivity.class, new Intent()).setup();
		ChooseAddressActivity a = screen.get();
		click(a, R.id.title_bar_btn_finish);
		// The toast asks the user to choose a teaching place, and the screen stays open.
		assertEquals("请选择教学地点", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void searchedPlaceIsReturnedAndBackReturnsNothing() {
		PoiInfo place = new PoiInfo();
		place.address = "湖北省武汉市洪山区珞喻路1037号";
		place.location = new LatLng(30.51, 114.41);
		// Keyed by the same city as the baidu.location.city property, so searches from this screen
		// can reach this one place.
		PoiSearch.PLACES.put("武汉市", Collections.singletonList(place));
		ChooseAddressActivity a = open();

		type(a, R.id.et_serchText, "南京路");
		click(a, R.id.iv_serch);
		// A keyword that is not in the seeded address is expected to give the no-results toast
		// rather than the popup.
		waitToast("未搜索到结果");

		type(a, R.id.et_serchText, "珞喻路");
		click(a, R.id.iv_serch);
		// The result popup opens asynchronously, so the test waits for it before reading its list.
		idleUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.clv_address);
		View row = list.getChildAt(0);
		assertEquals(place.address, ((TextView) row.findViewById(R.id.address_item_address)).getText().toString());
		// Tapping the address text of a row picks that place and closes the popup.
		row.findViewById(R.id.address_item_address).performClick();
		assertTrue(!popup.isShowing());
		click(a, R.id.title_bar_btn_finish);
		Intent result = shadowOf(a).getResultIntent();
		// A delta of 0: a searched place's coordinates must come back exactly, unlike the
		// pixel-derived ones.
		assertEquals(30.51, result.getDoubleExtra("latitude", 0), 0);
		assertEquals(114.41, result.getDoubleExtra("longitude", 0), 0);
		assertEquals(place.address, result.getStringExtra("address"));

		// The first screen is destroyed here because the next open() overwrites the screen field,
		// and clear() only tears down the last one.
		screen.pause().stop().destroy();
		ChooseAddressActivity back = open();
		click(back, R.id.left_button);
		assertTrue(back.isFinishing());
		// On back, latitude comes back as an empty string extra, not as a double as on confirm.
		assertEquals("", shadowOf(back).getResultIntent().getStringExtra("latitude"));
		assertEquals("", shadowOf(back).getResultIntent().getStringExtra("address"));
	}
}
