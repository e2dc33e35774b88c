/*
 * Drives each question view the study screens use inside a Robolectric activity, feeding it seed
 * questions that the server started by AppHost holds and that DataService parses. setUp starts
 * that server and builds a fresh Host before each test. show tags a view and adds it to the Host's
 * layout, so lookups by tag find it the way the screens find theirs. Each test then taps options,
 * types into boxes or calls the view's submit, and checks the EnglishAnswer the view builds: its
 * result constant, answer string and exercise id. Single-choice answers are read from Host.single
 * after a tap rather than from a getter on the view.
 */
package com.my.student_for_androidhd.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit;
import com.my.student_for_androidhd.content.view.MultFillSubmit2;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.XieZuoSubmit;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The question views that the study screens share: each seed question, parsed by DataService, shows
 * in its view and is marked by the view's own code, read the way the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewsTest {

	/** A study screen's question area; its single-choice handler reads the view as the screens do. */
	public static class Host extends Activity {
		/**
		 * Root of the activity's content. show adds every question view here, so findViewWithTag
		 * on it reaches them.
		 */
		LinearLayout area;
		/**
		 * Last answer that onSingleClick took from the single-choice view; it stays null until an
		 * option has been tapped.
		 */
		EnglishAnswer single;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			area = new LinearLayout(this);
			setContentView(area);
		}

		public void onSingleClick(View v) {
			// The view must have been shown with exactly the tag "mysingleparent". Otherwise
			// findViewWithTag returns null and the call throws NullPointerException.
			single = ((MySingleParent) area.findViewWithTag("mysingleparent")).onClickForAnswer(v);
		}
	}

	/**
	 * Rebuilt in each setUp, so views added in one test never appear in another.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		// The server must run before Host is built and before question reads AppHost.server.data.
		AppHost.startServer();
		// setup drives the activity through create, start and resume, so area exists by the time
		// show adds to it.
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	/**
	 * Scans the server's "questions" array in order and returns the first entry whose
	 * question_type and fenlei both equal the arguments. For example, ("2", "1") yields the
	 * multiple-choice seed with id e202. If nothing matches, it throws an AssertionError naming
	 * the pair, which fails the test.
	 */
	private static KnowledgeDto question(String type, String fenlei) throws Exception {
		JSONArray all = AppHost.server.data.getJSONArray("questions");
		for (int i = 0; i < all.length(); i++) {
			// Each entry is parsed from its own JSON text, so the returned object is new. A test
			// that changes it, as the mixed reading test does, leaves the seed data as it was.
			KnowledgeDto q = DataService.parse(all.getJSONObject(i).toString(), KnowledgeDto.class);
			if (type.equals(q.getQuestion_type()) && fenlei.equals(q.getFenlei())) {
				return q;
			}
		}
		throw new AssertionError("no seed question of type " + type + "/" + fenlei);
	}

	/**
	 * The tag is set before the view is added because it doubles as the lookup key. The view comes
	 * back typed as the caller passed it.
	 */
	private <T extends View> T show(T view, String tag) {
		view.setTag(tag);
		host.area.addView(view);
		return view;
	}

	@Test
	public void singleChoiceMarksTheTappedOption() throws Exception {
		MySingleParent view = show(new MySingleParent(host, question("1", "1"), "1"), "mysingleparent");
		// The question's page loads into wbContent from the server's /q/ path, named after the
		// exercise id.
		assertEquals(AppHost.server.url() + "/q/e201.html", shadowOf((WebView) view.findViewById(R.id.wbContent)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, view.findViewWithTag("D").getVisibility());
		assertEquals(View.GONE, view.findViewWithTag("E").getVisibility());

		// B is the seed's answer, so the tap records B as right together with the exercise id.
		view.findViewWithTag("B").performClick();
		assertEquals(Const.RESULT_RIGHT, host.single.getResult());
		assertEquals("B", host.single.getAnswer());
		assertEquals("e201", host.single.getExerciseId());

		// A later tap replaces the earlier answer. Tapping A turns the result wrong.
		view.findViewWithTag("A").performClick();
		assertEquals(Const.RESULT_WRONG, host.single.getResult());
		// the guess button picks an option that is not the answer
		view.findViewById(R.id.btnMeng).performClick();
		assertEquals(Const.RESULT_WRONG, host.single.getResult());
		assertEquals("A", host.single.getAnswer());
	}

	@Test
	public void multipleChoiceIsRightOnlyWithExactlyTheAnswersOptions() throws Exception {
		// the practice hall submits, then reads the view's answer
		MultFillSubmit2 practice = show(new MultFillSubmit2(host, question("2", "1")), "MultFillSubmit2");
		// Each tap toggles one option. A and C together are what the submit then marks.
		practice.findViewWithTag("A").performClick();
		practice.findViewWithTag("C").performClick();
		// onMultSubmitClick2 must run before getEnglishAnswer, because the submit is what fills in
		// the marked answer.
		practice.onMultSubmitClick2();
		assertEquals(Const.RESULT_RIGHT, practice.getEnglishAnswer().getResult());
		assertEquals("A,C", practice.getEnglishAnswer().getAnswer());
		assertEquals("e202", practice.getEnglishAnswer().getExerciseId());

		// the diagnosis reads what the submit returns
		MultFillSubmit diagnosis = show(new MultFillSubmit(host, question("2", "1")), "multfillsubmit");
		// With no option chosen, onMultSubmitClick returns null rather than an answer.
		assertNull(diagnosis.onMultSubmitClick());
		diagnosis.findViewWithTag("A").performClick();
		// Only A out of the right pair A,C gives a wrong result, so a subset of the answer is not
		// enough.
		EnglishAnswer partly = diagnosis.onMultSubmitClick();
		assertEquals(Const.RESULT_WRONG, partly.getResult());
		assertEquals("A", partly.getAnswer());
	}

	@Test
	public void trueFalseMarksTheCheckedChoice() throws Exception {
		JudgeParent view = show(new JudgeParent(host, question("3", "1")), "judgeparent");
		// Before any choice, the answer is an empty string and the confirm button stays disabled.
		assertEquals("", view.getEnglishAnswer().getAnswer());
		assertFalse(view.findViewById(R.id.btnConfirmAnswer).isEnabled());

		// rbno records "2" and is wrong for this seed. Any checked choice enables confirm.
		view.findViewById(R.id.rbno).performClick();
		assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());
		assertEquals("2", view.getEnglishAnswer().getAnswer());
		assertTrue(view.findViewById(R.id.btnConfirmAnswer).isEnabled());

		// rbyes records "1", the seed's answer.
		view.findViewById(R.id.rbyes).performClick();
		assertEquals(Const.RESULT_RIGHT, view.getEnglishAnswer().getResult());
		assertEquals("1", view.getEnglishAnswer().getAnswer());
	}

	@Test
	public void blanksAreRightOnlyWhenEveryBlankMatches() throws Exception {
		MyBlankParent view = show(new MyBlankParent(host, question("4", "1"), "4"), "myblankparent");
		LinearLayout boxes = (LinearLayout) view.findViewById(R.id.llEdit);
		// llEdit holds one EditText per blank, and the seed has two.
		assertEquals(2, boxes.getChildCount());

		((EditText) boxes.getChildAt(0)).setText("85");
		// With only one of the two boxes filled, the answer is not complete.
		assertFalse(view.getEnglishAnswer().getComplete());

		((EditText) boxes.getChildAt(1)).setText(" 15");
		EnglishAnswer right = view.getEnglishAnswer();
		assertTrue(right.getComplete());
		assertEquals(Const.RESULT_RIGHT, right.getResult());
		assertEquals("85,15", right.getAnswer());

		((EditText) boxes.getChildAt(1)).setText("25");
		assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());
	}

	@Test
	public void writingIsMarkedAgainstTheQuestionsAnswer() throws Exception {
		XieZuoSubmit view = show(new XieZuoSubmit(host, question("4", "2")), "XieZuoSubmit");
		// The writing box is looked up once and kept, so the later setText calls change the same
		// field.
		EditText text = (EditText) view.findViewById(R.id.et_xiezuo);
		EnglishAnswer empty = view.getEnglishAnswer();
		assertFalse(empty.getComplete());
		assertEquals(Const.RESULT_WRONG, empty.getResult());

		// Spaces around the sentence are dropped before it is compared with the question's answer.
		text.setText(" I go to school by bus. ");
		EnglishAnswer right = view.getEnglishAnswer();
		assertTrue(right.getComplete());
		assertEquals(Const.RESULT_RIGHT, right.getResult());
		assertEquals("e205", right.getExerciseId());

		// A single different word makes it wrong, so the comparison is against the whole sentence.
		text.setText("I go to school by car.");
		assertEquals(Const.RESULT_WRONG, view.getEnglishAnswer().getResult());
	}

	@Test
	public void readingQuestionMarksEachSubQuestionAndTheWhole() throws Exception {
		All_Blank view = show(new All_Blank(host, question("13", "1")), "all_blank");
		LinearLayout subs = (LinearLayout) view.findViewById(R.id.llRight);
		// llRight holds one child view per sub-question. The seed has two.
		assertEquals(2, subs.getChildCount());

		subs.getChildAt(0).findViewWithTag("C").performClick();
		subs.getChildAt(1).findViewWithTag("A").performClick();
		// getEnglishAnswerList marks every sub-question and, in doing so, sets the whole result
		// that getResult returns afterwards.
		List<EnglishAnswer> answers = view.getEnglishAnswerList();
		assertEquals(Const.RESULT_RIGHT, answers.get(0).getResult());
		assertEquals(Const.RESULT_WRONG, answers.get(1).getResult());
		assertEquals(Const.RESULT_WRONG, view.getResult());
		// getQids pairs each sub-question id with 1 for right or 0 for wrong. getAnswers pairs
		// each id with the chosen letter. Pairs are separated by commas.
		assertEquals("s1:1,s2:0", view.getQids());
		assertEquals("s1:C,s2:A", view.getAnswers());

		subs.getChildAt(1).findViewWithTag("B").performClick();
		// The list is built again after the new tap; without this call, getResult would still hold
		// the earlier wrong result.
		view.getEnglishAnswerList();
		assertEquals(Const.RESULT_RIGHT, view.getResult());
	}

	@Test
	public void readingQuestionMixingChoiceAndBlankSubQuestions() throws Exception {
		// the reading question with its first sub-question a one-blank fill-in
		KnowledgeDto question = question("13", "1");
		// The first sub-question is swapped for a one-blank fill-in s0 with answer 85 before the
		// view is built, so the view lays it out as a blank box.
		question.getEnglishSubList().set(0, DataService.parse("{id: s0, question_type: '4', answer_num: '1', answer: '85',"
				+ " blankTrueAnswerList: ['85'], html: '" + AppHost.server.url() + "/q/s1.html'}", EnglishSub.class));
		All_Blank view = show(new All_Blank(host, question), "all_blank");
		LinearLayout subs = (LinearLayout) view.findViewById(R.id.llRight);

		// A blank sub-question's box is reached through that sub-question's own llEdit.
		EditText box = (EditText) ((LinearLayout) subs.getChildAt(0).findViewById(R.id.llEdit)).getChildAt(0);
		box.setText("85");
		subs.getChildAt(1).findViewWithTag("B").performClick();
		view.getEnglishAnswerList();
		assertEquals(Const.RESULT_RIGHT, view.getResult());
		// s0 scores 1 from the typed 85 and s2 scores 1 from B, so the whole question is right.
		assertEquals("s0:1,s2:1", view.getQids());
		assertEquals("s0:85,s2:B", view.getAnswers());

		// Changing the box to 25 is enough to turn the whole question wrong once the list is
		// rebuilt.
		box.setText("25");
		view.getEnglishAnswerList();
		assertEquals(Const.RESULT_WRONG, view.getResult());
	}
}
