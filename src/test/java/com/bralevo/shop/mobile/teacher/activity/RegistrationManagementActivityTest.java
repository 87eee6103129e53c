/*
 * Drives the registration-management screen end to end under Robolectric. Each test logs in, opens
 * the screen from the hub's own started intent, then taps the tabs, the subject pop-up, the list
 * footer, the row delete buttons and the detail screen. It checks the rows the lists draw and the
 * "students" rows the server holds afterwards. The fields c and a are set by open(), or by the
 * offline test's own setup, and the helpers that find views or open rows read them, so one of
 * these must run first. Row indexes and counts exclude header and footer views, so they always
 * refer to data rows.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;

import standin.Server;

/** 报名管理: from the main hub through the tabs, the subject pop-up, paging, delete and the detail. */
public class RegistrationManagementActivityTest extends AppTest {

	/**
	 * Kept beside the activity so tests can drive pause, stop, restart and resume themselves:
	 * around the detail screen and when coming back online.
	 */
	private ActivityController<RegistrationManagementActivity> c;
	private RegistrationManagementActivity a;

	/** Logs in, taps the hub entry and waits for the first page of the screen's own list. */
	private void open() {
		MainActivity m = login();
		click(m, R.id.main_btn_registration);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(RegistrationManagementActivity.class.getName(), i.getComponent().getClassName());
		// setup() runs create, start and resume, so the screen's first page request goes out
		// before waitRows is reached.
		c = Robolectric.buildActivity(RegistrationManagementActivity.class, i).setup();
		a = c.get();
		// A full first page is 10 rows. The seeded data holds 13 registrations, so load-more
		// brings the list to 10 + 3 = 13.
		waitRows(R.id.course_regmanage_listView, 10);
	}

	private ListView list(int id) {
		return (ListView) a.findViewById(id);
	}

	private static int count(ListView l) {
		// getCount includes header and footer views: 10 data rows plus the load-more footer give
		// getCount 11 and count 10.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private ListView waitRows(int id, final int n) {
		final ListView l = list(id);
		// Waits for an exact match, so a list that has grown past n (a page appended twice) never
		// passes. The null check covers a list not yet inflated.
		idleUntil(() -> l != null && count(l) == n);
		return l;
	}

