/*
 * Scores the sub-questions in Const.tempEngSubList and sends the result along one of three paths.
 * The path depends on Const.YUWEN_WHERE_FROM and YuWenStartExamActivity.activityIsTisheng. onClick
 * runs scoreAll, which writes score2 into the shared list, then sends task 315 or 318, or opens
 * the score page at once. refresh handles both server replies and re-enables submitting when one
 * fails.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.PingFenAdapter;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ScrollInScrollview;
import com.my.student_for_androidhd.content.util.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语文大题的自我评分：每道小题一行(PingFenAdapter)，选择题直接显示对错，主观题(类型 4)
 * 对照标准答案给自己打 0 到满分。提交后每道小题的得分记在 score2，满分算对。
 * 练功房(LGF)进来的直接去成绩页；汇学馆提升(HYG)进来的先把结果送给服务器(任务 318)改提升状态；
 * 汇学馆诊断进来的把各题和各小题的答案送去取报告(任务 315)，然后看报告。
 */
public class YuWenPingFenActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_pingfen;
	private Button btn_pingfen_submit;
	private PingFenAdapter adapter;
	/**
	 * The same list object as Const.tempEngSubList; onClick finds its owner in Const.knowledgeDtos
	 * by object identity.
	 */
	private List<EnglishSub> subList;
	/**
	 * Blocks repeat submits while a request is pending; a failed reply in refresh sets it back to
	 * false.
	 */
	private boolean submitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_yuwen_pingfen);
		if ("LGF".equals(Const.YUWEN_WHERE_FROM)) {
			setMimgTitle(R.drawable.title_liangongfang);
		} else {
			setMimgTitle(R.drawable.title_tifenmiji);
		}
		lv_pingfen = (ListView) findViewById(R.id.lv_pingfen);
		btn_pingfen_submit = (Button) findViewById(R.id.btn_pingfen_submit);
		btn_pingfen_submit.setOnClickListener(this);
		subList = Const.tempEngSubList;
		adapter = new PingFenAdapter(this, subList);
		lv_pingfen.setAdapter(adapter);
		// 列表在滚动视图里：高度撑开到所有行，每一行(和它的评分按钮)都留在列表里
		ScrollInScrollview.setListViewHeightBasedOnChildren(lv_pingfen);
	}

	@Override
	public void onClick(View v) {
		// Taps made after submitting are ignored.
		if (v.getId() == R.id.btn_pingfen_submit && !submitted) {
			if (!scoreAll()) {
				alertDialog("请给每道小题打分");
				return;
			}
			submitted = true;
			if ("HYG".equals(Const.YUWEN_WHERE_FROM) && !YuWenStartExamActivity.activityIsTisheng) {
				// 诊断：这道大题之前各题的答案(Const.knowledgeDtos 里)和它各小题的答案
				JSONArray results = new JSONArray();
				// Example: knowledgeDtos is [A, B, C] and C owns subList. A and B are sent with
				// their own answers, then each sub-question of C, and the loop stops. If no item
				// owns subList, every item is sent and none of the sub-questions.
				for (KnowledgeDto k : Const.knowledgeDtos) {
					if (k.getEnglishSubList() == subList) {
						for (EnglishSub sub : subList) {
							results.put(result(sub.getId(), sub.getUser_answer(), sub.getScore2()));
						}
						break;
					}
					results.put(result(k.getExerciseId(), k.getAnswer(), k.getScore2()));
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userID", userID);
				map.put("mulu2", Const.HUIYIGUAN_SECTION_ID);
				map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
				map.put("results", results);
				getData_new(map, 315);
				// For a count-based trial of function 3, one use is taken off when the diagnosis
				// is sent, and only while the count is above 0.
				if ("2".equals(verificationUseful(3)) && getUserLaveCount(3) > 0) {
					saveUserLaveCount(3, getUserLaveCount(3) - 1);
				}
			} else if ("HYG".equals(Const.YUWEN_WHERE_FROM)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("qid", Const.HUIYIGUAN_QID);
				map.put("did", Const.HUIYIGUAN_DID);
				// The answer counts as right only if every sub-question's result is RESULT_RIGHT.
				map.put("tf", allRight() ? Const.LASTTYPE_RIGHT : Const.LASTTYPE_WRONG);
				getData(map, 318);
			} else {
				// Any source other than "HYG" skips the server and opens the score page.
				showScore(false);
			}
		}
	}

	/**
	 * 把评分写进每道小题：类型 4 取所选按钮的分数(按钮的 tag)，其他小题答对得满分、否则 0 分。
	 * 有主观题没打分时返回 false。
	 */
	private boolean scoreAll() {
		for (int i = 0; i < subList.size(); i++) {
			EnglishSub sub = subList.get(i);
			// An unparsable or null full score counts as 0 (see toInt).
			int full = toInt(sub.getScore());
			if ("4".equals(sub.getQuestion_type())) {
				int got = checkedScore(i);
				// Sub-questions before the unscored one keep the score2 already written; the next
				// submit writes them again.
				if (got < 0) {
					return false;
				}
				sub.setScore2(String.valueOf(got));
				// Example: with a full score of "5", a pick of 5 is right and a pick of 3 is
				// wrong. With a full score of 0, any pick counts as right.
				sub.setResult(got >= full ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
			} else {
				boolean right = Const.RESULT_RIGHT.equals(sub.getResult());
				// A non-subjective sub-question keeps the result it already has and gets either
				// the full score or "0".
				sub.setScore2(right ? String.valueOf(full) : "0");
			}
		}
		return true;
	}

	/** 第 position 行选中的分数，没选为 -1 */
	private int checkedScore(int position) {
		// The list position is turned into a child index by subtracting the first visible
		// position; a row that is not found counts as unscored.
		View row = lv_pingfen.getChildAt(position - lv_pingfen.getFirstVisiblePosition());
		if (row == null) {
			return -1;
		}
		RadioGroup group = (RadioGroup) row.findViewById(R.id.radioGroup);
		if (group == null) {
			return -1;
		}
		for (int k = 0; k < group.getChildCount(); k++) {
			View child = group.getChildAt(k);
			if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
				// The button's tag is cast to Integer and used as the score.
				return (Integer) child.getTag();
			}
		}
		return -1;
	}

	private static JSONObject result(String exerciseId, String answer, String score2) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("exerciseId", exerciseId);
		map.put("answer", answer);
		map.put("score2", score2);
		return new JSONObject(map);
	}

	private boolean allRight() {
		for (EnglishSub sub : subList) {
			if (!Const.RESULT_RIGHT.equals(sub.getResult())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: " 6 " gives 6. A null or non-numeric string throws inside the try and gives 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 成绩页：提升进来的只回看(yuwenIsTisheng)，练功房进来的计分 */
	private void showScore(boolean yuwenIsTisheng) {
		Intent intent = new Intent(this, ChineseUpScoreActivity.class);
		intent.putExtra("yuwenIsTisheng", yuwenIsTisheng);
		intent.putExtra("activityName", "YuWenPingFenActivity");
		startActivity(intent);
		// Finishing keeps back navigation from returning to a form that has already been
		// submitted.
		finish();
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		// The progress dialog is closed for every reply, whatever the task.
		cancleDialog();
		if (type == 318 || type == 315) {
			ReportDto rdto = (ReportDto) obj;
			// Task 315 success is read from getState(), while task 318 success below is read from
			// the success field.
			if (rdto != null && type == 315 && "1".equals(rdto.getState())) {
				// 诊断报告：同 YuWenStartExamActivity 收到任务 313 的报告
				Const.HUIYIGUAN_DID = rdto.getDid();
				SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHENDUAN, "", Utils.getYuwenXingweiJO(rdto.getDid()));
				Intent intent = new Intent(this, ZhenduanReportShareActivity.class);
				intent.putExtra("html", rdto.getHtmlurl());
				intent.putExtra("did", rdto.getDid());
				intent.putExtra("fromTo", "2");
				intent.putExtra("level", rdto.getLevel());
				startActivity(intent);
				finish();
			} else if (rdto != null && type == 318 && "1".equals(rdto.success)) {
				showScore(true);
			} else {
				// On failure, submitting is allowed again. The toast shows the reply message, or
				// the no-internet text when there is no reply or no message.
				submitted = false;
				showToast(rdto == null || rdto.message == null
						? getResources().getString(R.string.NoInternet) : rdto.message);
			}
		}
	}
}
