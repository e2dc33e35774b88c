package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the diagnosis hall (whether it is open, chapter lists) and the archive's
 * mistakes (one subject's summary, its mistakes one per page). Data under the seed key "huiyiguan".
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
		s.route("dangan/cuotiSubject.php", p -> {
			JSONObject cuoti = cuoti(s, p.get("course"));
			if (cuoti == null) {
				return StandInServer.fail("没有这个科目");
			}
			JSONObject answer = new JSONObject(cuoti.toString()).put("success", "1");
			answer.remove("list");
			return answer.put("ctList", String.valueOf(cuoti.getJSONArray("list").length()));
		});
		s.route("dangan/cuotiInfo.php", p -> {
			JSONObject cuoti = cuoti(s, p.get("course"));
			int page = Integer.parseInt(p.getOrDefault("pageNum", "1"));
			if (cuoti == null || page < 1 || page > cuoti.getJSONArray("list").length()) {
				return StandInServer.fail("没有错题了");
			}
			JSONArray list = cuoti.getJSONArray("list");
			return new JSONObject(list.getJSONObject(page - 1).toString()).put("success", "1")
					.put("pageNum", String.valueOf(page)).put("cuotiCount", String.valueOf(list.length()));
		});
	}

	private static JSONObject cuoti(StandInServer s, String course) throws Exception {
		JSONObject all = s.data.getJSONObject("huiyiguan").getJSONObject("cuoti");
		return course != null && all.has(course) ? all.getJSONObject(course) : null;
	}
}
