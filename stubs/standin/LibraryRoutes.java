package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the homework of a scanned code (智能教辅): the catalog's questions (the
 * scanned address itself), the submitted objective answers and the add-to-mistakes-book of a
 * subjective question. Seed data under "library"."znjf" by catalog id; what the app sends is kept
 * in "library"."answers" and "library"."cuoti".
 */
class LibraryRoutes {

	static void register(final StandInServer s) {
		s.route("api/book/catalog_detail", p -> {
			JSONObject catalog = catalog(s, p.get("cid"));
			if (catalog == null) {
				return StandInServer.fail("没有这个目录");
			}
			return new JSONObject(catalog.toString()).put("success", "1");
		});
		// WisdomActivity.submit: cid, userID, usetime, ansnum, type, dtype, list of {qid, last_answer, last_true, ...}
		s.route("znjf/sendAnswer.php", p -> {
			JSONObject catalog = catalog(s, p.get("cid"));
			JSONArray list = new JSONArray(p.getOrDefault("list", "[]"));
			if (catalog == null || s.user(p.getOrDefault("userID", "")) == null || list.length() == 0) {
				return StandInServer.fail("提交失败");
			}
			int right = 0;
			for (int i = 0; i < list.length(); i++) {
				if (ExamsRoutes.find(catalog, list.getJSONObject(i).optString("qid"), "TMid") == null) {
					return StandInServer.fail("没有这道题");
				}
				if ("1".equals(list.getJSONObject(i).optString("last_true"))) {
					right++;
				}
			}
			library(s, "answers").put(new JSONObject(p).put("list", list));
			return StandInServer.ok().put("right", right).put("total", list.length());
		});
		// LiTiFragment's add to the mistakes book (Const.html + Const.htmlend): cid, userID, qid, courseid, gradeFlag
		s.route("znjf/addCuoTiBook.php", p -> {
			JSONObject catalog = catalog(s, p.get("cid"));
			String qid = p.getOrDefault("qid", "");
			if (catalog == null || s.user(p.getOrDefault("userID", "")) == null || ExamsRoutes.find(catalog, qid, "TMid") == null) {
				return StandInServer.fail("操作失败");
			}
			JSONArray book = library(s, "cuoti");
			if (RankingRoutes.records(book, "userID", p.get("userID"), "qid", qid) == 0) {
				book.put(new JSONObject(p));
			}
			return StandInServer.ok();
		});
	}

	private static JSONObject catalog(StandInServer s, String cid) throws Exception {
		return s.data.getJSONObject("library").getJSONObject("znjf").optJSONObject(cid == null ? "" : cid);
	}

	private static JSONArray library(StandInServer s, String key) throws Exception {
		JSONObject library = s.data.getJSONObject("library");
		if (!library.has(key)) {
			library.put(key, new JSONArray());
		}
		return library.getJSONArray(key);
	}
}
