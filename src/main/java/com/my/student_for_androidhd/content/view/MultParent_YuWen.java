/*
 * Multiple-choice view built from an EnglishSub that writes its grading straight back into that
 * EnglishSub. The constructor inflates a fixed layout, wires four or five option check boxes and
 * loads the question page. Every click rebuilds the comma-joined answer from the checked boxes and
 * stores the user answer, result and score2 on englishsub. btnMeng checks the first unchecked
 * option, once per instance.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.KnowledgeDtos;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 多项选择题控件父类
 */
public class MultParent_YuWen extends LinearLayout implements View.OnClickListener {
	private List<String> answerList;
	protected Button btnMeng;
	protected Button btnConfirmAnswer;
	protected WebView wbSubQuestion, wbContent;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;
	protected EnglishAnswer englishAnswer;
	protected Context mContext;
	protected String answer_num, true_answer, html, id;
	protected List<CheckBox> checkBoxList;
	protected String choose_answer = "";
	protected String course_id = "";
	protected EnglishSub englishsub;
	String tempAnser = "";
	private boolean isBtnMeng = false;
	View myView;

	public MultParent_YuWen(Context context, EnglishSub englishSub) {
		super(context);
		mContext = context;
		this.englishsub = englishSub;
		this.answer_num = this.englishsub.getAnswer_num();
		this.true_answer = this.englishsub.getAnswer();
		this.html = this.englishsub.getHtml();
		this.id = this.englishsub.getId();
		this.course_id = this.englishsub.getCourse_id();

		myView = LayoutInflater.from(mContext).inflate(
				R.layout.multfillsubmit_yuwen, null);
		// The question page is shown in the view with id wbContent in this layout.
		wbSubQuestion = (WebView) myView.findViewById(R.id.wbContent);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		checkBoxList = new ArrayList<>();
		englishAnswer = new EnglishAnswer();
		CheckBox ckb1 = (CheckBox) myView.findViewById(R.id.btnA);

		ckb1.setOnClickListener(this);
		checkBoxList.add(ckb1);
		CheckBox ckb2 = (CheckBox) myView.findViewById(R.id.btnB);

		ckb2.setOnClickListener(this);
		checkBoxList.add(ckb2);
		CheckBox ckb3 = (CheckBox) myView.findViewById(R.id.btnC);

		ckb3.setOnClickListener(this);
		checkBoxList.add(ckb3);
		CheckBox ckb4 = (CheckBox) myView.findViewById(R.id.btnD);

		ckb4.setOnClickListener(this);
		checkBoxList.add(ckb4);
		// The fifth box always gets a listener, but it is shown and collected only when answer_num
		// is "5".
		CheckBox ckb5 = (CheckBox) myView.findViewById(R.id.btnE);

		ckb5.setOnClickListener(this);
		btnMeng = (Button) myView.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);
		if (answer_num.equals("5")) {
			ckb5.setVisibility(View.VISIBLE);
			// Writes shared static state in Const.
			Const.CURRENT_ALL_XUANXIANG = Const.THREEXUANXIANG;
			checkBoxList.add(ckb5);
		}
		wbSubQuestion.loadUrl(html);
		MultParent_YuWen.this.addView(myView);
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		// The value is unused, but it still requires every clicked view, btnMeng included, to
		// carry a non-null tag.
		v.getTag().toString();
		if (view_id == R.id.btnMeng) {
			onMeng();
			btnMeng.setClickable(false);
		}
		// Runs after every click, btnMeng included, so englishsub always matches the current
		// checked state.
		setResult();
	}


	public void onMeng() {
		choose_answer = "";
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (!checkBoxList.get(i).isChecked()) {
				// isBtnMeng limits this to the first use; for example, with A checked and B
				// unchecked, B becomes checked. The setResult call in onClick then records it.
				if (!isBtnMeng) {
					isBtnMeng = true;
					checkBoxList.get(i).setChecked(true);
					btnMeng.setEnabled(false);
					break;

				}
			}
		}

	}

	private void setResult(){
		choose_answer = "";
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				choose_answer += checkBoxList.get(i).getTag().toString() + ",";
			}
		}
		if (!choose_answer.equals(""))
			choose_answer = choose_answer.substring(0, choose_answer.length() - 1);

		// An exact match with true_answer stores RESULT_RIGHT; anything else, an empty selection
		// included, stores LASTTYPE_WRONG.
		englishsub.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.LASTTYPE_WRONG);

		englishsub.setUser_answer(choose_answer);
		// A right answer copies the full score into score2; otherwise score2 is "0".
		if (englishsub.getResult().equals(Const.RESULT_RIGHT)) {
			englishsub.setScore2(englishsub.getScore());
		} else {
			englishsub.setScore2("0");
		}
	}



}
