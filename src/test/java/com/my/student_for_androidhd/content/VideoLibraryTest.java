/*
 * Drives the video library screens in Robolectric against AppHost's test server, from the main
 * screen's button through books, chapters and the video player. setUp logs in account 1001, sets
 * its bought subjects to three codes, and resets the static Const fields the app writes, so each
 * test starts from the same values. Tests open the hall, then a book, read list rows through the
 * shadow's populated children, and start playback with play. Watched-video counts are checked in
 * two places: the server's behaviour records and the "lave_count_0" preference that laveCount
 * reads.
 */
package com.my.student_for_androidhd.content;

import static com.my.student_for_androidhd.content.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianEnInteractionActivity;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianSecondActivity;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianVideoActivity;
import com.my.student_for_androidhd.content.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/** The video library (国子监) on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VideoLibraryTest {

	/** A video's length (ms); the host's clock moves while answers are awaited */
	private static final int LENGTH = 600000;

	/**
	 * Runs before each test and must come before openHall, whose wait depends on the three bought
	 * subjects written here.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// the login as LoginActivity saves it; the test (only) gives the trial account subjects
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("username_ST", "student01").putString("xueduan", "2").commit();
		// Three subject codes; openHall waits until the app has copied exactly these three into
		// Const.BUYED.
		AppHost.server.user("1001").put("buyed", new JSONArray("['02','01','07']"));
		// Const fields are static and keep their values from one test to the next in the same
		// runner, so they are cleared here.
		Const.BUYED.clear();
		Const.GUOZIJIAN_ENINTACTION_LISTTAG = 0;
		Const.GUOZIJIAN_XIEZUO = false;
	}

	/** From the main screen's button into the hall (the trial's 国子监 count goes with it). */
	private static Activity openHall() {
		Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		AppHost.waitFor(() -> Const.BUYED.size() == 3);
		main.findViewById(R.id.btnGuoZiJian).performClick();
		Activity hall = AppHost.next(main);
		assertTrue(hall instanceof GuoZiJianActivity);
		return hall;
	}

	/** The subject's teachers' books (task 54); opens book b (tasks 55 and 66 follow). */
	private static Activity openBook(Activity hall, int subject, final int books, int b) {
		// Chooses the subject, switches to synchronous videos and waits for the grid to hold the
		// given number of books before tapping book b.
		hall.findViewById(subject).performClick();
		hall.findViewById(R.id.btn_sync_video).performClick();
		final GridLayout grid = (GridLayout) hall.findViewById(R.id.glbook);
		AppHost.waitFor(() -> grid.getChildCount() == books);
		grid.getChildAt(b).performClick();
		Activity book = AppHost.next(hall);
		assertTrue(book instanceof GuoZiJianSecondActivity);
		return book;
	}

	private static ListView list(Activity a, int id, final int items) {
		final ListView list = (ListView) a.findViewById(id);
		// Waits until the list is visible, has an adapter and holds the expected count.
		// populateItems then lays out its rows so getChildAt can read them.
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == items);
		shadowOf(list).populateItems();
		return list;
	}

	private static String row(ListView list, int i) {
		return text(list.getChildAt(i), R.id.tvVideoName);
	}

	/** The video screen the tap started, its surface shown; the device plays the file. */
	private static Activity play(Activity from, String ccId) {
		// Checks the queued intent's target and cc_id before launching it, and registers the
		// matching server file with LENGTH. Otherwise the shadow player would not know the source.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(GuoZiJianVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ccId, intent.getStringExtra("cc_id"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.server.url() + "/cc/" + ccId + ".mp4"),
				new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		Activity video = AppHost.next(from);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.svVideo)).getFakeSurfaceHolder();
		// Iterates over a copy, so a surfaceCreated callback that adds or removes callbacks does
		// not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		final Button play = (Button) video.findViewById(R.id.btnPlay);
		// Playback has begun once the play button shows the pause label.
		AppHost.waitFor(() -> "暂停".contentEquals(play.getText()));
		return video;
	}

	private static int laveCount() {
		// Returns -1 when the app has not written the remaining trial count yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).getInt("lave_count_0", -1);
	}

	@Test
	public void mathsBookShowsChaptersAndTheirTeachersOrKnowledgePointVideos() {
		// The maths hall shows four books; the first has two chapters and two teacher videos. The
		// knowledge-point tab shows one video, and the teacher tab shows two again. Tapping the
		// second chapter leaves one video and stores chapter id "c2022".
		Activity book = openBook(openHall(), R.id.btnMath, 4, 0);
		assertEquals("人教版数学三年级上册", text(book, R.id.tvBookName));
		ListView chapters = list(book, R.id.lvGuozijian, 2);
		ListView videos = list(book, R.id.lvVideo, 2);
		assertEquals("加法的验算", row(videos, 1));
		book.findViewById(R.id.btnOtherSubjectZhiShiDian).performClick();
		assertEquals("知识点：进位", row(list(book, R.id.lvVideo, 1), 0));
		book.findViewById(R.id.btnOtherSubjectMingShi).performClick();
		list(book, R.id.lvVideo, 2);
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);
		assertEquals("毫米和分米", row(list(book, R.id.lvVideo, 1), 0));
		assertEquals("c2022", Const.GUOZIJIAN_CHARPTER_ID);
	}

	@Test
	public void chapterVideoPlaysPausesAndCountsAgainstTheTrial() throws Exception {
		Activity book = openBook(openHall(), R.id.btnMath, 4, 0);
		// Opening the book sets the trial count to 5; starting one video lowers it to 4.
		assertEquals(5, laveCount());
		ListView videos = list(book, R.id.lvVideo, 2);
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		Activity video = play(book, "cc-m1");
		assertEquals(4, laveCount());
		assertEquals("进位加法", text(video, R.id.tvVideoName));
		assertEquals(View.VISIBLE, video.findViewById(R.id.llGoPractice).getVisibility());
		// Tapping play while playing pauses, so the button switches back to the play label.
		video.findViewById(R.id.btnPlay).performClick();
		assertEquals("播放", text(video, R.id.btnPlay));
		// the server counts the start (behaviour 7) against the trial
		JSONArray records = AppHost.server.data.getJSONArray("xingwei");
		AppHost.waitFor(() -> records.toString().contains("\"xname\":\"7\""));
	}

	@Test
	public void usedUpTrialCountShowsTheBuyNoticeInsteadOfTheVideo() throws Exception {
		// four of the trial's five videos already watched: the server leaves one
		for (int i = 0; i < 4; i++) {
			// Four existing start records (xname "7") for the account leave the server's trial
			// with one of its five views.
			AppHost.server.data.getJSONArray("xingwei").put(new JSONObject().put("userID", "1001").put("xname", "7"));
		}
		Activity book = openBook(openHall(), R.id.btnMath, 4, 0);
		assertEquals(1, laveCount());
		ListView videos = list(book, R.id.lvVideo, 2);
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		// The first tap uses the last view and drops the count to 0; its started intent is taken
		// off the queue so the later null check sees only the second tap.
		assertEquals(0, laveCount());
		shadowOf(book).getNextStartedActivity();
		Thread.sleep(100);
		// The 100 ms real sleep and 600 ms of looper time get past the 500 ms tap guard, so the
		// second tap is handled and refused with the notice dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));	// taps are taken again after 500 ms
		videos.performItemClick(videos.getChildAt(1), 1, 1);
		assertNull(shadowOf(book).getNextStartedActivity());
		assertEquals("体验次数已用光，请及时购买正式版本",
				((TextView) AppHost.latestDialog().findViewById(R.id.textmessage)).getText().toString());
	}

	@Test
	public void specialSubjectsAndChineseVideosOpenTheirVideos() {
		Activity hall = openHall();
		hall.findViewById(R.id.btn_special_video).performClick();
		final ExpandableListView groups = (ExpandableListView) hall.findViewById(R.id.expandableListView);
		AppHost.waitFor(() -> groups.getExpandableListAdapter() != null);
		// Two special-subject groups. After expanding group 0, the visible children are its header
		// followed by its items, so child 2 is the group's second item.
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		groups.expandGroup(0);
		shadowOf(groups).populateItems();
		groups.getChildAt(2).performClick();	// 计算专题 / 巧算减法
		Activity video = play(hall, "cc-s2");
		// Special-subject videos hide the go-practice panel.
		assertEquals(View.GONE, video.findViewById(R.id.llGoPractice).getVisibility());

		// The Chinese subject hides the video-type chooser and lists its videos directly.
		hall.findViewById(R.id.btnChinese).performClick();
		assertEquals(View.GONE, hall.findViewById(R.id.rl_video_choose).getVisibility());
		ListView chinese = list(hall, R.id.videoList, 2);
		assertEquals("2. 秋天的雨", row(chinese, 1));
		chinese.performItemClick(chinese.getChildAt(1), 1, 1);
		play(hall, "cc-y2");
		// Two videos played in this test, each lowering the trial count by one from 5.
		assertEquals(3, laveCount());
	}

	@Test
	public void subjectNotBoughtKeepsTheChosenSubjectAndItsVideos() {
		Activity hall = openHall();
		hall.findViewById(R.id.btnChinese).performClick();
		list(hall, R.id.videoList, 2);
		// Physics is not among the bought codes. After its notice is dismissed, Chinese stays
		// checked, its list stays loaded and "07" stays the saved subject.
		hall.findViewById(R.id.btnPhysical).performClick();	// physics is not bought: the notice
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(((RadioButton) hall.findViewById(R.id.btnChinese)).isChecked());
		assertEquals("2. 秋天的雨", row(list(hall, R.id.videoList, 2), 1));
		assertEquals("07", hall.getSharedPreferences("guozijian_choose", Context.MODE_PRIVATE).getString("subject", ""));
	}

	@Test
	public void englishReadingChaptersAndTheInteractionLessonToItsLastRightAnswer() throws Exception {
		// a paying account (a trial tap plays the video alone)
		AppHost.server.user("1001").put("roles", new JSONArray("[{index:0,useful:'1'}]"));
		Activity book = openBook(openHall(), R.id.btnEnglish, 1, 0);
		list(book, R.id.lvGuozijian, 1);
		list(book, R.id.lvVideo, 1);
		// The reading tab swaps in two reading chapters with one video; the word tab returns to
		// the book's single chapter.
		book.findViewById(R.id.btnEnglishYueDu).performClick();	// reading has its own chapters (task 69)
		list(book, R.id.lvGuozijian, 2);
		assertEquals("阅读技巧", row(list(book, R.id.lvVideo, 1), 0));
		book.findViewById(R.id.btnEnglishDanCi).performClick();	// back to the book's chapters
		list(book, R.id.lvGuozijian, 1);
		ListView videos = list(book, R.id.lvVideo, 1);
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		Activity video = play(book, "cc-e1");
		// Advancing the clock by the full video length plays it to the end, which starts the
		// interaction lesson.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));	// watched to the end
		Activity lesson = AppHost.next(video);
		assertTrue(lesson instanceof GuoZiJianEnInteractionActivity);
		// A right answer followed by the dialog's OK plays the lesson's next video, cc-e2.
		lesson.findViewById(R.id.btnB).performClick();	// right
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		Activity next = play(lesson, "cc-e2");
		assertEquals("问候语(二)", text(next, R.id.tvVideoName));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
		Activity last = AppHost.next(next);
		// Answering the last part correctly finishes the lesson without starting another screen.
		last.findViewById(R.id.btnA).performClick();	// right: the lesson's last part
		AppHost.latestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(last.isFinishing());	// the lesson ends: no next video
		assertNull(shadowOf(last).getNextStartedActivity());
	}
}
