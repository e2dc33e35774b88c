package com.my.student_for_androidhd.content.znjfview;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;

// 智能教辅视频题(题型 20)：题目网页里带视频，看完在 A~D 中选一个
public class ZNJFVideo extends ZNJFObjective {

	private static final String[] OPTIONS = {"A", "B", "C", "D"};
	private RadioGroup rgChoose;

	public ZNJFVideo(Context mContext, ZNJFTiMU znjfTiMU, WisdomActivity.LitiSubmit litiSubmit) {
		super(mContext, znjfTiMU, litiSubmit);
		// 网页里的视频由学生点播放，不自动播放
		wbContent.getSettings().setMediaPlaybackRequiresUserGesture(true);
		rgChoose = new RadioGroup(mContext);
		rgChoose.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < OPTIONS.length; i++) {
			RadioButton rb = new RadioButton(mContext);
			rb.setText(OPTIONS[i]);
			rb.setTag(OPTIONS[i]);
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
		return (String) rgChoose.findViewById(id).getTag();
	}

	@Override
	protected boolean isRight(String chooseAnswer) {
		return znjfTiMU.getAnswer() != null && chooseAnswer.equalsIgnoreCase(znjfTiMU.getAnswer().trim());
	}

	@Override
	protected void clearAnswer() {
		rgChoose.clearCheck();
	}
}
