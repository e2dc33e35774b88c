package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in addresses for what follows a diagnosis: the "effective / not effective" rating of a
 * report, the report pages of the upgrade plan (diagnosis, treatment, strengthening; small HTML
 * pages built from the exam's recorded answers, whose links call the app's JavaScript interface
 * "demo"), the treatment of one wrong question and its "solved" flag, the plan's progress (ygcheck),
 * a strengthening question, the explanation video of a knowledge point, the super prize and the
 * message to the parent. The exam's answers are those ExamsRoutes keeps in exams.sessions; what
 * this area records is under the seed key "reports".
 */
class ReportsRoutes {

	static void register(final StandInServer s) {
		// tasks 252 and 253
		s.route("comm/getZhenDuanEffectInfo.php", p -> {
			if (ExamsRoutes.session(s, p.get("did")) == null || !("0".equals(p.get("status")) || "1".equals(p.get("status")))) {
				return StandInServer.fail("没有这次诊断");
			}
			reports(s).getJSONArray("effects").put(new JSONObject(p));
			return StandInServer.ok();
		});
		for (String n : new String[] { "1", "2" }) {
			for (String part : new String[] { "zhenduan", "zhiliao", "qianghua" }) {
				s.route("ifdood_dev01/v2/yiguan/getReport" + n + "_" + part + ".php", p -> page(s, part, p.get("did")));
			}
		}
		// the Chinese plan's pages (type 7), made as the maths ones
		for (String part : new String[] { "zhenduan", "zhiliao", "qianghua" }) {
			s.route("ifdood_dev01/v2/yuwen/getReport_" + part + ".php", p -> page(s, part, p.get("did")));
		}
		// task 19: one wrong question of the plan with what went wrong
		s.route("yiguan/treatment_zhiliao.php", p -> {
			JSONObject session = ExamsRoutes.session(s, p.get("did"));
			JSONObject q = question(s, p.getOrDefault("qid", ""));
			if (session == null || q == null) {
				return StandInServer.fail("没有这道题的治疗");
			}
			JSONObject a = session.getJSONObject("answers").optJSONObject(q.getString("exerciseId"));
			String symptom = "你的答案：" + (a == null ? "" : a.optString("answer")) + "，正确答案：" + q.optString("answer");
			// a sub-question's point is its kids
			return q.put("success", "1").put("knowledge_name", ArchiveRoutes.kname(s, q.optString("knowledge_id", q.optString("kids"))))
					.put("symptom", symptom);
		});
		// task 25: a treated question solved (tf 1) or not (tf 0)
		s.route("yiguan/setlasttrue2.php", p -> {
			if (ExamsRoutes.session(s, p.get("did")) == null) {
				return StandInServer.fail("没有这次诊断");
			}
			reports(s).getJSONObject("solved").put(p.get("did") + "/" + p.get("qid"), p.get("tf"));
			return StandInServer.ok();
		});
		// task 33: the strengthening question of a wrong one is that question again
		s.route("yiguan/treatment_qianghua.php", p -> {
			JSONObject q = question(s, p.getOrDefault("qid", ""));
			return q == null ? StandInServer.fail("没有强化题").put("list", new JSONArray())
					: StandInServer.ok().put("list", new JSONArray().put(q));
		});
		// task 24: t1 treatment done, t2 strengthening done, t5 / t6 their rewards given
		s.route("yiguan/ygcheck.php", p -> {
			String did = p.get("did");
			if (ExamsRoutes.session(s, did) == null) {
				return StandInServer.fail("没有这次诊断");
			}
			return StandInServer.ok().put("t1", flag(treated(s, did))).put("t2", flag(strengthened(s, did)))
					.put("t5", flag(rewarded(s, did, "29", "32"))).put("t6", flag(rewarded(s, did, "30", "33")));
		});
		// tasks 29 (type 1, the student claims) and 30 (type 2, the parent is asked); success "2": plan not finished
		StandInServer.Route prize = p -> {
			String did = p.get("did");
			if (ExamsRoutes.session(s, did) == null || !strengthened(s, did)) {
				return new JSONObject().put("success", "2").put("message", "还有题目没有完成");
			}
			JSONObject given = reports(s).getJSONObject("prizes");
			String key = did + "/" + p.get("type");
			if (given.has(key)) {
				return new JSONObject().put("success", "0").put("message", "已经领过了");
			}
			given.put(key, p.get("userID"));
			return StandInServer.ok();
		};
		s.route("yiguan/setJiangli.php", prize);
		s.route("yiguan/yesOrNoJiangli.php", prize);
		// task 31: whether the student has a parent to ask (the seed user's parent_phone)
		s.route("jiazhangduan/getstudent.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			return user == null || user.optString("parent_phone").isEmpty() ? StandInServer.fail("家长不存在")
					: StandInServer.ok().put("parent_phone", user.getString("parent_phone"));
		});
		// task 32: the message to the parent
		s.route("messages/messagesendtopar.php", p -> {
			JSONObject user = s.user(p.get("userID"));
			if (user == null || user.optString("parent_phone").isEmpty() || p.getOrDefault("content", "").isEmpty()) {
				return StandInServer.fail("发送失败");
			}
			reports(s).getJSONArray("messages").put(new JSONObject(p).put("to", user.getString("parent_phone")));
			return StandInServer.ok().put("message", "已发送给家长 " + user.getString("parent_phone"));
		});
		// tasks 20, 329, 331: the first explanation video of the knowledge points in kids
		s.route("tiaozhan/getkidvideos.php", p -> {
			JSONObject videos = reports(s).getJSONObject("videos");
			for (String kid : p.getOrDefault("kids", "").split(",")) {
				JSONArray list = videos.optJSONArray(kid.trim());
				if (list != null && list.length() > 0) {
					return new JSONObject(list.getJSONObject(0).toString()).put("success", "1");
				}
			}
			return StandInServer.ok().put("name", "").put("cc_id", "");
		});
	}

	private static JSONObject reports(StandInServer s) throws Exception {
		return s.data.getJSONObject("reports");
	}

	/** A question of the exams as the plan's screens read one (a sub-question: its id as exerciseId, its page as topic_html). */
	private static JSONObject question(StandInServer s, String qid) throws Exception {
		JSONObject q = ExamsRoutes.question(ExamsRoutes.exams(s), qid);
		return q == null ? null
				: new JSONObject(q.toString()).put("exerciseId", qid).put("topic_html", q.optString("topic_html", q.optString("html")));
	}

	/** The questions of this exam answered wrong, in the order they were answered. */
	private static List<String> wrong(StandInServer s, String did) throws Exception {
		List<String> list = new ArrayList<String>();
		JSONObject answers = ExamsRoutes.session(s, did).getJSONObject("answers");
		for (Iterator<String> it = answers.keys(); it.hasNext();) {
			String qid = it.next();
			if (answers.getJSONObject(qid).getInt("got") == 0) {
				list.add(qid);
			}
		}
		return list;
	}

	private static boolean treated(StandInServer s, String did) throws Exception {
		for (String qid : wrong(s, did)) {
			if (!"1".equals(reports(s).getJSONObject("solved").optString(did + "/" + qid))) {
				return false;
			}
		}
		return true;
	}

	/** Each wrong question answered right again in strengthening (task 34 sends tf "1"). */
	private static boolean strengthened(StandInServer s, String did) throws Exception {
		JSONArray sent = ExamsRoutes.exams(s).getJSONArray("sent");
		for (String qid : wrong(s, did)) {
			boolean right = false;
			for (int i = 0; i < sent.length(); i++) {
				JSONObject o = sent.getJSONObject(i);
				right |= did.equals(o.optString("did")) && qid.equals(o.optString("qid")) && "1".equals(o.optString("tf"));
			}
			if (!right) {
				return false;
			}
		}
		return true;
	}

	/** A behaviour record (task 27/28) of one of these codes was sent for this diagnosis. */
	private static boolean rewarded(StandInServer s, String did, String... xnames) throws Exception {
		JSONArray xingwei = s.data.getJSONArray("xingwei");
		for (int i = 0; i < xingwei.length(); i++) {
			JSONObject x = xingwei.getJSONObject(i);
			for (String xname : xnames) {
				if (xname.equals(x.optString("xname")) && x.optString("ids").contains("\"did\":\"" + did + "\"")) {
					return true;
				}
			}
		}
		return false;
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** A report page of the plan, from the exam's answers. */
	private static String page(StandInServer s, String part, String did) throws Exception {
		JSONObject session = ExamsRoutes.session(s, did);
		if (session == null) {
			return "<html><body>没有这次诊断</body></html>";
		}
		StringBuilder b = new StringBuilder("<html><body>");
		List<String> wrong = wrong(s, did);
		if ("zhenduan".equals(part)) {
			JSONObject answers = session.getJSONObject("answers");
			int got = 0;
			int full = 0;
			for (Iterator<String> it = answers.keys(); it.hasNext();) {
				JSONObject a = answers.getJSONObject(it.next());
				got += a.getInt("got");
				full += a.getInt("full");
			}
			b.append("<p>诊断 ").append(did).append("：得分 ").append(got).append(" / ").append(full).append("</p>");
		} else if (wrong.isEmpty()) {
			b.append("<p>全部做对</p>");
		} else if ("zhiliao".equals(part)) {
			b.append("<a href=\"javascript:demo.zhiliao('").append(String.join(",", wrong)).append("')\">治疗</a>");
		} else {
			for (String qid : wrong) {
				b.append("<a href=\"javascript:demo.qianghua('").append(qid).append("')\">强化 ").append(qid).append("</a>");
			}
		}
		return b.append("</body></html>").toString();
	}
}
