/*
 * Builds a question view with a WebView for the main question and one child in llRight per
 * sub-question. Type "1" gets a MySingleParent, type "2" a MultParent_YuWen, and type "4" an
 * inflated row with its own WebView and an input button. Each button is stored in btnMap and
 * tagged with its sub-question index, and Const.tempAnswerMap gets an empty entry under the same
 * index. This lets code outside this view tie a button click to a stored answer. Nothing here
 * collects answers; result and qids change only through their setters.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:包含填空题、是非题、语文填空
 */
public class All_Blank_YuWen extends LinearLayout {
	private Context mContext;
	private KnowledgeDto kdto;
	/**
	 * This is static, as is englishAnswerList, so all instances share both. Building a new
	 * All_Blank_YuWen replaces them for every existing instance.
	 */
	private static List<EnglishSub> englishSubList;
	private int sub_count = 0;
	private LinearLayout  llRight;
	private WebView wbContent;
	private String html;
	private Map<Integer, Button> btnMap;//语文填空
	private static List<EnglishAnswer> englishAnswerList;
	private String result, qids;
	/**
	 * 
	 * @param context
	 * @param kdto   把答案给填充到传进来的kdto中去，最后一起返回
	 */
	public All_Blank_YuWen(Context context, KnowledgeDto kdto) {
		super(context);
		All_Blank_YuWen.englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();
		html = kdto.getTopic_html();
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.all_blank_yuwen, null);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);// 大题的内容
		// 自定义的加载框
		final MyProgressDialog progressDialog = MyProgressDialog
				.createDialog(mContext);
		wbContent.setWebViewClient(new TestWebViewClient(mContext) {
			// 开始载入页面调用的，我们可以在这做一个开始载入页面的动画
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();

			}

			// 在页面载入结束时调用，我们可以在这里关闭动画
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});

		llRight = (LinearLayout) myView.findViewById(R.id.llRight);
		btnMap = new HashMap<Integer, Button>();
		// One empty EnglishAnswer per sub-question; no method in this class fills them in.
		englishAnswerList=new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
    		EnglishAnswer ea = new EnglishAnswer();
    		englishAnswerList.add(ea);
    	}
		for (int i = 0; i < sub_count; i++) {
			// Three separate ifs rather than else-if, but each compares with a different string,
			// so a type matches at most one; any other type adds nothing.
			if(englishSubList.get(i).getQuestion_type().equals("1")){
				MySingleParent mySingleParent = new MySingleParent(
					mContext, englishSubList.get(i), "13"); 
				 mySingleParent.setTag("mysingleparent");
				 llRight.addView(mySingleParent);
			}
			if(englishSubList.get(i).getQuestion_type().equals("2")){
				MultParent_YuWen multParent_YuWen = new MultParent_YuWen(mContext,englishSubList.get(i));
				multParent_YuWen.setTag("multParent_YuWen");
				llRight.addView(multParent_YuWen);
			}
			if(englishSubList.get(i).getQuestion_type().equals("4")){
				View view=LayoutInflater.from(mContext).inflate(R.layout.inputanswer_web, null);
				WebView wb=(WebView) view.findViewById(R.id.wbSubQuestion);
				wb.setWebViewClient(new TestWebViewClient(mContext));
				String url=englishSubList.get(i).getHtml();
				wb.loadUrl(url);
				Button btnInputAnswer=(Button) view.findViewById(R.id.btnInputAnswer);
				// Both the tag and the map key are i, the sub-question index, not a count of
				// type-4 rows. Const.tempAnswerMap is reached statically and keyed by index alone,
				// so any other view using the same indexes shares these entries.
				btnInputAnswer.setTag(i);
				btnMap.put(i, btnInputAnswer);
				Const.tempAnswerMap.put(i, "");
				llRight.addView(view);
			}
			
			
		}
		
		addView(myView);

		
	}
	
	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		All_Blank_YuWen.englishAnswerList = englishAnswerList;
	}

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}


	public String getQids() {
		return qids;
	}
	public void setQids(String qids) {
		this.qids = qids;
	}

	public KnowledgeDto getKdto() {
		return kdto;
	}
	public void setKdto(KnowledgeDto kdto) {
		this.kdto = kdto;
	}
	
	/**
	 * 控制选项点击后的背景
	 */
	public void setBackGround(int position) {
		// position must be a key of btnMap, meaning the index of a type "4" sub-question; for any
		// other value get returns null and this call throws.
		btnMap.get(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_update_answer));
	}
}
