package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in addresses for the task tower: the subjects and the task list, the knowledge tasks
 * (maths one question at a time, English as a list) with their reports, picture uploads, the
 * in-class (PPP) task, the PK task with its ranking, the package of help and the video flag.
 * Data under the seed key "renwuta"; answers, uploads and finished tasks are kept there, and the
 * answers and task reports also in the archive's (ArchiveRoutes). The PK's report is a page made
 * from its ranking; a preview's audio is the placeholder audio placeholder.mp3 beside this file
 * (1 s of silence, MPEG-2 layer III, 16 kHz mono). A task's report page links its photo answers,
 * audios, videos and files (seed "files": name, extension, url, and the text served there) to the
 * report screen's JavaScript interface.
 */
class TowerRoutes {

	static void register(final StandInServer s) throws Exception {
		for (int i = 0; i < tower(s).getJSONArray("tasks").length(); i++) {
			// each task's report page (and its JS variant), made from its answers when asked for
			String id = tower(s).getJSONArray("tasks").getJSONObject(i).getString("id");
			s.route("renwu/report_" + id + ".html", p -> page(s, id));
			s.route("renwu/report_" + id + "JS.html", p -> page(s, id));
		}
		for (int i = 0; i < s.data.getJSONArray("task_reports").length(); i++) {
			// and those of past tasks, which only the archive's task reports name
			String id = s.data.getJSONArray("task_reports").getJSONObject(i).getString("businessId");
			s.route("renwu/report_" + id + ".html", p -> page(s, id));
		}
		byte[] mp3 = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/standin/placeholder.mp3"));
		for (int i = 0; i < tower(s).getJSONArray("tasks").length(); i++) {
			// each preview audio at its address: the placeholder audio; each task's file: its text
			JSONArray audios = tower(s).getJSONArray("tasks").getJSONObject(i).optJSONArray("audios");
			for (int j = 0; audios != null && j < audios.length(); j++) {
				s.route(audios.getJSONObject(j).getString("cdn_url").replace(s.url() + "/", ""), p -> mp3);
			}
			JSONArray files = tower(s).getJSONArray("tasks").getJSONObject(i).optJSONArray("files");
			for (int j = 0; files != null && j < files.length(); j++) {
				byte[] text = files.getJSONObject(j).getString("text").getBytes("UTF-8");
				s.route(files.getJSONObject(j).getString("url").replace(s.url() + "/", ""), p -> text);
			}
		}
		s.route("renwu/pk_report.html", p -> pkPage(s, p.getOrDefault("id", ""), p.get("student_id")));
		s.route("comm/getCourseData.php", p -> {
			// task 367: the subjects that have tasks, in task order
			JSONArray list = new JSONArray();
			JSONArray tasks = tower(s).getJSONArray("tasks");
			for (int i = 0; i < tasks.length(); i++) {
				String course = tasks.getJSONObject(i).getString("course_no");
				if (!list.toString().contains("\"" + course + "\"")) {
					list.put(course);
				}
			}
			return StandInServer.ok().put("list", list);
		});
		s.route("renwuta/renwu_list.php", p -> {
			// task 53: one subject's tasks ("" all), 7 a page
			String course = p.getOrDefault("course_no", "");
			int page = Integer.parseInt(p.getOrDefault("page", "1"));
			JSONArray all = new JSONArray();
			int finished = 0;
			JSONArray tasks = tower(s).getJSONArray("tasks");
			for (int i = 0; i < tasks.length(); i++) {
				JSONObject t = task(s, tasks.getJSONObject(i).getString("id"));
				if ("".equals(course) || course.equals(t.getString("course_no"))) {
					all.put(t);
					finished += "1".equals(t.getString("isfinish")) || "3".equals(t.getString("isfinish")) ? 1 : 0;
				}
			}
			JSONArray pageList = new JSONArray();
			for (int i = (page - 1) * 7; i < Math.min(all.length(), page * 7); i++) {
				pageList.put(all.get(i));
			}
			return StandInServer.ok().put("num", String.valueOf(all.length()))
					.put("finishNum", String.valueOf(finished)).put("renwuList", pageList);
		});
		s.route("yiguan/startexamrewu1.php", p -> {
			// task 56: records the last answer, gives the maths task's next question; success "2"
			// when all are answered
			String id = p.get("renwuID");
			JSONArray questions = questions(s, id);
			if (questions == null) {
				return StandInServer.fail("任务不存在");
			}
			JSONArray answers = answers(s, id);
			if (!"".equals(p.getOrDefault("lastQid", ""))) {
				answers.put(new JSONObject().put("qid", p.get("lastQid")).put("answer", p.get("last_answer"))
						.put("lastType", p.get("lastType")));
				JSONObject q = ExamsRoutes.question(questions, p.get("lastQid"));
				archive(s, p.get("userID"), id, p.get("lastQid"), q != null
						&& q.optString("answer").equalsIgnoreCase(p.getOrDefault("last_answer", "").trim()), p.get("last_answer"));
			}
			if (answers.length() >= questions.length()) {
				return new JSONObject().put("success", "2").put("examCode", "ex-" + id);
			}
			JSONObject q = questions.getJSONObject(answers.length());
			return new JSONObject(q.toString()).put("success", "1").put("examCode", "ex-" + id)
					.put("lastQid", q.getString("exerciseId")).put("nextDf", "2");
		});
		s.route("renwuta/startexamrewuen.php", p -> {
			// task 308: the English task's questions
			JSONArray questions = questions(s, p.get("renwuID"));
			return questions == null ? StandInServer.fail("任务不存在") : StandInServer.ok().put("list", questions);
		});
		s.route("yiguan/upLoadImages.php", p -> {
			// task 368: a picture answer (a file field); data is where it is kept
			String img = p.getOrDefault("img", "");
			if ("".equals(img)) {
				return new JSONObject().put("state", "0");
			}
			return new JSONObject().put("state", "1").put("data", keep(s, img).getString(0));
		});
		// a kept picture's bytes
		s.route("renwu/upload", p -> java.util.Base64.getDecoder()
				.decode(tower(s).getJSONArray("uploads").getString(Integer.parseInt(p.get("n")))));
		s.route("yiguan/getTaskReport.php", p -> {
			// tasks 326 (answers in list) and 327 (answers sent one by one): the report once every
			// question is answered; the task is then finished
			String id = p.get("renwuID");
			JSONArray questions = questions(s, id);
			if (p.containsKey("list")) {
				answers(s, id).put(new JSONObject().put("list", new JSONArray(p.get("list"))));
				if (questions != null && new JSONArray(p.get("list")).length() != questions.length()) {
					return StandInServer.fail("答案不全");
				}
			} else if (questions == null || answers(s, id).length() < questions.length()) {
				return StandInServer.fail("答案不全");
			}
			String url = reportPage(s, id);
			// the answers of task 326: in results (id, uAnswer, result) or as the list (id, answer, result)
			JSONArray results = new JSONArray(p.getOrDefault("results", p.getOrDefault("list", "[]")));
			boolean first = finish(s, id, "1", url, p.get("userID"));
			for (int i = 0; first && i < results.length(); i++) {
				JSONObject r = results.optJSONObject(i);
				if (r != null && r.has("id") && !r.optString("result").isEmpty()) {
					archive(s, p.get("userID"), id, r.getString("id"), "1".equals(r.optString("result")),
							r.optString("answer", r.optString("uAnswer")));
				}
			}
			return StandInServer.ok().put("htmlurl", url).put("did", "d-" + id);
		});
		s.route("renwu/startRenwuTypeIsSeven2.php", p -> {
			// tasks 358: the in-class task. order "" starts it; else the answer (and pictures) of
			// question order are kept and the next question follows
			String id = p.get("renwu_id");
			JSONArray questions = questions(s, id);
			if (questions == null || !tower(s).getJSONObject("class_open").optBoolean(id)) {
				return new JSONObject().put("state", "0").put("course_status", "0").put("message", "老师还没有开始上课");
			}
			int order = 0;
			if (!"".equals(p.getOrDefault("order", ""))) {
				order = Integer.parseInt(p.get("order"));
				String img = p.getOrDefault("img", "");	// the pictures' addresses here
				answers(s, id).put(new JSONObject().put("order", order).put("img", img.isEmpty() ? img : keep(s, img))
						.put("answer_info", new JSONObject(p.get("answer_info"))));
				JSONObject info = new JSONObject(p.get("answer_info"));
				archive(s, p.getOrDefault("userID", p.get("student_id")), id, order >= 1 && order <= questions.length()
						? questions.getJSONObject(order - 1).optString("exerciseId") : "", "1".equals(info.optString("last_true")),
						info.optString("last_answer"));
			}
			JSONObject answer = new JSONObject().put("state", "1").put("course_status", "1").put("que_status", "2")
					.put("counts", String.valueOf(questions.length()));
			if (order >= questions.length()) {
				return answer.put("order", String.valueOf(order)).put("is_last", "1");
			}
			return answer.put("order", String.valueOf(order + 1)).put("knowledgeDto", questions.get(order))
					.put("is_last", order + 1 == questions.length() ? "1" : "0");
		});
		s.route("renwu/createKzReport.php", p -> {
			// task 360: the in-class task's report once every question is answered
			String id = p.get("renwuID");
			JSONArray questions = questions(s, id);
			if (questions == null || answers(s, id).length() < questions.length()) {
				return StandInServer.fail("答案不全");
			}
			String url = reportPage(s, id);
			finish(s, id, "1", url, p.get("userID"));
			return StandInServer.ok().put("htmlurl", url);
		});
		s.route("renwu/setPlayVideoFlag.php", p -> {
			// task 347: a preview item was opened
			tower(s).getJSONArray("video_flags").put(p.get("renwuID"));
			return StandInServer.ok();
		});
		s.route("renwu/getPackageDetail.php", p -> {
			// task 345: a help package
			JSONObject packages = tower(s).getJSONObject("packages");
			String kc = p.getOrDefault("kcId", "");
			if (!packages.has(kc)) {
				return new JSONObject().put("success", "false").put("msg", "课程包不存在");
			}
			return new JSONObject(packages.getJSONObject(kc).toString()).put("success", "true");
		});
		s.route("renwu/getJingjiRenwuTest.php", p -> {
			// task 369: the PK task's questions and its time left (seconds)
			JSONObject pk = pkOfTask(s, p.get("id"));
			if (pk == null) {
				return new JSONObject().put("state", "0").put("message", "竞技任务不存在");
			}
			return new JSONObject().put("state", "1").put("surplus_time", String.valueOf(pk.getInt("surplus_time")))
					.put("list_ppp_pk", questions(s, pk.getString("task")));
		});
		s.route("renwu/getStuNum.php", p -> {
			// task 370: how many of the PK's students have finished
			JSONObject pk = tower(s).getJSONObject("pk").optJSONObject(p.getOrDefault("id", ""));
			if (pk == null) {
				return StandInServer.fail("竞技任务不存在");
			}
			return StandInServer.ok().put("all", String.valueOf(pk.getInt("students")))
					.put("over", String.valueOf(pk.getJSONArray("ranking").length()));
		});
		s.route("renwu/checkRenwuStatus.php", p -> {
			// task 371: whether the PK is still on; its report once the student has finished it
			String sid = p.getOrDefault("id", "");
			JSONObject pk = tower(s).getJSONObject("pk").optJSONObject(sid);
			if (pk == null) {
				return StandInServer.fail("竞技任务不存在");
			}
			JSONObject answer = StandInServer.ok();
			if (rank(pk, p.get("student_id")) > 0) {
				answer.put("html", reportUrl(s, sid, p.get("student_id")));
			}
			return answer;
		});
		s.route("renwu/gameTask.php", p -> {
			// task 372: the PK's answers; the student is ranked by right answers
			String sid = p.getOrDefault("taskid", "");
			JSONObject pk = tower(s).getJSONObject("pk").optJSONObject(sid);
			if (pk == null) {
				return StandInServer.fail("竞技任务不存在");
			}
			JSONArray list = new JSONArray(p.getOrDefault("list", "[]"));
			int right = 0;
			for (int i = 0; i < list.length(); i++) {
				right += "1".equals(list.getJSONObject(i).optString("true")) ? 1 : 0;
				archive(s, p.get("userID"), pk.getString("task"), list.getJSONObject(i).optString("qid"),
						"1".equals(list.getJSONObject(i).optString("true")), list.getJSONObject(i).optString("answer"));
			}
			JSONObject user = s.user(p.get("userID"));
			pk.getJSONArray("ranking").put(new JSONObject().put("user_id", p.get("userID"))
					.put("nick", user == null ? "" : user.getString("nick")).put("right", right).put("answers", list));
			String url = reportUrl(s, sid, p.get("userID"));
			finish(s, pk.getString("task"), "3", url, p.get("userID"));
			return StandInServer.ok().put("html", url);
		});
		s.route("renwu/renwuRank.php", p -> {
			// task 374: the PK's ranking by right answers, and the student's place
			JSONObject pk = tower(s).getJSONObject("pk").optJSONObject(p.getOrDefault("id", ""));
			if (pk == null) {
				return StandInServer.fail("竞技任务不存在");
			}
			JSONArray sorted = sorted(pk);
			JSONArray rankList = new JSONArray();
			for (int i = 0; i < sorted.length(); i++) {
				JSONObject r = sorted.getJSONObject(i);
				rankList.put(new JSONObject().put("nick", r.getString("nick")).put("rate", r.getInt("right") + "题"));
			}
			return StandInServer.ok().put("rankList", rankList).put("mingci", String.valueOf(rank(pk, p.get("student_id"))));
		});
	}

