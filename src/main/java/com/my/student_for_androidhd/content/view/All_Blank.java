/*
 * Builds a question view with two parts: a WebView shows the main question page, and llRight gets
 * one child per sub-question, a MySingleParent for type 1 and a MyBlankParent for type 4. A
 * global-layout listener moves the root layout when the soft keyboard covers it. The caller reads
 * answers back through getEnglishAnswerList. That call must come before getResult, getQids or
 * getAnswers, since only it refreshes those three fields. The submit button's enabled state and
 * visibility are set from outside.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import java.util.List;

/** 
 * 功能:包含填空题和是非题
 */
public class All_Blank extends LinearLayout {
	private Context mContext;
	private LinearLayout rootLLView;
	private KnowledgeDto kdto;
	private List<EnglishSub> englishSubList;
	private int sub_count = 0;
	private LinearLayout  llRight;
	private WebView wbContent;
	private String html;
	private Button btnSubmit;
	/**
	 * Each list holds one type of child, in sub-question order; getEnglishAnswerList depends on
	 * this order to match each child back to its englishSubList index.
	 */
	private List<MySingleParent> singlewrapjudgelist;
	private List<MyBlankParent> blankwraplist;
	/**
	 * Each All_Blank keeps its own answer list.
	 */
	private List<EnglishAnswer> englishAnswerList;
	/**
	 * These are null until getEnglishAnswerList first runs. After that, qids holds
	 * "exerciseId:flag" pairs and answers holds "exerciseId:answer" pairs, separated by commas.
	 */
	private String result, qids,answers;
	/**
	 * 
	 * @param context
	 * @param kdto   把答案给填充到传进来的kdto中去，最后一起返回
	 */
	public All_Blank(Context context, KnowledgeDto kdto) {
		super(context);
		this.englishSubList = kdto.getEnglishSubList();
		this.mContext = context;
		this.kdto = kdto;
		sub_count = englishSubList.size();
		html = kdto.getTopic_html();
		LayoutInflater inflater = LayoutInflater.from(context);
		View myView = inflater.inflate(R.layout.all_blank, null);
		rootLLView=(LinearLayout) myView.findViewById(R.id.rootLinearLayout);
		wbContent = (WebView) myView.findViewById(R.id.wbContent);
		//答案解析中的图片不显示用到的代码
		if (Build.VERSION.SDK_INT > 21) {
			// 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets a secure page load
			// non-secure resources such as images.
			wbContent.getSettings().setMixedContentMode(0);
		}
		btnSubmit=(Button) myView.findViewById(R.id.btnSubmit);
		btnSubmit.setEnabled(true);
		wbContent.setWebViewClient(new TestWebViewClient(mContext));
		wbContent.loadUrl(html);// 大题的内容
		// 自定义的加载框
		final MyProgressDialog progressDialog = MyProgressDialog
				.createDialog(mContext);
		// Replaces the client set above; this one shows the progress dialog when a page starts
		// loading and dismisses it when loading ends.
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
		singlewrapjudgelist = new ArrayList<MySingleParent>();
		blankwraplist = new ArrayList<MyBlankParent>();
		// Filled with one empty EnglishAnswer per sub-question so that set(i, ...) in
		// getEnglishAnswerList stays in range; a sub-question whose type is neither 1 nor 4 keeps
		// its empty answer.
		englishAnswerList=new ArrayList<EnglishAnswer>();
		for (int i = 0; i < sub_count; i++) {
    		EnglishAnswer ea = new EnglishAnswer();
    		englishAnswerList.add(ea);
    		
    	}
		for (int i = 0; i < sub_count; i++) {	
			// parseInt throws NumberFormatException on a non-numeric type; any type other than 1
			// or 4 adds no view.
			switch (Integer.parseInt(englishSubList.get(i).getQuestion_type())) {
			case 1:
				MySingleParent mySingleParent = new MySingleParent(
						mContext, englishSubList.get(i), "13");
				mySingleParent.setTag("mysingleparent");
				singlewrapjudgelist.add(mySingleParent);
				llRight.addView(mySingleParent);
				break;
			case 4:
				MyBlankParent myBlankParent = new MyBlankParent(
						mContext, englishSubList.get(i), "13");
				myBlankParent.setTag("myblankparent");
				blankwraplist.add(myBlankParent);
				llRight.addView(myBlankParent);
				break;
			}
			
		}
		
		addView(myView);

		// root is passed as both arguments, so the whole root layout is the view scrolled into
		// sight.
		controlKeyboardLayout(rootLLView, rootLLView);//监听输入法的弹出和收回，实现scrollView的滚动
	}
	
	
	/**
	 *每一小题的答案，答题结果，答案是否完成
	 * @return
	 */
	public List<EnglishAnswer> getEnglishAnswerList() {
		qids="";
		answers="";
		result=Const.RESULT_RIGHT;
		int singleIndex=0,blankIndex=0;
		// Keeps one cursor per child list. Because children were added in sub-question order, the
		// n-th type-1 sub-question maps to the n-th MySingleParent. For example, types [4,1,4]
		// read blankwraplist[0], then singlewrapjudgelist[0], then blankwraplist[1].
		for(int i=0;i<sub_count;i++){
			int type=Integer.parseInt(englishSubList.get(i).getQuestion_type());
			if(type==1&&singleIndex<singlewrapjudgelist.size()&& singlewrapjudgelist.get(singleIndex).getTag().equals("mysingleparent")){
				englishAnswerList.set(i, singlewrapjudgelist.get(singleIndex++).getEnglishAnswer());
			}else if(type==4&&blankIndex<blankwraplist.size()&& blankwraplist.get(blankIndex).getTag().equals("myblankparent")){
				englishAnswerList.set(i, blankwraplist.get(blankIndex++).getEnglishAnswer());
			}
			// Each entry is "exerciseId:flag,", where flag is SQIDS_RIGHT when the answer's result
			// equals RESULT_RIGHT and SQIDS_WRONG otherwise. For ids 7 (right) and 9 (wrong) this
			// gives "7:SQIDS_RIGHT,9:SQIDS_WRONG," before the trim below.
			qids+=englishAnswerList.get(i).getExerciseId()+":"+((englishAnswerList.get(i).getResult()).equals(Const.RESULT_RIGHT)?Const.SQIDS_RIGHT:Const.SQIDS_WRONG)+",";
			answers+=englishAnswerList.get(i).getExerciseId()+":"+englishAnswerList.get(i).getAnswer()+",";
		}
		// result stays Const.RESULT_RIGHT unless one of the sub-question answers is
		// Const.RESULT_WRONG.
		for(int j=0;j<sub_count;j++){
			if(englishAnswerList.get(j).getResult().equals(Const.RESULT_WRONG)){
				result=Const.RESULT_WRONG;
				break;
			}
		}
		// Drops the trailing comma. With zero sub-questions the string is empty and substring(0,
		// -1) throws, so this method needs at least one sub-question.
		qids=qids.substring(0, (qids.length())-1);
		answers=answers.substring(0, (answers.length())-1);
		return englishAnswerList;
	}
	/**
	 * 使提交按钮不可用
	 */
	public void setSubmitUnEnable() {
		btnSubmit.setEnabled(false);
	}
	/**
	 * 使提交按钮可用
	 */
	public void setSubmitEnable() {
		btnSubmit.setEnabled(true);
	}
	/**
	 * 控制提交按钮的显示和隐藏
	 * @param visibility:View.Gone或View.VISIBLE
	 */
	public void setBtnVisibility(int visibility){
		btnSubmit.setVisibility(visibility);
	}

