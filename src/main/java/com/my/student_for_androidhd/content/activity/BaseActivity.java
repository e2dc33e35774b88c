/*
 * Base activity that every screen extends. onCreate loads the login data from the "student"
 * preferences, starts and registers with MainService, and puts the shared title bar on screen;
 * subclasses then put their own layout under it with BaseSetContentView. Requests go out through
 * getData or getData_new, and both paths end in refresh(taskId, result), which subclasses override
 * to read results. getData shows the progress dialog, so the subclass's refresh must call
 * cancleDialog. Feature permissions from task 42 are stored as "useful_*" keys in the same
 * preferences, and the verification methods read them back.
 */
package com.my.student_for_androidhd.content.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.service.Task;
import com.my.student_for_androidhd.content.util.ConfigCacheUtil;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.DialogUpdateInterface;
import com.my.student_for_androidhd.content.util.QueryDateInterface;
import com.my.student_for_androidhd.content.util.UpdateAppManager;
import com.my.student_for_androidhd.content.util.UpdateManager;
import com.my.student_for_androidhd.content.util.UrlUtil;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MyDialogForReport;
import com.my.student_for_androidhd.content.view.MyDialogUpdate;
import com.my.student_for_androidhd.content.view.MyProgressDialog;
import com.my.student_for_androidhd.content.view.RWMyDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有界面的父类：公共标题栏、登录信息、网络请求(getData 经 MainService, getData_new 经 UrlUtil)、
 * 用户权限(试用次数/时间)检查、行为记录和几个公共对话框。
 */
public class BaseActivity extends Activity implements QueryDateInterface, MyDialogForReport.RequestReportInterface {

	private static final String TAG = "BaseActivity";
	/** 登录信息和权限数据所在的 SharedPreferences 文件 */
	public static final String PREFS = "student";

	/**
	 * userID and xueduan are read from the preferences in onCreate and stay empty strings when
	 * nothing has been saved; every request map built here sends userID as it is.
	 */
	public Context mContext;
	public String userID = "";
	public String xueduan = "";
	public SharedPreferences mSharedPreferences;
	/**
	 * One editor is shared by every method that writes login or permission data; each writer
	 * commits it itself.
	 */
	public SharedPreferences.Editor mSharedPreferencesEditor;
	public SharedPreferences defaultSharedPreferences;
	public MyProgressDialog progressDialog;
	public RelativeLayout mrlTitle;
	private ImageView mimgTitle;
	private Button mbtnBack;
	private Button mbtnRight;
	private ViewGroup mllContent;
	private View myBaseView;

	/** 网络请求计时：httpTimerWork 每秒加一，收到结果的界面取消 httpTimer */
	public Timer httpTimer;
	/**
	 * Seconds counted by httpTimer since the last httpTimerWork call; it is written from the
	 * Timer's own thread.
	 */
	public int request_time = 0;
	/**
	 * Millisecond timestamps set by StartTime() and StopTime() and turned into seconds by
	 * jisuanTime.
	 */
	public long StartTime;
	public long StopTime;
	/**
	 * Static, so every screen reads and fills the same bitmap cache for the life of the process.
	 */
	public static MyLruCache myLruCache = new MyLruCache();
	/** 打开着的所有界面，首页连按两次返回时逐个关掉 */
	public static java.util.List<Activity> allActivity1 = new java.util.ArrayList<Activity>();

	/** 头像等图片的内存缓存 */
	public static class MyLruCache {
		/**
		 * The limit is in bytes because sizeOf returns each bitmap's byte count. A 200x200
		 * ARGB_8888 bitmap is 160,000 bytes, so about 26 of them fit in the 4,194,304 bytes before
		 * the least recently used ones are evicted.
		 */
		private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};

		public Bitmap getBitmapLruCache(String key) {
			return cache.get(key);
		}

		public void addBitmapCache(String key, Bitmap bitmap) {
			// Putting an existing key replaces its bitmap and frees that entry's size.
			cache.put(key, bitmap);
		}

