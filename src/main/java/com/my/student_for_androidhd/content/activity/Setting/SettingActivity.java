/*
 * Runs a settings screen with four panels: profile, textbook version per subject, message sound
 * and push switches, and course activation, plus an app-update panel. Taps go through onClick and
 * onBtnClick, which send numbered requests with getData or getData_new; each reply comes back
 * through refresh, which branches on the same number and updates views, preferences and the shared
 * Const state. Profile data moves between the str_ fields, the views, the setting_personInfo
 * preferences and the server. The textbook panel depends on call order: checkSubBuyed sets the
 * subject flags before request 43 goes out, and showJiaoCai reads those flags when the reply
 * arrives. The spinners then hold the chosen ids until saveJiaocai sends them.
 */
package com.my.student_for_androidhd.content.activity.Setting;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.student_for_androidhd.content.activity.LoginActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.activity.YanWuChang.YanWuChangActivity;
import com.my.student_for_androidhd.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;
import com.my.student_for_androidhd.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidhd.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidhd.content.dto.Banben;
import com.my.student_for_androidhd.content.dto.BookAndSubjectBuy;
import com.my.student_for_androidhd.content.dto.BookDto;
import com.my.student_for_androidhd.content.dto.PushOnDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.UpdateApkInfoDto;
import com.my.student_for_androidhd.content.dto.UserInfo;
import com.my.student_for_androidhd.content.service.DataBaseHelper;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;
import com.my.student_for_androidhd.content.util.ToastUtil;
import com.my.student_for_androidhd.content.util.UpdateAppManager;
import com.my.student_for_androidhd.content.util.UpdateManager;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields, while book choices, bought subjects and the birthday
 * month marker live in Const statics that other screens share. Most methods therefore read or
 * write Const as well as this object.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "2015-07-24,Setting2";

	private Button btnnewmessagesound, btnnewmessagepush, btnSaveInfo, btn_update;
	private RelativeLayout rlsound, rlPersonInfo, rlChangeVersion, rlSystemSetting, rlActivationSubject, rl_update_text, setting_rl;
	/**
	 * Text forms of soundOn and pushOn, "1" or "0", kept in step with the booleans because request
	 * 83 sends these strings to the server.
	 */
	private String pushon;
	private String soundon;
	/**
	 * The switch states shown on screen. They are loaded from mSharedPreferences in initView and
	 * saved back only when request 83 succeeds.
	 */
	private boolean soundOn = false;
	private boolean pushOn = false;
	private LinearLayout llMath, llPhysical, llChemistry, llBiology, llEnglish, llYuWen, llScience, llSystemUpdate;
	/**
	 * Static, so these outlive one instance of the screen. doExit clears through the editor only
	 * when sp_personInfo has already created it.
	 */
	public static SharedPreferences setting_personInfo;
	public static SharedPreferences.Editor setting_personInfo_editor;

	/**
	 * The four main panels. onClick hides every entry before showing the one that was tapped.
	 */
	private List<RelativeLayout> rllist;

	/**
	 * Each subject has a pair of fields: the ban field holds the chosen version id (jiaocai_type)
	 * and the ce field holds the chosen book id. An empty string means nothing has been chosen
	 * yet, and saveJiaocai fills in a default pair.
	 */
	private String pban;
	private String pce;
	private String mban;
	private String mce;
	private String eban;
	private String ece;
	private String cban;
	private String cce;
	private String bban;
	private String bce;
	private String yban, yce;

	private String sban;
	private String sce;
	/**
	 * YuWen always uses a fixed book id and version type. initData sets these from
	 * Const.CURRENT_XUEDUAN, and saveJiaocai sends them in place of any spinner choice.
	 */
	private String yuWenBookId = "";
	private String yuWenJiaocaiType = "";

	private DataBaseHelper dataBaseHelper;
	private Spinner spMathBook, spMathCe, spPhysicalBook, spPhysicalCe;
	private Spinner spChemistryBook, spChemistryCe;
	private Spinner spEnglishBook, spEnglishCe;
	private Spinner spcity;
	private List<BookDto> bookDtoList;
	/**
	 * Version lists built by banbeninfo from the local book table, one Banben per distinct
	 * jiaocai_type, each holding its books.
	 */
	private List<Banben> MathBanben, PhysicalBanben, EnglishBanben, ChemistryBanben, YuWenBanben, ScienceBanben, BiologyBanben;
	private ReportDto dto;
	private UserInfo mUserInfo;

	private RadioButton rbman, rbwoman, rbsecret;
	private EditText editNick, editSchool, editRealName, editNumber;
	private TextView imgPersonInfo;
	private Spinner spYuWenBook, spYuwenCe, spScienceBook, spScienceCe, spBiologyBook, spBiologyCe;

	private int click_num;
	private int num = 99;
	/**
	 * Birthday parts with a one-based month. They default to 1995-1-1 until setbirthday1 parses a
	 * stored date or the date picker sets a new one.
	 */
	public int year_1 = 1995;
	public int month_1 = 1;
	public int day_1 = 1;
	private String updateURL;
	private String str_nick = "";
	private String str_name = "";
	private String str_birthday = "";
	private String str_sex = "";
	private String str_city = "";
	private String str_school = "";
	private String str_grade = "";
	private RadioGroup rgsex;
	private RadioButton btnSystemUpdate;
	private TextView daytext, rl_update_text_title, rl_update_text_message, tv_update_num;
	private String sex;
	/**
	 * codes runs parallel to the R.array.city names, so codes[i] belongs to spinner item i. code
	 * holds the code of the city the spinner has selected.
	 */
	private String codes[], code;
	private int tmp_year = 1995, tmp_month = 1, tmp_data;
	private TextView tvXueduan, tvVersionNum;
	private ArrayAdapter monthadapter, dayadapter, yearadapter;
	private String[] citys;
	private ArrayAdapter cityadapter;
	String muchDay[] = Constants.days30;
	private SharedPreferences huiyiguan_choose, liangongfang_choose, yanwuchang_choose;
	private SharedPreferences.Editor huiyiguan_choose_editor, liangongfang_choose_editor, yanwuchang_choose_editor;
	/**
	 * Holds the version index that showJiaoCai restored from Const, or -1. The version spinner
	 * listener ignores a callback for this exact position, so the restored book list and book
	 * selection are not replaced. The first real change sets it back to -1.
	 */
	private int isLoadJiaoCai_Math = -1;
	private int isLoadJiaoCai_YuWen = -1;
	private int isLoadJiaoCai_Physical = -1;
	private int isLoadJiaoCai_Chemistry = -1;
	private int isLoadJiaoCai_English = -1;
	private int isLoadJiaoCai_Biology = -1;
	private int isLoadJiaoCai_Science = -1;
	/**
	 * Set by saveJiaocai when any version differs from the one in Const. The success branch of
	 * refresh case 44 reads it and clears it, so at most one version-change event is sent per
	 * save.
	 */
	private boolean sendxingwei = false;
	/**
	 * Records which switch made the last request 83: 0 for sound, 1 for push, 100 for none yet.
	 * refresh uses it to undo only that switch when the request fails.
	 */
	private int pushSelected;
	private String versionName;
	private String tversion;
	/**
	 * Ensures request 43 is sent only on the first tap of the version panel. A successful
	 * activation (case 365) sets it back to false so the next tap loads the textbooks again.
	 */
	private boolean isLoading = false;
	private int sys_year;
	private int sys_month;
	private int sys_data;
	private TextView course_out_date, product_out_date;
	private boolean isFirst = false;
	/**
	 * Subjects the user has bought. checkSubBuyed only ever sets them to true, and showJiaoCai
	 * builds spinners only for subjects whose flag is true.
	 */
	private Boolean isMath = false;
	private Boolean isPhysical = false;
	private Boolean isChemistry = false;
	private Boolean isBiology = false;
	private Boolean isEnglish = false;
	private Boolean isYuWen = false;
	private Boolean isScience = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData may call setPersonInfo right away,
		// and that method fills the views initView looks up.
		BaseSetContentView(R.layout.activity_settting);
		initView();
		initData();

		Log.i(TAG, "onCreate()");
		Calendar c = Calendar.getInstance();
		sys_year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added. For example, July gives 6 + 1 = 7.
		sys_month = c.get(Calendar.MONTH) + 1;
		sys_data = c.get(Calendar.DATE);
		Log.i(TAG, "y=" + sys_year + ",m=" + sys_month + ",d=" + sys_data);
	}

	private void initView() {
		setMimgTitle(R.drawable.title_setting);

		// Panels go into rllist in a fixed order: profile, version, system setting, activation.
		// The update panel llSystemUpdate is not in the list.
		rllist = new ArrayList<RelativeLayout>();
		rlPersonInfo = (RelativeLayout) findViewById(R.id.rlPersonInfo);
		rllist.add(rlPersonInfo);
		rlChangeVersion = (RelativeLayout) findViewById(R.id.rlChangeVersion);
		rllist.add(rlChangeVersion);
		rlSystemSetting = (RelativeLayout) findViewById(R.id.rlSystemSetting);
		rllist.add(rlSystemSetting);
		rlActivationSubject = (RelativeLayout) findViewById(R.id.rlActivationSubject);
		rllist.add(rlActivationSubject);
		setting_rl = (RelativeLayout) findViewById(R.id.setting_rl);

		imgPersonInfo = (TextView) findViewById(R.id.imgPersonInfo);
		btnSaveInfo = (Button) findViewById(R.id.btnSaveInfo);
		btnSystemUpdate = (RadioButton) findViewById(R.id.btnSystemUpdate);
		editNumber = (EditText) findViewById(R.id.editNumber);
		Intent intent = getIntent();
		// When the screen is opened with the isNew extra, it goes straight to the update check:
		// request 361 is sent, the update button is checked, and the profile panel and its save
		// button are hidden.
		if (intent.getBooleanExtra("isNew", false)) {
			checkUpdateNew(361);
			btnSystemUpdate.setChecked(true);
			rlPersonInfo.setVisibility(View.GONE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
		} else {
			rlPersonInfo.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.VISIBLE);
			btnSaveInfo.setVisibility(View.VISIBLE);
		}
		editNick = (EditText) findViewById(R.id.editNick);
		spcity = (Spinner) findViewById(R.id.spCity);
		editSchool = (EditText) findViewById(R.id.editSchool);
		editRealName = (EditText) findViewById(R.id.editRealName);

		rgsex = (RadioGroup) findViewById(R.id.rgSex);
		rbman = (RadioButton) findViewById(R.id.rbman);
		rbwoman = (RadioButton) findViewById(R.id.rbwoman);
		rbsecret = (RadioButton) findViewById(R.id.rbsecret);

		tvXueduan = (TextView) findViewById(R.id.tvXueduan);

		spMathBook = (Spinner) findViewById(R.id.spMathBook);
		spMathCe = (Spinner) findViewById(R.id.spMathCe);
		spEnglishBook = (Spinner) findViewById(R.id.spEnglishBook);
		spEnglishCe = (Spinner) findViewById(R.id.spEnglishCe);
		spPhysicalBook = (Spinner) findViewById(R.id.spPhyscialBook);
		spPhysicalCe = (Spinner) findViewById(R.id.spPhyscialCe);
		spChemistryBook = (Spinner) findViewById(R.id.spChemistryBook);
		spChemistryCe = (Spinner) findViewById(R.id.spChemistryCe);
		spBiologyBook = (Spinner) findViewById(R.id.spBiologyBook);
		spBiologyCe = (Spinner) findViewById(R.id.spBiologyCe);
		spYuWenBook = (Spinner) findViewById(R.id.spYuWenBook);
		spYuwenCe = (Spinner) findViewById(R.id.spYuwenCe);
		spScienceBook = (Spinner) findViewById(R.id.spScienceBook);
		spScienceCe = (Spinner) findViewById(R.id.spScienceCe);

		versionName = UpdateManager.getVerName(this);

		tvVersionNum = (TextView) findViewById(R.id.tvVersionNum);

		daytext = (TextView) findViewById(R.id.daytext);
		btnnewmessagesound = (Button) findViewById(R.id.btnnewmessagesound);
		btnnewmessagepush = (Button) findViewById(R.id.btnnewmessagepush);
		rlsound = (RelativeLayout) findViewById(R.id.rlsound);

		// With no stored push user id, both switches show as off whatever flags were saved
		// earlier. The stored flags are used only once a push id exists.
		if ("".equals(mSharedPreferences.getString("baidu_userId", ""))) {
			soundOn = false;
			pushOn = false;
		} else {
			soundOn = mSharedPreferences.getBoolean("soundon", false);
			pushOn = mSharedPreferences.getBoolean("pushon", false);
		}
		// The background picture and the "1"/"0" string are always set together, so the screen
		// shows the same state the next request 83 will send.
		if (soundOn) {
			btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
			soundon = "1";
		} else {
			btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
			soundon = "0";
		}

		if (pushOn) {
			btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
			pushon = "1";
		} else {
			btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
			pushon = "0";
		}
		// 100 matches neither 0 nor 1, so a failed request 83 before any tap undoes neither
		// switch.
		pushSelected = 100;

		llMath = (LinearLayout) findViewById(R.id.llMath);
		llPhysical = (LinearLayout) findViewById(R.id.llPhysical);
		llChemistry = (LinearLayout) findViewById(R.id.llChemistry);
		llBiology = (LinearLayout) findViewById(R.id.llBiology);
		llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
		llYuWen = (LinearLayout) findViewById(R.id.llYuWen);
		llScience = (LinearLayout) findViewById(R.id.llScience);

		llSystemUpdate = (LinearLayout) findViewById(R.id.llSystemUpdate);

		tv_update_num = (TextView) findViewById(R.id.tv_update_num);

		rl_update_text_title = (TextView) findViewById(R.id.rl_update_text_title);
		rl_update_text_message = (TextView) findViewById(R.id.rl_update_text_message);
		btn_update = (Button) findViewById(R.id.btn_update);
		rl_update_text = (RelativeLayout) findViewById(R.id.rl_update_text);

		course_out_date = (TextView) findViewById(R.id.course_out_date);
		product_out_date = (TextView) findViewById(R.id.product_out_date);

		String c_date = mSharedPreferences.getString("course_out_date", "");
		String p_date = mSharedPreferences.getString("product_out_date", "");
		// A validity date line is shown only when its preference holds a non-empty date; otherwise
		// the line is removed from the layout.
		if ("".equals(c_date)) {
			course_out_date.setVisibility(View.GONE);
		} else {
			course_out_date.setText("课程有效期：" + c_date);
		}
		if ("".equals(p_date)) {
			product_out_date.setVisibility(View.GONE);
		} else {
			product_out_date.setText("产品有效期：" + p_date);
		}
		SpannableString spannableString = new SpannableString(
				"提示:体验版课程序列号只能使用一次");
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.parseColor("#ff1637"));
		// The span covers characters 0 to 2, since the end index 3 is exclusive. Only the
		// three-character prefix "提示:" turns red.
		spannableString.setSpan(foregroundColorSpan, 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.text_tishi)).setText(spannableString);
	}

	private void initData() {
		// Empty strings mark every subject as unchosen. showJiaoCai replaces them with the stored
		// choice, and saveJiaocai replaces any still empty with defaults.
		mban = "";
		mce = "";
		pban = "";
		pce = "";
		cban = "";
		cce = "";
		bban = "";
		bce = "";
		eban = "";
		ece = "";
		sban = "";
		sce = "";

		// Xueduan "3" gets YuWen book 429 and any other value gets 430. Refresh case 366 applies
		// the same mapping for xueduan "2" and "3".
		if ("3".equals(Const.CURRENT_XUEDUAN)) {
			yuWenBookId = "429";
		} else {
			yuWenBookId = "430";
		}
		yuWenJiaocaiType = "99";
		// The cached profile is used only when all seven fields are non-empty. If any one is
		// missing, the server is asked again with request 7, and refresh case 7 then calls
		// setPersonInfo.
		getSp_personInfo();

		if (!"".equals(str_nick) && !"".equals(str_name) && !"".equals(str_birthday) && !"".equals(str_sex)
				&& !"".equals(str_city) && !"".equals(str_school) && !"".equals(str_grade)) {
			setPersonInfo();
			Log.i("month", "252 bookDtoList = Const.BOOKDTOLIST ");
		} else {
			Log.i("MY222", "252 noon");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			getData(map, 7);// 信息
		}

		// Keeps str_sex equal to the label string of the checked button. setPersonInfo compares
		// against the same string resources when it restores the choice.
		rgsex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbman:
					str_sex = getResources().getString(R.string.man);
					break;
				case R.id.rbwoman:
					str_sex = getResources().getString(R.string.woman);
					break;
				case R.id.rbsecret:
					str_sex = getResources().getString(R.string.secret);
					break;
				}
			};
		});
		touchPinMuCloseJianPan(setting_rl);
	}

	@Override
	public void onClick(View v) {
		// Every tap first hides the four panels in rllist, so exactly one of them is shown after
		// the switch. The update panel is hidden in each case except btnSystemUpdate, which leaves
		// it to refresh case 361.
		int id = v.getId();
		for (int i = 0; i < rllist.size(); i++) {
			rllist.get(i).setVisibility(View.GONE);
		}
		switch (id) {
		case R.id.btnPersonInfo:
			rlPersonInfo.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.VISIBLE);
			btnSaveInfo.setVisibility(View.VISIBLE);
			llSystemUpdate.setVisibility(View.GONE);
			break;
		case R.id.btnChangeVersion:
			// checkSubBuyed runs before request 43 is sent, so the subject flags are already set
			// when showJiaoCai runs on the reply.
			checkSubBuyed();
			rlChangeVersion.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			// Uses the list cached in Const by an earlier reply to request 43; when isLoading is
			// already true, this is the only list there is.
			bookDtoList = Const.BOOKDTOLIST;
			llSystemUpdate.setVisibility(View.GONE);
			// After the first tap, later taps only show the panel again; the spinners keep the
			// state showJiaoCai gave them.
			if (!isLoading) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("userID", userID);
				getData(map1, 43);// 教材
				isLoading = true;
			}
			break;
		case R.id.btnSystemSetting:
			rlSystemSetting.setVisibility(View.VISIBLE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			llSystemUpdate.setVisibility(View.GONE);
			break;
		// Only sends request 361. The update panel appears when refresh handles the reply.
		case R.id.btnSystemUpdate:
			checkUpdateNew(361);
			break;
		case R.id.rbActivationSubject:
			rlActivationSubject.setVisibility(View.VISIBLE);
			llSystemUpdate.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		closeJianPan();
	}

	@Override
	public void refresh(Object... param) {
		super.refresh();
		// param[0] is the request number that was passed to getData, and param[1] is the parsed
		// reply, cast below to the type each request returns.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 7:// 用户信息
		{
			// The local variable shadows the field. Both hold the same reply, so the field keeps
			// the last profile received.
			UserInfo mUserInfo = (UserInfo) obj;
			this.mUserInfo = (UserInfo) obj;
			// On success every str_ field is replaced with server data. Otherwise the cached or
			// empty values stay, setPersonInfo fills in its defaults, and the secret choice is
			// checked.
			if (mUserInfo != null && "1".equals(mUserInfo.success)) {
				if (mUserInfo != null) {
					str_nick = mUserInfo.getNick();
					str_name = mUserInfo.getStudent_name();
					str_birthday = mUserInfo.getBirthday();
					str_sex = mUserInfo.getSex();
					str_city = mUserInfo.getCity();
					str_school = mUserInfo.getSchoolname();
					str_grade = mUserInfo.getXueduan();
					Log.i("MY222", "mUserInfo != null str_birthday=" + str_birthday + ",city=" + str_city);
					setPersonInfo();// 调用设置方法
				}
			} else {
				setPersonInfo();// 调用设置方法
				rbsecret.setChecked(true);
			}
			break;
		}
		case 8:
			UserInfo mUserInfo1 = (UserInfo) obj;
			// The server message is shown whether the password reset succeeded or failed; only the
			// log line differs.
			if ("1".equals(mUserInfo1.success)) {
				Log.i("MY", "重置密码成功");
				showToast(mUserInfo1.message);
			} else {
				Log.i("MY", "重置密码失败");
				showToast(mUserInfo1.message);
			}
			break;
		case 40:// 保存
			UserInfo mUserInfo2 = (UserInfo) obj;
			// The profile is written to the cache again only after the server confirms it, and
			// then a save-setting event is sent.
			if ("1".equals(mUserInfo2.success)) {
				showToast("保存成功");
				sp_personInfo();
				Log.i("MY", "sp_personInfo保存成功");

				SendXingWei(Const.XINGWEI_SAVE_SETTING, "", null);
			} else {
				Log.i("MY", "保存失败");
				showToast(mUserInfo2.message);
			}
			break;
		case 43:// 教材
			Log.i("MY", "388  case Task.COMM_SETTING_JIAOCAI:");
			bookDtoList = (List<BookDto>) obj;
			// A null reply shows the fetch-failure dialog and returns at once, so the progress
			// dialog at the end of this method is not dismissed on this path.
			if (bookDtoList == null) {
				inidialog(2);
				return;
			}
			// Caching the list in Const lets a later tap on the version panel take it without
			// waiting for a reply.
			Const.BOOKDTOLIST = bookDtoList;
			showJiaoCai();
			break;
		case 44:
			UserInfo uto = (UserInfo) obj;
			// A confirmed version save clears cached data files and the three per-section choice
			// preference files, so those sections start fresh under the new textbooks.
			if (uto.success.equals("1")) {
				showToast(getResources().getString(R.string.save_successful));
				clearDataFiles();// 清空数据
				Const.EN_SECTION_POSITION = 0;
				huiyiguan_choose = getSharedPreferences("huiyiguan_choose", 0);
				huiyiguan_choose_editor = huiyiguan_choose.edit();
				huiyiguan_choose_editor.clear();
				huiyiguan_choose_editor.commit();

				liangongfang_choose = getSharedPreferences("liangongfang_choose", 0);
				liangongfang_choose_editor = liangongfang_choose.edit();
				liangongfang_choose_editor.clear();
				liangongfang_choose_editor.commit();

				yanwuchang_choose = getSharedPreferences("yanwuchang_choose", 0);
				yanwuchang_choose_editor = yanwuchang_choose.edit();
				yanwuchang_choose_editor.clear();
				yanwuchang_choose_editor.commit();

				// The event data maps course id to version: 01 English, 02 Math, 03 Physics, 04
				// Chemistry. 05 Biology is added only for xueduan "3". The event is sent only when
				// saveJiaocai found a change.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("01", Const.Englishbook.getJiaocai_type());
					jsonObject.put("02", Const.Mathbook.getJiaocai_type());
					jsonObject.put("03", Const.Physicalbook.getJiaocai_type());
					jsonObject.put("04", Const.Chemistrybook.getJiaocai_type());
					if (Const.CURRENT_XUEDUAN.equals("3")) {
						jsonObject.put("05", Const.Biologybook.getJiaocai_type());
						Log.i("", "生物版本：" + Const.Biologybook.getJiaocai_type());
					}
					Log.i("", "英语版本：" + Const.Englishbook.getJiaocai_type());
					Log.i("", "数学版本：" + Const.Mathbook.getJiaocai_type());
					Log.i("", "物理版本：" + Const.Physicalbook.getJiaocai_type());
					Log.i("", "化学版本：" + Const.Chemistrybook.getJiaocai_type());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (sendxingwei) {
					SendXingWei(Const.XINGWEI_UPDATE_VERSION, "", jsonObject);
					sendxingwei = false;
				}
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;

		case 70:// 退出
			UserInfo uto1 = (UserInfo) obj;
			// Success "1" and "2" both count as a completed logout.
			if (uto1.success.equals("1") || uto1.success.equals("2")) {// 退出成功
				showToast(getResources().getString(R.string.loginout_successful));
				// doExit runs first, but finish() does not end this method, so the stay time is
				// still computed and sent. For example, STARTTIME 1,000,000 ms and STOPTIME
				// 1,125,500 ms give 125 s after integer division.
				doExit();
				Const.STOPTIME = System.currentTimeMillis();
				long time = (Const.STOPTIME - Const.STARTTIME) / 1000;
				Log.i("======", "一共停留时间：" + time);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("time", time);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendXingWei(Const.XINGWEI_OUT, "", jsonObject);

			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;
		case 83:// 新消息提示
			PushOnDto pushonDto = (PushOnDto) obj;
			// Only a confirmed change saves both flags to preferences. Until then the new state
			// exists only on screen and in the fields.
			if (pushonDto.success.equals("1")) {
				mSharedPreferencesEditor.putBoolean("pushon", pushOn);
				mSharedPreferencesEditor.putBoolean("soundon", soundOn);
				mSharedPreferencesEditor.commit();
			} else {
				// Only reply "2" shows the server message. Any reply other than "1" undoes the
				// switch named by pushSelected, restoring both its picture and its string.
				if (pushonDto.success.equals("2")) {
					ToastUtil.showMessage(mContext, pushonDto.message, 3000);
				}
				// 请求失败时恢复开关状态
				if (pushSelected == 1) {
					pushOn = !pushOn;
					if (pushOn) {
						btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
						pushon = "1";
					} else {
						btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
						pushon = "0";
					}
				} else if (pushSelected == 0) {
					soundOn = !soundOn;
					if (soundOn) {
						btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
						soundon = "1";
					} else {
						btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
						soundon = "0";
					}
				}
			}
			break;
		case 361:
			try {
				dto = (ReportDto) obj;
				// With haslatest 1 the new version text, the change notes and the button appear,
				// and updateURL is stored for btn_update. Otherwise the current version is shown
				// as latest and the URL is cleared.
				if (dto.success.equals("1")) {
					if (dto.getHaslatest() == 1) {
						rl_update_text.setVisibility(View.VISIBLE);
						btn_update.setVisibility(View.VISIBLE);
						updateURL = dto.getA_url();
						tv_update_num.setText("当前版本号：V" + versionName);
						rl_update_text_title.setText("检测到新版本：V" + dto.getVersion_no());
						rl_update_text_message.setText("更新内容：\n" + dto.getComment());
					} else {
						rl_update_text.setVisibility(View.GONE);
						btn_update.setVisibility(View.GONE);
						tv_update_num.setText("当前已是最新版本：V" + versionName);
						updateURL = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("信息获取失败");
			}
			// Runs in every case: the update panel takes the place of the system setting panel and
			// the profile controls.
			llSystemUpdate.setVisibility(View.VISIBLE);
			rlSystemSetting.setVisibility(View.GONE);
			imgPersonInfo.setVisibility(View.GONE);
			btnSaveInfo.setVisibility(View.GONE);
			break;
		case 365:
			UserInfo userInfo = (UserInfo) obj;
			// A null reply is read as a wrong code. On success isLoading is reset so the next
			// version panel tap reloads the textbooks, three choice preference files are cleared,
			// and request 366 fetches the updated books and bought subjects.
			if (userInfo != null) {
				if ("1".equals(userInfo.success)) {
					SendXingWei(Const.XINGWEI_ACTIVATIONSUBJECT, "", new JSONObject());
					showToast("恭喜您，课程激活成功");
					isLoading = false;

					SharedPreferences huiyiguan_choose = getSharedPreferences("huiyiguan_choose", 0);
					SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
					huiyiguan_choose_editor.clear();
					huiyiguan_choose_editor.commit();

					SharedPreferences guozijian_choose = getSharedPreferences("guozijian_choose", 0);
					SharedPreferences.Editor guozijian_choose_editor = guozijian_choose.edit();
					guozijian_choose_editor.clear();
					guozijian_choose_editor.commit();

					SharedPreferences liangongfang_choose = getSharedPreferences("liangongfang_choose", 0);
					SharedPreferences.Editor liangongfang_choose_editor = liangongfang_choose.edit();
					liangongfang_choose_editor.clear();
					liangongfang_choose_editor.commit();

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("userID", userID);
					getData(map, 366);

				} else {
					showToast(userInfo.message);
				}
			} else {
				showToast("激活码有误，请重新输入！");
			}
			break;

		case 366:
			try {
				BookAndSubjectBuy bookAndSubjectBuy = (BookAndSubjectBuy) obj;
				List<BookDto> bookDtoList = bookAndSubjectBuy.getBookDtoList();
				List<String> buyedList = bookAndSubjectBuy.getBuyedList();
				// The role data is saved before success is checked, so it is stored even when
				// success is not "1".
				saveUserRoleData(bookAndSubjectBuy.getUserRoleInfo());
				if (bookAndSubjectBuy.success.equals("1")) {
					// Each book is routed to its Const slot by course id: 02 Math, 01 English, 03
					// Physics, 05 Biology, 04 Chemistry, 07 YuWen. Other ids are skipped.
					for (int i = 0; i < bookDtoList.size(); i++) {
						if (bookDtoList.get(i).getCourseID().equals("02")) {
							Const.Mathbook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID().equals("01")) {
							Const.Englishbook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID().equals("03")) {
							Const.Physicalbook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID().equals("05")) {
							Const.Biologybook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID().equals("04")) {
							Const.Chemistrybook = bookDtoList.get(i);
						} else if (bookDtoList.get(i).getCourseID().equals("07")) {
							Const.YuWenBook = bookDtoList.get(i);
						}
					}
					// BUYED is rebuilt from this reply alone. When YuWen (07) is bought, its Const
					// book is given the fixed book id for the xueduan, type 99 and course 07,
					// replacing the values just read.
					Const.BUYED.clear();
					for (int j = 0; j < buyedList.size(); j++) {
						Log.i("yuwen", "Mian buy_sb = " + buyedList.get(j));
						Const.BUYED.add(buyedList.get(j));
						if (buyedList.get(j).equals("07")) {
							if ("2".equals(Const.CURRENT_XUEDUAN))
								Const.YuWenBook.setBookID("430");
							if ("3".equals(Const.CURRENT_XUEDUAN))
								Const.YuWenBook.setBookID("429");
							Const.YuWenBook.setJiaocai_type("99");
							Const.YuWenBook.setCourseID("07");
						}
					}
					// The joined list is written only when it differs from the stored "buyed"
					// string, which avoids a commit that would change nothing.
					String liststr = SceneList2String(Const.BUYED);
					if (!mSharedPreferences.getString("buyed", "").equals(liststr)) {
						mSharedPreferencesEditor.putString("buyed", liststr);
						mSharedPreferencesEditor.commit();
					}

				} else if (bookAndSubjectBuy.success.equals("0"))
					showToast(bookAndSubjectBuy.message);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		// Every reply except the early return in case 43 ends by closing an open progress dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Selects the spinner row whose entry in codes equals Code. Each mismatch selects row 0 until
	 * a match returns; for codes {"110000","120000"} and Code "120000", row 0 is set and then row
	 * 1. With no match, row 0 stays selected. The text "null" and an empty string leave the
	 * spinner as it is.
	 */
	private void setcity(String Code) {
		Log.i("MY222", " Code =" + Code);
		if (!Code.equals("null") && !Code.equals("")) {
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(Code)) {
					spcity.setSelection(i);
					return;
				} else {
					spcity.setSelection(0);
				}

			}
		}
	}

	private void setbirthday1(String birthday) {
		Log.i("MY222", "birthday =" + birthday);
		if (!birthday.equals("null") && !birthday.equals("")) {
			// A stored date looks like "2003-07-15". Split on '-', that gives year 2003, month 7,
			// day 15, and SET_MONTH becomes 6.
			String[] birth = birthday.split("[-]");
			// "0000-00-00" keeps the previous year_1, month_1 and day_1, which are 1995-1-1 unless
			// something set them, and still shows them.
			if (!birthday.equals("0000-00-00")) {
				month_1 = Integer.parseInt(birth[1]);
				year_1 = Integer.parseInt(birth[0]);
				day_1 = Integer.parseInt(birth[2]);

				// Records the zero-based month, which setDay compares against.
				Const.SET_MONTH = month_1 - 1;
				Log.i("month setbirthday1 =", month_1 + "；const_month= " + Const.SET_MONTH);
			}

			// For "2003-07-15", setDay(2003, 7, 15) sees 7 ≠ SET_MONTH 6 and writes "2003-7-15".
			// Parts are not zero-padded.
			daytext.setText(setDay(year_1, month_1, day_1));
		} else {
			// An empty or "null" birthday shows blank padding instead of a date.
			daytext.setText("                  ");
		}
	}

	/**
	 * Builds "year-month-day". The month is raised by one only when it equals Const.SET_MONTH, so
	 * callers must pass either the zero-based month recorded there or a value that does not match
	 * it. Picking July in the picker gives month 6 with SET_MONTH 6, which is written as 7.
	 */
	public String setDay(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append("-");// 年-月-日
		Log.i("month setday =", month_1 + "；const_month= " + Const.SET_MONTH);
		if (month == Const.SET_MONTH) {
			sb.append(month + 1);
		} else {
			sb.append(month);
		}
		sb.append("-");// 年-月-日
		sb.append(day);
		return sb.toString();
	}

	/**
	 * Sends request 8. refresh case 8 shows the server message as the result.
	 */
	public void resetPassword(String OriginalPassword, String NewPassword) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("originalpassword", OriginalPassword);
		map.put("newpassword", NewPassword);
		Log.i("MY", "传递完参数");
		getData(map, 8);// 重置密码
	}

	public void onBtnClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnSaveInfo:// 保存
			// The save runs only when Utils.isFastClick returns false.
			if (!Utils.isFastClick()) {
				str_nick = editNick.getText().toString().trim();
				str_name = editRealName.getText().toString().trim();
				// trim only removes spaces at the ends; replaceAll also removes inner ones, so
				// "Xiao Ming" is sent as "XiaoMing".
				str_nick = str_nick.replaceAll(" ", "");
				str_name = str_name.replaceAll(" ", "");
				Log.d("SettingActivity2", "后 " + str_nick);
				Log.d("SettingActivity2", "后 " + str_name);
				if (!"".equals(str_nick) && !"".equals(str_name)) {
					// Moves SET_MONTH below the zero-based month, so setDay does not add one to
					// the one-based month_1. With month_1 7 and SET_MONTH 6, it becomes 5 and
					// setDay writes 7. A negative value is left unchanged.
					if (Const.SET_MONTH >= 0) {
						Const.SET_MONTH = Const.SET_MONTH - 1;
					}
					str_birthday = setDay(year_1, month_1, day_1);
					// The city comes from code, set by the city spinner listener, not from the
					// field that setPersonInfo loaded. The grade comes from the inherited xueduan
					// field.
					str_city = code;
					Log.i("MY", "code=" + code);
					str_school = editSchool.getText().toString().trim();
					str_grade = xueduan;

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("xueduan", str_grade);
					map.put("student_birthday", str_birthday);
					map.put("province_name", str_city);
					map.put("student_name", str_name);
					map.put("student_sex", str_sex);
					map.put("nick", str_nick);
					map.put("schoolname", str_school);
					getData(map, 40);// 保存
					// The cache is written right after the request is sent, before the server
					// replies. refresh case 40 writes it again on success.
					sp_personInfo();
				} else {
					showToast("昵称或真实姓名不能为空");
				}
			}
			break;
		case R.id.editBirthday:// 日期选择
			// The picker takes a zero-based month, so one is taken from month_1. year_1, month_1
			// and day_1 start as 1995, 1 and 1 until a birthday is loaded or picked.
			DatePickerDialog dateDialog = new DatePickerDialog(this, 5, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					year_1 = year;
					month_1 = monthOfYear + 1;
					day_1 = dayOfMonth;
					Log.i("month 755 =", month_1 + "；const_month= " + Const.SET_MONTH);
					// Stores the zero-based month so the setDay call below adds one: picking March
					// gives monthOfYear 2 and the text shows 3.
					Const.SET_MONTH = monthOfYear;
					daytext.setText(setDay(year, monthOfYear, dayOfMonth));
				}
			}, year_1, month_1 - 1, day_1);
			Calendar c = Calendar.getInstance();
			// Caps the picker at today, so a birthday in the future cannot be chosen.
			dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
			dateDialog.setTitle("设置生日");
			dateDialog.show();
			break;
		case R.id.btnnewmessagesound:
			// The sound switch changes the screen first and sends both flags with the current push
			// id, with no check on that id. Setting pushSelected to 0 lets a failed reply undo
			// only this switch.
			soundOn = !soundOn;
			if (soundOn) {
				btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundon);
				soundon = "1";
			} else {
				btnnewmessagesound.setBackgroundResource(R.drawable.btnsoundoff);
				soundon = "0";
			}
			pushSelected = 0;
			HashMap<String, String> map12 = new HashMap<String, String>();
			map12.put("userID", userID);
			map12.put("userId", mSharedPreferences.getString("baidu_userId", ""));
			map12.put("pushon", pushon);
			map12.put("soundon", soundon);
			getData(map12, 83);
			break;
		case R.id.btnnewmessagepush:
			pushOn = !pushOn;
			if (pushOn) {
				btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
				pushon = "1";
			} else {
				btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
				pushon = "0";
			}
			pushSelected = 1;
			// Push can only be switched when a push user id is stored and it is not a single
			// space. Otherwise the switch is flipped straight back, so the screen and fields end
			// up unchanged.
			if (!"".equals(mSharedPreferences.getString("baidu_userId", ""))
					&& !" ".equals(mSharedPreferences.getString("baidu_userId", ""))) {
				HashMap<String, String> map11 = new HashMap<String, String>();
				map11.put("userID", userID);
				map11.put("userId", mSharedPreferences.getString("baidu_userId", ""));
				map11.put("pushon", pushon);
				map11.put("soundon", soundon);
				getData(map11, 83);
			} else {
				showToast("请求发送失败，暂时接收不到新消息，请稍后再试！");
				pushOn = !pushOn;
				if (pushOn) {
					btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundon);
					pushon = "1";
				} else {
					btnnewmessagepush.setBackgroundResource(R.drawable.btnsoundoff);
					pushon = "0";
				}
			}
			break;
		case R.id.btnLoginOut:// 退出登录
			inidialog(12);
			break;
		case R.id.btn_update:// 点击更新
			// Needs dto from an earlier reply to request 361. isforce 1 marks the update as
			// required. updateURL is cleared once the update manager has been handed the URL.
			UpdateAppManager updateManager = new UpdateAppManager(this, this);

			UpdateApkInfoDto udto = new UpdateApkInfoDto();
			udto.setUrl(updateURL);
			udto.setMustUpdate(dto.getIsforce() == 1 ? true : false);
			updateManager.checkUpdateInfo(udto, this);
			updateURL = "";

			break;
		case R.id.btnActivationSubject:// 激活课程
			String number = editNumber.getText().toString().trim();
			// An empty code is refused here. A non-empty one is sent with getData_new and handled
			// by refresh case 365.
			if (!"".equals(number)) {
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("userID", userID);
				map1.put("code", number);
				getData_new(map1, 365);
			} else {
				showToast("激活码不能为空");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存教材
	 */
	public void saveJiaocai(View v) {
		Log.i("asd", " 数学:" + mban + "/" + mce
				+ " 英语" + eban + "/" + ece
				+ " 物理" + pban + "/" + pce);
		// Each subject still unchosen gets a fixed default version and book pair, so the version
		// string below always has a value for every course.
		if (bban.equals("")) {
			bban = "1";
			bce = "30";
		}
		if (cban.equals("")) {
			cban = "1";
			cce = "28";
		}
		if (mban.equals("")) {
			mban = "1";
			mce = "29";
		}
		if (eban.equals("")) {
			eban = "1";
			ece = "11";
		}
		if (pban.equals("")) {
			pban = "1";
			pce = "4";
		}
		if (sban.equals("")) {
			sban = "13";
			sce = "624";
		}
		// Compares the new versions with Const before Const is overwritten below; in the other
		// order every change would look like no change. Biology counts only for xueduan "3" and
		// Science only for "2".
		sendxingwei = !Const.Mathbook.getJiaocai_type().equals(mban)
				|| !Const.Physicalbook.getJiaocai_type().equals(pban)
				|| !Const.Chemistrybook.getJiaocai_type().equals(cban)
				|| !Const.Englishbook.getJiaocai_type().equals(eban);
		if (Const.CURRENT_XUEDUAN.equals("3") && !sendxingwei)
			sendxingwei = !Const.Biologybook.getJiaocai_type().equals(bban);
		else if (Const.CURRENT_XUEDUAN.equals("2") && !sendxingwei)
			sendxingwei = !Const.ScienceBook.getJiaocai_type().equals(sban);
		// Format is course:version:book, joined by "##". With every default it reads
		// "02:1:29##01:1:11##03:1:4##04:1:28##07:99:430" when the YuWen book is 430, and
		// "##06:13:624" is added for xueduan "2".
		String banben = "02:" + mban + ":" + mce + "##01:" + eban
				+ ":" + ece + "##03:" + pban + ":" + pce
				+ "##04:" + cban + ":" + cce + "##07:"
				+ yuWenJiaocaiType + ":" + yuWenBookId;
		// Const is updated before the server replies. refresh case 44 only reports the result and
		// clears caches.
		Const.Mathbook.setJiaocai_type(mban);
		Const.Mathbook.setBookID(mce);
		Const.Physicalbook.setJiaocai_type(pban);
		Const.Physicalbook.setBookID(pce);
		Const.Chemistrybook.setJiaocai_type(cban);
		Const.Chemistrybook.setBookID(cce);
		Const.Englishbook.setJiaocai_type(eban);
		Const.Englishbook.setBookID(ece);
		Const.YuWenBook.setBookID(yuWenBookId);
		Const.YuWenBook.setJiaocai_type(yuWenJiaocaiType);
		if (Const.CURRENT_XUEDUAN.equals("3")) {
			banben = banben + "##05:" + bban + ":" + bce;
			Const.Biologybook.setJiaocai_type(bban);
			Const.Biologybook.setBookID(bce);
		} else if (Const.CURRENT_XUEDUAN.equals("2")) {
			banben = banben + "##06:" + sban + ":" + sce;
			Const.ScienceBook.setJiaocai_type(sban);
			Const.ScienceBook.setBookID(sce);
		}
		Log.i("yuwen", "setting banben = " + banben);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("banben", banben);
		getData(map, 44);
	}

	/**
	 * 获取数据库中对应版本 DTO
	 */
	public List<Banben> banbeninfo(String courseID) {
		// Reads the table that showJiaoCai filled just before, so dataBaseHelper must already be
		// set. Courses match by substring through LIKE.
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		List<Banben> banbenList = new ArrayList<Banben>();
		Cursor result = db.rawQuery("SELECT distinct jiaocai_type FROM book WHERE  course like '%" + courseID + "%' order by jiaocai_type asc", null);
		result.moveToFirst();
		while (!result.isAfterLast()) {
			int jiaocai_type = result.getInt(result.getColumnIndex("jiaocai_type"));
			Banben banben = new Banben();
			List<BookDto> bookDtoList = new ArrayList<BookDto>();
			// For each version type, loads its books sorted by ordertype, stamping each with the
			// type and the requested course id.
			Cursor tmp = db.rawQuery("SELECT bookid,book_name FROM book WHERE course like '%" + courseID + "%' and jiaocai_type=" + jiaocai_type + " order by ordertype asc", null);
			tmp.moveToFirst();
			while (!tmp.isAfterLast()) {
				BookDto bookDto = new BookDto();
				bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid")) + "");
				bookDto.setBookName(tmp.getString(tmp.getColumnIndex("book_name")));
				bookDto.setJiaocai_type(jiaocai_type + "");
				bookDto.setCourseID(courseID);
				bookDtoList.add(bookDto);
				tmp.moveToNext();
			}
			banben.setId(jiaocai_type + "");
			// The version is named after its first book. The inner query uses the same course
			// filter as the distinct query that yielded this type, so the list has at least one
			// entry.
			banben.setName(bookDtoList.get(0).getBookName());
			banben.setBookDtoList(bookDtoList);
			result.moveToNext();
			banbenList.add(banben);
			if (!tmp.isClosed())
				tmp.close();
		}
		// Both cursors and the database are closed before returning, so each call opens its own
		// connection.
		if (!result.isClosed())
			result.close();
		if (db.isOpen())
			db.close();
		return banbenList;
	}

	/**
	 * Source 2 shows only the data-fetch failure message. Source 12 adds an exit button. Both get
	 * a cancel button, and the dialog cannot be dismissed by tapping outside it.
	 */
	public void inidialog(final int source) {
		MyDialog my = new MyDialog(SettingActivity.this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessageSize((float) 18.0);
		my.setCancelable(false);
		switch (source) {
		case 2:
			my.setMessage(getResources().getString(R.string.failtogetdata));
			break;
		case 12:
			my.setMessage(getResources().getString(R.string.areyousureaexit));
			my.setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each section's static choice editor is cleared only if that section has
					// created it, then request 70 is sent with the push id so the server can end
					// the session.
					if (HuiYiGuanActivity.huiyiguan_choose_editor != null && !HuiYiGuanActivity.huiyiguan_choose_editor.equals("")) {
						HuiYiGuanActivity.huiyiguan_choose_editor.clear();
						HuiYiGuanActivity.huiyiguan_choose_editor.commit();
					}
					if (ZhuangYuanLouActivity.zhuangyuanlou_choose_editor != null && !ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.equals("")) {
						ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.clear();
						ZhuangYuanLouActivity.zhuangyuanlou_choose_editor.commit();
					}
					if (YanWuChangActivity.yanwuchang_choose_editor != null && !YanWuChangActivity.yanwuchang_choose_editor.equals("")) {
						YanWuChangActivity.yanwuchang_choose_editor.clear();
						YanWuChangActivity.yanwuchang_choose_editor.commit();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("userid", mSharedPreferences.getString("baidu_userId", ""));
					getData(map, 70);
				}
			});
			break;
		default:
			break;
		}
		// 点击“取消”按钮，取消dialog
		my.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		my.show();
	}

	// 退出登录，清除数据并返回登录界面
	public void doExit() {
		// Logging out clears the session id, the user and push ids, two choice preference files,
		// the profile cache, notifications and data files.
		Const.sid = "";
		mSharedPreferencesEditor.putString("userID", "");
		mSharedPreferencesEditor.putString("baidu_userId", "");
		mSharedPreferencesEditor.commit();
		SharedPreferences huiyiguan_choose = getSharedPreferences("huiyiguan_choose", 0);
		SharedPreferences.Editor huiyiguan_choose_editor = huiyiguan_choose.edit();
		huiyiguan_choose_editor.clear();
		huiyiguan_choose_editor.commit();
		SharedPreferences guozijian_choose = getSharedPreferences("guozijian_choose", 0);
		SharedPreferences.Editor guozijian_choose_editor = guozijian_choose.edit();
		guozijian_choose_editor.clear();
		guozijian_choose_editor.commit();
		if (!"".equals(setting_personInfo_editor) && setting_personInfo_editor != null) {
			setting_personInfo_editor.clear();
			setting_personInfo_editor.commit();
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
		clearDataFiles();
		// Every activity registered in MainService.allActivity is finished, then the login screen
		// is started and this one finishes, leaving login as the only screen.
		for (int i = 0; i < MainService.allActivity.size(); i++) {
			MainService.allActivity.get(i).finish();
		}
		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 基本信息设置方法
	 */
	private void setPersonInfo() {
		// The birthday is restored first, so year_1, month_1, day_1 and SET_MONTH are set before
		// anything reads them.
		setbirthday1(str_birthday);
		Calendar c = Calendar.getInstance();
		// code is reset and the city adapter is rebuilt on every call. code only gets a value
		// again when the spinner reports a selection.
		code = "";
		String[] citys = getResources().getStringArray(R.array.city);
		codes = getResources().getStringArray(R.array.code);
		ArrayAdapter cityadapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, citys);
		cityadapter.setDropDownViewResource(R.layout.drop_spinner_item_layout);
		spcity.setAdapter(cityadapter);

		spcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
				code = codes[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});
		Log.i("MY222", "1158 city=" + str_city + "  ,str_birthday " + str_birthday);
		if (str_grade != null) {
			// Grade "2" shows the junior middle school label, and any other non-null grade shows
			// the senior one.
			tvXueduan.setText(str_grade.equals("2") ? "初中" : "高中");
		}
		// Because && binds tighter than ||, the last pair is true only when code is both empty and
		// null. Defaults therefore apply when the nickname or birthday is empty or null: a
		// placeholder nickname, city code 110000, and a grade label from Const.CURRENT_XUEDUAN.
		if ("".equals(str_nick) || str_nick == null || "".equals(str_birthday) || str_birthday == null
				|| "".equals(code) && code == null) {
			// 第一次登陆设置默认基本信息
			Log.i("MY222", "  //新注册用户，没有填写信息。");
			str_nick = "真懒";
			str_city = "110000";
			tvXueduan.setText("2".equals(Const.CURRENT_XUEDUAN) ? "初中" : "高中");
		}
		editRealName.setText(str_name);
		// For user types "11" and "13" the real name is shown but cannot be edited.
		if ("11".equals(Const.USER_TYPE) || "13".equals(Const.USER_TYPE)) {
			editRealName.setEnabled(false);
		}
		editNick.setText(str_nick);// 昵称
		setcity(str_city);// 城市
		// Matches the stored sex against the same label resources the radio listener writes. Any
		// other value checks the secret option.
		if (str_sex.equals(getResources().getString(R.string.man))) {
			rbman.setChecked(true);
		} else if (str_sex.equals(getResources().getString(R.string.woman))) {
			rbwoman.setChecked(true);
		} else if (str_sex.equals(getResources().getString(R.string.secret))) {
			rbsecret.setChecked(true);
		} else {
			rbsecret.setChecked(true);
		}
		editSchool.setText(str_school);

		Log.i("MY", "1176返回值set");
	}

	/**
	 * 写入信息进sp
	 */
	private void sp_personInfo() {
		Log.i("MY", "1189返回值存储sp_personInfo");
		// clear() runs before the puts, so the file holds exactly these seven keys. The key names,
		// including "sp_brithday", must match getSp_personInfo.
		setting_personInfo = getSharedPreferences("setting_personInfo", 0);
		setting_personInfo_editor = setting_personInfo.edit();
		setting_personInfo_editor.clear();
		setting_personInfo_editor.putString("sp_nick", str_nick);
		setting_personInfo_editor.putString("sp_name", str_name);
		setting_personInfo_editor.putString("sp_brithday", str_birthday);
		setting_personInfo_editor.putString("sp_sex", str_sex);
		setting_personInfo_editor.putString("sp_city", str_city);
		setting_personInfo_editor.putString("sp_schoolname", str_school);
		setting_personInfo_editor.putString("sp_grade", str_grade);
		setting_personInfo_editor.commit();
	}

	/**
	 * 读取信息
	 */
	private void getSp_personInfo() {
		Log.i("MY", "1206返回值getSp_personInfo");
		// Missing keys read as empty strings, which makes initData request the profile from the
		// server.
		setting_personInfo = getSharedPreferences("setting_personInfo", 0);
		str_nick = setting_personInfo.getString("sp_nick", "");
		str_name = setting_personInfo.getString("sp_name", "");
		str_birthday = setting_personInfo.getString("sp_brithday", "");
		str_sex = setting_personInfo.getString("sp_sex", "");
		str_city = setting_personInfo.getString("sp_city", "");
		str_school = setting_personInfo.getString("sp_schoolname", "");
		str_grade = setting_personInfo.getString("sp_grade", "");

	}

	/**
	 * 设置教材界面
	 */
	private void showJiaoCai() {
		Log.i("MY", "910返回值showJiaoCai");
		// Rebuilds the local book table from bookDtoList, deleting first and then inserting, and
		// publishes the helper in Const.DATABASEHELPER before banbeninfo queries it.
		dataBaseHelper = new DataBaseHelper(mContext);
		Const.DATABASEHELPER = dataBaseHelper;
		dataBaseHelper.delete();
		for (int i = 0; i < bookDtoList.size(); i++) {
			dataBaseHelper.insert(bookDtoList.get(i));
		}

		// Every subject block follows the same pattern: list the versions, select the one matching
		// the Const book, remember its index in isLoadJiaoCai, fill the book spinner and select
		// the stored book. A subject whose stored version is missing keeps empty fields, which
		// saveJiaocai later replaces with defaults.
		if (isYuWen) {
			YuWenBanben = banbeninfo("07");
			spYuWenBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, YuWenBanben));
			for (int i = 0; i < YuWenBanben.size(); i++) {
				if (Const.YuWenBook.getJiaocai_type().equals(YuWenBanben.get(i).getId())) {
					yban = YuWenBanben.get(i).getId();
					yce = Const.YuWenBook.getBookID();
					isLoadJiaoCai_YuWen = i;
					Log.i("======", "设置语文的默认选择前边：" + isLoadJiaoCai_YuWen);
					spYuWenBook.setSelection(i, true);
					Log.i("======", "设置语文的默认选择后边：" + isLoadJiaoCai_Math);
					spYuwenCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, YuWenBanben.get(i).getBookDtoList()));
					setAllSelect(YuWenBanben, Const.YuWenBook, spYuwenCe);
					Log.i("======", "设置语文的默认选择最后边：" + isLoadJiaoCai_YuWen);
					break;
				}
			}
			spYuWenBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					// A callback for the restored index is ignored. Once the user picks another
					// version, the index is set to -1, so returning to the first version also
					// reloads its book list. For example, restored at 2, picking 0 and then 2
					// rebuilds the list both times.
					if (isLoadJiaoCai_YuWen == position) {
						Log.i("======", "走了语文的选择监听判断条件：");
					} else {
						isLoadJiaoCai_YuWen = -1;
						Log.i("======", "走了语文的选择监听：" + isLoadJiaoCai_YuWen);
						// Stores the id the adapter reports for this row as the version id that
						// saveJiaocai will send.
						yban = parentView.getItemIdAtPosition(position) + "";
						Log.i("======", "走了语文的选择监听：" + isLoadJiaoCai_YuWen + " 版本：" + yban
								+ " 位置：" + position);
						List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(
								position)).getBookDtoList();
						spYuwenCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			spYuwenCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					Log.i("======", "走了语文的册的选择监听：位置：" + position);
					// The book id is taken from the adapter's item id, which becomes the ce value
					// that saveJiaocai sends for this subject.
					yce = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}

		// Math follows the YuWen pattern. Its spinner choices are the mban and mce values used
		// when saving.
		if (isMath) {
			MathBanben = banbeninfo("02");
			spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, MathBanben));
			for (int i = 0; i < MathBanben.size(); i++) {
				if (Const.Mathbook.getJiaocai_type().equals(MathBanben.get(i).getId())) {
					mban = MathBanben.get(i).getId();
					mce = Const.Mathbook.getBookID();
					isLoadJiaoCai_Math = i;
					Log.i("======", "设置数学的默认选择前边：" + isLoadJiaoCai_Math);
					spMathBook.setSelection(i, true);
					Log.i("======", "设置数学的默认选择后边：" + isLoadJiaoCai_Math);
					spMathCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, MathBanben.get(i).getBookDtoList()));
					setAllSelect(MathBanben, Const.Mathbook, spMathCe);
					Log.i("======", "设置数学的默认选择最后边：" + isLoadJiaoCai_Math);
					break;
				}
			}
			spMathBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					if (isLoadJiaoCai_Math == position) {
						Log.i("======", "走了数学的选择监听判断条件：");
					} else {
						isLoadJiaoCai_Math = -1;
						Log.i("======", "走了数学的选择监听：" + isLoadJiaoCai_Math);
						mban = parentView.getItemIdAtPosition(position) + "";
						Log.i("======", "走了数学的选择监听：" + isLoadJiaoCai_Math + " 版本：" + mban
								+ " 位置：" + position);
						List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(
								position)).getBookDtoList();
						spMathCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			spMathCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					Log.i("======", "走了数学的册的选择监听：位置：" + position);
					mce = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}

		if (isPhysical) {
			PhysicalBanben = banbeninfo("03");
			spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, PhysicalBanben));
			for (int i = 0; i < PhysicalBanben.size(); i++) {
				if (Const.Physicalbook.getJiaocai_type().equals(PhysicalBanben.get(i).getId())) {
					pban = PhysicalBanben.get(i).getId();
					pce = Const.Physicalbook.getBookID();
					spPhysicalBook.setSelection(i, true);
					isLoadJiaoCai_Physical = i;
					spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, PhysicalBanben.get(i).getBookDtoList()));
					setAllSelect(PhysicalBanben, Const.Physicalbook, spPhysicalCe);
					break;
				}
			}
			spPhysicalBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					// Returning early skips the callback for the restored version, the same as the
					// logged branch in the YuWen and Math listeners.
					if (isLoadJiaoCai_Physical == position) return;
					isLoadJiaoCai_Physical = -1;
					pban = parentView.getItemIdAtPosition(position) + "";
					List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(position)).getBookDtoList();
					spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
					num = 28;

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			spPhysicalCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					pce = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}

		// Chemistry follows the same restore-then-listen pattern, writing cban and cce.
		if (isChemistry) {
			ChemistryBanben = banbeninfo("04");
			spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ChemistryBanben));
			for (int i = 0; i < ChemistryBanben.size(); i++) {
				if (Const.Chemistrybook.getJiaocai_type().equals(ChemistryBanben.get(i).getId())) {
					cban = ChemistryBanben.get(i).getId();
					cce = Const.Chemistrybook.getBookID();
					spChemistryBook.setSelection(i, true);
					isLoadJiaoCai_Chemistry = i;
					spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ChemistryBanben.get(i).getBookDtoList()));
					setAllSelect(ChemistryBanben, Const.Chemistrybook, spChemistryCe);
					break;
				}
			}
			spChemistryBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					if (isLoadJiaoCai_Chemistry == position) return;
					isLoadJiaoCai_Chemistry = -1;
					cban = parentView.getItemIdAtPosition(position) + "";
					List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(position)).getBookDtoList();
					spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
					num = 28;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			spChemistryCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					cce = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}

		// Biology follows the same pattern, writing bban and bce. saveJiaocai sends them only for
		// xueduan "3".
		if (isBiology) {
			BiologyBanben = banbeninfo("05");
			spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, BiologyBanben));
			for (int i = 0; i < BiologyBanben.size(); i++) {
				if (Const.Biologybook.getJiaocai_type().equals(BiologyBanben.get(i).getId())) {
					bban = BiologyBanben.get(i).getId();
					bce = Const.Biologybook.getBookID();
					spBiologyBook.setSelection(i, true);
					isLoadJiaoCai_Biology = i;
					spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, BiologyBanben.get(i).getBookDtoList()));
					setAllSelect(BiologyBanben, Const.Biologybook, spBiologyCe);
					break;
				}
			}
			spBiologyBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					if (isLoadJiaoCai_Biology == position) return;
					isLoadJiaoCai_Biology = -1;
					bban = parentView.getItemIdAtPosition(position) + "";
					List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(position)).getBookDtoList();
					spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			spBiologyCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					bce = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}

		// English follows the same pattern, writing eban and ece.
		if (isEnglish) {
			EnglishBanben = banbeninfo("01");
			spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, EnglishBanben));

			for (int i = 0; i < EnglishBanben.size(); i++) {
				if (Const.Englishbook.getJiaocai_type().equals(EnglishBanben.get(i).getId())) {
					eban = EnglishBanben.get(i).getId();
					ece = Const.Englishbook.getBookID();
					spEnglishBook.setSelection(i, true);
					isLoadJiaoCai_English = i;
					spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, EnglishBanben.get(i).getBookDtoList()));
					setAllSelect(EnglishBanben, Const.Englishbook, spEnglishCe);
					break;
				}
			}

			spEnglishBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					if (isLoadJiaoCai_English == position) return;
					isLoadJiaoCai_English = -1;
					eban = parentView.getItemIdAtPosition(position) + "";
					List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(position)).getBookDtoList();
					spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
					num = 28;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			spEnglishCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					ece = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

		}

		// Science follows the same pattern, writing sban and sce. saveJiaocai sends them only for
		// xueduan "2".
		if (isScience) {
			ScienceBanben = banbeninfo("06");
			spScienceBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ScienceBanben));
			for (int i = 0; i < ScienceBanben.size(); i++) {
				if (Const.ScienceBook.getJiaocai_type().equals(ScienceBanben.get(i).getId())) {
					sban = ScienceBanben.get(i).getId();
					sce = Const.ScienceBook.getBookID();
					spScienceBook.setSelection(i, true);
					isLoadJiaoCai_Science = i;
					spScienceCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, ScienceBanben.get(i).getBookDtoList()));
					setAllSelect(ScienceBanben, Const.ScienceBook, spScienceCe);
					break;
				}
			}
			spScienceBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					if (isLoadJiaoCai_Science == position) return;
					isLoadJiaoCai_Science = -1;
					sban = parentView.getItemIdAtPosition(position) + "";
					List<BookDto> booklist = ((Banben) parentView.getItemAtPosition(position)).getBookDtoList();
					spScienceCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			spScienceCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
					sce = parentView.getItemIdAtPosition(position) + "";
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens MainActivity and closes this screen, instead of returning to whatever
		// screen came before.
		Intent intent = new Intent(SettingActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 按当前教材选中对应的册
	 */
	private void setAllSelect(List<Banben> listBookDto, BookDto bookDto, Spinner spinner) {
		// Finds the version whose id equals the book's type, then selects the position of the
		// matching book id within it. For a book with type "1" and id "29" held third in version
		// "1", position 2 is selected. If the version or the book is missing, the selection is
		// left as it is.
		for (int i = 0; i < listBookDto.size(); i++) {
			if (bookDto.getJiaocai_type().equals(listBookDto.get(i).getId())) {
				for (int j = 0; j < listBookDto.get(i).getBookDtoList().size(); j++) {
					if (bookDto.getBookID().equals(listBookDto.get(i).getBookDtoList().get(j).getBookID())) {
						spinner.setSelection(j, true);
						return;
					}
				}
				return;
			}
		}
	}

	private void checkSubBuyed() {
		// Each bought course id turns on its flag and shows its row: 02 Math, 03 Physics, 04
		// Chemistry, 05 Biology, 01 English, 07 YuWen, 06 Science. Unknown ids are skipped, and
		// flags are never turned back off here.
		for (int p = 0; p < Const.BUYED.size(); p++) {
			String subject = Const.BUYED.get(p);
			if (subject.equals("02")) {
				isMath = true;
				llMath.setVisibility(View.VISIBLE);
			} else if (subject.equals("03")) {
				isPhysical = true;
				llPhysical.setVisibility(View.VISIBLE);
			} else if (subject.equals("04")) {
				isChemistry = true;
				llChemistry.setVisibility(View.VISIBLE);
			} else if (subject.equals("05")) {
				isBiology = true;
				llBiology.setVisibility(View.VISIBLE);
			} else if (subject.equals("01")) {
				isEnglish = true;
				llEnglish.setVisibility(View.VISIBLE);
			} else if (subject.equals("07")) {
				isYuWen = true;
				llYuWen.setVisibility(View.VISIBLE);
			} else if (subject.equals("06")) {
				isScience = true;
				llScience.setVisibility(View.VISIBLE);
			}
		}
	}
}
