/* Stand-in backend (see Server): the personal centre's overview (name, avatar, teaching address). */
package standin;

import org.json.JSONObject;

/**
 * Answers /app/teacher/main from fields stored on the logged-in teacher.
 */
class CenterApi {

	static void register(final Server s) {
		s.auth("/app/teacher/main", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject t = r.teacher;
				return Server.ok(new JSONObject().put("name", t.optString("name")).put("photo", t.optString("avatar"))
						.put("address", t.optString("teachingAddress")).put("provinceStr", t.optString("provinceStr"))
						.put("cityStr", t.optString("cityStr")).put("districtStr", t.optString("districtStr")));
			}
		});
	}
}
