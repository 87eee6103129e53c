/* Stand-in backend (see Server): the teacher's own profile (mydetail, update, avatar, teaching address) and the region lists. */
package standin;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileApi {

	/** The profile fields mydetail answers and update may set ("" when the teacher has none). */
	static final List<String> FIELDS = Arrays.asList("name", "sex", "birthday", "education", "graduateSchool", "major",
			"teachingYear", "subject", "teachingConcept", "teachingCharacter", "introduction");

	static void register(final Server s) {
		s.auth("/app/teacher/mydetail", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject t = r.teacher;
				JSONObject d = new JSONObject();
				for (String k : new String[] { "id", "avatar", "phone", "province", "city", "district", "provinceStr",
						"cityStr", "districtStr", "teachingAddress" }) {
					d.put(k, t.optString(k));
				}
				for (String k : FIELDS) {
					d.put(k, t.optString(k));
				}
				return Server.ok(d);
			}
		});
		s.auth("/app/teacher/update", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (!FIELDS.contains(r.p("key"))) {
					return Server.err("不能修改该项");
				}
				r.teacher.put(r.p("key"), r.p("value"));
				return Server.msg("修改成功");
			}
		});
		s.auth("/app/teacher/uploadPic", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String path = r.save("image");
				if (path.isEmpty()) {
					return Server.err("请选择图片");
				}
				r.teacher.put("avatar", path);
				return Server.ok(path).put("msg", "头像修改成功");
			}
		});
		s.auth("/app/teacher/updateAddress", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject p = s.find("regions", r.p("province"));
				JSONObject c = s.find("regions", r.p("city"));
				JSONObject d = s.find("regions", r.p("district"));
				if (p == null || c == null || d == null) {
					return Server.err("请选择省市区");
				}
				r.teacher.put("province", p.optString("id")).put("provinceStr", p.optString("name"))
						.put("city", c.optString("id")).put("cityStr", c.optString("name"))
						.put("district", d.optString("id")).put("districtStr", d.optString("name"))
						.put("teachingAddress", r.p("address"));
				return Server.msg("修改成功");
			}
		});
		s.open("/app/public/provinceList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				return Server.ok(children(s, "0"));
			}
		});
		// 直辖市：provinceID 下直接是区
		s.open("/app/public/cityList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				return Server.ok(children(s, r.p("provinceID")));
			}
		});
		s.open("/app/public/areaList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				return Server.ok(children(s, r.p("cityID")));
			}
		});
	}

	/** The regions whose parentId is this id, as {id, name} rows. */
	static JSONArray children(Server s, String parentId) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject o : s.rows("regions")) {
			if (o.optString("parentId").equals(parentId)) {
				a.put(new JSONObject().put("id", o.optString("id")).put("name", o.optString("name")));
			}
		}
		return a;
	}
}
