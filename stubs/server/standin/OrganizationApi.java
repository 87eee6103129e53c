/* Stand-in backend (see Server): organisations (the teacher's bindings, an organisation's page, unbinding)
 * and the invitations to bind (list, accept, refuse, delete). An organisation row keeps its page data,
 * its "courselist" and its "teachers" ({id, name, avatar}: binding adds the teacher there), its comments are
 * rows of "comments" (objectType organization); a message row keeps the invited teacherId and the inviting
 * organizationId. */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OrganizationApi {

	/** The keys of an organisation's own data, as the callers read them under "organization". */
	static final String[] ORG_KEYS = { "id", "name", "avatar", "phone", "schoolTime", "address", "provinceStr", "cityStr",
			"districtStr", "subject", "teachingConcept", "teachingCharacter", "introductionCopy" };

	static final String[] MESSAGE_KEYS = { "id", "text", "createTime", "state", "isRead" };

	static void register(final Server s) {
		s.auth("/app/teacher/myOrganization", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String teacherId = r.p("teacherId").isEmpty() ? r.teacher.optString("id") : r.p("teacherId");
				JSONArray data = new JSONArray();
				for (JSONObject o : s.rows("organizations")) {
					if (indexOf(o.optJSONArray("teachers"), teacherId) >= 0) {
						data.put(new JSONObject().put("organization_id", o.optString("id")).put("name", o.optString("name")));
					}
				}
				return Server.ok(data);
			}
		});
		s.open("/app/organization/detail", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject o = s.find("organizations", r.p("id"));
				if (o == null) {
					return Server.err("该机构不存在");
				}
				JSONObject org = new JSONObject();
				for (String k : ORG_KEYS) {
					org.put(k, o.optString(k));
				}
				JSONArray courses = array(o, "courselist");
				JSONArray teachers = array(o, "teachers");
				JSONObject data = new JSONObject().put("organization", org).put("courselist", courses).put("teaList", teachers)
						.put("comment", CourseApi.comments(s, "organization", o.optString("id")))
						.put("courseCount", String.valueOf(courses.length())).put("teacherCount", String.valueOf(teachers.length()));
				for (String k : new String[] { "ruankuID", "isAttention", "praise", "state" }) {
					data.put(k, o.optString(k));
				}
				return Server.ok(data);
			}
		});
		s.auth("/app/organization/unbindTeacher", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject o = s.find("organizations", r.p("orgID"));
				int i = o == null ? -1 : indexOf(o.optJSONArray("teachers"), r.teacher.optString("id"));
				if (i < 0) {
					return Server.err("您未绑定该机构");
				}
				o.getJSONArray("teachers").remove(i);
				return Server.msg("解绑成功");
			}
		});
		s.auth("/app/public/getBindMessage", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject m : s.mine("messages", r)) {
					mine.add(new JSONObject(m, MESSAGE_KEYS));
				}
				return Server.ok(Server.page(mine, r));
			}
		});
		s.auth("/app/teacher/bindTeacher", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject m = s.mine("messages", r, r.p("msgId"));
				JSONObject o = m == null ? null : s.find("organizations", m.optString("organizationId"));
				if (o == null) {
					return Server.err("该邀请不存在");
				}
				JSONObject t = r.teacher;
				if (indexOf(o.optJSONArray("teachers"), t.optString("id")) < 0) {
					array(o, "teachers").put(new JSONObject().put("id", t.optString("id")).put("name", t.optString("name"))
							.put("avatar", t.optString("avatar")));
				}
				m.put("state", "true").put("isRead", "1");
				return Server.msg("已同意邀请，绑定成功");
			}
		});
		s.auth("/app/teacher/NoBindTeacher", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject m = s.mine("messages", r, r.p("msgId"));
				if (m == null) {
					return Server.err("该邀请不存在");
				}
				m.put("state", "ignore").put("isRead", "1");
				return Server.msg("已拒绝该邀请");
			}
		});
		s.auth("/app/public/deleteMessage", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (s.mine("messages", r, r.p("messageID")) == null) {
					return Server.err("该邀请不存在");
				}
				s.remove("messages", r.p("messageID"));
				return Server.msg("删除成功");
			}
		});
	}


	/** o[key] as an array, made empty when absent. */
	static JSONArray array(JSONObject o, String key) throws Exception {
		if (o.optJSONArray(key) == null) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}

	/** The index of the row with this id, or -1. */
	static int indexOf(JSONArray rows, String id) {
		for (int i = 0; rows != null && i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString("id").equals(id)) {
				return i;
			}
		}
		return -1;
	}
}
