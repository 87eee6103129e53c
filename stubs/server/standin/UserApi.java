/* Stand-in backend (see Server): log in, log out, login state. */
package standin;

import org.json.JSONObject;

class UserApi {

	static void register(final Server s) {
		s.open("/app/user/login", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String tel = r.p("tel").isEmpty() ? r.p("phone") : r.p("tel");
				String pwd = r.p("pwd").isEmpty() ? r.p("password") : r.p("pwd");
				for (JSONObject t : s.rows("teachers")) {
					if (t.optString("phone").equals(tel)) {
						if (!t.optString("pwd").equals(pwd)) {
							return Server.err("密码错误");
						}
						r.login(t);
						JSONObject data = new JSONObject(t.toString());
						data.remove("pwd");
						return Server.ok(data);
					}
				}
				return Server.err("该手机号未注册");
			}
		});
		s.open("/app/user/isLogin", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				return Server.ok(new JSONObject().put("isLogin", r.teacher == null ? "0" : "1"));
			}
		});
		s.auth("/app/user/logOut", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				r.logout();
				return Server.msg("已退出");
			}
		});
	}
}
