/*
 * Checks the settings screen's sub-flows after login: changing the password, form refusals,
 * sending feedback, the version and about pages, and logging out. Each test opens
 * MeSettingActivity via settings(), follows one button to the next screen, and checks toasts,
 * finishing state and the server's db. The logout test also sends a request afterwards to show
 * that the session is gone.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.os.Build;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

public class MeSettingActivityTest extends AppTest {

	/** Logs in, then opens the settings by their own intent (UserInfoActivity opens them later). */
	private static MeSettingActivity settings() {
		// Login must come first because the settings screen and its sub-screens expect a logged-in
		// user.
		login();
		return Robolectric.buildActivity(MeSettingActivity.class).setup().get();
	}

	@Test
	public void changesPassword() {
		MeSettingActivity set = settings();
		click(set, R.id.set_relative_update_pwd);
		SetUpdatePwdActivity up = next(set, SetUpdatePwdActivity.class);
		type(up, R.id.et_pwd, "abc123");
		type(up, R.id.et_newpwd, "new789");
		type(up, R.id.et_newpwd2, "new789");
		click(up, R.id.update_pwd_submit);
		waitToast("密码修改成功");
		assertTrue(up.isFinishing());
		assertEquals("new789", server.db.optJSONArray("teachers").optJSONObject(0).optString("pwd"));
	}

	@Test
	public void changePasswordFormRefusesBadInput() {
		MeSettingActivity set = settings();
		click(set, R.id.set_relative_update_pwd);
		SetUpdatePwdActivity up = next(set, SetUpdatePwdActivity.class);
		// Cases follow the order of the checks, each passing the earlier ones. The last case
		// passes every local check, so it reaches the server, which rejects the wrong old
		// password.
		String[][] cases = { { "", "", "", up.getString(R.string.update_pwd) },
				{ "abc123", "", "", up.getString(R.string.update_new_pwd) },
				{ "abc123", "new789", "", up.getString(R.string.update_new_pwd_again) },
				{ "abc123", "new7", "new7", "请输入6-12位的密码" }, { "abc123", "newpwd", "newpwd", "密码必须是字母+数字组合" },
				{ "abc123", "new789", "new780", up.getString(R.string.update_new_pwd_fail) },
				{ "abc999", "new789", "new789", "原密码错误" } };
		// All three fields are retyped each round, so no value carries over from the previous
		// case.
		for (String[] c : cases) {
			type(up, R.id.et_pwd, c[0]);
			type(up, R.id.et_newpwd, c[1]);
			type(up, R.id.et_newpwd2, c[2]);
			click(up, R.id.update_pwd_submit);
			waitToast(c[3]);
		}
		// After every refusal, the stored password is still the seeded one.
		assertEquals("abc123", server.db.optJSONArray("teachers").optJSONObject(0).optString("pwd"));
	}

	@Test
	public void sendsFeedback() {
		MeSettingActivity set = settings();
		click(set, R.id.setting_yijianfankui);
		YiJianActivity yj = next(set, YiJianActivity.class);
		// Submitting with nothing typed must give the empty-feedback toast.
		click(yj, R.id.title_bar_btn_finish);
		waitToast(yj.getString(R.string.yijian_isnull));
		type(yj, R.id.yijian_edit, "课程列表希望能按时间排序");
		click(yj, R.id.title_bar_btn_finish);
		waitToast("提交成功，感谢您的反馈");
		assertTrue(yj.isFinishing());
		JSONObject advice = server.db.optJSONArray("advices").optJSONObject(0);
		assertEquals("课程列表希望能按时间排序", advice.optString("content"));
		// The stored advice carries source "2", the device model from Build.MODEL, and the
		// logged-in teacher's id "1".
		assertEquals("2", advice.optString("from"));
		assertEquals(Build.MODEL, advice.optString("facilityInfo"));
		assertEquals("1", advice.optString("teacherId"));
	}

	@Test
	public void showsVersionAndAboutPage() {
		MeSettingActivity set = settings();
		assertEquals("V1.0", text(set, R.id.set_tv_version));
		click(set, R.id.set_version);
		waitToast("已是最新版本");
		click(set, R.id.set_about);
		AboutActivity about = next(set, AboutActivity.class);
		assertEquals("关于", text(about, R.id.title_textView));
		assertEquals("V1.0", text(about, R.id.about_tv_version));
		click(about, R.id.left_button);
		assertTrue(about.isFinishing());
	}

	@Test
	public void logsOutToLoginAndEndsTheSession() {
		MeSettingActivity set = settings();
		click(set, R.id.set_exit_login);
		assertTrue(set.isFinishing());
		next(set, LoginActivity.class);
		// The default "x" tells a cleared value ("") apart from a missing key.
		assertEquals("", set.getSharedPreferences("UserInfo", 0).getString("pwd", "x"));
		// The request below is only sent after the logout dialog has closed.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		final JSONObject[] answer = new JSONObject[1];
		// After logout, any request must come back with code "-999", the no-session result.
		HttpUtil.startHttp(MyApplication.getInstance(), "http://any.example/app/register/updatePWD", new RequestParams(),
				new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						answer[0] = obj;
					}

					public void onFail() {
					}
				});
		idleUntil(() -> answer[0] != null);
		assertEquals("-999", answer[0].optString("code"));
	}
}
