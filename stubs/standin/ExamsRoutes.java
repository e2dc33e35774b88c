package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in addresses for the diagnosis hall's exams: maths by knowledge point (startexam1) and by
 * exam point (startexam2), the English language-knowledge diagnosis (a group of questions, then
 * one question at a time, then listening) and the Chinese exam (all questions at once, writing
 * answers self-scored), their reports, and one question with its answer (getq). Questions are
 * under the seed key "exams"; each exam's answers are kept in exams.sessions under its id (did).
 * Whether an answer is right is computed here from the seed's answer; a writing answer counts with
 * the score the student gave it (at most the question's score). A reading question's sub-questions
 * (its englishSubList, sent by their id) are scored so, each as a question of its own.
 */
class ExamsRoutes {

	static void register(final StandInServer s) throws Exception {
		// the report pages of the seed's past exams (the archive's diagnoses), made as a new report's
		for (String did : exams(s).getJSONObject("sessions").keySet()) {
			s.route("report/" + did + ".html", p -> page(s, did));
		}
		s.route("yiguan/startexam1.php", p -> nextMaths(s, p, p.get("jieid")));
		s.route("yiguan/startexam2.php", p -> nextMaths(s, p, p.get("kaodianID")));
		s.route("yiguan/setstuchapters.php", p -> {
			exams(s).getJSONArray("sent").put(new JSONObject(p));
			return StandInServer.ok();
		});
		s.route("yiguan/getreport1.php", p -> report(s, p.get("did")));
		s.route("yiguan/getreport2.php", p -> report(s, p.get("did")));
		s.route("yiguan/yuYanZhiShiZhenDuan.php", p -> english(s, p));
		s.route("english/sendZhenduanDetail.php", p -> {
			JSONObject session = session(s, p.get("zhenduanid"));
			if (session == null) {
				return StandInServer.fail("没有这次诊断");
			}
			JSONArray list = new JSONArray(p.get("list"));
			for (int i = 0; i < list.length(); i++) {
				answer(s, session, list.getJSONObject(i).optString("exerciseId"), list.getJSONObject(i).optString("answer"), null);
			}
			return StandInServer.ok();
		});
		s.route("english/getPart1Report.php", p -> report(s, p.get("did")));
		s.route("yuwen/startexam.php", p -> {
			JSONObject yuwen = exams(s).getJSONObject("yuwen");
			String section = p.getOrDefault("mulu2", "");
			if (!yuwen.has(section)) {
				return StandInServer.fail("这一节还没有题目").put("list", new JSONArray());
			}
			return StandInServer.ok().put("list", yuwen.getJSONArray(section));
		});
		s.route("yuwen/sendResultForReport.php", p -> {
			JSONObject session = newSession(s, "yw", p);
			JSONArray results = new JSONArray(p.get("results"));
			for (int i = 0; i < results.length(); i++) {
				JSONObject r = results.getJSONObject(i);
				answer(s, session, r.optString("exerciseId"), r.optString("answer"), r.optString("score2"));
			}
			return report(s, session.getString("did"));
		});
		s.route("yiguan/setlasttrue3.php", p -> {
			exams(s).getJSONArray("sent").put(new JSONObject(p));
			return StandInServer.ok();
		});
		s.route("comm/getq.php", p -> {
			JSONObject q = question(exams(s), p.getOrDefault("qid", ""));
			if (q == null) {
				return StandInServer.fail("没有这道题").put("list", new JSONArray());
			}
			return StandInServer.ok().put("list", new JSONArray().put(q));
		});
	}

	static JSONObject exams(StandInServer s) throws Exception {
		return s.data.getJSONObject("exams");
	}

	/** The exam with this id (did), or null. */
	static JSONObject session(StandInServer s, String did) throws Exception {
		JSONObject sessions = exams(s).getJSONObject("sessions");
		return did != null && sessions.has(did) ? sessions.getJSONObject(did) : null;
	}

	/** A new exam of the sender; what it sent is kept ("sent") for the archive's diagnosis. */
	private static JSONObject newSession(StandInServer s, String prefix, Map<String, String> p) throws Exception {
		JSONObject sessions = exams(s).getJSONObject("sessions");
		// numbered on from the sessions, past the ids that sessions and the archive's diagnoses hold
		int n = sessions.length();
		String did;
		do {
			did = prefix + ++n;
		} while (sessions.has(did) || String.valueOf(s.data.opt("diagnoses")).contains("\"id\":\"" + did + "\""));
		JSONObject session = new JSONObject().put("did", did).put("userID", p.get("userID")).put("answers", new JSONObject())
				.put("sent", new JSONObject(p));
		sessions.put(did, session);
		return session;
	}

	/**
	 * Records one answer: points are the question's score when the answer is the seed's answer
	 * (a writing answer: the self-given score, at most the question's score), else 0. The first
	 * answer to a question in an exam goes to the archive too (right with full points).
	 */
	private static void answer(StandInServer s, JSONObject session, String qid, String answer, String selfScore)
			throws Exception {
		JSONObject q = question(exams(s), qid);
		if (q == null) {
			return;
		}
		int full = Integer.parseInt(q.optString("score", "1"));
		int got;
		if ("2".equals(q.optString("fenlei"))) {
			got = Math.min(full, selfScore == null || selfScore.isEmpty() ? 0 : Integer.parseInt(selfScore));
		} else {
			got = q.getString("answer").equalsIgnoreCase(answer == null ? "" : answer.trim()) ? full : 0;
		}
		if (!session.getJSONObject("answers").has(qid)) {
			ArchiveRoutes.answer(s, session.optString("userID"), "3", q, null, q.optString("kids", null), got == full, answer);
		}
		session.getJSONObject("answers").put(qid, new JSONObject().put("answer", answer).put("got", got).put("full", full));
	}

	/** The next maths question of this section that the exam has not had, or success "2" when none is left. */
	private static JSONObject nextMaths(StandInServer s, Map<String, String> p, String section) throws Exception {
		JSONObject math = exams(s).getJSONObject("math");
		if (section == null || !math.has(section)) {
			return StandInServer.fail("这一节还没有题目");
		}
		String examCode = p.getOrDefault("examCode", "");
		JSONObject session;
		if (examCode.isEmpty()) {
			session = newSession(s, "d", p);
			examCode = session.getString("did") + "," + section;
		} else {
			session = session(s, examCode.split(",")[0]);
			if (session == null) {
				return new JSONObject().put("success", "3").put("message", "没有这次诊断");
			}
		}
		String lastQid = p.getOrDefault("lastQid", "");
		String df = "2";
		if (!lastQid.isEmpty()) {
			answer(s, session, lastQid, p.get("last_answer"), null);
			JSONObject last = session.getJSONObject("answers").optJSONObject(lastQid);
			// the next question is harder after a right answer, easier after a wrong one
			df = last != null && last.getInt("got") > 0 ? "3" : "1";
		}
		JSONObject next = unanswered(session, math.getJSONArray(section));
		if (next == null) {
			return new JSONObject().put("success", "2").put("examCode", examCode);
		}
		JSONObject answer = new JSONObject(next.toString()).put("success", "1").put("examCode", examCode)
				.put("lastQid", next.getString("exerciseId")).put("nextDf", df);
		return answer;
	}

	/** English: type 1 starts the diagnosis and gives the group; 2 and 3 record the last answers and give the next question. */
	private static JSONObject english(StandInServer s, Map<String, String> p) throws Exception {
		String zhang = p.getOrDefault("zhangID", "");
		JSONObject english = exams(s).getJSONObject("english");
		if (!english.has(zhang)) {
			return StandInServer.fail("这一章还没有题目");
		}
		JSONObject bank = english.getJSONObject(zhang);
		String did = p.containsKey("zhenduanid") ? p.get("zhenduanid") : "zd-" + zhang;
		String type = p.getOrDefault("type", "1");
		if ("1".equals(type)) {
			JSONObject session = new JSONObject().put("did", did).put("userID", p.get("userID")).put("answers", new JSONObject())
					.put("sent", new JSONObject(p));
			exams(s).getJSONObject("sessions").put(did, session);
			return StandInServer.ok().put("list", bank.getJSONArray("group"));
		}
		JSONObject session = session(s, did);
		if (session == null) {
			return new JSONObject().put("success", "3").put("message", "没有这次诊断");
		}
		JSONArray questions;
		if ("2".equals(type)) {
			if (!p.getOrDefault("lastQid", "").isEmpty()) {
				answer(s, session, p.get("lastQid"), p.get("last_answer"), null);
			}
			questions = bank.getJSONArray("adaptive");
		} else {
			JSONArray list = new JSONArray(p.getOrDefault("list", "[]"));
			for (int i = 0; i < list.length(); i++) {
				answer(s, session, list.getJSONObject(i).optString("exerciseId"), list.getJSONObject(i).optString("answer"), null);
			}
			questions = bank.getJSONArray("listening");
		}
		JSONObject next = unanswered(session, questions);
		if (next == null) {
			return new JSONObject().put("success", "2");
		}
		return StandInServer.ok().put("list", new JSONArray().put(next));
	}

	private static JSONObject unanswered(JSONObject session, JSONArray questions) throws Exception {
		for (int i = 0; i < questions.length(); i++) {
			if (!session.getJSONObject("answers").has(questions.getJSONObject(i).getString("exerciseId"))) {
				return questions.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The report of an exam from its recorded answers: the score in percent of the full marks and
	 * the level ("1" from 80 %, "2" from 60 %, else "3"); the report page is addressed on this server.
	 * The first report of an exam goes to the archive's diagnoses.
	 */
	private static JSONObject report(StandInServer s, String did) throws Exception {
		JSONObject session = session(s, did);
		if (session == null || session.getJSONObject("answers").length() == 0) {
			return StandInServer.fail("还没有答题记录");
		}
		int got = 0;
		int full = 0;
		java.util.Set<String> kids = new java.util.LinkedHashSet<String>();
		String course = "";
		JSONObject answers = session.getJSONObject("answers");
		for (Iterator<String> it = answers.keys(); it.hasNext();) {
			String qid = it.next();
			JSONObject a = answers.getJSONObject(qid);
			got += a.getInt("got");
			full += a.getInt("full");
			JSONObject q = question(exams(s), qid);
			kids.add(q.optString("knowledge_id", q.optString("kids")));
			course = q.optString("course_id");
		}
		String level = level(got, full);
		String page = s.url() + "/report/" + did;
		// the report page (and its JS variant) of this exam, made from its answers when asked for
		s.route("report/" + did + ".html", p -> page(s, did));
		s.route("report/" + did + "JS.html", p -> page(s, did));
		String query = "?score=" + got + "&full=" + full;
		if (!session.optBoolean("archived")) {
			session.put("archived", true);
			JSONObject sent = session.optJSONObject("sent") == null ? new JSONObject() : session.getJSONObject("sent");
			String zhang = sent.optString("zhangid", sent.optString("zhangID"));
			String jie = sent.optString("jieid", sent.optString("mulu2"));
			Object chapters = s.data.getJSONObject("huiyiguan").get("chapters");
			JSONObject c = find(chapters, zhang, "value"), j = find(chapters, jie, "value");
			String book = sent.optString("bookID2", sent.optString("bookID"));
			JSONObject b = find(s.data.getJSONArray("books"), book, "bookID");
			ArchiveRoutes.record(s, "diagnoses", session.optString("userID"), new JSONObject().put("id", did)
					.put("courseid", course).put("bookid", book).put("bookname", b == null ? "" : b.getString("bookName")).put("zhangid", zhang)
					.put("charptername", c == null ? "" : c.optString("title")).put("jieid", jie)
					.put("sectionname", j == null ? "" : j.optString("title")).put("kids", String.join(",", kids))
					.put("type", sent.has("kaodianID") ? "2" : "1").put("type2", "3").put("url", page + ".html" + query)
					.put("url_zhshi", "").put("url_yingyong", "").put("zhiliao", "0"));
		}
		return StandInServer.ok().put("state", "1").put("did", did).put("level", level)
				.put("htmlurl", page + ".html" + query).put("htmlurl_js", page + "JS.html" + query);
	}

	/** The level of a score: "1" from 80 % of the full marks, "2" from 60 %, else "3". */
	private static String level(int got, int full) {
		int percent = got * 100 / full;
		return percent >= 80 ? "1" : percent >= 60 ? "2" : "3";
	}

	/** The report page of an exam: its score, full marks, level and each question right or wrong. */
	private static String page(StandInServer s, String did) throws Exception {
		JSONObject answers = session(s, did).getJSONObject("answers");
		int got = 0;
		int full = 0;
		StringBuilder rows = new StringBuilder();
		for (Iterator<String> it = answers.keys(); it.hasNext();) {
			String qid = it.next();
			JSONObject a = answers.getJSONObject(qid);
			got += a.getInt("got");
			full += a.getInt("full");
			rows.append("<li>").append(qid).append("：").append(a.getInt("got") == a.getInt("full") ? "对" : "错").append("，")
					.append(a.getInt("got")).append(" / ").append(a.getInt("full")).append(" 分</li>");
		}
		return "<html><body><p>诊断 " + did + "：得分 " + got + " / " + full + "，等级 " + level(got, full) + "</p><ul>" + rows
				+ "</ul></body></html>";
	}

	/** The question with this exerciseId anywhere in the exams' question banks, or a sub-question with this id. */
	static JSONObject question(Object node, String qid) throws Exception {
		JSONObject q = find(node, qid, "exerciseId");
		return q != null ? q : find(node, qid, "id");
	}

	/**
	 * The first object in node (a question bank, a chapters tree) whose field has this value, or null;
	 * the exams' sessions and what was sent are left out.
	 */
	static JSONObject find(Object node, String qid, String field) throws Exception {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			if (qid.equals(o.optString(field, null))) {
				return o;
			}
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				if (!"sessions".equals(key) && !"sent".equals(key)) {
					JSONObject q = find(o.get(key), qid, field);
					if (q != null) {
						return q;
					}
				}
			}
		} else if (node instanceof JSONArray) {
			JSONArray a = (JSONArray) node;
			for (int i = 0; i < a.length(); i++) {
				JSONObject q = find(a.get(i), qid, field);
				if (q != null) {
					return q;
				}
			}
		}
		return null;
	}
}
