/* Stand-in backend (see Server): pre-registrations (预报名) of the teacher's courses, db "students". */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class StudentApi {

	static void register(final Server s) {
		// dealstate: absent = all, "0" = not handled, "1" = handled (1/2/3); subjectID: absent or "-1" = all
		s.auth("/app/course/studentList", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject o : s.mine("students", r)) {
					String state = o.optString("state");
					if (r.p("dealstate").equals("0") && !state.equals("0")
							|| r.p("dealstate").equals("1") && state.equals("0")) {
						continue;
					}
					String subject = r.p("subjectID");
					if (!subject.isEmpty() && !subject.equals("-1") && !subject.equals(o.optString("subjectID"))) {
						continue;
					}
					rows.add(new JSONObject().put("id", o.optString("id")).put("name", o.optString("name"))
							.put("cellphone", o.optString("cellphone")).put("state", state)
							.put("create_time", o.optString("create_time")).put("subjectName", o.optString("subjectName")));
				}
				return Server.ok(Server.page(rows, r));
			}
		});
		s.auth("/app/course/studentDetail", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject o = s.mine("students", r, r.p("id"));
				if (o == null) {
					return Server.err("该报名不存在");
				}
				return Server.ok(new JSONObject().put("state", o.optString("state")).put("name", o.optString("name"))
						.put("cellphone", o.optString("cellphone")).put("courseName", o.optString("courseName"))
						.put("subject", o.optString("subjectName")).put("section", o.optString("section"))
						.put("createTime", o.optString("create_time")));
			}
		});
		s.auth("/app/course/dealStudent", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				JSONObject o = s.mine("students", r, r.p("id"));
				if (o == null) {
					return Server.err("该报名不存在");
				}
				if (!r.p("state").matches("[123]")) {
					return Server.err("状态不正确");
				}
				o.put("state", r.p("state"));
				return Server.msg("处理成功");
			}
		});
		s.auth("/app/course/deleteStudent", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				if (s.mine("students", r, r.p("id")) == null) {
					return Server.err("该报名不存在");
				}
				s.remove("students", r.p("id"));
				return Server.msg("删除成功");
			}
		});
	}


}
