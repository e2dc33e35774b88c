/*
 * Shows one book's chapters in one list and the videos of the selected chapter in a second list,
 * and opens a video player when a video is tapped. initData sets the panels and the request types
 * from the intent extras, then asks for the chapter list (request 55). refresh receives each
 * result: chapter results (55 or 69) select the first chapter and ask for its videos (66), and
 * video results fill the lower list. The English and other-subject buttons change TYPEEN or TYPE
 * and start a new request for chapters or videos. The current chapter and section IDs are also
 * written to static fields in Const, where other classes can read them.
 */
package com.my.student_for_androidhd.content.activity.GuoZiJian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.GuoZiJianAdapter;
import com.my.student_for_androidhd.content.adapter.GuoZiJianVideoAdapter;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.GuoZiJianlistitem;
import com.my.student_for_androidhd.content.dto.GuozijianVideo;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoZiJianSecondActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llZhuanTi;
	private LinearLayout llEnglish;
	private LinearLayout llOtherSubject;
	private ListView lvGuozijian;
	private ListView lvVideo;
	private RadioButton btnOtherSubjectZhiShiDian;
	private String bookName;
	private String bookID;
	private String courseID;
	/**
	 * TYPE and TYPEEN are sent as "type" and "typeEN" in every video request (66), so they must be
	 * set before any chapter is selected.
	 */
	private String TYPE;
	private String TYPEEN;
	private String charptersType;
	private String charptersID;
	private ArrayList<GuoZiJianlistitem> guoZiJianlistitemList;
	private ArrayList<GuozijianVideo> guozijianVideoArrayList;
	private String bookType;
	/**
	 * The tab values run from "1" to "6". OTHER_MINGSHI shares the value "3" with ENGLISH_YUFA,
	 * and all comparisons are by string value.
	 */
	private final String ENGLISH_DANCI="1";
	private final String ENGLISH_CIHUI="2";
	private final String ENGLISH_YUFA="3";
	private final String ENGLISH_YUEDU="4";
	private final String ENGLISH_XIEZUO="5";
	private final String ENGLISH_JIANGJIE="6";
	private final String OTHER_MINGSHI="3";
	private final String OTHER_ZHISHIDIAN="1";
	/**
	 * The English tab that was active before the last onEnglishClick. onEnglishClick compares it
	 * with the new tab to decide whether the chapter list or only the videos must be reloaded.
	 */
	private String LASTTYPE;
	private static final String TAG="GuoZiJianSecondActivity";
	/**
	 * The index of the tapped row in guozijianVideoArrayList. It is set on each accepted tap
	 * before any lookup into that list.
	 */
	private int currentVedioIndex=-1;
	private int currentposition;
	/**
	 * Static, so the video screen started from here can read it. It is replaced by an empty list
	 * on each video result, and it holds a video's sub-list only when a type "6" video is opened.
	 */
	public static List<EnglishSub> englishsublist;
	/**
	 * The debounce flag for taps on the video list. A tap sets it and the handler below clears it.
	 */
	private boolean flag;
	private String xingweiValue="-1";
	private Handler handler = new Handler() {//将flag变量重新赋值为false

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            flag = false;

        }

    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the window background leaves only the layout's own background to be drawn.
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_guo_zi_jian_second);
		initView();
		initData();		
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		setMimgTitle(R.drawable.title_guozijian);
		llZhuanTi = (LinearLayout) findViewById(R.id.llZhuanTi);
		llEnglish = (LinearLayout) findViewById(R.id.llEnglish);
		llOtherSubject = (LinearLayout) findViewById(R.id.llOtherSubject);
		lvGuozijian = (ListView) findViewById(R.id.lvGuozijian);
		lvVideo = (ListView) findViewById(R.id.lvVideo);
		btnOtherSubjectZhiShiDian = (RadioButton) findViewById(R.id.btnOtherSubjectZhiShiDian);		
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // 结束当前Activity
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Reads the book's extras from the intent. The code calls methods on bookType and bookName
		// straight away, so both extras must be present.
		TextView tvbookName = (TextView) findViewById(R.id.tvBookName);
		bookID = getIntent().getStringExtra("bookID");
		bookName = getIntent().getStringExtra("bookName");
		bookType = getIntent().getStringExtra("booktype");
		courseID=getIntent().getStringExtra("courseID");
		Log.i("courseID", courseID);
		tvbookName.setText(bookName);
		// Picks one of three layouts. For example, a bookName that contains "英语" and "阅读" gives
		// the other-subject panel without the 知识点 button, with TYPEEN "6" and TYPE "1".
		if(bookType.equals("专题"))
		{
			llZhuanTi.setVisibility(View.VISIBLE);
			llEnglish.setVisibility(View.GONE);
			llOtherSubject.setVisibility(View.GONE);
			TYPEEN="6";
			TYPE="1";
			LASTTYPE=ENGLISH_JIANGJIE;
		}
		else
		{
			// For an English book the tab starts at 单词 ("1"), so LASTTYPE also starts at "1",
			// which keeps the branch comparisons in onEnglishClick valid.
			if(bookName.contains("英语"))
			{
				llZhuanTi.setVisibility(View.GONE);
				TYPEEN=ENGLISH_DANCI;
				TYPE=OTHER_ZHISHIDIAN;
				LASTTYPE=ENGLISH_DANCI;
				if(bookName.contains("阅读")||bookName.contains("写作"))
				{
					TYPEEN=ENGLISH_JIANGJIE;
					llEnglish.setVisibility(View.GONE);
					llOtherSubject.setVisibility(View.VISIBLE);
					btnOtherSubjectZhiShiDian.setVisibility(View.GONE);
				}
				else
				{
					llEnglish.setVisibility(View.VISIBLE);
					llOtherSubject.setVisibility(View.GONE);
					btnOtherSubjectZhiShiDian.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// A non-English, non-专题 book sends an empty typeEN with type "3". This branch
				// leaves LASTTYPE unset.
				llZhuanTi.setVisibility(View.GONE);
				llEnglish.setVisibility(View.GONE);
				llOtherSubject.setVisibility(View.VISIBLE);
				TYPEEN="";
				TYPE=OTHER_MINGSHI;
			}
		}
		guoZiJianlistitemList=new ArrayList<GuoZiJianlistitem>();
		guozijianVideoArrayList=new ArrayList<GuozijianVideo>();
		// False keeps the progress dialog open when the chapter result arrives. It is closed only
		// once the video result sets this flag.
		isProgressDialogShow=false;
		//获取章节列表
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID",userID);
		map.put("bookID", bookID);
		map.put("courseID", courseID);
		// Request 55 sends userID, bookID and courseID. Its result reaches refresh under the same
		// code.
		getData(map, 55);
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	/**
	 * When true, refresh closes the progress dialog after handling a result. Only the video case
	 * (66) sets it to true, and each new request first sets it to false.
	 */
	private boolean isProgressDialogShow=false;
	@Override
	public void refresh(Object... param) {
		final int what=(Integer) param[0];
		final Object object=param[1];
		switch (what) {
		case 55:
			guoZiJianlistitemList=(ArrayList<GuoZiJianlistitem>) object;
			// An empty chapter list changes nothing on screen: the old adapter and click listener
			// stay in place.
			if(guoZiJianlistitemList.size()>0)
			{
				isProgressDialogShow=false;
				final GuoZiJianAdapter guoZiJianAdapter=new GuoZiJianAdapter(mContext, guoZiJianlistitemList);
				lvGuozijian.setAdapter(guoZiJianAdapter);				
				// The first chapter is selected and its videos are fetched at once, so the video
				// list never shows stale data from an earlier book.
				guoZiJianAdapter.setSelectItem(0);				
				Const.GUOZIJIAN_CHARPTER_POSITION=0;
				charptersID=guoZiJianlistitemList.get(0).getId();
				Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList.get(0).getId();
				lvVideo.setVisibility(View.GONE);//隐藏视频列表			
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", TYPE);
				map.put("chaptersID", charptersID);
				map.put("typeEN", TYPEEN);
				getData(map, 66);
				// The listener captures this adapter and reads guoZiJianlistitemList when tapped.
				// A later chapter result replaces both the listener and the adapter.
				lvGuozijian.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{//点击侦听
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						isProgressDialogShow=false;
						guoZiJianAdapter.setSelectItem(position);
						// notifyDataSetInvalidated redraws the rows so that the new selection is
						// highlighted.
						guoZiJianAdapter.notifyDataSetInvalidated();	
						charptersID=guoZiJianlistitemList.get(position).getId();
						Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList.get(position).getId();
						Const.GUOZIJIAN_CHARPTER_POSITION=position;
						// currentposition is only recorded here and is not read anywhere in this
						// class.
						currentposition = position;
						lvVideo.setVisibility(View.GONE);//隐藏视频列表
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("type", TYPE);
						map.put("chaptersID", charptersID);
						map.put("typeEN", TYPEEN);										
						getData(map, 66);
					}
				});
			}
			break;
		case 66:
			// A video result is the last step of each request chain, so this allows the dialog
			// check at the end of refresh to close the dialog.
			isProgressDialogShow=true;
			guozijianVideoArrayList=(ArrayList<GuozijianVideo>) object;
			// Cleared on each video result, so a player opened from a non-type-6 row sees an empty
			// sub-list.
			englishsublist=new ArrayList<EnglishSub>();
			lvVideo.setVisibility(View.VISIBLE);
			if(guozijianVideoArrayList.size()>0)
			{
				final GuoZiJianVideoAdapter guoZiJianVideoAdapter=new GuoZiJianVideoAdapter(mContext, guozijianVideoArrayList);
				lvVideo.setAdapter(guoZiJianVideoAdapter);
				lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{//点击侦听
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position,
							long id) {
						try {
							 // Taps are debounced: a tap counts only while flag is false. The
							 // tap sets flag to true at once, and the handler clears it 500 ms
							 // later, so a second tap within that window is ignored.
							 if (flag == false) {
								 flag = true;

				                    new Thread(new Runnable() {

				                        @Override
				                        public void run() {

				                            flag = true;

				                            handler.sendEmptyMessageDelayed(0, 500);

				                        }

				                    }).start();
				                    
				                    // Records which row was tapped. The code below reads the video
				                    // at this index.
				                    currentVedioIndex = position;
						//verificationUseful返回1为登陆，2为体验，3为错误
						String useful = verificationUseful(0);
						//当身份验证通过后
						if(useful.equals("1")){						
							JSONObject data = new JSONObject();
							data.put("bookID", Const.GUOZIJIAN_BOOKID);
							data.put("zhangID", Const.GUOZIJIAN_CHARPTER_ID);
							// The behaviour record holds the book, the chapter, the section
							// (cataid) and the video's cc_id. The section ID is also stored in
							// Const.GUOZIJIAN_SECTION_ID before the player starts.
							data.put("jieID", guozijianVideoArrayList.get(currentVedioIndex).getCataid());
							data.put("vid", guozijianVideoArrayList.get(position).getCc_id());
							xingweiValue=Const.XINGWEI_START_GUOZIJIANVIDEO;
							SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO, "", data);
							Intent intent=new Intent(GuoZiJianSecondActivity.this, GuoZiJianVideoActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							// A type "6" video opens its first English sub-video, with the list
							// index reset to 0. The full sub-list is kept in englishsublist so
							// that the player can move through it. This needs a non-empty
							// sub-list.
							if("6".equals(guozijianVideoArrayList.get(currentVedioIndex).getVideotype())){
								Const.GUOZIJIAN_ENINTACTION_LISTTAG = 0;
								englishsublist = guozijianVideoArrayList.get(currentVedioIndex).getEnglishsublist();
								intent.putExtra("cc_id", guozijianVideoArrayList.get(currentVedioIndex).getEnglishsublist().get(0)
										.getCc_id());
								intent.putExtra("name", guozijianVideoArrayList.get(currentVedioIndex).getEnglishsublist().get(0).getVideo_name());
								intent.putExtra("video_type", guozijianVideoArrayList.get(currentVedioIndex).getVideotype());
							}else{
								intent.putExtra("cc_id", guozijianVideoArrayList.get(currentVedioIndex).getCc_id());
								intent.putExtra("name", guozijianVideoArrayList.get(currentVedioIndex).getName());
								intent.putExtra("video_type", guozijianVideoArrayList.get(currentVedioIndex).getVideotype());
							}

							intent.putExtra("courseID", courseID);
							Const.GUOZIJIAN_SECTION_ID = guozijianVideoArrayList.get(currentVedioIndex).getCataid();
							startActivity(intent);							
						}else if(useful.equals("2"))
						{//体验
							// A trial user may open a video only while the saved remaining count
							// is above zero. Each open lowers the count by one, so a count of 3 is
							// saved as 2, and at 0 the purchase dialog is shown instead.
							int laveCount = getUserLaveCount(0);
							if(laveCount>0){
								JSONObject data = new JSONObject();
								data.put("bookID", Const.GUOZIJIAN_BOOKID);
								data.put("zhangID", Const.GUOZIJIAN_CHARPTER_ID);
								data.put("jieID", guozijianVideoArrayList.get(currentVedioIndex).getCataid());
								data.put("vid", guozijianVideoArrayList.get(position).getCc_id());
								xingweiValue=Const.XINGWEI_START_GUOZIJIANVIDEO;
								SendXingWei(Const.XINGWEI_START_GUOZIJIANVIDEO, "", data);						
								saveUserLaveCount(0, --laveCount);								
								xingweiValue="-1";
								// The trial path does not add the video_type extra and always uses
								// the video's own cc_id and name, even for type "6" videos.
								Intent intent=new Intent(GuoZiJianSecondActivity.this, GuoZiJianVideoActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
								intent.putExtra("cc_id", guozijianVideoArrayList.get(currentVedioIndex).getCc_id());
								intent.putExtra("name", guozijianVideoArrayList.get(currentVedioIndex).getName());
								intent.putExtra("courseID", courseID);	
								Const.GUOZIJIAN_SECTION_ID = guozijianVideoArrayList.get(currentVedioIndex).getCataid();
								startActivity(intent);
								Log.i("XingWei", "国子监视频");
							}else
							{
								String message;
								
								final String CHECK_BUYERSION="体验次数已用光，请及时购买正式版本";
								message=CHECK_BUYERSION;
								alertDialog(message);
							}
						}else if(useful.equals("3"))
						{
						}}
						}
						 catch (JSONException e) {
							// Only the JSONObject.put calls throw JSONException. If one fails, the
							// player is not started for that tap.
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				// An empty result still sets an empty adapter, so the previous chapter's videos
				// are removed from the list.
				showToast(getResources().getString(R.string.novideolist));
				GuoZiJianVideoAdapter guoZiJianVideoAdapter=new GuoZiJianVideoAdapter(mContext, guozijianVideoArrayList);
				lvVideo.setAdapter(guoZiJianVideoAdapter);
			}
			break;

		case 69:
			// Request 69 loads a chapter list by English tab type and is handled like 55. Unlike
			// 55, it does not reset Const.GUOZIJIAN_CHARPTER_POSITION when the first chapter is
			// selected.
			guoZiJianlistitemList=(ArrayList<GuoZiJianlistitem>) object;
			if(guoZiJianlistitemList.size()>0)
			{
				isProgressDialogShow=false;
				final GuoZiJianAdapter guoZiJianAdapter=new GuoZiJianAdapter(mContext, guoZiJianlistitemList);
				lvGuozijian.setAdapter(guoZiJianAdapter);
				guoZiJianAdapter.setSelectItem(0);
				charptersID=guoZiJianlistitemList.get(0).getId();
				Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList.get(0).getId();
				lvVideo.setVisibility(View.GONE);//隐藏视频列表
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", TYPE);
				map.put("chaptersID", charptersID);
				map.put("typeEN", TYPEEN);
				getData(map, 66);
				lvGuozijian.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{//点击侦听
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						isProgressDialogShow=false;
						guoZiJianAdapter.setSelectItem(position);
						guoZiJianAdapter.notifyDataSetInvalidated();	
						charptersID=guoZiJianlistitemList.get(position).getId();
						Const.GUOZIJIAN_CHARPTER_ID = guoZiJianlistitemList.get(position).getId();
						Const.GUOZIJIAN_CHARPTER_POSITION=position;
						lvVideo.setVisibility(View.GONE);//隐藏视频列表
						currentposition = position;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("type", TYPE);
						map.put("chaptersID", charptersID);
						map.put("typeEN", TYPEEN);
						getData(map, 66);
					}
				});
			}
			break;
		default:
			break;
		}
		// The dialog is closed only if it is showing and a video result has arrived, so a chapter
		// result leaves it open until its video request finishes.
		if(progressDialog!=null)
		{
			if(progressDialog.isShowing()&&isProgressDialogShow==true)
			{
			progressDialog.dismiss();
			}
		}
	}
	public void onEnglishClick(View view){
		// Set again on each tap, so Const.GUOZIJIAN_XIEZUO is true only while the 写作 tab ("5") is
		// active.
		Const.GUOZIJIAN_XIEZUO = false;
		switch(view.getId()){
		case R.id.btnEnglishDanCi:
			TYPEEN=ENGLISH_DANCI;
			break;
		case R.id.btnEnglishCiHui:
			TYPEEN=ENGLISH_CIHUI;
			break;
		case R.id.btnEnglishYuFa:
			TYPEEN=ENGLISH_YUFA;
			break;
		case R.id.btnEnglishYueDu:
			TYPEEN=ENGLISH_YUEDU;
			break;
		case R.id.btnEnglishXieZuo:
			TYPEEN=ENGLISH_XIEZUO;
			Const.GUOZIJIAN_XIEZUO = true;
			break;
		case R.id.btnZhuanTiJiangJie:
			TYPEEN=ENGLISH_JIANGJIE;
			break;
		}
		// Each English tab fetches videos with type "1" and selects by typeEN.
		TYPE=OTHER_ZHISHIDIAN;
		// LASTTYPE is the previous English tab. It is set in initData's English and 专题 branches and at
		// the end of this method, so it must be non-null before this runs. When xueduan is "2",
		// tabs 1 to 3 share the book's chapter list, while 4 and 5 load their own list by type
		// (request 69). Moving between those two groups reloads the chapters; moving within a
		// group only reloads the current chapter's videos.
		if (LASTTYPE.equals(ENGLISH_CIHUI)||LASTTYPE.equals(ENGLISH_DANCI)||LASTTYPE.equals(ENGLISH_YUFA)) {
			if (!(TYPEEN.equals(ENGLISH_DANCI) || TYPEEN.equals(ENGLISH_CIHUI) || TYPEEN.equals(ENGLISH_YUFA))) {
				if (TYPEEN.equals(ENGLISH_YUEDU)) {
					isProgressDialogShow=false;
					// For example, going from 单词 to 阅读 with xueduan "2" sends request 69 with type
					// "4", which reloads the chapters. For any other xueduan, it fetches "4"
					// videos for the current charptersID.
					if (xueduan.equals("2")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID",userID);	
						map.put("type", TYPEEN);														
						getData(map, 69);
					} else {
						// 隐藏视频列表
						lvVideo.setVisibility(View.GONE);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("type", TYPE);
						map.put("chaptersID", charptersID);
						map.put("typeEN", TYPEEN);
						getData(map, 66);
					}

				} else if (TYPEEN.equals(ENGLISH_XIEZUO)) {
					isProgressDialogShow=false;
					if (xueduan.equals("2")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID",userID);	
						map.put("type", TYPEEN);														
						getData(map, 69);
					} else {
						// 隐藏视频列表
						lvVideo.setVisibility(View.GONE);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("type", TYPE);
						map.put("chaptersID", charptersID);
						map.put("typeEN", TYPEEN);
						getData(map, 66);
					}
				}
			} else {
				isProgressDialogShow=false;
				// 隐藏视频列表
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", TYPE);
				map.put("chaptersID", charptersID);
				map.put("typeEN", TYPEEN);
				getData(map, 66);
			}
		} else if (LASTTYPE.equals(ENGLISH_YUEDU)) {
			isProgressDialogShow=false;
			if (!(TYPEEN.equals(ENGLISH_DANCI) || TYPEEN.equals(ENGLISH_CIHUI) || TYPEEN.equals(ENGLISH_YUFA))) {
				if (TYPEEN.equals(ENGLISH_YUEDU)) {
					// 隐藏视频列表
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("type", TYPE);
					map.put("chaptersID", charptersID);
					map.put("typeEN", TYPEEN);
					getData(map, 66);
				} else if (TYPEEN.equals(ENGLISH_XIEZUO)) {
					// 阅读 and 写作 load separate chapter lists by type, so switching between them
					// with xueduan "2" sends request 69 again.
					if(xueduan.equals("2"))
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("type", TYPEEN);
						getData(map, 69);
					}
					else
					{
					
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("type", TYPE);
					map.put("chaptersID", charptersID);
					map.put("typeEN", TYPEEN);
					getData(map, 66);
				}
			}

			} else {
				if(xueduan.equals("2"))
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("bookID", bookID);
					map.put("courseID", courseID);
					getData(map, 55);
				}
				else
				{
				// 隐藏视频列表
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", TYPE);
				map.put("chaptersID", charptersID);
				map.put("typeEN", TYPEEN);
				getData(map, 66);
				}
			}

		} else if (LASTTYPE.equals(ENGLISH_XIEZUO)) {
			if (!(TYPEEN.equals(ENGLISH_DANCI) || TYPEEN.equals(ENGLISH_CIHUI) || TYPEEN.equals(ENGLISH_YUFA))) {
				if (TYPEEN.equals(ENGLISH_YUEDU)) {
					if (xueduan.equals("2"))
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID);
						map.put("type", TYPEEN);
						getData(map, 69);
					}
					else
					{					
					lvVideo.setVisibility(View.GONE);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("type", TYPE);
					map.put("chaptersID", charptersID);
					map.put("typeEN", TYPEEN);
					getData(map, 66);
				}
			}

			else if (TYPEEN.equals(ENGLISH_XIEZUO)) {
				// 隐藏视频列表
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", TYPE);
				map.put("chaptersID", charptersID);
				map.put("typeEN", TYPEEN);
				getData(map, 66);
			}
			} else {
				if(xueduan.equals("2"))
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("bookID", bookID);
					map.put("courseID", courseID);
					getData(map, 55);
				}
				else
				{
				// 隐藏视频列表
				lvVideo.setVisibility(View.GONE);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("type", TYPE);
				map.put("chaptersID", charptersID);
				map.put("typeEN", TYPEEN);
				getData(map, 66);
				}
			}

		} 
		// Updated after every click, including clicks that send no request, so the next click
		// compares against this tab.
		LASTTYPE = TYPEEN;
	}
	/**
	 * Handles the other-subject buttons by setting TYPE and then fetching videos for the current
	 * chapter with the current TYPEEN.
	 */
	public void onOtherClick(View view){
		Log.d(TAG, "TYPEEN:"+TYPEEN);
		switch(view.getId()){
		case R.id.btnOtherSubjectMingShi:
			// A non-empty TYPEEN (an English reading or writing book) gives type "1" for the 名师
			// button. An empty TYPEEN (a non-English book) gives "3".
			if(!"".equals(TYPEEN))
			{
				TYPE="1";
			}
			else
			{
			TYPE="3";
			}
			break;
		case R.id.btnOtherSubjectZhiShiDian:
			TYPE="1";
			break;
		}
		Log.d(TAG, "TYPE:"+TYPE);
		isProgressDialogShow=false;
		// The video list is hidden until refresh case 66 shows it again with the new result.
		lvVideo.setVisibility(View.GONE);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("type", TYPE);
		map.put("chaptersID", charptersID);
		map.put("typeEN", TYPEEN);
		getData(map, 66);
	}
}
