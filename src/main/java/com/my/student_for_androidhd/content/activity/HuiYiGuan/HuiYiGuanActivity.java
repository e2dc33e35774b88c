/*
 * Builds the diagnosis choice screen in steps. Each step waits on a server reply handled in
 * refresh. onCreate sends task 254, and only an open reply calls restoreChoice, which picks a
 * subject through chooseSubject. chooseSubject and chooseSource write the choice to preferences
 * and to shared static fields on Const, then call requestCharpters. Its reply (task 9 or 15)
 * rebuilds the chapter views in showCharpter. A section tap in chooseSection fills the Const ids
 * that the exam screens read and shows the start button. startZhenduan then checks network,
 * isOpen, the section and permission before it opens an exam screen, or for English sends task 311
 * first.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.adapter.MyGridAdapter;
import com.my.student_for_androidhd.content.dto.BookDto;
import com.my.student_for_androidhd.content.dto.CharpterData;
import com.my.student_for_androidhd.content.dto.OrderData;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.dto.SectionData;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 汇学馆(诊断)：选科目、知识点或考点、章节，开始这一节的诊断考试。
 * 英语进语言知识诊断(EnZhiShiActivity)，语文进语文考试(YuWenStartExamActivity)，其他科目进
 * 知识点/考点诊断(ZhishidianActivity)。进馆时问服务器汇学馆是否开放(任务 254)，英语开考前问这一章
 * 能否诊断并取诊断 id(任务 311)。章节：知识点任务 9，考点任务 15。
 * 上次做完的诊断可以从"诊断报告"按钮再看(UpGradeTotalActivity)。
 * 试用用户按功能 3 的权限开考：次数试用要有剩余次数，时间试用要在期限内。
 */
public class HuiYiGuanActivity extends BaseActivity implements View.OnClickListener {

	/** 用户权限里汇学馆的序号 */
	private static final int USEFUL_INDEX = 3;

	/** 上次的选择(科目、来源、章、节)；设置里退出登录时清掉 */
	public static SharedPreferences.Editor huiyiguan_choose_editor;
	/**
	 * The preferences file that restoreChoice reads from; the static editor above writes into this
	 * same file.
	 */
	private SharedPreferences huiyiguan_choose;

	private RadioButton btnMath, btnChinese, btnEnglish, btnPhysical, btnChemistry, btnBiology, btnScience;
	private RadioButton btnZhishidianSource, btnKaodianSource;
	private LinearLayout llSource;
	private LinearLayout llCharpter;
	private Button btnStartZhenduan;
	private Button btnLastReport;
	private TextView tvHuiYiGuanTip;

