/*
 * Covers the screens that follow a diagnosis, running each activity against the server AppHost
 * starts and checking both the screens and what the server stored. setUp clears the app's shared
 * preferences, writes a logged-in user 1001, and resets the static Const fields the HuiYiGuan
 * screens read, so each test starts from the same subject, book, chapter, section and points.
 * diagnose answers the maths exam of section j11 through the same API calls the app makes. It
 * leaves did and Const.HUIYIGUAN_DID set, which most tests need before launching a report, plan or
 * strengthening screen. The helpers post to the API, launch activities with string extras, read a
 * WebView's last URL, call a page's JavaScript interface and read the server's stored data.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.*;
import com.my.student_for_androidhd.content.activity.LianGongFang.CheckYiWenActivity;
import com.my.student_for_androidhd.content.activity.VideoActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.DownloadResources;
import com.my.student_for_androidhd.content.view.MyParentDialog;
import com.my.student_for_androidhd.content.view.ReportAudioDialog;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** What follows a diagnosis: its reports, sharing, the upgrade plan, strengthening, prizes and videos. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * The Robolectric application, used here for preferences, strings and intents.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Diagnosis id, set by diagnose or by a test from a server reply; it is null until then.
	 */
	private String did;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// clear runs first so keys written by an earlier test, such as r1 or the trial counts, do
		// not carry over. commit writes synchronously, so screens launched next read these values.
		app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit().clear()
				.putString("userID", "1001").putString("xueduan", "2").putString("nick", "小明").commit();
		// Const fields are static and outlive a test, so every one a screen reads is set again
		// here.
		Const.HUIYIGUAN_SUBJECT = "02";
		Const.HUIYIGUAN_BOOKID = "202";
		Const.HUIYIGUAN_CHARPTER_ID = "z1";
		Const.HUIYIGUAN_SECTION_ID = "j11";
		Const.HUIYIGUAN_ORDER_ID = "k11,k12";
		Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
		Const.USER_TYPE = "";
		Const.DANGANGUAN_TO_UPGRADE = false;
	}

	/** The maths diagnosis of section j11 on the stand-in's exam addresses: m1, m2 right, m3 wrong. */
	private JSONObject diagnose() throws Exception {
		// The first call has no examCode and starts the exam. Its reply carries the examCode and
		// the lastQid that the next call must send.
		JSONObject q = post("yiguan/startexam1.php", "jieid", "j11");
		String code = q.getString("examCode");
		for (String answer : new String[] { "A,C", "85", "A" }) {
			// Each call sends the previous reply's lastQid along with an answer. The three answers
			// go to the exam's questions in order.
			q = post("yiguan/startexam1.php", "jieid", "j11", "examCode", code, "lastQid", q.getString("lastQid"), "last_answer", answer);
		}
		// did is the part of examCode before the first comma. For example, a code "d5,x" gives
		// "d5".
		did = code.split(",")[0];
		Const.HUIYIGUAN_DID = did;
		// The report reply holds the level and the htmlurl_js page the report screens open.
		return post("yiguan/getreport1.php", "did", did);
	}

	/**
	 * Form fields always include userID 1001, followed by the key/value pairs, and a later
	 * duplicate key overwrites an earlier one. kv must have an even length; an odd count throws
	 * ArrayIndexOutOfBoundsException at kv[i + 1]. A reply that is not a JSON object throws
	 * JSONException.
	 */
	private static JSONObject post(String path, String... kv) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userID", "1001");
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return new JSONObject(DataService.post(DataService.API + path, map));
	}

	private static String url(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** Calls the page's JavaScript interface as a WebView does: from a thread of its own. */
	private static void javascript(Activity a, int webView, String function, String arg) throws Exception {
		// "demo" is the name the page's interface is registered under; the method called must take
		// exactly one String.
		Object demo = shadowOf((WebView) a.findViewById(webView)).getJavascriptInterface("demo");
		java.util.concurrent.FutureTask<Object> call = new java.util.concurrent.FutureTask<Object>(
				() -> demo.getClass().getMethod(function, String.class).invoke(demo, arg));
		// The reflective call runs on a new thread. get blocks until it ends and rethrows any
		// failure wrapped in ExecutionException, which fails the test.
		new Thread(call).start();
		call.get();
	}

	/**
	 * Extras come in key/value pairs and are all strings. The Chinese plan and prize tests need
	 * int and boolean extras, so they build their intents themselves.
	 */
	private Activity launch(Class<?> cls, String... extras) {
		Intent intent = new Intent(app, cls);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return AppHost.launch(intent);
	}

	private static String stored(String key) {
		// opt gives null for a missing key, so reading a key the server has not stored throws
		// NullPointerException here.
		return AppHost.server.data.opt(key).toString();
	}

	@Test
	public void shareScreenSharesTheReportAndOpensItOnlyAfterItIsRated() throws Exception {
		JSONObject r = diagnose();
		// The report is read from the server reply, so its level follows from diagnose's answers.
		assertEquals("2", r.getString("level"));	// 2 of 3 right
		Activity share = launch(ZhenduanReportShareActivity.class, "html", r.getString("htmlurl_js"), "did", did, "fromTo", "2", "level", "2");
		share.findViewById(R.id.btn_share).performClick();
		// Tapping share reveals the bottom bar with the sharing targets.
		assertEquals(View.VISIBLE, share.findViewById(R.id.ll_bottom).getVisibility());
		share.findViewById(R.id.rl_wechat).performClick();
		// After the WeChat tap, the social service records status code 200.
		assertEquals(200, UMServiceFactory.getUMSocialService("com.umeng.share").getLastStCode());

		share.findViewById(R.id.tv_pass).performClick();
		// tv_pass skips sharing and opens the report screen, which loads the report's htmlurl_js.
		Activity report = AppHost.next(share);
		assertEquals(r.getString("htmlurl_js"), url(report, R.id.wbContent));
		((BaseActivity) report).getMbtnBack().performClick();
		assertNull(shadowOf(report).getNextStartedActivity());	// not rated yet: only a notice
		// btnEffect rates the report. The upgrade button appears only after the server's reply,
		// hence the wait.
		report.findViewById(R.id.btnEffect).performClick();
		AppHost.waitFor(() -> report.findViewById(R.id.btnGetUpGrade).getVisibility() == View.VISIBLE);
		// The rating lands in the server's reports.effects with status 1 for this did.
		JSONObject effect = AppHost.server.data.getJSONObject("reports").getJSONArray("effects").getJSONObject(0);
		assertEquals(did + "/1", effect.getString("did") + "/" + effect.getString("status"));

		report.findViewById(R.id.btnGetUpGrade).performClick();
		Activity plan = AppHost.next(report);
		assertTrue(plan instanceof UpGradeTotalActivity);
		// The plan's page URL is built from the stored userID and the did passed in.
		assertEquals(AppHost.server.url() + "/ifdood_dev01/v2/yiguan/getReport1_zhiliao.php?userID=1001&did=" + did
				+ "&mk=YOUR_MK_KEY", url(plan, R.id.wbZhiLiao));
	}

	@Test
	public void upgradePlanTreatsTheWrongQuestionThenOffersItsStrengthening() throws Exception {
		diagnose();
		Activity plan = launch(UpGradeTotalActivity.class, "did", did);
		// followPageLink acts as a tap on the page's "zhiliao" link.
		AppHost.followPageLink(plan, R.id.wbZhiLiao, "zhiliao");
		Activity lesson = AppHost.next(plan);
		// The lesson receives m3, the only question answered wrong.
		assertEquals("m3", lesson.getIntent().getStringExtra("qid"));
		TextView symptom = (TextView) lesson.findViewById(R.id.tvType);
		// The symptom text arrives from the server after the screen opens, so the test waits for
		// it.
		AppHost.waitFor(() -> symptom.getText().toString().equals("你的答案：A，正确答案：B"));
		assertEquals("进位加法", ((TextView) lesson.findViewById(R.id.tvLeftName)).getText().toString());	// m3's point k12
		// Marking the only wrong question solved finishes the lesson.
		lesson.findViewById(R.id.btnSolved).performClick();
		AppHost.waitFor(lesson::isFinishing);

		// Launching the plan again is how the test returns to it. The plan then shows wbTiSheng
		// and a notice dialog.
		Activity again = launch(UpGradeTotalActivity.class, "did", did);	// back on the plan, it checks again
		AppHost.waitFor(() -> again.findViewById(R.id.wbTiSheng).getVisibility() == View.VISIBLE);
		AppHost.waitFor(() -> AppHost.latestDialog() != null);
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();	// "treatment done"
		// Confirming the dialog records a behaviour entry with xname 29 in the server's xingwei
		// data.
		AppHost.waitFor(() -> stored("xingwei").contains("\"xname\":\"29\""));
		AppHost.followPageLink(again, R.id.wbTiSheng, "qianghua");
		Activity strengthen = AppHost.next(again);
		// The qianghua link leads to strengthening for the same question, m3.
		assertTrue(strengthen instanceof QianghuaQuestionActivity);
		assertEquals("m3", strengthen.getIntent().getStringExtra("qid"));
	}

	@Test
	public void chinesePlanTreatsAWrongReadingSubQuestionThenShowsTheNextOnesTranslation() throws Exception {
		// the Chinese exam's results as its scoring screen sends them: the reading choice w4-1 and w2 wrong
		did = post("yuwen/sendResultForReport.php", "results", "[{exerciseId:'w4-1',answer:'A',score2:''},{exerciseId:'w2',answer:'A'}]").getString("did");
		// type 7 is an int extra, which launch cannot pass.
		Activity plan = AppHost.launch(new Intent(app, UpGradeTotalActivity.class).putExtra("did", did).putExtra("type", 7));
		AppHost.followPageLink(plan, R.id.wbZhiLiao, "zhiliao");
		Activity lesson = AppHost.next(plan);
		assertTrue(lesson instanceof UpGradeContentActivity);
		// qid carries both wrong ids, separated by a comma, and the lesson steps through them in
		// that order.
		assertEquals("w4-1,w2", lesson.getIntent().getStringExtra("qid"));
		TextView symptom = (TextView) lesson.findViewById(R.id.tvType);
		AppHost.waitFor(() -> symptom.getText().toString().equals("你的答案：A，正确答案：B"));
		// The answer page is named after the first wrong id, w4-1.
		assertEquals(AppHost.server.url() + "/a/w4-1.html", url(lesson, R.id.wbAnswer));

		lesson.findViewById(R.id.btnSolved).performClick();	// on to w2, whose answer has an analysis_parent
		// btnSolved moves on to w2 instead of finishing, because a second id remains.
		AppHost.waitFor(() -> symptom.getText().toString().equals("你的答案：A，正确答案：D"));
		View button = lesson.findViewById(R.id.btn_translation);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Activity yiwen = AppHost.next(lesson);
		assertTrue(yiwen instanceof CheckYiWenActivity);
		assertEquals(AppHost.server.url() + "/a/w2-yiwen.html", url(yiwen, R.id.wbYiWen));
	}

	@Test
	public void wrongStrengtheningAnswerIsMarkedWrongAndOffersItsVideo() throws Exception {
		diagnose();
		Const.HUIYIGUAN_QID = "m3";
		Activity question = launch(QianghuaQuestionActivity.class, "qid", "m3", "did", did);
		ViewGroup views = (ViewGroup) question.findViewById(R.id.rlzhishidian);
		// The question views are added only after the question arrives, so the test waits for at
		// least one child.
		AppHost.waitFor(() -> views.getChildCount() > 0);
		// C is a wrong option for m3, so the answer screen reports it wrong.
		views.findViewWithTag("C").performClick();
		AppHost.waitFor(() -> shadowOf(question).peekNextStartedActivity() != null);
		Activity answer = AppHost.next(question);
		assertEquals(app.getString(R.string.AnswerFalse), ((TextView) answer.findViewById(R.id.tvTrueOrFalse)).getText().toString());
		// The answer sent to the server carries tf "2" for the wrong answer.
		assertTrue(AppHost.server.data.getJSONObject("exams").getJSONArray("sent").toString().contains("\"tf\":\"2\""));
		AppHost.waitFor(() -> (AppHost.server.url() + "/a/m3.html").equals(url(answer, R.id.wbAnswer)));

		// btnZhishidianAnswer opens the video screen, whose title is fetched before it shows.
		answer.findViewById(R.id.btnZhishidianAnswer).performClick();
		Activity video = AppHost.next(answer);
		assertTrue(video instanceof VideoActivity);
		TextView name = (TextView) video.findViewById(R.id.tv_video_name);
		AppHost.waitFor(() -> "两位数加法的验算".equals(name.getText().toString()));
	}

	@Test
	public void strengtheningWithNoQuestionSaysSoAndCloses() throws Exception {
		diagnose();
		Activity question = launch(QianghuaQuestionActivity.class, "qid", "m9", "did", did);	// the server has no m9
		AppHost.waitFor(() -> AppHost.latestDialog() != null);
		assertEquals(app.getString(R.string.areyousurenodata),
				((TextView) AppHost.latestDialog().findViewById(R.id.textmessage)).getText().toString());
		// The progress dialog is dismissed before the notice appears.
		assertFalse(((BaseActivity) question).progressDialog.isShowing());
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		// Confirming the notice finishes the screen.
		assertTrue(question.isFinishing());
	}

	@Test
	public void prizeNeedsTheFinishedPlanAndAParentToTell() throws Exception {
		diagnose();
		Activity p = AppHost.launch(new Intent(app, SuperPrizeActivity.class).putExtra("finishall", true).putExtra("subject", "math"));
		p.findViewById(R.id.btnPrize).performClick();
		AppHost.waitForToast(app.getString(R.string.notfinishall));	// m3 not strengthened yet
		// After the refusal the prize button stays clickable, so the student can claim again
		// later.
		assertTrue(p.findViewById(R.id.btnPrize).isClickable());

		// Marks m3 right through the API, as finishing its strengthening would.
		post("yiguan/setlasttrue3.php", "qid", "m3", "did", did, "tf", "1");
		p.findViewById(R.id.btnPrize).performClick();
		AppHost.waitForToast("领取成功,分豆币+50,慧学星+1。");
		// After a successful claim the button stops being clickable, so this screen cannot claim
		// twice.
		assertFalse(p.findViewById(R.id.btnPrize).isClickable());

		((EditText) p.findViewById(R.id.editSend)).setText("我全做对了");
		// With an empty parent phone, btnZou opens MyParentDialog instead of sending.
		AppHost.server.user("1001").put("parent_phone", "");
		p.findViewById(R.id.btnZou).performClick();
		AppHost.waitFor(() -> AppHost.latestDialog() instanceof MyParentDialog);
		// Once a phone is set, the message is sent, and the server keeps its text among its
		// reports.
		AppHost.server.user("1001").put("parent_phone", "13900000001");
		p.findViewById(R.id.btnZou).performClick();
		AppHost.waitForToast("已发送给家长 13900000001");
		assertTrue(stored("reports").contains("我全做对了"));
	}

	@Test
	public void englishReportPlaysAudioSavesItsPictureAndIsRated() throws Exception {
		JSONObject r = diagnose();
		Activity report = launch(ZhenduanReportEnglishActivity.class, "html", r.getString("htmlurl_js"), "did", did, "id", "r1");
		// The argument is a comma list that starts with a mode. Mode 2 plays the audio at the
		// given URL in ReportAudioDialog and records r1 in the server's renwuta data.
		javascript(report, R.id.wbContent, "showAnswerImage", "2," + AppHost.server.url() + "/audio/r1.mp3");
		AppHost.waitFor(() -> AppHost.latestDialog() instanceof ReportAudioDialog);
		AppHost.waitFor(() -> stored("renwuta").contains("r1"));

		String picture = AppHost.server.url() + "/ifdood_dev01/v2/yiguan/getReport1_zhenduan.php?did=" + did;
		// Mode 3 downloads the URL into DownloadResources.DOWNLOAD_DIR under the name in its last
		// field, r1.html.
		javascript(report, R.id.wbContent, "showAnswerImage", "3," + picture + ",report/,r1.html");
		AppHost.waitFor(new File(DownloadResources.DOWNLOAD_DIR, "r1.html")::exists);
		// Mode 1 opens DownloadPictureActivity on the given URL.
		javascript(report, R.id.wbContent, "showAnswerImage", "1," + picture);
		Activity show = AppHost.next(report);
		assertTrue(show instanceof DownloadPictureActivity);
		show.findViewById(R.id.btn_save_picture).performClick();
		// The saved file is named after the URL's last path segment without its query,
		// getReport1_zhenduan.php.
		File saved = new File(DownloadResources.DOWNLOAD_DIR, "getReport1_zhenduan.php");
		AppHost.waitFor(saved::exists);
		// The saved report shows 2 of 3, matching diagnose's answers.
		assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8").contains("得分 2 / 3"));

		// btnNoEffect hides the rating button and stores true under the report id r1 in the
		// preferences.
		report.findViewById(R.id.btnNoEffect).performClick();
		AppHost.waitFor(() -> report.findViewById(R.id.btnEffect).getVisibility() == View.GONE);
		assertTrue(app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).getBoolean("r1", false));
	}

	@Test
	public void chineseUpScoreTakesATrialUseAndStopsTheChallengeWhenNoneIsLeft() {
		// The flag useful_saved, the trial marker useful_4 and a remaining count of 1 together set
		// up a trial with one use.
		app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit().putBoolean("useful_saved", true)
				.putString("useful_4", "2").putInt("lave_count_4", 1).commit();	// a trial with one use left
		// A single article with a total score of 4 and sub-scores of 2 of 2 and 1 of 2. The earned
		// 3 out of 4 is shown as 75分.
		KnowledgeDto article = DataService.parse("{\"score\":\"4\",\"knowledge_name\":\"古诗三首\",\"englishSubList\":"
				+ "[{\"score\":\"2\",\"score2\":\"2\"},{\"score\":\"2\",\"score2\":\"1\"}]}", KnowledgeDto.class);
		Const.knowledgeDtos = new java.util.ArrayList<KnowledgeDto>(java.util.Arrays.asList(article));
		Activity upScore = launch(ChineseUpScoreActivity.class);
		assertEquals("75分", ((TextView) upScore.findViewById(R.id.score)).getText().toString());
		// Opening the screen spends the one use, so lave_count_4 goes from 1 to 0.
		assertEquals(0, app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).getInt("lave_count_4", -1));
		upScore.findViewById(R.id.btnGOTiaZhan).performClick();
		assertNull(shadowOf(upScore).getNextStartedActivity());	// no use left: only the notice
	}
}
