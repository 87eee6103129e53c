/* Stand-in backend (see Server): weekly teaching slots, photo album, certification.
 * Kept on the logged-in teacher: classTime {morn,noon,night} (7 "0"/"1" each; absent = all "0"),
 * photos [{id, photoUrl}] (absent = empty, at most 12), and per certification kind its state
 * (0 未认证, 1 审核中, 2 已认证, 3 未通过; absent = "0") with what was submitted:
 * licence license_state/license_name/license_no/license_photo, ID card idcard_state/real_name/id_card/idcard_photo,
 * education certificate_state/certificate_photo, teacher certificate teacher_state/toteach_photo. */
package standin;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumApi {

	static final String[] ROWS = { "morn", "noon", "night" };

	/** addIdentify type → [state, name, no, photo] fields on the teacher ("" = not kept). */
	static final String[][] KINDS = {
			{ "license_state", "license_name", "license_no", "license_photo" },
			{ "idcard_state", "real_name", "id_card", "idcard_photo" },
			{ "certificate_state", "", "", "certificate_photo" },
			{ "teacher_state", "", "", "toteach_photo" } };

	/** The teacher's grid, seven "0" per row where absent. */
	static JSONObject classTime(JSONObject t) throws Exception {
		JSONObject stored = t.optJSONObject("classTime");
		JSONObject grid = new JSONObject();
		for (String row : ROWS) {
			JSONArray a = stored == null ? null : stored.optJSONArray(row);
			if (a == null || a.length() != 7) {
				a = new JSONArray();
				for (int i = 0; i < 7; i++) {
					a.put("0");
				}
			}
			grid.put(row, a);
		}
		return grid;
	}

	static JSONArray photos(JSONObject t) throws Exception {
		if (t.optJSONArray("photos") == null) {
			t.put("photos", new JSONArray());
		}
		return t.getJSONArray("photos");
	}

	static String state(JSONObject t, String field) {
		return t.optString(field, "0");
	}

	/** A text field of addIdentify: NanoHTTPD keeps every multipart part that has a Content-Type as a
	 * file, and loopj gives its text parts one, so their text is read back from there. */
	static String text(Server.Req r, String name) throws Exception {
		String tmp = r.files.get(name);
		if (!r.p(name).isEmpty() || tmp == null) {
			return r.p(name).trim();
		}
		return new String(Files.readAllBytes(new File(tmp).toPath()), "UTF-8").trim();
	}

	static void register(final Server s) {
		s.auth("/app/teacher/classTimeList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				return Server.ok(new JSONObject().put("classtime", classTime(r.teacher)));
			}
		});
		s.auth("/app/teacher/updateClassTime", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject grid = new JSONObject();
				for (String row : ROWS) {
					JSONArray sent;
					try {
						sent = new JSONArray(r.p(row));
					} catch (Exception e) {
						return Server.err("授课时段格式不正确");
					}
					JSONArray a = new JSONArray();
					for (int i = 0; i < sent.length(); i++) {
						String v = sent.optString(i);
						if (!v.equals("0") && !v.equals("1")) {
							return Server.err("授课时段格式不正确");
						}
						a.put(v);
					}
					if (a.length() != 7) {
						return Server.err("授课时段格式不正确");
					}
					grid.put(row, a);
				}
				r.teacher.put("classTime", grid);
				return Server.msg("授课时段已保存");
			}
		});

		s.auth("/app/teacher/photoList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				return Server.ok(photos(r.teacher));
			}
		});
		s.auth("/app/teacher/addPhoto", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONArray photos = photos(r.teacher);
				if (photos.length() >= 12) {
					return Server.err("相册最多12张照片");
				}
				String path = r.save("photoURL");
				if (path.isEmpty()) {
					return Server.err("请选择照片");
				}
				photos.put(new JSONObject().put("id", s.newId()).put("photoUrl", path));
				return Server.msg("上传成功");
			}
		});
		s.auth("/app/teacher/deletePhoto", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONArray photos = photos(r.teacher);
				for (int i = 0; i < photos.length(); i++) {
					if (photos.getJSONObject(i).optString("id").equals(r.p("id"))) {
						photos.remove(i);
						return Server.msg("删除成功");
					}
				}
				return Server.err("照片不存在");
			}
		});

		s.auth("/app/teacher/identifyList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject t = r.teacher;
				return Server.ok(new JSONObject().put("state", state(t, "license_state"))
						.put("idcard_state", state(t, "idcard_state"))
						.put("certificate_state", state(t, "certificate_state"))
						.put("teacher_state", state(t, "teacher_state")));
			}
		});
		// type here is one lower than addIdentify's: 1 ID card, 2 education, 3 teacher certificate
		s.auth("/app/teacher/identifyPhoto", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				int type;
				try {
					type = Integer.parseInt(r.p("type"));
				} catch (NumberFormatException e) {
					type = 0;
				}
				if (type < 1 || type > 3) {
					return Server.err("认证类型不正确");
				}
				String[] kind = KINDS[type];
				JSONObject data = new JSONObject().put(kind[0], state(r.teacher, kind[0]));
				for (int i = 1; i < 4; i++) {
					if (!kind[i].isEmpty()) {
						data.put(kind[i], r.teacher.optString(kind[i]));
					}
				}
				return Server.ok(data);
			}
		});
		// type: 1 business licence (name, no), 2 ID card (name, no), 3 education, 4 teacher certificate
		s.auth("/app/teacher/addIdentify", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				int type;
				try {
					type = Integer.parseInt(text(r, "type"));
				} catch (NumberFormatException e) {
					type = 0;
				}
				if (type < 1 || type > 4) {
					return Server.err("认证类型不正确");
				}
				String[] kind = KINDS[type - 1];
				String state = state(r.teacher, kind[0]);
				if (state.equals("1")) {
					return Server.err("正在审核中，请耐心等待");
				}
				if (state.equals("2")) {
					return Server.err("已认证，无需重复提交");
				}
				String name = text(r, "name");
				String no = text(r, "no");
				if (!kind[1].isEmpty() && (name.isEmpty() || no.isEmpty())) {
					return Server.err("请填写完整的认证信息");
				}
				String path = r.save("image");
				if (path.isEmpty()) {
					return Server.err("请上传图片");
				}
				if (!kind[1].isEmpty()) {
					r.teacher.put(kind[1], name);
					r.teacher.put(kind[2], no);
				}
				r.teacher.put(kind[3], path);
				r.teacher.put(kind[0], "1");
				return Server.msg("提交成功，请等待审核");
			}
		});
	}
}
