/* Stand-in backend (see Server): my micro shop's profile and the public teacher page, both read from the
 * stored state: the teacher's profile fields, "experience"/"honor" rows, "photos", "classTime" (absent =
 * seven "0" per row), certification states (verified = state "2"), the seeded courses, comments
 * (objectType "teacher") and registrations ("students"), and the visits that /app/teacher/detail counts
 * in the top-level array "visits" ({teacherId, date yyyy-MM-dd}). */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreApi {

	static final String[] PROFILE = { "name", "education", "graduateSchool", "major", "teachingYear", "teachingAddress",
			"provinceStr", "cityStr", "districtStr", "x", "y", "phone", "subject", "introduction", "teachingCharacter",
			"teachingConcept", "avatar" };

	static void register(final Server s) {
		s.auth("/app/teacher/mystore", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject t = r.teacher;
				String id = t.optString("id");
				JSONArray imgs = new JSONArray();
				JSONArray photos = AlbumApi.photos(t);
				for (int i = 0; i < photos.length(); i++) {
					imgs.put(photos.getJSONObject(i).optString("photoUrl"));
				}
				int all = 0, today = 0;
				for (JSONObject v : s.rows("visits")) {
					if (v.optString("teacherId").equals(id)) {
						all++;
						today += v.optString("date").equals(today()) ? 1 : 0;
					}
				}
				int students = 0;
				for (JSONObject st : s.rows("students")) {
					students += st.optString("teacherId").equals(id) ? 1 : 0;
				}
				return Server.ok(new JSONObject().put("tearcherImgs", imgs)
						.put("experience", pick(t, "experience", "startTime", "endTime", "experience"))
						.put("honor", pick(t, "honor", "date", "endTime", "experience"))
						.put("teaching_year", t.optString("teachingYear")).put("studentCount", String.valueOf(students))
						.put("clickALL", String.valueOf(all)).put("clickToday", String.valueOf(today))
						.put("idcardstate", verified(t, "idcard_state")).put("certificatestate", verified(t, "certificate_state"))
						.put("teacherstate", verified(t, "teacher_state")).put("teacher", profile(t).put("id", id)));
			}
		});
		s.auth("/app/teacher/detail", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject t = s.find("teachers", r.p("id"));
				if (t == null) {
					return Server.err("该教师不存在");
				}
				String id = t.optString("id");
				if (s.db.optJSONArray("visits") == null) {
					s.db.put("visits", new JSONArray());
				}
				s.db.getJSONArray("visits").put(new JSONObject().put("teacherId", id).put("date", today()));
				JSONArray courses = new JSONArray();
				for (JSONObject c : s.rows("courses")) {
					if (c.optString("teacherId").equals(id) && c.optString("state").equals("1")) {
						courses.put(new JSONObject().put("id", c.optString("id")).put("end_time", c.optString("endTime"))
								.put("name", c.optString("name")).put("cover_url", c.optString("coverUrl"))
								.put("price", c.optString("price")).put("section", c.optString("section")));
					}
				}
				JSONArray comments = CourseApi.comments(s, "teacher", id);
				int good = 0;
				for (int i = 0; i < comments.length(); i++) {
					good += comments.getJSONObject(i).optString("scoreAll").matches("[45]") ? 1 : 0;
				}
				JSONArray honor = pick(t, "honor", "date", "endTime", "experience");
				return Server.ok(new JSONObject().put("ruankuID", t.optString("ruankuID"))
						.put("courseCount", String.valueOf(courses.length()))
						.put("praise", comments.length() == 0 ? "0" : String.valueOf(good * 100 / comments.length()))
						.put("hasHonor", honor.length() > 0 ? "1" : "0").put("teacherstate", verified(t, "teacher_state"))
						.put("isAttention", "0").put("teachingTime", t.optString("teachingYear"))
						.put("time", t.optString("teachingYear")).put("courselist", courses).put("comment", comments)
						.put("teacherPhoto", AlbumApi.photos(t)).put("teacher", profile(t))
						.put("experience", pick(t, "experience", "startTime", "endTime", "experience"))
						.put("teacherHonor", honor));
			}
		});
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** "1" when that certification is granted (state "2"), else "0". */
	static String verified(JSONObject t, String state) {
		return t.optString(state).equals("2") ? "1" : "0";
	}

	/** The teacher's rows of key with just these fields ("" where absent). */
	static JSONArray pick(JSONObject t, String key, String... fields) throws Exception {
		JSONArray rows = ExperienceApi.rows(t, key), a = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject o = new JSONObject();
			for (String f : fields) {
				o.put(f, rows.getJSONObject(i).optString(f));
			}
			a.put(o);
		}
		return a;
	}

	/** The profile fields ("" where absent) and the weekly grid (seven "0" per row where absent). */
	static JSONObject profile(JSONObject t) throws Exception {
		JSONObject p = new JSONObject();
		for (String f : PROFILE) {
			p.put(f, t.optString(f));
		}
		return p.put("classTime", AlbumApi.classTime(t));
	}
}
