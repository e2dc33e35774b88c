/*
 * Shows the results for the first KnowledgeDto in Const.knowledgeDtos: its knowledge name, plus
 * its sub list in a ListView through UpScoreAdapter. When the "yuwenIsTisheng" extra is true, the
 * screen shows only a back button and hides the score. Otherwise it checks usage with
 * verificationUseful(4) and uses up one trial count when the result is "2". It then computes a
 * percentage, a star rating and a message, and reports a practice behaviour. The challenge button
 * repeats the same check before opening ChallengeLKActivity.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.LianGongFang.ChallengeLKActivity;
import com.my.student_for_androidhd.content.adapter.UpScoreAdapter;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChineseUpScoreActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv;
	private TextView tv_article_type;
	private TextView tv_FenShuTishi;
	private Button btnGOTiaZhan, btnBackGradeTotal;
	private List<EnglishSub> yuwenSubList;

	private List<KnowledgeDto> knowledgeDtoList = new ArrayList<KnowledgeDto>();
	private int which;
	private LinearLayout llScore;
	private TextView tv_score;
	private String activityName;
	private boolean yuwenIsTisheng = false;

	private RatingBar ratingbar = null;
	private int everyScore;
	/**
	 * tempScoreUser collects the earned points of all subs. It starts at 0 and is summed only in
	 * setScoreText.
	 */
	private int tempScoreUser = 0,tempScore2 = 0;
	/**
	 * score is the full score of the first dto and is used as the denominator of the percentage.
	 */
	private int score = 0;
	private int totalScore = 0;
	private int int_fullMark = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.list_read_reports);
		initView();
		initData();
	}

	private void initView() {
		// Const.knowledgeDtos must already hold at least one entry, because index 0 is read
		// directly.
		knowledgeDtoList = Const.knowledgeDtos;

		yuwenSubList = knowledgeDtoList.get(0).getEnglishSubList();
		Log.i("yuwen", "upScore yuwenSubList = " + yuwenSubList.size());
		score = Integer.parseInt(knowledgeDtoList.get(0).getScore());

		yuwenIsTisheng = getIntent().getBooleanExtra("yuwenIsTisheng", false);
		activityName = getIntent().getStringExtra("activityName");
		lv = (ListView) findViewById(R.id.lv_read_report);
		tv_article_type = (TextView) findViewById(R.id.tv_article_type);

		btnGOTiaZhan = (Button) findViewById(R.id.btnGOTiaZhan);
		btnBackGradeTotal = (Button) findViewById(R.id.btnBackGradeTotal);
		llScore = (LinearLayout) findViewById(R.id.llScore);
		tv_score = (TextView) findViewById(R.id.score);
		tv_FenShuTishi = (TextView) findViewById(R.id.tv_FenShuTishi);
		ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		ratingbar.setStepSize(1.0f);
		if (yuwenIsTisheng) {
			setMimgTitle(R.drawable.title_tifenmiji);
			btnBackGradeTotal.setVisibility(View.VISIBLE);
			btnGOTiaZhan.setVisibility(View.GONE);
			llScore.setVisibility(View.GONE);
		} else {
			
			
			// Result "1" changes nothing here. Result "2" lowers the stored trial count by one
			// each time this screen opens outside review mode, for example from 3 to 2. When the
			// count is 0, only an alert is shown, and the title and score below are still set.
			String useful = verificationUseful(4);
			
			if (useful.equals("1")) {
				//正式
				
			}else if(useful.equals("2")){
				
				//试用 
				int laveCount = getUserLaveCount(4);
				Log.d("===次数===", "laveCount6 : " + laveCount); 
				if (laveCount>0) {
					
					int remaining = laveCount-1;
					saveUserLaveCount(4, remaining);
					
				}else{
					
					String message = "体验次数已用光，请及时购买正式版本";
					
					alertDialog(message);
					
				}
			}
			
			
			setMimgTitle(R.drawable.title_liangongfang);

			setScoreText();
		}
	}

	private void initData() {
		tv_article_type.setText(knowledgeDtoList.get(0).getKnowledge_name());
		UpScoreAdapter adapter = new UpScoreAdapter(this, yuwenSubList);
		lv.setAdapter(adapter);
	}

	private void setScoreText() {
		
		// Each sub's getScore2 value is parsed as an int and added to the earned total.
		for (int i = 0; i < yuwenSubList.size(); i++) {
			tempScore2 = Integer.parseInt(yuwenSubList.get(i).getScore2());
			tempScoreUser = tempScoreUser + tempScore2;

		}
		// This is an integer percentage. For example, 7 points earned out of a full score of 10
		// gives 70. score must be non-zero, because integer division by zero throws
		// ArithmeticException.
		totalScore = (tempScoreUser * 100) / score;

		tv_score.setText(totalScore + "分");
		Log.i("yuwen", "upScore totalScore = " + totalScore + "；tempScoreUser = "
				+ tempScoreUser + "; score = " + score);
		// Integer division by 20 gives both the star count and the message bucket. For example, 70
		// gives 3 and 100 gives 5. Buckets 1 and 2 share a message, covering 20 to 59, and a
		// bucket above 5 sets no message.
		ratingbar.setRating(totalScore / 20);
		switch (totalScore / 20) {
		case 0:
			if (totalScore == 0) {
				tv_FenShuTishi.setText("报告首长，发现鸭蛋一枚！");
			} else {

				tv_FenShuTishi.setText("能考出这种分数，你也算出类拔萃了吧！");
			}
			break;
		case 1:
		case 2:
			tv_FenShuTishi.setText("及格线近在咫尺，奔跑吧，兄弟！");
			break;
		case 3:
			tv_FenShuTishi.setText("还不错的成绩，建议挑战更高难度！");
			break;
		case 4:
			tv_FenShuTishi.setText("还不错的成绩，再来一轮？");
			break;
		case 5:
			tv_FenShuTishi.setText("WOW,学霸君，你的高度足以让很多人仰视了！");

			break;
		default:
			break;
		}
		// 发送挑战行为
		if (totalScore == 100) {
			sendTiZhanXingWei(true);
		} else {
			sendTiZhanXingWei(false);
		}
	}

	/*
	 * 发送挑战行为
	 */
	private void sendTiZhanXingWei(boolean allright) {
		// The section, book and chapter ids come from Const at the time of the call. A
		// JSONException is printed and no behaviour is sent.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("jieID", Const.LIANGONGFANG_SECTION_ID);
			jsonObject.put("bookID", Const.LIANGONGFANG_BOOKID);
			jsonObject.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);
			Log.i("yuwen", "知识点：jieID = " + Const.LIANGONGFANG_SECTION_ID);
			Log.i("yuwen", "知识点：bookID = " + Const.LIANGONGFANG_BOOKID);
			Log.i("yuwen", "知识点：zhangID = " + Const.LIANGONGFANG_CHARPTER_ID);
			if (allright) {
				Log.i("yuwen", "做题全对发送行为！！");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG, "", jsonObject);

			} else {
				Log.i("yuwen", "做题不对发送行为。。。。");
				SendXingWei(Const.XINGWEI_FINISH_LIANGONGFANG_WRONY, "", jsonObject);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnGOTiaZhan:
			String useful = verificationUseful(4);
			
			// This check does not lower the trial count, because initView already did that when
			// the screen opened. A result other than "1" or "2" does nothing.
			if (useful.equals("1")) {
				//正式
				Intent intent = new Intent(this, ChallengeLKActivity.class);
				startActivity(intent);
				finish();
			}else if(useful.equals("2")){
				
				//试用 
				int laveCount = getUserLaveCount(4);
				Log.d("===次数===", "laveCount4 : " + laveCount); 
				if (laveCount>0) {
					
					Intent intent = new Intent(this, ChallengeLKActivity.class);
					startActivity(intent);
					finish();
					
				}else{
					
					String message = "体验次数已用光，请及时购买正式版本";
					
					alertDialog(message);
					
				}
			}
			
			
			
			break;

		default:
			break;
		}
	}

}
