/* Stand-in backend (see Server): the logged-in teacher's teaching experience and honours, kept as the
 * arrays "experience" and "honor" on the teacher object (absent = empty). Dates are stored as the app
 * sends them ("2015年9月"); the two list endpoints answer them as "2015,9", the form their screens
 * turn back into "2015年9月". */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class ExperienceApi {

	static void register(final Server s) {
		list(s, "/app/teacher/experience", "experience", "startTime", "endTime");
		list(s, "/app/teacher/honor", "honor", "date");
		s.auth("/app/teacher/addExperience", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				rows(r.teacher, "experience").put(new JSONObject().put("id", s.newId()).put("startTime", r.p("beginTime"))
						.put("endTime", r.p("endTime")).put("experience", r.p("experience")));
				return Server.msg("添加成功");
			}
		});
		s.auth("/app/teacher/addHonor", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				rows(r.teacher, "honor").put(new JSONObject().put("id", s.newId()).put("date", r.p("date"))
						.put("endTime", "").put("experience", r.p("experience")));
				return Server.msg("添加成功");
			}
		});
		delete(s, "/app/teacher/deleteExperience", "experience");
		delete(s, "/app/teacher/deleteHonor", "honor");
	}

	/** The teacher's array under key, made empty when absent. */
	static JSONArray rows(JSONObject teacher, String key) throws Exception {
		if (teacher.optJSONArray(key) == null) {
			teacher.put(key, new JSONArray());
		}
		return teacher.optJSONArray(key);
	}

	/** The teacher's rows of key, with the date fields given as "2015,9". */
	static void list(Server s, String path, final String key, final String... dates) {
		s.auth(path, new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONArray rows = new JSONArray(rows(r.teacher, key).toString());
				for (int i = 0; i < rows.length(); i++) {
					for (String d : dates) {
						rows.getJSONObject(i).put(d, rows.getJSONObject(i).optString(d).replace("年", ",").replace("月", ""));
					}
				}
				return Server.ok(rows);
			}
		});
	}

	static void delete(Server s, String path, final String key) {
		s.auth(path, new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONArray rows = rows(r.teacher, key);
				for (int i = 0; i < rows.length(); i++) {
					if (rows.getJSONObject(i).optString("id").equals(r.p("id"))) {
						rows.remove(i);
						return Server.msg("删除成功");
					}
				}
				return Server.err("该记录不存在");
			}
		});
	}
}
