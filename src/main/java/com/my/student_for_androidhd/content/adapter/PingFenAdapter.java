/*
 * Renders graded English sub-questions, with the layout chosen by question type. Types "1" and "2"
 * get a red or green verdict line built from the correct answer, the user's answer and the stored
 * result. Type "4" shows the standard-answer page, the user's text and a row of self-score radio
 * buttons from 0 to the item's score. Each type-4 bind appends its RadioGroup to the public rgList
 * and increments the public btnTag. The divider image is hidden only on the last row.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.List;

public class PingFenAdapter extends BaseAdapter {
	private List<EnglishSub> englishSubList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Scratch state overwritten on every getView. englishSub and str_answer describe only the row
	 * currently being bound.
	 */
	private EnglishSub englishSub;
	public int btnTag = 0;
	/**
	 * Holds the parsed score of the most recently bound type-4 row.
	 */
	int score = 0;
	private String lastType;
	private String topic_html;
	private String answer_html;
	private String str_answer;
	private RadioGroup radioGroup;
	/**
	 * One RadioGroup is added per type-4 bind. Binding the same recycled view again adds it again,
	 * so entries can repeat.
	 */
	public List<RadioGroup> rgList;

	public PingFenAdapter(Context context, List<EnglishSub> englishSub) {
		mContext = context;
		englishSubList = englishSub;
		mInflater = LayoutInflater.from(mContext);
		rgList = new ArrayList<RadioGroup>();
	}

	@Override
	public int getCount() {
		return englishSubList.size();
	}

	@Override
	public Object getItem(int position) {
		return englishSubList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int count = englishSubList.size();

		final ViewHolder holder;
		if (convertView == null) {
			// It is inflated with a null parent, so the row's root layout params do not come from
			// the list.
			convertView = mInflater.inflate(R.layout.item_pingfen, null);
			holder = new ViewHolder();
			holder.mWbTopic = (WebView) convertView.findViewById(R.id.wbTopic);
			holder.myAnswer = (TextView) convertView
					.findViewById(R.id.tv_myAnswer);
			holder.mWbAnswer = (WebView) convertView
					.findViewById(R.id.wbAnswer);

			holder.img_biaozhunAnser = (ImageView) convertView
					.findViewById(R.id.img_biaozhunAnser);
			holder.img_myAnswer = (ImageView) convertView
					.findViewById(R.id.img_myAnswer);
			holder.btnPingfenLL = (LinearLayout) convertView
					.findViewById(R.id.btnPingfenLL);
			holder.radioGroup = (RadioGroup) convertView
					.findViewById(R.id.radioGroup);
			holder.img_huabian = (ImageView) convertView
					.findViewById(R.id.huabian);
			// The original text colors are saved once per inflated row. Type-4 rows restore them
			// after type 1 or 2 rows have set red or green on the same view.
			holder.myAnswerColors = holder.myAnswer.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		englishSub = englishSubList.get(position);

		holder.mWbTopic.loadUrl(englishSub.getHtml());

		if ("1".equals(englishSub.getQuestion_type())
				|| "2".equals(englishSub.getQuestion_type())) {
			holder.mWbAnswer.setVisibility(View.GONE);
			holder.img_biaozhunAnser.setVisibility(View.GONE);
			holder.img_myAnswer.setVisibility(View.GONE);
			holder.btnPingfenLL.setVisibility(View.GONE);

			str_answer = englishSub.getUser_answer(); // 用户的答案

			// An empty user answer means nothing was chosen. A null answer does not match here and
			// falls through to the result check.
			if ("".equals(str_answer)) {
				holder.myAnswer.setText("正确答案是：" + englishSub.getAnswer()
						+ "," + "同学这道小题没有选择哦！");
				holder.myAnswer.setTextColor(mContext.getResources().getColor(
						R.color.red));
			} else {
				// The verdict comes from the stored result compared with Const.RESULT_RIGHT, not
				// from comparing the two answer strings.
				if (Const.RESULT_RIGHT.equals(englishSub.getResult())) {// 用户答对了
					holder.myAnswer.setText("正确答案是：" + englishSub.getAnswer()
							+ "," + "你答对了！");
					holder.myAnswer.setTextColor(mContext.getResources()
							.getColor(R.color.green));
				} else {
					holder.myAnswer.setText("正确答案是：" + englishSub.getAnswer()
							+ "," + "你的选择是：" + englishSub.getUser_answer()
							+ "," + "答错了！");
					holder.myAnswer.setTextColor(mContext.getResources()
							.getColor(R.color.red));
				}
			}
		}

		if ("4".equals(englishSub.getQuestion_type())) {
			// btnTag counts type-4 binds, including repeated binds of the same row while
			// scrolling.
			btnTag++;
			holder.mWbAnswer.setVisibility(View.VISIBLE);
			holder.img_biaozhunAnser.setVisibility(View.VISIBLE);
			holder.img_myAnswer.setVisibility(View.VISIBLE);
			holder.btnPingfenLL.setVisibility(View.VISIBLE);
			holder.myAnswer.setTextColor(holder.myAnswerColors);
			holder.mWbAnswer.loadUrl(englishSub.getAnswer_biaozhun_html());

			str_answer = englishSub.getUser_answer(); // 用户的答案

			if ("".equals(str_answer)) {

				holder.myAnswer.setText("亲，您没有输入任何内容！");

			} else {
				holder.myAnswer.setText(englishSub.getUser_answer());
			}
			
                // Integer.parseInt throws NumberFormatException if the score is empty or not a
                // plain integer.
                score = Integer.parseInt(englishSubList.get(position)
                        .getScore());
			
			// 按分值生成0到满分的自评按钮
			holder.radioGroup.removeAllViews();
			// The loop is inclusive, so a score of 3 gives four buttons labelled 0, 1, 2 and 3.
			// Clearing the group first stops a recycled row from piling up buttons.
			for (int k = 0; k <= score; k++) {
				RadioButton radioButton = new RadioButton(mContext);
				radioButton.setBackgroundResource(R.drawable.ziwo_btn); // 选择背景
				radioButton.setText(k + ""); // 自我评分数
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ziwo_btn);
				radioButton.setCompoundDrawables(null, null, drawable, null);
				radioButton.setPadding(5, 0, 5, 0);
				radioButton.setTextAppearance(mContext, R.style.item_pingfen);
				radioButton.setButtonDrawable(android.R.color.transparent);
				radioButton.setGravity(Gravity.CENTER);
				// The tag is the button's Integer score, so a checked button found through rgList
				// maps straight back to a number.
				radioButton.setTag(k);
				holder.radioGroup.setWeightSum((float)1.0);
				holder.radioGroup.addView(radioButton);
			}
			rgList.add(holder.radioGroup);


		}
		// count is the list size read at the start of this call, so only the final position hides
		// the divider.
		if (position == (count - 1)) {
			holder.img_huabian.setVisibility(View.GONE);
		} else {
			holder.img_huabian.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		WebView mWbTopic;
		TextView myAnswer;
		WebView mWbAnswer;
		ImageView img_biaozhunAnser, img_myAnswer, img_huabian;
		LinearLayout pingfenRL, btnPingfenLL;
		RadioGroup radioGroup;
		ColorStateList myAnswerColors;
	}

}
