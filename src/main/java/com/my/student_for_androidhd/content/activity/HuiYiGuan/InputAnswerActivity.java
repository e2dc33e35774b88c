/*
 * Shows one Chinese sub-question from the "html" extra above an answer box and returns the typed
 * text to the caller through setResult. The caller's source, read from Const.YUWEN_WHERE_FROM,
 * sets both the title and the result code used on confirm.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.util.Const;

/**
 * 语文大题的答题页：上面显示小题(html)，下面输入答案。
 * Extras："html" 小题地址，"tempAnswer" 之前写过的答案(可为空)。
 * 确定时以宿主收的结果码返回(见 answerResultCode)，答案放在 "answer" 里；返回或取消时以
 * RESULT_CANCELED 带回原来的答案(汇学馆的宿主按结果码 0 收答案，不能收到空的 Intent)。
 */
public class InputAnswerActivity extends BaseActivity implements View.OnClickListener {

	private WebView wb_input_question;
	private EditText et_input_answer;
	private Button btn_input_confirm;
	private Button btn_input_cancel;
	/** 打开时带来的答案，取消时原样带回 */
	private String oldAnswer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_input_answer);
		// 按来源显示练功房或汇学馆的标题
		if ("LGF".equals(Const.YUWEN_WHERE_FROM)) {
			setMimgTitle(R.drawable.title_liangongfang);
		} else {
			setMimgTitle(R.drawable.title_huiyiguan);
		}
		wb_input_question = (WebView) findViewById(R.id.wb_input_question);
		et_input_answer = (EditText) findViewById(R.id.et_input_answer);
		btn_input_confirm = (Button) findViewById(R.id.btn_input_confirm);
		btn_input_cancel = (Button) findViewById(R.id.btn_input_cancel);
		btn_input_confirm.setOnClickListener(this);
		btn_input_cancel.setOnClickListener(this);
		wb_input_question.getSettings().setJavaScriptEnabled(true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String html = bundle.getString("html");
			if (html != null && !"".equals(html)) {
				wb_input_question.loadUrl(html);
			}
			String tempAnswer = bundle.getString("tempAnswer");
			if (tempAnswer != null) {
				oldAnswer = tempAnswer;
				et_input_answer.setText(tempAnswer);
				// The cursor is put after the restored text, so typing continues the old answer.
				et_input_answer.setSelection(tempAnswer.length());
			}
		}
		// Set before any button is pressed, so a finish by the back key also carries oldAnswer
		// back.
		setResult(RESULT_CANCELED, new Intent().putExtra("answer", oldAnswer));
	}

	/**
	 * 宿主各自定了收答案的结果码(它们的 RESULT_OK 字段)：练功房的挑战(ChallengeLKActivity)是 1，
	 * 汇学馆的语文考试(YuWenStartExamActivity)是 0。
	 */
	private static int answerResultCode() {
		// Any source other than "LGF", including "HYG" or an unset value, gets code 0.
		return "LGF".equals(Const.YUWEN_WHERE_FROM) ? 1 : 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_input_confirm:
			closeJianPan();
			Intent data = new Intent();
			// The confirmed answer is trimmed; for example "  ab " is returned as "ab". On cancel,
			// oldAnswer goes back untrimmed.
			data.putExtra("answer", et_input_answer.getText().toString().trim());
			setResult(answerResultCode(), data);
			finish();
			break;
		case R.id.btn_input_cancel:
			closeJianPan();
			setResult(RESULT_CANCELED, new Intent().putExtra("answer", oldAnswer));
			finish();
			break;
		default:
			break;
		}
	}
}
