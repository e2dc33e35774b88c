/*
 * Shows a student's archive screen with five tabs: an overall report, an upgrade list, a diagnosis
 * report, a task report and wrong-question notes. Tab and subject clicks set mode flags and the
 * shared course code `choose_subject`, then send a request through `getData` or `getData_new` with
 * an integer code. Results come back through `refresh` with that same code (14, 18, 41, 271, 277,
 * 278, 320, 343), and `refresh` fills the matching list or panel. The page counters and the
 * `count`/`count1` reply counters link the first load, pull-to-refresh, load-more and `onResume`.
 * `Const.BUYED`, the bought-course list, decides which subjects and tabs the user may open.
 */
package com.my.student_for_androidhd.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.CuotiAdapter;
import com.my.student_for_androidhd.content.adapter.UpGradeAdapter;
import com.my.student_for_androidhd.content.adapter.ZhenDuanReportAdapter;
import com.my.student_for_androidhd.content.dto.Cuoti;
import com.my.student_for_androidhd.content.dto.En_Intent;
import com.my.student_for_androidhd.content.dto.ShowSubject;
import com.my.student_for_androidhd.content.dto.SubjectReportData;
import com.my.student_for_androidhd.content.dto.TotalData;
import com.my.student_for_androidhd.content.dto.TotalReportData;
import com.my.student_for_androidhd.content.dto.UpGradeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;
import com.my.student_for_androidhd.content.util.ScrollInScrollview;
import com.my.student_for_androidhd.content.util.TimeRender;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles both the tab and subject button clicks and the pull-down and load-more callbacks of the
 * three paged `XListView`s (upgrade, diagnosis, task). Each callback works only on the list whose
 * mode flag is set.
 */
