/*
 * Runs homework from a scanned QR code. qrPicture draws text as a 200 by 200 PNG, and scan points
 * CaptureActivity at that file through a system property. scan then builds the scanner from the
 * main screen's request and hands its result back, and the main screen opens WisdomActivity with
 * the code as its url extra. setUp pauses the Choreographer so frames only come as time passes,
 * which is why every wait passes FRAME to AppHost.waitFor; tearDown clears the picture property
 * and unpauses it. The tests check the question lists, marking, submission, and the answers and
 * mistakes that the server stores.
 */
package com.my.student_for_androidhd.content;

import static com.my.student_for_androidhd.content.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Homework (智能教辅) opened from a code scanned on the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	/**
	 * Catalog code for book id 7; the unknown-code test swaps id=7 for id=99.
	 */
	private static final String CODE = "http://sos.studycloud.example/api/book/catalog_detail?id=7";
	/** What a wait lets pass at each look: the frames' time (see setUp). */
	private static final Duration FRAME = Duration.ofMillis(100);

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// Only the user's id and name are stored; these tests need no feature flags or bought
		// subjects.
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("username_ST", "student01").commit();
		// frames come in time, as on a device: LiTiFragment's keyboard listener asks for a new layout
		// on every layout pass, which a host running frames back to back never finishes
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void tearDown() {
		// Cleared so a picture from one test never reaches a scanner in another.
		System.clearProperty(CaptureActivity.PICTURE_PROPERTY);
		// Unpauses so later tests get the default frame handling.
		ShadowChoreographer.setPaused(false);
	}

	private static File qrPicture(String text) throws Exception {
		// BitMatrix.get takes x then y, so the pixel index is row-major: y * 200 + x.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] pixels = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Dark modules become opaque black and the rest opaque white, for full contrast.
				pixels[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
		File file = File.createTempFile("scan", ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and ignores the quality argument of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The main screen's 扫一扫 with this picture in front of the camera: the scanner's answer goes back to it. */
	private static void scan(Activity main, String text) throws Exception {
		// The scanner reads this file in place of a camera frame.
		System.setProperty(CaptureActivity.PICTURE_PROPERTY, qrPicture(text).getPath());
		main.findViewById(R.id.btnCamera).performClick();
		// Takes the launch off the started-activity queue, so that AppHost.next later sees only
		// the screen opened by the scan result.
		shadowOf(main).getNextStartedActivity();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
		// setup() takes the scanner through create, start and resume; by then it must have decoded
		// the picture and finished.
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
		assertTrue(scanner.isFinishing());
		// Hands the scanner's result to the main screen by hand, as onActivityResult would on a
		// device.
		shadowOf(main).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** The main screen's 扫一扫 with a QR picture of text in front of the camera; the screen it opens. */
	private static Activity scan(String text) throws Exception {
		Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		scan(main, text);
		Activity opened = AppHost.next(main);
		assertTrue(opened instanceof WisdomActivity);
		assertEquals(text, opened.getIntent().getStringExtra("url"));
		return opened;
	}

	/** Scans the homework code; its screen once the questions show. */
	private static Activity openHomework() throws Exception {
		final Activity wisdom = scan(CODE);
		// Waits in FRAME steps until the objective list exists, that is, until the questions have
		// loaded and been laid out.
		AppHost.waitFor(FRAME, () -> wisdom.findViewById(R.id.ll_object) != null);
		return wisdom;
	}

	private static void waitForToast(final String text) {
		AppHost.waitFor(FRAME, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scannedCodeOpensItsQuestionsAnUnknownOneFailsAndAnotherCodeIsRefused() throws Exception {
		Activity wisdom = openHomework();
		assertEquals("客观题（6）", text(wisdom, R.id.tv_object_item));
		assertEquals("主观题（1）", text(wisdom, R.id.tv_subject_item));
		assertEquals("共计7题", text(wisdom, R.id.tv_total_item));
		ViewGroup object = (ViewGroup) wisdom.findViewById(R.id.ll_object);
		// a separator between two questions
		assertEquals(11, object.getChildCount());
		// Index 6 is the fourth objective question, numbered 5 because number 3 is the subjective
		// one.
		assertEquals("5", text(object.getChildAt(6), R.id.Num_TiMu));

		final Activity unknown = scan(CODE.replace("id=7", "id=99"));
		final TextView loading = (TextView) unknown.findViewById(R.id.tvLoading);
		// An unknown id still opens the homework screen, but its loading text turns into the
		// load-failed message.
		AppHost.waitFor(FRAME, () -> loading.getText().toString().equals(unknown.getString(R.string.znjf_load_failed)));

		Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		scan(main, "http://example.com/not-homework");
		// A code that is not a homework code opens nothing and only shows the invalid-code toast.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals("二维码不合法", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachQuestionTypeIsMarkedAndTheSubmitShowsTheScore() throws Exception {
		Activity wisdom = openHomework();
		View commit = wisdom.findViewById(R.id.btn_commit_answer);
		// Nothing has been confirmed yet, so the submit is refused with a toast.
		commit.performClick();
		assertEquals("您还没有答题记录，无法提交。", ShadowToast.getTextOfLatestToast());

		ViewGroup object = (ViewGroup) wisdom.findViewById(R.id.ll_object);
		View single = object.getChildAt(0), judge = object.getChildAt(2), mult = object.getChildAt(4);
		View blank = object.getChildAt(6), cloze = object.getChildAt(8), video = object.getChildAt(10);
		single.findViewWithTag("B").performClick();
		judge.findViewById(R.id.rbyes).performClick();
		ViewGroup boxes = (ViewGroup) ((ViewGroup) mult.findViewById(R.id.llAnswerArea)).getChildAt(0);
		// Ticks the third box, then the first; the stored answer is AC, so letters are kept in
		// order and not in click order.
		boxes.getChildAt(2).performClick();
		boxes.getChildAt(0).performClick();
		((EditText) ((ViewGroup) blank.findViewById(R.id.llAnswerArea)).getChildAt(0)).setText(" -3 ");
		ViewGroup rows = (ViewGroup) cloze.findViewById(R.id.llAnswerArea);
		assertEquals(2, rows.getChildCount());
		// the cloze is confirmed only with every sub-question answered
		((ViewGroup) rows.getChildAt(0)).getChildAt(1).findViewWithTag("A").performClick();
		// Only the first cloze row is answered, so the confirm is refused.
		cloze.findViewById(R.id.btnConfirmAnswer).performClick();
		assertEquals("未作答", ShadowToast.getTextOfLatestToast());
		((ViewGroup) rows.getChildAt(1)).getChildAt(1).findViewWithTag("A").performClick();
		video.findViewWithTag("D").performClick();

		// Single B, judge yes, multiple AC, the blank " -3 " with its spaces, the cloze and the
		// video question's D, in child order.
		String[] marks = { "正确", "正确", "正确", "正确", "错误", "错误" };
		for (int i = 0; i < marks.length; i++) {
			View question = object.getChildAt(2 * i);
			question.findViewById(R.id.btnConfirmAnswer).performClick();
			assertEquals(marks[i], text(question, R.id.tv_csjg2));
			// Tag "1" marks a confirmed question; after the submit it is back to "0".
			assertEquals("1", question.getTag());
		}

		commit.performClick();
		// 4 of 6 right, from the marks above.
		waitForToast("提交成功，答对4题，共6题");
		JSONArray sent = AppHost.server.data.getJSONObject("library").getJSONArray("answers");
		// The third entry of the first answer list is the multiple choice, stored as AC.
		assertEquals("AC", sent.getJSONObject(0).getJSONArray("list").getJSONObject(2).getString("last_answer"));
		// the questions can be done again
		assertEquals("0", single.getTag());
		assertEquals(View.VISIBLE, single.findViewById(R.id.rlMult).getVisibility());
	}

	@Test
	public void subjectiveQuestionGoesIntoTheMistakesBook() throws Exception {
		Activity wisdom = openHomework();
		LinearLayout subject = (LinearLayout) wisdom.findViewById(R.id.ll_subject);
		// The subjective question keeps its place as number 3 in the book's order.
		assertEquals("3", text(subject.getChildAt(0), R.id.Num_TiMu));
		subject.getChildAt(0).findViewById(R.id.tv_AddCuoTiBook).performClick();
		waitForToast("已加入错题本");
		// The server's mistakes book gets the user, question and course of the added question.
		JSONArray book = AppHost.server.data.getJSONObject("library").getJSONArray("cuoti");
		assertEquals("1001", book.getJSONObject(0).getString("userID"));
		assertEquals("q3", book.getJSONObject(0).getString("qid"));
		assertEquals("02", book.getJSONObject(0).getString("courseid"));
	}
}
