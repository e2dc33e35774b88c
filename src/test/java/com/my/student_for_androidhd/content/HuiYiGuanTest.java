/*
 * Tests the diagnosis hall and nearby screens one activity at a time, launching each directly with
 * the extras or static Const fields it reads instead of walking from the main screen. setUp stores
 * a logged-in user with the feature flags already saved, resets the hall's remembered choice, and
 * sets BUYED to maths only with maths book 202. The hall therefore lists two chapters. Started
 * activities are mostly checked as queued intents without being run. Where a screen needs another
 * screen's state, the test builds it itself, as the self-scoring test does with
 * Const.tempEngSubList.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.CuotiWholeListActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ChineseUpScoreActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.YuWenPingFenActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhishidianActivity;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diagnosis hall and the archive's mistakes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HuiYiGuanTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// a logged-in student with maths bought and the hall (feature 3) in the full version
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("xueduan", "2")
				.putBoolean("useful_saved", true).putString("useful_3", "1").commit();
		// Clears the remembered subject, chapter and section, which the second test sets on
		// purpose.
		RuntimeEnvironment.getApplication().getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE).edit().clear().commit();
		// BUYED and the maths book are static Const state, so they are reset for each test; book
		// 202 gives the two chapters the tests expect.
		Const.BUYED.clear();
		Const.BUYED.add("02");
		Const.Mathbook.setBookID("202");
	}

	@Test
	public void openHallListsChaptersAndStartsTheChosenSectionsDiagnosis() {
		final Activity hall = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HuiYiGuanActivity.class));
		final LinearLayout chapters = (LinearLayout) hall.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> chapters.getChildCount() == 2);

		CharpterLinearLayout first = (CharpterLinearLayout) chapters.getChildAt(0);
		first.getMllCharpterName().performClick();
		GridView sections = first.getMyGridView();
		shadowOf(sections).populateItems();
		sections.performItemClick(sections.getChildAt(0), 0, 0);
		hall.findViewById(R.id.btnStartZhenduan).performClick();

		// The exam intent is read right after the click with no wait, so the hall queues it at
		// once.
		Intent exam = shadowOf(hall).getNextStartedActivity();
		assertEquals(ZhishidianActivity.class.getName(), exam.getComponent().getClassName());
		// The chosen chapter, section and knowledge points reach the exam through Const; the order
		// id joins the section's two points with a comma.
		assertEquals("z1", Const.HUIYIGUAN_CHARPTER_ID);
		assertEquals("j11", Const.HUIYIGUAN_SECTION_ID);
		assertEquals("k11,k12", Const.HUIYIGUAN_ORDER_ID);
		assertEquals(Const.SOURCE_ZHISHIDIAN, Const.CURRENT_SOURCE);
	}

	@Test
	public void chapterKeptForASubjectNoLongerBoughtIsNotChosenInTheOtherBook() {
		// the last choice was physics' first chapter and section; only maths is bought now
		RuntimeEnvironment.getApplication().getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE).edit()
				.putString("subject", "03").putInt("charpter", 0).putInt("section", 0).commit();
		final Activity hall = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HuiYiGuanActivity.class));
		final LinearLayout chapters = (LinearLayout) hall.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> chapters.getChildCount() == 2);
		// Maths is checked as the one bought subject, even though physics was stored.
		assertTrue(((RadioButton) hall.findViewById(R.id.btnMath)).isChecked());
		// With no section chosen, the start button stays hidden and the stored section becomes -1
		// instead of the old 0.
		assertEquals(View.GONE, hall.findViewById(R.id.btnStartZhenduan).getVisibility());
		assertEquals(-1, hall.getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE).getInt("section", 0));
	}

	@Test
	public void closedHallStartsNothing() throws Exception {
		AppHost.server.data.getJSONObject("huiyiguan").put("open", false);
		final Activity hall = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HuiYiGuanActivity.class));
		final LinearLayout chapters = (LinearLayout) hall.findViewById(R.id.llCharpter);
		AppHost.waitFor(() -> hall.getString(R.string.hyg_closed).equals(
				((android.widget.TextView) hall.findViewById(R.id.tvHuiYiGuanTip)).getText().toString()));
		// A closed hall shows its tip, lists no chapters and queues no exam.
		assertEquals(0, chapters.getChildCount());
		assertNull(shadowOf(hall).getNextStartedActivity());
	}

	@Test
	public void wholeListLoadsEveryMistakeAndOpensItsAnalysis() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuotiWholeListActivity.class);
		intent.putExtra("course", "02");
		final Activity list = AppHost.launch(intent);
		final ListView lv = (ListView) list.findViewById(R.id.lv_cuoti_whole);
		// Waits on the adapter's count and not on the children, since list rows are only created
		// by populateItems.
		AppHost.waitFor(() -> lv.getAdapter().getCount() == 2);

		shadowOf(lv).populateItems();
		// The second mistake opens its analysis with its own type and the student's answer as
		// extras.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent jiexi = shadowOf(list).getNextStartedActivity();
		assertEquals(CuotiJiexiActivity.class.getName(), jiexi.getComponent().getClassName());
		assertEquals("3", jiexi.getStringExtra("type"));
		assertEquals("1", jiexi.getStringExtra("stu_answer"));
	}

	@Test
	public void inputAnswerReturnsTheTypedAnswer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputAnswerActivity.class);
		intent.putExtra("html", "http://res.study-app.example/q/s1.html");
		intent.putExtra("tempAnswer", "春");
		// Set before launch, since the activity reads it from Const.
		Const.YUWEN_WHERE_FROM = "HYG";
		Activity input = AppHost.launch(intent);
		EditText et = (EditText) input.findViewById(R.id.et_input_answer);
		// The tempAnswer extra prefills the field, so an earlier answer can be edited.
		assertEquals("春", et.getText().toString());
		et.setText("春眠不觉晓");
		input.findViewById(R.id.btn_input_confirm).performClick();
		assertTrue(input.isFinishing());
		assertEquals(0, shadowOf(input).getResultCode());	// YuWenStartExamActivity takes the answer with 0
		assertEquals("春眠不觉晓", shadowOf(input).getResultIntent().getStringExtra("answer"));
	}

	@Test
	public void selfScoringRecordsEachSubQuestionsScoreAndShowsTheResult() {
		// The choice arrives already marked right with 2 points; the 3-point written answer has no
		// result yet.
		EnglishSub choice = DataService.parse("{\"question_type\":\"1\",\"score\":\"2\",\"answer\":\"A\",\"user_answer\":\"A\","
				+ "\"result\":\"" + Const.RESULT_RIGHT + "\"}", EnglishSub.class);
		EnglishSub written = DataService.parse("{\"question_type\":\"4\",\"score\":\"3\",\"user_answer\":\"春眠不觉晓\"}",
				EnglishSub.class);
		Const.tempEngSubList = new java.util.ArrayList<EnglishSub>(java.util.Arrays.asList(choice, written));
		Const.YUWEN_WHERE_FROM = "LGF";
		Activity pingfen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), YuWenPingFenActivity.class));
		ListView lv = (ListView) pingfen.findViewById(R.id.lv_pingfen);
		// the list scrolls: the choice row's view is reused for the written row, which can still be scored
		View row = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
		// A reused view must not keep the choice row's look: the scoring buttons and the answer
		// view are visible again.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnPingfenLL).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.wbAnswer).getVisibility());
		shadowOf(lv).populateItems();

		pingfen.findViewById(R.id.btn_pingfen_submit).performClick();
		assertNull(shadowOf(pingfen).getNextStartedActivity());	// the written answer has no score yet

		RadioGroup scores = (RadioGroup) lv.getChildAt(1).findViewById(R.id.radioGroup);
		// One button more than the 3 points, for 0 to 3.
		assertEquals(4, scores.getChildCount());	// 0 to 3
		((RadioButton) scores.getChildAt(2)).setChecked(true);
		pingfen.findViewById(R.id.btn_pingfen_submit).performClick();
		assertEquals(ChineseUpScoreActivity.class.getName(), shadowOf(pingfen).getNextStartedActivity().getComponent().getClassName());
		// Score2 holds the awarded points: the right choice keeps its full 2 and the written
		// answer gets the 2 picked; 2 of 3 is still recorded as wrong.
		assertEquals("2", choice.getScore2());
		assertEquals("2", written.getScore2());
		assertEquals(Const.RESULT_WRONG, written.getResult());
	}
}