	/**
	 * An empty string means no subject has been accepted yet. chooseSubject uses this to decide
	 * which radio button to put back when a subject is refused.
	 */
	private String chosen_subject = "";
	private int chosen_source = Const.SOURCE_ZHISHIDIAN;
	/**
	 * A value of -1 means nothing is chosen. Otherwise these are indexes into
	 * charpterLinearLayoutArrayList and into that layout's section list, not server ids.
	 */
	private int chosen_charpter = -1;
	private int chosen_section = -1;
	/** 汇学馆是否开放(任务 254 的结果) */
	private boolean isOpen = false;
	/**
	 * Replaced wholesale by each task 9/15 reply. Its order matches charpterLinearLayoutArrayList
	 * index for index.
	 */
	private ArrayList<CharpterData> charpterDataArrayList = new ArrayList<CharpterData>();
	/**
	 * One view per chapter, in list order. showCharpter hands every layout this whole list.
	 */
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_hui_yi_guan);
		initView();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// Until the task 254 reply arrives, isOpen stays false and no subject is restored, so
		// nothing can be started.
		getData_new(map, 254);
	}

	private void initView() {
		setMimgTitle(R.drawable.title_huiyiguan);
		btnMath = (RadioButton) findViewById(R.id.btnMath);
		btnChinese = (RadioButton) findViewById(R.id.btnChinese);
		btnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		btnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		btnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		btnBiology = (RadioButton) findViewById(R.id.btnBiology);
		btnScience = (RadioButton) findViewById(R.id.btnScience);
		btnZhishidianSource = (RadioButton) findViewById(R.id.btnZhishidianSource);
		btnKaodianSource = (RadioButton) findViewById(R.id.btnKaodianSource);
		llSource = (LinearLayout) findViewById(R.id.llSource);
		llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
		btnStartZhenduan = (Button) findViewById(R.id.btnStartZhenduan);
		btnLastReport = (Button) findViewById(R.id.btnLastReport);
		tvHuiYiGuanTip = (TextView) findViewById(R.id.tvHuiYiGuanTip);

		RadioButton[] subjects = { btnMath, btnChinese, btnEnglish, btnPhysical, btnChemistry, btnBiology, btnScience };
		for (RadioButton b : subjects) {
			b.setOnClickListener(this);
		}
		btnZhishidianSource.setOnClickListener(this);
		btnKaodianSource.setOnClickListener(this);
		btnStartZhenduan.setOnClickListener(this);
		btnLastReport.setOnClickListener(this);
		// Hidden until a section is chosen while the hall is open (see chooseSection).
		btnStartZhenduan.setVisibility(View.GONE);
		// 学段 2 (小学)没有生物
		if ("2".equals(xueduan)) {
			btnBiology.setVisibility(View.GONE);
		}
		huiyiguan_choose = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE);
		// Made again on each onCreate, so the public static editor points at the preferences of
		// the newest instance.
		huiyiguan_choose_editor = huiyiguan_choose.edit();
		// InputAnswerActivity and YuWenPingFenActivity read this shared static to pick their title
		// and their result path.
		Const.YUWEN_WHERE_FROM = "HYG";
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToMain();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every return because the value is a shared static that other screens read
		// and that startZhenduan also sets.
		Const.YUWEN_WHERE_FROM = "HYG";
		Const.DANGANGUAN_TO_UPGRADE = false;
		// HUIYIGUAN_DID becomes non-empty when YuWenPingFenActivity stores the did from a
		// successful task 315 reply.
		btnLastReport.setVisibility("".equals(Const.HUIYIGUAN_DID) ? View.GONE : View.VISIBLE);
	}

	/** 恢复上次选的科目(没有或没买就选第一个买了的) */
	private void restoreChoice() {
		// With nothing bought, the tip is shown and no subject is chosen, so the chapter list and
		// the start button stay empty.
		if (Const.BUYED == null || Const.BUYED.size() == 0) {
			tvHuiYiGuanTip.setText(R.string.hyg_not_buyed);
			checkBUYED();
			return;
		}
		String subject = huiyiguan_choose.getString("subject", "");
		// Example: the saved subject is "03" and BUYED is ["02","01"], so "02" is used. Passing
		// fallback as byUser then clears the saved chapter and section, which belonged to the
		// other subject.
		boolean fallback = "".equals(subject) || !Const.BUYED.contains(subject);
		if (fallback) {
			subject = Const.BUYED.get(0);
		}
		chosen_source = huiyiguan_choose.getInt("source", Const.SOURCE_ZHISHIDIAN);
		chosen_charpter = huiyiguan_choose.getInt("charpter", -1);
		chosen_section = huiyiguan_choose.getInt("section", -1);
		chooseSubject(subject, fallback);
	}

	@Override
	public void onClick(View v) {
		// Subject codes are "02" math, "01" English, "07" Chinese, "03" physics, "04" chemistry,
		// "05" biology and "06" science. bookOf and buttonOf use the same codes.
		switch (v.getId()) {
		case R.id.btnMath:
			chooseSubject("02", true);
			break;
		case R.id.btnEnglish:
			chooseSubject("01", true);
			break;
		case R.id.btnChinese:
			chooseSubject("07", true);
			break;
		case R.id.btnPhysical:
			chooseSubject("03", true);
			break;
		case R.id.btnChemistry:
			chooseSubject("04", true);
			break;
		case R.id.btnBiology:
			chooseSubject("05", true);
			break;
		case R.id.btnScience:
			chooseSubject("06", true);
			break;
		case R.id.btnZhishidianSource:
			chooseSource(Const.SOURCE_ZHISHIDIAN);
			break;
		case R.id.btnKaodianSource:
			chooseSource(Const.SOURCE_KAODIAN);
			break;
		case R.id.btnStartZhenduan:
			startZhenduan();
			break;
		case R.id.btnLastReport:
			openLastReport();
			break;
		default:
			break;
		}
	}

	/** 科目对应的教材 */
	private static BookDto bookOf(String subject) {
		// Any code not listed, "02" among them, falls through to Mathbook.
		if ("01".equals(subject)) {
			return Const.Englishbook;
		} else if ("07".equals(subject)) {
			return Const.YuWenBook;
		} else if ("03".equals(subject)) {
			return Const.Physicalbook;
		} else if ("04".equals(subject)) {
			return Const.Chemistrybook;
		} else if ("05".equals(subject)) {
			return Const.Biologybook;
		} else if ("06".equals(subject)) {
			return Const.ScienceBook;
		}
		return Const.Mathbook;
	}

	/**
	 * Maps a code to its radio button the same way bookOf maps it to a book; unknown codes give
	 * btnMath.
	 */
	private RadioButton buttonOf(String subject) {
		if ("01".equals(subject)) {
			return btnEnglish;
		} else if ("07".equals(subject)) {
			return btnChinese;
		} else if ("03".equals(subject)) {
			return btnPhysical;
		} else if ("04".equals(subject)) {
			return btnChemistry;
		} else if ("05".equals(subject)) {
			return btnBiology;
		} else if ("06".equals(subject)) {
			return btnScience;
		}
		return btnMath;
	}

	/**
	 * 选科目：没买的只提示。英语和语文有自己的题库来源，其他科目可以在知识点和考点之间选。
	 * byUser 为 true 时清掉之前的章节选择。
	 */
	private void chooseSubject(String subject, boolean byUser) {
		// Const.BUYED is read right after this call.
		checkBUYED();
		// A refused subject changes no state. It only puts the radio buttons back: the previous
		// subject is re-checked, or the clicked one is unchecked if none was chosen.
		if (!Const.BUYED.contains(subject)) {
			alertDialog(getResources().getString(R.string.hyg_subject_not_buyed));
			if (!"".equals(chosen_subject)) {
				buttonOf(chosen_subject).setChecked(true);
			} else {
				buttonOf(subject).setChecked(false);
			}
			return;
		}
		chosen_subject = subject;
		buttonOf(subject).setChecked(true);
		// English and Chinese force their own source. Other subjects keep the kaodian source only
		// if it was already chosen. For example, going from English (SOURCE_ENGLISH) to math lands
		// on SOURCE_ZHISHIDIAN.
		if ("01".equals(subject)) {
			chosen_source = Const.SOURCE_ENGLISH;
			llSource.setVisibility(View.GONE);
		} else if ("07".equals(subject)) {
			chosen_source = Const.SOURCE_YUWEN;
			llSource.setVisibility(View.GONE);
		} else {
			if (chosen_source != Const.SOURCE_KAODIAN) {
				chosen_source = Const.SOURCE_ZHISHIDIAN;
			}
			llSource.setVisibility(View.VISIBLE);
			btnZhishidianSource.setChecked(chosen_source == Const.SOURCE_ZHISHIDIAN);
			btnKaodianSource.setChecked(chosen_source == Const.SOURCE_KAODIAN);
		}
		// On the restore path (byUser false), the saved chapter and section are kept so
		// showCharpter can reopen them after the chapter reply.
		if (byUser) {
			chosen_charpter = -1;
			chosen_section = -1;
		}
		// The exam screens read these static fields, so they must match the subject before any
		// exam starts.
		Const.HUIYIGUAN_SUBJECT = subject;
		Const.HUIYIGUAN_BOOKID = bookOf(subject).getBookID();
		Const.CURRENT_SOURCE = chosen_source;
		Const.whichCome = subject;
		// English gives "08"; every other subject gives "09".
		Const.whichCome_en = "01".equals(subject) ? "08" : "09";
		// Saved before the request, so a reset chapter choice is kept even if the chapter request
		// fails.
		saveChoice();
		requestCharpters();
	}

	private void chooseSource(int source) {
		// Tapping the source that is already chosen keeps the current chapter and section and
		// skips a reload.
		if (chosen_source == source) {
			return;
		}
		chosen_source = source;
		Const.CURRENT_SOURCE = source;
		chosen_charpter = -1;
		chosen_section = -1;
		saveChoice();
		requestCharpters();
	}

	private void saveChoice() {
		huiyiguan_choose_editor.putString("subject", chosen_subject);
		huiyiguan_choose_editor.putInt("source", chosen_source);
		huiyiguan_choose_editor.putInt("charpter", chosen_charpter);
		huiyiguan_choose_editor.putInt("section", chosen_section);
		// commit writes synchronously, so the choice is on disk before the chapter request starts.
		huiyiguan_choose_editor.commit();
	}

	/** 章节：考点用任务 15，其余用任务 9 */
	private void requestCharpters() {
		// The old chapter views and the start button go away at once, because the previous
		// selection no longer matches the coming list.
		btnStartZhenduan.setVisibility(View.GONE);
		llCharpter.removeAllViews();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", chosen_subject);
		map.put("bookID", Const.HUIYIGUAN_BOOKID);
		map.put("fromID", "1");
		// Kaodian sends typeID "2" as task 15. Every other source, English and Chinese included,
		// sends typeID "1" as task 9.
		map.put("typeID", chosen_source == Const.SOURCE_KAODIAN ? "2" : "1");
		progressDialog.show();
		getData_new(map, chosen_source == Const.SOURCE_KAODIAN ? 15 : 9);
	}

	private void showCharpter() {
		llCharpter.removeAllViews();
		charpterLinearLayoutArrayList.clear();
		for (int i = 0; i < charpterDataArrayList.size(); i++) {
			// A final copy of the loop index, so each listener remembers its own chapter.
			final int zhang = i;
			CharpterData data = charpterDataArrayList.get(i);
			// Gives the layout an empty list instead of null for a chapter without sections.
			if (data.getSectionDataList() == null) {
				data.setSectionDataList(new ArrayList<SectionData>());
			}
			final CharpterLinearLayout layout = new CharpterLinearLayout(this, data);
			layout.getMllCharpterName().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a chapter header selects only the chapter. It clears the section,
					// hides the start button and saves at once.
					chosen_charpter = zhang;
					chosen_section = -1;
					btnStartZhenduan.setVisibility(View.GONE);
					layout.setOtherFalse();
					layout.toggle();
					saveChoice();
				}
			});
			layout.getMyGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The chapter is set first because chooseSection looks up its layout through
					// chosen_charpter.
					chosen_charpter = zhang;
					chooseSection(position);
				}
			});
			charpterLinearLayoutArrayList.add(layout);
			llCharpter.addView(layout);
		}
		// Done in a second pass so that every layout gets the complete list, including layouts
		// built after it.
		for (CharpterLinearLayout layout : charpterLinearLayoutArrayList) {
			layout.setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
		}
		// 恢复上次的章和节
		if (chosen_charpter >= 0 && chosen_charpter < charpterLinearLayoutArrayList.size()) {
			CharpterLinearLayout layout = charpterLinearLayoutArrayList.get(chosen_charpter);
			layout.setOtherFalse();
			layout.toggle();
			if (chosen_section >= 0 && chosen_section < layout.getSectionDataArrayList().size()) {
				chooseSection(chosen_section);
			}
		}
	}

	/** 选中当前章里的第 position 节，记下汇学馆考试要用的章、节和知识点 */
	private void chooseSection(int position) {
		// chosen_charpter must already be a valid index; both callers set or check it first.
		CharpterLinearLayout layout = charpterLinearLayoutArrayList.get(chosen_charpter);
		List<SectionData> sections = layout.getSectionDataArrayList();
		// An out-of-range position is ignored and changes no state.
		if (position < 0 || position >= sections.size()) {
			return;
		}
		chosen_section = position;
		((MyGridAdapter) layout.getMyGridView().getAdapter()).setSelect(position);
		CharpterData charpter = charpterDataArrayList.get(chosen_charpter);
		SectionData section = sections.get(position);
		String parent = section.getParentid();
		// Example: parentid "0", "" or null gives the chapter's value; parentid "57" gives "57".
		// HUIYIGUAN_PARENTID below is always the chapter's value.
		Const.HUIYIGUAN_CHARPTER_ID = parent == null || "".equals(parent) || "0".equals(parent)
				? charpter.getValue() : parent;
		Const.HUIYIGUAN_SECTION_ID = section.getValue();
		Const.HUIYIGUAN_PARENTID = charpter.getValue();
		// 知识点诊断的 kid：这一节的知识点，逗号隔开；没有列出时用节的知识点 id
		StringBuilder kids = new StringBuilder();
		// Example: orders with values "11" and "12" give "11,12". With no orders,
		// HUIYIGUAN_ORDER_ID falls back to the knowledge id, or to "" when that is null.
		if (section.getOrderDataList() != null) {
			for (OrderData order : section.getOrderDataList()) {
				if (kids.length() > 0) {
					kids.append(',');
				}
				kids.append(order.getValue());
			}
		}
		Const.HUIYIGUAN_ORDER_ID = kids.length() > 0 ? kids.toString()
				: (section.getKnowledge_id() == null ? "" : section.getKnowledge_id());
		// Even with a section chosen, the start button stays hidden while the hall is closed.
		btnStartZhenduan.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		saveChoice();
	}

	/** 按功能 3 的权限决定能不能开考 */
	private boolean checkUseful() {
		// "1" passes at once. "2" passes while the remaining count is above 0. "3" passes while
		// the time check holds. Any other value shows the closed message.
		String useful = verificationUseful(USEFUL_INDEX);
		if ("1".equals(useful)) {
			return true;
		} else if ("2".equals(useful)) {
			// The count is not decremented here. YuWenPingFenActivity takes one off when it sends
			// a Chinese diagnosis.
			int laveCount = getUserLaveCount(USEFUL_INDEX);
			Log.d("===次数===", "laveCount3 : " + laveCount);
			if (laveCount > 0) {
				return true;
			}
			alertDialog("体验次数已用光，请及时购买正式版本");
			return false;
		} else if ("3".equals(useful)) {
			if (verificationUsefulTime(USEFUL_INDEX)) {
				return true;
			}
			alertDialog("体验时间已到，请及时购买正式版本");
			return false;
		}
		alertDialog(getResources().getString(R.string.hyg_closed));
		return false;
	}

	private void startZhenduan() {
		if (Utils.isFastClick()) {
			return;
		}
		if (!Utils.hasInternet(this)) {
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}
		// checkUseful runs last, so its dialogs appear only for a real start attempt: the hall is
		// open and a section is chosen.
		if (!isOpen || chosen_section < 0 || !checkUseful()) {
			return;
		}
		// Set again so that the exam screen opened below, or after task 311, reads the source of
		// this start.
		Const.CURRENT_SOURCE = chosen_source;
		Const.YUWEN_WHERE_FROM = "HYG";
		if (chosen_source == Const.SOURCE_ENGLISH) {
			// 英语先问这一章能否诊断，结果里带诊断 id
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", chosen_subject);
			map.put("bookID", Const.HUIYIGUAN_BOOKID);
			map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
			progressDialog.show();
			// The English exam screen is opened later, in refresh case 311, once the did is known.
			getData_new(map, 311);
			return;
		}
		Intent intent;
		if (chosen_source == Const.SOURCE_YUWEN) {
			intent = new Intent(this, YuWenStartExamActivity.class);
		} else {
			intent = new Intent(this, ZhishidianActivity.class);
		}
		intent.putExtra("activityName", "HuiYiGuanActivity");
		startActivity(intent);
	}

	/** 再看上次做完的诊断 */
	private void openLastReport() {
		if ("".equals(Const.HUIYIGUAN_DID)) {
			return;
		}
		Const.DANGANGUAN_TO_UPGRADE = false;
		Intent intent = new Intent(this, UpGradeTotalActivity.class);
		intent.putExtra("did", Const.HUIYIGUAN_DID);
		// Example: when Const.CURRENT_SOURCE is 0, the local chosen_source is sent instead.
		intent.putExtra("type", Const.CURRENT_SOURCE == 0 ? chosen_source : Const.CURRENT_SOURCE);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] is the task number and param[1] is the parsed reply; each case treats null as a
		// failed request.
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case 254: {
			cancleDialog();
			ReportDto rdto = (ReportDto) obj;
			if (rdto == null) {
				tvHuiYiGuanTip.setText(R.string.NoInternet);
				return;
			}
			// Only an open reply restores a choice, so a closed hall shows the server message and
			// offers no subjects.
			isOpen = "1".equals(rdto.success);
			if (isOpen) {
				tvHuiYiGuanTip.setText(R.string.hyg_choose_tip);
				restoreChoice();
			} else {
				tvHuiYiGuanTip.setText(rdto.message == null || "".equals(rdto.message)
						? getResources().getString(R.string.hyg_closed) : rdto.message);
			}
			break;
		}
		case 311: {
			cancleDialog();
			ReportDto rdto = (ReportDto) obj;
			if (rdto != null && "1".equals(rdto.success)) {
				// A null did is stored as "" before EnZhiShiActivity is opened.
				Const.HUIYIGUAN_ZHENDUANID = rdto.getDid() == null ? "" : rdto.getDid();
				Intent intent = new Intent(this, EnZhiShiActivity.class);
				intent.putExtra("activityName", "HuiYiGuanActivity");
				startActivity(intent);
			} else {
				// The alert falls back from the reply message, to the closed text when the message
				// is empty, to the no-internet text when there is no reply.
				alertDialog(rdto == null ? getResources().getString(R.string.NoInternet)
						: (rdto.message == null || "".equals(rdto.message)
								? getResources().getString(R.string.hyg_closed) : rdto.message));
			}
			break;
		}
		case 9:
		case 15: {
			cancleDialog();
			// A null list leaves the old list and the views as they are. The views were already
			// cleared by requestCharpters.
			ArrayList<CharpterData> list = (ArrayList<CharpterData>) obj;
			if (list == null) {
				showToast(getResources().getString(R.string.NoInternet));
				return;
			}
			// An empty list still goes through showCharpter, which clears the views and rebuilds
			// nothing.
			charpterDataArrayList = list;
			if (list.size() == 0) {
				tvHuiYiGuanTip.setText(R.string.hyg_no_charpter);
			} else {
				tvHuiYiGuanTip.setText(R.string.hyg_choose_tip);
			}
			showCharpter();
			break;
		}
		default:
			// Any other task only closes the progress dialog.
			cancleDialog();
			break;
		}
	}

	/**
	 * Opens MainActivity with no flags and ends this screen; the back key below does the same.
	 */
	private void backToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