		public void clearCache() {
			cache.evictAll();
		}
	}

	/**
	 * Bound to the main looper so results from the worker thread in getData_new and the delayed
	 * re-enable in isViewEnable run on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 进入本界面的时间，onSend 用它算停留时长 */
	private long createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Recorded before anything else so onSend measures time from the very start of this
		// screen.
		createTime = System.currentTimeMillis();
		mSharedPreferences = getSharedPreferences(PREFS, MODE_PRIVATE);
		mSharedPreferencesEditor = mSharedPreferences.edit();
		userID = mSharedPreferences.getString("userID", "");
		xueduan = mSharedPreferences.getString("xueduan", "");
		// A sid already held in memory wins; the saved one is used only when memory has none, for
		// example after the process restarted.
		if ("".equals(Const.sid)) {
			Const.sid = mSharedPreferences.getString("sid", "");
		}
		progressDialog = MyProgressDialog.createDialog(this);
		// The service is started on every screen's creation, and this screen is registered with it
		// so it can be handed results.
		startService(new Intent(this, MainService.class));
		MainService.addActivity(this);
		allActivity1.add(this);
		// The base layout must be set before the title views are looked up below. Subclasses must
		// call BaseSetContentView only after super.onCreate, because mllContent is found here.
		super.setContentView(R.layout.activity_base);
		mrlTitle = (RelativeLayout) findViewById(R.id.mrlTitle);
		mimgTitle = (ImageView) findViewById(R.id.mimgTitle);
		mbtnBack = (Button) findViewById(R.id.mbtnBack);
		mbtnRight = (Button) findViewById(R.id.btnRight);
		mllContent = (ViewGroup) findViewById(R.id.mllContent);
		mbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed first. The screen is then removed from both registries so the static lists do
		// not hold a dead activity.
		cancleDialog();
		if (httpTimer != null) {
			httpTimer.cancel();
		}
		MainService.removeActivity(this);
		allActivity1.remove(this);
		super.onDestroy();
	}

	/** 把界面的布局放到公共标题栏下面 */
	public void BaseSetContentView(int layoutResID) {
		// Clearing first means a second call replaces the layout instead of stacking two.
		// Inflating with attachToRoot false keeps the layout's parameters from the container, and
		// addView then attaches it.
		mllContent.removeAllViews();
		myBaseView = LayoutInflater.from(this).inflate(layoutResID, mllContent, false);
		mllContent.addView(myBaseView);
	}

	/**
	 * Null until BaseSetContentView has run.
	 */
	public View getMyBaseView() {
		return myBaseView;
	}

	public void setMimgTitle(int resId) {
		mimgTitle.setImageResource(resId);
	}

	public Button getMbtnBack() {
		return mbtnBack;
	}

	public Button getMbtnRight() {
		return mbtnRight;
	}

	public void setMbtnRightImg(int resId) {
		mbtnRight.setBackgroundResource(resId);
	}

	public void hideMrlTitle() {
		mrlTitle.setVisibility(View.GONE);
	}

	public void hideMbtnBack() {
		// INVISIBLE keeps the button's space, so the title stays where it was.
		mbtnBack.setVisibility(View.INVISIBLE);
	}

	/** MainService 按任务号送回结果；子类按 param[0] 的任务号取 param[1] */
	@Override
	public void refresh(Object... param) {
	}

	/** 经 MainService 的请求：结果由 MainService 的 handler 交给 refresh */
	public void getData(Map<String, ?> map, int taskId) {
		// The dialog is not shown twice or on a finishing screen. It stays up until the subclass's
		// refresh dismisses it.
		if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
		Task task = new Task(taskId, map);
		if (MainService.service != null) {
			MainService.service.newTask(task);
		} else {
			// 服务还没建好时先排队，它的工作线程一启动就会取走
			synchronized (MainService.allTask) {
				MainService.allTask.add(task);
			}
		}
	}

	/** 经 UrlUtil 的请求：UrlUtil 给出地址并解析结果，结果在主线程交给 refresh */
	public void getData_new(final Map<String, ?> map, final int taskId) {
		final UrlUtil urlUtil = new UrlUtil();
		final String url = urlUtil.getUrl(taskId);
		if (url == null) {
			Log.e(TAG, "no address for task " + taskId);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result;
				// Any failure in posting or parsing becomes a null result, so refresh must handle
				// obj == null for these tasks.
				try {
					result = urlUtil.getJsonResult(taskId, DataService.post(url, map));
				} catch (Exception e) {
					Log.e(TAG, "task " + taskId + " failed: " + e);
					result = null;
				}
				final Object obj = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A result that arrives after the screen started finishing is dropped.
						if (!isFinishing()) {
							refresh(taskId, obj);
						}
					}
				});
			}
		}).start();
	}

	public void cancleDialog() {
		// Safe to call whether or not the dialog is up, so refresh can call it on every path.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** 只有一个确定按钮的提示框 */
	public void alertDialog(String message) {
		final MyDialog my = new MyDialog(this);
		my.setMessage(message);
		my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Only the confirm button is left.
		my.setNegativeButtonGone();
		my.show();
	}

	/** 任务说明对话框：文字和喇叭音频来自 Const.RENWU_RENWUSHUOMING(_AUDIO) */
	public void inidialog_renwu() {
		RWMyDialog dialog = new RWMyDialog(this);
		// The text area and the audio row are each shown only when their Const value is not empty;
		// with both empty the dialog has just its button.
		if (!"".equals(Const.RENWU_RENWUSHUOMING)) {
			dialog.setmScrollViewMsgVisible();
			dialog.setMessage(Const.RENWU_RENWUSHUOMING);
		}
		if (!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
			dialog.setmLl_audiosVisible();
			dialog.setHornImage(null);
		}
		dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		});
		dialog.show();
	}

	/** 报告请求失败时让学生重新提交；重新提交由子类的 getRequestReport 发出 */
	public void showDialogForRepoet() {
		MyDialogForReport dialog = new MyDialogForReport(this, this);
		dialog.setMessage(getResources().getString(R.string.report_failed));
		// The positive button gets no listener here; its action is the RequestReportInterface
		// callback passed in the constructor. Closing with the negative button ends the whole
		// screen.
		dialog.setPositiveButton("", null);
		dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				finish();
			}
		});
		// The student has to choose one of the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 重新请求报告：计时从头开始 */
	@Override
	public void getRequestReport() {
		httpTimerWork();
	}

	/** 开始为一次请求计时：request_time 每秒加一 */
	public void httpTimerWork() {
		// A running timer is cancelled first, so only one ever counts and request_time starts
		// again from 0. The first tick comes after one second.
		if (httpTimer != null) {
			httpTimer.cancel();
		}
		request_time = 0;
		httpTimer = new Timer();
		httpTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				request_time++;
			}
		}, 1000, 1000);
	}

	public void StartTime() {
		StartTime = System.currentTimeMillis();
	}

	public void StopTime() {
		StopTime = System.currentTimeMillis();
	}

	/** StartTime() 到 StopTime() 的秒数 */
	public String jisuanTime() {
		// Integer division drops the remainder: 2,999 ms gives "2" and 61,500 ms gives "61".
		return String.valueOf((StopTime - StartTime) / 1000);
	}

	/** 发送行为记录(任务 250)，xname 是行为代码 */
	public void SendXingWei(String xname, String value, JSONObject data) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("xname", xname);
		map.put("xvalue", value);
		// A null data object is sent as an empty string. The request goes through getData, so it
		// also shows the progress dialog.
		map.put("data", data == null ? "" : data.toString());
		getData(map, 250);
	}

	/** 离开一个馆时送出停留时长(秒)的行为记录 */
	public void onSend(String xname) {
		// Seconds since onCreate, truncated: 95,500 ms gives "95".
		SendXingWei(xname, String.valueOf((System.currentTimeMillis() - createTime) / 1000), null);
	}

	/** 核查用户可用信息：重新取权限数据(任务 42)；返回本机是否已有权限数据 */
	public boolean checkUserful() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// The request only starts here. The flag returned below is whatever earlier saves left,
		// not the answer to this request.
		getData(map, 42);
		return mSharedPreferences.getBoolean("useful_saved", false);
	}

	/** 触屏时收起软键盘 */
	public void touchPinMuCloseJianPan(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the view's normal handling.
				closeJianPan();
				return false;
			}
		});
	}

	public void closeJianPan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 清空缓存的数据文件(换教材或退出登录后) */
	public void clearDataFiles() {
		for (File dir : new File[] { getCacheDir(), getFilesDir() }) {
			File[] files = dir == null ? null : dir.listFiles();
			// Only the top-level entries of the cache and files directories are handed to
			// ConfigCacheUtil.clearCache; a directory that cannot be listed is skipped.
			for (int i = 0; files != null && i < files.length; i++) {
				ConfigCacheUtil.clearCache(files[i]);
			}
		}
	}

	/** 做题时防止连点：界面上的可点击控件暂停一秒 */
	public void isViewEnable() {
		final View view = getMyBaseView();
		if (view == null) {
			return;
		}
		final java.util.List<View> views = new java.util.ArrayList<View>();
		collectEnabledViews(view, views);
		// Only views that were enabled are switched off, so views disabled for other reasons are
		// not switched on again after the second.
		for (View v : views) {
			v.setEnabled(false);
		}
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (View v : views) {
					v.setEnabled(true);
				}
			}
		}, 1000);
	}

	/** 找出 view 及其下所有当前可用的控件 */
	private void collectEnabledViews(View view, java.util.List<View> out) {
		// Depth first, starting with the root itself.
		if (view.isEnabled()) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectEnabledViews(group.getChildAt(i), out);
			}
		}
	}

	/** 测试结束后让档案馆重新取数据 */
	public void sendResultToDangAnGuan() {
		// A separate preferences file is used, so the flag is written apart from the login data;
		// commit writes it before returning.
		SharedPreferences.Editor editor = getSharedPreferences("dangan", MODE_PRIVATE).edit();
		editor.putBoolean("needRefresh", true);
		editor.commit();
	}

	/** 检查更新：把当前版本号送给服务器，结果以 taskId 回到 refresh */
	public void checkUpdateNew(int taskId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("version", UpdateManager.getVerName(this));
		// The request goes through getData_new, so no progress dialog is shown for the update
		// check.
		map.put("terminal", "a");
		getData_new(map, taskId);
	}

	/** 更新通知的入口；登录和主界面改写它 */
	public void updateApp() {
		checkUpdateNew(362);
	}

	/** 提示有新版本；不更新时记下这个版本，下次不再提示 */
	public void showDialogUpdate(final ReportDto dto) {
		// isforce 1 makes the update mandatory; any other value makes it optional.
		final boolean mustUpdate = dto.getIsforce() == 1;
		MyDialogUpdate dialog = new MyDialogUpdate(this, mustUpdate, new DialogUpdateInterface() {
			@Override
			public void positiveButtonOnClick(MyDialogUpdate d) {
				UpdateApkInfoDto udto = new UpdateApkInfoDto();
				udto.setUrl(dto.getA_url());
				udto.setMustUpdate(mustUpdate);
				// The download address from the dto and the forced flag are handed to
				// UpdateAppManager.
				new UpdateAppManager(BaseActivity.this, BaseActivity.this).checkUpdateInfo(udto, BaseActivity.this);
			}

			@Override
			public void negativeButtonOnClick(MyDialogUpdate d) {
				// The declined version is stored under TEMP_VERSION. When the update is forced,
				// declining also closes this screen.
				mSharedPreferencesEditor.putString("TEMP_VERSION", dto.getVersion_no());
				mSharedPreferencesEditor.commit();
				d.dismiss();
				if (mustUpdate) {
					finish();
				}
			}
		});
		dialog.setTitle("V" + dto.getVersion_no());
		dialog.setMessage(dto.getComment());
		dialog.show();
	}

	// ---------------- 用户权限(试用)：MainActivity/SettingActivity 从任务 42 的结果保存 ----------------

	/**
	 * 保存各功能的权限。info 是 JSON 数组，每项 {index, useful, count, end}：useful "0" 未开放，
	 * "1" 正式可用，"2" 按次数试用(count 次)，"3" 按时间试用(到 end，yyyy-MM-dd)。
	 */
	public void saveUserRoleData(String info) {
		try {
			JSONArray array = new JSONArray(info);
			for (int i = 0; i < array.length(); i++) {
				JSONObject role = array.getJSONObject(i);
				int index = role.getInt("index");
				// Missing fields fall back to "0", "0" and "" for that index. An entry without
				// index or invalid JSON jumps to the catch; nothing is committed there, and
				// useful_saved keeps its earlier value.
				mSharedPreferencesEditor.putString("useful_" + index, role.optString("useful", "0"));
				mSharedPreferencesEditor.putString("useful_count_" + index, role.optString("count", "0"));
				mSharedPreferencesEditor.putString("useful_end_" + index, role.optString("end", ""));
			}
			mSharedPreferencesEditor.putBoolean("useful_saved", true);
			mSharedPreferencesEditor.commit();
		} catch (Exception e) {
			Log.e(TAG, "saveUserRoleData: " + e);
		}
	}

	/** 功能 index 的权限："0" 未开放，"1" 可用，"2" 次数试用，"3" 时间试用，"10000" 还没取到权限 */
	public String verificationUseful(int index) {
		// "10000" is returned before any permission data has been saved. After that, an index the
		// server never sent reads as "0".
		if (!mSharedPreferences.getBoolean("useful_saved", false)) {
			return "10000";
		}
		return mSharedPreferences.getString("useful_" + index, "0");
	}

	/** 次数试用的功能还能用几次(服务器给的) */
	public String verificationUsefulCount(int index) {
		// Server-given count kept as a string; the count kept on this device is the int read by
		// getUserLaveCount.
		return mSharedPreferences.getString("useful_count_" + index, "0");
	}

	/** 时间试用的功能是否还在期限内 */
	public boolean verificationUsefulTime(int index) {
		String end = mSharedPreferences.getString("useful_end_" + index, "");
		try {
			// The end day parses to its midnight in the device's time zone, and the 24 hours added
			// keep the whole end day usable. An empty or malformed end throws and counts as
			// expired.
			long endTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(end).getTime();
			return System.currentTimeMillis() < endTime + 24L * 3600 * 1000;
		} catch (Exception e) {
			return false;
		}
	}

	/** 本机记下的剩余试用次数 */
	public int getUserLaveCount(int index) {
		return mSharedPreferences.getInt("lave_count_" + index, 0);
	}

	public void saveUserLaveCount(int index, int count) {
		mSharedPreferencesEditor.putInt("lave_count_" + index, count);
		mSharedPreferencesEditor.commit();
	}

	/** 已开通的课程号列表存进 SharedPreferences("buyed") 用的文本：以逗号分隔 */
	public String SceneList2String(java.util.List<String> list) {
		// For example ["3","7"] becomes "3,7", and an empty list becomes "".
		return TextUtils.join(",", list);
	}

	/** 已开通课程为空时重新取一次(任务 42) */
	public void checkBUYED() {
		// Sent only when the purchased list is null or empty, so screens can call this freely.
		if (Const.BUYED == null || Const.BUYED.size() == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			getData(map, 42);
		}
	}
}
