/*
 * Multiple-choice view on MultParent that uses the multfillsubmit_double layout, and getView keeps
 * its confirm button. Both constructors create this class's own englishAnswer and fill its
 * defaults from either kdto or englishsub. getEnglishAnswer runs onMultSubmitClick and returns its
 * result, then calls setResult, which scores choose_answer into englishsub for course 07 and into
 * this class's englishAnswer otherwise.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;

public class MultFillSubmitDouble extends MultParent implements View.OnClickListener {

	protected EnglishAnswer englishAnswer;
	protected   Button btnConfirmAnswer;
	protected  View view;
	
	public MultFillSubmitDouble(Context context, KnowledgeDto kdto) {
		super(context, kdto);
		englishAnswer=new EnglishAnswer();
		setDefaultAnswer(true);
	}
	
	public MultFillSubmitDouble(Context context, EnglishSub englishSub) {
		super(context, englishSub);
		englishAnswer=new EnglishAnswer();
		setDefaultAnswer(false);
	}

	@Override
	protected void myKids() {
		
	}

	@Override
	protected void myExerciseId() {
		
	}

	
	

	@Override
	public View getView() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.multfillsubmit_double, null);
		btnConfirmAnswer = (Button) view
				.findViewById(R.id.btnConfirmAnswer);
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
	 * isKdto picks the source: true takes kdto's exercise id and knowledge id, false takes
	 * englishsub's id and kids. The answer starts empty and the result starts wrong.
	 */
	private   void setDefaultAnswer(boolean isKdto) {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(isKdto?kdto.getExerciseId():englishsub.getId());
		englishAnswer.setAnswer("");
		englishAnswer.setKids(isKdto?kdto.getKnowledge_id():englishsub.getKids());
	}

	private   void setDefaultAnswers() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setAnswer("");
		englishAnswer.setKids(kdtos.getLianGongFangInfos().get(0).getKnowledge_id());
	}

	private   void setResult() {
		// For course 07 a mismatch stores LASTTYPE_WRONG rather than RESULT_WRONG, and score2
		// becomes the question's score on an exact match or "0" otherwise.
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
	
	public EnglishAnswer getEnglishAnswer()
	{
		// onMultSubmitClick runs first, so setResult scores the choose_answer it leaves behind.
		// The object returned is the one onMultSubmitClick gives.
		EnglishAnswer answer = onMultSubmitClick();
		setResult();
		return  answer;
	}

	public void setEnglishAnswer(EnglishAnswer englishAnswer) {
		this.englishAnswer = englishAnswer;
	}
	
}
