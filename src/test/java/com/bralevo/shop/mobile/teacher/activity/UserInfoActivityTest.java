/*
 * Robolectric tests of the personal centre screen, each reaching it through center(), which logs
 * in, clicks the main screen's user-info entry and builds the screen from the intent that click
 * started. One test stores an avatar image and checks the shown profile text and picture. One
 * renames the teacher through the my-info and change-name screens and checks that the centre and
 * the server record both show the new name. One clicks every entry and checks which screen each
 * one starts.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;

public class UserInfoActivityTest extends AppTest {

	/** Logs in and opens the personal centre from the main screen. */
	private static ActivityController<UserInfoActivity> center() {
		MainActivity main = login();
		click(main, R.id.main_user_info);
		// getNextStartedActivity takes the intent recorded by the click, and setup() runs the new
		// activity up to resumed and visible, so the callers get a screen that is ready.
		return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	@Test
	public void overviewShowsTheStoredProfile() throws Exception {
		ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", new File(server.store, "upload/head.png"));
		server.find("teachers", "1").put("avatar", "upload/head.png");
		UserInfoActivity u = center().get();
		assertEquals("个人中心", text(u, R.id.title_textView));
		assertEquals("张老师", text(u, R.id.user_info_tv_name));
		assertEquals("账号：13800000001", text(u, R.id.user_info_tv_num));
		assertEquals("地址：北京市北京市海淀区中关村大街1号", text(u, R.id.userinfo_text_userName));
		ImageView head = (ImageView) u.findViewById(R.id.my_info_image_head);
		// The avatar shows up some time after the screen opens, so the test waits for a bitmap
		// that is 37 wide instead of checking once.
		idleUntil(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 37);
	}

	@Test
	public void overviewShowsTheNameChangedInMyInfo() {
		ActivityController<UserInfoActivity> c = center();
		UserInfoActivity u = c.get();
		click(u, R.id.userinfo_linear_myinfo);
		MyInfoActivity info = next(u, MyInfoActivity.class);
		idleUntil(() -> text(info, R.id.my_info_text_name).equals("张老师"));
		click(info, R.id.my_info_relative_name);
		// The name screen is started for a result, so the test builds it from the recorded intent
		// rather than from getNextStartedActivity.
		IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, r.intent).setup().get();
		type(name, R.id.change_name_edit, "李老师");
		click(name, R.id.title_right_btn);
		waitToast("修改成功");
		click(info, R.id.left_button);
		// This lifecycle round simulates coming back to the centre from the my-info screen, and
		// the new name is expected only after it.
		c.pause().stop().restart().resume();
		idleUntil(() -> text(u, R.id.user_info_tv_name).equals("李老师"));
		// This confirms that the rename reached the server record and not only the screen.
		assertEquals("李老师", server.find("teachers", "1").optString("name"));
	}

	@Test
	public void entriesOpenTheirScreens() {
		UserInfoActivity u = center().get();
		// Waits until the latest dialog has closed before clicking the entries below.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Each row pairs an entry's view id with the activity class that clicking it must start.
		Object[][] entries = { { R.id.userinfo_linear_myinfo, MyInfoActivity.class },
				{ R.id.userinfo_linear_apply_for_certification, MyInfoCertificationActivity.class },
				{ R.id.userinfo_linear_my_album, MyInfoMyAlbumActivity.class },
				{ R.id.userinfo_linear_driving_time, MyInfoDrivingTimeActivity.class },
				{ R.id.userinfo_linear_bindcourse, MyBindCourseActivity.class },
				{ R.id.userinfo_linear_setting, MeSettingActivity.class } };
		for (Object[] e : entries) {
			click(u, (Integer) e[0]);
			@SuppressWarnings("unchecked")
			Activity screen = next(u, (Class<Activity>) e[1]);
			if (screen instanceof MyBindCourseActivity) {
				assertEquals("1", screen.getIntent().getStringExtra("teacherId"));
			}
		}
	}
}
