/*
 * Shows a stem page in a WebView above an EditText where the student writes an answer. The view
 * keeps the KnowledgeDto and a single EnglishAnswer object. getEnglishAnswer fills that object
 * from the current input each time it is called and grades it against the dto's answer.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

/**
 * 写作题/自评填空题：题干、一个多行输入框、"自我评分"(btn_PingFen_Self，由宿主设监听)
 * 和"下一题"(btn_Next_Self，点击走宿主的 onSubmitClick)。
 * getEnglishAnswer 交出写的内容、是否写了，并按本题答案(kdto.answer)判对错：去掉首尾空白后
 * 与答案相同为对，没写或不同为错；只有标准答案网页的写作题由宿主的自我评分再定。
 */
public class XieZuoSubmit extends LinearLayout {

	private Context mContext;
	private KnowledgeDto kdto;
	private WebView wbContent;
	private EditText et_xiezuo;
	/**
	 * The same instance is returned on every call, so a caller holding an earlier result sees
	 * later overwrites.
	 */
	private EnglishAnswer englishAnswer = new EnglishAnswer();

	public XieZuoSubmit(Context context, KnowledgeDto kdto) {
		super(context);
		this.mContext = context;
		this.kdto = kdto;
		View myView = LayoutInflater.from(context).inflate(R.layout.xiezuosubmit, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		if (Build.VERSION.SDK_INT > 21) {
			// 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW.
			wbContent.getSettings().setMixedContentMode(0);
		}
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		if (kdto.getTopic_html() != null) {
			wbContent.loadUrl(kdto.getTopic_html());
		}
		et_xiezuo = (EditText) myView.findViewById(R.id.et_xiezuo);
		addView(myView);
	}

	/** 学生写的内容；没写时 complete 为 false；与本题答案相同记为对，否则记为错 */
	public EnglishAnswer getEnglishAnswer() {
		String text = et_xiezuo.getText().toString().trim();
		// A null answer becomes "". Empty text never counts as right, so a question with no stored
		// answer is always graded wrong.
		String right = kdto.getAnswer() == null ? "" : kdto.getAnswer().trim();
		englishAnswer.setExerciseId(kdto.getExerciseId());
		englishAnswer.setKids(kdto.getKnowledge_id());
		englishAnswer.setAnswer(text);
		englishAnswer.setComplete(!"".equals(text));
		// For example, stored " apple " and input "apple" is right. "Apple" is wrong, because
		// equals is case-sensitive.
		englishAnswer.setResult(!"".equals(text) && text.equals(right) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
		return englishAnswer;
	}
}
