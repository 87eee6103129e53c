/*
 * Robolectric tests for signup. The phone screen asks the server for an SMS code, which the test
 * reads back from server.db. The second screen takes a password and an agreement tick, and the new
 * teacher then logs in with them. Other tests check that the resend countdown survives destroying
 * the screen, and they walk through the toast for each bad phone, code and password. They end with
 * a refused signup for a phone whose code was never verified.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.TextView;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.TimeUtils;

import standin.Server;

public class RegisterActivityTest extends AppTest {

	/** The SMS code the server issued for tel (it prints it in place of sending it). */
	static String smsCode(Server server, String tel) {
		// Issued codes are kept under captchas, keyed by phone; optJSONObject yields null for an
		// unknown phone, so call this only after a code was sent.
		return server.db.optJSONObject("captchas").optJSONObject(tel).optString("code");
	}

	/** Fills in the login screen and taps login. */
	static void loginWith(LoginActivity login, String phone, String pwd) {
		type(login, R.id.login_edit_phone, phone);
		type(login, R.id.login_edit_pwd, pwd);
		click(login, R.id.login_btn);
	}

	@Test
	public void registersNewPhoneThenLogsInWithIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.register_edit_mobile, "13900000002");
		click(reg, R.id.register_linear_code);
		waitToast("验证码已发送至13900000002");
		// Once the code is sent, the code button switches to a 60-second countdown.
		assertEquals("60秒后重新获取", ((TextView) reg.findViewById(R.id.register_text_code)).getText().toString());
		type(reg, R.id.register_edit_code, smsCode(server, "13900000002"));
		click(reg, R.id.register_linear_next);
		// The first register screen finishes itself when it hands over to the second step.
		idleUntil(reg::isFinishing);
		Register2Activity reg2 = next(reg, Register2Activity.class);

		click(reg2, R.id.tv_deal);
		DealActivity deal = next(reg2, DealActivity.class);
		assertEquals("用户服务协议", ((TextView) deal.findViewById(R.id.title_textView)).getText().toString());
		click(deal, R.id.left_button);
		// The agreement screen's left button closes it.
		assertEquals(true, deal.isFinishing());

		type(reg2, R.id.register2_edit_pwd, "abc456");
		click(reg2, R.id.iv_agreeornot);
		click(reg2, R.id.register2_linear_next);
		waitToast("注册成功");
		assertEquals(true, reg2.isFinishing());
		// Index 1 because the seed db holds one teacher, as the count of 1 at the end of the last
		// test shows.
		JSONObject t = server.db.optJSONArray("teachers").optJSONObject(1);
		assertEquals("13900000002", t.optString("phone"));
		assertEquals("abc456", t.optString("pwd"));

		loginWith(login, "13900000002", "abc456");
		idleUntil(login::isFinishing);
		next(login, MainActivity.class);
		// A successful login saves the phone in the UserInfo preferences.
		assertEquals("13900000002", login.getSharedPreferences("UserInfo", 0).getString("phone", ""));
	}

	@Test
	public void countdownGoesOnAfterLeavingTheScreenTwice() {
		// TimeUtils.map is static and keeps countdowns across screens; clearing it starts this
		// test with none running.
		TimeUtils.map = null;// 本次运行还没有倒计时
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(c.get(), R.id.register_edit_mobile, "13900000004");
		click(c.get(), R.id.register_linear_code);
		waitToast("验证码已发送至13900000004");
		// Destroys and rebuilds the screen twice. Each new instance must still show the code
		// button disabled, so the countdown outlives the activity.
		for (int i = 0; i < 2; i++) {
			c.pause().stop().destroy();
			c = Robolectric.buildActivity(RegisterActivity.class).setup();
			assertFalse(c.get().findViewById(R.id.register_linear_code).isEnabled());
		}
		c.pause().stop().destroy();
	}

	@Test
	public void formsRefuseBadPhoneCodeAndPassword() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.register_linear_code);
		waitToast("请输入手机号");
		type(reg, R.id.register_edit_mobile, "1390000");
		click(reg, R.id.register_linear_code);
		waitToast("请输入正确的手机号");
		type(reg, R.id.register_edit_mobile, "13800000001");
		click(reg, R.id.register_linear_next);
		// Next without a sent code is refused with the toget_code string.
		waitToast(reg.getString(R.string.toget_code));
		click(reg, R.id.register_linear_code);
		// The seeded teacher's phone is already registered, so no code is sent for it.
		waitToast("该手机号已注册");
		type(reg, R.id.register_edit_mobile, "13900000003");
		click(reg, R.id.register_linear_code);
		waitToast("验证码已发送至13900000003");
		click(reg, R.id.register_linear_next);
		waitToast(reg.getString(R.string.input_code));
		type(reg, R.id.register_edit_code, "1234567");
		click(reg, R.id.register_linear_next);
		waitToast("验证码错误");
		assertNull(shadowOf(reg).getNextStartedActivity());

		Register2Activity reg2 = Robolectric.buildActivity(Register2Activity.class,
				new Intent().putExtra("phone", "13900000003")).setup().get();
		// Each case types one password and expects one toast, in the order the checks run: empty,
		// under 6 characters, letters only, a non-alphanumeric character, then a valid password
		// without the agreement tick.
		String[][] cases = { { "", "密码不能为空" }, { "abc12", "请输入6-12位的密码" }, { "abcdefg", "密码必须是字母+数字组合" },
				{ "abc_123", "密码请输入字母和数字组合" }, { "abc123", "请阅读用户服务协议并同意" } };
		for (String[] c : cases) {
			type(reg2, R.id.register2_edit_pwd, c[0]);
			click(reg2, R.id.register2_linear_next);
			waitToast(c[1]);
		}
		// 未验证验证码的手机号不能注册
		click(reg2, R.id.iv_agreeornot);
		click(reg2, R.id.register2_linear_next);
		waitToast("请先验证手机号");
		// Only the seeded teacher remains: the refused attempt added no record.
		assertEquals(1, server.db.optJSONArray("teachers").length());
	}
}
