/*
 * Builds one row per letter of the stored answer, each holding a RadioGroup of four options tagged
 * with their letter. getChooseAnswer joins the checked tags in row order. isRight compares that
 * string, ignoring case, with the stored answer reduced to its letters. clearAnswer unchecks every
 * group.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

// 智能教辅完形填空/阅读(题型 13、14)：一篇文章下几个小题，每小题 A~D 选一个。
// 标准答案是各小题答案的字母连在一起(如 "ACBD")，小题数就是它的字母数；全部小题选完才能确定。
public class ZNJFAll_Blank extends ZNJFObjective {

	private static final String[] OPTIONS = {"A", "B", "C", "D"};
	private RadioGroup[] groups;

	public ZNJFAll_Blank(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext, znjfTiMU, litiSubmit);
		// Keeps only ASCII letters, so "A,C B-D" becomes "ACBD" and gives four rows. A null or
		// letter-free answer still gets one row.
		String answer = znjfTiMU.getAnswer() == null ? "" : znjfTiMU.getAnswer().replaceAll("[^A-Za-z]", "");
		int count = Math.max(1, answer.length());
		groups = new RadioGroup[count];
		for (int i = 0; i < count; i++) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			TextView tvNo = new TextView(mContext);
			tvNo.setText((i + 1) + ". ");
			row.addView(tvNo);
			groups[i] = new RadioGroup(mContext);
			groups[i].setOrientation(RadioGroup.HORIZONTAL);
			for (int j = 0; j < OPTIONS.length; j++) {
				RadioButton rb = new RadioButton(mContext);
				rb.setText(OPTIONS[j]);
				rb.setTag(OPTIONS[j]);
				// Ids 1 to 4 repeat in every row. Lookups use group.findViewById, which searches
				// only that group, so rows do not collide.
				rb.setId(j + 1);
				groups[i].addView(rb);
			}
			row.addView(groups[i]);
			llAnswerArea.addView(row);
		}
	}

	@Override
	protected String getChooseAnswer() {
		StringBuilder sb = new StringBuilder();
		for (RadioGroup group : groups) {
			int id = group.getCheckedRadioButtonId();
			// Returns "" as soon as any row is unchecked, so a partial answer is never returned.
			if (id == -1) {
				return "";
			}
			sb.append((String) group.findViewById(id).getTag());
		}
		return sb.toString();
	}

	@Override
	protected boolean isRight(String chooseAnswer) {
		return znjfTiMU.getAnswer() != null
				&& chooseAnswer.equalsIgnoreCase(znjfTiMU.getAnswer().replaceAll("[^A-Za-z]", ""));
	}

	@Override
	protected void clearAnswer() {
		for (RadioGroup group : groups) {
			group.clearCheck();
		}
	}
}
