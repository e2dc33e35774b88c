/*
 * Fill-in-the-blank view whose data source is chosen by question type: "4" reads a KnowledgeDto
 * and "13" reads an EnglishSub. The constructor takes the blank count, true answers and page
 * address from that source and inflates the matching layout, and initview loads the page and adds
 * one input box per blank. getEnglishAnswer later reads the boxes, joins them with commas, marks
 * whether every box is filled, and grades each blank against BlankTrueAnswerList.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.KnowledgeDtos;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ReportWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题父类
 */
public class MyBlankParent extends LinearLayout {

	protected WebView wbSubQuestion;
	protected LinearLayout llEdit;
	protected Button btnConfirmBlank, btnMeng;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;
	protected EnglishAnswer englishAnswer;
	protected EnglishSub englishsub;
	protected List<EditText> editTextList;    //填空输入框 list
	protected Context mContext;
	protected String true_answer, edit_answer = "", html, id;
	protected int answer_num;
	protected List<String> edit_answerlist = new ArrayList<String>(), BlankTrueAnswerList;
	protected String qType;
	protected View myView;
	public MyBlankParent(Context context, Object item, String question_type) {
		super(context);
		mContext = context;
		qType = question_type;
		// Only "4" and "13" inflate myView, and initview requires it to be set.
		switch (qType) {
			case "4":
				kdto = (KnowledgeDto) item;
				// An empty count or the literal "null" gives zero blanks; "3" gives three.
				if (kdto.getAnswer_num().equals("") ||
						kdto.getAnswer_num().equals("null")) {
					answer_num = 0;
				} else {
					answer_num = Integer.parseInt(kdto.getAnswer_num());
				}
				// Null answer and page values become empty strings.
				true_answer = (kdto.getAnswer() == null) ? "" : kdto.getAnswer();
				html = (kdto.getTopic_html() == null) ? "" : kdto.getTopic_html();
				BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
				myView = LayoutInflater.from(mContext).inflate(
						R.layout.blankfillsubmit, null);
				break;
			case "13":
				englishsub = (EnglishSub) item;
				// This path has no guard, so the count must be numeric.
				answer_num = Integer.parseInt(englishsub.getAnswer_num());
				true_answer = englishsub.getAnswer();
				html = englishsub.getHtml();
				id = englishsub.getId();
				BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
				myView = LayoutInflater.from(mContext).inflate(
						R.layout.blankwrap, null);
				break;
			default:
				break;
		}
		Log.i("true_answer = ", true_answer);
		initview();
	}
	public void initview() {
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
		if (Build.VERSION.SDK_INT > 21) {
			wbSubQuestion.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		wbSubQuestion.setWebViewClient(new ReportWebViewClient(mContext));
		wbSubQuestion.loadUrl(html);
		btnConfirmBlank = (Button) myView.findViewById(R.id.btnConfirmBlank);
		llEdit = (LinearLayout) myView.findViewById(R.id.llEdit);
		editTextList = new ArrayList<EditText>();
		englishAnswer = new EnglishAnswer();//返回值
		EditText editText;
		// Each blank gets an input box and an empty placeholder in edit_answerlist, so the later
		// set(i) calls have a slot to fill.
		for (int i = 0; i < answer_num; i++) {
			editText = new EditText(mContext);
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)}); //输入框输入字符长度限制
			editText.setSingleLine(false);
			editText.setPadding(10, 3, 3, 3);
			editText.setBackgroundResource(R.drawable.blankbackground);
			// The later setSingleLine() overrides the earlier false, so each box is single-line.
			editText.setSingleLine();
			// Each box is a fixed 500 pixels wide.
			LinearLayout.LayoutParams vp =
					new LinearLayout.LayoutParams(500,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			vp.setMargins(10, 3, 3, 3);
			editTextList.add(editText);
			edit_answerlist.add("");
			llEdit.addView(editText, vp);
		}
		MyBlankParent.this.addView(myView);
	}

	/**
	 * Resets englishAnswer to right, with an empty answer and not complete; getEnglishAnswer can
	 * then only downgrade it.
	 */
	private void setAnswer(){
		englishAnswer.setResult(Const.RESULT_RIGHT);
		englishAnswer.setAnswer("");
		englishAnswer.setComplete(false);
		switch (qType) {
			case "4":
				englishAnswer.setExerciseId(kdto.getExerciseId());
				break;
			case "13":
				englishAnswer.setExerciseId(englishsub.getId());
				break;
			default:
				break;
		}
	}

	/**
	 * 设置确认按钮背景
	 */
	public void setbtnConfirmBlankBackground(int resID) {
		if (null != btnConfirmBlank) {
			btnConfirmBlank.setBackgroundResource(resID);
		}
	}

	/**
	 * There is no null check here, so the layout must contain btnConfirmBlank.
	 */
	public void setBtnVisibility(int visibility) {
		btnConfirmBlank.setVisibility(visibility);
	}

	public EnglishAnswer getEnglishAnswer() {
		setAnswer();
		boolean complete = true;
		edit_answer = "";
		// For example, "cat" and " dog " give "cat,dog,", which becomes "cat,dog"; an empty first
		// blank still leaves its comma, as in ",x".
		for (int i = 0; i < answer_num; i++) {
			edit_answer += editTextList.get(i).getText().toString().trim() + ",";
		}
		// A single blank that is empty after trimming makes the answer incomplete.
		for (int i = 0; i < editTextList.size(); i++) {
			if (editTextList.get(i).getText().toString().trim().equals("")) {
				complete = false;
				break;
			}
		}
		// Compares each blank with the trimmed true answer at the same index, case-sensitively, so
		// BlankTrueAnswerList needs at least answer_num entries; the first mismatch marks the
		// result wrong.
		for (int i = 0; i < answer_num; i++) {
			edit_answerlist.set(i, editTextList.get(i).getText().toString().trim());
			Log.i("bug", "edit_answerlist.get(i)=" + edit_answerlist.get(i));
			Log.i("bug", "BlankTrueAnswerList.get(i)=" + BlankTrueAnswerList.get(i));
			if (!(edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i).trim()))) {
				englishAnswer.setResult(Const.RESULT_WRONG);
				break;
			}
		}
		// With zero blanks the text stays empty and is not cut.
		if (!edit_answer.equals(""))
			edit_answer = edit_answer.substring(0, edit_answer.length() - 1);
		englishAnswer.setAnswer(edit_answer);
		englishAnswer.setComplete(complete);
		return englishAnswer;
	}

	/**
	 * getEnglishAnswer writes into whatever object is held here, so a caller-supplied object is
	 * filled on the next call.
	 */
	public void setEnglishAnswer(EnglishAnswer ea) {
		this.englishAnswer = ea;
	}
}
