/*
 * Stand-in backend (see Server): sign up, forgotten password, change password, feedback.
 * SMS codes: a fresh random code per request, printed here in place of the SMS gateway and kept in
 * db.captchas[tel] = {code, checked}; register and reSet need a code that passed checkCaptcha.
 */
package standin;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterApi {

	static final Random random = new Random();

	static void register(final Server s) {
		s.open("/app/register/getCodeforRegister", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (teacher(s, r.p("tel")) != null) {
					return Server.err("该手机号已注册");
				}
				return sendCode(s, r.p("tel"));
			}
		});
		s.open("/app/register/getCodeforBackPWD", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (teacher(s, r.p("tel")) == null) {
					return Server.err("该手机号未注册");
				}
				return sendCode(s, r.p("tel"));
			}
		});
		s.open("/app/register/checkCaptcha", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject c = captchas(s).optJSONObject(r.p("tel"));
				if (c == null || !c.optString("code").equals(r.p("code"))) {
					return Server.err("验证码错误");
				}
				c.put("checked", true);
				return Server.msg("验证成功");
			}
		});
		s.open("/app/register/register", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String tel = r.p("tel");
				if (!checked(s, tel)) {
					return Server.err("请先验证手机号");
				}
				if (teacher(s, tel) != null) {
					return Server.err("该手机号已注册");
				}
				captchas(s).remove(tel);
				String id = s.newId();
				s.db.getJSONArray("teachers").put(new JSONObject().put("id", id).put("phone", tel)
						.put("pwd", r.p("pwd")).put("registerPhone", tel).put("name", "").put("avatar", "")
						.put("ruankuID", "teacher" + id).put("role", r.p("role")));
				return Server.msg("注册成功");
			}
		});
		s.open("/app/register/reSet", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String tel = r.p("tel");
				JSONObject t = teacher(s, tel);
				if (t == null || !checked(s, tel)) {
					return Server.err("请先验证手机号");
				}
				captchas(s).remove(tel);
				t.put("pwd", r.p("pwd"));
				return Server.msg("密码已重置");
			}
		});
		s.auth("/app/register/updatePWD", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (!r.teacher.optString("pwd").equals(r.p("pwd"))) {
					return Server.err("原密码错误");
				}
				r.teacher.put("pwd", r.p("newpwd"));
				return Server.msg("密码修改成功");
			}
		});
		s.open("/app/public/addAdvice", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (r.p("content").isEmpty()) {
					return Server.err("请输入反馈内容");
				}
				if (!s.db.has("advices")) {
					s.db.put("advices", new JSONArray());
				}
				s.db.getJSONArray("advices").put(new JSONObject().put("id", s.newId()).put("from", r.p("from"))
						.put("content", r.p("content")).put("facilityInfo", r.p("facilityInfo"))
						.put("teacherId", r.teacher == null ? "" : r.teacher.optString("id")));
				return Server.msg("提交成功，感谢您的反馈");
			}
		});
	}

	/** The teacher registered with this phone, or null. */
	static JSONObject teacher(Server s, String tel) {
		for (JSONObject t : s.rows("teachers")) {
			if (t.optString("phone").equals(tel)) {
				return t;
			}
		}
		return null;
	}

	/** db.captchas: tel -> {code, checked}. */
	static JSONObject captchas(Server s) throws Exception {
		if (!s.db.has("captchas")) {
			s.db.put("captchas", new JSONObject());
		}
		return s.db.getJSONObject("captchas");
	}

	static boolean checked(Server s, String tel) throws Exception {
		JSONObject c = captchas(s).optJSONObject(tel);
		return c != null && c.optBoolean("checked");
	}

	/** A fresh code for tel, "sent" by printing it. */
	static JSONObject sendCode(Server s, String tel) throws Exception {
		if (tel.isEmpty()) {
			return Server.err("请输入手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		captchas(s).put(tel, new JSONObject().put("code", code).put("checked", false));
		System.out.println("standin: SMS code " + code + " to " + tel);
		return Server.msg("验证码已发送");
	}
}
