/*
 * Multiple-choice view on MultParent that inflates the multfillsubmit layout in getView and leaves
 * the other MultParent hooks empty.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;

public class MultFillSubmit extends MultParent implements View.OnClickListener {

	
	public MultFillSubmit(Context context, KnowledgeDto kdto) {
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
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.multfillsubmit, null);
		return view;
	}

	/**
	 * Flips the check state of the CheckBox tagged with choose_answer, so picking the same option
	 * twice unchecks it. If no view carries that tag, findViewWithTag returns null and the call
	 * throws.
	 */
	@Override
	public void changeMengXuanxiangBackground() {
		((CheckBox) findViewWithTag(choose_answer)).setChecked(!((CheckBox) findViewWithTag(choose_answer)).isChecked());
	}

	@Override
	public void setSubmitButton() {
		
	}

	@Override
	public void changXuanXiangBackground() {
		
	}
	
	//修改提交按钮的可见与不可见，这个不给提交
	public void setBtnVisibility(int visibility){
		btnConfirmAnswer.setVisibility(visibility);
	}
	
	

}
