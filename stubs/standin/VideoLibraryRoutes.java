package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the video library (国子监): the teachers' books of a subject (task 54),
 * a book's chapters (55), the English reading/writing chapters (69), a chapter's videos (66), the
 * Chinese videos (328), the special subjects (341) and the video files themselves (cc/ID.mp4, which
 * the video SDK stand-in and the app's video screens play): for each video id (cc_id / ccid) anywhere
 * in the seed, the placeholder video placeholder.mp4 beside this file (1 s, 64x64, one solid colour,
 * H.264, made with ffmpeg). Data under the seed's "video_library" key; the books are the seed's
 * textbooks of the user's stage.
 */
class VideoLibraryRoutes {

	static void register(final StandInServer s) throws Exception {
		final JSONObject lib = s.data.getJSONObject("video_library");
		s.route("comm/getmingshibooks.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			return StandInServer.ok().put("data", match(s.data.getJSONArray("books"), "xueduan",
					user == null ? null : user.optString("xueduan"), "courseID", p.get("courseID")));
		});
		s.route("mingshi/getchapters.php", p -> StandInServer.ok()
				.put("data", lib.getJSONObject("chapters").optJSONArray(p.getOrDefault("bookID", ""))));
		s.route("mingshi/getchaptersen.php", p -> StandInServer.ok()
				.put("data", lib.getJSONObject("en_chapters").optJSONArray(p.getOrDefault("type", ""))));
		s.route("mingshi/videolist.php", p -> {
			// the chapter's videos of the kind asked for: type 3 teachers', 1 knowledge points
			// (English: typeEN 1 words ... 6 lectures)
			JSONArray list = new JSONArray();
			JSONArray all = lib.getJSONArray("videos");
			for (int i = 0; i < all.length(); i++) {
				JSONObject v = all.getJSONObject(i);
				if (v.getString("chapter").equals(p.get("chaptersID")) && v.getString("type").equals(p.get("type"))
						&& v.getString("typeEN").equals(p.getOrDefault("typeEN", ""))) {
					list.put(v);
				}
			}
			return StandInServer.ok().put("data", list);
		});
		s.route("comm/getMingShiVideo_cn.php", p -> StandInServer.ok()
				.put("data", match(lib.getJSONArray("yuwen"), "xueduan", p.get("xueduan"), null, null)));
		s.route("comm/getspecialvideolist.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			return StandInServer.ok().put("data", match(lib.getJSONArray("special"), "xueduan",
					user == null ? null : user.optString("xueduan"), "courseID", p.get("courseID")));
		});
		// the video files of every video id in the seed (the library's, the tower's, the reports', ...)
		files(s, s.data, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/standin/placeholder.mp4")));
	}

	private static void files(StandInServer s, Object node, byte[] mp4) throws Exception {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			for (String key : o.keySet()) {
				if (("cc_id".equals(key) || "ccid".equals(key)) && !o.optString(key).isEmpty()) {
					s.route("cc/" + o.optString(key) + ".mp4", p -> mp4);
				}
				files(s, o.get(key), mp4);
			}
		} else if (node instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) node).length(); i++) {
				files(s, ((JSONArray) node).get(i), mp4);
			}
		}
	}

	/** The items whose key1 (and key2, when given) have these values. */
	static JSONArray match(JSONArray all, String key1, String value1, String key2, String value2) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.getString(key1).equals(value1) && (key2 == null || o.getString(key2).equals(value2))) {
				list.put(o);
			}
		}
		return list;
	}
}
