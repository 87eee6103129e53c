/*
 * Stand-in backend (see Server): the teacher's traffic report for the current month.
 * Counted from the stored state, per day ("yyyy-MM-dd", the first 10 characters of a date field):
 * - mystore: the visits of the teacher's page, which /app/teacher/detail appends to db "visits"
 *   as {teacherId, date};
 * - mycourse: the teacher's courses in db "courses", by the day they were created ("createtime");
 * - myattent: rows {teacherId, date} of db "attentions". Nothing in the teacher app records one
 *   (students favour a teacher elsewhere), so unless seeded this counts zeros.
 * Each has todayCount, yesterdayCount, allcounts (all days) and counts (one per day of this month so
 * far, matching dateStr).
 */
package standin;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportApi {

	static void register(final Server s) {
		s.auth("/app/teacher/report", new Server.Handler() {
			public JSONObject handle(Server.Req r) throws Exception {
				String me = r.teacher.optString("id");
				LocalDate today = LocalDate.now();
				JSONArray dateStr = new JSONArray();
				for (int d = 1; d <= today.getDayOfMonth(); d++) {
					dateStr.put(String.valueOf(d));
				}
				return Server.ok(new JSONObject()
						.put("year", String.valueOf(today.getYear()))
						.put("month", String.valueOf(today.getMonthValue()))
						.put("dateStr", dateStr)
						.put("mystore", counts(s.rows("visits"), me, "date", today))
						.put("mycourse", counts(s.rows("courses"), me, "createtime", today))
						.put("myattent", counts(s.rows("attentions"), me, "date", today)));
			}
		});
	}

	/** The counts of the teacher's rows per day, by the date in field. */
	static JSONObject counts(List<JSONObject> rows, String teacherId, String field, LocalDate today) throws Exception {
		int[] month = new int[today.getDayOfMonth()];
		int all = 0, yesterday = 0;
		String prefix = today.toString().substring(0, 8);
		for (JSONObject row : rows) {
			if (!row.optString("teacherId").equals(teacherId)) {
				continue;
			}
			all++;
			String day = row.optString(field).length() < 10 ? "" : row.optString(field).substring(0, 10);
			if (day.equals(today.minusDays(1).toString())) {
				yesterday++;
			}
			if (day.startsWith(prefix) && day.compareTo(today.toString()) <= 0) {
				month[Integer.parseInt(day.substring(8)) - 1]++;
			}
		}
		JSONArray counts = new JSONArray();
		for (int c : month) {
			counts.put(String.valueOf(c));
		}
		return new JSONObject().put("todayCount", String.valueOf(month[month.length - 1]))
				.put("yesterdayCount", String.valueOf(yesterday)).put("allcounts", String.valueOf(all))
				.put("counts", counts);
	}
}
