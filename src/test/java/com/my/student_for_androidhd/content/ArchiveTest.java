/*
 * Robolectric tests that log in through the real form, open the archive from the main screen, and
 * check its totals, tabs, reports and mistakes book against what the test server holds. Each test
 * starts its own server. Some first run a hall test from ExamsTest or PracticeTest on it, so the
 * archive shows answers given through the app. Lists fill asynchronously, so each check first
 * waits through AppHost.waitFor.
 */
package com.my.student_for_androidhd.content;

import static com.my.student_for_androidhd.content.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.ReaderOrListern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The archive (DangAnGuan) from the app's start, on what the stand-in holds of the user's answers. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

	@Before
	public void setUp() throws Exception {
		// A new server per test, so data changed by one test, such as a purchase, does not carry
		// over to the next.
		AppHost.startServer();
	}

	/** Logs in through the form, waits for the user-role info and taps the archive's hall button. */
	private static Activity archive(String user, String password) {
		Activity main = AppHost.mainScreen(user, password);
		main.findViewById(R.id.btnDangAnGuan).performClick();
		Activity archive = AppHost.next(main);
		assertTrue(archive instanceof DangAnGuanActivity);
		return archive;
	}

	/** Only a test may make the seed user pay: maths bought. */
	private static void buyMaths() throws Exception {
		// Must run before archive(): the user record is changed on the server before the login
		// reads it, and "02" in buyed marks maths as bought.
		AppHost.server.user("1001").put("buyed", new JSONArray().put("02"));
	}

	/** The rows of a list (an XListView's own rows without its header and footer). */
	private static int rows(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// An XListView wraps its adapter with its header and footer, so the wrapped adapter's
		// count is the real row count; a list with no adapter yet has 0 rows.
		return lv.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount()
				: lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static View row(Activity a, int id, int position) {
		ListView lv = (ListView) a.findViewById(id);
		// Builds the row through the adapter instead of reading a child, so it works whether or
		// not the list has been laid out; it expects the wrapped adapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(position, null, lv);
	}

	@Test
	public void totalsCountTheStudentsDiagnosesAnswersAndMistakes() throws Exception {
		buyMaths();
		final Activity a = archive("student01", "123456");
		// Both the rate and the mistakes list fill asynchronously, so the test waits for both.
		AppHost.waitFor(() -> text(a, R.id.tvX19).length() > 0 && rows(a, R.id.listCuoti) > 0);
		assertEquals("1套", text(a, R.id.tvX1));
		assertEquals("2个", text(a, R.id.tvX2));
		assertEquals("3个", text(a, R.id.tvX3));
		assertEquals("2个", text(a, R.id.tvX4));
		assertEquals("尚有1个知识点待提升，请加油！！", text(a, R.id.tvX10));
		assertEquals("2", text(a, R.id.tvX11));
		assertEquals("5", text(a, R.id.tvX17));
		// The seed's maths answers are 3 of 5 right, shown as 60%, with the 5 in tvX17.
		assertEquals("60%", text(a, R.id.tvX19));
		assertEquals(2, rows(a, R.id.listCuoti));
	}

	@Test
	public void upgradeAndDiagnosisTabsListReportsAndOpenAPastOne() throws Exception {
		buyMaths();
		final Activity a = archive("student01", "123456");
		a.findViewById(R.id.btnUpGrade).performClick();
		// The upgrade tab loads its list only when tapped; the seed holds one chapter.
		AppHost.waitFor(() -> rows(a, R.id.xlvUpGrade) == 1);
		assertEquals("第一章 万以内的加法和减法", ((TextView) row(a, R.id.xlvUpGrade, 0).findViewById(R.id.tvCharpterName)).getText().toString());
		a.findViewById(R.id.btnTotalReport).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.llUpGrade).getVisibility());

		a.findViewById(R.id.btnZhenDuanReport).performClick();
		AppHost.waitFor(() -> rows(a, R.id.xlvZhenDuan) == 2);
		View newest = row(a, R.id.xlvZhenDuan, 0);
		assertEquals("考点：2.1 毫米和分米", ((TextView) newest.findViewById(R.id.tvSectionName)).getText().toString());
		newest.performClick();
		Activity report = AppHost.next(a);
		assertTrue(report instanceof DangAnGuanReportActivity);
		String url = shadowOf((WebView) report.findViewById(R.id.wbReport)).getLastLoadedUrl();
		assertEquals(AppHost.server.url() + "/report/d2.html", url);
		// Fetching the page itself checks its content, not just its URL.
		assertTrue(DataService.post(url, null).contains("诊断 d2：得分 0 / 1"));	// served from d2's answers
	}

	@Test
	public void taskReportListOpensTheReportTheServerNames() throws Exception {
		// No purchase here: the task report list appears without maths bought.
		final Activity a = archive("student01", "123456");
		a.findViewById(R.id.btnTaskReport).performClick();
		AppHost.waitFor(() -> rows(a, R.id.xlvTaskReport) == 1);
		assertEquals("数学", text(a, R.id.btn_task_report1));
		View task = row(a, R.id.xlvTaskReport, 0);
		assertEquals("预习", ((TextView) task.findViewById(R.id.tvMoKuaiName)).getText().toString());
		task.performClick();
		final Activity report = AppHost.next(a);
		final WebView web = (WebView) report.findViewById(R.id.wbReport);
		// The report screen sets its URL later, so the test waits for a load before comparing.
		AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(AppHost.server.url() + "/renwu/report_r1.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(DataService.post(shadowOf(web).getLastLoadedUrl(), null).contains("第二章 测量 预习：答对 1 / 2"));
	}

	@Test
	public void mistakesBookShowsASubjectsRateAndItsWholeListExplainsAMistake() throws Exception {
		final Activity a = archive("student01", "123456");
		a.findViewById(R.id.btnWrongNote).performClick();
		AppHost.waitFor(() -> rows(a, R.id.listCuoti_2) == 2);
		assertEquals("数学", text(a, R.id.btnCuoTiReport1));
		assertEquals("语文", text(a, R.id.btnCuoTiReport2));
		// Maths is the first subject button; 2 of its 5 answers are mistakes, the same 5 that give
		// 60% with 3 right.
		assertEquals("错题率 2/5", text(a, R.id.tv_cuotilv));
		assertEquals("60%", text(a, R.id.tv_percentRight));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_btnWholeList_cuoti).getVisibility());

		// Opens the first of the two maths mistakes; its explanation shows error recognition 75
		// and a question page containing 38+47.
		Activity jiexi = openMistake(wholeList(a, 2));
		assertTrue(jiexi instanceof CuotiJiexiActivity);
		assertEquals(jiexi.getString(R.string.error_recognition) + "75", text(jiexi, R.id.tv_Error_Recognition));
		assertTrue(DataService.post(shadowOf((WebView) jiexi.findViewById(R.id.webview_timu)).getLastLoadedUrl(), null).contains("38+47"));
	}

	@Test
	public void listeningMistakeShowsEachSubQuestionAndBothAnswers() {
		final Activity a = archive("student01", "123456");
		a.findViewById(R.id.btnWrongNote).performClick();
		AppHost.waitFor(() -> rows(a, R.id.listCuoti_2) == 2);
		a.findViewById(R.id.btnCuoTiReport2).performClick();
		// Switching to the second subject reloads the rate; 1/1 means its one answer is its one
		// mistake.
		AppHost.waitFor(() -> text(a, R.id.tv_cuotilv).equals("错题率 1/1"));
		Activity jiexi = openMistake(wholeList(a, 1));
		LinearLayout parts = (LinearLayout) jiexi.findViewById(R.id.ll_Right);
		// ll_Right holds two views with the listening view first, and the answer lines number each
		// sub-question: 1、A against 1、B, and 2、C against 2、C.
		assertEquals(2, parts.getChildCount());
		assertTrue(parts.getChildAt(0) instanceof ReaderOrListern);
		assertEquals("【我的答案】:1、A 2、C", text(jiexi, R.id.tv_my_answer));
		assertEquals("【正确答案】:1、B 2、C", text(jiexi, R.id.tv_correct_answer));
	}

	@Test
	public void answersGivenInAHallShowInTheArchive() throws Exception {
		// ExamsTest's maths diagnosis through the app: 2 answers right, one wrong (84 for 85)
		ExamsTest exams = new ExamsTest();
		// ExamsTest.setUp starts another server in place of the one from this class's setUp; the
		// diagnosis then answers on that server, and the archive below reads it.
		exams.setUp();
		exams.mathsDiagnosisEndsInTheReportComputedFromTheAnswers();
		final Activity a = archive("student01", "123456");
		AppHost.waitFor(() -> text(a, R.id.tvX19).length() > 0 && rows(a, R.id.listCuoti) > 0);
		assertEquals("3个", text(a, R.id.tvX2));	// diagnoses: the seed's 2 and this one
		assertEquals("4个", text(a, R.id.tvX3));	// mistakes: 3 and this one
		assertEquals("8", text(a, R.id.tvX17));	// maths answers: 5 and these 3
		// 5 of 8 right is 62.5%, shown rounded as 63%.
		assertEquals("63%", text(a, R.id.tvX19));	// 5 of 8 right
	}

	/** The mistakes book's whole list, opened from the archive's mistakes tab, once it holds its entries. */
	private static Activity wholeList(Activity a, int entries) {
		a.findViewById(R.id.btn_whole_list).performClick();
		Activity list = AppHost.next(a);
		final ListView lv = (ListView) list.findViewById(R.id.lv_cuoti_whole);
		AppHost.waitFor(() -> lv.getAdapter().getCount() == entries);
		// populateItems makes Robolectric build the row children, so getChildAt(0) returns the
		// first entry.
		shadowOf(lv).populateItems();
		return list;
	}

	/** The explanation screen of the whole list's first entry. */
	private static Activity openMistake(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_cuoti_whole);
		// Clicking position 0 together with its child view is how a tap on the first row reaches
		// the item listener.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return AppHost.next(list);
	}

	@Test
	public void englishPracticeAnswersShowInTheArchiveAndItsMistakeOpensWithItsSubQuestions() throws Exception {
		// PracticeTest's English challenge through the app (en1 right, en3's blank wrong: apply)
		PracticeTest practice = new PracticeTest();
		// Its setUp starts the server that the rest of this test uses, in place of this class's
		// own.
		practice.setUp();
		practice.englishChallengeScoresListeningAndVideoAnswers();
		// a new login, with the trial's roles (the practice's test had opened only the hall)
		AppHost.server.user("1001").remove("roles");
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
		final Activity a = archive("student01", "123456");
		AppHost.waitFor(() -> text(a, R.id.tvX19).length() > 0);
		assertEquals("4个", text(a, R.id.tvX3));	// mistakes: 3 and this one
		a.findViewById(R.id.btnTotalReportEnglish).performClick();
		assertEquals("2", text(a, R.id.tvX17));	// English answers: these 2
		assertEquals("50%", text(a, R.id.tvX19));

		// the mistake, under its knowledge point's name
		a.findViewById(R.id.btnWrongNote).performClick();
		// The subject button and the rate come from separate loads, so the test waits for both:
		// English with 1 of its 2 answers wrong.
		AppHost.waitFor(() -> text(a, R.id.btnCuoTiReport1).equals("英语") && text(a, R.id.tv_cuotilv).equals("错题率 1/2"));
		Activity list = wholeList(a, 1);
		assertEquals("Lesson 1", text(((ListView) list.findViewById(R.id.lv_cuoti_whole)).getChildAt(0), R.id.tv_whole_kname));
		Activity jiexi = openMistake(list);
		LinearLayout parts = (LinearLayout) jiexi.findViewById(R.id.ll_Right);
		assertEquals(1, parts.getChildCount());
		assertTrue(parts.getChildAt(0) instanceof ReaderOrListern);
		assertEquals("【我的答案】:1、apply", text(jiexi, R.id.tv_my_answer));
		// The blank's sub-question shows the typed apply against the right apple.
		assertEquals("【正确答案】:1、apple", text(jiexi, R.id.tv_correct_answer));
	}

	@Test
	public void newStudentsArchiveShowsTheEmptyStateAndAsksToBuy() throws Exception {
		// The toString round trip copies the seed user, so changing the id and the username leaves
		// student01's record as it was.
		JSONObject fresh = new JSONObject(AppHost.server.user("1001").toString())
				.put("user_id", "1201").put("username", "newstudent");
		AppHost.server.data.getJSONArray("users").put(fresh);
		final Activity a = archive("newstudent", "123456");
		AppHost.waitFor(() -> text(a, R.id.tvX1).length() > 0);
		assertEquals("0套", text(a, R.id.tvX1));
		assertEquals(View.GONE, a.findViewById(R.id.tvX10).getVisibility());
		// nothing bought: the code's own dialog asks to buy
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MyDialog && d.isShowing()
				&& a.getString(R.string.areyousurebuy).equals(((TextView) d.findViewById(R.id.textmessage)).getText().toString())));

		a.findViewById(R.id.btnWrongNote).performClick();
		// For a user without answers the mistakes tab shows tvNoData instead of a list; the task
		// tab reuses the same view with its own text.
		AppHost.waitFor(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
		assertEquals("暂时没有错题", text(a, R.id.tvNoData));
		a.findViewById(R.id.btnTaskReport).performClick();
		AppHost.waitFor(() -> text(a, R.id.tvNoData).equals("暂时没有任务报告"));
	}
}
