/*
 * Exercises the practice hall (LianGongFangActivity) under Robolectric: its chapters, its maths,
 * English and Chinese challenges, the report and the Q&A opened from it, all against AppHost's
 * server. Each test seeds user 1001 as a buyer holding role 4, opens the hall from MainActivity,
 * and picks a chapter and section through startChallenge(). It answers the pages that page() finds
 * one at a time, then checks the records the server kept under liangongfang.records and the score
 * in the report. Const's static fields outlive an activity, so setUp() clears the ones the hall
 * fills.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.DayiActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.YuWenPingFenActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.ChallengeENActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.LianGongFangDaYiActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.LianGongFangReportActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The practice hall: chapters, the challenges, their report and Q&A, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Runs before every test, so each test starts with a fresh server and the same seeded user.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// the login as LoginActivity saves it; the test (only) makes the account a paying one
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("username_ST", "student01").putString("xueduan", "2").commit();
		// The bought list of three entries and the role with index 4 are put on user 1001 before
		// any activity loads them.
		AppHost.server.user("1001").put("buyed", new JSONArray("['02','01','07']"))
				.put("roles", new JSONArray("[{index:4,useful:'1'}]"));
		// Cleared so that openHall()'s wait for three entries counts only what this test's main
		// screen loads.
		Const.BUYED.clear();
		Const.LIANGONGFANG_DF = "";
	}

	/** From the main screen's button into the hall, with its chapters loaded. */
	private static Activity openHall() {
		// Started directly, with no login screen, relying on the preferences set in setUp().
		Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Tapping the hall before the bought list arrives would let the hall check an empty list.
		AppHost.waitFor(() -> Const.BUYED.size() == 3);
		main.findViewById(R.id.btnLianGongFang).performClick();
		final Activity hall = AppHost.next(main);
		assertTrue(hall instanceof LianGongFangActivity);
		return hall;
	}

	/** Opens chapter c, picks section s and starts the challenge. */
	private static Activity startChallenge(Activity hall, final int chapters, int c, int s) {
		// chapters is the expected number of chapter rows. c and s are positions, and both must be
		// below the counts shown.
		final LinearLayout list = (LinearLayout) hall.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> list.getChildCount() == chapters);
		CharpterLinearLayout chapter = (CharpterLinearLayout) list.getChildAt(c);
		// Clicking the chapter's name expands it so its grid of sections can be used.
		chapter.getMllCharpterName().performClick();
		GridView sections = chapter.getMyGridView();
		// populateItems() makes the GridView create its child views, without which getChildAt(s)
		// would return null.
		shadowOf(sections).populateItems();
		sections.performItemClick(sections.getChildAt(s), s, s);
		// The challenge starts only after a section has been picked, and next() returns the screen
		// it opened.
		hall.findViewById(R.id.btn_Challenge).performClick();
		return AppHost.next(hall);
	}

	/**
	 * rlMiddle holds one question page at a time. Waiting for exactly one child also waits out the
	 * moment when one page is being swapped for the next.
	 */
	private static View page(Activity challenge) {
		final ViewGroup middle = (ViewGroup) challenge.findViewById(R.id.rlMiddle);
		AppHost.waitFor(() -> middle.getChildCount() == 1);
		return middle.getChildAt(0);
	}

	/**
	 * The blank's EditText is the first child of llEdit, and confirming it moves the challenge to
	 * the next page.
	 */
	private static void answerBlank(Activity challenge, String text) {
		View page = page(challenge);
		((EditText) ((ViewGroup) page.findViewById(R.id.llEdit)).getChildAt(0)).setText(text);
		page.findViewById(R.id.btnConfirmBlank).performClick();
	}

	/**
	 * Confirms whichever dialog was shown last, so each call must follow the step that opened that
	 * dialog.
	 */
	private static void confirmLatestDialog() {
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
	}

	/**
	 * Returns the first record the server kept for that path, or null when there is none, in which
	 * case the caller's getString() throws.
	 */
	private static JSONObject record(String path) throws Exception {
		JSONArray records = AppHost.server.data.getJSONObject("liangongfang").getJSONArray("records");
		for (int i = 0; i < records.length(); i++) {
			if (records.getJSONObject(i).getString("path").equals(path)) {
				return records.getJSONObject(i);
			}
		}
		return null;
	}

	/** The maths challenge of section 1.1: right, wrong and a self-graded 6 of 10; its report. cancelOnce: the first submit is cancelled. */
	private static Activity mathsReport(boolean cancelOnce) throws Exception {
		Activity hall = openHall();
		// the section with difficulty 0 is not shown; the one chosen offers 2 and 3, 3 is taken
		Activity challenge = startChallenge(hall, 2, 0, 0);
		assertTrue(challenge instanceof ChallengeLKActivity);
		// The question is shown as a web page, so posting its URL fetches that page from the
		// server for the check below.
		String question = shadowOf((WebView) page(challenge).findViewById(R.id.wbSubQuestion)).getLastLoadedUrl();
		assertTrue(DataService.post(question, null).contains("32+24="));	// the question's page on the server
		answerBlank(challenge, "56");	// right
		answerBlank(challenge, "80");	// wrong
		View writing = page(challenge);
		((EditText) writing.findViewById(R.id.et_xiezuo)).setText("先算个位，再算十位");
		// Self grading opens a dialog. Score 6 is picked and confirmed, and a second dialog
		// reports that grading is done.
		writing.findViewById(R.id.btn_PingFen_Self).performClick();
		Dialog grading = AppHost.latestDialog();
		grading.findViewById(R.id.ziwo_score_6).performClick();
		grading.findViewById(R.id.btn_ok).performClick();
		confirmLatestDialog();	// "graded"
		writing.findViewById(R.id.btn_Next_Self).performClick();
		// Cancelling closes the submit dialog with nothing sent, so Next is pressed again and the
		// submit dialog comes back.
		if (cancelOnce) {
			AppHost.latestDialog().findViewById(R.id.dialog_button_cancle).performClick();
			writing.findViewById(R.id.btn_Next_Self).performClick();
		}
		confirmLatestDialog();	// "submit?"
		// The report screen starts only once the results have been sent.
		AppHost.waitFor(() -> shadowOf(challenge).peekNextStartedActivity() != null);

		JSONObject totals = record("liangongfang/lk_insert_records.php");
		// Three questions and one right answer. Even with a cancelled submit, the totals must not
		// count answers twice.
		assertEquals("3", totals.getString("total"));
		assertEquals("1", totals.getString("total_right"));
		// Exactly three results were sent, one for each answer.
		assertEquals(3, record("liangongfang/lk_send_exercise_result_list.php").getJSONArray("list").length());
		Intent intent = shadowOf(challenge).getNextStartedActivity();
		assertEquals(LianGongFangReportActivity.class.getName(), intent.getComponent().getClassName());
		return AppHost.launch(intent);
	}

	@Test
	public void mathsChallengeScoresRightWrongAndSelfGradedAnswersInItsReport() throws Exception {
		// In numbers, 33 + 0 + 19 (6/10 of 33 with its fraction dropped) gives 52. The same total
		// results if the fraction of 19.8 is dropped only at the end.
		Activity report = mathsReport(false);
		// 100/3 = 33 a question: 33 for the right one, 0 for the wrong one, 6/10 of 33 self-graded
		assertEquals("52分", ((TextView) report.findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void submitCancelledOnceStillSendsAndScoresEachAnswerOnce() throws Exception {
		// The score has to equal the one without a cancel.
		Activity report = mathsReport(true);	// it checks that 3 answers were sent
		assertEquals("52分", ((TextView) report.findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void reportQuestionOpensItsAnswerAndTheKnowledgePointsVideo() throws Exception {
		Activity report = mathsReport(false);
		((ViewGroup) ((ViewGroup) report.findViewById(R.id.llCuoTi)).getChildAt(0)).getChildAt(0).performClick();
		final Activity dayi = AppHost.next(report);
		assertTrue(dayi instanceof LianGongFangDaYiActivity);
		final View xiangjie = dayi.findViewById(R.id.btn_xiangjie);
		// The video button's visibility is set by background work, so the test waits until the
		// main looper is idle and MainService has no tasks left.
		AppHost.waitFor(() -> shadowOf(android.os.Looper.getMainLooper()).isIdle() && MainService.allTask.isEmpty());
		assertEquals(View.VISIBLE, xiangjie.getVisibility());	// k11 has a video
		xiangjie.performClick();
		Activity video = AppHost.next(dayi);
		final TextView name = (TextView) video.findViewById(R.id.tv_video_name);
		AppHost.waitFor(() -> name.getText().length() > 0);
		assertEquals("两位数加法讲解", name.getText().toString());
		// Pressing the Q&A button starts DayiActivity.
		dayi.findViewById(R.id.btn_zaixiandayi).performClick();
		assertEquals(DayiActivity.class.getName(), shadowOf(dayi).getNextStartedActivity().getComponent().getClassName());
	}

	/** The English challenge of Lesson 1: the listening question right, the video's blank wrong (apply), and its second blank (pear) when given. */
	private static Activity englishChallenge(String secondBlank) throws Exception {
		Activity hall = openHall();
		final LinearLayout list = (LinearLayout) hall.findViewById(R.id.llCharpter);
		// The hall first loads two maths chapters. Switching to English before they load could mix
		// the two loads.
		AppHost.waitFor(() -> list.getChildCount() == 2);
		hall.findViewById(R.id.btnEnglish).performClick();
		Activity challenge = startChallenge(hall, 1, 0, 0);
		assertTrue(challenge instanceof ChallengeENActivity);
		View listening = page(challenge);
		// B is the right choice of the listening question.
		listening.findViewById(R.id.btnB).performClick();	// right
		listening.findViewById(R.id.btnSubmit).performClick();
		View video = page(challenge);
		((EditText) ((ViewGroup) video.findViewById(R.id.llEdit)).getChildAt(0)).setText("apply");	// wrong
		if (secondBlank != null) {
			// The second sub-question of the page is child 1 of llMiddle.
			View second = ((ViewGroup) video.findViewById(R.id.llMiddle)).getChildAt(1);
			((EditText) ((ViewGroup) second.findViewById(R.id.llEdit)).getChildAt(0)).setText(secondBlank);
		}
		video.findViewById(R.id.btnSubmit).performClick();
		// Submitting the last page starts the report, which the callers then check.
		AppHost.waitFor(() -> shadowOf(challenge).peekNextStartedActivity() != null);
		return challenge;
	}

	@Test
	public void englishChallengeScoresListeningAndVideoAnswers() throws Exception {
		Activity challenge = englishChallenge(null);

		JSONObject totals = record("liangongfang/english_insert_records.php");
		assertEquals("2", totals.getString("total"));
		assertEquals("1", totals.getString("total_right"));
		Activity report = AppHost.next(challenge);
		assertTrue(report instanceof LianGongFangReportActivity);
		// One right answer out of two questions gives 100/2 = 50.
		assertEquals("50分", ((TextView) report.findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void englishChallengeSendsEachAnswerOfAPageWithSeveralBlanks() throws Exception {
		// Adds a second blank, with 'pear' as its answer, to the third item of ej11, so the video
		// page has two blanks.
		AppHost.server.data.getJSONObject("liangongfang").getJSONObject("questions").getJSONArray("ej11").getJSONObject(2)
				.getJSONArray("englishSubList").put(new JSONObject(
						"{id:'en3-2',kids:'ke11',course_id:'01',question_type:'4',answer_num:'1',blankTrueAnswerList:['pear'],score:'5'}"));
		englishChallenge("pear");
		// Both blanks of the page must appear in the results list sent to the server.
		String sent = record("comm/sendExerciseResultlist.php").getJSONArray("list").toString();
		assertTrue(sent, sent.contains("\"apply\"") && sent.contains("\"pear\""));
	}

	/** The clock threads (java.util.Timer) running now that were not in before. */
	private static java.util.Set<Thread> timersSince(java.util.Set<Thread> before) {
		java.util.Set<Thread> timers = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
		timers.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
		return timers;
	}

	@Test
	public void leavingAListeningOrVideoPageStopsItsProgressClock() throws Exception {
		JSONArray questions = AppHost.server.data.getJSONObject("liangongfang").getJSONObject("questions").getJSONArray("ej11");
		// Appends a copy of the first listening page with a new exerciseId. Leaving the video page
		// then goes on to another page rather than ending the challenge.
		questions.put(new JSONObject(questions.getJSONObject(0).toString()).put("exerciseId", "en4"));	// a listening page after the video
		Activity hall = openHall();
		final LinearLayout list = (LinearLayout) hall.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> list.getChildCount() == 2);
		hall.findViewById(R.id.btnEnglish).performClick();
		// Taken before the challenge starts, so the listening page's clocks are the only new timer
		// threads.
		java.util.Set<Thread> before = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Activity challenge = startChallenge(hall, 1, 0, 0);
		View listening = page(challenge);
		java.util.Set<Thread> listeningClocks = timersSince(before);
		assertTrue(!listeningClocks.isEmpty());
		listening.findViewById(R.id.btnB).performClick();
		// Taken again before the submit, so videoClocks holds only the clocks started after the
		// listening page.
		before = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
		listening.findViewById(R.id.btnSubmit).performClick();
		// A Timer's thread ends once the timer is cancelled, so all these threads dying shows the
		// page stopped its clocks.
		AppHost.waitFor(() -> listeningClocks.stream().noneMatch(Thread::isAlive));

		View video = page(challenge);
		java.util.Set<Thread> videoClocks = timersSince(before);
		assertTrue(!videoClocks.isEmpty());
		((EditText) ((ViewGroup) video.findViewById(R.id.llEdit)).getChildAt(0)).setText("apple");
		video.findViewById(R.id.btnSubmit).performClick();
		AppHost.waitFor(() -> videoClocks.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void chineseChallengeTakesTheTypedAnswerToSelfScoring() throws Exception {
		Activity hall = openHall();
		final LinearLayout list = (LinearLayout) hall.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> list.getChildCount() == 2);
		hall.findViewById(R.id.btnChinese).performClick();
		Activity challenge = startChallenge(hall, 1, 0, 0);
		View page = page(challenge);
		page.findViewById(R.id.btnInputAnswer).performClick();
		// The request intent is kept because Robolectric does not deliver the result by itself.
		// receiveResult() below hands the input screen's result code and data back to the
		// challenge.
		Intent asked = shadowOf(challenge).peekNextStartedActivity();
		Activity input = AppHost.next(challenge);
		assertTrue(input instanceof InputAnswerActivity);
		((EditText) input.findViewById(R.id.et_input_answer)).setText("春眠不觉晓");
		input.findViewById(R.id.btn_input_confirm).performClick();
		shadowOf(challenge).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		// The typed answer reaches the first entry of Const.tempEngSubList.
		assertEquals("春眠不觉晓", Const.tempEngSubList.get(0).getUser_answer());

		// Submitting the page carries the answer on to YuWenPingFenActivity for self scoring.
		page.findViewById(R.id.btnSubmit).performClick();
		Activity pingfen = AppHost.next(challenge);
		assertTrue(pingfen instanceof YuWenPingFenActivity);
	}
}
