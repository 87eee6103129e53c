/* Stand-in backend (see Server): the teacher's courses (list, on/off sale, delete, detail) and the comments of any object. */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseApi {

	static void register(final Server s) {
		// condition: -1 (or absent/"") all, 1 on sale, 0 off sale; subject: -1 (or absent/"") all, else the subject id
		s.auth("/app/course/courseList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String condition = r.p("condition"), subject = r.p("subject");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject c : s.mine("courses", r)) {
					if ((condition.isEmpty() || condition.equals("-1") || c.optString("state").equals(condition))
							&& (subject.isEmpty() || subject.equals("-1") || c.optString("subject").equals(subject))) {
						rows.add(c);
					}
				}
				return Server.ok(Server.page(rows, r));
			}
		});
		s.auth("/app/course/noSaleCourse", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject c = s.mine("courses", r, r.p("id"));
				String state = r.p("state");
				if (c == null) {
					return Server.err("课程不存在");
				}
				if (!state.equals("0") && !state.equals("1")) {
					return Server.err("状态不正确");
				}
				c.put("state", state);
				return Server.msg(state.equals("1") ? "上架成功" : "下架成功");
			}
		});
		s.auth("/app/course/deleteCourse", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (s.mine("courses", r, r.p("id")) == null) {
					return Server.err("课程不存在");
				}
				s.remove("courses", r.p("id"));
				return Server.msg("删除成功");
			}
		});
		s.auth("/app/course/detail", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject c = s.find("courses", r.p("id"));
				if (c == null) {
					return Server.err("课程不存在");
				}
				JSONObject data = new JSONObject(c.toString());
				data.put("comment", comments(s, "course", c.optString("id")));
				// the course's organisation, or the teacher who gives it when it has none
				JSONObject owner = s.find("organizations", c.optString("organizationId"));
				if (owner == null) {
					owner = s.find("teachers", c.optString("teacherId"));
				}
				JSONObject org = new JSONObject();
				for (String k : new String[] { "name", "avatar", "phone" }) {
					org.put(k, owner == null ? "" : owner.optString(k));
				}
				return Server.ok(data.put("organization", org));
			}
		});
		// one comment per page: {comment, pageNo, allCount}; no comment on a page past the end
		s.open("/app/public/commentList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONArray all = comments(s, r.p("objectType"), r.p("objectID"));
				int no = r.p("pageNo").isEmpty() ? 1 : Integer.parseInt(r.p("pageNo"));
				JSONObject data = new JSONObject().put("pageNo", String.valueOf(no)).put("allCount", String.valueOf(all.length()));
				if (no >= 1 && no <= all.length()) {
					data.put("comment", all.get(no - 1));
				}
				return Server.ok(data);
			}
		});
	}

	/** The seeded comments of one object (type course/organization/teacher), oldest first. */
	static JSONArray comments(Server s, String type, String id) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject c : s.rows("comments")) {
			if (c.optString("objectType").equals(type) && c.optString("objectId").equals(id)) {
				a.put(c);
			}
		}
		return a;
	}


}
