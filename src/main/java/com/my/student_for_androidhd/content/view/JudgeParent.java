/*
 * Shows a true/false question: a WebView loads the question HTML, and a radio group records the
 * pick in choose_answer as "1" (rbyes) or "2" (rbno). setResult compares that string with
 * true_answer and writes the verdict and the pick into englishAnswer, which getEnglishAnswer
 * returns. The KnowledgeDto constructor wires the confirm button, btnben and a page-load progress
 * dialog. The KnowledgeDtos constructor loads the page and records picks. The EnglishSub
 * constructor only stores the question fields and inflates the layout.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.KnowledgeDtos;
import com.my.student_for_androidhd.content.dto.LianGongFangInfo;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.List;

public class JudgeParent extends LinearLayout implements View.OnClickListener {

	protected Button btnben;
	
	protected WebView wbContent;
	protected WebView wbSubQuestion;
	protected RadioButton rbyes;
	protected RadioButton rbno;

	protected List<CheckBox> checkBoxList;
	protected Context mContext;
	protected   KnowledgeDto kdto;
	protected   EnglishAnswer englishAnswer;
	protected   String true_answer;
	protected   String html;
	protected String id;
    protected   EnglishSub englishsub;
	protected   String choose_answer="";
	protected   String answer_num;
	protected   KnowledgeDtos kdtos;
	protected   Button btnConfirmAnswer;

	/**
	 * englishAnswer is not created here, so getEnglishAnswer returns null after this constructor
	 * unless a subclass assigns the field.
	 */
	public JudgeParent(Context context, EnglishSub englishSub) {
		super(context);
		mContext=context;
		this.englishsub=englishSub;
		answer_num=englishsub.getAnswer_num();
		true_answer=englishsub.getAnswer();
		html=englishsub.getHtml();
		id=englishsub.getId();
		View myView = LayoutInflater.from(context).inflate(
				R.layout.judgeparent, null);
		addView(myView);
	}
	
	public JudgeParent(Context context,KnowledgeDto kdto) {
		super(context);
		mContext=context;
		this.kdto=kdto;
		answer_num=kdto.getAnswer_num();
		true_answer=kdto.getAnswer();
		html=kdto.getTopic_html();
		Log.i("true_answer = ", true_answer);
		View myView = LayoutInflater.from(context).inflate(
				R.layout.judgeparent, null);
		btnConfirmAnswer = (Button) myView
				.findViewById(R.id.btnConfirmAnswer);
		englishAnswer = new EnglishAnswer();
		// Starts as a wrong result with an empty answer, so a question submitted with no pick
		// counts as wrong.
		setDefaultAnswer();
		
		wbContent = (WebView) myView.findViewById(R.id.wbContent);

		// setMixedContentMode exists from API 21 onward; this branch applies it only above 21,
		// letting pages load mixed HTTP/HTTPS content in compatibility mode.
		if (Build.VERSION.SDK_INT > 21) {
			wbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		
		final MyProgressDialog progressDialog = MyProgressDialog.createDialog(mContext);
		// A WebView holds one client, so this client replaces the one set above. It shows the
		// progress dialog when a page starts loading and dismisses it when the page finishes.
		wbContent.setWebViewClient(new TestWebViewClient(mContext){
             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                     super.onPageStarted(view, url, favicon);
                     progressDialog.show();
             }
             @Override
             public void onPageFinished(WebView view, String url) {
                     super.onPageFinished(view, url);
                     progressDialog.dismiss();
             }
		});
		rbyes = (RadioButton) myView.findViewById(R.id.rbyes);
		
		rbno = (RadioButton) myView.findViewById(R.id.rbno);
		btnConfirmAnswer = (Button) myView
				.findViewById(R.id.btnConfirmAnswer);
		btnben = (Button) myView
				.findViewById(R.id.btnben);
		btnben.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When true_answer equals RESULT_RIGHT this checks rbno and records "2"; when it
				// equals RESULT_WRONG it checks rbyes and records "1". setChecked also fires the
				// group listener below. If true_answer matches neither, no choice is made, and the
				// confirm button is clicked in every case.
				if(true_answer.equals(Const.RESULT_RIGHT)){
					rbno.setChecked(true);
					choose_answer = "2";
					setResult();
				}
				if(true_answer.equals(Const.RESULT_WRONG)){
					rbyes.setChecked(true);
					choose_answer = "1";
					setResult();
				}
				btnConfirmAnswer.performClick();
			}
		});
		RadioGroup rgjudge=(RadioGroup) myView.findViewById(R.id.rgjudge);
		
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown id leaves choose_answer unchanged, but setResult still runs and the
				// confirm button is enabled after every change.
				switch (checkedId)
				{
				
				case R.id.rbyes:
					choose_answer = "1";
					break;
				case R.id.rbno:
					choose_answer = "2";
					break;
				}
				
				setResult();
				btnConfirmAnswer.setEnabled(true);
			}
		});
		addView(myView);
	}

	public JudgeParent(Context context, KnowledgeDtos kdto) {
		super(context);
		mContext=context;
		kdtos=kdto;
		// Only the first LianGongFangInfo is read, so an empty list throws
		// IndexOutOfBoundsException. kdto stays null on this path, so setDefaultAnswer sets no
		// exercise id.
		answer_num=kdto.getLianGongFangInfos().get(0).getAnswer_num();
		true_answer=kdto.getLianGongFangInfos().get(0).getAnswer();
		html=kdto.getLianGongFangInfos().get(0).getTopic_html();
		View myView = LayoutInflater.from(context).inflate(
				R.layout.judgeparent, null);
		englishAnswer = new EnglishAnswer();
		setDefaultAnswer();
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		RadioGroup rgjudge=(RadioGroup) myView.findViewById(R.id.rgjudge);
		rgjudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId)
				{
				
				case R.id.rbyes:
					choose_answer = "1";
					break;
				case R.id.rbno:
					choose_answer = "2";
					break;
				}
				
				setResult();
			}
		});
		addView(myView);
	}
	
	public void setBtnVisibility(int visibility){
		btnConfirmAnswer.setVisibility(visibility);
	}
	
	

	@Override
	public void onClick(View v) {
		
		
	}
	/**
	 * Reads the exercise id from kdto when kdto is set.
	 */
	private   void setDefaultAnswer() {
		englishAnswer.setResult(Const.RESULT_WRONG);
		if (kdto != null) {
			englishAnswer.setExerciseId(kdto.getExerciseId());
		}
		englishAnswer.setAnswer("");
	}

	/**
	 * Worked case: with true_answer "1", checking rbyes gives choose_answer "1", which yields
	 * RESULT_RIGHT with answer "1"; checking rbno gives "2" and RESULT_WRONG.
	 */
	private   void setResult() {
		englishAnswer
				.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
						: Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
	}
	
	public EnglishAnswer getEnglishAnswer()
	{
		return englishAnswer;
	}
	
	
}