public class DangAnGuanActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Top-level tab buttons plus the per-subject buttons of the overall-report and diagnosis
	 * panels. The subject buttons carry the course code in their tag, which the click handlers
	 * read.
	 */
	private RadioButton btnTotalReport, btnUpGrade, btnZhenDuanReport, btnTaskReport, btnTotalReportEnglish, btnTotalReportChemistry,
			btnTotalReportMath, btnTotalReportPhysical, btnTotalReportScience, btnZhenDuanEnglish, btnZhenDuanChemistry,
			btnZhenDuanMath, btnZhenDuanPhysical, btnZhenDuanScience,btnWrongNote;

	// 升级
	private RadioButton btnUpGradeEnglish, btnUpGradeChemistry, btnUpGradeMath, btnUpGradePhysical, btnUpGradeScience;
	private RadioButton btnTotalReportBiology, btnUpGradeBiology, btnZhenDuanBiology;
	private RadioButton btnTotalReportChinese, btnUpGradeChinese, btnZhenDuanChinese;
	/**
	 * Per-subject summaries rebuilt on every reply 18. `current` points at the one
	 * `TotalReportSetText` shows, and the subject click handler repoints it.
	 */
	private SubjectReportData Math2, English, Physical, Chemistry, Biology, Science, Chinese;
	private SubjectReportData current;

	private XListView xlvUpGrade, xlvZhenDuanReport,xlvTaskReport;
	private ListView cuotilistview, listCuoti_2;
	private ZhenDuanReportAdapter taskReportAdapter;
	private ZhenDuanReportAdapter zhenDuanReportAdapter;
	private UpGradeAdapter upGradeAdapter;
	private CuotiAdapter cuotiAdapter;

	/**
	 * Each page counter is reset to 1 by its first-load method and raised by `onLoadMore`. When a
	 * reply's list is null the counter is lowered again, so the next load-more asks for the same
	 * page once more.
	 */
	private int UpGradePage = 1;
	private int ZhenDuanReportPage = 1;
	private int taskReportPage = 1;

	private String course;
	/**
	 * Course code sent as `courseID` or `course`. Codes "01" to "07" match subjects through the
	 * switches below; for example "02" is labelled math by `showRadioButton`. It starts as "07".
	 */
	private String choose_subject = "07"; // 语文

	/**
	 * `nextView` is the subject button just clicked and `beforeView` the last accepted one. When a
	 * subject isn't bought, `beforeView` is checked again and `nextView` unchecked, so the visible
	 * selection goes back.
	 */
	private View nextView;
	private View beforeView;
	/**
	 * Top tab that was last opened successfully. It is checked again when the upgrade tab is
	 * refused.
	 */
	private View lastview;

	// 是否点开看了升级
	private boolean isUpGrade = false;
	/**
	 * `onRefresh`, `onLoadMore`, `onLoad` and `onResume` test these flags in the order upgrade,
	 * diagnosis, task (and wrong-note in `onResume`), so the first true flag decides which list is
	 * served.
	 */
	private boolean isZhenDuanReport = false;
	private boolean isTaskReport=false;
	/**
	 * Picks which top tab `inidialog` checks again: 0 for the overall report, 1 for diagnosis or
	 * task, 2 for wrong notes.
	 */
	private int isWhich = 0;
	private boolean is_wrong_note=false;
	
	
	/**
	 * `tempList` holds the page from the latest paged reply. The other three lists are the ones
	 * handed to the adapters in `initData`. They are cleared and appended in place, followed by
	 * `notifyDataSetChanged`.
	 */
	private ArrayList<UpGradeDto> tempList;
	private ArrayList<UpGradeDto> upGradeDtoArrayList;
	private ArrayList<UpGradeDto> zhenDuanReportArrayList;
	private ArrayList<UpGradeDto> taskReportList;
	
	private LinearLayout cuoti_report,cuoti_ll;
	private TextView cuoti_text;

	private ProgressBar pct_ProgressBar,pct_ProgressBar2;

	private RelativeLayout rl_btnWholeList;
	private LinearLayout mllTotalReport, mllUpGrade, mllZhenduanReport,mllWradadongNote;
	private LinearLayout mllTaskReport,ll_cuotilv;
	private LinearLayout top1, top2, top3;
	private LinearLayout ll_percent;
	private TextView tvX11, tvX12, tvX17, tvX19;
	private TextView tv_noReport, tv1_noReport,tv_noTaskReport, tv_cuotilv,
			tv_percentRight, tv_percentWrong, tv_no_data;

	private Bundle bundle;
	private En_Intent dataBuy;
	
	/**
	 * `count` counts replies 320 and 343, and `count1` counts replies 14, since the last reset. An
	 * empty first reply shows the "no report" label. An empty later reply only shows the
	 * all-loaded toast.
	 */
	private int count = 0,count1 = 0;

	private ArrayList<Cuoti> cuotiArrayList;
	

	private RadioGroup radioGroup;
	
	private String success;

	/**
	 * Replies 277 and 278. Their subject lists are copied into `showSubjects` and
	 * `showCuoTiSubjects`, which decide the visible subject buttons and the first subject chosen.
	 */
	private TotalData taskData;
	private TotalData cuoTiData;
	
	// 科目标签列表
	private ArrayList<String> taskTags;
	private ArrayList<String> cuoTiTags;
	
	private List<SubjectReportData> sdata;
	
	private ArrayList<ShowSubject> showSubjects;
	private ArrayList<ShowSubject> showCuoTiSubjects;
	
	/**
	 * Subject buttons of whichever of the task or wrong-note tabs was clicked last. Button i shows
	 * the i-th subject returned by reply 277 or 278.
	 */
	private List<RadioButton> mRadioButtons=new ArrayList<RadioButton>();
	
	private boolean click_wrong_note=true;
	
	
	/**
	 * Course code handed to `CuotiWholeListActivity` when the whole-list button is clicked.
	 */
	private String course_before;
	
	
	/**
	 * Keeps the saved state in `bundle` so `initData` can tell a restore from a first start.
	 * `initView` must run first, because `initData` attaches adapters to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_dang_an_guan2);

		bundle = savedInstanceState;

		initView();
		initData();
	}

	/**
	 * Stores the wrapped bought-course list so that a restore can put it back into `Const.BUYED`
	 * in `initData`.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("temp_buyed", dataBuy);
		Log.i("7977", " onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			Log.i("7977", "onRestoreInstanceState ---> savedInstanceState != null");
		}
	}

	/**
	 * Looks up every view used later. The biology buttons are hidden when `xueduan` is "2", and
	 * the science buttons are hidden otherwise, so only one of the two subjects is offered.
	 */
	private void initView() {
		setMimgTitle(R.drawable.title_danganguan);

		mllTotalReport = (LinearLayout) this.findViewById(R.id.llTotalReport);
		cuoti_ll= (LinearLayout) this.findViewById(R.id.cuoti_ll);
		cuoti_text=(TextView) this.findViewById(R.id.cuoti_text);
		mllUpGrade = (LinearLayout) this.findViewById(R.id.llUpGrade);
		mllZhenduanReport = (LinearLayout) this.findViewById(R.id.llZhenDuanReport);
		top1 = (LinearLayout) findViewById(R.id.top1);
		top2 = (LinearLayout) findViewById(R.id.top2);
		top3 = (LinearLayout) findViewById(R.id.top3);
		ll_percent = (LinearLayout) findViewById(R.id.ll_percent);
		pct_ProgressBar = (ProgressBar) findViewById(R.id.percentProgressBar);
		pct_ProgressBar2=(ProgressBar) findViewById(R.id.percentProgressBar2);

		btnTotalReport = (RadioButton) findViewById(R.id.btnTotalReport);
		btnUpGrade = (RadioButton) findViewById(R.id.btnUpGrade);
		btnWrongNote=(RadioButton) findViewById(R.id.btnWrongNote);
		btnZhenDuanReport = (RadioButton) findViewById(R.id.btnZhenDuanReport);

		// 总体的课程
		btnTotalReportEnglish = (RadioButton) findViewById(R.id.btnTotalReportEnglish);
		btnTotalReportChemistry = (RadioButton) findViewById(R.id.btnTotalReportChemistry);
		btnTotalReportMath = (RadioButton) findViewById(R.id.btnTotalReportMath);
		btnTotalReportPhysical = (RadioButton) findViewById(R.id.btnTotalReportPhysical);
		btnTotalReportScience = (RadioButton) findViewById(R.id.btnTotalReportScience);


		
		//任务报告
		mllTaskReport = (LinearLayout) this.findViewById(R.id.task_report);
		xlvTaskReport = (XListView) findViewById(R.id.xlvTaskReport);
		tv_noTaskReport = (TextView) this.findViewById(R.id.tv_noTaskReport);
		radioGroup=(RadioGroup) this.findViewById(R.id.rg_task_report);
		
		btnZhenDuanEnglish = (RadioButton) findViewById(R.id.btnZhenDuanEnglish);
		btnZhenDuanChemistry = (RadioButton) findViewById(R.id.btnZhenDuanChemistry);
		btnZhenDuanMath = (RadioButton) findViewById(R.id.btnZhenDuanMath);
		btnZhenDuanPhysical = (RadioButton) findViewById(R.id.btnZhenDuanPhysical);
		
		//zhenduan report
		btnZhenDuanChinese = (RadioButton) findViewById(R.id.btnZhenDuanChinese);
		btnZhenDuanBiology = (RadioButton) findViewById(R.id.btnZhenDuanBiology);
		btnZhenDuanScience = (RadioButton) findViewById(R.id.btnZhenDuanScience);
		
		//错题报告
		cuoti_report=(LinearLayout) this.findViewById(R.id.cuoti_report);
		listCuoti_2=(ListView) this.findViewById(R.id.listCuoti_2);
		
		//升级
		btnUpGradeEnglish = (RadioButton) findViewById(R.id.btnUpGradeEnglish);
		btnUpGradeChemistry = (RadioButton) findViewById(R.id.btnUpGradeChemistry);
		btnUpGradeMath = (RadioButton) findViewById(R.id.btnUpGradeMath);
		btnUpGradePhysical = (RadioButton) findViewById(R.id.btnUpGradePhysical);
		btnUpGradeScience = (RadioButton) findViewById(R.id.btnUpGradeScience);

		lastview = btnTotalReport;

		tvX11 = (TextView) findViewById(R.id.tvX11);
		tvX12 = (TextView) findViewById(R.id.tvX12);
		tvX17 = (TextView) findViewById(R.id.tvX17);
		tvX19 = (TextView) findViewById(R.id.tvX19);
		tv_cuotilv = (TextView) findViewById(R.id.tv_cuotilv);
		tv_percentRight = (TextView) findViewById(R.id.tv_percentRight);
		tv_percentWrong = (TextView) findViewById(R.id.tv_percentWrong);
		rl_btnWholeList=(RelativeLayout) this.findViewById(R.id.rl_btnWholeList_cuoti);

		tv_noReport = (TextView) findViewById(R.id.tv_noReport);
		tv1_noReport = (TextView) findViewById(R.id.tv1_noReport);
		
		//生物跟科学
		btnTotalReportBiology = (RadioButton) findViewById(R.id.btnTotalReportBiology);
		btnUpGradeBiology = (RadioButton) findViewById(R.id.btnUpGradeBiology);
		btnZhenDuanBiology = (RadioButton) findViewById(R.id.btnZhenDuanBiology);
		if(xueduan.equals("2")){
			btnTotalReportBiology.setVisibility(View.GONE);
			btnUpGradeBiology.setVisibility(View.GONE);
			btnZhenDuanBiology.setVisibility(View.GONE);
		}else{
			btnTotalReportScience.setVisibility(View.GONE);
			btnUpGradeScience.setVisibility(View.GONE);
			btnZhenDuanScience.setVisibility(View.GONE);
		}
		btnTotalReportChinese = (RadioButton) findViewById(R.id.btnTotalReportChinese);
		btnUpGradeChinese = (RadioButton) findViewById(R.id.btnUpGradeChinese);
		btnZhenDuanChinese = (RadioButton) findViewById(R.id.btnZhenDuanChinese);
		
		xlvUpGrade = (XListView) findViewById(R.id.xlvUpGrade);
		xlvZhenDuanReport = (XListView) findViewById(R.id.xlvZhenDuan);
		cuotilistview = (ListView) findViewById(R.id.listCuoti);
		btnTaskReport=(RadioButton) this.findViewById(R.id.btnTaskReport);
		tv_no_data=(TextView) this.findViewById(R.id.tvNoData);
		
		Log.i("7977", "initview(dangan)：");
	}

	/**
	 * Logs the visit and sends request 52 with power "3". It then builds the backing lists and the
	 * three paged adapters with load-more off, since load-more is only turned on once a full page
	 * of 6 arrives. Last, it opens either the restored wrong-note tab or the overall report.
	 */
	private void initData() {
		Log.i("7977", "initData(dangan)：");
		
		dataBuy = new En_Intent();
		dataBuy.setBUYED(Const.BUYED);

		SendXingWei(Const.XINGWEI_IN_DANGANGUAN, "", null);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("power", "3");
		getData(map, 52);

		tempList = new ArrayList<UpGradeDto>();
		upGradeDtoArrayList = new ArrayList<UpGradeDto>();
		zhenDuanReportArrayList = new ArrayList<UpGradeDto>();
		taskReportList=new ArrayList<UpGradeDto>();
		cuotiArrayList=new ArrayList<Cuoti>();
		
		showSubjects=new ArrayList<ShowSubject>();
		showCuoTiSubjects=new ArrayList<ShowSubject>();
		

		upGradeAdapter = new UpGradeAdapter(this, upGradeDtoArrayList);
		xlvUpGrade.setAdapter(upGradeAdapter);
		xlvUpGrade.setXListViewListener(this);
		xlvUpGrade.setPullLoadEnable(false);

		zhenDuanReportAdapter = new ZhenDuanReportAdapter(this, zhenDuanReportArrayList);
		xlvZhenDuanReport.setAdapter(zhenDuanReportAdapter);
		xlvZhenDuanReport.setXListViewListener(this);
		xlvZhenDuanReport.setPullLoadEnable(false);
		
		taskReportAdapter=new ZhenDuanReportAdapter(this, taskReportList);
		xlvTaskReport.setAdapter(taskReportAdapter);
		xlvTaskReport.setXListViewListener(this);
		xlvTaskReport.setPullLoadEnable(false);
		
		

		// On a restore, `Const.BUYED` is overwritten from the saved copy and the wrong-note tab
		// opens straight away. On a first start, the overall report loads instead.
		if (bundle != null) {
			Log.i("7977", "onCreate ---> savedInstanceState != null");
			dataBuy = (En_Intent) bundle.getSerializable("temp_buyed");
			Const.BUYED = dataBuy.getBUYED();
			setBtnWrongNoteClick();
			
		} else {
			TotalReportLoad();
		}
	}

	/**
	 * Returns the first bought course, or "02" when none is bought. For example, a bought list of
	 * ["04","01"] gives "04".
	 */
	private String getFirstBuyeSubject() {
		return Const.BUYED.size() != 0 ? Const.BUYED.get(0) : "02";
	}

	/**
	 * Hides the no-data label before any tab change, then dispatches on the clicked view's id.
	 * Each tab branch sets the mode flags, shows its own panel, hides the others and starts its
	 * load.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		tv_no_data.setVisibility(View.GONE);
		switch (id) {
		case R.id.btnTotalReport:

			is_wrong_note=false;
			isWhich = 0;
			isUpGrade = false;
			isZhenDuanReport = false;
			isTaskReport=false;
			lastview = btnTotalReport;
			mllTotalReport.setVisibility(View.VISIBLE);
			mllUpGrade.setVisibility(View.GONE);
			cuotilistview.setAdapter(null);
			tv_cuotilv.setVisibility(View.GONE);
			mllTaskReport.setVisibility(View.GONE);
			mllZhenduanReport.setVisibility(View.GONE);
			cuoti_report.setVisibility(View.GONE);
			rl_btnWholeList.setVisibility(View.GONE);

			
				// The overall report always reopens on the first bought subject, whatever was
				// chosen before.
				choose_subject = getFirstBuyeSubject();
			

			TotalReportLoad();

			break;
			
		// Tag 1 lets reply 320 clear the diagnosis list when page 1 arrives. Chinese is checked
		// first, then the button for the first bought subject. A code not in the switch, such as
		// "06", leaves `beforeView` as it was.
		case R.id.btnZhenDuanReport:
			Constants.DANGANGUAN_REPORT_TAG=1;
			btnZhenDuanChinese.setChecked(true);
			isZhenDuanReport = true;
			isTaskReport=false;
			isWhich = 1;
			isUpGrade = false;
			
			lastview = btnZhenDuanReport;
			mllTotalReport.setVisibility(View.GONE);
			mllZhenduanReport.setVisibility(View.VISIBLE);
			mllUpGrade.setVisibility(View.GONE);
			mllTaskReport.setVisibility(View.GONE);
			cuoti_report.setVisibility(View.GONE);
			rl_btnWholeList.setVisibility(View.GONE);
			
			choose_subject = getFirstBuyeSubject();
			
			count = 0;
			zhenDuanReportArrayList.clear();
			zhenDuanReportAdapter.notifyDataSetChanged();
			ZhenDuanReportFirstLoad();

			switch (choose_subject) {
			case "01":
				beforeView = btnZhenDuanEnglish;
				break;
			case "02":
				beforeView = btnZhenDuanMath;
				break;
			case "03":
				beforeView = btnZhenDuanPhysical;
				break;
			case "04":
				beforeView = btnZhenDuanChemistry;
				break;
			case "05":
				beforeView = btnZhenDuanBiology;
				break;
			case "07":
				beforeView = btnZhenDuanChinese;
				break;
			}
			((RadioButton)beforeView).setChecked(true);
			break;
		case R.id.btnUpGrade:
			try {
				// Refuses the upgrade tab when nothing is bought or the user type is "12". It
				// checks `lastview` again, unchecks the upgrade tab, shows a dialog, and `break`
				// leaves the outer switch without loading.
				if (Const.BUYED.size() == 0) {
					((RadioButton) lastview).setChecked(true);
					btnUpGrade.setChecked(false);
					inidialog_nobook();
					break;
				}
				
				// 先判断是否为游客注册
				if (Const.USER_TYPE.equals("12")) {
					((RadioButton) lastview).setChecked(true);
					btnUpGrade.setChecked(false);
					inidialog();
					break;
				}
				// Resetting `count1` makes the next reply 14 count as the first, so an empty
				// result shows the "no report" label.
				count1=0;
				isUpGrade = true;
				isZhenDuanReport = false;
				isTaskReport=false;
				is_wrong_note=false;

				mllTotalReport.setVisibility(View.GONE);
				mllZhenduanReport.setVisibility(View.GONE);
				mllUpGrade.setVisibility(View.VISIBLE);
				mllTaskReport.setVisibility(View.GONE);
				cuoti_report.setVisibility(View.GONE);
				rl_btnWholeList.setVisibility(View.GONE);
				
				choose_subject = getFirstBuyeSubject();
				UpGradeFirstLoad();

				switch (choose_subject) {
				case "01":
					beforeView = btnUpGradeEnglish;
					break;
				case "02":
					beforeView = btnUpGradeMath;
					break;
				case "03":
					beforeView = btnUpGradePhysical;
					break;
				case "04":
					beforeView = btnUpGradeChemistry;
					break;
				case "05":
					beforeView = btnUpGradeBiology;
					break;
				case "07":
					beforeView = btnUpGradeChinese;
					break;
				}
				
				((RadioButton)beforeView).setChecked(true);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		// Collects thirteen task subject buttons into `mRadioButtons` for reply 277 to label. The
		// list has no 13th button.
		case R.id.btnTaskReport:
			mRadioButtons.clear();
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report1));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report2));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report3));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report4));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report5));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report6));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report7));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report8));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report9));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report10));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report11));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report12));
			mRadioButtons.add((RadioButton) findViewById(R.id.btn_task_report14));
			
			// Tag 2 lets reply 343 clear the task list on page 1. `choose_subject` is reset to
			// "07" until reply 277 replaces it with the first subject returned.
			Constants.DANGANGUAN_REPORT_TAG=2;
			taskReportPage=1;
			isZhenDuanReport = false;
			isTaskReport=true;
			isWhich = 1;
			count=0;
			isUpGrade = false;
			
			lastview = btnTaskReport;
			mllTotalReport.setVisibility(View.GONE);
			mllZhenduanReport.setVisibility(View.GONE);
			mllTaskReport.setVisibility(View.VISIBLE);
			mllUpGrade.setVisibility(View.GONE);
			cuoti_report.setVisibility(View.GONE);
			rl_btnWholeList.setVisibility(View.GONE);
			choose_subject="07";	
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("student_id", userID);
			map3.put("isFinish", "1" );
			map3.put("isKzFlag", "1" );
			getData_new(map3, 277);
			
			
			break;
			
		// Collects fourteen wrong-note buttons and asks for the subjects with wrong questions
		// (`isAll` "0"). The mode flags only switch to wrong notes in `setBtnWrongNoteClick`,
		// after reply 278 returns at least one subject.
		case R.id.btnWrongNote:
			mRadioButtons.clear();
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport1));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport2));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport3));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport4));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport5));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport6));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport7));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport8));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport9));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport10));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport11));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport12));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport13));
			mRadioButtons.add((RadioButton) findViewById(R.id.btnCuoTiReport14));
			
			HashMap<String, String> map4 = new HashMap<String, String>();
			map4.put("student_id", userID);
			map4.put("isAll", "0" );
			getData_new(map4, 278);

			break;
			
			
		// Opens the full wrong-question list for the subject last picked in the overall report or
		// wrong-note panel.
		case R.id.btn_whole_list:
			Intent intent=new Intent(DangAnGuanActivity.this,CuotiWholeListActivity.class);
			intent.putExtra("course", course_before);
			startActivity(intent);
			
			break;
		}
	}
	
	/**
	 * Rebuilds `taskTags` from the returned subjects and selects the first one. With an empty or
	 * null list, `choose_subject` keeps its value.
	 */
	private void showFirstTaskBtn(){
		if(showSubjects!=null && showSubjects.size()>0
				){
			taskTags=new ArrayList<String>();
			for(int i=0;i<showSubjects.size();i++){
				taskTags.add(""+showSubjects.get(i).getCourseid());
			}
			choose_subject=showSubjects.get(0).getCourseid();
		}
	}

	/**
	 * Handles subject buttons in the overall-report panel, reading the course code from the button
	 * tag. In wrong-note mode it requests wrong-question data (271) with no purchase check.
	 * Otherwise a bought subject requests its list (41) and shows its counters, and an unbought
	 * one shows the buy dialog and reverts the selection.
	 */
	public void onTotalReportSubjectClick(View v) {
		int id = v.getId();
		course = v.getTag().toString();
		choose_subject = course;
		switch (id) {
		case R.id.btnTotalReportMath:
			current = Math2;
			nextView = btnTotalReportMath;
			break;
		case R.id.btnTotalReportPhysical:
			current = Physical;
			nextView = btnTotalReportPhysical;
			break;
		case R.id.btnTotalReportChemistry:
			current = Chemistry;
			nextView = btnTotalReportChemistry;
			break;
		case R.id.btnTotalReportBiology:
			current = Biology;
			nextView = btnTotalReportBiology;
			break;
		case R.id.btnTotalReportEnglish:
			current = English;
			nextView = btnTotalReportEnglish;
			break;
		case R.id.btnTotalReportChinese:
			current = Chinese;
			nextView = btnTotalReportChinese;
			break;
		case R.id.btnTotalReportScience:
			current = Science;
			nextView = btnTotalReportScience;
			break;
		}
		//错题
		course_before=course;
		// Code "01" hides the wrong-question summary area; every other code shows it. The same
		// rule appears in `onCuoTiReportClick`, `TotalReportLoad` and `setBtnWrongNoteClick`.
		HashMap<String, String> map = new HashMap<String, String>();
		if(is_wrong_note){
			
			if("01".equals(course)){
				
				cuoti_text.setVisibility(View.GONE);
				cuoti_ll.setVisibility(View.GONE);
				
			}else{
				cuoti_text.setVisibility(View.VISIBLE);
				cuoti_ll.setVisibility(View.VISIBLE);
				
			}
			
			
			cuotilistview.setAdapter(null);
			cuotilistview.setVisibility(View.GONE);
			tv_cuotilv.setText("错题率 " + "0/0");
			map.put("userID", userID);
			map.put("course", course);
			getData(map, 271);		
		}else{
		// `beforeView` advances only on acceptance, so it always holds the last subject the user
		// was allowed to open.
		if (isBuy(course)) {
			beforeView = nextView;
			cuotilistview.setAdapter(null);
			map.put("userID", userID);
			map.put("type", "3,4");
			map.put("course", course);
			getData(map, 41);
			TotalReportSetText();
		} else {
			inidialog_nobook();
			if(beforeView!=null && nextView!=null){
			((RadioButton)beforeView).setChecked(true);
			((RadioButton)nextView).setChecked(false);
			}
		}
		}
		
	}

	/**
	 * Takes `choose_subject` from the button id, not from its tag. The tag (`course`) is used only
	 * for the purchase check. A bought subject resets `count1` and reloads page 1 of the upgrade
	 * list.
	 */
	public void onUpGradeSubjectClick(View v) {
		int id = v.getId();
		course = v.getTag().toString();
		switch (id) {
		case R.id.btnUpGradeMath:
			choose_subject = "02";
			nextView = btnUpGradeMath;
			break;
		case R.id.btnUpGradePhysical:
			choose_subject = "03";
			nextView = btnUpGradePhysical;
			break;
		case R.id.btnUpGradeChemistry:
			choose_subject = "04";
			nextView = btnUpGradeChemistry;
			break;
		case R.id.btnUpGradeBiology:
			choose_subject = "05";
			nextView = btnUpGradeBiology;
			break;
		case R.id.btnUpGradeEnglish:
			choose_subject = "01";
			nextView = btnUpGradeEnglish;
			break;
		case R.id.btnUpGradeChinese:
			choose_subject = "07";
			nextView = btnUpGradeChinese;
			break;
		case R.id.btnUpGradeScience:
			choose_subject = "06";
			nextView = btnUpGradeScience;
			break;
		}
		if (isBuy(course)) {
			count1 = 0;
			beforeView = nextView;
			UpGradeFirstLoad();
		} else {
			inidialog_nobook();
			((RadioButton)beforeView).setChecked(true);
			((RadioButton)nextView).setChecked(false);
		}

	}

	/**
	 * Sets the subject and resets `count`, but does not check whether the subject is bought. It
	 * reloads only while the diagnosis tab is active.
	 */
	public void onZhenDuanSubjectClick(View v) {
		int id = v.getId();
		course = v.getTag().toString();
		switch (id) {
		case R.id.btnZhenDuanMath:
			choose_subject = "02";
			nextView = btnZhenDuanMath;
			break;
		case R.id.btnZhenDuanPhysical:
			choose_subject = "03";
			nextView = btnZhenDuanPhysical;
			break;
		case R.id.btnZhenDuanChemistry:
			choose_subject = "04";
			nextView = btnZhenDuanChemistry;
			break;
		case R.id.btnZhenDuanBiology:
			choose_subject = "05";
			nextView = btnZhenDuanBiology;
			break;
		case R.id.btnZhenDuanEnglish:
			choose_subject = "01";
			nextView = btnZhenDuanEnglish;
			break;
		case R.id.btnZhenDuanChinese:
			choose_subject = "07";
			nextView = btnZhenDuanChinese;
			break;
		case R.id.btnZhenDuanScience:
			choose_subject = "06";
			nextView = btnZhenDuanScience;
			break;
		}
		count = 0;
		if (isZhenDuanReport) {
			ZhenDuanReportFirstLoad();
		}
	}
	
	
	/**
	 * Uses the tag as the subject code and reloads page 1 of the task list, but only while the
	 * task tab is active.
	 */
	public void onTaskReportClick(View v) {
		int id = v.getId();
		course = v.getTag().toString();
		choose_subject = v.getTag().toString();
		count = 0;
		if (isTaskReport) {
			getTaskReportList();
		}
	}
	
	/**
	 * Same two paths as `onTotalReportSubjectClick`, except that the wrong-note path clears
	 * `listCuoti_2` instead of hiding `cuotilistview`.
	 */
	public void onCuoTiReportClick(View v) {
		int id = v.getId();
		course = v.getTag().toString();
		choose_subject = course;
		course_before=course;
		HashMap<String, String> map = new HashMap<String, String>();
		if(is_wrong_note){
			
			if("01".equals(course)){
				
				cuoti_text.setVisibility(View.GONE);
				cuoti_ll.setVisibility(View.GONE);
				
			}else{
				cuoti_text.setVisibility(View.VISIBLE);
				cuoti_ll.setVisibility(View.VISIBLE);
				
			}
			
			
			listCuoti_2.setAdapter(null);
			tv_cuotilv.setText("错题率 " + "0/0");
			map.put("userID", userID);
			map.put("course", course);
			getData(map, 271);		
		}else{
		if (isBuy(course)) {
			cuotilistview.setAdapter(null);
			map.put("userID", userID);
			map.put("type", "3,4");
			map.put("course", course);
			getData(map, 41);
			beforeView = nextView;
			TotalReportSetText();
		} else {
			inidialog_nobook();
			if(beforeView!=null && nextView!=null){
				((RadioButton)beforeView).setChecked(true);
				((RadioButton)nextView).setChecked(false);
			}
		}
		}
		
	}

	/**
	 * `param[0]` is the request code as an Integer and `param[1]` is that request's result object.
	 * Each case casts `obj` to the type its request returns. The progress dialog is dismissed
	 * inside the cases, before the early returns, and again after the switch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		Log.i("obj", "sss" + obj);
		switch (type) {

		// The helper's returned height is set as a fixed list height, so every row shows at once
		// inside the surrounding scroll container.
		case 41: {
			cuotiArrayList=(ArrayList<Cuoti>) obj;
			cuotiAdapter=new CuotiAdapter(DangAnGuanActivity.this, cuotiArrayList);
			cuotilistview.setAdapter(cuotiAdapter);
			
			ViewGroup.LayoutParams params = cuotilistview.getLayoutParams();
			int totalHeight = ScrollInScrollview.setListViewHeightBasedOnChildren(cuotilistview);
			params.height = totalHeight;
			cuotilistview.setLayoutParams(params);
			cuotilistview.setVisibility(View.VISIBLE);
			dissmissProgressDialog();
			break;
		}

		// Every subject gets a fresh empty summary before matching. A subject missing from the
		// reply then shows empty values rather than data from an earlier reply.
		case 18:
			TotalReportData tdata = (TotalReportData) obj;
			sdata = new ArrayList<SubjectReportData>();
			current = new SubjectReportData();
			Chinese = new SubjectReportData();
			Math2 = new SubjectReportData();
			English = new SubjectReportData();
			Physical = new SubjectReportData();
			Chemistry = new SubjectReportData();
			Biology=new SubjectReportData();
			Science=new SubjectReportData();

			TextView tvX1 = (TextView) findViewById(R.id.tvX1);
			TextView tvX2 = (TextView) findViewById(R.id.tvX2);
			TextView tvX3 = (TextView) findViewById(R.id.tvX3);
			TextView tvX4 = (TextView) findViewById(R.id.tvX4);
			TextView tvX5 = (TextView) findViewById(R.id.tvX5);
			TextView tvX10 = (TextView) findViewById(R.id.tvX10);

			if (tdata != null) {

				tvX1.setText(tdata.getUpGradeCount() + "套");
				tvX2.setText(tdata.getTotalZhenduanCount() + "个");
				tvX3.setText(tdata.getFindQuestionCount() + "个");
				tvX4.setText(tdata.getSuccessZhiliaoCount() + "个");
				tvX5.setText(tdata.getZhinengTishengCount() + "个");
				// A waiting count of "0" hides the encouragement line; any other value is shown in
				// it.
				if (tdata.getWaitZhenduan().equals("0")) {
					tvX10.setVisibility(View.GONE);
				} else {
					tvX10.setVisibility(View.VISIBLE);
					tvX10.setText("尚有" + tdata.getWaitZhenduan() + "个知识点待提升，请加油！！");
				}

				// Matches each summary to a field by its course code. If two entries share a code,
				// the later one wins.
				sdata = tdata.getSubjectReportDataList();
				for (int i = 0; i < sdata.size(); i++) {
					String name = sdata.get(i).getName();
					if (name.equals("02")) {
						Math2 = sdata.get(i);
					} else if (name.equals("01")) {
						English = sdata.get(i);
					} else if (name.equals("03")) {
						Physical = sdata.get(i);
					} else if (name.equals("07")) {
						Chinese = sdata.get(i);
					} else if (name.equals("04")) {
						Chemistry = sdata.get(i);
					} else if(name.equals("05")){
						Biology=sdata.get(i);
					}else if(name.equals("06")){
						Science=sdata.get(i);
					}
				}

				// Picks the first bought subject in the order 02, 03, 04, 01, 07, 05, 06. If none
				// is bought, `current` stays the empty summary made above.
				if (isBuy("02")) {
					current = Math2;
				} else if (isBuy("03")) {
					current = Physical;
				} else if (isBuy("04")) {
					current = Chemistry;
				} else if (isBuy("01")) {
					current = English;
				} else if (isBuy("07")) {
					current = Chinese;
				} else if(isBuy("05")){
					current=Biology;
				}
				else if(isBuy("06")){
					current=Science;
				}
				TotalReportSetText();
			} else {
				showToast(getResources().getString(R.string.NoInternet));
			}
			dissmissProgressDialog();
			break;

		// The page size is 6. A reply of exactly 6 turns load-more on. A reply of 1 to 5 turns it
		// off and shows the all-loaded toast. A reply of 0 turns it off too, showing the label on
		// the first reply or the toast after it. For example, pages of 6 and then 2 give two
		// loads, then a stop.
		case 14:
			tempList = (ArrayList<UpGradeDto>) obj;
			count1++;
			if (tempList != null) {
				if (xlvUpGrade.getVisibility() == View.GONE) {
					xlvUpGrade.setVisibility(View.VISIBLE);
				}

				if (tempList.size() == 0) {
					tv1_noReport.setVisibility(View.VISIBLE);
					if (count1 == 1) {
						tv1_noReport.setVisibility(View.VISIBLE);
					} else {
						tv1_noReport.setVisibility(View.GONE);
					}
				} else {
					tv1_noReport.setVisibility(View.GONE);
				}

				onLoad();
				// Page 1 replaces the list contents, while later pages are appended to them.
				if (UpGradePage == 1) {
					upGradeDtoArrayList.clear();

				}
				upGradeDtoArrayList.addAll(tempList);
				if (tempList.size() == 6) {
					xlvUpGrade.setPullLoadEnable(true);
					
				} else if (tempList.size() > 0) {
					xlvUpGrade.setPullLoadEnable(false);
					showToast("消息已全部加载");
					xlvUpGrade.setOverScrollMode(View.OVER_SCROLL_NEVER);
				} else {
					xlvUpGrade.setPullLoadEnable(false);
					if (count1 > 1) {
						showToast("消息已全部加载");
					}
					xlvUpGrade.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}

				upGradeAdapter.notifyDataSetChanged();

			} else {
				// A null list means the request for this page failed or had nothing, so the
				// counter is lowered and the next load-more repeats the page.
				UpGradePage--;
				onLoad();
				showToast("消息已全部加载");

			}

			dissmissProgressDialog();
			break;

		// Same paging rules as reply 14, using `count` and the diagnosis list. The page-1 clear
		// happens only while the report tag is 1, so a reply landing after a switch to the task
		// tab is appended without clearing.
		case 320:
			tempList = (ArrayList<UpGradeDto>) obj;
			count++;
			Log.i("======", "count:"+count);
			if (tempList != null) {
				if (xlvZhenDuanReport.getVisibility() == View.GONE) {
					xlvZhenDuanReport.setVisibility(View.VISIBLE);
				}
				
				if (tempList.size() == 0) {
					if (count == 1) {
						tv_noReport.setVisibility(View.VISIBLE);
					} else {
						tv_noReport.setVisibility(View.GONE);
					}
				} else {
					tv_noReport.setVisibility(View.GONE);
				}
				onLoad();
				if(Constants.DANGANGUAN_REPORT_TAG==1){
					if (ZhenDuanReportPage == 1) {
						zhenDuanReportArrayList.clear();

					}
				}
				
				zhenDuanReportArrayList.addAll(tempList);
				if (tempList.size() == 6) {
					xlvZhenDuanReport.setPullLoadEnable(true);
					
				} else if (tempList.size() > 0) {
					xlvZhenDuanReport.setPullLoadEnable(false);
					xlvZhenDuanReport.setOverScrollMode(View.OVER_SCROLL_NEVER);
					 
					showToast("消息已全部加载");
					 
				} else {
					if (count > 1) {
						showToast("消息已全部加载");
					}
					xlvZhenDuanReport.setPullLoadEnable(false);
					xlvZhenDuanReport.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}

				zhenDuanReportAdapter.notifyDataSetChanged();

			} else {
				Log.i("tempList", "null");
				ZhenDuanReportPage--;
				onLoad();
				showToast("消息已全部加载");

			}
			dissmissProgressDialog();
			break;
		// Copies the subjects that have wrong questions and labels button i with subject i,
		// checking the first button. With no subjects, the no-data text shows and the method
		// returns, leaving the current tab in place.
		case 278:
			cuoTiData=new TotalData();
			cuoTiData=(TotalData) obj;
			if (cuoTiData!= null) {
				success=cuoTiData.getSuccess();
				if(showCuoTiSubjects.size()>0){
					showCuoTiSubjects.clear();
				}
				showCuoTiSubjects.addAll(cuoTiData.getTotalList());
				
				//显示有错题的科目按钮
				if(showCuoTiSubjects!=null || showCuoTiSubjects.size()>0){
				mRadioButtons.get(0).setChecked(true);
				for(int i=0;i<showCuoTiSubjects.size();i++) {
					showRadioButton(mRadioButtons.get(i),showCuoTiSubjects.get(i).getCourseid());
				}
				}
				//无数据情况
				if(cuoTiData.getTotalList()==null || cuoTiData.getTotalList().size()==0){
					tv_no_data.setText(getResources().getString(R.string.str_no_data, "错题"));
					tv_no_data.setVisibility(View.VISIBLE);
					dissmissProgressDialog();
					return;
				}
				// Only here, once subjects exist, does the screen switch to the wrong-note tab and
				// load the first subject.
				setBtnWrongNoteClick();
					
			} else {
				showToast("信息获取失败");
				tv_no_data.setText(getResources().getString(R.string.str_no_data, "错题"));
				tv_no_data.setVisibility(View.VISIBLE);
			}
			dissmissProgressDialog();
			break;	
			
		// Same subject-button set-up as reply 278, for task reports. It then selects the first
		// returned subject and loads page 1 of its task list with request 343.
		case 277:
		
			taskData=new TotalData();
			taskData=(TotalData) obj;
			if (taskData!= null) {
				success=taskData.getSuccess();
				if(showSubjects.size()>0){
					showSubjects.clear();
				}
				showSubjects.addAll(taskData.getTotalList());
				
				//显示有任务报告的科目按钮
				mRadioButtons.get(0).setChecked(true);
				for(int i=0;i<showSubjects.size();i++) {
					showRadioButton(mRadioButtons.get(i),showSubjects.get(i).getCourseid());
				}
				//无数据情况
				if(taskData.getTotalList()==null || taskData.getTotalList().size()==0){
					tv_no_data.setText(getResources().getString(R.string.str_no_data, "任务报告"));
					tv_no_data.setVisibility(View.VISIBLE);
					dissmissProgressDialog();
					return;
				}
				
				showFirstTaskBtn();
				
				taskReportList.clear();
				taskReportAdapter.notifyDataSetChanged();
				getTaskReportList();
			} else {
				showToast("信息获取失败");
				tv_no_data.setText(getResources().getString(R.string.str_no_data, "任务报告"));
				tv_no_data.setVisibility(View.VISIBLE);
			}
			dissmissProgressDialog();
			break;
			
		// Same paging rules as reply 320, but an empty first page shows the shared no-data text
		// with the task-report wording.
		case 343:
			tempList = (ArrayList<UpGradeDto>) obj;
			count++;
			Log.i("======", "count:"+count);
			if (tempList != null) {
				if (xlvTaskReport.getVisibility() == View.GONE) {
					xlvTaskReport.setVisibility(View.VISIBLE);
				}
				if (tempList.size() == 0) {
					if (count == 1) {
						tv_no_data.setText(getResources().getString(R.string.str_no_data, "任务报告"));
						tv_no_data.setVisibility(View.VISIBLE);
					}
				} else {
					tv_no_data.setVisibility(View.GONE);
				}
				onLoad();
				// Clears the list on page 1 only while the report tag is 2, which the task tab
				// sets.
				if(Constants.DANGANGUAN_REPORT_TAG==2){
					if (taskReportPage == 1) {
						taskReportList.clear();

					}
				}
				
				taskReportList.addAll(tempList);
				if (tempList.size() == 6) {
					xlvTaskReport.setPullLoadEnable(true);
					
				} else if (tempList.size() > 0) {
					xlvTaskReport.setPullLoadEnable(false);
					xlvTaskReport.setOverScrollMode(View.OVER_SCROLL_NEVER);
					 
					showToast("消息已全部加载");
					 
				} else {
					if (count > 1) {
						showToast("消息已全部加载");
					}
					xlvTaskReport.setPullLoadEnable(false);
					xlvTaskReport.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}

				taskReportAdapter.notifyDataSetChanged();

			} else {
				Log.i("tempList", "null");
				taskReportPage--;
				onLoad();
				showToast("消息已全部加载");

			}
			dissmissProgressDialog();
			break;
			
		// The first element of the reply carries the subject summary: `ctList` (whether the
		// whole-list button shows), `num` (questions answered), `cuonum` (wrong ones) and the two
		// percentages.
		case 271:
			cuotiArrayList=(ArrayList<Cuoti>) obj;
			
				if(cuotiArrayList!=null && cuotiArrayList.size()>0){
				//当ctList不为0时，显示错题列表按钮
				if(Integer.parseInt(cuotiArrayList.get(0).getCtList())!=0){
					rl_btnWholeList.setVisibility(View.VISIBLE);
				}
				
				// A `num` of "0" means no questions were answered. The percentages and first bar
				// are then hidden, and the second bar shown instead.
				if(!"0".equals(cuotiArrayList.get(0).getNum())){
					//有错题，显示数据
					String rightPct=cuotiArrayList.get(0).getRight_percent();
					String wrrongPct=cuotiArrayList.get(0).getWrong_percent();
					
					// Takes the whole-number part of the right percentage for the progress bar.
					// "85.5%" has a dot and becomes "85"; "100%" has none and is cut at the %
					// sign, giving "100".
					String str_pct;
					if(rightPct.indexOf(".")!=-1){
						str_pct=rightPct.substring(0,rightPct.lastIndexOf("."));
					}else{
						str_pct=rightPct.substring(0,rightPct.lastIndexOf("%"));
					}
					int progress=Integer.parseInt(str_pct);
					tv_cuotilv.setText("错题率 "+cuotiArrayList.get(0).getCuonum()+"/"+cuotiArrayList.get(0).getNum());
					tv_percentRight.setText(rightPct);
					tv_percentWrong.setText(wrrongPct);
					pct_ProgressBar.setProgress(progress);
					cuotiAdapter=new CuotiAdapter(this, cuotiArrayList);
					listCuoti_2.setAdapter(cuotiAdapter);
					
					ViewGroup.LayoutParams params = listCuoti_2.getLayoutParams();
					int totalHeight = ScrollInScrollview.setListViewHeightBasedOnChildren(listCuoti_2);
					params.height = totalHeight;
					listCuoti_2.setLayoutParams(params);
					cuotiAdapter.setData(cuotiArrayList);
					cuotiAdapter.notifyDataSetChanged();
					
					
					// At "100%" on one side, the other side's label is hidden, so only one label
					// sits beside a full bar.
					if("100%".equals(rightPct)){
						tv_percentRight.setVisibility(View.VISIBLE);
						tv_percentWrong.setVisibility(View.GONE);
					}else if("100%".equals(wrrongPct)){
						tv_percentWrong.setVisibility(View.VISIBLE);
						tv_percentRight.setVisibility(View.GONE);
					}else{
						tv_percentRight.setVisibility(View.VISIBLE);
						tv_percentWrong.setVisibility(View.VISIBLE);
					}
					pct_ProgressBar2.setVisibility(View.GONE);
					pct_ProgressBar.setVisibility(View.VISIBLE);
					tv_cuotilv.setVisibility(View.VISIBLE);
					listCuoti_2.setVisibility(View.VISIBLE);
					
					listCuoti_2.setVisibility(View.VISIBLE);
				}else{
					//没错题，不显示数据
					tv_percentRight.setVisibility(View.GONE);
					tv_percentWrong.setVisibility(View.GONE);
					pct_ProgressBar.setVisibility(View.GONE);
					pct_ProgressBar2.setVisibility(View.VISIBLE);
				}
			
			
				// Sets the whole-list button on both paths, so a subject with a zero `ctList`
				// hides a button left visible by an earlier subject.
				if(Integer.parseInt(cuotiArrayList.get(0).getCtList())!=0){
					rl_btnWholeList.setVisibility(View.VISIBLE);
				}else{
					rl_btnWholeList.setVisibility(View.GONE);
				}
				
				
			}
			dissmissProgressDialog();
			break;
		}
		
		// Runs for every code, including those without a case, so the dialog never stays up after
		// a reply.
		dissmissProgressDialog();
	}
	
	/**
	 * Makes the button visible and stores the course code in its tag, which `onCuoTiReportClick`
	 * and `onTaskReportClick` read back.
	 */
	private void showRadioButton(RadioButton button,String cursorId){
		button.setVisibility(View.VISIBLE);
		button.setTag(cursorId);
		// Codes "01" to "14" map to indexes 0 to 13, which pick the label. Any other code gives
		// -1, leaving the button visible and tagged with its old text.
		int i=-1;
		switch(cursorId){
		case "01":i=0;
			break;
		case "02":i=1;
			break;
		case "03":i=2;
			break;
		case "04":i=3;
			break;
		case "05":i=4;
			break;
		case "06":i=5;
			break;
		case "07":i=6;
			break;
		case "08":i=7;
			break;
		case "09":i=8;
			break;
		case "10":i=9;
			break;
		case "11":i=10;
			break;			
		case "12":i=11;
			break;
		case "13":i=12;
			break;			
		case "14":i=13;
			break;
		default:i=-1;break;
		}
		switch(i){
		case 0:
			button.setText("英语");
			break;
		case 1:
			button.setText("数学");
			break;
		case 2:
			button.setText("物理");
			break;
		case 3:
			button.setText("化学");
			break;
		case 4:
			button.setText("生物");
			break;
		case 5:
			button.setText("科学");
			break;
		case 6:
			button.setText("语文");
			break;
		case 7:
			button.setText("历史");
			break;
		case 8:
			button.setText("地理");
			break;
		case 9:
			button.setText("政治");
			break;
		case 10:
			button.setText("美术");
			break;
		case 11:
			button.setText("音乐");
			break;
		case 12:
			button.setText("技术");
			break;
		case 13:
			button.setText("体育与健康");
			break;
		}
		
	}

	/**
	 * Pull-down reloads page 1 of whichever paged list is active. With no paged mode set, it does
	 * nothing.
	 */
	@Override
	public void onRefresh() {
		if (isUpGrade) {

			UpGradeFirstLoad();

		} else if (isZhenDuanReport) {

			ZhenDuanReportFirstLoad();
		}else if(isTaskReport){
			getTaskReportList();
		}
	}

	/**
	 * Requests the overall summary (18). When something is bought, it also requests the first
	 * bought subject's list (41) and checks that subject's button. When nothing is bought, it only
	 * shows the buy dialog.
	 */
	private void TotalReportLoad() {
		Log.i("7977", " TotalReportLoad");
		UpGradePage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		getData(map, 18);

		// 当第一次进来的时候显示的是数学或者第一位的课本
		if (Const.BUYED != null && Const.BUYED.size() > 0) {
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("userID", userID);
			map2.put("type", "3,4");
			map2.put("course", getFirstBuyeSubject());
			course=getFirstBuyeSubject();
			getData(map2, 41);
			// "08", or any code not listed, leaves `beforeView` holding whatever it held before.
			switch (course) {
			case "01":
				beforeView = btnTotalReportEnglish;
				break;
			case "02":
				beforeView = btnTotalReportMath;
				break;
			case "03":
				beforeView = btnTotalReportPhysical;
				break;
			case "04":
				beforeView = btnTotalReportChemistry;
				break;
			case "05":
				beforeView = btnTotalReportBiology;
				break;
			case "06":
				beforeView = btnTotalReportScience;
				break;
			case "07":
				beforeView = btnTotalReportChinese;
				break;
			case "08":
				break;
			}
			// English ("01") hides the wrong-question summary area.
			if("01".equals(course)){
				cuoti_text.setVisibility(View.GONE);
				cuoti_ll.setVisibility(View.GONE);
			}else{
				cuoti_text.setVisibility(View.VISIBLE);
				cuoti_ll.setVisibility(View.VISIBLE);
			}

			((RadioButton)beforeView).setChecked(true);
		} else {
			inidialog_nobook();
		}
	}

	/**
	 * Shows the four counters of `current`. Any exception, such as `current` being null before
	 * reply 18 arrives, is caught and printed, and the labels keep their old text.
	 */
	private void TotalReportSetText() {
		try {

			tvX11.setText(current.getTotalZhenduanCount());
			tvX12.setText(current.getTotalZhiliaoCount());
			tvX17.setText(current.getTotalAnswerCount());
			tvX19.setText(current.getRightRate());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取升级报告
	 */
	public void UpGradeFirstLoad() {
		// Starts the upgrade list again from page 1. The old entries stay on screen until reply 14
		// for page 1 clears them. Callers reset `count1` themselves.
		UpGradePage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", choose_subject);
		map.put("page", UpGradePage + "");
		getData(map, 14);
	}

	/**
	 * 获取诊断报告
	 */
	public void ZhenDuanReportFirstLoad() {
		// Unlike the upgrade load, it empties the diagnosis list at once, before the request, so
		// stale rows disappear while waiting.
		zhenDuanReportArrayList.clear();
		zhenDuanReportAdapter.notifyDataSetChanged();
		ZhenDuanReportPage = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		Log.i("", "");
		map.put("userID", userID);
		map.put("courseID", choose_subject);
		map.put("page", ZhenDuanReportPage + "");
		Log.i("获取诊断报告传的参数；", "userid"+userID+"\n"+"CourseId"+choose_subject+"\n"+"page"+ZhenDuanReportPage);
		getData(map, 320);
	}

	/**
	 * 获取任务答题报告
	 */
	private void getTaskReportList(){
		// Empties the task list and requests page 1. The limit of 6 matches the full-page check in
		// reply 343 that turns load-more on.
		taskReportPage = 1;
		taskReportList.clear();
		taskReportAdapter.notifyDataSetChanged();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("courseID", choose_subject);
		map.put("page", taskReportPage + "");
		map.put("limit", "6");
		map.put("pad_flag", "1");
		Log.i("获取任务塔报告传的参数；", "userid"+userID+"\n"+"CourseId"+choose_subject+"\n"+"page"+taskReportPage);
		getData_new(map, 343);
	}
	
	/**
	 * Raises the active list's page before requesting it. A null reply lowers it again.
	 */
	@Override
	public void onLoadMore() {
		if (isUpGrade) {
			HashMap<String, String> map = new HashMap<String, String>();
			UpGradePage++;
			map.put("userID", userID);
			map.put("courseID", choose_subject);
			map.put("page", UpGradePage + "");
			getData(map, 14);
		} else if (isZhenDuanReport) {
			HashMap<String, String> map = new HashMap<String, String>();
			ZhenDuanReportPage++;
			map.put("userID", userID);
			map.put("courseID", choose_subject);
			map.put("page", ZhenDuanReportPage + "");
			getData(map, 320);
		} else if(isTaskReport){
			HashMap<String, String> map = new HashMap<String, String>();
			taskReportPage++;
			map.put("userID", userID);
			map.put("courseID", choose_subject);
			map.put("page", taskReportPage + "");
			map.put("limit", "6");
			map.put("pad_flag", "1");
			getData_new(map, 343);
		}
		
	}

	/**
	 * Stops both the refresh and load-more indicators of the active list. It sets the refresh time
	 * to the part of `TimeRender.getDate()` from character 11 onward.
	 */
	private void onLoad() {
		if (isUpGrade) {
			xlvUpGrade.stopRefresh();
			xlvUpGrade.stopLoadMore();
			xlvUpGrade.setRefreshTime(TimeRender.getDate().substring(11)); // 设置时间
		} else if (isZhenDuanReport) {
			xlvZhenDuanReport.stopRefresh();
			xlvZhenDuanReport.stopLoadMore();
			xlvZhenDuanReport.setRefreshTime(TimeRender.getDate().substring(11));// 设置时间
		}else if(isTaskReport){
			xlvTaskReport.stopRefresh();
			xlvTaskReport.stopLoadMore();
			xlvTaskReport.setRefreshTime(TimeRender.getDate().substring(11));// 设置时间
		}
	}

	// 游客登录无法在档案馆功能里点开升级的正确率
	public void inidialog() {
		// Dialog shown when the upgrade tab is refused for user type "12". Its only button closes
		// the dialog and checks the tab chosen by `isWhich`, unchecking the others.
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebecomeregister));
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				switch (isWhich) {
				case 0:
					btnTotalReport.setChecked(true);
					btnZhenDuanReport.setChecked(false);
					btnUpGrade.setChecked(false);
					btnWrongNote.setChecked(false);
					break;
				case 1:
					btnZhenDuanReport.setChecked(true);
					btnTotalReport.setChecked(false);
					btnUpGrade.setChecked(false);
					btnWrongNote.setChecked(false);
					break;
				case 2:
					btnWrongNote.setChecked(true);
					btnZhenDuanReport.setChecked(false);
					btnTotalReport.setChecked(false);
					btnUpGrade.setChecked(false);
					break;
				}
			}
		});
		my.setNegativeButtonGone();
		my.show();
	}
	
	@Override
	public void onResume() {
	
		// Resetting both counters makes the first reply after a resume decide the "no report"
		// label again. The active tab then reloads its first page, so data changed in another
		// screen shows up. After a restore, the wrong-note mode is already set, so request 271 is
		// sent here as well.
		count=0;  //zhenduan
		count1=0;  //upgrade
		if (isUpGrade) {
			UpGradeFirstLoad();
		} else if (isZhenDuanReport) {
			ZhenDuanReportFirstLoad();
		}
		else if(isTaskReport){
			getTaskReportList();
		}
		else if(is_wrong_note){
			getCuoTiReportFirst();
		}
		
		
		

		
		Log.i("7977", "onResume(dangan)：");
		super.onResume();
	}
	
	
	
	/**
	 * 
	 * 错题按钮下获取当前科目错题报告的方法
	 * 
	 */
	
	private void getCuoTiReportFirst(){
		
		// Asks for the wrong-question summary and list (271) of `choose_subject`, the subject
		// chosen by `showFirstCuoTiBtn` or a later click.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("course", choose_subject);
		getData(map, 271);
		
		
	}
	
	/**
	 * Switches every flag to wrong-note mode and shows only the wrong-note panel. It then selects
	 * the first returned subject and loads its data.
	 */
	private void setBtnWrongNoteClick(){
		isWhich = 2;
		isUpGrade = false;
		isZhenDuanReport = false;
		isTaskReport=false;
		is_wrong_note=true;
		click_wrong_note=true;
		
		lastview = btnWrongNote;
		mllTaskReport.setVisibility(View.GONE);
		mllUpGrade.setVisibility(View.GONE);
		mllZhenduanReport.setVisibility(View.GONE);
		cuoti_report.setVisibility(View.VISIBLE);
		mllTotalReport.setVisibility(View.GONE);
		showFirstCuoTiBtn();
		//初始显示数据处理
		course_before = choose_subject;
		
		// Resets the ratio text and clears the old list before the new reply 271 arrives.
		tv_cuotilv.setText("错题率 " + "0/0");
		cuotilistview.setAdapter(null);
		
		getCuoTiReportFirst();
		
		if("01".equals(choose_subject)){
			cuoti_text.setVisibility(View.GONE);
			cuoti_ll.setVisibility(View.GONE);
		}else{
			cuoti_text.setVisibility(View.VISIBLE);
			cuoti_ll.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Rebuilds `cuoTiTags` and selects the first subject that has wrong questions. With none,
	 * `choose_subject` keeps its value.
	 */
	private void showFirstCuoTiBtn(){
		if(showCuoTiSubjects!=null && showCuoTiSubjects.size()>0
				){
			cuoTiTags=new ArrayList<String>();
			for(int i=0;i<showCuoTiSubjects.size();i++){
				cuoTiTags.add(""+showCuoTiSubjects.get(i).getCourseid());
			}
			choose_subject=showCuoTiSubjects.get(0).getCourseid();
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so the repeated calls in `refresh` do no
	 * harm.
	 */
	private void dissmissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Linear search of `Const.BUYED` for the exact code. A null or empty list gives false.
	 */
	private boolean isBuy(String courseID) {
		boolean result = false;
		if (Const.BUYED == null || Const.BUYED.size() == 0) {
			return result;
		}
		for (int i = 0; i < Const.BUYED.size(); i++) {
			if (courseID.equals(Const.BUYED.get(i))) {
				return true;
			}
		}
		return result;

	}

	/**
	 * Non-cancellable notice telling the user a purchase is needed. Its single button only closes
	 * it.
	 */
	public void inidialog_nobook() {
		MyDialog my = new MyDialog(this);
		my.setTitle(getResources().getString(R.string.notice));
		my.setMessage(getResources().getString(R.string.areyousurebuy));
		my.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		my.setMessageSize(18);
		my.setCancelable(false);
		my.setNegativeButtonGone();
		my.show();
	}

}
