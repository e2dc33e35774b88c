/*
 * Drives the task tower screens in Robolectric against the test server that AppHost holds, then
 * checks both the screens and what the app sent to that server. setUp writes the login preferences
 * for account 1001, gives that account the role with index 8 that openTower waits on, and points
 * the media provider at a freshly written PNG so any album pick returns that file. Each test opens
 * the tower from the main screen and follows the screens it starts with AppHost.next. It then
 * reads back the server's "renwuta" data through tw() to confirm the answers, uploads and rankings
 * arrived. tap always advances the main looper by a second first, so consecutive taps are not
 * dropped.
 */
package com.my.student_for_androidhd.content;

import static com.my.student_for_androidhd.content.AppHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.*;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.view.RWMyDialog;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** The task tower from the main screen's button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TowerTest {

	/** The phone's pictures: every picture is the test's image file. */
	public static class Photos extends ContentProvider {
		/**
		 * Shared by every Photos instance and set once per test in setUp; query returns it
		 * whatever URI is asked for.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Ignores the projection, selection and sort arguments and always answers with one row
		 * holding only the DATA column, so a lookup of any picked image resolves to the test's
		 * file.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {path});
			return c;
		}
		public String getType(Uri u) { return null; }
		/**
		 * Returns the given URI unchanged and stores nothing; the remaining write methods likewise
		 * report no rows touched.
		 */
		public Uri insert(Uri u, ContentValues v) { return u; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Runs before each test, so every test starts with a fresh server, a logged-in account and its
	 * own temporary image.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		// the login as LoginActivity saves it; the test (only) opens the tower for the account
		app().getSharedPreferences(BaseActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putString("userID", "1001").putString("username_ST", "student01").putString("xueduan", "2").commit();
		// Role index 8 with useful "1" is exactly what openTower waits for through
		// verificationUseful(8) before it taps the tower button.
		AppHost.server.user("1001").put("roles", new JSONArray("[{index:8,useful:'1'}]"));
		// A 40×30 image written as PNG; photo() later reads these bytes back to compare them with
		// what the server stored.
		File png = File.createTempFile("answer", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", png);
		Photos.path = png.getPath();
		Robolectric.setupContentProvider(Photos.class, "media");
	}

	/** The stand-in's tower data (answers, uploads, ...) */
	private static JSONObject tw() {
		// Returns null when the server data has no "renwuta" object, and every caller then fails
		// on the next call.
		return AppHost.server.data.optJSONObject("renwuta");
	}

	/**
	 * Counts the answers the server has recorded for one task id; a task with no array yet counts
	 * as 0.
	 */
	private static int answered(String task) {
		JSONArray a = tw().optJSONObject("answers").optJSONArray(task);
		return a == null ? 0 : a.length();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A tap a while after the last (the app drops too fast taps) */
	private static void tap(View v) {
		// Moves the main looper's clock on by one second and runs whatever became due, so the
		// app's guard against rapid repeated taps accepts this click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.performClick();
	}

	private static Activity openTower() {
		// Waits until the main screen reports role 8 as usable, which depends on the role set in
		// setUp, then taps the tower button. It returns once the total-count label shows the
		// expected first-page total of 8.
		Activity main = AppHost.launch(new Intent(app(), MainActivity.class));
		AppHost.waitFor(() -> ((BaseActivity) main).verificationUseful(8).equals("1"));
		tap(main.findViewById(R.id.btRenWuTa));
		Activity tower = AppHost.next(main);
		AppHost.waitFor(() -> text(tower, R.id.tvTotalCount).equals("总任务数：8"));
		return tower;
	}

	/** Task i's row as the list draws it. */
	private static View row(Activity tower, int i) {
		// A null convertView makes the adapter inflate a new row each call, so the returned view
		// is detached from the list and tapping it runs only that row's own listeners.
		return tasks(tower).getView(i, null, null);
	}

	private static Adapter tasks(Activity tower) {
		// The list wraps its adapter in a HeaderViewListAdapter; unwrapping it makes index i count
		// task rows only, with no header or footer rows in between.
		return ((HeaderViewListAdapter) ((ListView) tower.findViewById(R.id.xlvReTuTa)).getAdapter()).getWrappedAdapter();
	}

	/** Taps the row's button and follows the screen it starts. */
	private static Activity open(Activity tower, int i, int button) {
		// Peeks rather than takes, so the started intent stays queued for AppHost.next to launch.
		tap(row(tower, i).findViewById(button));
		AppHost.waitFor(() -> shadowOf(tower).peekNextStartedActivity() != null);
		return AppHost.next(tower);
	}

	private static View page(Activity a, int id) {
		android.view.ViewGroup middle = (android.view.ViewGroup) a.findViewById(id);
		// Waits until the container holds exactly one child, the question page the activity placed
		// there, and returns that page.
		AppHost.waitFor(() -> middle.getChildCount() == 1);
		return middle.getChildAt(0);
	}

	/** Picks the test's picture from the album */
	private static void pickPhoto(Activity a, View question) {
		tap(question.findViewById(R.id.btn_sendPicture));
		shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	private static byte[] photo() throws Exception {
		return java.nio.file.Files.readAllBytes(new File(Photos.path).toPath());
	}

	/** What the stand-in serves at the address */
	private static byte[] served(String url) throws Exception {
		// Downloads the whole resource over plain java.net, bypassing the app, so the bytes are
		// exactly what the server stores.
		return new java.net.URL(url).openStream().readAllBytes();
	}

	/**
	 * Turning t5's class_open off makes the in-class task on row 4 refuse to start; rows 0 to 6
	 * are the first page and row 7 arrives only with onLoadMore.
	 */
	@Test
	public void taskListShowsEachStatePagesAndFiltersBySubject() throws Exception {
		tw().getJSONObject("class_open").put("t5", false);
		Activity tower = openTower();
		assertEquals("已完成任务数：1", text(tower, R.id.tvCompleteCount));	// the handed-in PK
		assertEquals("去预习", text(row(tower, 0), R.id.btnRight));
		// Row 6 is the expired task: its tap only shows a toast and starts nothing.
		tap(row(tower, 6).findViewById(R.id.btnRight));
		assertEquals("任务已过期", ShadowToast.getTextOfLatestToast());
		tap(row(tower, 4).findViewById(R.id.btnRight));	// the in-class task before its class
		AppHost.waitForToast("老师还没有开始上课");
		assertNull(shadowOf(tower).getNextStartedActivity());

		((RenWuTaActivity) tower).onLoadMore();
		AppHost.waitFor(() -> tasks(tower).getCount() == 8);
		assertEquals(tower.getString(R.string.gameover), text(row(tower, 7), R.id.btnRight));
		assertTrue(open(tower, 7, R.id.btnRight) instanceof RenWuTaPkReportActivity);

		// The subject buttons carry the subject code as their tag; tapping the "01" button reloads
		// the list with only that subject's two tasks.
		View english = tower.findViewById(R.id.btn2);
		assertEquals("01", english.getTag());
		tap(english);
		AppHost.waitFor(() -> text(tower, R.id.tvTotalCount).equals("总任务数：2"));
	}

	@Test
	public void pkTaskRanksTheStudentInItsReport() throws Exception {
		// Row 3 is the PK task; its question counter reaches "2/4" once the server's finished
		// count has loaded.
		Activity tower = openTower();
		Activity pk = open(tower, 3, R.id.btnRight);
		View q = page(pk, R.id.rl_middle);
		AppHost.waitFor(() -> text(pk, R.id.text_renwuta_pk_num1).equals("2/4"));	// 2 of 4 have finished
		q.findViewWithTag("D").performClick();
		tap(pk.findViewById(R.id.btn_renwuta_pk_next));
		// The next button turns INVISIBLE on the last question, which is when the finish button is
		// the way on.
		AppHost.waitFor(() -> pk.findViewById(R.id.btn_renwuta_pk_next).getVisibility() == View.INVISIBLE);
		page(pk, R.id.rl_middle).findViewWithTag("B").performClick();	// wrong
		tap(pk.findViewById(R.id.btn_renwuta_pk_finish));
		AppHost.waitFor(pk::isFinishing);

		Activity report = AppHost.next(pk);
		// Fetches the report URL the WebView was given and checks the rendered ranking line and
		// the per-question result text.
		String page = DataService.post(shadowOf((WebView) report.findViewById(R.id.wv_pk_report)).getLastLoadedUrl(), null);
		assertTrue(page, page.contains("加法速算：第 2 名") && page.contains("r401：D，对"));
		tap(report.findViewById(R.id.btn_pk_paiming));
		AppHost.waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		ListView ranking = (ListView) shadowOf(app()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_paiming);
		// The ranking popup lists three entries; the assertion reads the value column of the
		// second entry.
		assertEquals(3, ranking.getAdapter().getCount());
		assertEquals("1题", text(ranking.getAdapter().getView(1, null, ranking), R.id.item_tv_data));
		// After the finish, the server marks task index 3 with isfinish "3".
		assertEquals("3", tw().getJSONArray("tasks").getJSONObject(3).getString("isfinish"));
	}

	@Test
	public void pkClockRunsOnAfterAPauseAndBackAsksFirst() throws Exception {
		Activity tower = openTower();
		Activity pk = open(tower, 3, R.id.btnRight);
		page(pk, R.id.rl_middle);
		// The pause and resume go through Instrumentation so the activity's own onPause and
		// onResume run. The real 200 ms sleep and the idle let the displayed time settle before it
		// is read.
		new Instrumentation().callActivityOnPause(pk);	// the user leaves a while
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		String left = text(pk, R.id.text_renwuta_pk_time_num);
		new Instrumentation().callActivityOnResume(pk);
		AppHost.waitFor(() -> !text(pk, R.id.text_renwuta_pk_time_num).equals(left));	// the clock goes on
		// A full back press (down then up) must bring up a confirmation dialog instead of
		// finishing the PK screen.
		pk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(AppHost.latestDialog().isShowing());	// are you sure?
		assertFalse(pk.isFinishing());
	}

	@Test
	public void pkSendsEachReadingQuestionWithItsOwnSubAnswers() throws Exception {
		JSONArray all = AppHost.server.data.getJSONArray("questions");
		// The last question in the server's list is a reading question with two sub-questions; t4
		// is given it twice, so the PK has two pages.
		JSONObject reading = all.getJSONObject(all.length() - 1);	// e206: two sub-questions
		tw().getJSONObject("questions").put("t4", new JSONArray().put(reading).put(reading));
		Activity tower = openTower();
		// frames in time: All_Blank's keyboard listener asks for a new layout on every layout pass
		ShadowChoreographer.setPaused(true);
		Activity pk = open(tower, 3, R.id.btnRight);
		Duration frame = Duration.ofMillis(100);
		android.view.ViewGroup middle = pk.findViewById(R.id.rl_middle);
		// Each wait step advances by 100 ms, so the paused Choreographer delivers frames at a
		// steady pace instead of one endless layout burst.
		AppHost.waitFor(frame, () -> middle.getChildCount() == 1);
		View first = middle.getChildAt(0);
		// Tapping next before any option is picked leaves the same page in place, and the next
		// wait relies on that.
		tap(pk.findViewById(R.id.btn_renwuta_pk_next));	// not answered yet: it stays
		answer(first, "C", "B");
		tap(pk.findViewById(R.id.btn_renwuta_pk_next));
		AppHost.waitFor(frame, () -> middle.getChildAt(0) != first);
		answer(middle.getChildAt(0), "A", "B");
		tap(pk.findViewById(R.id.btn_renwuta_pk_finish));
		AppHost.waitFor(frame, pk::isFinishing);
		// The newest ranking entry for PK s4 is the one this test just sent. Its answers hold one
		// entry per reading question, each with its own list of sub-answers.
		JSONArray ranking = tw().getJSONObject("pk").getJSONObject("s4").getJSONArray("ranking");
		JSONArray sent = ranking.getJSONObject(ranking.length() - 1).getJSONArray("answers");
		assertEquals("C", sent.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("answer"));
		assertEquals(2, sent.getJSONObject(1).getJSONArray("list").length());
		assertEquals("A", sent.getJSONObject(1).getJSONArray("list").getJSONObject(0).getString("answer"));
	}

	/** Picks an option in each sub-question of a reading question. */
	private static void answer(View reading, String... options) {
		// Option i is clicked inside the i-th child of llRight, so options must not outnumber the
		// sub-questions shown.
		LinearLayout subs = (LinearLayout) reading.findViewById(R.id.llRight);
		for (int i = 0; i < options.length; i++) {
			subs.getChildAt(i).findViewWithTag(options[i]).performClick();
		}
	}

	@Test
	public void inClassTaskSendsPhotoAnswersAndOpensTheReport() throws Exception {
		Activity tower = openTower();
		// Row 4 here opens normally because this test leaves class_open unchanged. Its first page
		// is a choice question and its second a photo question, where the submit button appears.
		Activity ppp = open(tower, 4, R.id.btnRight);
		page(ppp, R.id.rlzhishidian_ppp).findViewWithTag("B").performClick();
		tap(ppp.findViewById(R.id.bt_next));
		AppHost.waitFor(() -> ppp.findViewById(R.id.bt_tijiao).getVisibility() == View.VISIBLE);

		View photo = page(ppp, R.id.rlzhishidian_ppp);
		pickPhoto(ppp, photo);
		// Opening the picture large and deleting it finishes the zoom screen and hides the
		// thumbnail, so submitting again shows the missing-picture toast.
		tap(photo.findViewById(R.id.image_answer));	// the picture, large, then dropped
		Activity zoom = AppHost.next(ppp);
		assertTrue(zoom instanceof ZoomImageActivity);
		tap(zoom.findViewById(R.id.btn_del));
		assertTrue(zoom.isFinishing());
		assertEquals(View.GONE, photo.findViewById(R.id.image_answer).getVisibility());
		tap(ppp.findViewById(R.id.bt_tijiao));
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

		pickPhoto(ppp, photo);
		tap(ppp.findViewById(R.id.bt_tijiao));
		AppHost.waitFor(ppp::isFinishing);
		Intent report = shadowOf(ppp).getNextStartedActivity();
		assertEquals(ZhenduanReportEnglishActivity.class.getName(), report.getComponent().getClassName());
		String page = DataService.post(report.getStringExtra("html"), null);
		assertTrue(page, page.contains("答对 1 / 2") && page.contains("r501：B，对"));
		// The t5 answer at index 1 is the photo question; its first img URL must serve back
		// exactly the PNG the test picked.
		JSONArray answers = tw().getJSONObject("answers").getJSONArray("t5");
		assertArrayEquals(photo(), served(answers.getJSONObject(1).getJSONArray("img").getString(0)));
	}

	@Test
	public void previewPlaysItsVideoAndAudioThenStartsTheTask() throws Exception {
		String audio = AppHost.server.url() + "/audio/a1.mp3";
		// Checks that the server serves the audio with the audio/mpeg type before it is registered
		// with the shadow player.
		assertEquals("audio/mpeg", new java.net.URL(audio).openConnection().getContentType());
		// Without this media info ShadowMediaPlayer would not know the source; 3000 ms is the
		// duration it reports for the audio.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Activity tower = openTower();
		Activity yuxi = open(tower, 0, R.id.btnRight);
		assertEquals("先看视频，再听儿歌", text(yuxi, R.id.tv_task_explain));
		ListView items = (ListView) yuxi.findViewById(R.id.xlvReTuTaYuXi);
		// Item 1 is the video. The dialog that follows is confirmed before the video screen
		// starts, and its VideoView must point at the server's cc01 file.
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		tap(AppHost.latestDialog().findViewById(R.id.dialog_button_ok));	// not on wifi: go on
		// video cc01 plays at the CC player's address, where the stand-in has its file
		String played = shadowOf((VideoView) AppHost.next(yuxi).findViewById(R.id.vv_video)).getVideoURIString();
		assertEquals(AppHost.server.url() + "/cc/cc01.mp4", played);
		assertEquals("video/mp4", new java.net.URL(played).openConnection().getContentType());
		// The app reports the video view to the server, which records exactly one video flag.
		AppHost.waitFor(() -> tw().optJSONArray("video_flags").length() == 1);

		// Item 2 is the audio: after its dialog and 100 ms of looper time, the activity's static
		// animation must be running.
		View audioRow = items.getAdapter().getView(2, null, items);
		items.performItemClick(audioRow, 2, 2);
		tap(AppHost.latestDialog().findViewById(R.id.dialog_button_ok));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(RenWuTaYuXiActivity.animationDrawable.isRunning());

		tap(yuxi.findViewById(R.id.bt_start_test));
		Activity task = AppHost.next(yuxi);
		assertTrue(task instanceof RenWuTaZhishidianActivity);
		assertNotNull(page(task, R.id.rlzhishidian).findViewWithTag("A"));	// the task's first question
	}

	@Test
	public void mathsTaskAsksQuestionByQuestionUntilItsReport() throws Exception {
		Activity tower = openTower();
		Activity task = open(tower, 1, R.id.btnRight);
		View first = page(task, R.id.rlzhishidian);
		tap(first.findViewWithTag("B"));
		// Waits for both the server to record the first answer and the container to swap in a new
		// page, so the second tap lands on the next question.
		AppHost.waitFor(() -> answered("t2") == 1 && page(task, R.id.rlzhishidian) != first);	// the next question shown
		tap(page(task, R.id.rlzhishidian).findViewWithTag("C"));
		AppHost.waitFor(task::isFinishing);
		Intent report = shadowOf(task).getNextStartedActivity();
		// The report address is built from the server URL and the task id t2; fetching it checks
		// that both answers were marked right.
		assertEquals(AppHost.server.url() + "/renwu/report_t2JS.html", report.getStringExtra("html"));
		String page = DataService.post(report.getStringExtra("html"), null);
		assertTrue(page, page.contains("答对 2 / 2") && page.contains("r201：B，对") && page.contains("r202：C，对"));
		assertEquals("C", tw().getJSONObject("answers").getJSONArray("t2").getJSONObject(1).getString("answer"));
	}

	@Test
	public void englishTaskUploadsThePhotoAnswerBeforeItsReport() throws Exception {
		Activity tower = openTower();
		Activity task = open(tower, 2, R.id.btnRight);
		// The task shows its description in an RWMyDialog as soon as it opens; the stream picks
		// that dialog out of every dialog shown.
		Dialog about = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RWMyDialog).findFirst().get();
		assertEquals("拍下你写的单词", text(about.getWindow().getDecorView(), R.id.tv_msg));	// the task's description
		page(task, R.id.rlMiddle).findViewWithTag("A").performClick();
		// Answering the first question moves the progress label to "2/2", where the photo question
		// waits for its upload.
		AppHost.waitFor(() -> text(task, R.id.tvJindu).equals("2/2"));
		View photo = page(task, R.id.rlMiddle);
		pickPhoto(task, photo);
		tap(photo.findViewById(R.id.btn_picture_submit));
		AppHost.waitFor(task::isFinishing);
		Activity report = AppHost.next(task);
		String page = DataService.post(shadowOf((WebView) report.findViewById(R.id.wbContent)).getLastLoadedUrl(), null);
		// the photo answer: unmarked (not graded), out of the count, and a link that opens the uploaded photo
		assertTrue(page, page.contains("答对 1 / 1") && page.contains("r301：A，对") && page.contains("</a></li>"));
		// Follows the report's link that opens the photo answer and checks the next screen loads
		// the uploaded bytes.
		AppHost.followPageLink(report, R.id.wbContent, "showAnswerImage");
		Activity picture = AppHost.next(report);
		assertArrayEquals(photo(), served(shadowOf((WebView) picture.findViewById(R.id.wb_picture)).getLastLoadedUrl()));
	}

	@Test
	public void packageShowsItsQuestionsByKindAndStartsTheTask() throws Exception {
		Activity tower = openTower();
		// Row 5 is the package task, opened from its own package button instead of btnRight.
		Activity pack = open(tower, 5, R.id.btnPackage);
		ListView list = (ListView) pack.findViewById(R.id.package_ListView);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("时间：2024-09-01", text(pack, R.id.package_Time));
		assertEquals(View.GONE, pack.findViewById(R.id.package_QiangHua).getVisibility());
		View item = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, item.findViewById(R.id.package_rb_jiexi).getVisibility());
		tap(item.findViewById(R.id.package_rb_shipin));
		ListView videos = (ListView) item.findViewById(R.id.package_listview_video);
		// The click is dispatched with a null view; only the position matters, and it must start a
		// video screen for cc06.
		videos.performItemClick(null, 0, 0);
		assertEquals("cc06", shadowOf(pack).getNextStartedActivity().getStringExtra("cc_id"));

		// The practice tab switches the list to two questions, which have no analysis page; the
		// start button then opens the task at its first question.
		tap(pack.findViewById(R.id.package_LianXi));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.package_rb_jiexi).getVisibility());	// no analysis page
		tap(pack.findViewById(R.id.package_btn_start));
		Activity task = AppHost.next(pack);
		assertTrue(task instanceof RenWuTaZhishidianActivity);
		assertNotNull(page(task, R.id.rlzhishidian).findViewWithTag("A"));	// the task's first question
	}
}
