/*
 * Exercises the course detail screen, reached through the preview link on a course management row,
 * as in the app. Tests check several paths: the four stacked pages turned by a vertical drag, and
 * a comment pager whose first entry comes with the detail while later ones are fetched one per
 * page with arrows shown or hidden at the ends. They also cover sharing to QZone and the WeChat
 * timeline, read from the last entry of the ShareSDK.shared and WXAPIFactory.sent lists. The
 * remaining cases are a course without comments, an unknown id, an empty detail answer, and an
 * answer handled while the screen was stopped.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import standin.Server;

public class CourseDetailActivityTest extends AppTest {

	/** From the app's start: course management, then 预览 on a course row. */
	static CourseDetailActivity preview(String name) {
		CourseManagementActivity m = CourseManagementActivityTest.open();
		CourseManagementActivityTest.row(m, R.id.course_manage_listView, name)
				.findViewById(R.id.opening_info_item_linear_yulan).performClick();
		CourseDetailActivity d = next(m, CourseDetailActivity.class);
		// comment_linear_fail exists only once the detail pages have been inflated, so its
		// presence means the answer was applied.
		idleUntil(() -> d.findViewById(R.id.comment_linear_fail) != null);
		return d;
	}

	/**
	 * A vertical swipe at x = 100: down, a midpoint move, an end move and up, 10 ms apart, so the
	 * container sees a drag and not a tap.
	 */
	static void drag(ViewGroup v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
		// Advancing the main looper by a second lets the page scroll finish before the scroll
		// offset is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void previewShowsTheCoursePagesAndPagesThroughComments() {
		CourseDetailActivity d = preview("初二数学同步提高");
		assertEquals("课程详情", text(d, R.id.title_textView));
		ViewGroup pages = (ViewGroup) d.findViewById(R.id.course_definedview);
		// Four child pages are expected for a full course.
		assertEquals(4, pages.getChildCount());
		assertEquals("初二数学同步提高", text(d, R.id.course_detail_name));
		assertEquals("学段:初中二年级", text(d, R.id.course_detail_xueduan));
		assertEquals("¥120元", text(d, R.id.course_detail_price));
		assertEquals("课程剩余名额: 27", text(d, R.id.course_detail_nums));
		assertEquals("北京市北京市海淀区中关村大街1号", text(d, R.id.course_detail_address));
		assertEquals("初二数学同步提高：小班授课，课后答疑，每周一次测验。", text(d, R.id.three_tv_content));
		assertEquals("张老师", text(d, R.id.nine_name));
		// 上滑一页
		drag(pages, 300, 50);
		// One swipe upward moves exactly one page, so the scroll offset equals the container's
		// height.
		assertEquals(pages.getHeight(), pages.getScrollY());
		// 评价：第1条随详情来，后面的一条一页向服务器要
		assertEquals("李同学", text(d, R.id.comment_name));
		assertEquals("讲得很清楚，成绩提高了", text(d, R.id.comment_content));
		// The next-comment arrow shows because more comments remain on the server.
		assertTrue(shown(d.findViewById(R.id.four_two)));
		// 网络不通：箭头恢复可点，页数不变
		tapOffline(d.findViewById(R.id.four_two), () -> d.findViewById(R.id.four_two).isEnabled());
		click(d, R.id.four_two);
		idleUntil(() -> "王家长".equals(text(d, R.id.comment_name)));
		// 中间一页：前后箭头都在
		assertTrue(shown(d.findViewById(R.id.four_one)));
		assertTrue(shown(d.findViewById(R.id.four_two)));
		click(d, R.id.four_two);
		idleUntil(() -> "赵同学".equals(text(d, R.id.comment_name)));
		// On the last comment the next arrow hides and the previous arrow stays.
		assertFalse(shown(d.findViewById(R.id.four_two)));
		assertTrue(shown(d.findViewById(R.id.four_one)));
		click(d, R.id.four_one);
		idleUntil(() -> "王家长".equals(text(d, R.id.comment_name)));
		assertTrue(shown(d.findViewById(R.id.four_one)));
		assertTrue(shown(d.findViewById(R.id.four_two)));
	}

	@Test
	public void shareFromTheDetailSendsTheCourseLink() {
		CourseDetailActivity d = preview("初二数学同步提高");
		click(d, R.id.share_to_qqzone);
		// Only the newest recorded share is checked, since earlier tests may have added to the
		// static list.
		Platform.ShareParams qzone = ShareSDK.shared.get(ShareSDK.shared.size() - 1);
		assertEquals("QZone", qzone.platform);
		assertEquals("我的精品课程推荐：----初二数学同步提高", qzone.title);
		assertTrue(qzone.text.contains("课酬仅需120元"));
		// The shared link ends with the course id, 101 for this course.
		assertTrue(qzone.titleUrl.endsWith("/app/course/detailHTML5/101"));
		click(d, R.id.share_to_friend);
		SendMessageToWX.Req wx = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		// The detail screen's friend button posts to the WeChat timeline scene, not to a chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
		assertEquals("我的精品课程推荐：----初二数学同步提高", wx.message.title);
		assertTrue(wx.message.description.contains("课酬仅需120元"));
		// A non-empty thumbnail means an image was attached to the message.
		assertTrue(wx.message.thumbData.length > 0);
	}

	@Test
	public void courseWithoutCommentsAndUnknownCourse() {
		// 没有课次的课程：时长照常显示
		server.find("courses", "102").remove("courseTimes");
		CourseDetailActivity d = preview("高一物理力学专题");
		assertEquals("每课时长:90分钟", text(d, R.id.course_detail_keshi));
		// The no-comment block shows and the comment block hides.
		assertTrue(shown(d.findViewById(R.id.comment_linear_fail)));
		assertFalse(shown(d.findViewById(R.id.comment_linear_success)));
		// An id the server does not hold gives the toast that the course does not exist and builds
		// no pages.
		Intent intent = new Intent(d, CourseDetailActivity.class).putExtra("id", "999");
		CourseDetailActivity unknown = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		waitToast("课程不存在");
		assertEquals(0, ((ViewGroup) unknown.findViewById(R.id.course_definedview)).getChildCount());
	}

	/** Course management, then 预览 on a course row: the detail screen's intent. */
	static Intent previewIntent(String name) {
		CourseManagementActivity m = CourseManagementActivityTest.open();
		CourseManagementActivityTest.row(m, R.id.course_manage_listView, name)
				.findViewById(R.id.opening_info_item_linear_yulan).performClick();
		return shadowOf(m).getNextStartedActivity();
	}

	@Test
	public void anAnswerWithoutACourseBuildsNoPage() {
		Intent intent = previewIntent("初二数学同步提高");
		// The detail endpoint now answers successfully with an empty body.
		server.auth("/app/course/detail", r -> Server.ok(""));
		CourseDetailActivity d = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		// Waiting for the progress dialog to close means the empty answer has been handled.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ViewGroup) d.findViewById(R.id.course_definedview)).getChildCount());
	}

	@Test
	public void anAnswerAfterTheScreenWasLeftBuildsThePagesOnReturn() {
		Intent intent = previewIntent("初二数学同步提高");
		ActivityController<CourseDetailActivity> c;
		synchronized (server.db) { // the server answers once the screen was left
			c = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
			// The activity is built and taken through pause, saveInstanceState and stop before the
			// lock is released.
			c.pause().saveInstanceState(new Bundle()).stop();
		}
		// The answer is handled while the screen is stopped, which closes the progress dialog.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		CourseDetailActivity d = c.restart().resume().get();
		// After restart and resume, the pages appear from the answer that came in while the screen
		// was away.
		idleUntil(() -> d.findViewById(R.id.course_detail_name) != null);
		assertEquals(4, ((ViewGroup) d.findViewById(R.id.course_definedview)).getChildCount());
		assertEquals("初二数学同步提高", text(d, R.id.course_detail_name));
	}
}
