/*
 * Shows the result of an arena match: one row per question with a right, wrong or half-right mark,
 * plus win/fail and rank display. Each row reopens YanWuChangAnswerActivity at its index. Coming
 * from the wait screen, the rank is fetched on demand: the look-rank button sends request 304, a
 * "1" reply starts pk_resultroompk (request 137), and the 137 ranking list gives the player's
 * position. paiMing then draws it and pk_endroompk submits the result (138) and sends behaviour
 * events. Coming from the list screen, the rank arrives as the "mingci" extra and goes straight to
 * paiMing. The fields all_false, mingci, mingci_int, result and cataid carry state between these
 * steps.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.PK_Result;
import com.my.student_for_androidhd.content.dto.PkJieSuan;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class YanWuChangReportActivity extends BaseActivity implements View.OnClickListener {

	private static final int QUIT = 1;
	/**
	 * Numeric rank read by paiMing, pk_endroompk and getJSONObject. It is 0 for an empty rank
	 * string and is forced to 0 when every answer was wrong.
	 */
	private int mingci_int;
	private ImageView imgWinOrFail;
	private TextView tv_FenShuTishi, tv_MingCi;
	private LinearLayout llCuoTi,llCuoTi_second;
	/**
	 * Rank as text, one-based. It is sent unchanged as "mingci" in request 138.
	 */
	private String mingci = "";
	private long StartTime;
	private long StopTime;
	private int score;
	/**
	 * "1" when the player is in the first three places of the ranking list and "2" otherwise. It
	 * stays empty until reply 137 arrives.
	 */
	private String result = "";
	private int right_count;
	/**
	 * Catalog id for requests 137 and 138. It is assigned only on the wait-screen path.
	 */
	private String cataid;
	private LinearLayout ll_lookPaiMing,ll_paiming,bottomRL;
	/**
	 * Stays true only if no question and no sub-answer was right. initData fills it before paiMing
	 * reads it.
	 */
	boolean all_false = true;
	private static final String TAG = "ResultActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_yanwuchang_report);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_yanwuchang);
		imgWinOrFail = (ImageView) findViewById(R.id.imgWinOrFail);
		
		tv_FenShuTishi = (TextView) findViewById(R.id.tv_FenShuTishi);
		tv_MingCi = (TextView) findViewById(R.id.tv_MingCi);
		
		llCuoTi = (LinearLayout) findViewById(R.id.llCuoTi);
		llCuoTi_second = (LinearLayout) findViewById(R.id.llCuoTi_second);
		
		ll_lookPaiMing = (LinearLayout) findViewById(R.id.ll_lookPaiMing);
		ll_paiming = (LinearLayout) findViewById(R.id.ll_paiming);
		bottomRL = (LinearLayout) findViewById(R.id.bottomRL);
		
		getMbtnBack().setVisibility(View.GONE);
	}

	private void initData() {
		// Reset first because the loop below only ever clears the flag.
		all_false = true;

		for (int i = 0; i < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size(); i++) {
			LinearLayout ll = new LinearLayout(this);
			LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_params.setMargins(5, 0, 5, 0);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setLayoutParams(ll_params);

			ImageButton ib1 = new ImageButton(this);
			// Final copy of the loop index so the click listener opens the matching question.
			final int j = i;
			// Const.TIHAO is indexed by question position, so the question count must not exceed
			// its length.
			ib1.setBackgroundResource(Const.TIHAO[i]);
			/** 每个控件使用各自的布局参数对象 **/
			LinearLayout.LayoutParams ib_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ib_params.setMargins(15, 0, 0, 0);
			ib1.setLayoutParams(ib_params);
			ib1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i1 = new Intent(YanWuChangReportActivity.this, YanWuChangAnswerActivity.class);
					i1.putExtra("index", j);
					startActivity(i1);
				}
			});
			ll.addView(ib1);

			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv_params.setMargins(0, 0, 15, 0);
			iv.setLayoutParams(iv_params);
			if (Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i)
					.getResult().equals(Const.RESULT_RIGHT)) {
				ll.setBackgroundResource(R.drawable.tihao_green);
				iv.setBackgroundResource(R.drawable.dui);
				all_false = false;
			} else {
				ll.setBackgroundResource(R.drawable.tihao_red);
				List<EnglishAnswer> list = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getEnglishAnswerList();
				iv.setBackgroundResource(R.drawable.cuo);
				// A question that is wrong overall but has at least one right sub-answer gets the
				// half-right icon, and that also counts against all_false.
				if(null != list && list.size() > 0){
					for(EnglishAnswer answer : list ){
						if(Const.RESULT_RIGHT.equals(answer.getResult())){
							/** 有答对的小题 显示半对 **/
							iv.setBackgroundResource(R.drawable.bdui);
							all_false = false;
							break;
						}
					}
				}
			}
			ll.addView(iv);

			/** 如果小于5  加在第一个错题列表里 ** 否则加在第二个错题列表里  **/
			if (i < 5) {
				llCuoTi.addView(ll);
			} else {
				llCuoTi_second.addView(ll);
			}
		}

		if (Const.is_YanWuChangWaitActivity) {//准备页面进入
			/** 上一页面传值 比赛开始时间 结束时间 成绩 及答对题数 **/
			StartTime = getIntent().getLongExtra("start", 0);
			StopTime = getIntent().getLongExtra("end", 0);
			score = getIntent().getIntExtra("score", 0);
			right_count = getIntent().getIntExtra("right_count", 0);
			Log.i(TAG, " Repoet_ initData score = " + score +"; right_count= "+ right_count);
			/** 接口用的目录id **/
			if (Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)) {
				 cataid = Const.YANWUCHANG_SECTION_ID;
			} else {
				cataid = Const.YANWUCHANG_ROOM.getCataID();
			}
		} else {//列表页面进入
			ll_lookPaiMing.setVisibility(View.GONE);
			ll_paiming.setVisibility(View.VISIBLE);
			bottomRL.setVisibility(View.VISIBLE);
			/** 通过页面传值 获取名次  进行图标及文字显示 **/
			mingci = getIntent().getStringExtra("mingci");
			paiMing(mingci);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lookPaiMing:
			/** 查看排名  先判断是否可以查看排名 **/
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("userID", userID);
			map1.put("roomID",Const.YANWUCHANG_ROOM.getRoomid());
			// The answer comes back in refresh as type 304. Only "1" leads on to the ranking
			// request.
			getData(map1,304);
			break;
		case R.id.btnReturnYanWuChang:
			Intent quit = new Intent(this, YanWuChangActivity.class);
			quit.putExtra("fromReport", true);
			// CLEAR_TASK together with CLEAR_TOP empties the task, so the arena screen starts
			// fresh with the fromReport flag.
			quit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(quit);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		int datetype = (Integer)param[0];
		Object obj = param[1];
		switch (datetype) {
		case 304:
			PkJieSuan pkJieSuan = (PkJieSuan)obj;
			String data = pkJieSuan.getDataStr();
			Log.i("bug", "271 data:" + data);
			// Codes 999, 998, 2 and 0 show the "not finished" toast. Any value other than these
			// and "1" does nothing.
			if (data.equals("999") || data.equals("998") ||data.equals("2") ||data.equals("0")) {
				/** 比赛未结束时点击查看排名  程序提示 **/
				showToast("比赛尚未结束，请稍后查看！");

			} else if (data.equals("1")) {
				/** 可以查看时  显示出排名 **/
				ll_lookPaiMing.setVisibility(View.GONE);
				ll_paiming.setVisibility(View.VISIBLE);
				bottomRL.setVisibility(View.VISIBLE);
				
				// The rank panels are shown before the ranking reply arrives. paiMing fills them
				// once reply 137 comes in.
				pk_resultroompk();
			}
			break;
		case 137:
			
			@SuppressWarnings("unchecked")
			ArrayList<PK_Result> pk_resultArrayList = (ArrayList<PK_Result>) obj;
			if (pk_resultArrayList.size() > 0) {
				/** 获取排名 并显示 **/
				Const.YANWUCHANG_PK_COUNT = pk_resultArrayList.size();//记录参赛人数
				
				Log.i(TAG, "排名人数 listSize=" + pk_resultArrayList.size());
				boolean inRoom = false;
				for (int i = 0; i < pk_resultArrayList.size(); i++) {
					if (pk_resultArrayList.get(i).getStudent_id().equals(userID)) {
						Log.i(TAG, "当前玩家在数组中的位置 i = " + i);
						// i is zero-based, so i > 2 means fourth place or lower. For example, i =
						// 3 gives mingci "4" and result "2".
						if(i > 2){
							result = "2";
						}else{
							result = "1";
						}
						inRoom = true;
						mingci = (i + 1) + "";
						paiMing(mingci);
						break;
					}
				}
				// The result is submitted only when the player appears in the list. Otherwise the
				// QUIT dialog sends them back to the arena.
				if (inRoom) {
					Log.i(TAG, "372 inRoom = true");
					pk_endroompk();
				} else {
					Log.i(TAG, "376 inRoom = false");
					inidialog(QUIT);
				}
			} else {
				Log.i(TAG, "271 排名失败");
				/** 异常情况 **/
				inidialog(QUIT);
			}
			break;
		default:
			break;
		}
		// Runs after every reply type, so each request ends by closing the progress dialog.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 获取到用户名次后的 界面显示处理
	 **/
	public void paiMing(String str_MingCi) {
		// An empty rank string becomes 0.
		if (str_MingCi.equals("")) {
			mingci_int = 0;
		} else {
			mingci_int = Integer.parseInt(str_MingCi);
		}

		// When every answer is wrong the screen shows fail whatever the rank, and the fail event
		// is sent without the getIsUser check. mingci_int is set to 0, so the JSON sent then and
		// any later events carry 0.
		if (all_false) {// 全错
			mingci_int = 0;
			imgWinOrFail.setBackgroundResource(R.drawable.fail);
			tv_FenShuTishi.setText(getResources().getString(
					R.string.fail));
			SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "", getJSONObject());// 行为
		} else {
			// With fewer than three participants only win or fail is shown, with no rank icon or
			// rank text.
			if (Const.YANWUCHANG_PK_COUNT < 3) {
				if (mingci_int == 1) {
					imgWinOrFail.setBackgroundResource(R.drawable.win);
					tv_FenShuTishi.setText(getResources().getString(
							R.string.win));
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "", getJSONObject());//行为
					}
				} else {
					imgWinOrFail.setBackgroundResource(R.drawable.fail);
					tv_FenShuTishi.setText(getResources().getString(
							R.string.fail));
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "", getJSONObject());//行为
					}
				
				}

			} else {
				Log.i("9999999", "人数大于2以外的名次4 ：" + str_MingCi
						+ "; mingci_int= " + mingci_int);
				if (mingci_int == 1) {
					imgWinOrFail.setBackgroundResource(R.drawable.win);
					tv_FenShuTishi.setText(getResources().getString(R.string.win));
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "", getJSONObject());// 行为
					}
				} else {
					imgWinOrFail.setBackgroundResource(R.drawable.fail);
					tv_FenShuTishi.setText(getResources().getString(R.string.fail));
					if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
						SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "", getJSONObject());// 行为
					}
				}
				// Ranks 1–3 replace the icon with Const.MINGCI[rank - 1], so rank 2 uses
				// MINGCI[1]. From rank 4 on, the number is shown as text and the icon is hidden.
				if(mingci_int < 4){
					imgWinOrFail.setBackgroundResource(Const.MINGCI[mingci_int - 1]);
				}else{
					tv_MingCi.setText(str_MingCi);
					tv_MingCi.setVisibility(View.VISIBLE);
					imgWinOrFail.setVisibility(View.GONE);
				}
				
				// Overwrites the win/fail text set above with the rank text.
				tv_FenShuTishi.setText(getResources().getString(R.string.mingci)
						+ str_MingCi + "名");
			}
		}
	}

	/**
	 * 返回键 点击事件  仅当对手 getIsUser 为 "2" 时返回演武场
	 **/
	@Override
	public void onBackPressed() {
		// When the opponent's getIsUser is anything else, the back key does nothing and the screen
		// stays.
		if(Const.YANWUCHANG_DUISHOU.getIsUser().equals("2")){
			Intent quit = new Intent(this, YanWuChangActivity.class);
			quit.putExtra("fromReport", true);
			quit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(quit);
			this.finish();
		}
		
	}

	/** 获取房间排名 **/
	public void pk_resultroompk() {
		Log.i(TAG, "pk_resultRoom 可以出诊断报告");
		// Sets MainService.is_del before asking for the room ranking.
		MainService.is_del = true;// 可以出诊断报告
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		map1.put("cataID", cataid);// 接口用的目录id
		map1.put("userID", userID);
		map1.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
		getData(map1, 137);
	}

	/** 提交本次比赛结果 并发送胜负行为 **/
	public void pk_endroompk() {
		// Both times are formatted as yyyy-MM-dd HH:mm:ss. total_time is in whole seconds: a start
		// of 10000 ms and an end of 95500 ms give 85.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String st = formatter.format(new Date(StartTime));
		String et = formatter.format(new Date(StopTime));
		long total_time = (StopTime - StartTime) / 1000;
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		map1.put("total", score + "");
		map1.put("requestUsertype", "1");
		map1.put("mingci", mingci);
		map1.put("cataID", cataid);// 接口用的目录id
		map1.put("result", result);
		map1.put("total_right", right_count + "");// 当前同学答正确的题目数
		map1.put("userID", userID);
		map1.put("start_time", st);
		map1.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
		map1.put("end_time", et);
		map1.put("total_time", total_time + "");
		getData(map1, 138);
		Log.i(TAG, "pk_endroompk pk结束 名次=" + mingci);
		
		// 判断是否可用
		String useful = verificationUseful(6);
		if (useful.equals("1")) {
			if (mingci_int > 1) {
				SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL, "", getJSONObject());// 行为
			} else if (mingci_int == 1) {
				SendXingWei(Const.XINGWEI_YANWUCHANG_WIN, "", getJSONObject());// 行为
			}
		} else if (useful.equals("2")) {
			int laveCount = getUserLaveCount(6);// 剩余次数 使用后减一保存
			if (laveCount > 0) {
				if (mingci_int > 1) {
					SendXingWei(Const.XINGWEI_YANWUCHANG_FAIL,"", getJSONObject());// 行为
				} else if (mingci_int == 1) {
					SendXingWei(Const.XINGWEI_YANWUCHANG_WIN,"", getJSONObject());// 行为
				}
				laveCount = laveCount - 1;
				saveUserLaveCount(6,laveCount);
			}
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Only the QUIT level sets a message and a button. Any other level shows the dialog with only
	 * the text size and non-cancelable set.
	 */
	public void inidialog(int level) {
		MyDialog dialog = new MyDialog(this);
		switch (level) {
		case QUIT:
			dialog.setMessage(getResources().getString(R.string.sorry));
			dialog.setPositiveButton(getResources().getString(R.string.comfirm),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming returns to a freshly started arena screen and finishes
							// this report.
							dialog.dismiss();
							Intent quit = new Intent(
									YanWuChangReportActivity.this,
									YanWuChangActivity.class);
							quit.putExtra("fromReport", true);
							quit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(quit);
							YanWuChangReportActivity.this.finish();
						}
					});
			dialog.setNegativeButtonGone();
			break;
		default:
			break;
		}
		dialog.setMessageSize(18f);
		// Not cancelable, so confirm is the only way out of the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Builds the payload for SendXingWei. mingci_int is read at call time, so calls from paiMing's
	 * all-wrong branch report 0.
	 */
	private JSONObject getJSONObject() {
		Log.i("9999999", "排名时的人数：" + Const.YANWUCHANG_PK_COUNT);
		Log.i("9999999", "名次 = ：" + mingci_int);
		JSONObject map = new JSONObject();
		try {
			map.put("course", Const.YANWUCHANG_SUBJECT);
			/** 此处需要区分 三科还是语文 **/
			if ("1".equals(YanWuChangActivity.type_en) || "07".equals(Const.YANWUCHANG_SUBJECT)) {
				map.put("jieID", "");
				map.put("zhangID", Const.YANWUCHANG_SECTION_ID);
			} else {
				map.put("jieID", Const.YANWUCHANG_SECTION_ID);
				map.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
			}
			map.put("mulutype", YanWuChangActivity.type_en);

			/** 科目 01 和 07 传 newID */
			if ("01".equals(Const.YANWUCHANG_SUBJECT) || "07".equals(Const.YANWUCHANG_SUBJECT)) {
				map.put("newID", YanWuChangActivity.sectionTitle);// 目录ID
			}else{
				map.put("newID", "");
			}
			map.put("courseID", Const.YANWUCHANG_SUBJECT);
			map.put("bookID", Const.YANWUCHANG_BOOKID);

			map.put("mingci", mingci_int);//记录下获赛况
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
