/*
 * Shows the detailed explanation of one wrong or saved question from values passed in the starting
 * Intent. The question page is loaded into one WebView, and the answer page into another or, when
 * no answer URL came, a no-answer tip is shown. For question types 13, 14, 20, 21, 28 and 29 it
 * also fills the right-hand panel with one ReaderOrListern view per sub-item, and for types 20 and
 * 21 it writes numbered answer lines. The visibility steps in initData run top to bottom, so a
 * later step can undo an earlier one.
 */
package com.my.student_for_androidhd.content.activity.DangAnGuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.YuWenCuotiInfo;
import com.my.student_for_androidhd.content.view.ReaderOrListern;

import java.util.ArrayList;

/**
 * 相关信息：
 * 错题的详细解析
 * 
 */
public class CuotiJiexiActivity extends BaseActivity {

	private WebView	web_html;
	private WebView web_answer;
	private Button	btn_dayi;
	private Button	btn_xiangjie;
	private LinearLayout ll_right;
	private LinearLayout ll_right_parent;
	private String correct_answer;
	private String student_ansewer;	//我的答案
	private TextView tv_en_lis;
	private TextView tv_my_answer;	//我的答案
	/** 题型id */
	private String type;	//题目类型
	private String topic_text;
	private String html;
	private String img_html;
	private String html_answer;
	private TextView tv_correct_answer;//听说题  正确答案
	private String my_answer;	//我的答案
	private TextView tv_Error_Recognition;	//易错点
	private TextView tv_noAnswer;
	public static int NUM;
	private ImageButton imageButton;
	private String fenlei="";	//分类
	private LinearLayout ll_jiexi_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_dangan_jiexie);

		initView();
		initData();

	}

	private void initView() {
		setMimgTitle(R.drawable.title_danganguan);

		web_html = (WebView) findViewById(R.id.webview_timu);
		ll_right=(LinearLayout) findViewById(R.id.ll_Right);
		ll_jiexi_bottom=(LinearLayout) findViewById(R.id.ll_jiexi_bottom);
		web_answer=(WebView) findViewById(R.id.webview_answer);
		tv_en_lis = (TextView) findViewById(R.id.tv_en_lis);
		ll_right_parent=(LinearLayout) findViewById(R.id.ll_right_parent);
		tv_noAnswer=(TextView) findViewById(R.id.tv_noAnswer);
		tv_Error_Recognition=(TextView) findViewById(R.id.tv_Error_Recognition);
		tv_my_answer=(TextView) findViewById(R.id.tv_my_answer);	//我的答案
		tv_correct_answer=(TextView) findViewById(R.id.tv_correct_answer);	//正确答案
		imageButton=(ImageButton) findViewById(R.id.img_btn_answer);
	}

	private void initData() {
		//获取传递过来的参数值
		topic_text = getIntent().getStringExtra("topic_text");
		html = getIntent().getStringExtra("html");
		html_answer = getIntent().getStringExtra("aswer_html");
		type = getIntent().getStringExtra("type");
		// The "stu_answer" extra must be present, since trim is called on it directly.
		student_ansewer = getIntent().getStringExtra("stu_answer").trim();
		img_html= getIntent().getStringExtra("img_html");
		// For type "3", "1" becomes T and "2" becomes F, T or F are kept as they are, and any
		// other value becomes empty.
		if ("3".equals(type)){
			//要把判断题的答案变成能看的，1变为T,2变为F
			Log.d("CuotiJiexiActivity", "判断题答案："+student_ansewer);
			if ("1".equals(student_ansewer)){
				student_ansewer = "T";
			}else if("2".equals(student_ansewer)){
				student_ansewer = "F";
			}else if("T".equals(student_ansewer) || "F".equals(student_ansewer)) {
				//已是T或F，保持不变
			}else {
				student_ansewer = "";
			}
		}

		fenlei=getIntent().getStringExtra("fenlei");
		// type must be non-null here, since equals is called on it. For these six types, the
		// serialized YuWenCuotiInfo list replaces whatever the panel held.
		if(type.equals("13") || type.equals("14") || type.equals("20") || type.equals("21") || type.equals("28") || type.equals("29")){
			ArrayList<YuWenCuotiInfo> yuWenCuotiInfoList = (ArrayList<YuWenCuotiInfo>) getIntent().getSerializableExtra("yuwencuotiInfo");
			ll_right.removeAllViews();	//清空
			ll_right_parent.setVisibility(View.VISIBLE);
			if(type.equals("20") || type.equals("21")){	//听说题，如果是多个小题，需要深入处理下
				tv_en_lis.setVisibility(View.VISIBLE);
				tv_correct_answer.setVisibility(View.VISIBLE);//显示小题的笔记
				tv_my_answer.setVisibility(View.VISIBLE);	//我的答案
				tv_en_lis.setText(topic_text);
				// Element 0 is read here, so the list must hold at least one item. This
				// single-answer line stays unless the multi-item branch below replaces it.
				tv_correct_answer.setText("【正确答案】:1、"+yuWenCuotiInfoList.get(0).getAnswer());
				// The numbered form is used only when the list size is not 1 and the first item's
				// type is "1". Otherwise only the first item's own answer is shown.
				if(yuWenCuotiInfoList != null && yuWenCuotiInfoList.size()!=1 && "1".equals(yuWenCuotiInfoList.get(0).getType())){
					//有多道小题的时候
					StringBuffer sb = new StringBuffer();
					// A number is written before each following item: answers A, B, C give "A 2、B
					// 3、C", which after the leading "1、" reads "1、A 2、B 3、C".
					for(int i = 0; i < yuWenCuotiInfoList.size(); i ++){
						sb.append(yuWenCuotiInfoList.get(i).getMy_answer());
						if(i != yuWenCuotiInfoList.size()-1){
							sb.append(" " + (i+2) + "、");
						}
					}
					tv_my_answer.setText("【我的答案】:1、"+sb.toString());
					//设置正确答案
					StringBuffer sb1 = new StringBuffer();
					for(int i = 0; i < yuWenCuotiInfoList.size(); i ++){
						sb1.append(yuWenCuotiInfoList.get(i).getAnswer());
						if(i != yuWenCuotiInfoList.size()-1){
							sb1.append(" " + (i+2) + "、");
						}
					}
					tv_correct_answer.setText("【正确答案】:1、"+sb1.toString());
				}else{
					tv_my_answer.setText("【我的答案】:1、"+yuWenCuotiInfoList.get(0).getMy_answer());
				}

				//因为有控件"听音乐"才能看，所以把Web隐藏，在方法里面全部处理了
				web_html.setVisibility(View.GONE);
			}

			// Each item gets its own ReaderOrListern, added in list order, for all six types
			// including 20 and 21.
			for(int i = 0; i < yuWenCuotiInfoList.size(); i ++){
				ReaderOrListern rol = new ReaderOrListern(yuWenCuotiInfoList.get(i), type, this);
				ll_right.addView(rol);
			}
			// This line is hidden for these six types. The setText calls further down do not show
			// it again; only the fenlei "2" block does.
			tv_Error_Recognition.setVisibility(View.GONE);
		}
		web_html.loadUrl(html);
		
		// A null or empty answer URL hides the answer WebView and shows the no-answer tip instead.
		if(html_answer != null && !"".equals(html_answer)){
			web_answer.loadUrl(html_answer);
			web_answer.setVisibility(View.VISIBLE);
		}else{
			web_answer.setVisibility(View.GONE);
			tv_noAnswer.setVisibility(View.VISIBLE);
			tv_noAnswer.setText(getResources().getString(R.string.noAnswerTip));
		}
		
		
		if("20".equals(type) || "21".equals(type)){
			//如果是听说题，因为在上面显示，所以这里不用显示了
		}else{
			// tv_correct_answer is filled only in the 20/21 branch, so it is hidden for every
			// other type.
			tv_correct_answer.setVisibility(View.GONE);//不显示小题的笔记  听说才显示
		}
		
		
		//是判断题，选择题不显示易错的地方
		if("3".equals(type) || "5".equals(type) || "13".equals(type) || "15".equals(type)){
			tv_Error_Recognition.setVisibility(View.GONE);
		} else {
			//如果是错题，显示的是我的答案，即student_ansewer
			if ("1".equals(fenlei)){
				if(student_ansewer.equals("")){
					tv_Error_Recognition.setText("您之前没有选择(填写)答案！");
				} else{
					tv_Error_Recognition.setText(getResources().getString(R.string.error_recognition)+student_ansewer);
				}
			}else if("2".equals(fenlei)){
				//收藏的题，不需要在后面显示正确答案
				tv_correct_answer.setVisibility(View.GONE);
			}

		}

		//无论哪一种， 只要有图片，就显示图片按钮图标
		if("2".equals(fenlei)){
			if(img_html != null && !"".equals(img_html)){
				tv_Error_Recognition.setVisibility(View.VISIBLE);
				imageButton.setVisibility(View.VISIBLE);
				tv_Error_Recognition.setText(getResources().getString(R.string.error_recognition));
			}else{
				tv_Error_Recognition.setVisibility(View.VISIBLE);
				imageButton.setVisibility(View.GONE);
				tv_Error_Recognition.setText("该题您之前没有添加图片");
			}
		}
		//图片按钮
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转图片下载的页面
				Intent intent=new Intent(CuotiJiexiActivity.this,DownloadPictureActivity.class);
				intent.putExtra("html", img_html);
				startActivity(intent);
			}
		});
	}

}
