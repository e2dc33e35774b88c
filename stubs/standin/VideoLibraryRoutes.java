package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the video library (国子监): the teachers' books of a subject (task 54),
 * a book's chapters (55), the English reading/writing chapters (69), a chapter's videos (66), the
 * Chinese videos (328), the special subjects (341) and the video files themselves (cc/ID.mp4, which
 * the video SDK stand-in plays). Data under the seed's "video_library" key; the books are the
 * seed's textbooks of the user's stage.
 */
class VideoLibraryRoutes {

	/** A tiny MP4 file: just its ftyp box. */
	private static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0, 'i', 's', 'o', 'm'};

	static void register(final StandInServer s) throws Exception {
		final JSONObject lib = s.data.getJSONObject("video_library");
		s.route("comm/getmingshibooks.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			JSONArray books = new JSONArray();
			JSONArray all = s.data.getJSONArray("books");
			for (int i = 0; user != null && i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				if (b.getString("xueduan").equals(user.optString("xueduan")) && b.getString("courseID").equals(p.get("courseID"))) {
					books.put(b);
				}
			}
			return StandInServer.ok().put("data", books);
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
		// the video files of the library's videos
		JSONArray videos = lib.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			file(s, videos.getJSONObject(i).getString("cc_id"));
			JSONArray subs = videos.getJSONObject(i).optJSONArray("englishsublist");
			for (int j = 0; subs != null && j < subs.length(); j++) {
				file(s, subs.getJSONObject(j).getString("cc_id"));
			}
		}
		for (int i = 0; i < lib.getJSONArray("yuwen").length(); i++) {
			file(s, lib.getJSONArray("yuwen").getJSONObject(i).getString("cc_id"));
		}
		JSONArray special = lib.getJSONArray("special");
		for (int i = 0; i < special.length(); i++) {
			JSONArray subs = special.getJSONObject(i).getJSONArray("subjectVideo");
			for (int j = 0; j < subs.length(); j++) {
				file(s, subs.getJSONObject(j).getString("ccid"));
			}
		}
	}

	private static void file(StandInServer s, String ccId) {
		if (!ccId.isEmpty()) {
			s.route("cc/" + ccId + ".mp4", p -> MP4);
		}
	}

	/** The items whose key1 (and key2, when given) have these values. */
	private static JSONArray match(JSONArray all, String key1, String value1, String key2, String value2) throws Exception {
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