	/** Row i as the list draws it. */
	private static View row(ListView l, int i) {
		// A null convertView makes the adapter inflate a new row from its current data, so no
		// recycled view can carry stale text.
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	/** The list's "查看更多" footer. */
	private static View footer(ListView l) {
		// The footer sits at the adapter's last position, and its first child is the label that
		// load-more tests tap and cast to TextView.
		return ((android.view.ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0);
	}

	/** Taps row i of the list and answers the detail screen it opens. */
	private BaoMingDetailActivity openRow(ListView l, int i) {
		row(l, i).findViewById(R.id.management_relative).performClick();
		// The list screen is paused and stopped as the detail covers it, so back() can restart and
		// resume it the way returning from the detail would.
		c.pause().stop();
		BaoMingDetailActivity d = next(a, BaoMingDetailActivity.class);
		final TextView name = (TextView) d.findViewById(R.id.bm_text_name);
		// The name label starts out holding only its prefix, so text longer than the prefix shows
		// the detail's record has arrived.
		idleUntil(() -> name.getText().length() > "名称：".length());
		return d;
	}

	/** The detail closed: the list screen comes back. */
	private void back(BaoMingDetailActivity d) {
		// The detail must be finishing before the list screen restarts; otherwise both activities
		// would be in the foreground at once.
		idleUntil(() -> d.isFinishing());
		c.restart().resume();
	}

	private String state(String id) {
		// Reads the server row directly. As the tests use it, "0" is 未回复, "1" 已回复, "2" 已忽略 and "3"
		// 已签单.
		return server.find("students", id).optString("state");
	}

	@Test
	public void threeTabsListByState() {
		open();
		assertEquals("李明", text(row(list(R.id.course_regmanage_listView), 0), R.id.management_all_text_name));
		// The screen's first list is a separate view from the three tab lists, and choosing a tab
		// hides it.
		click(a, R.id.manage_linear2);
		assertFalse(shown(list(R.id.course_regmanage_listView)));
		// 13 registrations, 6 of them unreplied, leave 7 rows on the 已处理 tab.
		ListView yes = waitRows(R.id.manage_yes_listView, 7);
		assertEquals("赵磊", text(row(yes, 0), R.id.management_all_text_name));
		assertEquals("已回复", text(row(yes, 0), R.id.management_all_text_state));
		assertEquals("已忽略", text(row(yes, 1), R.id.management_all_text_state));
		assertEquals("已签单", text(row(yes, 2), R.id.management_all_text_state));
		click(a, R.id.manage_linear3);
		ListView not = waitRows(R.id.manage_no_listView, 6);
		for (int i = 0; i < 6; i++) {
			assertEquals("未回复", text(row(not, i), R.id.management_all_text_state));
		}
		assertEquals("13900000001", text(row(not, 0), R.id.management_all_text_mobile));
		assertEquals("2016-05-20 10:30", text(row(not, 0), R.id.management_all_text_date));
		click(a, R.id.manage_linear1);
		// Back on 全部, the tab's own list shows the 10-row first page.
		waitRows(R.id.manage_all_listView, 10);
	}

	@Test
	public void subjectPopupFiltersTheCurrentTab() {
		open();
		click(a, R.id.manage_linear2);
		waitRows(R.id.manage_yes_listView, 7);
		click(a, R.id.manage_linear4);
		PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView subjects = (ListView) pop.getContentView().findViewById(R.id.micro_poview_listview);
		// 11 subject entries. Position 2 and position 10 are the two the tests choose.
		assertEquals(11, subjects.getCount());
		subjects.performItemClick(null, 2, 2); // 数学, handled
		assertFalse(pop.isShowing());
		// A subject filter hides the tab pager and shows the screen's first list with only the
		// matching rows of the current tab: 2 here.
		assertFalse(shown(a.findViewById(R.id.manage_viewpager)));
		ListView l = waitRows(R.id.course_regmanage_listView, 2);
		assertTrue(shown(l));
		assertEquals("赵磊", text(row(l, 0), R.id.management_all_text_name));
		assertEquals("孙悦", text(row(l, 1), R.id.management_all_text_name));
		click(a, R.id.manage_linear3);
		waitRows(R.id.manage_no_listView, 6);
		click(a, R.id.manage_linear4);
		// The same pop-up list view is clicked after the pop-up reopens. The filter follows the
		// now-current 未处理 tab, so only 1 row matches.
		subjects.performItemClick(null, 10, 10); // 其他, not replied
		l = waitRows(R.id.course_regmanage_listView, 1);
		assertEquals("郑浩", text(row(l, 0), R.id.management_all_text_name));
	}

	@Test
	public void pageThroughToTheLastPageAndBackToPageOne() {
		open();
		ListView l = list(R.id.course_regmanage_listView);
		View more = footer(l);
		assertTrue(shown(more));
		more.performClick();
		// 10 rows from page one plus 3 from page two.
		waitRows(R.id.course_regmanage_listView, 13);
		assertEquals("何琳", text(row(l, 12), R.id.management_all_text_name));
		// Once the last page is in, the footer hides.
		assertFalse(shown(more)); // last page: no more to load
		BaoMingDetailActivity d = openRow(l, 12);
		click(d, R.id.left_button);
		back(d);
		// Returning from the detail reloads page one, so the count drops back to 10 and the footer
		// shows again.
		waitRows(R.id.course_regmanage_listView, 10);
		assertTrue(shown(more));
	}

	@Test
	public void aSubjectAfterLoadMoreListsItsFirstPageAndReturnGoesOnWithAll() {
		open();
		ListView l = list(R.id.course_regmanage_listView);
		footer(l).performClick();
		waitRows(R.id.course_regmanage_listView, 13);
		click(a, R.id.manage_linear4);
		ListView subjects = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.micro_poview_listview);
		subjects.performItemClick(null, 2, 2); // 数学
		// The subject list replaces the 13 loaded rows with the subject's own first page of 4
		// rather than filtering what was loaded.
		waitRows(R.id.course_regmanage_listView, 4);
		BaoMingDetailActivity d = openRow(l, 0);
		click(d, R.id.left_button);
		back(d);
		// Returning from the detail lists every registration again from page one, not the 4
		// filtered rows, and paging continues from there.
		waitRows(R.id.course_regmanage_listView, 10);
		footer(l).performClick();
		waitRows(R.id.course_regmanage_listView, 13);
		assertEquals("何琳", text(row(l, 12), R.id.management_all_text_name));
	}

	@Test
	public void aFailedLoadMoreStopsAndTheNextAsksForThatPageAgain() {
		open();
		TextView more = (TextView) footer(list(R.id.course_regmanage_listView));
		// The footer label reads 查看更多 again once the failed request has ended. The next tap then
		// must bring exactly 13 rows, so the missed page is asked for once.
		tapOffline(more, () -> "查看更多".contentEquals(more.getText()));
		more.performClick();
		waitRows(R.id.course_regmanage_listView, 13);
	}

	@Test
	public void openedOfflineListsWhenResumedOnline() {
		MainActivity m = login();
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, the app sees itself offline.
		net.setActiveNetworkInfo(null);
		String up = HttpUtil.server;
		// The server base is also pointed at an unreachable local port, so no request can succeed
		// while offline. The real base is restored below.
		HttpUtil.server = "http://127.0.0.1:1";
		click(m, R.id.main_btn_registration);
		c = Robolectric.buildActivity(RegistrationManagementActivity.class, shadowOf(m).getNextStartedActivity()).setup();
		a = c.get();
		waitToast("网络不可用");
		net.setActiveNetworkInfo(online);
		HttpUtil.server = up;
		// A pause and resume after coming back online must load the first page.
		c.pause().resume();
		waitRows(R.id.course_regmanage_listView, 10);
	}

	@Test
	public void deleteFromTheList() {
		open();
		click(a, R.id.manage_linear3);
		ListView not = waitRows(R.id.manage_no_listView, 6);
		// Row 0 on 未处理 is record "101", which the server must no longer hold.
		row(not, 0).findViewById(R.id.manage_all_delete).performClick();
		waitToast("删除成功");
		waitRows(R.id.manage_no_listView, 5);
		assertEquals("王芳", text(row(not, 0), R.id.management_all_text_name));
		assertNull(server.find("students", "101"));
	}

	@Test
	public void deleteFromTheFirstList() {
		open();
		ListView l = list(R.id.course_regmanage_listView);
		row(l, 0).findViewById(R.id.manage_all_delete).performClick();
		waitToast("删除成功");
		assertNull(server.find("students", "101"));
		idleUntil(() -> "王芳".equals(text(row(l, 0), R.id.management_all_text_name)));
		// After the delete, 12 records remain, yet the list still shows a full page of 10 because
		// the first page is reloaded.
		assertEquals(10, count(l));
	}

	/** Tab 全部 after "查看更多": all 13 rows listed. */
	private ListView allTabLoadedMore() {
		click(a, R.id.manage_linear1);
		ListView all = waitRows(R.id.manage_all_listView, 10);
		footer(all).performClick();
		return waitRows(R.id.manage_all_listView, 13);
	}

	@Test
	public void deleteOnATabAfterLoadMoreListsPageOneAgain() {
		open();
		ListView all = allTabLoadedMore();
		row(all, 0).findViewById(R.id.manage_all_delete).performClick();
		waitToast("删除成功");
		// A delete after load-more shows page one again: 10 rows, not the 12 that remain.
		waitRows(R.id.manage_all_listView, 10);
		assertEquals("王芳", text(row(all, 0), R.id.management_all_text_name));
		assertNull(server.find("students", "101"));
	}

	@Test
	public void backToATabAfterLoadMoreListsPageOneOnce() {
		open();
		allTabLoadedMore();
		click(a, R.id.manage_linear2);
		waitRows(R.id.manage_yes_listView, 7);
		click(a, R.id.manage_linear1);
		// Returning to 全部 after load-more reloads page one once: exactly 10 rows, neither 13 nor
		// 23.
		waitRows(R.id.manage_all_listView, 10);
	}

	/** Load-more with the server unreachable, then with it back: the footer stops and page 2 follows page 1 once. */
	private ListView loadMoreFailsThenLoads(int id, int n) {
		ListView l = waitRows(id, 10);
		TextView more = (TextView) footer(l);
		// The first tap fails offline. The footer's label returning is the sign that the request
		// ended.
		tapOffline(more, () -> "查看更多".equals(more.getText().toString()));
		more.performClick();
		waitRows(id, n);
		// The last row after load-more is the last record of the seeded data, whichever tab shows
		// it.
		assertEquals("何琳", text(row(l, n - 1), R.id.management_all_text_name));
		return l;
	}

	/** After load-more, deletes the first row: the list shows page 1 again. */
	private void deleteAfterLoadMore(ListView l, int id, int n) {
		footer(l).performClick();
		waitRows(id, n);
		String gone = text(row(l, 0), R.id.management_all_text_name);
		row(l, 0).findViewById(R.id.manage_all_delete).performClick();
		// Both conditions are needed: 10 rows could still be the old list mid-reload, so the first
		// row must also have changed.
		idleUntil(() -> count(l) == 10 && !gone.equals(text(row(l, 0), R.id.management_all_text_name)));
	}

	@Test
	public void eachTabLoadsThePageAFailedLoadMoreMissedAndReloadsPageOneAfterLoadMore() throws Exception {
		open();
		click(a, R.id.manage_linear1);
		loadMoreFailsThenLoads(R.id.manage_all_listView, 13);
		// 13条都已回复：已处理页加载失败、回到该页、删除
		for (JSONObject o : server.rows("students")) {
			o.put("state", "1");
		}
		click(a, R.id.manage_linear2);
		ListView yes = loadMoreFailsThenLoads(R.id.manage_yes_listView, 13);
		click(a, R.id.manage_linear1);
		waitRows(R.id.manage_all_listView, 10);
		click(a, R.id.manage_linear2);
		// Switching away and back reloads 已处理 from page one: 10 rows.
		waitRows(R.id.manage_yes_listView, 10);
		deleteAfterLoadMore(yes, R.id.manage_yes_listView, 13);
		// 余下12条，11条未处理：未处理页同样
		for (JSONObject o : server.rows("students")) {
			// Of the 12 left, record "103" stays replied and 11 become unreplied, so 未处理 pages to
			// 11 and 已处理 holds 1.
			o.put("state", o.getString("id").equals("103") ? "1" : "0");
		}
		click(a, R.id.manage_linear3);
		ListView not = loadMoreFailsThenLoads(R.id.manage_no_listView, 11);
		click(a, R.id.manage_linear2);
		waitRows(R.id.manage_yes_listView, 1);
		click(a, R.id.manage_linear3);
		waitRows(R.id.manage_no_listView, 10);
		deleteAfterLoadMore(not, R.id.manage_no_listView, 11);
	}

	@Test
	public void openOneShowsItsDetail() {
		open();
		BaoMingDetailActivity d = openRow(list(R.id.course_regmanage_listView), 2);
		assertEquals("名称：赵磊", text(d.getWindow().getDecorView(), R.id.bm_text_name));
		assertEquals("手机号码：13900000003", text(d.getWindow().getDecorView(), R.id.bm_text_phone));
		assertEquals("所报课程：中考数学冲刺班", text(d.getWindow().getDecorView(), R.id.bm_text_courseName));
		assertEquals("年级科目：初三数学", text(d.getWindow().getDecorView(), R.id.bm_text_subject));
		assertEquals("报名时间：2016-05-19 09:12", text(d.getWindow().getDecorView(), R.id.bm_text_time));
		// The row at index 2 is replied, and on the detail the third option (image3) is the 已回复
		// mark.
		assertEquals(R.drawable.course_radio_button_check,
				shadowOf(d.findViewById(R.id.bmdetail_image3).getBackground()).getCreatedFromResId());
	}

	@Test
	public void changeStateAndTheListShowsItOnReturn() {
		open();
		click(a, R.id.manage_linear3);
		BaoMingDetailActivity d = openRow(waitRows(R.id.manage_no_listView, 6), 0);
		// Moves record 101 from 未回复 ("0") to 已回复 ("1").
		click(d, R.id.bmdetail_linear3); // 已回复
		waitToast("处理成功");
		assertEquals("1", state("101"));
		assertEquals(R.drawable.course_radio_button_check,
				shadowOf(d.findViewById(R.id.bmdetail_image3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.course_radio_button,
				shadowOf(d.findViewById(R.id.bmdetail_image4).getBackground()).getCreatedFromResId());
		click(d, R.id.left_button);
		back(d);
		// The first list shows the new state after the detail closes, so returning reloads it.
		idleUntil(() -> "已回复".equals(text(row(list(R.id.course_regmanage_listView), 0), R.id.management_all_text_state)));
		click(a, R.id.manage_linear3);
		// One fewer unreplied: 6 − 1 = 5.
		ListView not = waitRows(R.id.manage_no_listView, 5);
		assertEquals("王芳", text(row(not, 0), R.id.management_all_text_name));
	}

	@Test
	public void detailOffersOnlyForwardStates() {
		open();
		BaoMingDetailActivity d = openRow(list(R.id.course_regmanage_listView), 2); // 赵磊, 已回复
		// The record is already 已回复, so this tap leaves the state at "1".
		click(d, R.id.bmdetail_linear3);
		assertEquals("1", state("103"));
		click(d, R.id.bmdetail_linear1); // 已忽略
		waitToast("处理成功");
		assertEquals("2", state("103"));
		// Clears earlier toasts so the count at the end covers only the steps after this line.
		ShadowToast.reset();
		click(d, R.id.bmdetail_linear3);
		click(d, R.id.bmdetail_linear2); // 已签单
		waitToast("处理成功");
		assertEquals("3", state("103"));
		click(d, R.id.bmdetail_linear1);
		click(d, R.id.bmdetail_linear3);
		assertEquals("3", state("103"));
		// States only move forward (1 → 2 → 3). After the reset, only the step to 已签单 made a
		// request that toasted; the backward taps sent nothing.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void aStateRowOfARecordThatDidNotLoadSendsNothing() {
		open();
		// The detail endpoint now answers with an error, so the detail screen never loads its
		// record.
		server.auth("/app/course/studentDetail", r -> Server.err("该报名不存在"));
		row(list(R.id.course_regmanage_listView), 0).findViewById(R.id.management_relative).performClick();
		c.pause().stop();
		BaoMingDetailActivity d = next(a, BaoMingDetailActivity.class);
		waitToast("该报名不存在");
		click(d, R.id.bmdetail_linear3);
		// With no record loaded, the state option sends no change and the server still holds "0".
		assertEquals("0", state("101"));
	}

	@Test
	public void deleteFromTheDetail() {
		open();
		BaoMingDetailActivity d = openRow(list(R.id.course_regmanage_listView), 0);
		// In the detail, the title bar's finish button is labeled 删除 and acts as delete.
		assertEquals("删除", ((TextView) d.findViewById(R.id.title_bar_btn_finish)).getText().toString());
		click(d, R.id.title_bar_btn_finish);
		waitToast("删除成功");
		assertNull(server.find("students", "101"));
		back(d);
		idleUntil(() -> "王芳".equals(text(row(list(R.id.course_regmanage_listView), 0), R.id.management_all_text_name)));
	}

	@Test
	public void emptyTabShowsItsPlaceholder() throws Exception {
		// Every unreplied registration becomes ignored, so the 未处理 tab has nothing to list.
		for (org.json.JSONObject o : server.rows("students")) {
			if (o.optString("state").equals("0")) {
				o.put("state", "2");
			}
		}
		open();
		click(a, R.id.manage_linear3);
		final View fail = a.findViewById(R.id.manage_no_linear_fail);
		// The empty tab shows its placeholder view in place of its list.
		idleUntil(() -> shown(fail));
		assertFalse(shown(list(R.id.manage_no_listView)));
	}
}