	/**
	 * getEnglishAnswerList writes into this list by index, so a replacement list needs at least
	 * sub_count entries.
	 */
	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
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
	
	public String getAnswers() {
		return answers;
	}
	
	/**
	 * 控制键盘弹出时，软键盘的弹出
	 * @param root
	 * @param scrollToView
	 */
	private void controlKeyboardLayout(final LinearLayout root, final LinearLayout scrollToView) {
		// Runs on every layout pass of root, so the scroll and bottom margin are recomputed each
		// time the keyboard opens or closes.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		//主要监听root,也就是最外层布局的变化  
			@Override
			public void onGlobalLayout() {
			//获取root在窗体的可视区域  
				Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				//获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)  
				int rootInvisibleHeight = root.getRootView().getHeight()- rect.bottom;
				//若不可视区域高度大于100，则键盘显示  
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					//获取scrollToView在窗体的坐标  
					scrollToView.getLocationInWindow(location);
					//计算root滚动高度，使scrollToView在可见区域  
					int srollHeight = (location[1] + scrollToView.getHeight())
							- rect.bottom;
					// Worked example: a root view height of 1600 and rect.bottom of 1000 give
					// rootInvisibleHeight 600, which counts as keyboard shown. A scrollToView at y
					// 200 with height 1000 has its bottom at 1200, so root scrolls by 200.
					root.scrollTo(0, srollHeight);
					// Copies the current margins and sets the bottom margin to the covered height
					// so the layout ends above the keyboard; the else branch resets it to 0.
					ViewGroup.MarginLayoutParams margin=new	ViewGroup.MarginLayoutParams(root.getLayoutParams());
					margin.setMargins(margin.leftMargin,  margin.topMargin,margin.rightMargin,rootInvisibleHeight);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(margin);
					root.setLayoutParams(layoutParams);
				} else {
					//键盘隐藏  
					root.scrollTo(0, 0);
					ViewGroup.MarginLayoutParams margin=new	ViewGroup.MarginLayoutParams(root.getLayoutParams());
					margin.setMargins(margin.leftMargin,  margin.topMargin,margin.rightMargin,0);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(margin);
					root.setLayoutParams(layoutParams);
				}
			}
		});
	}
}
