/*
 * Shows the results of a practice round: it reads graded answers from the launching Intent, turns
 * them into a score out of 100 with a star rating and message, and lays out one tappable tile per
 * question. onCreate runs initView, which calls initButton to load en_intent and scoreResultAL,
 * and only then runs initData, which needs both to score. Scoring reports a finish behavior (all
 * right or not) through SendXingWei. Tapping a tile reports a view behavior and opens the
 * answer-detail screen. The difficulty buttons rewrite the shared Const.LIANGONGFANG_DF to a
 * neighbour in LianGongFangActivity.xiaojie_DFList, start a challenge screen and finish this one.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.En_Intent;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LianGongFangReportActivity extends BaseActivity{

	private TextView textChaKan;
	/**
	 * Index of the current Const.LIANGONGFANG_DF within LianGongFangActivity.xiaojie_DFList; it
	 * stays 0 when the list is empty or no entry matches.
	 */
	private int which;
	private RatingBar ratingbar = null;
	private TextView tv_score;
	/**
	 * Running total built in initData; it is forced to 100 when every item counts as right, so
	 * integer-division loss never keeps a perfect round below 100.
	 */
	private int score = 0;
	private LinearLayout llCuoTi, llCuoTi_second;
	/**
	 * One inner list of result codes per question group; both scoring and tile colours treat "1"
	 * as right and "2" as wrong.
	 */
	private ArrayList<ArrayList<String>> scoreResultAL;
	private ImageButton btnLowerDF, btnAddDF;
	private TextView tv_FenShuTishi;
	/**
	 * Points per item from integer division of 100, so three items give 33 each.
	 */
	private int everyScore;
	private En_Intent en_intent;
	private int selectedIndex;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_liangongfang_report);
		initView();
		initData();
	}
	
	private void initView() {
		setMimgTitle(R.drawable.title_liangongfang);
		tv_score = (TextView)findViewById(R.id.score);
		tv_FenShuTishi = (TextView) findViewById(R.id.tv_FenShuTishi);
		textChaKan = (TextView) findViewById(R.id.textChaKan);
		ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		ratingbar.setStepSize(1);
		btnLowerDF = (ImageButton) findViewById(R.id.btnLowerDF);
		btnAddDF = (ImageButton) findViewById(R.id.btnAddDF);
		// Subject "07" hides both difficulty buttons, matching sendTiZhanXingWei, which leaves
		// difficulty out for that subject.
		if(Const.subjectID.equals("07")){
			btnLowerDF.setVisibility(View.GONE);
			btnAddDF.setVisibility(View.GONE);
		}
		// Must run before initData, because it loads en_intent and scoreResultAL, which scoring
		// reads.
		initButton();
	}
	
	private void initData(){
		textChaKan.setVisibility(View.VISIBLE);
		//核查用户可用信息
		checkUserful();
		try {
			//设置第几个难度 
			if (LianGongFangActivity.xiaojie_DFList.size() != 0) {
				for (int f = 0; f < LianGongFangActivity.xiaojie_DFList.size(); f++) {
					if (Const.LIANGONGFANG_DF
							.equals(LianGongFangActivity.xiaojie_DFList.get(f))) {
						which = f;
						break;
					}
				}
			} else
				which = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			double everyScore33;
			int rightNum = 0;
			int allNum = 0;
			for (int f = 0; f < scoreResultAL.size(); f++) {
				for (int i = 0; i < scoreResultAL.get(f).size(); i++) {
					allNum++;
				}
			}
			// Example: groups of sizes 2, 2 and 1 give allNum 5 and everyScore 20; an empty result
			// falls back to 20.
			if(allNum !=0)
				everyScore = 100 / allNum;
			else
				everyScore = 20;
			Log.i("bug", "Const.LIANGONGFANG_EN_TIMU_YUEDU:" + Const.LIANGONGFANG_EN_TIMU_YUEDU);
			// For these four type codes, each "1" adds everyScore, and a group counts right only
			// when every entry is "1". Groups past the size of the question-analysis list are
			// skipped but still count in the size compared below.
			if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14") 
					|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13")
					|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21")
					|| Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")) {
				for (int f = 0; f < scoreResultAL.size(); f++) {
					int mscore = 0;
					if(f < en_intent.getQuestion_analysis_ResultAL().size()){
						ArrayList<String> every_ql_score = scoreResultAL.get(f);
						for (int i = 0; i < every_ql_score.size() ;i++) {
							if(every_ql_score.get(i).equals("1")){
								mscore = mscore + everyScore;
							}
						}
						if(mscore == everyScore*scoreResultAL.get(f).size())
							rightNum ++;
						score = score + mscore;
					}
				}
				// Example: three single-entry groups, all right, sum to 33+33+33 = 99, which this
				// raises to 100.
				if (rightNum == scoreResultAL.size()) {
					score = 100;
					sendTiZhanXingWei(true);
				}else
					sendTiZhanXingWei(false);
			} else {
				if (Const.subjectID.equals("07")) {
					// Only the first list is scored, and everyScore is recomputed from its size. A
					// "1" earns full points, and any code other than "2" is parsed as points
					// earned, counting right only when it equals everyScore. A non-numeric code
					// throws into the catch and leaves the score partly summed.
					everyScore = 100 / scoreResultAL.get(0).size();
					for(int i =0;i < scoreResultAL.get(0).size();i ++){
						if(scoreResultAL.get(0).get(i).equals("1")){
							score = score + everyScore;
							rightNum ++;
						}else if(!scoreResultAL.get(0).get(i).equals("2")){
							score = score + Integer.parseInt(scoreResultAL.get(0).get(i));
							if(Integer.parseInt(scoreResultAL.get(0).get(i)) == everyScore)
								rightNum ++;
						}
					}
					if(rightNum == scoreResultAL.get(0).size()){
						score = 100;
						sendTiZhanXingWei(true);
					}else
						sendTiZhanXingWei(false);
					tv_FenShuTishi.setVisibility(View.VISIBLE);
				} else {
					// A partial code v earns everyScore/10 × (v − 3), and the running total is
					// truncated to int at each step. For example, with four items everyScore is
					// 25, so v = 8 adds 12.5 and a total of 0 becomes 12. A code of 13 counts as
					// right.
					everyScore = 100 / scoreResultAL.get(0).size();
					everyScore33 = everyScore;
					for(int i =0;i < scoreResultAL.get(0).size();i ++){
						if(scoreResultAL.get(0).get(i).equals("1")){
							score = score + everyScore;
							rightNum ++;
						}else if(!scoreResultAL.get(0).get(i).equals("2")){
							score = (int) (score + (everyScore33/10.0)*(Integer.parseInt(scoreResultAL.get(0).get(i))-3));
							if(Integer.parseInt(scoreResultAL.get(0).get(i))-3 == 10)
								rightNum ++;
						}
					}
					if(rightNum == scoreResultAL.get(0).size()){
						score = 100;
						sendTiZhanXingWei(true);
					}else
						sendTiZhanXingWei(false);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		tv_score.setText(score + "分");
		// Integer division: scores 0–19 give 0 stars, 80–99 give 4, and only 100 gives 5.
		ratingbar.setRating(score / 20);
		int xngjiClass = score / 20; 
		// Uses the same band as the stars; a value outside 0 to 5, such as one from a negative
		// score, hits default and leaves the message unset.
		switch (xngjiClass) {
		case 5:
			tv_FenShuTishi.setText("WOW,学霸君，你的高度足以让很多人仰视了！");
			break;
		case 4:
			tv_FenShuTishi.setText("还不错的成绩，再来一轮？");
			break;
		case 3:
			tv_FenShuTishi.setText("还不错的成绩，建议挑战更高难度！");
			break;
		case 1:
		case 2:
			tv_FenShuTishi.setText("及格线近在咫尺，奔跑吧，兄弟！");
			break;
		case 0:
			if (score == 0) {
				tv_FenShuTishi.setText("报告首长，发现鸭蛋一枚！");
			}else{
				tv_FenShuTishi.setText("能考出这种分数，你也算出类拔萃了吧！");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the payload from the shared Const chapter, book and section IDs, and adds difficulty
	 * and knowledge point for every subject except "07". It then sends the all-right or
	 * not-all-right behavior by bool; a JSONException skips sending.
	 */
	private void sendTiZhanXingWei(boolean bool){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
			jsonObject.put("bookID", Const.LIANGONGFANG_BOOKID);
			jsonObject.put("jieID", Const.LIANGONGFANG_SECTION_ID);
			
			if (!Const.subjectID.equals("07")) {
				jsonObject.put("diffID", Const.LIANGONGFANG_DF);
				jsonObject.put("kID", Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN);
			}
			Log.i("=======", "知识点：" + Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN);
			if(bool){
				Log.i("=======", "做题全对发送行为！！");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG, "", jsonObject);
			}else{
				Log.i("=======", "做题不对发送行为。。。。");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG_WRONY, "", jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onChallengeClick(View v) {
		// When verificationUseful(4) returns "2", a remaining count from getUserLaveCount(4) of
		// zero or less shows a dialog and returns before any difficulty change.
		if (verificationUseful(4).equals("2")) {
			int mCount = getUserLaveCount(4);
			if (mCount <= 0) {
				// 如果体验次数已经用完 提示购买正式版本
				String text = "体验次数已用光，请及时购买正式版本";
				alertDialog(text);
				return;
			}
		}
		// Only the two difficulty buttons change Const.LIANGONGFANG_DF; any other view id restarts
		// at the same difficulty.
		switch (v.getId()) {
		case R.id.btnLowerDF:
			if(which == 0){
				ToastUtil.showMessage(this, "童鞋！已经是最低难度了！！");
				return;
			}else{
				Const.LIANGONGFANG_DF = LianGongFangActivity.xiaojie_DFList.get(which - 1);
			}
			break;
		case R.id.btnAddDF:
			if(which >= LianGongFangActivity.xiaojie_DFList.size()-1){
				ToastUtil.showMessage(this, "童鞋！已经是最高难度了");
				return;
			}else{
				Const.LIANGONGFANG_DF = LianGongFangActivity.xiaojie_DFList.get(which + 1);
			}
			break;
		default:
			break;
		}
		// The shared difficulty is set before the challenge screen starts; finish() then removes
		// this report from the back stack.
		if(Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH)
			intent = new Intent(this, ChallengeENActivity.class);
		else
			intent = new Intent(this, ChallengeLKActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void refresh(Object... param) {
		// Dismisses the progress dialog only while it is showing, and prints and ignores any
		// exception from doing so.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one row per entry in the question-analysis list, each with a numbered button from
	 * Const.TIHAO and a status image beside it.
	 */
	private void initButton() {
		llCuoTi = (LinearLayout) findViewById(R.id.llCuoTi);
		llCuoTi_second = (LinearLayout) findViewById(R.id.llCuoTi_second);
		en_intent = (En_Intent)getIntent().getSerializableExtra("en_result_intent_key");
		scoreResultAL = en_intent.getScoreResultAL();
		int allqSize = en_intent.getQuestion_analysis_ResultAL().size();
		int scoresize = scoreResultAL.size();
		// 问题按钮
		for (int i = 0; i < allqSize; i++) {
			// The anonymous listener can capture only an effectively final local, so the loop
			// index is copied on each pass.
			int j = i;
			LinearLayout linearLayout = new LinearLayout(this);
			LayoutParams parentPm = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			parentPm.setMargins(5, 0, 5, 0);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			linearLayout.setLayoutParams(parentPm);

			ImageButton button = new ImageButton(this);
			button.setBackgroundResource(Const.TIHAO[j]);
			// The row, button and image each get their own params, so each keeps its own margins.
			LayoutParams buttonPm = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			buttonPm.setMargins(15, 0, 0, 0);
			button.setLayoutParams(buttonPm);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startDaYi(j);
				}
			});
			linearLayout.addView(button);

			// 对错状态按钮
			ImageView imageView = new ImageView(this);
			LayoutParams imagePm = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			imagePm.setMargins(0, 0, 15, 0);
			imageView.setLayoutParams(imagePm);
			linearLayout.addView(imageView);

			// 背景对错显示
			if (allqSize == scoresize) {
				int allrightnum = 0;
				int allwrongnum = 0;
				for (int k = 0; k < scoreResultAL.get(i).size(); k++) {
					if (scoreResultAL.get(i).get(k).equals("1")) {
						allrightnum++;
					}
					if (scoreResultAL.get(i).get(k).equals("2")) {
						allwrongnum++;
					}
				}
				if (allrightnum == scoreResultAL.get(i).size()) {
					linearLayout.setBackgroundResource(R.drawable.tihao_green);
					imageView.setBackgroundResource(R.drawable.dui);
				} else if (allwrongnum == scoreResultAL.get(i).size()) {
					linearLayout.setBackgroundResource(R.drawable.tihao_red);
					imageView.setBackgroundResource(R.drawable.cuo);
				} else {
					linearLayout.setBackgroundResource(R.drawable.tihao_red);
					imageView.setBackgroundResource(R.drawable.bdui);
				}
			} else {
				// Otherwise results come from the first list by position: "1" gives green, "2"
				// gives red, and any other code gives blue with no status image.
				if (scoreResultAL.get(0).get(i).equals("1")) {
					linearLayout.setBackgroundResource(R.drawable.tihao_green);
					imageView.setBackgroundResource(R.drawable.dui);
				} else if (scoreResultAL.get(0).get(i).equals("2")) {
					linearLayout.setBackgroundResource(R.drawable.tihao_red);
					imageView.setBackgroundResource(R.drawable.cuo);
				} else {
					linearLayout.setBackgroundResource(R.drawable.tihao_blue);
				}
			}
			// The first five rows go in the first strip and the rest in the second.
			if (i < 5)
				llCuoTi.addView(linearLayout);
			else
				llCuoTi_second.addView(linearLayout);
		}
	}
	
	/**
	 * Records the tapped index and sends the see-question behavior with the ID at that index in
	 * Const.cuoti_id. It then opens the answer-detail screen with the same En_Intent and the index
	 * under "Tag". If adding the ID throws, the behavior is still sent with an empty payload.
	 */
	private void startDaYi(final int j){
		selectedIndex = j;
		String id;
		JSONObject jsonObject = new JSONObject();
		try {
			id = Const.cuoti_id.get(j);
			jsonObject.put("qid", id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		SendXingWei(Const.XINGWEI_SEE_TIMU, "", jsonObject);
		// 答案详情界面
		intent = new Intent(this, LianGongFangDaYiActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("en_result_intent_key", en_intent);
		bd.putInt("Tag", selectedIndex);
		intent.putExtras(bd);
		startActivity(intent);
	}

}
