/*
 * Grades one reading passage's sub-questions row by row. Each row loads the question page into a
 * WebView and writes an answer line. For question type "4" it also shows the reference-answer
 * WebView, and for other types it hides it. The score line is green when the result equals
 * Const.RESULT_RIGHT and red otherwise.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.util.Const;

import java.util.List;

/**
 * 语文大题成绩页的小题列表：题目、我的答案、标准答案(主观题)和得分(score2/满分 score)。
 */
public class UpScoreAdapter extends BaseAdapter {
	private Context mContext;
	private List<EnglishSub> subList;
	private LayoutInflater mInflater;

	public UpScoreAdapter(Context context, List<EnglishSub> subList) {
		mContext = context;
		this.subList = subList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return subList == null ? 0 : subList.size();
	}

	@Override
	public Object getItem(int position) {
		return subList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_upscore, parent, false);
			holder = new ViewHolder();
			holder.wb_upscore_topic = (WebView) convertView.findViewById(R.id.wb_upscore_topic);
			holder.tv_upscore_myanswer = (TextView) convertView.findViewById(R.id.tv_upscore_myanswer);
			holder.wb_upscore_biaozhun = (WebView) convertView.findViewById(R.id.wb_upscore_biaozhun);
			holder.tv_upscore_score = (TextView) convertView.findViewById(R.id.tv_upscore_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EnglishSub sub = subList.get(position);
		// html is passed to loadUrl, so it must be an address. Each row reloads its WebView on
		// every bind, including recycled rows.
		holder.wb_upscore_topic.loadUrl(sub.getHtml());
		String userAnswer = sub.getUser_answer();
		// Only null or "" count as unanswered; any other text is printed as the answer.
		boolean noAnswer = userAnswer == null || "".equals(userAnswer);
		// Both branches set the reference WebView's visibility because a recycled row may come
		// from the other kind of question.
		if ("4".equals(sub.getQuestion_type())) {
			// 主观题：我的答案 + 标准答案
			holder.tv_upscore_myanswer.setText(noAnswer ? "我的答案：(没有作答)" : "我的答案：" + userAnswer);
			holder.wb_upscore_biaozhun.setVisibility(View.VISIBLE);
			holder.wb_upscore_biaozhun.loadUrl(sub.getAnswer_biaozhun_html());
		} else {
			holder.wb_upscore_biaozhun.setVisibility(View.GONE);
			holder.tv_upscore_myanswer.setText("正确答案：" + sub.getAnswer() + "，我的答案："
					+ (noAnswer ? "(没有选择)" : userAnswer));
		}
		// A null score2 shows as 0. For example, score2 "3" and score "5" give "得分：3 / 5"; a null
		// score prints "null".
		String score2 = sub.getScore2() == null ? "0" : sub.getScore2();
		holder.tv_upscore_score.setText("得分：" + score2 + " / " + sub.getScore());
		// Any result other than RESULT_RIGHT, including a partly scored one, is coloured red.
		holder.tv_upscore_score.setTextColor(mContext.getResources().getColor(
				Const.RESULT_RIGHT.equals(sub.getResult()) ? R.color.green : R.color.red));
		return convertView;
	}

	static class ViewHolder {
		WebView wb_upscore_topic, wb_upscore_biaozhun;
		TextView tv_upscore_myanswer, tv_upscore_score;
	}
}
