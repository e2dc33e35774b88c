/*
 * Abstract base view for multiple-choice questions, built from either an EnglishSub or a
 * KnowledgeDto. Each constructor reads the option count, true answer and page address, takes its
 * layout from the subclass through getView, loads the page, and shows and wires the first
 * answer_num of eight option check boxes. Clicks go to onClick, which either runs onMeng or hands
 * the tapped option to a subclass hook. The submit methods join the checked tags with commas and
 * compare the result with true_answer into englishAnswer, which setDefaultAnswer first fills as
 * wrong.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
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
 * 选择题父控件
 */
public abstract class MultParent extends LinearLayout implements
		View.OnClickListener {
	//当前选中选项
	protected String current_xuan;
	/**
	 * Holds either the comma-joined tags collected on submit or the single letter onMeng chose.
	 */
	protected String choose_answer="";
	protected EnglishSub englishsub;
	protected Button btnMeng, btnConfirmAnswer;
	protected WebView wbSubQuestion, wbContent;
	protected KnowledgeDtos kdtos;
	protected KnowledgeDto kdto;
	protected EnglishAnswer englishAnswer;	//返回值
	protected Context mContext;
	protected String answer_num, true_answer, html, id;
	/**
	 * Option ids in order A to H; answer_num indexes into this array, so a count above 8 runs past
	 * its end.
	 */
	protected int[] checkBoxNum = new int[]{R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE, R.id.btnF, R.id.btnG, R.id.btnH};//控件id
	protected List<CheckBox> checkBoxList;
	/**
	 * Letters parallel to checkBoxNum; onMeng walks them in this order.
	 */
	protected String[] xuanXiang = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
	protected String Tag = "MultParent";
	public MultParent(Context context, EnglishSub englishSub) {
		super(context);
		mContext = context;
		this.englishsub = englishSub;
		this.answer_num = this.englishsub.getAnswer_num();
		this.true_answer = this.englishsub.getAnswer();
		this.html = this.englishsub.getHtml();
		this.id = this.englishsub.getId();
		// getView is abstract and runs inside this constructor, so subclass fields are not yet
		// initialised when it executes.
		View view = getView();
		wbSubQuestion = (WebView) view.findViewById(R.id.wbSubQuestion);
		wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
		btnConfirmAnswer = (Button) view.findViewById(R.id.btnConfirmAnswer);
		checkBoxList = new ArrayList<>();
		englishAnswer = new EnglishAnswer();//返回值
		// Reads englishsub, so it must come after it is assigned; the answer stays wrong with an
		// empty text until setResult runs.
		setDefaultAnswer(false);
		// answer_num must be numeric; for example "4" shows and collects btnA to btnD, and the
		// rest stay as the layout defines them.
		for (int i = 0; i < Integer.parseInt(answer_num); i++) {
			CheckBox ckb = (CheckBox) view.findViewById(checkBoxNum[i]);
			ckb.setOnClickListener(this);
			ckb.setVisibility(View.VISIBLE);
			checkBoxList.add(ckb);
		}
		btnMeng = (Button) view.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);
		wbSubQuestion.loadUrl(html);
		addView(view);
	}


	public MultParent(Context context, KnowledgeDto kdto) {
		super(context);
		mContext = context;
		this.kdto = kdto;
		answer_num = kdto.getAnswer_num();
		true_answer = kdto.getAnswer();
		html = kdto.getTopic_html();
		Log.i(Tag, "true_answer：" + true_answer);
		Log.i(Tag, "answer_num：" + answer_num);
		View view = getView();
		englishAnswer = new EnglishAnswer();
		// Uses kdto, which is assigned above.
		setDefaultAnswer(true);
		btnConfirmAnswer = (Button) view.findViewById(R.id.btnConfirmAnswer);
		wbContent = (WebView) view.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);
		// One dialog is shared by both callbacks of the client below, shown on page start and
		// dismissed on page finish.
		final MyProgressDialog dialog = MyProgressDialog
				.createDialog(mContext);
		// The check is greater than 21, so this setting applies only from API 22 upward.
		if (Build.VERSION.SDK_INT > 21) {
			wbContent.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Replaces the TestWebViewClient set above with one that keeps its link and error handling
		// and also shows the dialog while a page loads.
		wbContent.setWebViewClient(new TestWebViewClient(mContext) {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		checkBoxList = new ArrayList<>();
		for (int i = 0; i < Integer.parseInt(answer_num); i++) {
			CheckBox ckb = (CheckBox) view.findViewById(checkBoxNum[i]);
			ckb.setOnClickListener(this);
			ckb.setVisibility(View.VISIBLE);
			checkBoxList.add(ckb);
		}
		btnMeng = (Button) view.findViewById(R.id.btnMeng);
		btnMeng.setOnClickListener(this);
		// Runs only in this constructor, after the buttons are found, so subclasses can style
		// btnConfirmAnswer.
		setSubmitButton();
		MultParent.this.addView(view);
	}

	@Override
	public void onClick(View v) {
		// Any click not from btnMeng is treated as an option; its tag is taken as the option
		// letter and stored in current_xuan before the hook runs.
		int view_id=v.getId();
		if (view_id == R.id.btnMeng) {
			onMeng();
			// After one use btnMeng no longer takes clicks.
			btnMeng.setClickable(false);
		} else {
			current_xuan = v.getTag().toString().trim();
			changXuanXiangBackground();
		}
	}

	/**
	 *点击确认按钮
	 */
	public EnglishAnswer onMultSubmitClick() {
		// Tags are collected in checkBoxList order; for example, A and C checked give "A,C," and
		// then "A,C".
		choose_answer = "";
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				choose_answer += checkBoxList.get(i).getTag().toString() + ",";
			}
		}
		if (choose_answer.equals("")) {
			// With nothing checked this returns null, and neither englishAnswer nor the button
			// changes.
			return null;
		} else {
			choose_answer = choose_answer.substring(0,
					choose_answer.length() - 1);//去掉最后一个 ","
			setResult();
			btnConfirmAnswer.setEnabled(false);
			return englishAnswer;
		}
	}

	/**
	 * Works like onMultSubmitClick, but instead of disabling the confirm button it disables every
	 * option and btnMeng.
	 */
	public EnglishAnswer onMultSubmitClick2() {
		choose_answer = "";
		for (int i = 0; i < checkBoxList.size(); i++) {
			if (checkBoxList.get(i).isChecked()) {
				choose_answer += checkBoxList.get(i).getTag().toString() + ",";
			}
		}
		if (choose_answer.equals("")) {
			return null;
		} else {
			choose_answer = choose_answer.substring(0,
					choose_answer.length() - 1);//去掉最后一个 ","
			setALLCheckBoxUnchecked();
			setResult();
			return englishAnswer;
		}
	}


	/**
	 * 改变选项背景色
	 */
	public abstract void changeMengXuanxiangBackground();

	/**
	 * 改变选项背景色
	 */
	public abstract void changXuanXiangBackground();


	public  abstract View getView();

	public void onMeng() {
		// Picks the first letter that is not equal to the whole true_answer; true_answer "A" gives
		// "B", while "A,C" equals no single letter and so gives "A".
		for (int i = 0; i < xuanXiang.length; i++) {
			if (!xuanXiang[i].equals(true_answer)) {
				choose_answer = xuanXiang[i];
				changeMengXuanxiangBackground();
				break;
			}
		}

	}

	/**
	 * Disables the options and btnMeng but leaves their checked state alone; with an empty list
	 * btnMeng is not touched.
	 */
	public void setALLCheckBoxUnchecked() {
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setEnabled(false);
			btnMeng.setEnabled(false);
		}
	}
	
	
	/**
	 * 设置提交按钮背景
	 */
	public abstract void setSubmitButton();

	protected abstract void myKids();

	protected abstract void myExerciseId();

	/**
	 * isKdto selects whether the exercise id and kids come from kdto or from englishsub.
	 */
	private void setDefaultAnswer(boolean isKdto){
		englishAnswer.setResult(Const.RESULT_WRONG);
		englishAnswer.setExerciseId(isKdto ? kdto.getExerciseId() : englishsub.getId());
		englishAnswer.setAnswer("");
		englishAnswer.setKids(isKdto ? kdto.getKnowledge_id() : englishsub.getKids());
	}
	private void setResult(){
		// This is an exact string match, so "C,A" would not match a true answer of "A,C".
		englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
		englishAnswer.setAnswer(choose_answer);
	}
}
