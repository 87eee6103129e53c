/*
 * Stand-in for the course shop's backend server, which can't be had here: a small program of its own
 * (NanoHTTPD) that keeps its state in memory, seeded from stubs/server/seed.json, and does the work of
 * each /app/ endpoint the teacher app calls. The session is a cookie (SID). Uploaded files are stored in
 * a temporary folder and served back under the relative path the endpoints answer.
 * Run: mvn -q test-compile exec:java [-Dport=8080]; tests start it in-process on a free port.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

public class Server extends NanoHTTPD {

	/** One endpoint: answers the envelope {code, msg, data}. */
	public interface Handler {
		JSONObject handle(Req r) throws Exception;
	}

	/** One request: its parameters, uploaded files and the logged-in teacher (null without a session). */
	public class Req {
		public final Map<String, String> params;
		final Map<String, String> files;
		public JSONObject teacher;
		String setCookie;

		Req(Map<String, String> params, Map<String, String> files, JSONObject teacher) {
			this.params = params;
			this.files = files;
			this.teacher = teacher;
		}

		/** The parameter, or "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** Starts a session for this teacher (the answer sets its cookie). */
		public void login(JSONObject t) {
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, t.optString("id"));
			setCookie = "SID=" + sid + "; Path=/";
			teacher = t;
		}

		public void logout() {
			sessions.values().remove(teacher.optString("id"));
		}

		/** Stores an uploaded file and answers its relative path ("" when none was sent). */
		public String save(String param) throws Exception {
			String tmp = files.get(param);
			if (tmp == null) {
				return "";
			}
			String name = "upload/" + ids.incrementAndGet() + "_" + (params.containsKey(param) ? new File(params.get(param)).getName() : "file");
			Files.copy(new File(tmp).toPath(), new File(store, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return name;
		}
	}

	public final JSONObject db;
	final Map<String, Handler> open = new HashMap<String, Handler>();
	final Map<String, Handler> auth = new HashMap<String, Handler>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final AtomicInteger ids = new AtomicInteger(1000);
	public final File store;

	public Server(int port) throws Exception {
		super("127.0.0.1", port);
		InputStream in = Server.class.getResourceAsStream("/seed.json");
		db = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		store = Files.createTempDirectory("standin").toFile();
		new File(store, "upload").mkdir();
		UserApi.register(this);
		RegisterApi.register(this);
		ExperienceApi.register(this);
		ProfileApi.register(this);
		AlbumApi.register(this);
		CourseApi.register(this);
		OrganizationApi.register(this);
		CenterApi.register(this);
		StoreApi.register(this);
		StudentApi.register(this);
		ReportApi.register(this);
	}

	/** An endpoint anyone may call. */
	public void open(String path, Handler h) {
		open.put(path, h);
	}

	/** An endpoint for a logged-in teacher: without a session it answers "-999". */
	public void auth(String path, Handler h) {
		auth.put(path, h);
	}

	public static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", "0").put("msg", "").put("data", data);
	}

	public static JSONObject msg(String msg) throws Exception {
		return new JSONObject().put("code", "0").put("msg", msg);
	}

	public static JSONObject err(String msg) throws Exception {
		return new JSONObject().put("code", "1").put("msg", msg);
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** The rows of db[table]. */
	public List<JSONObject> rows(String table) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = db.optJSONArray(table);
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.optJSONObject(i));
		}
		return list;
	}

	/** The row of db[table] with this id, or null. */
	public JSONObject find(String table, String id) {
		for (JSONObject o : rows(table)) {
			if (o.optString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The rows of db[table] that belong to the logged-in teacher (their teacherId). */
	public List<JSONObject> mine(String table, Req r) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : rows(table)) {
			if (o.optString("teacherId").equals(r.teacher.optString("id"))) {
				list.add(o);
			}
		}
		return list;
	}

	/** The row of db[table] with this id if it belongs to the logged-in teacher, else null. */
	public JSONObject mine(String table, Req r, String id) {
		JSONObject o = find(table, id);
		return o != null && o.optString("teacherId").equals(r.teacher.optString("id")) ? o : null;
	}

	/** Removes the row of db[table] with this id; true when there was one. */
	public boolean remove(String table, String id) {
		JSONArray a = db.optJSONArray(table);
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optJSONObject(i).optString("id").equals(id)) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	/** The page pageNo (1-based) of pageSize rows. */
	public static JSONArray page(List<JSONObject> rows, Req r) {
		int size = r.p("pageSize").isEmpty() ? 10 : Integer.parseInt(r.p("pageSize"));
		int no = r.p("pageNo").isEmpty() ? 1 : Integer.parseInt(r.p("pageNo"));
		JSONArray a = new JSONArray();
		for (int i = (no - 1) * size; i < rows.size() && i < no * size; i++) {
			a.put(rows.get(i));
		}
		return a;
	}

	@Override
	public Response serve(IHTTPSession session) {
		String path = session.getUri().replaceAll("/+", "/");
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		try {
			Map<String, String> files = new HashMap<String, String>();
			if (Method.POST.equals(session.getMethod())) {
				session.parseBody(files);
			}
			if (!path.startsWith("/app/")) {
				File f = new File(store, path);
				if (!f.isFile()) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
				}
				return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new FileInputStream(f), f.length());
			}
			Map<String, String> params = new HashMap<String, String>(session.getParms());
			JSONObject answer;
			Req r;
			synchronized (db) {
				String sid = session.getCookies().read("SID");
				String teacherId = sid == null ? null : sessions.get(sid);
				r = new Req(params, files, teacherId == null ? null : find("teachers", teacherId));
				System.out.println("standin: " + path + " " + params);
				if (open.containsKey(path)) {
					answer = open.get(path).handle(r);
				} else if (!auth.containsKey(path)) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such endpoint");
				} else if (r.teacher == null) {
					answer = new JSONObject().put("code", "-999").put("msg", "请先登录");
				} else {
					answer = auth.get(path).handle(r);
				}
			}
			Response res = newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer.toString());
			if (r.setCookie != null) {
				res.addHeader("Set-Cookie", r.setCookie);
			}
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
	}

	public static void main(String[] args) throws Exception {
		Server s = new Server(Integer.parseInt(System.getProperty("port", "8080")));
		s.start(SOCKET_READ_TIMEOUT, false);
		System.out.println("standin server on http://127.0.0.1:" + s.getListeningPort());
		Thread.currentThread().join();
	}
}
