/*
 * Single-choice answer row: a horizontal radio group of A to D in the shared answer area, answered
 * with the checked button's letter.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

// 智能教辅单选题：选项在题目网页里，下面 A~D 选一个，答案是选中的字母
public class ZNJFSingleFill extends ZNJFObjective {

	private static final String[] OPTIONS = {"A", "B", "C", "D"};
	private RadioGroup rgChoose;

	public ZNJFSingleFill(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext, znjfTiMU, litiSubmit);
		rgChoose = new RadioGroup(mContext);
		rgChoose.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < OPTIONS.length; i++) {
			RadioButton rb = new RadioButton(mContext);
			rb.setText(OPTIONS[i]);
			rb.setTag(OPTIONS[i]);
			// Ids 1 to 4 keep every button apart from -1, which the group returns when nothing is
			// checked.
			rb.setId(i + 1);
			rgChoose.addView(rb);
		}
		llAnswerArea.addView(rgChoose);
	}

	@Override
	protected String getChooseAnswer() {
		int id = rgChoose.getCheckedRadioButtonId();
		if (id == -1) {
			return "";
		}
		// The letter is read from the button's tag, which holds the same string as its text.
		return (String) rgChoose.findViewById(id).getTag();
	}

	@Override
	protected void clearAnswer() {
		rgChoose.clearCheck();
	}
}
