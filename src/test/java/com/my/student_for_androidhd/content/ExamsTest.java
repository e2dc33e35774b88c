/*
 * Drives each diagnosis exam end to end under Robolectric. setUp starts the AppHost server, gives
 * user 1001 three bought subjects and writes the login prefs. startExam then walks from
 * MainActivity through the hall's subject, first chapter and first section to the exam activity.
 * Each test answers questions through click, which idles the main looper two seconds first, and
 * confirms prompts with confirmDialog. It ends with report, which waits for the exam to finish and
 * checks that the report screen is started next. The score, full marks and level are read from
 * that intent's extras and from the server's recorded data.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.CheckAnswerActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.EnZhiShiActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.YuWenStartExamActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhenduanReportShareActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The diagnosis hall's exams (maths, English, Chinese) from the main screen to their reports. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

	/**
	 * Main prefs that setUp fills with the login and that the tests read back, such as the
	 * remaining diagnosis count.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Started before anything else, since the next line edits the seed user held by
		// AppHost.server.
		AppHost.startServer();
		// bought subjects: only a test may give the trial account a purchase
		AppHost.server.user("1001").put("buyed", new JSONArray("[\"02\",\"01\",\"07\"]"));
		Context app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE);
		// the login as LoginActivity saves it
		prefs.edit().clear().putString("userID", "1001").putString("username_ST", "student01")
				.putString("user_type", "1").putString("xueduan", "2").commit();
		// Clears the hall's remembered subject, chapter and section, so every exam starts from the
		// first section and not from a choice left by an earlier test.
		app.getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE).edit().clear().commit();
		// Emptied so that startExam's wait on BUYED.size() == 3 only passes once the main screen
		// has loaded the three subjects bought in setUp.
		Const.BUYED.clear();
	}

	/** From the main screen's hall button: the subject's first section, then the start button. */
	private Activity startExam(int subject) {
		Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The hall is opened only after the main screen has saved its feature flags and filled
		// BUYED.
		AppHost.waitFor(() -> prefs.getBoolean("useful_saved", false) && Const.BUYED.size() == 3);
		main.findViewById(R.id.btnHuiYiGuan).performClick();
		final Activity hall = AppHost.next(main);
		final LinearLayout chapters = (LinearLayout) hall.findViewById(R.id.llCharpter);
		// Waits for the first chapter list before switching subject, then waits again for the list
		// of the chosen subject.
		AppHost.waitFor(() -> chapters.getChildCount() > 0);
		hall.findViewById(subject).performClick();
		AppHost.waitFor(() -> chapters.getChildCount() > 0);
		// Opens the first chapter to show its sections grid; populateItems creates the grid's
		// children, since Robolectric lays out no adapter views by itself.
		CharpterLinearLayout first = (CharpterLinearLayout) chapters.getChildAt(0);
		first.getMllCharpterName().performClick();
		GridView sections = first.getMyGridView();
		shadowOf(sections).populateItems();
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		// Lets the section choice pass the click guard before the start button is pressed.
		later();
		hall.findViewById(R.id.btnStartZhenduan).performClick();
		// The start button does not queue the exam at once, so this waits for a queued activity
		// before AppHost.next takes it.
		AppHost.waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
		return AppHost.next(hall);
	}

	/** Lets time pass: the exams ignore clicks that come too fast. */
	private static void later() {
		// Two seconds of main-looper time runs posted work and is longer than the exams'
		// fast-click guard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Every exam click goes through here, so each one is spaced by later().
	 */
	private static void click(View area, int id) {
		later();
		area.findViewById(id).performClick();
	}

	/** Confirms the dialog on screen and returns its message. */
	private static String confirmDialog() {
		// Fails when no dialog is showing, so a missed prompt shows up here and not at a later
		// click.
		Dialog dialog = AppHost.latestDialog();
		assertTrue(dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.textmessage)).getText().toString();
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		return message;
	}

	/** Waits for the exam to open the report, then gives the report's intent. */
	private static Intent report(Activity exam) {
		// Waits for the exam to finish before reading the next started intent, which must be the
		// report screen.
		AppHost.waitFor(exam::isFinishing);
		Intent intent = shadowOf(exam).getNextStartedActivity();
		assertEquals(ZhenduanReportShareActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void mathsDiagnosisEndsInTheReportComputedFromTheAnswers() throws Exception {
		Activity exam = startExam(R.id.btnMath);
		assertTrue(exam instanceof ZhishidianActivity);
		final ViewGroup area = (ViewGroup) exam.findViewById(R.id.rlzhishidian);
		AppHost.waitFor(() -> area.findViewById(R.id.btnConfirmAnswer) != null);

		// multiple choice: submitting nothing only asks for an answer
		click(area, R.id.btnConfirmAnswer);
		assertEquals(exam.getString(R.string.areyousuresubmitnoanswer), confirmDialog());
		click(area, R.id.btnA);
		click(area, R.id.btnC);
		// A and C make the first question right; with the blank wrong and the single choice right,
		// the answers come to 2 of 3.
		click(area, R.id.btnConfirmAnswer);	// right: A,C
		AppHost.waitFor(() -> area.findViewById(R.id.btnConfirmBlank) != null);
		((EditText) ((ViewGroup) area.findViewById(R.id.llEdit)).getChildAt(0)).setText("84");
		click(area, R.id.btnConfirmBlank);	// wrong: 85
		// Waits until btnB is a RadioButton, the single-choice form, before the third answer.
		AppHost.waitFor(() -> area.findViewById(R.id.btnB) instanceof RadioButton);
		click(area, R.id.btnB);	// right: B

		Intent report = report(exam);
		// score=2&full=3 follows from the marks above: m1 and m3 are right and m2 is wrong.
		assertTrue(report.getStringExtra("html").endsWith("/report/d3JS.html?score=2&full=3"));
		assertEquals("d3", report.getStringExtra("did"));	// the seed's archive holds d1 and d2
		assertEquals("2", report.getStringExtra("level"));
		// The trial's 3 diagnoses minus this one leave 2; -1 would mean the count was never
		// stored.
		assertEquals(2, prefs.getInt("lave_count_3", -1));	// one of the trial's 3 diagnoses used

		// the report's page, as the server makes it from this exam's answers
		String page = DataService.post(report.getStringExtra("html"), null);
		// The page must hold the score line and a mark for each of m1, m2 and m3; the page is
		// passed as the assertion message, so a failure prints it.
		assertTrue(page, page.contains("得分 2 / 3，等级 2") && page.contains("m1：对") && page.contains("m2：错") && page.contains("m3：对"));
	}

	@Test
	public void englishDiagnosisGoesFromTheGroupToSingleQuestionsAndItsReport() {
		Activity exam = startExam(R.id.btnEnglish);
		assertTrue(exam instanceof EnZhiShiActivity);
		final ViewGroup area = (ViewGroup) exam.findViewById(R.id.rlMiddle);
		AppHost.waitFor(() -> area.findViewById(R.id.btnA) != null);
		click(area, R.id.btnA);	// right: A
		// After the group question's choice, the exam moves to the blank.
		AppHost.waitFor(() -> area.findViewById(R.id.btnConfirmBlank) != null);

		// a blank left empty is not taken
		click(area, R.id.btnConfirmBlank);
		assertEquals(exam.getString(R.string.lastquestionnocomplete), confirmDialog());
		((EditText) ((ViewGroup) area.findViewById(R.id.llEdit)).getChildAt(0)).setText("apples");
		click(area, R.id.btnConfirmBlank);	// wrong: apple
		// typeEN turning "2" together with a btnB marks the step to single questions.
		AppHost.waitFor(() -> EnZhiShiActivity.typeEN.equals("2") && area.findViewById(R.id.btnB) != null);
		click(area, R.id.btnB);	// wrong: C

		Intent report = report(exam);
		// Only the group's A is right, which gives score=1&full=3 and level 3, against level 2 for
		// the maths 2 of 3.
		assertTrue(report.getStringExtra("html").endsWith("/report/zd-e1JS.html?score=1&full=3"));
		assertEquals("3", report.getStringExtra("level"));
	}

	@Test
	public void chineseExamWithASelfScoredWritingAnswerAndAReadingQuestionEndsInItsReport() {
		Activity exam = startExam(R.id.btnChinese);
		assertTrue(exam instanceof YuWenStartExamActivity);
		final ViewGroup area = (ViewGroup) exam.findViewById(R.id.rlzhishidian);
		AppHost.waitFor(() -> area.findViewById(R.id.btnA) != null);
		click(area, R.id.btnA);	// right: A
		// The same id is clicked twice because the second choice question takes the first one's
		// place in the area.
		click(area, R.id.btnA);	// wrong: D
		click(area, R.id.btn_PingFen_Self);

		// the writing answer: nothing written is not taken
		click(area, R.id.confirm);
		assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
		((EditText) area.findViewById(R.id.et_answer)).setText("床前明月光，疑是地上霜。");
		click(area, R.id.confirm);
		RadioGroup scores = (RadioGroup) area.findViewById(R.id.rgPingFen);
		// Five buttons for 0 to 4 points, so the child at index 3 awards 3 points.
		assertEquals(5, scores.getChildCount());	// 0 to 4 points
		scores.getChildAt(3).performClick();
		click(area, R.id.complete_grade);

		// the reading question: a choice and a written sub-question, then self-scoring
		click(area, R.id.btnB);	// right: B
		// The sub-question's answer is typed in InputAnswerActivity, started for a result; the
		// request intent is kept so the result can be handed back by hand.
		click(area, R.id.btnInputAnswer);
		Intent asked = shadowOf(exam).peekNextStartedActivity();
		Activity input = AppHost.next(exam);
		((EditText) input.findViewById(R.id.et_input_answer)).setText("秋天的雨");
		input.findViewById(R.id.btn_input_confirm).performClick();
		// Delivers the typed answer to the exam, as onActivityResult would on a device.
		shadowOf(exam).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		click(area, R.id.btnSubmit);
		// Submit opens the self-scoring list for the reading question.
		Activity pingfen = AppHost.next(exam);
		ListView rows = (ListView) pingfen.findViewById(R.id.lv_pingfen);
		shadowOf(rows).populateItems();
		((RadioButton) ((RadioGroup) rows.getChildAt(1).findViewById(R.id.radioGroup)).getChildAt(2)).setChecked(true);	// 2 of 3
		pingfen.findViewById(R.id.btn_pingfen_submit).performClick();

		Intent report = report(pingfen);
		// The next test fixes the parts: the first three questions give 5 of 8, with the writing's
		// 3 of 4 and the right choice's 2 points. The reading question gives the other 4 of 5: B's
		// 2 and the sub-question's 2 of 3.
		assertTrue(report.getStringExtra("html").endsWith("/report/yw3.html?score=9&full=13"));
		assertEquals("yw3", report.getStringExtra("did"));
		assertEquals("2", report.getStringExtra("level"));
		// the behaviour record of a Chinese diagnosis, which uses one of the trial's diagnoses
		AppHost.waitFor(() -> AppHost.server.data.optJSONArray("xingwei").toString().contains("\"xname\":\"34\""));
	}

	@Test
	public void chineseExamEndingOnAChoiceTakesTheEarlierWritingAnswer() throws Exception {
		// the section ends on a choice (C, 2 points) in place of the reading question
		AppHost.server.data.getJSONObject("exams").getJSONObject("yuwen").getJSONArray("y11").put(3, new JSONObject()
				.put("exerciseId", "w5").put("question_type", "1").put("fenlei", "1").put("course_id", "07")
				.put("knowledge_id", "yk1").put("answer_num", "4").put("answer", "C").put("score", "2")
				.put("topic_html", AppHost.server.url() + "/q/w1.html"));
		Activity exam = startExam(R.id.btnChinese);
		final ViewGroup area = (ViewGroup) exam.findViewById(R.id.rlzhishidian);
		AppHost.waitFor(() -> area.findViewById(R.id.btnA) != null);
		click(area, R.id.btnA);	// right: A
		click(area, R.id.btnA);	// wrong: D
		click(area, R.id.btn_PingFen_Self);
		((EditText) area.findViewById(R.id.et_answer)).setText("床前明月光，疑是地上霜。");
		click(area, R.id.confirm);
		((RadioGroup) area.findViewById(R.id.rgPingFen)).getChildAt(3).performClick();
		click(area, R.id.complete_grade);
		click(area, R.id.btnC);	// right: C

		// 7 of 10: the first three questions' 5 of 8, plus 2 of 2 for the right C that replaces
		// the reading question at index 3 of y11.
		assertTrue(report(exam).getStringExtra("html").endsWith("?score=7&full=10"));
	}

	@Test
	public void checkAnswerShowsTheQuestionAndItsAnswer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAnswerActivity.class).putExtra("qid", "m2");
		final Activity check = AppHost.launch(intent);
		final WebView answer = (WebView) check.findViewById(R.id.wbAnswer);
		// Waits for the answer page, then the question view must already carry its own page.
		AppHost.waitFor(() -> (AppHost.server.url() + "/a/m2.html").equals(shadowOf(answer).getLastLoadedUrl()));
		assertEquals(AppHost.server.url() + "/q/m2.html", shadowOf((WebView) check.findViewById(R.id.wbQuestion)).getLastLoadedUrl());
	}
}
