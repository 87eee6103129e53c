/*
 * Walks the password-reset flow, in which ForgetPwd1Activity checks a phone number and SMS code
 * and ForgetPwd2Activity takes the new password. A later login then shows that the old password
 * fails and the new one works. The tests read the issued code and the stored password from the
 * server's db. They also check that the send-code button stays disabled while a countdown runs
 * across recreated screens, and that each form refuses bad input in a fixed order.
 */
package com.bralevo.shop.mobile.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import com.bralevo.shop.mobile.teacher.AppTest;
import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.utils.TimeUtils;

public class ForgetPwd1ActivityTest extends AppTest {

	@Test
	public void resetsForgottenPasswordThenLogsInWithTheNewOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forget_pwd);
		ForgetPwd1Activity f1 = next(login, ForgetPwd1Activity.class);
		type(f1, R.id.forgetPwd_edit_mobile, "13800000001");
		click(f1, R.id.forgetPwd_linear_code);
		waitToast("验证码已发送至13800000001");
		// smsCode reads, from the server, the code issued to this number. The test can therefore
		// pass verification without knowing the code in advance.
		type(f1, R.id.forgetPwd_edit_code, RegisterActivityTest.smsCode(server, "13800000001"));
		click(f1, R.id.forgetPwd_linear_next);
		// Step one finishes once the code is accepted, and only then is the second screen looked
		// up.
		idleUntil(f1::isFinishing);
		ForgetPwd2Activity f2 = next(f1, ForgetPwd2Activity.class);
		type(f2, R.id.forgetPwd2_edit_pwd, "new456");
		type(f2, R.id.forgetPwd2_edit_pwd2, "new456");
		click(f2, R.id.forgetPwd2_linear_next);
		waitToast(f2.getString(R.string.update_new_pwd_success));
		assertEquals(true, f2.isFinishing());
		// The first seeded teacher is the account for this phone, so its stored password must now
		// be the new one.
		assertEquals("new456", server.db.optJSONArray("teachers").optJSONObject(0).optString("pwd"));

		// abc123 is the first teacher's password before the reset, as the last test of this class
		// also asserts, so it must now be refused.
		RegisterActivityTest.loginWith(login, "13800000001", "abc123");
		waitToast("密码错误");
		RegisterActivityTest.loginWith(login, "13800000001", "new456");
		idleUntil(login::isFinishing);
		next(login, MainActivity.class);
	}

	@Test
	public void countdownGoesOnAfterLeavingTheScreenTwice() {
		// Clearing the countdown map means a disabled button below can only come from the code
		// requested in this test.
		TimeUtils.map = null;// 本次运行还没有倒计时
		ActivityController<ForgetPwd1Activity> c = Robolectric.buildActivity(ForgetPwd1Activity.class).setup();
		type(c.get(), R.id.forgetPwd_edit_mobile, "13800000001");
		click(c.get(), R.id.forgetPwd_linear_code);
		waitToast("验证码已发送至13800000001");
		// Two rounds of destroy and rebuild. Each new instance must still find the countdown
		// running and keep the button disabled.
		for (int i = 0; i < 2; i++) {
			c.pause().stop().destroy();
			c = Robolectric.buildActivity(ForgetPwd1Activity.class).setup();
			assertFalse(c.get().findViewById(R.id.forgetPwd_linear_code).isEnabled());
		}
		c.pause().stop().destroy();
	}

	@Test
	public void formsRefuseBadPhoneCodeAndPassword() {
		ForgetPwd1Activity f1 = Robolectric.buildActivity(ForgetPwd1Activity.class).setup().get();
		click(f1, R.id.forgetPwd_linear_code);
		waitToast(f1.getString(R.string.input_phone));
		type(f1, R.id.forgetPwd_edit_mobile, "13900000009");
		click(f1, R.id.forgetPwd_linear_code);
		waitToast("该手机号未注册");
		click(f1, R.id.forgetPwd_linear_next);
		waitToast(f1.getString(R.string.toget_code));
		type(f1, R.id.forgetPwd_edit_mobile, "13800000001");
		click(f1, R.id.forgetPwd_linear_code);
		waitToast("验证码已发送至13800000001");
		// The issued code differs from this one, so the server's "wrong code" toast is expected
		// and no screen may start.
		type(f1, R.id.forgetPwd_edit_code, "1234567");
		click(f1, R.id.forgetPwd_linear_next);
		waitToast("验证码错误");
		assertNull(shadowOf(f1).getNextStartedActivity());

		// Built directly with the phone extra, skipping verification, so a valid password pair
		// must still be refused with "请先验证手机号".
		ForgetPwd2Activity f2 = Robolectric.buildActivity(ForgetPwd2Activity.class,
				new Intent().putExtra("phone", "13800000001")).setup().get();
		// Cases follow the order of the checks, and each fills the earlier fields validly so that
		// the next check is the one that fires. They cover an empty password, an empty
		// confirmation, length outside 6 to 12 (abc12 has 5 characters), a mismatch, a
		// non-alphanumeric character, and finally an unverified phone.
		String[][] cases = { { "", "", f2.getString(R.string.input_pwd) }, { "abc12", "", f2.getString(R.string.input_pwd_again) },
				{ "abc12", "abc12", "请输入6-12位的密码" }, { "abc123", "abc124", f2.getString(R.string.is_not_equals) },
				{ "abc_123", "abc_123", "密码请输入字母和数字组合" }, { "abc123", "abc123", "请先验证手机号" } };
		for (String[] c : cases) {
			type(f2, R.id.forgetPwd2_edit_pwd, c[0]);
			type(f2, R.id.forgetPwd2_edit_pwd2, c[1]);
			click(f2, R.id.forgetPwd2_linear_next);
			waitToast(c[2]);
		}
		// None of the refused submissions may change the stored password.
		assertEquals("abc123", server.db.optJSONArray("teachers").optJSONObject(0).optString("pwd"));
	}
}