	/** Keeps the pictures of a file field (base64, "," between files) in uploads; their addresses here */
	private static JSONArray keep(StandInServer s, String files) throws Exception {
		JSONArray urls = new JSONArray();
		JSONArray uploads = tower(s).getJSONArray("uploads");
		for (String file : files.split(",")) {
			uploads.put(file);
			urls.put(s.url() + "/renwu/upload?n=" + (uploads.length() - 1));
		}
		return urls;
	}

	private static JSONObject tower(StandInServer s) throws Exception {
		return s.data.getJSONObject("renwuta");
	}

	/** A task with the seed's defaults for what it leaves out, or null. */
	private static JSONObject task(StandInServer s, String id) throws Exception {
		JSONArray tasks = tower(s).getJSONArray("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			if (t.getString("id").equals(id)) {
				JSONObject full = new JSONObject(tower(s).getJSONObject("defaults").toString());
				for (java.util.Iterator<String> keys = t.keys(); keys.hasNext();) {
					String key = keys.next();
					full.put(key, t.get(key));
				}
				if (!full.has("url")) {
					full.put("url", reportPage(s, id));
				}
				return full;
			}
		}
		// a past task, no longer in the list: as the archive's report of it names it
		JSONObject r = ExamsRoutes.find(s.data.optJSONArray("task_reports"), id, "businessId");
		return r == null ? null : new JSONObject().put("id", id).put("biaoti", r.optString("renwuName"))
				.put("course_no", r.optString("courseid")).put("renwutype", r.optString("renwuType"))
				.put("zhenduantype", r.optString("zhenduanType"));
	}

	/** Marks the task finished; its report goes to the archive once per student (then true). */
	private static boolean finish(StandInServer s, String id, String state, String url, String userId) throws Exception {
		JSONArray tasks = tower(s).getJSONArray("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			if (tasks.getJSONObject(i).getString("id").equals(id)) {
				tasks.getJSONObject(i).put("isfinish", state).put("url", url);
			}
		}
		if (RankingRoutes.records(s.data.getJSONArray("task_reports"), "user_id", userId, "businessId", id) > 0) {
			return false;
		}
		JSONObject t = task(s, id);
		ArchiveRoutes.record(s, "task_reports", userId, new JSONObject().put("courseid", t.getString("course_no"))
				.put("businessId", id).put("businessType", "7".equals(t.getString("renwutype")) ? "3" : "1")
				.put("renwuName", t.getString("biaoti")).put("renwuType", t.getString("renwutype"))
				.put("zhenduanType", t.getString("zhenduantype")).put("htmlurl", url));
		return true;
	}

	/** One answer (question qid) of task id in the archive's answers, in the task's subject. */
	private static void archive(StandInServer s, String userId, String id, String qid, boolean right, String given) throws Exception {
		JSONObject t = task(s, id);
		ArchiveRoutes.answer(s, userId, "4", ExamsRoutes.question(questions(s, id), qid), t == null ? "" : t.getString("course_no"),
				null, right, given);
	}

	private static JSONArray questions(StandInServer s, String id) throws Exception {
		return id == null ? null : tower(s).getJSONObject("questions").optJSONArray(id);
	}

	private static JSONArray answers(StandInServer s, String id) throws Exception {
		JSONObject all = tower(s).getJSONObject("answers");
		if (!all.has(id)) {
			all.put(id, new JSONArray());
		}
		return all.getJSONArray(id);
	}

	/** The PK whose task (or school task) id this is, or null. */
	private static JSONObject pkOfTask(StandInServer s, String id) throws Exception {
		JSONObject pks = tower(s).getJSONObject("pk");
		for (java.util.Iterator<String> keys = pks.keys(); keys.hasNext();) {
			String sid = keys.next();
			if (sid.equals(id) || pks.getJSONObject(sid).getString("task").equals(id)) {
				return pks.getJSONObject(sid);
			}
		}
		return null;
	}

	/** The address of a task's report page on this server. */
	private static String reportPage(StandInServer s, String id) {
		return s.url() + "/renwu/report_" + id + ".html";
	}

	/** A task's report page from its stored answers: each answered question, the answer given and whether it is right. */
	private static String page(StandInServer s, String id) throws Exception {
		JSONArray questions = questions(s, id);
		JSONArray answers = answers(s, id);
		StringBuilder rows = new StringBuilder();
		int right = 0;
		int all = 0;
		for (int i = 0; i < answers.length(); i++) {
			JSONObject a = answers.getJSONObject(i);
			JSONArray list = a.optJSONArray("list");
			for (int j = 0; list != null && j < list.length(); j++) {
				// the answers sent as a list (id, answer or a photo's address img, result; "" not graded)
				JSONObject r = list.getJSONObject(j);
				String result = r.optString("result");
				right += row(rows, r.optString("id"), r.optString("answer").isEmpty() ? photos(r.opt("img"), "") : r.optString("answer"),
						"1".equals(result), !result.isEmpty());
				all += result.isEmpty() ? 0 : 1;
			}
			if (a.has("order")) {
				// the in-class task: question order, its photos (img) else its answer_info's last_answer, and last_true
				JSONObject info = a.getJSONObject("answer_info");
				int order = a.getInt("order");
				right += row(rows, order >= 1 && order <= questions.length() ? questions.getJSONObject(order - 1).optString("exerciseId") : "",
						photos(a.opt("img"), info.optString("last_answer")), "1".equals(info.optString("last_true")), true);
				all++;
			} else if (a.has("qid")) {
				// one by one: right when it is the question's answer
				JSONObject q = ExamsRoutes.question(questions, a.getString("qid"));
				right += row(rows, a.getString("qid"), a.optString("answer"),
						q != null && q.optString("answer").equalsIgnoreCase(a.optString("answer").trim()), true);
				all++;
			}
		}
		// the task's audios, videos and files, each a link of the report screen
		JSONObject task = task(s, id);
		JSONArray audios = task.optJSONArray("audios");
		for (int i = 0; audios != null && i < audios.length(); i++) {
			JSONObject audio = audios.getJSONObject(i);
			rows.append("<li>").append(link("showAnswerImage", "2," + audio.getString("cdn_url"), audio.getString("name"))).append("</li>");
		}
		JSONArray videos = task.optJSONArray("videos");
		for (int i = 0; videos != null && i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			rows.append("<li>").append(link("playReportVideo", video.getString("cc_id"), video.getString("name"))).append("</li>");
		}
		JSONArray files = task.optJSONArray("files");
		for (int i = 0; files != null && i < files.length(); i++) {
			JSONObject file = files.getJSONObject(i);
			rows.append("<li>").append(link("showAnswerImage", "3," + file.getString("url") + "," + file.getString("name") + ","
					+ file.getString("extension"), file.getString("name") + file.getString("extension"))).append("</li>");
		}
		return "<html><body><p>" + task.getString("biaoti") + "：答对 " + right + " / " + all + "</p><ul>" + rows
				+ "</ul></body></html>";
	}

	/** A link of a report page: calls function of the page's demo interface (the report screen's) with arg. */
	private static String link(String function, String arg, String text) {
		return "<a href=\"javascript:demo." + function + "('" + arg + "')\">" + text + "</a>";
	}

	/** Links that open each photo (an address, or a list of them), or otherwise when there is none. */
	private static String photos(Object img, String otherwise) {
		JSONArray list = img instanceof JSONArray ? (JSONArray) img : new JSONArray().put(img == null ? "" : img);
		StringBuilder links = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			links.append(list.optString(i).isEmpty() ? "" : link("showAnswerImage", "1," + list.optString(i), list.optString(i)));
		}
		return links.length() == 0 ? otherwise : links.toString();
	}

	/** One question's line of a report page (marked when graded); 1 when it is right. */
	private static int row(StringBuilder rows, String qid, String answer, boolean right, boolean graded) {
		rows.append("<li>").append(qid).append("：").append(answer).append(graded ? (right ? "，对" : "，错") : "").append("</li>");
		return right ? 1 : 0;
	}

	private static String reportUrl(StandInServer s, String sid, String student) {
		return s.url() + "/renwu/pk_report.html?id=" + sid + "&student_id=" + student;
	}

	/** A PK's report page: its ranking by right answers, the student's place and answers. */
	private static String pkPage(StandInServer s, String sid, String student) throws Exception {
		JSONObject pk = tower(s).getJSONObject("pk").optJSONObject(sid);
		if (pk == null) {
			return "<html><body>竞技任务不存在</body></html>";
		}
		StringBuilder rows = new StringBuilder();
		JSONArray sorted = sorted(pk);
		JSONArray answers = null;
		for (int i = 0; i < sorted.length(); i++) {
			JSONObject r = sorted.getJSONObject(i);
			rows.append("<li>").append(r.getString("nick")).append("：").append(r.getInt("right")).append("题</li>");
			answers = r.getString("user_id").equals(student) ? r.optJSONArray("answers") : answers;
		}
		rows.append("</ol><ul>");
		for (int i = 0; answers != null && i < answers.length(); i++) {
			JSONObject a = answers.getJSONObject(i);
			rows.append("<li>").append(a.optString("qid")).append("：").append(a.optString("answer")).append("，")
					.append("1".equals(a.optString("true")) ? "对" : "错").append("</li>");
		}
		return "<html><body><p>" + task(s, pk.getString("task")).getString("biaoti") + "：第 " + rank(pk, student) + " 名</p><ol>"
				+ rows + "</ul></body></html>";
	}

	private static JSONArray sorted(JSONObject pk) throws Exception {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		JSONArray ranking = pk.getJSONArray("ranking");
		for (int i = 0; i < ranking.length(); i++) {
			list.add(ranking.getJSONObject(i));
		}
		list.sort((a, b) -> b.optInt("right") - a.optInt("right"));
		return new JSONArray(list);
	}

	/** The student's place (from 1), 0 when not ranked. */
	private static int rank(JSONObject pk, String student) throws Exception {
		JSONArray sorted = sorted(pk);
		for (int i = 0; i < sorted.length(); i++) {
			if (sorted.getJSONObject(i).getString("user_id").equals(student)) {
				return i + 1;
			}
		}
		return 0;
	}
}
