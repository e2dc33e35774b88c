package standin;

import org.json.JSONObject;

/**
 * Stand-in addresses for the homework questions of a scanned code (智能教辅).
 */
class LibraryRoutes {

	static void register(final StandInServer s) {
		s.route("api/book/catalog_detail", p -> {
			JSONObject znjf = s.data.getJSONObject("library").getJSONObject("znjf");
			String cid = p.getOrDefault("cid", "");
			if (!znjf.has(cid)) {
				return StandInServer.fail("没有这个目录");
			}
			return new JSONObject(znjf.getJSONObject(cid).toString()).put("success", "1");
		});
	}
}
