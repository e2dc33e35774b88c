/*
 * Adds one single-line EditText to the inherited answer area. getChooseAnswer returns the trimmed
 * text and clearAnswer empties the field. isRight is not overridden here, so grading follows
 * ZNJFObjective.
 */
package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.widget.EditText;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

// 智能教辅填空题：输入框里填答案，去掉首尾空白后和标准答案比(不分大小写)
public class ZNJFBlankFill extends ZNJFObjective {

	private EditText etBlank;

	public ZNJFBlankFill(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext, znjfTiMU, litiSubmit);
		etBlank = new EditText(mContext);
		etBlank.setSingleLine(true);
		etBlank.setHint("请输入答案");
		llAnswerArea.addView(etBlank);
	}

	@Override
	protected String getChooseAnswer() {
		// Whitespace-only input returns "".
		return etBlank.getText().toString().trim();
	}

	@Override
	protected void clearAnswer() {
		etBlank.setText("");
	}
}
