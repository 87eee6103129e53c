/*
 * Follows the bound-organisation screens in order: the bound list, the organisation detail, and
 * the organisation page with its courses, teachers, comments and share. The tests also unbind and
 * confirm that the list then shows none. The helpers chain login, MyBindCourseActivity,
 * MyBindCourseDetailActivity and MicroDetailActivity, waiting each time for the asynchronous text
 * to fill in. Other tests change the server's answers or data, or hold the server's lock, to check
 * a detail answer that does not parse, an answer that arrives while the page is stopped, and
 * comment paging, including after a failed tap.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import standin.Server;

public class MyBindCourseActivityTest extends AppTest {

	/**
	 * Kept so that the unbind test can pause and resume this same screen afterwards.
	 */
	ActivityController<MyBindCourseActivity> bound;

	/** After login, the bound organisations screen by its own intent (as UserInfoActivity opens it). */
	MyBindCourseActivity openBound() {
		login();
		// The screen is opened for the logged-in teacher's own id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBindCourseActivity.class)
				.putExtra("teacherId", MyApplication.getInstance().getLoginUser().getId());
		bound = Robolectric.buildActivity(MyBindCourseActivity.class, intent).setup();
		MyBindCourseActivity a = bound.get();
		// The organisation name arrives asynchronously, so the wait lasts until its text is
		// non-empty.
		idleUntil(() -> text(a, R.id.my_bindcourse_name).length() > 0);
		return a;
	}

	/** Bound list, then the organisation's detail screen. */
	MyBindCourseDetailActivity openDetail() {
		MyBindCourseActivity a = openBound();
		click(a, R.id.linear_my_bindcourse);
		MyBindCourseDetailActivity d = next(a, MyBindCourseDetailActivity.class);
		idleUntil(() -> text(d, R.id.bind_course_name).length() > 0);
		return d;
	}

	@Test
	public void boundOrganisationIsListedAndItsDetailOpens() {
		MyBindCourseActivity a = openBound();
		assertEquals("绑定机构", text(a, R.id.title_textView));
		assertEquals("机构：启航教育培训中心", text(a, R.id.my_bindcourse_name));
		click(a, R.id.linear_my_bindcourse);
		MyBindCourseDetailActivity d = next(a, MyBindCourseDetailActivity.class);
		idleUntil(() -> text(d, R.id.bind_course_name).length() > 0);
		assertEquals("启航教育培训中心", text(d, R.id.micro_shop_name));
		assertEquals("店铺名称：启航教育培训中心", text(d, R.id.bind_course_name));
		assertEquals("办学地点：北京市北京市海淀区中关村大街27号", text(d, R.id.bind_course_address));
		assertEquals("联系电话：010-62345678", text(d, R.id.bind_course_phone));
		assertEquals("教学理念：因材施教，快乐学习", text(d, R.id.bind_course_idea));
		assertTrue(shown(d.findViewById(R.id.title_right_btn_more)));
	}

	/** Bound list, detail, then the organisation's page. */
	MicroDetailActivity openPage() {
		MyBindCourseDetailActivity d = openDetail();
		click(d, R.id.bind_course_into);
		MicroDetailActivity m = next(d, MicroDetailActivity.class);
		// The page's sections are added once the answer arrives, so a view from the last section
		// signals that the page is complete.
		idleUntil(() -> m.findViewById(R.id.nine_name) != null);
		return m;
	}

	@Test
	public void organisationPageShowsInfoCoursesTeachersCommentsAndShares() {
		MicroDetailActivity m = openPage();
		assertEquals("启航教育培训中心", text(m, R.id.title_textView));
		// Six sections are expected in the page's container.
		assertEquals(6, ((ViewGroup) m.findViewById(R.id.definedview)).getChildCount());
		// 第一页打开的半透明提示，点击即关闭
		TranslucentActivity hint = next(m, TranslucentActivity.class);
		click(hint, R.id.translucent_linear);
		assertTrue(hint.isFinishing());
		assertEquals("2", text(m, R.id.detail_one_class_text_courseCount));
		assertEquals("3", text(m, R.id.detail_one_class_text_year));
		assertEquals("96%", text(m, R.id.detail_one_class_text_praise));
		assertEquals("教学地点：北京市北京市海淀区中关村大街27号", text(m, R.id.class_text_address));
		assertEquals("创办时间：2008年", text(m, R.id.class_text_time));
		GridView courses = (GridView) m.findViewById(R.id.course_grid);
		assertEquals(2, courses.getAdapter().getCount());
		assertEquals("初二数学同步提高", text(courses.getAdapter().getView(0, null, courses), R.id.class_course_name));
		assertEquals("¥150", text(courses.getAdapter().getView(1, null, courses), R.id.class_course_price));
		// Position 1 is the second course, so the started intent must carry its id "102".
		courses.performItemClick(null, 1, 1);
		Intent course = shadowOf(m).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("102", course.getStringExtra("id"));
		GridView teachers = (GridView) m.findViewById(R.id.teacher_grid);
		assertEquals(3, teachers.getAdapter().getCount());
		assertEquals("李老师", text(teachers.getAdapter().getView(1, null, teachers), R.id.class_teacher_name));
		assertEquals("刘家长", text(m, R.id.class_detail_seven_text_name));
		assertEquals("老师认真负责，孩子进步很大。", text(m, R.id.class_detail_seven_text_content));
		assertEquals("启航教育培训中心", text(m, R.id.nine_name));
		click(m, R.id.share_to_friend);
		// Reads the share request recorded last in WXAPIFactory.sent.
		SendMessageToWX.Req wx = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
		assertEquals("启航教育培训中心----名师机构，强烈推荐！", wx.message.title);
		// The share goes to the timeline scene and links to this organisation's HTML5 detail page.
		assertTrue(wx.message.mediaObject.webpageUrl.endsWith("/app/organization/detailHTML5/1"));
	}

	/** Bound list, detail, then the organisation page's intent. */
	Intent pageIntent() {
		MyBindCourseDetailActivity d = openDetail();
		click(d, R.id.bind_course_into);
		return shadowOf(d).getNextStartedActivity();
	}

	@Test
	public void anOrganisationAnswerThatDoesNotParseBuildsNoPage() {
		Intent intent = pageIntent();
		// The detail request now gets an empty success body. The page must build no sections,
		// leaving the container with 0 children.
		server.open("/app/organization/detail", r -> Server.ok(""));
		MicroDetailActivity m = Robolectric.buildActivity(MicroDetailActivity.class, intent).setup().get();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ViewGroup) m.findViewById(R.id.definedview)).getChildCount());
	}

	@Test
	public void anOrganisationAnswerAfterThePageWasLeftBuildsItOnReturn() {
		Intent intent = pageIntent();
		ActivityController<MicroDetailActivity> c;
		// Holding the server's db lock keeps the answer back while the page is paused, saved and
		// stopped. After the release the answer arrives with the page stopped, and it must still
		// be built once the page is restarted and resumed.
		synchronized (server.db) { // the server answers once the page was left
			c = Robolectric.buildActivity(MicroDetailActivity.class, intent).setup();
			c.pause().saveInstanceState(new Bundle()).stop();
		}
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		MicroDetailActivity m = c.restart().resume().get();
		idleUntil(() -> m.findViewById(R.id.nine_name) != null);
		assertEquals("启航教育培训中心", text(m, R.id.title_textView));
	}

	@Test
	public void organisationCommentsArePagedOneByOne() {
		MicroDetailActivity m = openPage();
		// Comments page one at a time. On the first comment only the next arrow shows, and on the
		// last only the previous arrow.
		assertTrue(shown(m.findViewById(R.id.class_four_two)));
		click(m, R.id.class_four_two);
		idleUntil(() -> "孙同学".equals(text(m, R.id.class_detail_seven_text_name)));
		assertEquals("环境安静，适合学习。", text(m, R.id.class_detail_seven_text_content));
		assertFalse(shown(m.findViewById(R.id.class_four_two)));
		click(m, R.id.class_four_one);
		idleUntil(() -> "刘家长".equals(text(m, R.id.class_detail_seven_text_name)));
		assertFalse(shown(m.findViewById(R.id.class_four_one)));
		assertTrue(shown(m.findViewById(R.id.class_four_two)));
	}

	@Test
	public void organisationCommentsPageOnAfterAFailedTapAndBothWaysFromTheMiddle() throws Exception {
		// A third comment for organisation 1 puts the second comment in the middle, where both
		// arrows must show.
		server.db.getJSONArray("comments").put(new JSONObject().put("id", "o3").put("objectType", "organization").put("objectId", "1")
				.put("image", "").put("name", "钱家长").put("content", "课程安排合理。").put("scoreAll", "4").put("createTime", "2016-05-20"));
		MicroDetailActivity m = openPage();
		// 网络不通：箭头恢复可点，页数不变
		tapOffline(m.findViewById(R.id.class_four_two), () -> m.findViewById(R.id.class_four_two).isEnabled());
		click(m, R.id.class_four_two);
		idleUntil(() -> "孙同学".equals(text(m, R.id.class_detail_seven_text_name)));
		// 三条中的第二条：前后箭头都在
		assertTrue(shown(m.findViewById(R.id.class_four_one)));
		assertTrue(shown(m.findViewById(R.id.class_four_two)));
	}

	@Test
	public void unbindingLeavesNoBoundOrganisation() throws Exception {
		MyBindCourseDetailActivity d = openDetail();
		click(d, R.id.title_right_btn_more);
		ShadowDialog.getLatestDialog().findViewById(R.id.course_unbind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您确定要与该机构解除绑定吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.loginout_linear_sure).performClick();
		waitToast("解绑成功");
		assertTrue(d.isFinishing());
		// Unbinding removes this teacher from organisation 1, leaving teachers 31 and 32.
		assertEquals("[{\"id\":\"31\",\"name\":\"李老师\",\"avatar\":\"\"},{\"id\":\"32\",\"name\":\"王老师\",\"avatar\":\"\"}]",
				server.find("organizations", "1").getJSONArray("teachers").toString());
		// 回到绑定机构界面：重新查询，已无绑定
		MyBindCourseActivity a = bound.pause().resume().get();
		idleUntil(() -> text(a, R.id.my_bindcourse_name).equals("您当前没有绑定的机构"));
		// With nothing bound, the organisation row is disabled.
		assertFalse(a.findViewById(R.id.linear_my_bindcourse).isEnabled());
	}
}
