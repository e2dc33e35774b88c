/*
 * Multiple-choice view built from a KnowledgeDto: it gives MultParent the multfillsubmit2 layout,
 * and when MultParent's onMeng picks an option it flips that option's check box; its other hooks
 * do nothing.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;

public class MultFillSubmit_ForYanWuChang extends MultParent implements
		View.OnClickListener {
	public MultFillSubmit_ForYanWuChang(Context context, KnowledgeDto kdto) {
		super(context, kdto);

	}

	@Override
	protected void myKids() {

	}

	@Override
	protected void myExerciseId() {

	}

	@Override
	public View getView() {
		// MultParent's constructor calls this before this class's own fields are set, so it may
		// only rely on mContext, which the parent assigns first.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.multfillsubmit2, null);
		return view;
	}

//切换某个选项的选中状态
	@Override
	public void changeMengXuanxiangBackground() {
		// Finds the check box whose tag equals the letter onMeng stored in choose_answer.
		CheckBox checkBox = (CheckBox) findViewWithTag(choose_answer);
		checkBox.setChecked(!checkBox.isChecked());
	}

	@Override
	public void changXuanXiangBackground() {
		
	}

	@Override
	public void setSubmitButton() {
		
	}

}
