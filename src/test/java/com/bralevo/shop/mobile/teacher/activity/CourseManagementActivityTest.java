/*
 * Drives the course management screen as a user would: log in, open it from the hub, then work its
 * lists. Three tab buttons (course_linear1 to 3) show the all, on-sale and off-sale lists, and
 * course_linear4 opens a subject popup whose result fills course_manage_listView. Helpers read
 * names from each list's adapter, find visible rows by title, pick entries from a row's popup
 * menu, and scroll to the footer to trigger load-more. The tests check tab contents and filtering,
 * loading a 10-row first page and then the remaining 3 of 13, recovering from failed loads,
 * reloading page one after changes, taking courses off sale and back, deleting, sharing, and the
 * empty and unreachable states. Server rows are read or changed directly where a test needs a
 * given state.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.OpeningInfo;
import com.bralevo.shop.mobile.teacher.ui.dialog.CourseShareDialog;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CourseManagementActivityTest extends AppTest {

	/** From the app's start: log in, open course management from the hub, wait for its first list. */
	static CourseManagementActivity open() {
		MainActivity main = login();
		click(main, R.id.main_course_management);
		CourseManagementActivity a = next(main, CourseManagementActivity.class);
		// Both lists are filled asynchronously after the screen starts; the test needs rows in
		// each before it proceeds.
		idleUntil(() -> names(a, R.id.course_time_listView).size() > 0 && names(a, R.id.course_manage_listView).size() > 0);
		return a;
	}

	/** The course names the list shows, in order. */
	@SuppressWarnings("unchecked")
	static List<String> names(CourseManagementActivity a, int listId) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		// The list carries a load-more footer, so its adapter is a HeaderViewListAdapter; the
		// wrapped ListItemAdapter holds the backing rows.
		List<OpeningInfo> rows = ((ListItemAdapter<OpeningInfo>) ((HeaderViewListAdapter) adapter).getWrappedAdapter()).getList();
		// A null backing list counts as no rows.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			names.add(rows.get(i).getName());
		}
		return names;
	}

	/** Clicks a tab and waits until its list holds n rows. */
	static void tab(CourseManagementActivity a, int tabId, int listId, int n) {
		click(a, tabId);
		// The tab's list may not exist until the tab is first shown, hence the null check; the
		// wait ends when the row count equals n.
		idleUntil(() -> a.findViewById(listId) != null && names(a, listId).size() == n);
	}

	/** The row view of a course in the list. */
	static View row(CourseManagementActivity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		// Only rows on screen are children, so a course scrolled out of view is not found and the
		// helper throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.opening_text_title);
			if (title != null && name.contentEquals(title.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Opens a row's menu and picks an entry by its text. */
	static void menu(CourseManagementActivity a, int listId, String name, String entry) {
		row(a, listId, name).findViewById(R.id.opening_choose).performClick();
		// The menu is the most recently shown popup in the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView().findViewById(R.id.micro_poview_listview);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().contains(entry)) {
				// A null view with position and id both i is enough for the menu's item-click
				// handler.
				items.performItemClick(null, i, i);
				// Running the main looper lets the picked action start before the caller goes on.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	static void scrollToEnd(ListView list) {
		// Jumping to the top first makes the second call a real move even when the list already
		// sits at its end, so load-more fires again.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Selects the last course row, not the footer: with 10 rows and 1 footer, getCount() is 11
		// and the selection is 9.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsAndSubjectFilterShowTheMatchingCourses() {
		CourseManagementActivity a = open();
		assertEquals("课程管理", ((TextView) a.findViewById(R.id.title_textView)).getText().toString());
		assertEquals("初二数学同步提高", names(a, R.id.course_manage_listView).get(0));
		// The all tab starts with a first page of 10 courses.
		assertEquals(10, names(a, R.id.course_time_listView).size());
		// The on-sale tab holds 9 courses.
		tab(a, R.id.course_linear2, R.id.shelves_time_listView, 9);
		assertFalse(shown(a.findViewById(R.id.course_manage_listView)));
		assertFalse(names(a, R.id.shelves_time_listView).contains("初三英语中考冲刺"));
		// The off-sale tab holds 4 courses, in server order.
		tab(a, R.id.course_linear3, R.id.hasshelves_time_listView, 4);
		assertEquals("[初三英语中考冲刺, 高三生物一轮复习, 初二地理读图技巧, 小学英语自然拼读]",
				names(a, R.id.hasshelves_time_listView).toString());
		// 科目：英语（第4项），在已下架页里筛选
		click(a, R.id.course_linear4);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.micro_poview_listview)).performItemClick(null, 3, 3);
		// The filtered result goes to course_manage_listView, which must be shown and hold the two
		// English courses.
		idleUntil(() -> shown(a.findViewById(R.id.course_manage_listView)) && names(a, R.id.course_manage_listView).size() == 2);
		assertEquals("[初三英语中考冲刺, 小学英语自然拼读]", names(a, R.id.course_manage_listView).toString());
		// With the filtered list shown, the tab pager is hidden.
		assertFalse(shown(a.findViewById(R.id.course_message_viewpager)));
	}

	@Test
	public void loadMoreAppendsTheNextPageAndStopsAtTheLast() {
		CourseManagementActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.course_manage_listView);
		scrollToEnd(list);
		// Scrolling to the end loads the 3 courses of page 2 after the first 10.
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 13);
		// A set of the same size shows that no course appears twice.
		assertEquals(13, new HashSet<String>(names(a, R.id.course_manage_listView)).size());
		assertEquals("小学英语自然拼读", names(a, R.id.course_manage_listView).get(12));
		// 最后一页不足10条：滑到底不再加载
		scrollToEnd(list);
		// A condition that always holds runs the looper once, giving any unwanted load a chance to
		// show.
		idleUntil(() -> true);
		assertEquals(13, names(a, R.id.course_manage_listView).size());
		// 加载更多之后再选科目：只有这一科的第1页
		click(a, R.id.course_linear4);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.micro_poview_listview)).performItemClick(null, 2, 2);
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 3);
		assertEquals("[初二数学同步提高, 初一数学思维训练, 高二数学竞赛入门]", names(a, R.id.course_manage_listView).toString());
	}

	@Test
	public void aFailedLoadMoreStopsAndTheNextAsksForThatPageAgain() {
		CourseManagementActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.course_manage_listView);
		// Asking the adapter for the last position returns the footer view itself, whose first
		// child is the load-more label.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		String up = HttpUtil.server;
		// Port 1 refuses connections, so the load-more request fails.
		HttpUtil.server = "http://127.0.0.1:1";
		scrollToEnd(list);
		// The label switches to the loading text at once, before any answer.
		assertEquals("正在加载...", more.getText().toString());
		// After the failure the label goes back to the view-more text, so another scroll can
		// retry.
		idleUntil(() -> "查看更多".contentEquals(more.getText()));
		HttpUtil.server = up;
		scrollToEnd(list);
		// The retry fetches the page that failed, giving 13 rows and the last course at index 12.
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 13);
		assertEquals("小学英语自然拼读", names(a, R.id.course_manage_listView).get(12));
	}

	@Test
	public void backFromAPreviewAfterASubjectLoadsMoreOfAllCourses() {
		MainActivity main = login();
		click(main, R.id.main_course_management);
		// Built through a controller so the screen can be stopped and restarted as when a preview
		// is opened and left.
		ActivityController<CourseManagementActivity> c = Robolectric.buildActivity(CourseManagementActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		CourseManagementActivity a = c.get();
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 10);
		click(a, R.id.course_linear4);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.micro_poview_listview)).performItemClick(null, 2, 2); // 数学
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 3);
		row(a, R.id.course_manage_listView, "初二数学同步提高").findViewById(R.id.opening_info_item_linear_yulan).performClick();
		// Stops the screen as happens when the preview is opened.
		c.pause().stop();
		// Consumes the started detail intent, which must be the preview.
		next(a, CourseDetailActivity.class);
		c.restart().resume();
		// On return the list shows the first page of all courses again, not the math filter.
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 10);
		scrollToEnd((ListView) a.findViewById(R.id.course_manage_listView));
		// Load-more then continues with the 3 other courses of the unfiltered set.
		idleUntil(() -> names(a, R.id.course_manage_listView).size() == 13);
	}

	@Test
	public void offSaleMovesACourseToTheOffSaleTabAndBack() throws Exception {
		CourseManagementActivity a = open();
		tab(a, R.id.course_linear2, R.id.shelves_time_listView, 9);
		menu(a, R.id.shelves_time_listView, "初二数学同步提高", "下架");
		waitToast("下架成功");
		// The on-sale list reloads without the course, 9 down to 8.
		idleUntil(() -> names(a, R.id.shelves_time_listView).size() == 8);
		assertFalse(names(a, R.id.shelves_time_listView).contains("初二数学同步提高"));
		// The server now holds state "0" for course 101.
		assertEquals("0", server.find("courses", "101").getString("state"));
		// The off-sale tab now holds 5 courses, 101 included.
		tab(a, R.id.course_linear3, R.id.hasshelves_time_listView, 5);
		menu(a, R.id.hasshelves_time_listView, "初二数学同步提高", "上架");
		waitToast("上架成功");
		idleUntil(() -> names(a, R.id.hasshelves_time_listView).size() == 4);
		// Putting it back on sale sets the server state to "1".
		assertEquals("1", server.find("courses", "101").getString("state"));
	}

	@Test
	public void reloadsAfterLoadMoreStartAgainFromTheFirstPage() throws Exception {
		CourseManagementActivity a = open();
		tab(a, R.id.course_linear1, R.id.course_time_listView, 10);
		ListView list = (ListView) a.findViewById(R.id.course_time_listView);
		scrollToEnd(list);
		idleUntil(() -> names(a, R.id.course_time_listView).size() == 13);
		// Scrolling back up keeps the rows in view for later row lookups.
		list.setSelection(0);
		tab(a, R.id.course_linear2, R.id.shelves_time_listView, 9);
		tab(a, R.id.course_linear1, R.id.course_time_listView, 10);
		// Coming back to the tab reloads page 1 only: 10 distinct names, not 13.
		assertEquals(10, new HashSet<String>(names(a, R.id.course_time_listView)).size());
		scrollToEnd(list);
		idleUntil(() -> names(a, R.id.course_time_listView).size() == 13);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Course 101 stays in the all list after going off sale, so the reload shows 10 rows
		// again.
		menu(a, R.id.course_time_listView, "初二数学同步提高", "下架");
		waitToast("下架成功");
		idleUntil(() -> names(a, R.id.course_time_listView).size() == 10);
		// The reload after the change starts from page 1, with no duplicates from the earlier page
		// 2.
		assertEquals(10, new HashSet<String>(names(a, R.id.course_time_listView)).size());
		assertEquals("0", server.find("courses", "101").getString("state"));
	}

	/** Load-more with the server unreachable, then with it back: the footer stops and page 2 follows page 1 once. */
	static void loadMoreFailsThenLoads(CourseManagementActivity a, int listId, int n) {
		ListView list = (ListView) a.findViewById(listId);
		// The live footer label, as in the failed load-more test.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		String up = HttpUtil.server;
		HttpUtil.server = "http://127.0.0.1:1";
		scrollToEnd(list);
		idleUntil(() -> "查看更多".equals(more.getText().toString()));
		HttpUtil.server = up;
		scrollToEnd(list);
		idleUntil(() -> names(a, listId).size() == n);
		// A set of the same size shows page 2 was appended only once despite the failed attempt.
		assertEquals(n, new HashSet<String>(names(a, listId)).size());
		// Back to the top so the caller's later row lookups find the first rows.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** After load-more, deletes the first course: the list shows page 1 again. */
	static void deleteAfterLoadMore(CourseManagementActivity a, int listId, int n) {
		ListView list = (ListView) a.findViewById(listId);
		scrollToEnd(list);
		idleUntil(() -> names(a, listId).size() == n);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The first course is chosen so it is on screen when its menu is opened.
		String gone = names(a, listId).get(0);
		menu(a, listId, gone, "删除");
		// After the delete, the list shows page 1 again: 10 rows without the deleted course.
		idleUntil(() -> names(a, listId).size() == 10 && !names(a, listId).contains(gone));
		assertEquals(10, new HashSet<String>(names(a, listId)).size());
	}

	@Test
	public void eachTabLoadsThePageAFailedLoadMoreMissedAndReloadsPageOneAfterLoadMore() throws Exception {
		CourseManagementActivity a = open();
		// The all tab: a failed load-more, then 13 rows.
		loadMoreFailsThenLoads(a, R.id.course_time_listView, 13);
		// 13门都在售：在售页加载失败、回到该页、删除
		for (JSONObject c : server.rows("courses")) {
			// Changes the server's rows in place, so later requests see every course on sale.
			c.put("state", "1");
		}
		// The on-sale tab now starts with a first page of 10.
		tab(a, R.id.course_linear2, R.id.shelves_time_listView, 10);
		loadMoreFailsThenLoads(a, R.id.shelves_time_listView, 13);
		tab(a, R.id.course_linear1, R.id.course_time_listView, 10);
		// Switching away and back reloads page 1 of 10.
		tab(a, R.id.course_linear2, R.id.shelves_time_listView, 10);
		// Deleting after load-more leaves 12 courses on the server.
		deleteAfterLoadMore(a, R.id.shelves_time_listView, 13);
		// 余下12门，11门已下架：已下架页同样
		for (JSONObject c : server.rows("courses")) {
			// Only course 102 stays on sale.
			c.put("state", c.getString("id").equals("102") ? "1" : "0");
		}
		tab(a, R.id.course_linear3, R.id.hasshelves_time_listView, 10);
		// The off-sale tab reaches 11 rows after its failed load-more.
		loadMoreFailsThenLoads(a, R.id.hasshelves_time_listView, 11);
		// The on-sale tab holds the single remaining course.
		tab(a, R.id.course_linear2, R.id.shelves_time_listView, 1);
		tab(a, R.id.course_linear3, R.id.hasshelves_time_listView, 10);
		deleteAfterLoadMore(a, R.id.hasshelves_time_listView, 11);
	}

	@Test
	public void deleteRemovesTheCourse() {
		CourseManagementActivity a = open();
		// The off-sale tab holds 4 courses before the delete.
		tab(a, R.id.course_linear3, R.id.hasshelves_time_listView, 4);
		menu(a, R.id.hasshelves_time_listView, "高三生物一轮复习", "删除");
		waitToast("删除成功");
		idleUntil(() -> names(a, R.id.hasshelves_time_listView).size() == 3);
		assertFalse(names(a, R.id.hasshelves_time_listView).contains("高三生物一轮复习"));
		// The server no longer holds course 107.
		assertNull(server.find("courses", "107"));
	}

	@Test
	public void shareShowsTheDialogAndSharesTheCourseLink() {
		CourseManagementActivity a = open();
		row(a, R.id.course_manage_listView, "高一物理力学专题").findViewById(R.id.opening_info_item_linear_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The share button opens a CourseShareDialog.
		assertTrue(dialog instanceof CourseShareDialog && dialog.isShowing());
		dialog.findViewById(R.id.share_dialog_linear_qq).performClick();
		// The newest recorded share goes to QQ with the course title and the link for 102.
		Platform.ShareParams qq = ShareSDK.shared.get(ShareSDK.shared.size() - 1);
		assertEquals("QQ", qq.platform);
		assertEquals("精品课堂，超值推荐----高一物理力学专题", qq.title);
		assertTrue(qq.titleUrl.endsWith("/app/course/detailHTML5/102"));
		dialog.findViewById(R.id.share_dialog_linear_haoyou).performClick();
		SendMessageToWX.Req wx = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		// From this dialog, the friend button sends to a WeChat chat scene, not to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
		assertTrue(wx.message.mediaObject.webpageUrl.endsWith("/app/course/detailHTML5/102"));
		assertTrue(wx.message.thumbData.length > 0);
	}

	@Test
	public void noCoursesShowsTheEmptyState() throws Exception {
		// Empty courses are set before login so the screen's first loads already see no rows.
		server.db.put("courses", new JSONArray());
		MainActivity main = login();
		click(main, R.id.main_course_management);
		CourseManagementActivity a = next(main, CourseManagementActivity.class);
		// course_time_linear_fail may not exist until its tab content is built, hence the null
		// check before the visibility test.
		idleUntil(() -> shown(a.findViewById(R.id.course_manage_linear_fail)) && a.findViewById(R.id.course_time_linear_fail) != null
				&& shown(a.findViewById(R.id.course_time_linear_fail)));
		assertFalse(shown(a.findViewById(R.id.course_manage_listView)));
		assertFalse(shown(a.findViewById(R.id.course_time_listView)));
	}

	@Test
	public void unreachableServerLeavesTheListEmptyAndClosesTheProgress() {
		MainActivity main = login();
		// The server stops after login, so only the course management requests fail.
		server.stop();
		click(main, R.id.main_course_management);
		CourseManagementActivity a = next(main, CourseManagementActivity.class);
		// The progress dialog must close even though every request failed.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shown(a.findViewById(R.id.course_manage_listView)));
		// A failure does not show the empty-state view, unlike a successful answer with no
		// courses.
		assertFalse(shown(a.findViewById(R.id.course_manage_linear_fail)));
		assertEquals(0, names(a, R.id.course_time_listView).size());
	}
}
