/*
 * Covers logging in and the shared HTTP helper. A correct login stores the user, the address and
 * preference values. A wrong password shows the server's message and the screen stays put. Empty
 * fields are refused locally. A request sent without a session gets code "-999". HttpUtil.toServer
 * rewrites a URL onto the configured server.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.MyApplication;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class LoginActivityTest extends AppTest {

	@Test
	public void rightPasswordOpensMainWithUserStored() {
		login();
		MyApplication app = MyApplication.getInstance();
		assertEquals("张老师", app.getLoginUser().getName());
		assertEquals("13800000001", app.getLoginUser().getPhone());
		assertEquals("北京市北京市海淀区中关村大街1号", app.getAddress().getAddress());
		// The remembered password lives in the "UserInfo" preferences, and the teacher id in the
		// "TIME" preferences.
		assertEquals("abc123", app.getSharedPreferences("UserInfo", 0).getString("pwd", ""));
		assertEquals("1", app.getSharedPreferences("TIME", 0).getString("id", ""));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_edit_phone, "13800000001");
		type(a, R.id.login_edit_pwd, "wrong1");
		click(a, R.id.login_btn);
		waitToast("密码错误");
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void emptyFieldIsRefusedWithoutRequest() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_edit_phone, "13800000001");
		click(a, R.id.login_btn);
		// With the phone filled but no password, the password prompt comes first. Clearing the
		// phone then gives the phone prompt, and no user is ever stored.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_edit_phone, "");
		click(a, R.id.login_btn);
		assertEquals(a.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.getInstance().getLoginUser());
	}

	@Test
	public void requestsGoToTheServerPathAndNeedASession() {
		final JSONObject[] answer = new JSONObject[1];
		// No login happened in this test, so the answer carries code "-999", the no-session
		// result.
		HttpUtil.startHttp(MyApplication.getInstance(), "http://made-up.example/app/user/logOut", new RequestParams(),
				new HttpUtil.HttpCallBack() {
					public void onOk(JSONObject obj) {
						answer[0] = obj;
					}

					public void onFail() {
					}
				});
		idleUntil(() -> answer[0] != null);
		assertEquals("-999", answer[0].optString("code"));
		assertEquals("http://127.0.0.1:1/app//public/deleteMessage/?a=1", withServer("http://127.0.0.1:1", "https://x.example/app//public/deleteMessage/?a=1"));
	}

	/**
	 * Swaps the static HttpUtil.server for one call and restores it in finally, so later tests see
	 * the old server even if toServer throws.
	 */
	private static String withServer(String server, String url) {
		String old = HttpUtil.server;
		HttpUtil.server = server;
		try {
			return HttpUtil.toServer(url);
		} finally {
			HttpUtil.server = old;
		}
	}
}
