/*
 * Multiple-choice view on MultParent whose getView inflates multfillsubmit and keeps its confirm
 * button and notice text. changeMengXuanxiangBackground only ever checks, and never unchecks, the
 * box tagged choose_answer. getEnglishAnswer disables the confirm button before returning
 * englishAnswer, so getView must have run first.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;

public class MultFillSubmit2 extends MultParent implements View.OnClickListener {

	protected Button btnConfirmAnswer;
	protected TextView mTextView;
	
	/**
	 * Only this constructor resets englishAnswer to defaults; the EnglishSub constructor keeps
	 * the one MultParent made.
	 */
	public MultFillSubmit2(Context context, KnowledgeDto kdto) {
		super(context, kdto);
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
	}
	
	public MultFillSubmit2(Context context, EnglishSub englishSub) {
		super(context, englishSub);
		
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
		btnConfirmAnswer = (Button) view
				.findViewById(R.id.btnConfirmAnswer);
		mTextView = (TextView) view.findViewById(R.id.tvConfirm);
		return view;
	}

	@Override
	public void changeMengXuanxiangBackground() {
		((CheckBox) findViewWithTag(choose_answer)).setChecked(true);;
	}
	@Override
	public void changXuanXiangBackground() {
		
	}
	
	@Override
	public void setSubmitButton() {
		
	}
	
	/**
	 * Needs kdto to be non-null, which holds on the KnowledgeDto constructor path that calls this
	 * method.
	 */
	private   void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdto.getKnowledge_id());
	}

	private   void setDefaultAnswers() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdtos.getLianGongFangInfos().get(0).getKnowledge_id());
	}

	private   void setResult() {
		// For course 07 the result goes into englishsub: a mismatch stores LASTTYPE_WRONG, and
		// score2 copies score on an exact string match or becomes "0". Every other course updates
		// only englishAnswer, with RESULT_WRONG for a mismatch.
		if(englishsub!=null&&"07".equals(englishsub.getCourse_id())){
			englishsub.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
					: Const.LASTTYPE_WRONG);
			englishsub.setUser_answer(choose_answer);
			if(englishsub.getResult().equals(Const.RESULT_RIGHT)){
				englishsub.setScore2(englishsub.getScore());
			}else {
				englishsub.setScore2("0");
			}
		}else {
			englishAnswer
			.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
					: Const.RESULT_WRONG);
			englishAnswer.setAnswer(choose_answer);
		}
		
	}
	
	/**
	 * Also sets the tvConfirm text to a fixed notice before applying the visibility; both views
	 * come from getView.
	 */
	public void setBtnVisibility(int visibility){
		mTextView.setText("该题是多选题");
		btnConfirmAnswer.setVisibility(visibility);
	}
	
	public EnglishAnswer getEnglishAnswer()
	{
		btnConfirmAnswer.setEnabled(false);
		return englishAnswer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}
	
	
}
