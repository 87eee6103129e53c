/*
 * Tests the teacher preview page, reached as a user would: hub, then the micro shop, then its
 * preview button. It covers the header numbers, basic info and free-time grids, the experience and
 * honor pages, the album, paged comments and the course grid. It also covers the share, call and
 * chat actions, and how the page handles answers that do not parse or arrive after the screen was
 * left. preview() waits until the page's last section (nine_name) exists. previewIntent() stops at
 * the intent, so tests can build the activity themselves. post() sends a request through the app's
 * HttpUtil in the logged-in session and waits for the answer; tests use it to add a photo and to
 * log out.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.ui.DefinedScrollView;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import standin.Server;

public class TeacherDetailsActivityTest extends AppTest {

	/** From the app's start: hub, my micro shop, then its preview; waits until the pages are built. */
	TeacherDetailsActivity preview() {
		return preview(login());
	}

	TeacherDetailsActivity preview(MainActivity main) {
		click(main, R.id.main_btn_micro_shop);
		MyMicroShopActivity shop = next(main, MyMicroShopActivity.class);
		// The shop's scroll view shows only once its data has loaded; tapping preview before that
		// would be too early.
		idleUntil(() -> shown(shop.findViewById(R.id.micro_shop_scrollview)));
		click(shop, R.id.micro_button_yulan);
		TeacherDetailsActivity a = next(shop, TeacherDetailsActivity.class);
		idleUntil(() -> a.findViewById(R.id.nine_name) != null);
		return a;
	}

	static View cell(GridView grid, int i) {
		return grid.getAdapter().getView(i, null, grid);
	}

	JSONArray rows(String json) throws Exception {
		return new JSONArray(json);
	}

	/** Posts to the stand-in server in the app's session and waits for the answer. */
	static JSONObject post(String path, RequestParams params) {
		// A one-element array lets the anonymous callback hand the answer back to this method.
		final JSONObject[] answer = new JSONObject[1];
		HttpUtil.startHttp(MyApplication.getInstance(), "http://any.example" + path, params, new HttpUtil.HttpCallBack() {
			public void onOk(JSONObject obj) {
				answer[0] = obj;
			}

			public void onFail() {
			}
		});
		idleUntil(() -> answer[0] != null);
		return answer[0];
	}

	@Test
	public void previewShowsMyPublicPage() throws Exception {
		// teacher_state "2" makes a certified teacher. classTime has three rows of seven flags,
		// one per day, and "1" marks a free slot: morning index 1, noon index 3, night index 6.
		teacher().put("education", "硕士").put("graduateSchool", "北京师范大学").put("major", "数学").put("teachingYear", "8")
				.put("subject", "数学,物理").put("introduction", "十年教学经验").put("teachingConcept", "因材施教")
				.put("teacher_state", "2")
				.put("experience", rows("[{\"startTime\":\"2008年9月\",\"endTime\":\"2010年7月\",\"experience\":\"甲中学\"},"
						+ "{\"startTime\":\"2010年9月\",\"endTime\":\"2012年7月\",\"experience\":\"乙中学\"},"
						+ "{\"startTime\":\"2012年9月\",\"endTime\":\"2014年7月\",\"experience\":\"丙中学\"},"
						+ "{\"startTime\":\"2014年9月\",\"endTime\":\"2016年7月\",\"experience\":\"丁中学\"}]"))
				.put("honor", rows("[{\"date\":\"2015年6月\",\"endTime\":\"\",\"experience\":\"市级优秀教师\"}]"))
				.put("classTime", new JSONObject("{\"morn\":[\"0\",\"1\",\"0\",\"0\",\"0\",\"0\",\"0\"],\"noon\":[\"0\",\"0\",\"0\",\"1\",\"0\",\"0\",\"0\"],\"night\":[\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"1\"]}"));
		MainActivity main = login();
		RequestParams photo = new RequestParams();
		photo.put("photoURL", Pictures.png());
		// Adds one album photo and reads back its stored URL, which the big-image screen must
		// receive.
		post("/app/teacher/addPhoto", photo);
		String path = teacher().getJSONArray("photos").getJSONObject(0).optString("photoUrl");
		TeacherDetailsActivity a = preview(main);
		assertEquals("教师主页", text(a, R.id.title_textView));
		// 头部：课程数（在售9门）、教龄、好评率（3条评价中2条4分以上）；认证教师，无荣誉时隐藏荣誉
		assertEquals("张老师", text(a, R.id.detail_one_text_name));
		assertEquals("9", text(a, R.id.detail_one_text_courseCount));
		assertEquals("8", text(a, R.id.detail_one_text_year));
		// 2 of 3 comments score 4 or more: 2/3 is shown as 66%, cut off rather than rounded.
		assertEquals("66%", text(a, R.id.detail_one_text_praise));
		assertTrue(shown(a.findViewById(R.id.detail_one2)) && shown(a.findViewById(R.id.detail_one1)));
		// 基本资料和空闲时间
		assertEquals("硕士", text(a, R.id.detail_two_text_eduction));
		assertEquals("北京师范大学", text(a, R.id.detail_two_text_school));
		assertEquals("8年", text(a, R.id.detail_two_text_year));
		assertEquals("北京市北京市海淀区中关村大街1号", text(a, R.id.detail_two_text_address));
		assertEquals("数学,物理", text(a, R.id.detail_two_text_subject));
		GridView morn = (GridView) a.findViewById(R.id.micro_gridview1);
		assertFalse(shown(cell(morn, 0).findViewById(R.id.time_item_one_image)));
		assertTrue(shown(cell(morn, 1).findViewById(R.id.time_item_one_image)));
		GridView night = (GridView) a.findViewById(R.id.micro_gridview3);
		assertTrue(shown(cell(night, 6).findViewById(R.id.time_item_three_image)));
		// 格子复用：空闲的时段不沿用上一格的标记
		assertFalse(shown(morn.getAdapter().getView(0, cell(morn, 1), morn).findViewById(R.id.time_item_one_image)));
		GridView noon = (GridView) a.findViewById(R.id.micro_gridview2);
		assertFalse(shown(noon.getAdapter().getView(0, cell(noon, 3), noon).findViewById(R.id.time_item_two_image)));
		assertFalse(shown(night.getAdapter().getView(0, cell(night, 6), night).findViewById(R.id.time_item_three_image)));
		// 简介：没有教学特点时不显示那一行
		assertEquals("简介:十年教学经验", text(a, R.id.detail_three_text_introduction));
		assertFalse(shown(a.findViewById(R.id.detail_three_text_character)));
		assertEquals("教学理念：因材施教", text(a, R.id.teacher_three_text_concept));
		// 经历4条：前3条一页，第4条另起一页；荣誉1条，没有第二页
		assertEquals(3, ((ListView) a.findViewById(R.id.teacher_detail_four).findViewById(R.id.teacher_detail_four_listview)).getAdapter().getCount());
		ListView four1 = (ListView) a.findViewById(R.id.teacher_detail_four1).findViewById(R.id.teacher_detail_four_listview);
		assertEquals("2014年9月-2016年7月", ((TextView) four1.getAdapter().getView(0, null, four1).findViewById(R.id.four_time)).getText().toString());
		ListView honors = (ListView) a.findViewById(R.id.teacher_detail_five_listview);
		assertEquals("市级优秀教师", ((TextView) honors.getAdapter().getView(0, null, honors).findViewById(R.id.five_info)).getText().toString());
		// With a single honor, no second honor page is built.
		assertNull(a.findViewById(R.id.teacher_detail_five1));
		// The scroll view holds 10 pages for this teacher.
		assertEquals(10, ((DefinedScrollView) a.findViewById(R.id.definedview)).getChildCount());
		// 相册：点开大图，点一下关闭
		assertEquals("我的相册", text(a, R.id.tv_picture));
		GridView album = (GridView) a.findViewById(R.id.detail_six_gridview);
		cell(album, 0).findViewById(R.id.six_item_image).performClick();
		ImageShowerActivity big = next(a, ImageShowerActivity.class);
		ImageView image = (ImageView) big.findViewById(R.id.image_shower);
		assertEquals(path, big.getIntent().getStringExtra("imageUrl"));
		idleUntil(() -> image.getDrawable() != null);
		click(big, R.id.image_shower);
		assertTrue(big.isFinishing());
		// 访问记一次
		JSONObject visit = server.db.getJSONArray("visits").getJSONObject(0);
		assertEquals("1", visit.optString("teacherId"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), visit.optString("date"));
	}

	@Test
	public void commentsArePagedOneByOne() {
		TeacherDetailsActivity a = preview();
		View back = a.findViewById(R.id.four_one), forward = a.findViewById(R.id.four_two);
		assertEquals("陈家长", text(a, R.id.detail_seven_text_name));
		assertEquals("张老师讲课生动，孩子很喜欢", text(a, R.id.detail_seven_text_content));
		assertEquals(R.drawable.eight_5, shadowOf(a.findViewById(R.id.detail_seven_image).getBackground()).getCreatedFromResId());
		assertFalse(shown(back));
		assertTrue(shown(forward));
		// 网络不通：箭头恢复可点，页数不变
		tapOffline(forward, () -> forward.isEnabled());
		forward.performClick();
		idleUntil(() -> text(a, R.id.detail_seven_text_name).equals("刘同学"));
		// 中间一页：前后箭头都在
		assertTrue(shown(back));
		assertTrue(shown(forward));
		forward.performClick();
		idleUntil(() -> text(a, R.id.detail_seven_text_name).equals("周家长"));
		assertEquals("2016-05-11", text(a, R.id.detail_seven_text_time));
		assertTrue(shown(back));
		// The third comment is the last, so only the back arrow shows.
		assertFalse(shown(forward));
		back.performClick();
		idleUntil(() -> text(a, R.id.detail_seven_text_name).equals("刘同学"));
		assertTrue(shown(back));
		assertTrue(shown(forward));
		back.performClick();
		idleUntil(() -> text(a, R.id.detail_seven_text_name).equals("陈家长"));
		assertFalse(shown(back));
		assertTrue(shown(forward));
	}

	@Test
	public void withoutCommentsThePageSaysSo() throws Exception {
		JSONArray comments = server.db.getJSONArray("comments");
		for (int i = comments.length() - 1; i >= 0; i--) {
			if (comments.getJSONObject(i).optString("objectType").equals("teacher")) {
				comments.remove(i);
			}
		}
		TeacherDetailsActivity a = preview();
		assertTrue(shown(a.findViewById(R.id.linear_teacher_comment_fail)));
		assertFalse(shown(a.findViewById(R.id.teacher_seven_linear)));
		// With no comments, praise shows 0% rather than failing on an empty total.
		assertEquals("0%", text(a, R.id.detail_one_text_praise));
	}

	/** Hub, my micro shop, then its preview: the teacher page's intent. */
	Intent previewIntent() {
		MainActivity main = login();
		click(main, R.id.main_btn_micro_shop);
		MyMicroShopActivity shop = next(main, MyMicroShopActivity.class);
		idleUntil(() -> shown(shop.findViewById(R.id.micro_shop_scrollview)));
		click(shop, R.id.micro_button_yulan);
		return shadowOf(shop).getNextStartedActivity();
	}

	@Test
	public void anAnswerThatDoesNotParseBuildsNoPage() throws Exception {
		Intent intent = previewIntent();
		// no teacher at all; a teacher without the photo list
		for (Object data : new Object[] { "", new JSONObject().put("teacher", new JSONObject().put("name", "张老师")) }) {
			server.auth("/app/teacher/detail", r -> Server.ok(data));
			TeacherDetailsActivity a = Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();
			// The loading dialog closes once the answer has been handled, good or bad.
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(0, ((ViewGroup) a.findViewById(R.id.definedview)).getChildCount());
		}
	}

	@Test
	public void anAnswerAfterTheScreenWasLeftBuildsThePagesOnReturn() {
		Intent intent = previewIntent();
		ActivityController<TeacherDetailsActivity> c;
		// The lock is held until after stop, so the answer is handled while the screen is in the
		// background.
		synchronized (server.db) { // the server answers once the screen was left
			c = Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup();
			c.pause().saveInstanceState(new Bundle()).stop();
		}
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		TeacherDetailsActivity a = c.restart().resume().get();
		// The pages are built only after restart and resume.
		idleUntil(() -> a.findViewById(R.id.nine_name) != null);
		assertEquals("张老师", text(a, R.id.detail_one_text_name));
	}

	@Test
	public void coursesAreListedAndOneOpens() {
		TeacherDetailsActivity a = preview();
		GridView grid = (GridView) a.findViewById(R.id.teacher_course_grid);
		// The grid holds 4 course cells, and the empty-course placeholder stays hidden.
		assertEquals(4, grid.getAdapter().getCount());
		assertFalse(shown(a.findViewById(R.id.ll_teacher_course_fail)));
		View first = cell(grid, 0);
		assertEquals("初二数学同步提高", ((TextView) first.findViewById(R.id.class_course_name)).getText().toString());
		grid.performItemClick(first, 0, 0);
		CourseDetailActivity course = next(a, CourseDetailActivity.class);
		// The course id travels as a string extra.
		assertEquals("101", course.getIntent().getStringExtra("id"));
		idleUntil(() -> course.findViewById(R.id.course_detail_name) != null && text(course, R.id.course_detail_name).equals("初二数学同步提高"));
	}

	@Test
	public void sharesCallsAndChats() {
		TeacherDetailsActivity a = preview();
		assertEquals("张老师", text(a, R.id.nine_name));
		click(a, R.id.share_to_friend);
		// The latest sent request is the one this click made.
		SendMessageToWX.Req req = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.mediaObject.webpageUrl.endsWith("/app/teacher/detailHTML5/1"));
		click(a, R.id.share_to_qqzone);
		Platform.ShareParams qzone = ShareSDK.shared.get(ShareSDK.shared.size() - 1);
		assertEquals("QZone", qzone.platform);
		assertEquals("Hi~我是张老师老师，这是我的个人简介", qzone.title);
		// 打电话
		click(a, R.id.detail_nine_phone);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		// 聊天：发一条消息
		click(a, R.id.teacher_nine_liaotian);
		// The chat screen starts only after an asynchronous step, so the test waits for the
		// started intent.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		ChatActivity chat = next(a, ChatActivity.class);
		assertEquals("张老师", text(chat, R.id.title_textView));
		click(chat, R.id.chat_btn_send);
		// An empty input shows this toast and sends nothing.
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		type(chat, R.id.chat_edit, "您好，想了解初二数学课");
		click(chat, R.id.chat_btn_send);
		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		int n = list.getAdapter().getCount();
		assertEquals("您好，想了解初二数学课", ((TextView) list.getAdapter().getView(n - 1, null, list)).getText().toString());
		// A sent message clears the input and is appended as the list's last row.
		assertEquals("", text(chat, R.id.chat_edit));
		EMMessage last = EMChatManager.getInstance().getConversation("teacher1").getLastMessage();
		assertEquals("您好，想了解初二数学课", ((TextMessageBody) last.getBody()).getMessage());
		// The message goes to the conversation "teacher1", so that is the chat id the page uses
		// for this teacher.
		assertEquals("teacher1", last.getTo());
	}

	@Test
	public void chatAsksToLogInWhenTheSessionHasEnded() {
		TeacherDetailsActivity a = preview();
		// Logging out on the server ends the session, so chat must ask to log in and start no
		// activity.
		post("/app/user/logOut", new RequestParams());
		click(a, R.id.teacher_nine_liaotian);
		waitToast("请先登录");
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
