/*
 * Tests the invitation list reached from the main hub. Accepting an invitation binds the
 * organisation and refusing it marks it refused. Paging loads 10 rows and then 2 more, and a swipe
 * menu deletes the right row. An empty page, a failed page load and an empty inbox are also
 * covered. The helpers find rows through the nested adapters and on-screen children. They also
 * drive touch events, and the server's messages and organisations are checked after each action.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.Messages;

public class MessageYaoQingActivityTest extends AppTest {

	/** From the app's start: log in, open the invitations from the hub. */
	static MessageYaoQingActivity open() {
		MainActivity main = login();
		click(main, R.id.main_btn_yaoqing);
		return next(main, MessageYaoQingActivity.class);
	}

	static ListView list(MessageYaoQingActivity a) {
		return (ListView) a.findViewById(R.id.message_listView);
	}

	/** The ids of the invitations the list holds, in order. */
	@SuppressWarnings("unchecked")
	static List<String> ids(MessageYaoQingActivity a) {
		// The list adapter is a HeaderViewListAdapter around a WrapperListAdapter around the
		// ListItemAdapter. Ids come from that innermost backing list, so rows off screen are
		// counted too.
		WrapperListAdapter menus = (WrapperListAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<Messages> rows = ((ListItemAdapter<Messages>) menus.getWrappedAdapter()).getList();
		List<String> ids = new ArrayList<String>();
		// A null backing list gives an empty id list.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			ids.add(rows.get(i).getId());
		}
		return ids;
	}

	/** The row view showing position i (it must be on screen). */
	static View row(MessageYaoQingActivity a, int i) {
		ListView lv = list(a);
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is the position plus the header count minus the first visible position.
		// For example, position 10 with one header and position 5 shown first is child 6. The idle
		// before this brings the layout up to date.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** Whether the list's footer (on screen) offers to load more. */
	static boolean moreShown(ListView lv) {
		ArrayList<View> found = new ArrayList<View>();
		lv.findViewsWithText(found, "查看更多", View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	static void scrollToEnd(ListView lv) {
		// Selects the last data row, leaving the footer out, which brings the end of the list on
		// screen.
		lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v, int action, float x, float y, long time) {
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	/** Swipes the row at position i to the left as a finger would, then taps the item the swipe revealed. */
	static void swipeAndTapMenu(MessageYaoQingActivity a, int i) {
		ListView lv = list(a);
		View row = row(a, i);
		// The swipe runs across the row's vertical middle, starting 10 pixels from the list's
		// right edge.
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		touch(lv, MotionEvent.ACTION_DOWN, x, y, t);
		// Five 40-pixel moves to the left, then a release 200 pixels left, open the row's menu.
		// The later tap at the starting x lands on the menu item revealed at the right edge.
		for (int step = 1; step <= 5; step++) {
			touch(lv, MotionEvent.ACTION_MOVE, x - step * 40, y, t + step * 10);
		}
		touch(lv, MotionEvent.ACTION_UP, x - 200, y, t + 60);
		touch(lv, MotionEvent.ACTION_DOWN, x, y, t + 200);
		touch(lv, MotionEvent.ACTION_UP, x, y, t + 250);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void acceptingAnInvitationBindsTheOrganisation() throws Exception {
		// Organisation 1 starts with no teachers, so the binding seen later can only come from
		// this acceptance.
		server.find("organizations", "1").put("teachers", new JSONArray());
		MessageYaoQingActivity a = open();
		// The first page holds 10 invitations.
		idleUntil(() -> ids(a).size() == 10);
		assertEquals("邀请信息", text(row(a, 0), R.id.yaoqing_name));
		assertEquals("博学培训学校邀请您成为本机构的老师", text(row(a, 0), R.id.yaoqing_content));
		assertTrue(shown(row(a, 0).findViewById(R.id.yq_ll)));
		row(a, 0).findViewById(R.id.yaoqing_tongyi).performClick();
		waitToast("已同意邀请，绑定成功");
		idleUntil(() -> "已处理".equals(text(row(a, 0), R.id.yq_tv_chuli)));
		assertFalse(shown(row(a, 0).findViewById(R.id.yq_ll)));
		// Accepting sets the message state to "true" and marks it read.
		assertEquals("true", server.find("messages", "101").getString("state"));
		assertEquals("1", server.find("messages", "101").getString("isRead"));
		// 绑定机构界面里出现该机构
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBindCourseActivity.class).putExtra("teacherId", "1");
		MyBindCourseActivity bound = Robolectric.buildActivity(MyBindCourseActivity.class, intent).setup().get();
		TextView name = (TextView) bound.findViewById(R.id.my_bindcourse_name);
		idleUntil(() -> name.length() > 0);
		assertEquals("机构：博学培训学校", name.getText().toString());
	}

	@Test
	public void refusingAnInvitationMarksItRefused() throws Exception {
		MessageYaoQingActivity a = open();
		idleUntil(() -> ids(a).size() == 10);
		row(a, 1).findViewById(R.id.yaoqing_jujue).performClick();
		waitToast("已拒绝该邀请");
		idleUntil(() -> "已拒绝".equals(text(row(a, 1), R.id.yq_tv_chuli)));
		assertTrue(shown(row(a, 1).findViewById(R.id.yq_tv_chuli)));
		assertEquals("ignore", server.find("messages", "102").getString("state"));
		// Refusing adds no teacher to the inviting organisation.
		assertEquals(0, server.find("organizations", "3").getJSONArray("teachers").length());
	}

	@Test
	public void swipeDeletesTheRightRowAfterLoadingTheLastPage() {
		MessageYaoQingActivity a = open();
		ListView lv = list(a);
		idleUntil(() -> ids(a).size() == 10);
		scrollToEnd(lv);
		// Reaching the end loads the second page, 10 + 2 = 12 rows in all.
		idleUntil(() -> ids(a).size() == 12);
		// 第2页不足10条：底部不再提供加载更多
		scrollToEnd(lv);
		// With a short second page, the footer no longer offers "查看更多".
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		assertFalse(moreShown(lv));
		assertEquals("[111, 112]", ids(a).subList(10, 12).toString());
		// Row 10 holds id 111, so the swipe must delete that message and not a neighbour.
		swipeAndTapMenu(a, 10);
		waitToast("删除成功");
		assertNull(server.find("messages", "111"));
		// One of the 12 messages is gone from the server.
		assertEquals(11, server.rows("messages").size());
		// 删除后从第1页重新加载
		idleUntil(() -> !ids(a).contains("111") && ids(a).get(0).equals("101"));
	}

	/** The list's footer hint ("查看更多" / "正在加载..."). */
	static TextView footer(ListView lv) {
		// The footer is the adapter's last position, and its first child holds the hint text.
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
	}

	@Test
	public void anEmptyNextPageStopsLoadingAndKeepsTheList() throws Exception {
		// Removing index 11 before index 10 keeps the indices from shifting. This leaves exactly
		// 10 messages, so the next page comes back empty.
		JSONArray messages = server.db.getJSONArray("messages");
		messages.remove(11);
		messages.remove(10);
		MessageYaoQingActivity a = open();
		idleUntil(() -> ids(a).size() == 10);
		TextView more = footer(list(a));
		more.performClick();
		// Waits for either outcome, then requires that the screen stayed open and kept its 10
		// rows.
		idleUntil(() -> a.isFinishing() || !shown(more));
		assertFalse(a.isFinishing());
		assertEquals(10, ids(a).size());
	}

	@Test
	public void aFailedLoadMoreAsksForThatPageAgain() {
		MessageYaoQingActivity a = open();
		idleUntil(() -> ids(a).size() == 10);
		TextView more = footer(list(a));
		// After the tap made while offline, the footer shows "查看更多" again, and the next tap must
		// fetch the second page rather than skip it.
		tapOffline(more, () -> "查看更多".contentEquals(more.getText()));
		more.performClick();
		idleUntil(() -> ids(a).size() == 12);
		assertEquals("[111, 112]", ids(a).subList(10, 12).toString());
	}

	@Test
	public void noInvitationsClosesTheScreen() throws Exception {
		// With no invitations the empty view shows, the list hides, the screen finishes, and the
		// last broadcast has the action "msg.broadcast.action".
		server.db.put("messages", new JSONArray());
		MessageYaoQingActivity a = open();
		idleUntil(() -> a.isFinishing());
		assertTrue(shown(a.findViewById(R.id.yaoqing_linear)));
		assertFalse(shown(list(a)));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("msg.broadcast.action", sent.get(sent.size() - 1).getAction());
	}
}
