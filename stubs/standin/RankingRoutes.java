package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in addresses for the ranking (FengShenBang, task 84) and the exam papers (ZhuangYuanLou,
 * tasks 88 and 89). The ranking orders the users by the points that they earned on the board
 * asked for; schools and papers come from the seed key "zhuangyuanlou", and so do the pages of a
 * paper and of its answer key.
 */
class RankingRoutes {

	/** Rows a ranking page holds; the ranking shows the first 100. */
	private static final int PAGE = 10;
	private static final int SHOWN = 100;
	/** Papers a page holds when the app sends no "num". */
	private static final int PAPERS = 5;

	static void register(final StandInServer s) {
		s.route("fengshenbang/fengshenbangnew3.php", p -> {
			String type = p.getOrDefault("type", "2");
			int page = Integer.parseInt(p.getOrDefault("page", "1"));
			JSONArray users = s.data.getJSONArray("users");
			List<JSONObject> ranked = new ArrayList<JSONObject>();
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				ranked.add(new JSONObject().put("user_id", u.getString("user_id"))
						.put("name", u.optString("nick", u.getString("username"))).put("points", points(s, u, type)));
			}
			// most points first; equal points keep the users' order
			ranked.sort((a, b) -> Integer.compare(b.optInt("points"), a.optInt("points")));
			JSONObject answer = StandInServer.ok().put("myLevel", "0").put("mypaiming", "0");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < ranked.size() && i < SHOWN; i++) {
				JSONObject r = ranked.get(i);
				if (r.getString("user_id").equals(p.get("userID"))) {
					answer.put("myLevel", String.valueOf(r.getInt("points"))).put("mypaiming", String.valueOf(i + 1));
				}
				if (i >= (page - 1) * PAGE && i < page * PAGE) {
					rows.put(new JSONObject().put("paiming", String.valueOf(i + 1)).put("name", r.getString("name"))
							.put("dengji", String.valueOf(r.getInt("points"))));
				}
			}
			return answer.put("paiMingItemArrayList", rows);
		});
		s.route("zhuangyuanlou/schoollist.php", p -> zyl(s).getJSONArray("schools"));
		s.route("zhuangyuanlou/shijuanlist.php", p -> {
			// one page of the subject's papers of a school (school 0: all schools)
			String course = p.getOrDefault("course", "");
			String school = p.getOrDefault("school_id", "0");
			int page = Integer.parseInt(p.getOrDefault("page", "1"));
			String num = p.getOrDefault("num", "");
			int size = num.isEmpty() ? PAPERS : Integer.parseInt(num);
			JSONArray found = VideoLibraryRoutes.match(zyl(s).getJSONArray("papers"), "course", course,
					"0".equals(school) ? null : "school_id", school);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i >= 0 && i < found.length() && i < page * size; i++) {
				list.put(found.get(i));
			}
			return StandInServer.ok().put("num", found.length()).put("pagecount", (found.length() + size - 1) / size)
					.put("list", list);
		});
		// a paper (shijuan) and its answer key (daan), by the paper's id
		for (String part : new String[] { "shijuan", "daan" }) {
			s.route("zhuangyuanlou/" + part + ".html", p -> paper(s, part, p.getOrDefault("id", "")));
		}
	}

	/** A paper or its answer key as a page, from the seed's paper: its name, school and kind. */
	private static String paper(StandInServer s, String part, String id) throws Exception {
		JSONObject paper = ExamsRoutes.find(zyl(s).getJSONArray("papers"), id, "id");
		if (paper == null || paper.getString("daan".equals(part) ? "answer_pdf_src" : "exam_pdf_src").isEmpty()) {
			return "<html><body>没有这套试卷</body></html>";
		}
		JSONObject school = ExamsRoutes.find(zyl(s).getJSONArray("schools"), paper.getString("school_id"), "sid");
		return "<html><body><h3>" + paper.getString("name") + ("daan".equals(part) ? " 答案" : "") + "</h3><p>"
				+ (school == null ? "" : school.getString("sname")) + " " + paper.getString("type") + "</p></body></html>";
	}

	/**
	 * The points a user earned on a board: 1 fendoubi, 2 level, 3 PKs started (created, joined or
	 * random), 4 visits to the exam papers, 5 right answers.
	 */
	private static int points(StandInServer s, JSONObject user, String type) throws Exception {
		String id = user.getString("user_id");
		switch (type) {
		case "1":
			return user.optInt("fendoubi");
		case "3":
			return records(s.data.getJSONArray("xingwei"), "userID", id, "xname", "17", "18", "19");
		case "4":
			return records(s.data.getJSONArray("xingwei"), "userID", id, "xname", "22");
		case "5":
			return records(s.data.getJSONArray("answers"), "user_id", id, "result", "1");
		default:
			return user.optInt("level");
		}
	}

	/** How many records belong to the user and have one of these values under key. */
	static int records(JSONArray records, String userKey, String userId, String key, String... values)
			throws Exception {
		int n = 0;
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			if (r.optString(userKey).equals(userId) && java.util.Arrays.asList(values).contains(r.optString(key))) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject zyl(StandInServer s) throws Exception {
		return s.data.getJSONObject("zhuangyuanlou");
	}
}
