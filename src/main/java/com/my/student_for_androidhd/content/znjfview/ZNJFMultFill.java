/*
 * Multiple-choice answer row for the shared objective question view: four check boxes A to D go
 * into the answer area, the answer is read back as the checked letters in A-to-D order, and
 * grading ignores letter order and separators.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

import java.util.Arrays;

// 智能教辅多选题(题型 2、19、22)：A~D 可多选，答案是选中的字母按顺序连起来，如 "AC"
public class ZNJFMultFill extends ZNJFObjective {

	private static final String[] OPTIONS = {"A", "B", "C", "D"};
	private CheckBox[] checkBoxes = new CheckBox[OPTIONS.length];

	public ZNJFMultFill(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext, znjfTiMU, litiSubmit);
		LinearLayout llChoose = new LinearLayout(mContext);
		llChoose.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < OPTIONS.length; i++) {
			checkBoxes[i] = new CheckBox(mContext);
			checkBoxes[i].setText(OPTIONS[i]);
			llChoose.addView(checkBoxes[i]);
		}
		llAnswerArea.addView(llChoose);
	}

	@Override
	protected String getChooseAnswer() {
		// Letters come out in OPTIONS order whatever the tap order, so ticking C then A gives
		// "AC". With nothing ticked the result is "", which the confirm button treats as
		// unanswered.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < OPTIONS.length; i++) {
			if (checkBoxes[i].isChecked()) {
				sb.append(OPTIONS[i]);
			}
		}
		return sb.toString();
	}

	/** 和选的顺序无关："CA" 与 "AC" 相同 */
	@Override
	protected boolean isRight(String chooseAnswer) {
		if (znjfTiMU.getAnswer() == null) {
			return false;
		}
		// Non-letters are stripped from the standard answer, then both sides are upper-cased and
		// sorted: "c, a" becomes "AC" and matches the student's "AC".
		return sorted(chooseAnswer).equals(sorted(znjfTiMU.getAnswer().replaceAll("[^A-Za-z]", "")));
	}

	private static String sorted(String s) {
		char[] c = s.toUpperCase().toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	@Override
	protected void clearAnswer() {
		for (CheckBox cb : checkBoxes) {
			cb.setChecked(false);
		}
	}
}
