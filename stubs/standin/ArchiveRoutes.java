package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in addresses for the archive (DangAnGuan): totals, diagnosis and treatment lists, the
 * mistakes book and the task reports. Everything is computed from three top-level arrays of the
 * shared data, which the halls' submit routes append to:
 * <ul>
 * <li>"answers": one per answered question: user_id, course, kname, result ("1" right, "0"
 * wrong), source (the hall's type as the app sends it: "1" PK arena, "2" practice hall, "3"
 * diagnosis hall, "4" task tower), created; a wrong one
 * also carries the question for its explanation (cuoti_id, question_type, html, aswer_html,
 * topic_text, stu_answer, img_html, fenlei, and for a question with sub-questions yuWenCuotiInfoslist).</li>
 * <li>"diagnoses": one per diagnosis report, in UpGradeDto's fields plus user_id and zhiliao
 * ("1" once treated).</li>
 * <li>"task_reports": one per finished task, in UpGradeDto's fields plus user_id, courseid and
 * htmlurl.</li>
 * </ul>
 * The halls' routes add to them with record and answer below.
 */
class ArchiveRoutes {

	private static final String[] NAMES = {"", "英语", "数学", "物理", "化学", "生物", "科学", "语文"};

	static void register(final StandInServer s) {
		s.route("user/userpower.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null) {
				return StandInServer.fail("用户不存在");
			}
			// an unpaid trial account has no paid power unless its data lists it
			JSONArray paid = user.optJSONArray("powers");
			return StandInServer.ok().put("state", paid != null && paid.toString().contains("\"" + p.get("power") + "\"") ? "1" : "0");
		});
		s.route("dangan/infolist_new.php", p -> totals(s, p.get("userID")));
		s.route("dangan/zhiliaolist.php", p -> {
			List<JSONObject> treated = new ArrayList<JSONObject>();
			for (JSONObject d : of(s, "diagnoses", p.get("userID"), "courseid", p.get("courseID"))) {
				if ("1".equals(d.optString("zhiliao"))) {
					treated.add(d);
				}
			}
			return page(treated, p.get("page"), "6");
		});
		s.route("dangan/zhenduanReport.php", p -> page(of(s, "diagnoses", p.get("userID"), "courseid", p.get("courseID")), p.get("page"), "6"));
		s.route("dangan/getTaskReportList.php", p -> page(of(s, "task_reports", p.get("userID"), "courseid", p.get("courseID")), p.get("page"), p.getOrDefault("limit", "6")));
		s.route("dangan/getTaskReportUrl.php", p -> {
			for (JSONObject r : of(s, "task_reports", p.get("userID"), null, null)) {
				if (r.optString("businessId").equals(p.get("businessId"))) {
					return StandInServer.ok().put("htmlurl", r.getString("htmlurl"));
				}
			}
			return StandInServer.fail("没有这份报告");
		});
		s.route("dangan/taskShowSubject.php", p -> subjects(of(s, "task_reports", p.get("student_id"), null, null), "courseid"));
		s.route("dangan/showSubject.php", p -> subjects(wrong(of(s, "answers", p.get("student_id"), null, null)), "course"));
		s.route("dangan/danganguan.php", p -> {
			// mistakes per knowledge point of the halls named by type (e.g. "3,4")
			List<JSONObject> wrong = new ArrayList<JSONObject>();
			String types = "," + p.getOrDefault("type", "") + ",";
			for (JSONObject a : wrong(of(s, "answers", p.get("userID"), "course", p.get("course")))) {
				if (!a.has("source") || types.contains("," + a.getString("source") + ",")) {
					wrong.add(a);
				}
			}
			return StandInServer.ok().put("list", knowledge(wrong, p.get("course")));
		});
		s.route("dangan/cuotiben.php", p -> {
			List<JSONObject> answers = of(s, "answers", p.get("userID"), "course", p.get("course"));
			List<JSONObject> wrong = wrong(answers);
			JSONArray rows = knowledge(wrong, p.get("course"));
			if (rows.length() == 0) {
				rows.put(new JSONObject().put("kname", "").put("cname", name(p.get("course"))).put("cuoknum", "0"));
			}
			// the first row carries the subject's summary
			summary(rows.getJSONObject(0), answers.size(), wrong.size());
			return StandInServer.ok().put("list", rows);
		});
		s.route("dangan/cuotiSubject.php", p -> {
			List<JSONObject> answers = of(s, "answers", p.get("userID"), "course", p.get("course"));
			return summary(StandInServer.ok().put("cname", name(p.get("course"))), answers.size(), wrong(answers).size());
		});
		s.route("dangan/cuotiInfo.php", p -> {
			List<JSONObject> wrong = wrong(of(s, "answers", p.get("userID"), "course", p.get("course")));
			int page = Integer.parseInt(p.getOrDefault("pageNum", "1"));
			if (page < 1 || page > wrong.size()) {
				return StandInServer.fail("没有错题了");
			}
			return new JSONObject(wrong.get(page - 1).toString()).put("success", "1")
					.put("pageNum", String.valueOf(page)).put("cuotiCount", String.valueOf(wrong.size()));
		});
	}

	/** Appends a hall's entry to data[key] ("diagnoses", "task_reports", "answers") with its user and time. */
	static JSONObject record(StandInServer s, String key, String userId, JSONObject entry) throws Exception {
		if (!s.data.has(key)) {
			s.data.put(key, new JSONArray());
		}
		s.data.getJSONArray(key).put(entry.put("user_id", userId)
				.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
		return entry;
	}

	/**
	 * Records one answered question of a hall (source, as in "answers"): course and knowledge point
	 * from the question q (may be null), else the given ones; a wrong one carries q for its explanation.
	 */
	static void answer(StandInServer s, String userId, String source, JSONObject q, String course, String kid,
			boolean right, String given) throws Exception {
		q = q == null ? new JSONObject() : q;
		course = q.has("course_id") ? q.getString("course_id") : course;
		kid = q.has("knowledge_id") ? q.getString("knowledge_id") : kid == null ? "" : kid;
		JSONObject a = new JSONObject().put("course", course).put("kname", kname(s, kid))
				.put("source", source).put("result", right ? "1" : "0");
		if (!right) {
			a.put("cuoti_id", q.optString("exerciseId")).put("df", q.optString("defficulty_level"))
					.put("question_type", q.optString("question_type")).put("html", q.optString("topic_html"))
					.put("aswer_html", q.optString("answer_html", q.optString("analysis_html"))).put("topic_text", "")
					.put("stu_answer", given == null ? "" : given).put("img_html", "").put("fenlei", q.optString("fenlei"));
			JSONArray subs = q.optJSONArray("englishSubList");
			for (int i = 0; subs != null && i < subs.length(); i++) {
				JSONObject sub = subs.getJSONObject(i);
				// the answer given to a question is its last sub-question's (one answer a question)
				a.append("yuWenCuotiInfoslist", new JSONObject().put("type", sub.optString("question_type"))
						.put("course_id", sub.optString("course_id", course)).put("cuotiContent", sub.optString("html"))
						.put("cuotiAnalysic", sub.optString("analysis_html")).put("uotiAnalysic_biaozhu", sub.optString("answer_biaozhun_html"))
						.put("answer", sub.optString("answer")).put("my_answer", i == subs.length() - 1 && given != null ? given : ""));
			}
		}
		record(s, "answers", userId, a);
	}

	/** A knowledge point's name in the halls' chapters, else its id. */
	static String kname(StandInServer s, String kid) throws Exception {
		Object chapters = new JSONArray().put(s.data.getJSONObject("huiyiguan").get("chapters")).put(PracticeRoutes.lgf(s).get("chapters"));
		// the point's own node (value), else the section it is the point of (the practice hall's chapters name theirs so)
		JSONObject point = ExamsRoutes.find(chapters, kid, "value");
		point = point != null || kid.isEmpty() ? point : ExamsRoutes.find(chapters, kid, "knowledge_id");
		return point == null ? kid : point.optString("title");
	}

	/**
	 * Records the answers in the list the app sent (each: exerciseId, kids, course_id, answer, result
	 * "1" right, type: the hall, else source; questions looked up in bank). The diagnosis hall's ("3")
	 * and the task tower's ("4") are left to their own routes, which record them as they take them.
	 */
	static void answers(StandInServer s, Map<String, String> p, String source, Object bank) throws Exception {
		JSONArray list = new JSONArray(p.getOrDefault("list", "[]"));
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.optJSONObject(i);
			String type = a == null || a.optString("type").isEmpty() ? source : a.getString("type");
			if (a != null && a.has("result") && !"3".equals(type) && !"4".equals(type)) {
				answer(s, a.optString("userID", p.get("userID")), type, ExamsRoutes.question(bank, a.optString("exerciseId")),
						a.optString("course_id"), a.optString("kids"), "1".equals(a.optString("result")), a.optString("answer"));
			}
		}
	}

	/** The entries of data[key] of this user (and, when given, with field == value), newest first. */
	private static List<JSONObject> of(StandInServer s, String key, String userId, String field, String value) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = s.data.optJSONArray(key);
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (e.optString("user_id").equals(userId) && (field == null || e.optString(field).equals(value))) {
				list.add(e);
			}
		}
		if (!"answers".equals(key)) {
			list.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
		}
		return list;
	}

	private static List<JSONObject> wrong(List<JSONObject> answers) {
		List<JSONObject> wrong = new ArrayList<JSONObject>();
		for (JSONObject a : answers) {
			if ("0".equals(a.optString("result"))) {
				wrong.add(a);
			}
		}
		return wrong;
	}

	private static JSONObject page(List<JSONObject> list, String page, String limit) throws Exception {
		int size = Integer.parseInt(limit);
		int from = (Integer.parseInt(page == null ? "1" : page) - 1) * size;
		JSONArray answer = new JSONArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
			answer.put(list.get(i));
		}
		return StandInServer.ok().put("list", answer);
	}

	private static JSONObject subjects(List<JSONObject> entries, String field) throws Exception {
		TreeSet<String> courses = new TreeSet<String>();
		for (JSONObject e : entries) {
			courses.add(e.getString(field));
		}
		JSONArray list = new JSONArray();
		for (String c : courses) {
			list.put(new JSONObject().put("courseid", c));
		}
		return StandInServer.ok().put("totalList", list);
	}

	/** One row per knowledge point: kname, cuoknum (its mistakes), cname. */
	private static JSONArray knowledge(List<JSONObject> wrong, String course) throws Exception {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JSONObject a : wrong) {
			counts.merge(a.optString("kname"), 1, Integer::sum);
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			rows.put(new JSONObject().put("kname", e.getKey()).put("cuoknum", String.valueOf(e.getValue())).put("cname", name(course)));
		}
		return rows;
	}

	private static JSONObject summary(JSONObject into, int num, int wrong) throws Exception {
		int right = num == 0 ? 0 : Math.round((num - wrong) * 100f / num);
		return into.put("num", String.valueOf(num)).put("cuonum", String.valueOf(wrong))
				.put("ctList", String.valueOf(wrong)).put("right_percent", right + "%")
				.put("wrong_percent", (num == 0 ? 0 : 100 - right) + "%");
	}

	/** TotalReportData: the user's diagnoses, treatments and answers, in all and per subject. */
	private static JSONObject totals(StandInServer s, String userId) throws Exception {
		List<JSONObject> diagnoses = of(s, "diagnoses", userId, null, null);
		List<JSONObject> answers = of(s, "answers", userId, null, null);
		TreeSet<String> courses = new TreeSet<String>();
		TreeSet<String> treatedPoints = new TreeSet<String>();
		int treated = 0, waiting = 0, zhineng = 0;
		for (JSONObject d : diagnoses) {
			courses.add(d.getString("courseid"));
			if ("1".equals(d.optString("zhiliao"))) {
				treated++;
				for (String k : d.optString("kids").split(",")) {
					treatedPoints.add(k);
				}
			} else {
				waiting++;
			}
			if ("5".equals(d.optString("type2"))) {
				zhineng++;
			}
		}
		for (JSONObject a : answers) {
			courses.add(a.getString("course"));
		}
		JSONArray subjects = new JSONArray();
		for (String c : courses) {
			List<JSONObject> cd = of(s, "diagnoses", userId, "courseid", c);
			List<JSONObject> ca = of(s, "answers", userId, "course", c);
			int ct = 0;
			for (JSONObject d : cd) {
				ct += "1".equals(d.optString("zhiliao")) ? 1 : 0;
			}
			int right = ca.size() - wrong(ca).size();
			subjects.put(new JSONObject().put("name", c).put("totalZhenduanCount", String.valueOf(cd.size()))
					.put("totalZhiliaoCount", String.valueOf(ct)).put("totalAnswerCount", String.valueOf(ca.size()))
					.put("rightRate", (ca.isEmpty() ? 0 : Math.round(right * 100f / ca.size())) + "%"));
		}
		return StandInServer.ok().put("upGradeCount", String.valueOf(treated))
				.put("totalZhenduanCount", String.valueOf(diagnoses.size()))
				.put("findQuestionCount", String.valueOf(wrong(answers).size()))
				.put("successZhiliaoCount", String.valueOf(treatedPoints.size()))
				.put("zhinengTishengCount", String.valueOf(zhineng))
				.put("waitZhenduan", String.valueOf(waiting)).put("subjectReportDataList", subjects);
	}

	private static String name(String course) {
		try {
			return NAMES[Integer.parseInt(course)];
		} catch (Exception e) {
			return "";
		}
	}
}
