package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on loopback that
 * answers the addresses the app calls, in the JSON shape that DataService reads, from the seed
 * data in seed.json beside this file and the state it keeps in memory. The app is pointed at it by
 * the system property app.server (see DataService.address). Routes are grouped by area; each
 * group registers its paths (the app's path without its host and the /app_dev01/v2 prefix).
 * The seed writes the addresses that it hands out on this server as {server}/path; its "pages"
 * hold each page's short text (a question, an explanation) by path.
 * The user-role and purchase answers are those of an unpaid trial account.
 */
public class StandInServer {

	/** One address: gets the request's form parameters, returns the JSON answer. */
	public interface Route {
		Object handle(Map<String, String> params) throws Exception;
	}

	/** Concurrent: a route may add the address of a page it made (a report) while others are served. */
	private final Map<String, Route> routes = new java.util.concurrent.ConcurrentHashMap<String, Route>();
	private final HttpServer http;
	/** Seed data, changed in memory as the app sends data (users registered, answers, ...). */
	public final JSONObject data;

	public StandInServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// the seed's addresses ({server}/path) on this server's url; each of its pages: its text as HTML
		data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/standin/seed.json")), "UTF-8")
				.replace("{server}", url()));
		JSONObject pages = data.getJSONObject("pages");
		for (String path : pages.keySet()) {
			route(path, p -> "<html><body><p>" + pages.getString(path) + "</p></body></html>");
		}
		AccountRoutes.register(this);
		LibraryRoutes.register(this);
		VideoLibraryRoutes.register(this);
		RegisterRoutes.register(this);
		MainScreenRoutes.register(this);
		HuiYiGuanRoutes.register(this);
		ReportsRoutes.register(this);
		ExamsRoutes.register(this);
		ArchiveRoutes.register(this);
		PracticeRoutes.register(this);
		TowerRoutes.register(this);
		ArenaRoutes.register(this);
		SettingsRoutes.register(this);
		RankingRoutes.register(this);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
	}

	/** Starts a server on a free loopback port. */
	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer(0);
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The seed user with this user_id, or null. */
	public JSONObject user(String userId) throws Exception {
		return user("user_id", userId);
	}

	/** The user whose field (username, stu_phone, ...) has this value, or null. */
	public JSONObject user(String field, String value) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).optString(field).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "1");
	}

	public static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("success", "0").put("message", message);
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/app_dev01/v2/", "").replaceFirst("^/", "");
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			byte[] raw = ex.getRequestBody().readAllBytes();
			String form = new String(raw, "UTF-8");
			String sent = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (sent.startsWith("multipart/form-data")) {
				multipart(new String(raw, "ISO-8859-1"), sent.replaceFirst(".*boundary=", ""), params);
			} else if (form.startsWith("{")) {
				// a JSON body (HttpQuery): its keys as the parameters
				JSONObject json = new JSONObject(form);
				for (String key : json.keySet()) {
					params.put(key, String.valueOf(json.get(key)));
				}
			} else {
				parse(form, params);
			}
			Route route = routes.get(path);
			int status = 200;
			String body;
			byte[] file = null;	// a route's answer that is a file's bytes
			if (route == null) {
				status = 404;
				body = fail("no such address: " + path).toString();
			} else {
				Object answer;
				synchronized (this) {
					answer = route.handle(params);
				}
				body = String.valueOf(answer);
				file = answer instanceof byte[] ? (byte[]) answer : null;
			}
			byte[] bytes = file != null ? file : body.getBytes("UTF-8");
			// a page (an answer that is HTML text) goes out as text/html
			String type = file != null ? (path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream")
					: body.startsWith("<") ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8";
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String form, Map<String, String> into) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/**
	 * A multipart/form-data body (read one char a byte): its text parts as form parameters; a file
	 * part's value is its bytes in base64, the files sent under one name joined by ",".
	 */
	private static void multipart(String body, String boundary, Map<String, String> into) throws Exception {
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			byte[] content = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
			boolean file = part.substring(0, head).contains(" filename=");
			String value = file ? java.util.Base64.getEncoder().encodeToString(content) : new String(content, "UTF-8");
			into.merge(name.group(1), value, (a, b) -> file ? a + "," + b : b);
		}
	}
}
