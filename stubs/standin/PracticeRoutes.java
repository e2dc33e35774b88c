package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the practice hall (LianGongFang): a section's questions at the chosen
 * difficulty, the three uploads that end a challenge, and the explanation videos of a knowledge
 * point. Data under the seed key "liangongfang"; what the app sends is kept in its "records", and
 * the answers of its result lists also in the archive's (ArchiveRoutes.answers).
 * The hall's chapter list is public/getChapter.php (HuiYiGuanRoutes, by fromID).
 */
class PracticeRoutes {

	static void register(final StandInServer s) {
		// tasks 94 (maths, science, Chinese) and 95 (English)
		StandInServer.Route questions = p -> {
			JSONArray all = lgf(s).getJSONObject("questions").optJSONArray(p.getOrDefault("catalogID", ""));
			return StandInServer.ok().put("list", all == null ? new JSONArray()
					: VideoLibraryRoutes.match(all, "defficulty_level", p.get("difficulty_level"), null, null));
		};
		s.route("liangongfang/startexam1.php", questions);
		s.route("liangongfang/startexamen.php", questions);
		// tasks 220/222: the challenge's questions; 221/223: its totals; 224/322: each answer
		for (String path : new String[] { "liangongfang/english_endExam.php", "liangongfang/lk_endExam.php",
				"liangongfang/english_insert_records.php", "liangongfang/lk_insert_records.php",
				"liangongfang/lk_send_exercise_result_list.php", "comm/sendExerciseResultlist.php" }) {
			s.route(path, p -> {
				JSONObject record = new JSONObject(p).put("path", path);
				if (p.containsKey("list")) {
					record.put("list", new JSONArray(p.get("list")));
				}
				lgf(s).getJSONArray("records").put(record);
				if (path.toLowerCase().contains("result")) {
					ArchiveRoutes.answers(s, p, "2", lgf(s).getJSONObject("questions"));
				}
				return StandInServer.ok();
			});
		}
		// tasks 225/226: the videos of the knowledge points in kids (comma separated)
		s.route("lianggongfang/zhishidianxiangjie_getkidvideos.php", p -> {
			JSONObject videos = lgf(s).getJSONObject("videos");
			JSONArray list = new JSONArray();
			for (String kid : p.getOrDefault("kids", "").split(",")) {
				JSONArray v = videos.optJSONArray(kid.trim());
				for (int i = 0; v != null && i < v.length(); i++) {
					list.put(v.get(i));
				}
			}
			return StandInServer.ok().put("data", list);
		});
	}

	static JSONObject lgf(StandInServer s) throws Exception {
		return s.data.getJSONObject("liangongfang");
	}
}
