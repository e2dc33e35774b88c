package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the diagnosis hall (whether it is open, chapter lists). Data under the seed
 * key "huiyiguan"; the archive's mistakes are in ArchiveRoutes.
 */
class HuiYiGuanRoutes {

	static void register(final StandInServer s) {
		s.route("yiguan/shiFouKeYong.php", p -> {
			JSONObject h = s.data.getJSONObject("huiyiguan");
			if (!h.getBoolean("open")) {
				return StandInServer.fail("汇学馆暂未开放");
			}
			JSONObject answer = StandInServer.ok();
			// a chapter's English diagnosis gets its id
			if (p.containsKey("zhangID")) {
				answer.put("did", "zd-" + p.get("zhangID"));
			}
			return answer;
		});
		s.route("public/getChapter.php", p -> {
			// the practice hall (fromID 3) has its own chapters
			JSONObject chapters = s.data.getJSONObject("3".equals(p.get("fromID")) ? "liangongfang" : "huiyiguan").getJSONObject("chapters");
			String course = p.getOrDefault("courseID", "");
			return StandInServer.ok().put("list", chapters.has(course) ? chapters.getJSONArray(course) : new JSONArray());
		});
	}
}
