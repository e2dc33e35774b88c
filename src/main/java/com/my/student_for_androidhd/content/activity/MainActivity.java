/*
 * Drives the student home screen: it picks a layout by screen width, slides two opening images
 * away, and sends taps on each feature building through a permission check before starting that
 * feature's activity. Server requests go out through getData with a numeric code, and refresh
 * receives each reply under the same code. Those replies update the profile text, avatar, unread
 * badges, bought textbooks and the update flag. Each onResume reloads profile, textbook and
 * message data, runs the update check and starts a timer that asks for the task-tower count every
 * 7 seconds, and onPause cancels that timer. Loaded state is written to static Const fields and to
 * SharedPreferences.
 */
package com.my.student_for_androidhd.content.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.google.zxing.client.android.CaptureActivity;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidhd.content.activity.FengShenBang.FengShenBangActivity;
import com.my.student_for_androidhd.content.activity.GuoZiJian.GuoZiJianActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.LianGongFangActivity;
import com.my.student_for_androidhd.content.activity.LuckPan.LuckPanActivity;
import com.my.student_for_androidhd.content.activity.Message.MessageActivity;
import com.my.student_for_androidhd.content.activity.Register.JiaoCaiActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaActivity;
import com.my.student_for_androidhd.content.activity.Setting.SettingActivity;
import com.my.student_for_androidhd.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidhd.content.dto.BaiduPushDto;
import com.my.student_for_androidhd.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidhd.content.dto.BookDto;
import com.my.student_for_androidhd.content.dto.RenwutaMessageCountDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.service.DataBaseHelper;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.BadgeView;
import com.my.student_for_androidhd.content.view.LuckyDialog;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The anonymous Handler subclass assigned to handleProgress is what this lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by the scan launch in onClick and the check in onActivityResult, so both sides must
	 * change together.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
    public static Boolean isDownLodingApk = false;
	

	ImageView imageview_01, imageview_02;

	/**
	 * Codes passed to inidialog to pick the dialog's message and confirm action; a code only has
	 * an effect if inidialog has a matching case.
	 */
	private final int ANOTHER_LOGIN = 1;// 其他手机的登陆异常
	private final int NULL_JIAOCAI = 2;// 未注册教材
	private final int THREE_LOGIN = 3;// 为超过三台的登陆异常
	private final int USER_ROLE_CLOSE = 4;// 权限关闭
	private final int USER_ROLE_COUNT = 5;// 次数不可用
	private final int USER_ROLE_TIME = 6;// 时间不可用
	private final int USER_ROLE_ZHENGSHIYONGHU_APPYONGHU = 7;// 正式用户/APP用户
	private final int QUIT = 8;
	private final int NO_WIFI = 9;// WIFI连接错误
	/**
	 * Cleared before each textbook request (code 42) and set when its reply arrives. refresh
	 * dismisses the progress dialog only while this is true, so the dialog stays up until that
	 * reply.
	 */
	private boolean isture = false;

	private Button btnDangAnGuan,//档案馆
				   btnZhuangYuanLou,//状元楼
				   btnLianGongFang,//炼功房
				   btnGuoZiJian,//国子监
				   btnHuiYiGuan,//会议馆
				   btnFengShenBang,
				   btnYanWuChang,//演武场
				   btRenWuTa,//任务塔
				   btnSetting,//设置
				   btnMessage;//消息列表
	
	//五大元素界面
	private TextView tvFendou,tvHuiXueXing,tvLevel,tvNickName,tvMessageCount;
	/**
	 * badge sits on the task-tower button and badgeMessage on the message button; both start
	 * hidden and are shown only by replies 65 and 46.
	 */
	private BadgeView badge,badgeMessage;
	private RelativeLayout rlRenWuTa;
	private SharedPreferences defaultSharedPreferences;
	private String msg;
	/**
	 * Counts back presses: the first press shows a hint and the second closes the tracked
	 * activities.
	 */
	private int count = 0;
	/**
	 * Last text put on the task-tower badge. Each poll's total is compared with it, so an
	 * unchanged total skips all badge work. It can hold "99+".
	 */
	private String renwuta_zongshu = "";
	private ImageView imgPersonPhoto,luck_baoxiang;
	/**
	 * temp_version is read from preferences in onCreate and compared with the server's version in
	 * reply 362.
	 */
	private String down_url, temp_version;
	/**
	 * startTimer replaces this on every resume, because a cancelled java.util.Timer cannot
	 * schedule new tasks.
	 */
	private Timer mTimer = new Timer();
	public boolean isRun = false;
	public String TAG = "2015-07-10,MainActivity";
	private String userId = "", channelId = "";
	/**
	 * Set by reply 362 and passed to SettingActivity as the "isNew" extra.
	 */
	private boolean isNew = false;//控制设置界面的小红点显示

	@Override
	public void onProvideAssistData(Bundle data) {
		//用于提供辅助信息
		super.onProvideAssistData(data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the 7-second polling while the screen is not in front; startTimer builds a fresh
		// Timer in onResume.
		mTimer.cancel();
		mTimer = null;

	}

	@Override
	@SuppressWarnings("static-access")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Const.STARTTIME = System.currentTimeMillis();
		myLruCache.clearCache();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 宽度（PX）
		int height = metric.heightPixels; // 高度（PX）
		float density = metric.density; // 密度（0.75 / 1.0 / 1.5 / 2.0）
		int densityDpi = metric.densityDpi; // 密度（120 / 160 / 240）
		Log.i("bug", "width =" + width + ";height =" + height + ";屏幕密度 ="
				+ density + ";屏幕密度DPI =" + densityDpi);
		// The physical pixel width picks the layout: a 2560-pixel-wide screen gets activity_main
		// and a 1920-pixel one gets activity_main2. Both layouts must declare every view id looked
		// up below, since the lookups are used without null checks.
		if (width > 2000) {
			BaseSetContentView(R.layout.activity_main);
		} else {
			BaseSetContentView(R.layout.activity_main2);
		}

		imageview_01 = (ImageView) findViewById(R.id.imageview_01);
		imageview_02 = (ImageView) findViewById(R.id.imageview_02);
		btnSetting = (Button)findViewById(R.id.btnSetting) ;
		luck_baoxiang = (ImageView)findViewById(R.id.luck_baoxiang) ;
		// Tapping the chest sends request 387 with actId "seven". The reply decides between
		// opening the lucky-wheel screen and showing a message dialog.
		luck_baoxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<>();
				map.put("actId","seven");
				getData_new(map,387);
			}
		});
		temp_version = mSharedPreferences.getString("TEMP_VERSION", "");
		// 登录时存下的用户类型：功能未开放时按它选提示(JumpActivity)
		Const.USER_TYPE = mSharedPreferences.getString("user_type", "");
		initView();
		// Clearing the update-in-progress flag lets the first onResume run checkUpdateNew.
		Constants.UPDATEING = false;

		// Waits 500 ms after the layout is set before sliding the two opening images off screen.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animation_01(5);
				animation_02(5);
			}
		}, 500);


	}

	@Override
	public void updateApp() {
		Log.e("22222","--------------------------------------------Main Update");
		checkUpdateNew(362);
	}

	/**
	 * The task runs on the timer thread at once and then every 7000 ms. It only posts an empty
	 * message, so the request itself is built by handleProgress on the main thread.
	 */
	private void startTimer() {
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					handleProgress.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mTimer.schedule(mTimerTask, 0, 7000);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onResume() {
		super.onResume();
		Const.CURRENT_SCREEN_YANWUCHANG = 0;
		// Reloads data every time the screen returns to the front, so profile and counts changed
		// on other screens are shown again.
		initData();
		startTimer();
		Constants.RIGHTANSWER = true;

		// The update check is skipped while Constants.UPDATEING is true.
		if(!Constants.UPDATEING){
			checkUpdateNew(362);
		}
	}


	/**
	 * 初始化界面
	 */
	private void initView() {
		// Clears the LianGongFang selection preferences, if that editor exists, before the buttons
		// are looked up.
		if (LianGongFangActivity.liangongfang_choose_editor != null){
			LianGongFangActivity.liangongfang_choose_editor.clear();
			LianGongFangActivity.liangongfang_choose_editor.commit();
		}

		btnGuoZiJian = (Button) findViewById(R.id.btnGuoZiJian);
		btnFengShenBang = (Button) findViewById(R.id.btnFengShenBang);
		btnDangAnGuan = (Button) findViewById(R.id.btnDangAnGuan);
		btnHuiYiGuan = (Button) findViewById(R.id.btnHuiYiGuan);
		btnLianGongFang = (Button) findViewById(R.id.btnLianGongFang);
		btnZhuangYuanLou = (Button) findViewById(R.id.btnZhuangYuanLou);
		btnYanWuChang = (Button) findViewById(R.id.btnYanWuChang);
		btRenWuTa = (Button) findViewById(R.id.btRenWuTa);
		hideMrlTitle();
		imgPersonPhoto = (ImageView) findViewById(R.id.imgPersonPhoto);
		imgPersonPhoto.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvFendou = (TextView) findViewById(R.id.tvFendou);
		tvHuiXueXing = (TextView) findViewById(R.id.tvHuiXueXing);
		tvMessageCount = (TextView) findViewById(R.id.tvMessageCount);
		tvMessageCount.setVisibility(View.GONE);
		btnMessage = (Button) findViewById(R.id.btnMessage);
		rlRenWuTa = (RelativeLayout) findViewById(R.id.rlRenWuTa);

		//任务塔
		badge = new BadgeView(MainActivity.this, btRenWuTa);
		badge.setText("0");
		badge.setX(-15);
		badge.setY(-6);
		badge.hide();
		//消息
		badgeMessage = new BadgeView(MainActivity.this, btnMessage);
		badgeMessage.setText("0");
		badgeMessage.setX(5);
		badgeMessage.setY(-5);
		badgeMessage.hide();

		// The helper is constructed with the context, but the instance is not kept.
		new DataBaseHelper(mContext);

	}

	private void initData() {
		try {

			// Requests textbooks (42) and the profile (6) with the same map. Unread messages (46)
			// are then asked for directly if a sid is already known. Otherwise a sid is requested
			// first (346), and that reply sends 46. Exceptions while building the requests are
			// only logged.
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			Log.i("map3_tag", "getgerenxinxi传递的userid:"+userID);
			// Reset so the progress dialog waits for this textbook reply.
			isture = false;
			getData(map1, 42);

			getData(map1, 6);

			if(!"".equals(Const.sid)){
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("sID", Const.sid);
				map.put("count", "0");
				getData(map, 46);
			}else{
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ip", Utils.getLocalIpAddress());
				map.put("mac", Utils.getLocalMacAddress(mContext));
				map.put("userID",userID);
				map.put("sid", userID);
				map.put("type","app");
				getData(map, 346);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getRenwutaNum(){
	}

	//判断功能权限
	private void JumpActivity(int index,
							  Context packageContext,
							  Class<?> cls){
		// The code returned by verificationUseful for this feature index picks the branch: "0"
		// closed, "1" open, "2" limited by count, "3" limited by time, and "10000" for role data
		// not yet loaded. Any other value does nothing. Indices from onClick: 0 GuoZiJian, 1
		// FengShenBang, 2 DangAnGuan, 3 HuiYiGuan, 4 LianGongFang, 5 ZhuangYuanLou, 6 YanWuChang,
		// 8 RenWuTa.
		String useful = verificationUseful(index);
		Log.i("useful",useful);
		switch (useful){
			case "0":
				// For the listed user types, a closed feature shows a dialog. Index 8, the task
				// tower, gets the no-class message and every other index gets the
				// permission-closed one. All other types, including an empty type, get the same
				// no-network toast from both branches.
				if (Const.USER_TYPE.equals("1")
						|| Const.USER_TYPE.equals("12")
						|| Const.USER_TYPE.equals("11")
						|| Const.USER_TYPE.equals("2")
						|| Const.USER_TYPE.equals("13")
						|| Const.USER_TYPE.equals("14")
						|| Const.USER_TYPE.equals("15")){
					Log.i("111111111111111", "0");
					if (index == 8){
						inidialog(USER_ROLE_ZHENGSHIYONGHU_APPYONGHU);
					} else {
						inidialog(USER_ROLE_CLOSE);
					}
				} else {
					if ("".equals(Const.USER_TYPE) || null ==Const.USER_TYPE){
						showToast(getResources().getString(R.string.NoInternet));
					} else {
						showToast(getResources().getString(R.string.NoInternet));
					}
				}
				break;
			case "1":
				Intent intent = new Intent(packageContext,cls);
				Log.i("index",""+index);
				// Features 3 and 4 receive the activityName extra naming this screen; the count
				// and time branches repeat the same rule.
				if (index == 4
						|| index == 3){
					intent.putExtra("activityName","MainActivity");
				}
				startActivity(intent);
				break;
			case "2":
				String useful_count = verificationUsefulCount(index);
				// verificationUsefulCount must return a decimal integer string, because parseInt
				// throws otherwise and nothing in this method catches it.
				int usefulCount = Integer.parseInt(useful_count);
				saveUserLaveCount(index,usefulCount);
				if (index == 0) { // 国子监的时候 顺带更新炼功房和会议馆的剩余次数
					String useful_count2 = verificationUsefulCount(4);
					int usefulCount2 = Integer.parseInt(useful_count2);
					Log.d("===次数===","usefulCount2 : "+usefulCount2);
					saveUserLaveCount(4,usefulCount2);
					String useful_count3 = verificationUsefulCount(3);
					int usefulCount3 = Integer.parseInt(useful_count3);
					saveUserLaveCount(3,usefulCount3);
					Log.d("===次数===","usefulCount3 : "+usefulCount3);
				}

				Intent limt_count = new Intent(packageContext,cls);
				if (index == 4
						|| index == 3){
					limt_count.putExtra("activityName","MainActivity");
				}
				startActivity(limt_count);
				break;
			case "3":
				// A time-limited feature opens only while verificationUsefulTime accepts it;
				// otherwise the expired-time dialog shows.
				boolean usefutTime = verificationUsefulTime(index);
				if (usefutTime){
					Intent limt_time = new Intent(packageContext,cls);
					if (index == 4
							|| index == 3){
						limt_time.putExtra("activityName","MainActivity");
					}
					startActivity(limt_time);
				} else {
					inidialog(USER_ROLE_TIME);
				}
				break;
			case "10000":
				// Role data was missing, so it is requested again (42), and the user must tap
				// again once it arrives.
				showToast("信息获取失败，请再次点击");
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				getData(map1, 42);
				break;
			default:
				break;
		}
	}

	//点击事件
	@Override
	public void onClick(View v) {
		//网络不可用时提示并记录次数，网络恢复后先重新获取教材信息
		if (!NetUtil.isNetworking(mContext)) {
			Log.i("MY", "网络异常");
			showToast(getResources().getString(R.string.NoInternet));
			// An offline tap only counts up; nothing opens.
			noHasNetCount++;

		}else{
			int id = v.getId();

			// After any offline tap, every later online tap first re-requests the textbook and
			// role data (42), because noHasNetCount is not reset in this class.
			if(noHasNetCount >0){

				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				isture = false;
				getData(map1, 42);
			}


			Calendar c = Calendar.getInstance();
			Intent intent;
			switch (id) {
			case R.id.btnCustomerService:
				intent = new Intent(this, KefuActivity.class);
				startActivity(intent);
				break;
			case R.id.btnMessage:
				intent = new Intent(this, MessageActivity.class);
				startActivity(intent);
				break;
			case R.id.btnMall:// 分豆商城
				startActivity(new Intent(this, MallActivity.class));
				break;
			case R.id.imgPersonPhoto:
			case R.id.btnSetting:
				// Settings opens only when the device year is after 1993. A clock reading 1970
				// gives 1970 - 1993 = -23, which is not above 0, so the date-tip dialog shows
				// instead.
				if ((c.get(Calendar.YEAR) - 1993) <= 0) {
					String DATE = getResources().getString(R.string.datetip);
					alertDialog(DATE);
				} else {
					startActivity(new Intent(this, SettingActivity.class).putExtra("isNew", isNew));
				}
				break;
			case R.id.btnCamera:
				// The scan result comes back in onActivityResult under SCANNING_REQUEST_CODE.
				startActivityForResult(new Intent(this, CaptureActivity.class),SCANNING_REQUEST_CODE);
				break;
			case R.id.vDangAnGuan:
			case R.id.btnDangAnGuan:
				// Each feature is reachable from both its building view and its button, and both
				// map to the same index.
				JumpActivity(2,
							 this,
							 DangAnGuanActivity.class);
				break;
			case R.id.vRenWuTa:
			case R.id.btRenWuTa:
				JumpActivity(8,
							 this,
							 RenWuTaActivity.class);
				break;
			case R.id.vbtnzhuangyuanlou:
			case R.id.btnZhuangYuanLou:
			case R.id.vZhuangYuanLou:
				JumpActivity(5,
							 this,
							 ZhuangYuanLouActivity.class);
				break;
			case R.id.vGuoZiJian:
			case R.id.btnGuoZiJian:
				JumpActivity(0,
							 this,
							 GuoZiJianActivity.class);
				break;
			case R.id.vFengShenBang:
			case R.id.btnFengShenBang:
				JumpActivity(1,
							 this,
							 FengShenBangActivity.class);
				break;
				
			case R.id.rlHuiYiGuan:
			case R.id.btnHuiYiGuan:
				JumpActivity(3,
							 this,
							 HuiYiGuanActivity.class);
				break;
			case R.id.vYanWuChang:
			case R.id.btnYanWuChang:
				JumpActivity(6,
							 this,
							 YanWuChangActivity.class);
				break;
			case R.id.vLianGongFang:
			case R.id.btnLianGongFang:
				JumpActivity(4,
							 this,
							 LianGongFangActivity.class);
				break;
			}
		}

	}

	@SuppressWarnings("static-access")
	@Override
	public void refresh(Object... param) {
		// param[0] is the request code and param[1] the parsed reply. A null reply skips every
		// case and the progress-dialog check.
		int type = (Integer) param[0];
		Object obj = param[1];
		if (obj != null) {
			switch (type) {
			case 42:// 开通的教材

				isture = true;
				try {
					BookAndSubjectBuy bookAndSubjectBuy = (BookAndSubjectBuy) obj;
					List<BookDto> bookDtoList = bookAndSubjectBuy
							.getBookDtoList();
					List<String> buyedList = bookAndSubjectBuy.getBuyedList();
					// Role data is stored before success is examined, so it is saved even when
					// success is "2" or "0".
					saveUserRoleData(bookAndSubjectBuy.getUserRoleInfo());
					// Each expiry date is saved only when the reply has one; an empty or null
					// value leaves the stored value as it was.
					if (!"".equals(bookAndSubjectBuy.getProduct_out_date()) && bookAndSubjectBuy.getProduct_out_date() != null) {
						mSharedPreferencesEditor.putString("product_out_date", bookAndSubjectBuy.getProduct_out_date());
						mSharedPreferencesEditor.commit();
					}if (!"".equals(bookAndSubjectBuy.getCourse_out_date()) && bookAndSubjectBuy.getCourse_out_date() != null) {
						mSharedPreferencesEditor.putString("course_out_date", bookAndSubjectBuy.getCourse_out_date());
						mSharedPreferencesEditor.commit();
					}
					// success "2" opens the dialog that sends the user to textbook registration
					// and finishes this screen.
					if (bookAndSubjectBuy.success.equals("2")) {
						
						inidialog(NULL_JIAOCAI);
						
					} else if (bookAndSubjectBuy.success.equals("1")) {

						// Course ids fill the Const slots: "01" Englishbook, "02" Mathbook, "03"
						// Physicalbook, "04" Chemistrybook, "05" Biologybook, "06" ScienceBook and
						// "07" YuWenBook. Other ids are ignored, and a later book with the same id
						// overwrites an earlier one.
						for (int i = 0; i < bookDtoList.size(); i++) {
							if (bookDtoList.get(i).getCourseID().equals("02")) {
								Const.Mathbook = bookDtoList.get(i);
							} else if (bookDtoList.get(i).getCourseID()
									.equals("01")) {
								Const.Englishbook = bookDtoList.get(i);
							} else if (bookDtoList.get(i).getCourseID()
									.equals("03")) {
								Const.Physicalbook = bookDtoList.get(i);
							} else if (bookDtoList.get(i).getCourseID()
									.equals("05")) {
								Const.Biologybook = bookDtoList.get(i);
							} else if (bookDtoList.get(i).getCourseID()
									.equals("04")) {
								Const.Chemistrybook = bookDtoList.get(i);
							} else if (bookDtoList.get(i).getCourseID()
									.equals("07")) {
								Const.YuWenBook = bookDtoList.get(i);
							} else if (bookDtoList.get(i).getCourseID()
									.equals("06")) {
								Const.ScienceBook = bookDtoList.get(i);
							}
						}
						// BUYED is rebuilt from scratch on each reply, so courses missing from
						// this reply drop out.
						Const.BUYED.clear();
						for (int j = 0; j < buyedList.size(); j++) {
							Log.i("yuwen", "Mian buy_sb = " + buyedList.get(j));
							Const.BUYED.add(buyedList.get(j));
							// A bought "07" course sets YuWenBook's book id to "430" when
							// CURRENT_XUEDUAN is "2" and to "429" when it is "3", and its type to
							// "99". CURRENT_XUEDUAN is set by reply 6, so this uses whatever value
							// it held when this reply arrived.
							if (buyedList.get(j).equals("07")){
								if ("2".equals(Const.CURRENT_XUEDUAN)){
									Const.YuWenBook.setBookID("430");
								}
								if ("3".equals(Const.CURRENT_XUEDUAN)){
									Const.YuWenBook.setBookID("429");
								}
								Const.YuWenBook.setJiaocai_type("99");
								Const.YuWenBook.setCourseID("07");

							}

						}

						// Preferences are written only when the serialized list differs from the
						// stored "buyed" value.
						String liststr = SceneList2String(Const.BUYED);
						if (!mSharedPreferences.getString("buyed", "").equals(
								liststr)) {
							mSharedPreferencesEditor.putString("buyed",
									liststr);
							mSharedPreferencesEditor.commit();
						}
					} else if (bookAndSubjectBuy.success.equals("0")) {
						showToast(bookAndSubjectBuy.message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:// 获取个人信息
				try {
					UserInfo mUserInfo = (UserInfo) obj;

					// A successful profile reply fills the four header texts. The avatar comes
					// from the "user_image" cache entry when present. Otherwise it is downloaded
					// and cropped to a 170-pixel circle, and createCircleImage also puts that
					// circle into the same cache for later replies.
					if ("1".equals(mUserInfo.success)) {
						tvNickName.setText("昵称：" + mUserInfo.getNick());
						tvLevel.setText("等级：Lv." + mUserInfo.getLevel());
						tvFendou.setText("分豆币：" + mUserInfo.getFendoubi());
						tvHuiXueXing.setText("慧学星："
								+ mUserInfo.getZuanshi());

						if (myLruCache.getBitmapLruCache("user_image") != null) {
							target = myLruCache
									.getBitmapLruCache("user_image");
							imgPersonPhoto.setImageBitmap(target);
						} else {

							 // On every uncached load the image loader is configured with a 480 by
							 // 800 memory-cache limit and initialised again.
							 ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(mContext)
			                    .memoryCacheExtraOptions(480, 800).build();
							 ImageLoader.getInstance().init(config);
							 ImageLoader.getInstance().loadImage(mUserInfo.getPic(), new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String s, View view) {
										
									}
									
									@Override
									public void onLoadingFailed(String s, View view,
											FailReason failReason) {
										
									}
									
									@Override
									public void onLoadingComplete(String s, View view,
											Bitmap bitmap) {
										
										Bitmap tmp = createCircleImage(bitmap, 170);

										imgPersonPhoto
												.setImageBitmap(tmp);
									}
									
									@Override
									public void onLoadingCancelled(String s, View view) {
										
									}
								});
						}
						// Profile fields are persisted, and xueduan is also copied into
						// Const.CURRENT_XUEDUAN, which reply 42 reads.
						mSharedPreferencesEditor.putString("student_name",
								mUserInfo.getStudent_name());
						mSharedPreferencesEditor.putString("username_ST",
								mUserInfo.getUsername());
						mSharedPreferencesEditor.putString("pic_name",
								mUserInfo.getPic_name());
						mSharedPreferencesEditor.putString("zuanshi",
								mUserInfo.getZuanshi());
						mSharedPreferencesEditor.putString("fendoubi",
								mUserInfo.getFendoubi());
						mSharedPreferencesEditor.putString("jingyan",
								mUserInfo.getJingyan());
						mSharedPreferencesEditor.putString("level",
								mUserInfo.getLevel());
						mSharedPreferencesEditor.putString("nick",
								mUserInfo.getNick());
						mSharedPreferencesEditor.putString("xueduan",
								mUserInfo.getXueduan());
						Const.CURRENT_XUEDUAN = mUserInfo.getXueduan();
						
						mSharedPreferencesEditor.commit();

						Log.i("MY", "返回值存储");
					} else {
						Log.i("MY", "返回数据失败");
						showToast(mUserInfo.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 362:
				try {
					ReportDto dto = (ReportDto) obj;
					// A newer version marks the settings button and sets isNew. The update dialog
					// appears only when compareVersion ranks the stored temp_version below the
					// server's version_no.
					if (dto.success.equals("1")) {
						if (dto.getHaslatest() == 1) {
							btnSetting.setBackgroundResource(R.drawable.setting_icon_new);
							isNew = true;

							if ( Utils.compareVersion(temp_version, dto.getVersion_no()) < 0){
								showDialogUpdate(dto);
							}
						} else {
							isNew = false;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("信息获取失败");
				}
				break;
			case 65:
				try {
					RenwutaMessageCountDto countDto = (RenwutaMessageCountDto) obj;
					// Handles the task-tower count. A null or empty total hides the badge, and a
					// total equal to the last shown text is skipped. Otherwise a total of 0 or
					// less hides the badge, a total above 99 shows "99+", and a total above the
					// previous number also refreshes unread messages (46). Example: previous ""
					// and total "120" show "99+"; the previous value parses as 0, and 0 < 120, so
					// 46 is requested and "99+" is stored. On the next "120", the stored "99+"
					// differs and parses as 0, so 46 is requested again.
					String count = countDto.getZongshu();


					if(count == null || "".equals(count)){
						badge.setText("");
						badge.hide();
					}else{
						if(!renwuta_zongshu.equals(count)){

							// A non-numeric total makes parseInt throw, and the catch below only
							// logs it.
							int num = Integer.parseInt(count);

							if(num > 0){

								if(num>99){
									count = "99+";
								}
								badge.setText(count);
								badge.show();
								// 首次为空或上次显示为"99+"时按0处理
								int previous = 0;
								try {
									previous = Integer.parseInt(renwuta_zongshu);
								} catch (NumberFormatException e) {
									previous = 0;
								}
								if(previous < num){


									HashMap<String,String> map = new HashMap<String, String>();
									map.put("userID", userID);
									map.put("sID", Const.sid);
									map.put("count", "0");
									getData(map, 46);
								}

							}else{
								badge.setText("");
								badge.hide();
							}
							renwuta_zongshu = count;
							
						}
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case 46:
				try {
					ReportDto reportDto = (ReportDto) obj;
					// The message badge is shown only when success and state are both "1" and the
					// count is not "0"; counts above 99 show "99+". State "2" changes nothing.
					if (reportDto.success.equals("1")) {
						if (reportDto.getState().equals("1")) {
							if(!reportDto.getWeiduCount().equals("0")){
								int weiducount = Integer.parseInt(reportDto.getWeiduCount());
								if(weiducount>99){
									badgeMessage.setText("99+");
								}else{
									badgeMessage.setText(reportDto.getWeiduCount());
								}
								badgeMessage.show();
							}else{
								badgeMessage.hide();
							}

						} else if (reportDto.getState().equals("2")) {

						}
					} else if (reportDto.success.equals("0")) {
						showToast(reportDto.message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

				case 71:
					try {
						// The reply to the push-binding report (71) is only logged.
						BaiduPushDto baidu = (BaiduPushDto) obj;
						if ("1".equals(baidu.getSuccess().toString())){
							Log.w("1", "Task.BAIDUPUSH 成功");

						} else if ("0".equals(baidu.getSuccess().toString())){
							Log.w("0", "Task.BAIDUPUSH失败");
						}

					} catch (Exception ex){
						ex.printStackTrace();
					}
					break;

			case 250: {
				Log.i("===xingwei===", "行为添加成功");
			}
			break;

			case 346:// 获取信息
				UserInfo mUserInfo = (UserInfo) obj;
				// A reply with success "1" and a non-empty sid stores it in Const.sid and then
				// fetches unread messages (46) with it.
				if(mUserInfo.success!=null && mUserInfo.success.equals("1")){
					String main_sid = mUserInfo.getSid();
					
					if(!main_sid.equals("")){
						Log.d("MainActivity", "首界面获取sid成功");
						Const.sid = main_sid;
						HashMap<String,String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("sID", Const.sid);
						map.put("count", "0");
						getData(map, 46);
					}else{
						Log.d("MainActivity", "首界面获取sid失败");
					}
				}else{
					Log.d("MainActivity", "首界面获取sid失败");
				}
				

				break;
			case 387:
				UserInfo userInfo  = (UserInfo) obj;
				// State "true" opens LuckPanActivity. Any other non-null state shows the reply's
				// message in a LuckyDialog, and a null state does nothing.
				if("true".equals(userInfo.getState())){
					Intent lucy_intent = new Intent(MainActivity.this,LuckPanActivity.class);
					startActivity(lucy_intent);
				}else{
					if(userInfo.getState() != null){
						LuckyDialog dialog = new  LuckyDialog(MainActivity.this);
						dialog.setTitleGone();
						dialog.setConfirmButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.setMessage(userInfo.getMessage());
						dialog.show();
					}

				}
				break;
			default:

				break;
			}
			// Runs after every non-null reply, but closes the progress dialog only once reply 42
			// has set isture.
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing() && isture == true) {
						progressDialog.dismiss();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Last scaled and circular avatar bitmaps. target is also read back from the cache in reply 6,
	 * and both are recycled in onDestroy.
	 */
	Bitmap source, target;// 重复使用的Bitmap

	/**
	 * @Des 头像缩放后裁剪成圆形
	 */
	@SuppressWarnings("deprecation")
	public Bitmap createCircleImage(Bitmap resource, int mins) {

		try {
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			int width = resource.getWidth();
			int height = resource.getHeight();
			float s = 0;
			if (width < height) {
				s = mins / width;
			} else {
				s = mins / height;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(s, s);// 长和宽放大缩小的比例
			// The image is scaled straight to mins by mins, ignoring its aspect ratio. An opaque
			// circle of radius mins/2 is drawn on a transparent ARGB_8888 bitmap, and the image is
			// then drawn with SRC_IN, so it survives only inside the circle. With mins 170 the
			// result is 170 by 170, centred at (85, 85). Any exception returns null.
			source = Bitmap.createScaledBitmap(resource, mins, mins, true);

			target = Bitmap.createBitmap(mins, mins, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(target);
			canvas.drawCircle(mins / 2, mins / 2, mins / 2, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, 0, 0, paint);

			// Stored under "user_image", the key reply 6 checks before downloading.
			myLruCache.addBitmapCache("user_image", target);

			return target;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void inidialog(final int source) {
		// 使用自定义的对话框弹出提示
		try {
			// The dialog cannot be dismissed by back or by an outside tap and has no negative
			// button. An unknown code still shows it, with the title only.
			final MyDialog my = new MyDialog(this);
			my.setTitle(getResources().getString(R.string.notice));
			my.setMessageSize(18);
			my.setCancelable(false);
			my.setNegativeButtonGone();
			switch (source) {
			case ANOTHER_LOGIN:
				// 提示信息
				my.setMessage(getResources().getString(
						R.string.areyousurekicked));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// 返回登录界面

								mSharedPreferencesEditor.putString("password",
										"");// 密码
								// Confirming clears the stored password and userID and the
								// huiyiguan_choose preferences, then opens LoginActivity and
								// finishes this screen. THREE_LOGIN repeats these steps with the
								// text held in msg.
								mSharedPreferencesEditor.putString("userID", "");
								mSharedPreferencesEditor.commit();
								SharedPreferences huiyiguan_choose = getSharedPreferences(
										"huiyiguan_choose",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose
										.edit();
								huiyiguan_choose_editor.clear();
								huiyiguan_choose_editor.commit();

								Intent intent = new Intent(MainActivity.this,
										LoginActivity.class);
								startActivity(intent);
								finish();

							}
						});
				break;
			case NULL_JIAOCAI:
				// 提示信息
				my.setMessage(getResources().getString(
						R.string.areyousurekeepregister));
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 跳转到注册教材界面
								Intent intent = new Intent(MainActivity.this,
										JiaoCaiActivity.class);
								// Tells the registration screen it was opened from here because no
								// textbook is registered, with login type "02".
								intent.putExtra("MAINACTIVITY_NULL_JIAOCAI",
										true);
								intent.putExtra("login_type","02");
								startActivity(intent);
								finish();

							}
						});
				break;
			case THREE_LOGIN:
				// 提示信息

				my.setMessage(msg);
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								mSharedPreferencesEditor.putString("password",
										"");// 密码
								mSharedPreferencesEditor.putString("userID", "");
								mSharedPreferencesEditor.commit();
								SharedPreferences huiyiguan_choose = getSharedPreferences("huiyiguan_choose", Context.MODE_PRIVATE);
								SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
								huiyiguan_choose_editor.clear();
								huiyiguan_choose_editor.commit();
								Intent intent = new Intent(MainActivity.this,LoginActivity.class);
								startActivity(intent);
								finish();

							}
						});
				break;
			case USER_ROLE_CLOSE:
				my.setMessage("权限不可用");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The role-limit dialogs only close themselves on confirm.
								my.dismiss();

							}
						});
				break;
			case USER_ROLE_COUNT:
				my.setMessage("次数已用尽");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								my.dismiss();

							}
						});
				break;
			case USER_ROLE_TIME:
				my.setMessage("时间已到期");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								my.dismiss();

							}
						});
				break;
			case USER_ROLE_ZHENGSHIYONGHU_APPYONGHU:
				my.setMessage("您还未加入任何班级，无法接收来自教师的任务！快推荐自己班级的老师和同学使用吧，有超大分豆币礼包哟~");
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								my.dismiss();

							}
						});
				break;
			default:
				break;
			}
			my.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 百度推送
	 */
	private void StartBaiduPush() {
		try {
			Utils.logStringCache = Utils.getLogText(getApplicationContext());

			// Push: 无账号初始化，用api key绑定
			Resources resource = this.getResources();
			String pkgName = this.getPackageName();
			// Starts the push service with the api_key meta-data value. It then registers custom
			// notification style 1, whose layout and view ids are looked up by name; getIdentifier
			// returns 0 for a name it cannot find. These notifications cancel when tapped and use
			// the default sound and vibration.
			PushManager.startWork(getApplicationContext(),
					0,
					Utils.getMetaValue(this, "api_key"));

			// Push: 设置自定义的通知样式，编号为1
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
					resource.getIdentifier("notification_custom_builder",
							"layout", pkgName),
					resource.getIdentifier("notification_icon", "id", pkgName),
					resource.getIdentifier("notification_title", "id", pkgName),
					resource.getIdentifier("notification_text", "id", pkgName));
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE);
			cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(resource.getIdentifier(
					"simple_notification_icon", "drawable", pkgName));
			PushManager.setNotificationBuilder(this, 1, cBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/*
	 * 推送回调：onBind 时上报绑定信息，onMessage 时显示通知
	 */
	@SuppressWarnings("deprecation")
	public void updateContent(Context context, HashMap<String, String> map,
			String tag) {

		try {

			// "onBind" hands the bind data to MyTask, which runs off the main thread. "onMessage"
			// posts a notification titled with "message" and showing "customContentString", which
			// opens LoginActivity when tapped. Other tags do nothing.
			if (tag.equals("onBind")) {
				MyTask myTask = new MyTask(map);
				myTask.execute(null, null, null);
			} else if(tag.equals("onMessage")){

				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = "星学教育";
				long when = java.lang.System.currentTimeMillis();

				Notification notification = new Notification(icon, tickerText,
						when);

				Context context2 = getApplicationContext();

				CharSequence contentTitle = map.get("message");

				CharSequence contentText = map.get("customContentString");
				Intent notificationIntent = new Intent(this, LoginActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, 0);

				notification.setLatestEventInfo(context2, contentTitle,
						contentText, contentIntent);
				notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
				// The fixed id 1 makes each new push message replace the previous notification.
				mNotificationManager.notify(1, notification);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the push binding to the server from a background thread; execute passes no
	 * parameters that it uses.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		HashMap<String, String> map1 = new HashMap<String, String>();
		public MyTask(HashMap<String, String> map1) {

			this.map1 = map1;
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this);

				String userId = map1.get("userId");
				String channelId = map1.get("channelId");
				Log.d("MyTask", "channelId:"+channelId);

				// Both ids must be non-null, non-empty and not the text "null" in any letter case.
				// A null id passes the first two tests, because "".equals(null) and
				// equalsIgnoreCase(null) are false, and is then stopped by the null check. On
				// success pushon becomes true and the device details are sent as request 71;
				// otherwise pushon becomes false.
				if(!"".equals(channelId) && !"null".equalsIgnoreCase(channelId) && null != channelId && !"".equals(userId) && !"null".equalsIgnoreCase(userId) && null != userId){
					
					mSharedPreferencesEditor.putString("baidu_userId", userId);
					mSharedPreferencesEditor.putBoolean("pushon", true);
					mSharedPreferencesEditor.commit();
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					map.put("channelId", channelId);
					map.put("username", mSharedPreferences.getString("username", ""));
					map.put("password", mSharedPreferences.getString("password", ""));
					map.put("usertype", "1");
					map.put("terminal", "a");
					map.put("model", mSharedPreferences.getString("deviceID", ""));
					System.out.println("设备的id;"+mSharedPreferences.getString("deviceID", "")); 
					// Sent as API level and release name joined by a comma, for example "23,6.0".
					map.put("release", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
					getData(map, 71);
					Log.w("warm", "百度绑定成功");
				}else{
					
					mSharedPreferencesEditor.putBoolean("pushon", false);
					mSharedPreferencesEditor.commit();
					Log.w("warm", "百度绑定失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("======", "主界面销毁");
		   // Recycles both avatar bitmaps if they are still live and clears the fields.
		   if(source != null && !source.isRecycled()){
		       source.recycle();
		       source = null;
		   }
		   if(target != null && !target.isRecycled()){
			   target.recycle();
			   target = null;
		   }
		   System.gc();
	}

	@Override
	public void onBackPressed() {
		// The first press shows the exit hint. The second finishes every activity in allActivity1
		// that is not already finishing. Later presses match neither branch, because count keeps
		// growing.
		count++;
		if (count == 1) {
			Toast.makeText(mContext, getResources().getString(R.string.exittip), Toast.LENGTH_SHORT).show();

		} else if (count == 2) {
			
			for(Activity ac:allActivity1){
				if(!ac.isFinishing()){
					ac.finish();
				}
			}
		}
	}

	private void animation_01(float animation_size) {

		// 动画集合
		AnimationSet animationSet = new AnimationSet(true);
		// 平移动画
		TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.5f, TranslateAnimation.ABSOLUTE,
				-2000, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);
		
		translateAnim.setDuration(3000);
		

		animationSet.addAnimation(translateAnim);

		// 保持动画执行的最后状态
		animationSet.setFillAfter(true);
		// 加速变化器
		animationSet.setInterpolator(new AccelerateInterpolator());

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//动画一完成，移除视图
				imageview_01.setVisibility(View.GONE);
			}
		});
		imageview_01.startAnimation(animationSet);

	}

	private void animation_02(float animation_size1) {

		// 动画集合
		AnimationSet animationSet = new AnimationSet(true);
		// 平移动画
		TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.5f, TranslateAnimation.ABSOLUTE,
				2000, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);
		translateAnim.setDuration(3000);

		animationSet.addAnimation(translateAnim);

		// 保持动画执行的最后状态
		animationSet.setFillAfter(true);
		// 加速变化器
		animationSet.setInterpolator(new AccelerateInterpolator());

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//动画二完成，视图移除
				imageview_02.setVisibility(View.GONE);
			}
		});
		imageview_02.startAnimation(animationSet);

	}

	/**
	 * 二维码扫描
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// Only a successful scan is handled. The "result" extra must start with one of the
			// prefixes accepted by isZnjf to open WisdomActivity with it as "url"; otherwise an
			// invalid-code toast shows.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();

				String s = bundle.getString("result");
				if(isZnjf(s)){
					Intent intent =new Intent(this,WisdomActivity.class);
					intent.putExtra("url",s);
					startActivity(intent);
				}else{
					Toast.makeText(mContext,"二维码不合法", Toast.LENGTH_SHORT).show();
				}


			}
			break;
		}
	}

	private boolean isZnjf(String s){
		// Accepts only strings that begin with one of three fixed prefixes; s must not be null.
		return s.startsWith("http://192.168.12.176/api/book/catalog_detail") ||
				s.startsWith("http://203.0.113.4/api/book/catalog_detail") ||
				s.startsWith("http://sos.studycloud.example/api/book/catalog_detail");
	}

	private SharedPreferences sp;
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so messages posted
	 * from the timer thread are handled there. Each message requests the task-tower count (65),
	 * sending userID as both userID and student_id.
	 */
	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			/**
			 * 获取任务塔的消息提示
			 */
			Log.d("***===!!!===***", "获取任务塔消息数->userID:"+userID);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("userID", userID);
			map3.put("student_id", userID);
			map3.put("isKzFlag", "1");
			getData(map3, 65);
		}
	};
	/**
	 * Number of taps made while offline; any value above 0 makes onClick re-request data 42.
	 */
	private int noHasNetCount = 0;

}
