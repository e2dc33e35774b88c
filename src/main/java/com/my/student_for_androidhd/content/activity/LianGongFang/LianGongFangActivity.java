/*
 * Drives the practice-room screen: the student picks a purchased subject, opens a chapter, picks a
 * section and a difficulty star, then taps the challenge button to open the English or the
 * non-English challenge screen. Each resume runs initData, which restores the subject, chapter
 * index, section index and difficulty from the "liangongfang_choose" preferences or from the
 * Const.GUOZIJIAN_* globals, and, when some subject is purchased, requests the chapter list with
 * code 86. refresh then builds one CharpterLinearLayout per chapter through showCharpter, wires
 * the section taps and reselects the stored or handed-over section. A selection is kept in three
 * places at once: the chosen_* fields, the preference keys (subject, source, charpter, section,
 * df) and the Const.LIANGONGFANG_* globals. The value 100 marks "no chapter" or "no section", and
 * zhang_p and jie_p hold the indices that onClick reads when a challenge starts.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.adapter.MyGridAdapter;
import com.my.student_for_androidhd.content.dto.CharpterData;
import com.my.student_for_androidhd.content.dto.SectionData;
import com.my.student_for_androidhd.content.util.ConfigCacheUtil;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 练功房界面
 */
public class LianGongFangActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * One radio button per subject; onSubjectClick maps each to a two-digit subject code, for
     * example btnMath to "02" and btnEnglish to "01".
     */
    private RadioButton mbtnChinese;
    private RadioButton mbtnMath;
    private RadioButton mbtnEnglish;
    private RadioButton mbtnPhysical;
    private RadioButton mbtnChemistry;
    private RadioButton mbtnBiology;
    private RadioButton mbtnScience;
    /**
     * Hint area that checkIsChinese hides for Chinese ("07") and shows for every other subject.
     */
    private LinearLayout llChoose;
    /**
     * Container that showCharpter refills with one CharpterLinearLayout per chapter; child i is
     * the same view as charpterLinearLayoutArrayList entry i because both are filled in the same
     * loop.
     */
    private LinearLayout llCharpter;
    /**
     * Two-step flag read by refresh case 250: with isFirst false that case only sets it to true,
     * with isFirst true it leaves the screen. onResume resets it to false and both back handlers
     * set it to true.
     */
    private boolean isFirst = false;
    private Button mbtnStartChallenge;// 开始挑战按钮
    // 选择subject 和 df的临时参数
    private String chosen_subject;
    /**
     * Index of the chosen chapter in charpterDataArrayList; 100 means none chosen and is also the
     * default when the "charpter" key is missing.
     */
    private int chosen_charpter = 100;
    /**
     * Question-bank source that isBuyed copies into Const.CURRENT_SOURCE: 3 for English, 0 for
     * every other subject.
     */
    private int chosen_source = 0;
    /**
     * Difficulty as a digit string; later code turns it into a button index with
     * Integer.parseInt(chosen_df) - 1, so "3" selects btn3.
     */
    private String chosen_df = "1";
    /**
     * Index of the chosen section inside the chosen chapter; 100 means none chosen.
     */
    private int chosen_section = 100;
    /**
     * Public and static so the editor can be reached without an instance; initView replaces it
     * each time it runs.
     */
    public static SharedPreferences.Editor liangongfang_choose_editor;
    private SharedPreferences liangongfang_choose;
    private LinearLayout mllZhangJie;
    /**
     * Caller name from the "activityName" extra; the toolbar back handler opens MainActivity only
     * when it equals "guozijian", and both challenge intents pass it on.
     */
    private String fromActivityName;

    /**
     * Chapters from the code-86 result; showCharpter removes hidden sections from it in place, so
     * every section index used elsewhere refers to the filtered lists.
     */
    private ArrayList<CharpterData> charpterDataArrayList;// 章节真实数据
    /**
     * Chapter views in display order, rebuilt on every code-86 result.
     */
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;// 展示装饰的自定义布局
    private RadioButton btn1;// 显示难度星级的
    private RadioButton btn2;
    private RadioButton btn3;
    private RadioButton btn4;
    private RadioButton btn5;
    /**
     * Holds btn1 to btn5 in order, so index i is the button for difficulty i + 1.
     */
    private ArrayList<RadioButton> btnDFList;

    /**
     * Screen size in pixels, written in initView from the default display's metrics.
     */
    public static int width, height;
    /**
     * School stage read from mSharedPreferences; stage "2" hides the biology button in initData.
     */
    private String xueduan;
    /**
     * Overwritten in initView from the "fromGuoZiJian" extra and cleared by onSubjectClick; true
     * together with AlReadyStart false makes initData and refresh take the subject, chapter and
     * section from the Const.GUOZIJIAN_* globals.
     */
    private Boolean fromGuo = true;// 是否是从果子见过来的
    /**
     * Numeric form of the chosen difficulty, set next to chosen_df in the tap and auto-selection
     * paths.
     */
    private int selectedDifficulty;
    /**
     * Set to true once the challenge button is tapped; from then on initData restores from
     * preferences even when fromGuo is true, and refresh no longer auto-selects the handed-over
     * section.
     */
    private Boolean AlReadyStart = false;
    /**
     * Set by onSubjectClick, true only for Chinese.
     */
    private Boolean isChinese = false;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Removes the window background, so only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_lian_gong_fang); // 界面
        // SendXingWei records entry into this screen; a failure there is logged and does not stop
        // initView from running.
        try {
			SendXingWei(Const.XINGWEI_IN_LIANGONGFANG, "", null);
		} catch (Exception e) {
			e.printStackTrace();
		} // 记录进入练功房任务
        initView();
    }

    @Override protected void onPause()
    {
        super.onPause();
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        // StartTime starts the stay timer for this screen; the back handlers later call onSend
        // with Const.XINGWEI_START_LIANGONGFANGTIME.
        try {
			StartTime();
		} catch (Exception e) {
			e.printStackTrace();
		}// 进入页面开始计时
        Log.i("======", "进入练功房开始计时");
        setMimgTitle(R.drawable.title_liangongfang);// 设置title
        // An absent extra gives false, which replaces the field's initial true.
        fromGuo = getIntent().getBooleanExtra("fromGuoZiJian", false);
        fromActivityName = getIntent().getStringExtra("activityName").toString();
        mbtnChinese = (RadioButton)findViewById(R.id.btnChinese);
        mbtnMath = (RadioButton)findViewById(R.id.btnMath);
        mbtnPhysical = (RadioButton)findViewById(R.id.btnPhysical);
        mbtnBiology = (RadioButton)findViewById(R.id.btnBiology);
        mbtnEnglish = (RadioButton)findViewById(R.id.btnEnglish);
        mbtnChemistry = (RadioButton)findViewById(R.id.btnChemistry);
        mbtnScience = (RadioButton)findViewById(R.id.btnScience);
        xueduan = mSharedPreferences.getString("xueduan", "");
        llChoose = (LinearLayout)findViewById(R.id.llChoose);
        charpterDataArrayList = new ArrayList<CharpterData>();
        mllZhangJie = (LinearLayout)findViewById(R.id.llZhangJieMu);
        llCharpter = (LinearLayout)findViewById(R.id.llCharpter);
        mbtnStartChallenge = (Button)findViewById(R.id.btn_Challenge);
        btn1 = (RadioButton)findViewById(R.id.btn1);
        btn2 = (RadioButton)findViewById(R.id.btn2);
        btn3 = (RadioButton)findViewById(R.id.btn3);
        btn4 = (RadioButton)findViewById(R.id.btn4);
        btn5 = (RadioButton)findViewById(R.id.btn5);
        // The list order fixes the mapping from difficulty digit to button: btnDFList.get(d - 1)
        // is the star for difficulty d.
        btnDFList = new ArrayList<RadioButton>();
        btnDFList.add(btn1);
        btnDFList.add(btn2);
        btnDFList.add(btn3);
        btnDFList.add(btn4);
        btnDFList.add(btn5);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
        // The "liangongfang_choose" file keeps the last subject, source, chapter index, section
        // index and difficulty between visits; one editor is kept and committed after each change.
        liangongfang_choose = getSharedPreferences("liangongfang_choose", MODE_PRIVATE);
        // 获得编辑器
        liangongfang_choose_editor = liangongfang_choose.edit();
        // 返回键
        getMbtnBack().setOnClickListener(new View.OnClickListener()
        {
            // Toolbar back opens MainActivity only when the caller passed "guozijian", then sets
            // isFirst and sends the stay-time record before finishing; the hardware back key in
            // onKeyDown always opens MainActivity.
            @Override public void onClick(View v)
            {
                // 结束练功房判题时间 停留时间
                Log.i("======", "练功房计时结束");
                if (fromActivityName.equals("guozijian")) {
                    startActivity(new Intent(LianGongFangActivity.this, MainActivity.class));
                }
                isFirst = true;
                onSend(Const.XINGWEI_START_LIANGONGFANGTIME);// 停留时间
                LianGongFangActivity.this.finish();
            }
        });
        // Global marker set while this screen is open; this class writes it but never reads it.
        Const.YUWEN_WHERE_FROM = "LGF";// 判断语文的位置
    }

    @Override public void onResume()
    {
        // initData runs on every resume, so returning from a challenge screen re-reads the saved
        // choice and requests the chapter list again.
        super.onResume();
        initData();
        isFirst = false;
        // The challenge button stays hidden until a section is chosen, either by a tap or by the
        // selection code in refresh.
        mbtnStartChallenge.setVisibility(View.GONE);// 隐藏开始挑战按钮
    }

    
    /**
     * Restores the subject and the saved chapter, section and difficulty, checks the matching
     * radio button, sets Const.LIANGONGFANG_BOOKID and requests the chapter list with code 86, the
     * code refresh handles as the chapter result. There are three paths: normal entry (fromGuo
     * false) restores from preferences; entry from the other screen after a challenge has started
     * restores from preferences but uses Const.GUOZIJIAN_BOOKID; first entry from the other screen
     * takes Const.GUOZIJIAN_SUBJECT and difficulty "3".
     */
    private void initData()
    {
        // With no purchased subject there is nothing to show, so only the purchase notice opens
        // and no chapter request is made.
        if (Const.BUYED.size() == 0) {
        	inidialog();
		} else {
			try {
				if (xueduan.equals("2")) {// 学段为2时不显示生物
					mbtnBiology.setVisibility(View.GONE);
				}
				//不答题时选择界面
				if (!fromGuo) {// 不是从果子见过来
						// Missing keys default to "" for the subject and 100 for chapter and
						// section, meaning nothing chosen yet.
						chosen_subject = liangongfang_choose.getString("subject", "");
						chosen_charpter = liangongfang_choose.getInt("charpter", 100);
						chosen_section = liangongfang_choose.getInt("section", 100);
						Const.EN_SECTION_POSITION = chosen_section;
						// The difficulty comes from the global Const.LIANGONGFANG_DF, not from the
						// "df" preference key; when the global is null or empty it falls back to
						// "3".
						if (Const.LIANGONGFANG_DF != null && !Const.LIANGONGFANG_DF.equals("")) {
							chosen_df = Const.LIANGONGFANG_DF;
						} else {
							chosen_df = "3";
						}
						
						if (chosen_subject.equals("")) {// 没有默认选择
							// 隐藏开始挑战按钮
							mbtnStartChallenge.setVisibility(View.GONE);// 开始挑战按钮不可见
							// The first entry of Const.BUYED picks the default subject; if that
							// code is none of the seven listed, chosen_subject stays "" and "" is
							// saved.
							if (Const.BUYED.get(0).equals("02")) {// 默认数学
								mbtnMath.setChecked(true);// 数学选中
								chosen_subject = "02";// 为选中的学科id赋值
								Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();// 为教材id赋值
							} else if (Const.BUYED.get(0).equals("03")) {
								mbtnPhysical.setChecked(true);
								chosen_subject = "03";
								Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
							} else if (Const.BUYED.get(0).equals("07")) {
								mbtnChinese.setChecked(true);
								chosen_subject = "07";
								Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
							} else if (Const.BUYED.get(0).equals("04")) {
								mbtnChemistry.setChecked(true);
								chosen_subject = "04";
								Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
							} else if (Const.BUYED.get(0).equals("05")) {
								mbtnBiology.setChecked(true);
								chosen_subject = "05";
								Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
							} else if (Const.BUYED.get(0).equals("01")) {
								mbtnEnglish.setChecked(true);
								chosen_subject = "01";
								Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
							} else if(Const.BUYED.get(0).equals("06")) {//科学
								mbtnScience.setChecked(true);
								chosen_subject = "06";
								Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
							}
							Const.LIANGONGFANG_SUBJECT = chosen_subject;
							// Once the subject is saved, the next resume takes the else branch
							// below instead of choosing a default again.
							liangongfang_choose_editor.putString("subject", chosen_subject);
							liangongfang_choose_editor.commit();
						} else {// 上次离开有选择结果
							if (chosen_section == 100) {// 没有选择课程
								mbtnStartChallenge.setVisibility(View.GONE);// 开始挑战按钮不可见
							}
							// The subject is already known here, so only its radio button and book
							// ID are set; English also sets Const.whichCome_en to "08".
							if (chosen_subject.equals("02")) {// 记录上次选择的学科教材id
								mbtnMath.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
							} else if (chosen_subject.equals("07")) {
								mbtnChinese.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
							} else if (chosen_subject.equals("03")) {
								mbtnPhysical.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
							} else if (chosen_subject.equals("04")) {
								mbtnChemistry.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
							} else if (chosen_subject.equals("05")) {
								mbtnBiology.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
							} else if (chosen_subject.equals("01")) {
								mbtnEnglish.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
								Const.whichCome_en = "08";
							} else if (chosen_subject.equals("06")) {// 科学
								mbtnScience.setChecked(true);
								Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
							}
							Const.LIANGONGFANG_SUBJECT = chosen_subject;
							liangongfang_choose_editor.putString("subject", chosen_subject);
							liangongfang_choose_editor.commit();
							// A non-zero source, such as the English source set by onClick or
							// onSubjectClick, hides the challenge button.
							if (Const.CURRENT_SOURCE != 0) {
								mbtnStartChallenge.setVisibility(View.GONE);// 开始挑战按钮不可见
							}
						}
						// 判断同步的章节是否是中文，并进行界面显示
						checkIsChinese();
						// Writes the difficulty back, so a fallback "3" becomes the global value
						// too.
						Const.LIANGONGFANG_DF = chosen_df;
						// 课程下拉列表
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("userID", userID); // 用户id
						map.put("courseID", chosen_subject);
						map.put("bookID", Const.LIANGONGFANG_BOOKID);
						map.put("fromID", "3");
						map.put("typeID", "1");
						// Code 86 selects the chapter branch of refresh.
						getData_new(map, 86);
				}else if(AlReadyStart){
					chosen_subject = liangongfang_choose.getString("subject", "");
					chosen_charpter = liangongfang_choose.getInt("charpter", 100);
					chosen_section = liangongfang_choose.getInt("section", 100);
					Const.EN_SECTION_POSITION = chosen_section;
					if (Const.LIANGONGFANG_DF != null && !Const.LIANGONGFANG_DF.equals("")) {
						chosen_df = Const.LIANGONGFANG_DF;
					} else {
						chosen_df = "3";
					}
					
					if (chosen_section == 100) {// 没有选择课程
						mbtnStartChallenge.setVisibility(View.GONE);// 开始挑战按钮不可见
					}
					// Only the radio button is set here; the book ID is taken from
					// Const.GUOZIJIAN_BOOKID below rather than from the subject's book.
					if (chosen_subject.equals("02")) {// 记录上次选择的学科教材id
						mbtnMath.setChecked(true);
					} else if (chosen_subject.equals("03")) {
						mbtnPhysical.setChecked(true);
					} else if (chosen_subject.equals("07")) {
						mbtnChinese.setChecked(true);
					} else if (chosen_subject.equals("04")) {
						mbtnChemistry.setChecked(true);
					} else if (chosen_subject.equals("05")) {
						mbtnBiology.setChecked(true);
					} else if (chosen_subject.equals("01")) {
						mbtnEnglish.setChecked(true);
					} else if (chosen_subject.equals("06")) {// 科学
						mbtnScience.setChecked(true);
					}
					Const.LIANGONGFANG_BOOKID = Const.GUOZIJIAN_BOOKID;
					Const.LIANGONGFANG_SUBJECT = chosen_subject;
					liangongfang_choose_editor.putString("subject", chosen_subject);
					liangongfang_choose_editor.commit();
					if (Const.CURRENT_SOURCE != 0) {
						mbtnStartChallenge.setVisibility(View.GONE);// 开始挑战按钮不可见
					}
					// 判断同步的章节是否是中文，并进行界面显示
					checkIsChinese();
					Const.LIANGONGFANG_DF = chosen_df;
					// 课程下拉列表
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID); // 用户id
					map.put("courseID", chosen_subject);
					map.put("bookID", Const.LIANGONGFANG_BOOKID);
					map.put("fromID", "3");
					map.put("typeID", "1");
					getData_new(map, 86);
				}else {
					chosen_df = "3";// 默认选的难度为3
					chosen_subject = Const.GUOZIJIAN_SUBJECT;
					if (chosen_subject.equals("02")) {// 默认
						mbtnMath.setChecked(true);// 数学选中
						Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();// 课程id
					} else if (chosen_subject.equals("07")) {
						mbtnChinese.setChecked(true);// 语文选中
						Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();// 课程id
					} else if (chosen_subject.equals("03")) {
						mbtnPhysical.setChecked(true);
						Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();// 课程id
					} else if (chosen_subject.equals("04")) {
						mbtnChemistry.setChecked(true);
						Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();// 课程id
					} else if (chosen_subject.equals("05")) {
						mbtnBiology.setChecked(true);
						Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();// 课程id
					} else if (chosen_subject.equals("01")) {
						mbtnEnglish.setChecked(true);// 英文选中
						Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();// 课程id
					} else if (chosen_subject.equals("06")) {
						mbtnScience.setChecked(true);
						Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();// 课程id
					}
					Const.LIANGONGFANG_SUBJECT = chosen_subject;// 把教材赋值到全局变量
					liangongfang_choose_editor.putString("subject", chosen_subject);// 记录上次选择的学科教材id
					liangongfang_choose_editor.commit();// 提交
					if (Const.CURRENT_SOURCE != 0) {
						mbtnStartChallenge.setVisibility(View.GONE);// 隐藏开始挑战按钮
					}
					//这是从果子见 跳转过来的必须是chosen的时候直接赋值才可以 
					Const.LIANGONGFANG_BOOKID = Const.GUOZIJIAN_BOOKID;
					Const.LIANGONGFANG_SECTION_ID = Const.GUOZIJIAN_SECTION_ID;
					Const.LIANGONGFANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
					Const.LIANGONGFANG_SUBJECT = chosen_subject;
					Const.LIANGONGFANG_DF = chosen_df;
					// 判断同步的章节是否是中文，并进行界面显示
					checkIsChinese();
					//课程下拉列表
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);// 用户ID userID
					map.put("courseID", chosen_subject);// 课程ID
					map.put("bookID", Const.LIANGONGFANG_BOOKID);// 教材ID
					map.put("fromID", "3");// 来源ID
					map.put("typeID", "1");
					getData_new(map, 86);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Depends only on chosen_subject, so callers set it first; every subject but "07" shows the
     * hint.
     */
    public  void checkIsChinese(){
    	if (chosen_subject.equals("07")) {// 选中语文，则不显示提示信息
			llChoose.setVisibility(View.GONE);// 隐藏提示信息
		} else {
			llChoose.setVisibility(View.VISIBLE);
		}
    }

    /**
     * 开始挑战按钮点击事件
     */
    @Override public void onClick(View v)
    {
    	// Marks that a challenge was started, which changes how initData and refresh restore the
    	// selection on the next resume.
    	AlReadyStart = true;
        int id = v.getId();
        // English uses Const.SOURCE_ENGLISH as source and every other subject uses 0; initData
        // reads this value to decide whether to hide the button.
        if (chosen_subject.equals("01")) {
            Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
        } else {
            Const.CURRENT_SOURCE = 0;
        }
        Intent intent = null;
        // Only the challenge button is handled; for any other id only the flag and the source
        // above change.
        switch (id) {
        case R.id.btn_Challenge:// 开始挑战
            // Without a connection only a toast appears and nothing starts.
            if (Utils.hasInternet(this)) {
                // 获取章节名称
               try{
                   Const.LIANGONGFANG_ORDER_ID="";
                // The two branches differ only in the target screen, ChallengeENActivity for
                // English and ChallengeLKActivity otherwise, and in the log tag.
                if (Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH) {
                    if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
                        Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID.substring(0, Const.LIANGONGFANG_ORDER_ID.length() - 1);
                    }
                    Const.LIANGONGFANG_SUBJECT = chosen_subject;
                    /**清除练功房章节文件缓存**/
                    File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.LIANGONGFANG_CHARPTERS + chosen_subject); //章节文件地址
            		ConfigCacheUtil.clearCache(cacheDir);//清除之前保存章节
                    // zhang_p and jie_p are the chosen chapter and section, tapped or restored.
                    // Both start at 0.
                    Const.LIANGONGFANG_CHARPTER_ID_CHINESE = charpterDataArrayList.get(zhang_p).getTitle();
                    // Titles and the knowledge ID are read from the filtered chapter list at
                    // zhang_p and jie_p; an index out of range throws, the catch below logs it,
                    // and no intent is built.
                    Const.LIANGONGFANG_SECTION_ID_CHINESE = charpterDataArrayList.get(zhang_p).getSectionDataList().get(jie_p).getTitle();
                    Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN = charpterDataArrayList.get(zhang_p).getSectionDataList().get(jie_p).getKnowledge_id();
					// verificationUseful(4) decides access: "1" opens the challenge at once; "2"
					// allows it only while getUserLaveCount(4) is above 0 and otherwise shows a
					// notice that the trial uses are spent; any other value builds no intent.
					String useful = verificationUseful(4);
					if(useful.equals("1")){
						intent = new Intent(this, ChallengeENActivity.class);
						intent.putExtra("activityName", fromActivityName);
					}else if(useful.equals("2")){
						int laveCount = getUserLaveCount(4);
						Log.d("===次数===", "laveCount4 : "+laveCount);
						if (laveCount > 0) {
							intent = new Intent(this, ChallengeENActivity.class);
							intent.putExtra("activityName", fromActivityName);
						} else {
							String message = "体验次数已用光，请及时购买正式版本";
							alertDialog(message);
						}
					}
                } else {
                    if (!Const.LIANGONGFANG_ORDER_ID.equals("")) {
                        Const.LIANGONGFANG_ORDER_ID = Const.LIANGONGFANG_ORDER_ID.substring(0, Const.LIANGONGFANG_ORDER_ID.length() - 1);
                    }
                    Const.LIANGONGFANG_SUBJECT = chosen_subject;
                    /**清除练功房章节文件缓存**/
                    File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.LIANGONGFANG_CHARPTERS + chosen_subject); //章节文件地址
                	ConfigCacheUtil.clearCache(cacheDir);//清除之前保存章节
                	Const.LIANGONGFANG_CHARPTER_ID_CHINESE = charpterDataArrayList.get(zhang_p).getTitle();
                    Const.LIANGONGFANG_SECTION_ID_CHINESE = charpterDataArrayList.get(zhang_p).getSectionDataList().get(jie_p).getTitle();
                    Const.LIANGONGFANG_SECTION_ID_ZHISHIDIAN = charpterDataArrayList.get(zhang_p).getSectionDataList().get(jie_p).getKnowledge_id();
					// Same access check as the English branch, with the same three outcomes.
					String useful = verificationUseful(4);
					if(useful.equals("1")){
						intent = new Intent(this, ChallengeLKActivity.class);
						intent.putExtra("activityName", fromActivityName);
					}else if(useful.equals("2")){
						int laveCount = getUserLaveCount(4);
						Log.d("===次数===", "laveCount5 : "+laveCount);
						if (laveCount > 0) {
							intent = new Intent(this, ChallengeLKActivity.class);
							intent.putExtra("activityName", fromActivityName);
						} else {
							String message = "体验次数已用光，请及时购买正式版本";
							alertDialog(message);
						}
					}
                }
                }catch(Exception e)
                {
                	e.printStackTrace();
                	
                }
                // An empty difficulty falls back to "3" before it is passed on.
                try{
                	if("".equals(chosen_df))
                	{
                		chosen_df="3";                		
                	}
                	
                }catch(Exception e)
                {
                	e.printStackTrace();
                }
                
                // If no intent was built above, intent is null and putExtra throws; the catch logs
                // it, so no screen opens, but the difficulty is still stored in
                // Const.LIANGONGFANG_DF.
                try {
                	Const.LIANGONGFANG_DF = chosen_df;
                	Log.i("========", "选择的难度;"+chosen_df);
                    // The challenge screen gets the difficulty as the "dif_lev" extra.
                    intent.putExtra("dif_lev", chosen_df);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast(getResources().getString(R.string.NoInternet));
            }
            break;
        }
    }

    /**
     * 点击难度星级门的响应
     * 
     * @param v
     */
    public void onDfClick(View v)
    {
        // The tapped star is checked and its number stored in selectedDifficulty, but chosen_df
        // comes from the view's tag, so each star's tag must hold its difficulty digit; a view
        // with no tag throws after the button is already checked, and the catch logs it.
        try {
            int id = v.getId();
            switch (id) {
            case R.id.btn1:
                btn1.setChecked(true);
                selectedDifficulty = 1;
                break;
            case R.id.btn2:
                btn2.setChecked(true);
                selectedDifficulty = 2;
                break;
            case R.id.btn3:
                btn3.setChecked(true);
                selectedDifficulty = 3;
                break;
            case R.id.btn4:
                btn4.setChecked(true);
                selectedDifficulty = 4;
                break;
            case R.id.btn5:
                btn5.setChecked(true);
                selectedDifficulty = 5;
                break;
            }
            // Only Const.LIANGONGFANG_DF is updated here; the "df" preference key is written only
            // when a section is selected.
            chosen_df = v.getTag().toString();
            Const.LIANGONGFANG_DF = chosen_df;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
     * 选择相应的课程 点击事件
     * 
     * @param v
     */
    public void onSubjectClick(View v)
    {
        // A subject tap sets chosen_subject and chosen_source, then isBuyed either loads that
        // subject's chapters or shows the purchase notice. fromGuo is cleared so later resumes
        // restore from preferences rather than from the other screen's globals.
        try {
            fromGuo = false;
            setMimgTitle(R.drawable.title_liangongfang);
            int id = v.getId();
            switch (id) {
                case R.id.btnMath:// 数学
                    chosen_subject = "02";// 为选中的学科id赋值
                    // In each case chosen_source is set before isBuyed, because isBuyed copies it
                    // into Const.CURRENT_SOURCE.
                    chosen_source = 0;
                    isChinese = false;
                    isBuyed("02");
                    break;
                case R.id.btnPhysical:// 物理
                    chosen_subject = "03";// 为选中的学科id赋值
                    chosen_source = 0;
                    isBuyed("03");
                    isChinese = false;
                    break;
                case R.id.btnChemistry:// 化学
                    chosen_subject = "04";// 为选中的学科id赋值
                    chosen_source = 0;
                    isBuyed("04");
                    isChinese = false;
                    break;
                case R.id.btnBiology:// 生物
                    chosen_subject = "05";// 为选中的学科id赋值
                    chosen_source = 0;
                    isBuyed("05");
                    isChinese = false;
                    break;
                case R.id.btnEnglish:// 英语
                    chosen_subject = "01";// 为选中的学科id赋值
                    chosen_source = 3;// 为选中的学科来源赋值
                    isChinese = false;
                    Const.whichCome_en = "08";//判断英语的位置
                    isBuyed("01");
                    break;
                case R.id.btnChinese:// 语文
                    chosen_subject = "07";// 为选中的学科id赋值
                    chosen_source = 0;
                    isBuyed("07");
                    isChinese = true;
                    break;
                case R.id.btnScience:// 科学
                    chosen_subject = "06";// 为选中的学科id赋值
                    chosen_source = 0;
                    isBuyed("06");
                    isChinese = false;
                    break;
                default:
                    break;
            }
            
            // The saved chapter and section indices belonged to the old subject's chapter list, so
            // both go back to 100.
            chosen_charpter = 100;// 重置章节选择
            chosen_section = 100;
            Const.LIANGONGFANG_SUBJECT = chosen_subject;// 把教材赋值到全局变量
            Const.CURRENT_SOURCE = chosen_source; // 判断是哪个题库的全局变量
            // clear() and commit() drop every saved key, including charpter, section and df,
            // before the new subject and source are written; chosen_subject is saved even when
            // isBuyed found it not purchased.
            liangongfang_choose_editor.clear();// 清除之前的选择
            liangongfang_choose_editor.commit();
            liangongfang_choose_editor.putString("subject", chosen_subject);// 记录上次选择的学科教材id
            liangongfang_choose_editor.putInt("source", chosen_source);// 记录上次选择的题库来源
            liangongfang_choose_editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	    /**
     * 检测当前课程是否购买
     */
    public void isBuyed(String subject)
    {
        // Checks the subject against Const.BUYED after checkBUYED runs. On a match it sets the
        // book ID, hides the challenge button and requests the chapter list with code 86; with no
        // match it shows the purchase notice. The scan stops at the first equal code: with BUYED
        // ["01","02"] and subject "02" it matches at index 1.
        try {
            Const.CURRENT_SOURCE = chosen_source;
            // 检测是否购买、购买的所有课程存在BUYED全局集合内
            boolean isbuyed = false;
            // 为了防止购买状态发生变化重新赋值
            checkBUYED();
            for (int i = 0; i < Const.BUYED.size(); i++) {
                Log.i("chosen_source", "购买的课程 " + Const.BUYED.get(i));
                if (subject.equals(Const.BUYED.get(i))) {
                    // 购买
                    isbuyed = true;
                    break;
                }
            }
            // 购买
            if (isbuyed) {
                chosen_subject = subject;
                /**添加全局变量**/
                if (subject.equals("02")) {// 为选中的学科教材Bookid赋值
                    Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();
                } else if (subject.equals("01")) {
                    Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
                } else if (subject.equals("07")) {
                    Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
                } else if (subject.equals("03")) {
                    Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
                } else if (subject.equals("04")) {
                    Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
                } else if (subject.equals("05")) {
                    Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
                } else if (subject.equals("06")) {
                    Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
                }
                
                // The button stays hidden until a section of the new chapter list is chosen.
                mbtnStartChallenge.setVisibility(View.GONE);// 开始挑战按钮不可见
                checkIsChinese();
                // 课程下拉列表
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", userID); // 用户id
                map.put("courseID", chosen_subject);
                map.put("bookID", Const.LIANGONGFANG_BOOKID);
                map.put("fromID", "3");
                map.put("typeID", "1");
                Log.i("练功房请求章节参数", "userID " + userID + "\ncourseID " + chosen_subject + "\nbookID " + Const.LIANGONGFANG_BOOKID);
                getData_new(map, 86);
            } else {// 没有购买
            	inidialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取默认选中的购买的学科
     */
    public void setDefaultbuyed()
    {
        // Picks Const.BUYED.get(0) as the subject, checks its button, sets the book ID and saves
        // it. An empty BUYED throws on get(0) and the catch logs it, which is why the dialog calls
        // this only when BUYED has entries.
        try {
            if (Const.BUYED.get(0).equals("02")) {// 默认数学
                mbtnMath.setChecked(true);// 数学选中
                chosen_subject = "02";// 为选中的学科id赋值
                Const.LIANGONGFANG_BOOKID = Const.Mathbook.getBookID();// 为教材id赋值
            } else if (Const.BUYED.get(0).equals("07")) {
                mbtnChinese.setChecked(true);
                chosen_subject = "07";
                Const.LIANGONGFANG_BOOKID = Const.YuWenBook.getBookID();
            } else if (Const.BUYED.get(0).equals("03")) {
                mbtnPhysical.setChecked(true);
                chosen_subject = "03";
                Const.LIANGONGFANG_BOOKID = Const.Physicalbook.getBookID();
            } else if (Const.BUYED.get(0).equals("04")) {
                mbtnChemistry.setChecked(true);
                chosen_subject = "04";
                Const.LIANGONGFANG_BOOKID = Const.Chemistrybook.getBookID();
            } else if (Const.BUYED.get(0).equals("05")) {
                mbtnBiology.setChecked(true);
                chosen_subject = "05";
                Const.LIANGONGFANG_BOOKID = Const.Biologybook.getBookID();
            } else if (Const.BUYED.get(0).equals("01")) {
                mbtnEnglish.setChecked(true);
                chosen_subject = "01";
                Const.LIANGONGFANG_BOOKID = Const.Englishbook.getBookID();
            } else if (Const.BUYED.get(0).equals("06")) {
                mbtnScience.setChecked(true);
                chosen_subject = "06";
                Const.LIANGONGFANG_BOOKID = Const.ScienceBook.getBookID();
            }
            Const.LIANGONGFANG_SUBJECT = chosen_subject;
            liangongfang_choose_editor.putString("subject", chosen_subject);
            liangongfang_choose_editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未购买点击
     */
    public void inidialog()
    {
        // Shows a notice that cannot be cancelled and has only a confirm button; confirming closes
        // it and, when some subject is purchased, falls back to the first purchased subject
        // through setDefaultbuyed.
        try {
        final MyDialog my = new MyDialog(LianGongFangActivity.this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(getResources().getString(R.string.areyousurebuy));
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setPositiveButton(getResources().getString(R.string.comfirm), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) // 确定
            {
            	dialog.dismiss();
            	dialog.cancel();
            	if (Const.BUYED.size() != 0) {
            		setDefaultbuyed();							
				}
            }
        });

        my.setNegativeButtonGone();
        my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void refresh(Object... param)
    {
        // param[0] is the result code and param[1] the payload; codes other than 250 and 86 do
        // nothing.
        int what = (Integer) param[0];
        Object obj = param[1];
        switch (what) {
        // With isFirst false this case only sets it to true; with isFirst true, as both back
        // handlers set it before calling onSend, it opens MainActivity and finishes this screen.
        case 250:
            if (!isFirst) {
                isFirst = true;
            } else {
                Log.i("======", "练功房停留结束刷新");
                isFirst = false;
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            // The loading dialog is closed in both branches.
            cancleDialog();
            break;
        case 86:
            // The payload is cast to the chapter list without a check; a null payload leads to the
            // toast in the else branch.
            charpterDataArrayList = (ArrayList<CharpterData>)obj;
            charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
            if (charpterDataArrayList != null) {
                // showCharpter filters the sections and fills charpterLinearLayoutArrayList, which
                // the loop below needs.
                showCharpter();
                try {
                    for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
                        // Every chapter layout gets a reference to the full list of chapter
                        // layouts.
                        charpterLinearLayoutArrayList.get(i).setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
                        // Captured per chapter, so each grid's listener reads the sections of its
                        // own chapter.
                        final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList.get(i).getSectionDataArrayList();
                        charpterLinearLayoutArrayList.get(i).getMyGridView().setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // 设置只选中一个
                                for (int i = 0; i < parent.getCount(); i++) {
                                    parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                }
                                view.setBackgroundResource(R.drawable.jie_press);
                                
                                // Only jie_p is set here; zhang_p keeps the value from the last
                                // chapter tap or restore.
                                jie_p=position; 
                                // 取到当前节的 难度
                                String dfString = sectionDataArrayList.get(position).getDiffi();
                                Log.i("xiaojie_DF","504返回的dfString:"+dfString);
                                // The difficulty string is a comma list such as "4,2"; sorting the
                                // strings orders single digits numerically, giving ["2","4"],
                                // which xiaojie_DFList keeps.
                                String[] dfarray = dfString.split(",");
                                Log.i("xiaojie_DF","506返回的dfarray的长度="+dfarray.length);
                                Arrays.sort(dfarray);
                                xiaojie_DFList = new ArrayList<String>();
                                for (int f = 0; f < dfarray.length; f++) {
                                    xiaojie_DFList.add(dfarray[f]);
                                }
                                // 是0显示所有难度
                                if (("0".equals(dfString))) {
                                    for (int i = 1; i <= 5; i++) {
                                        btnDFList.get(i - 1).setVisibility(View.VISIBLE);
                                    }
                                } else if ("".equals(dfString)) {
                                    chosen_df = "1";
                                } else {
                                    for (int i = 1; i <= 5; i++) {
                                        if (!dfString.contains("" + i)) {
                                            btnDFList.get(i - 1).setVisibility(View.GONE);
                                        } else {
                                            btnDFList.get(i - 1).setVisibility(View.VISIBLE);
                                        }
                                        btnDFList.get(1).setChecked(true);
                                        chosen_df = dfString.substring(0, 1);
                                    }
                                }
                                // Chooses the default star: "3" wins whenever it is present,
                                // otherwise chosen_df becomes the smallest value. Example: "4,2"
                                // sorts to ["2","4"], has no "3", so chosen_df is "2" and btn2 is
                                // checked; "1,3" first picks "1", then meets "3" and ends with
                                // chosen_df "3" and btn3 checked. For "" the split yields one
                                // empty element and only selectedDifficulty changes, to 1.
                                for (int i = 0; i < dfarray.length; i++) {
                                    if ("3".equals(dfarray[i])) {
                                        btn3.setChecked(true);
                                        chosen_df = "3";
                                        selectedDifficulty = 3;
                                        break;
                                    } else {
                                        // 默认难度
                                        if (("".equals(dfString))) {
                                            selectedDifficulty = 1;// 默认难度1
                                            break;
                                        } else {
                                            chosen_df = dfarray[0];
                                            selectedDifficulty = Integer.parseInt(dfarray[0]);
                                            if ("1".equals(dfarray[0])) {
                                                btn1.setChecked(true);
                                            } 
                                            if ("2".equals(dfarray[0])) {
                                                btn2.setChecked(true);
                                            }
                                            if ("4".equals(dfarray[0])) {
                                                btn4.setChecked(true);
                                            }
                                            if ("5".equals(dfarray[0])) {
                                                btn5.setChecked(true);
                                            }
                                        }
                                    }
                                }

                                // onClick and the next restore use this section index and the
                                // Const IDs; the chapter ID comes from the section's parentid.
                                chosen_section = position;
                                Const.LIANGONGFANG_CHARPTER_ID = sectionDataArrayList.get(position).getParentid();// 所选节所属章节
                                Const.LIANGONGFANG_SECTION_ID = sectionDataArrayList.get(position).getValue();// 所选节
                                mbtnStartChallenge.setVisibility(View.VISIBLE);// 显示开始挑战按钮
                                // Only section and df are saved here; the chapter index was saved
                                // when the chapter header was tapped.
                                liangongfang_choose_editor.putInt("section", chosen_section);
                                liangongfang_choose_editor.putString("df", chosen_df);
                                liangongfang_choose_editor.commit();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The section handed over from the other screen is selected only before any
                    // challenge has started, and only when fromGuo is true and
                    // Const.LIANGONGFANG_BOOKID is not "01".
                    if (!AlReadyStart) {
                        if (fromGuo && !Const.LIANGONGFANG_BOOKID.equals("01")) {
                        	//自动选中刚才的教材
                            for (int i = 0; i < charpterDataArrayList.size(); i++) {
                                // Matches the chapter value against Const.GUOZIJIAN_CHARPTER_ID;
                                // the first matching chapter is opened and the break at the end
                                // stops the search.
                                if (Const.GUOZIJIAN_CHARPTER_ID.equals(charpterDataArrayList.get(i).getValue())) {
                                    charpterLinearLayoutArrayList.get(i).setOtherFalse();
                                    charpterLinearLayoutArrayList.get(i).setClickflag(1);
                                    // z stays 0 when no section value equals
                                    // Const.GUOZIJIAN_SECTION_ID, so the first section is chosen.
                                    int z = 0;
                                    for (int j = 0; j < charpterDataArrayList.get(i).getSectionDataList().size(); j++) {
                                        if (Const.GUOZIJIAN_SECTION_ID.equals(charpterDataArrayList.get(i).getSectionDataList().get(j).getValue())) {
                                            z = j;
                                            break;
                                        }
                                    }
                                    charpterLinearLayoutArrayList.get(i).setClickflag(1);
                                    // Child i of llCharpter is the same layout as list entry i,
                                    // because showCharpter adds both in one loop.
                                    final CharpterLinearLayout view = (CharpterLinearLayout)llCharpter.getChildAt(i);
                                    view.getMyGridView().setVisibility(View.VISIBLE);
                                    ((MyGridAdapter)charpterLinearLayoutArrayList.get(i).getMyGridView().getAdapter()).setSelect(z);
                                    final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList.get(i).getSectionDataArrayList();
                                    Const.LIANGONGFANG_CHARPTER_ID = sectionDataArrayList.get(z).getParentid(); // 所选节所属章节
                                    Const.LIANGONGFANG_SECTION_ID = sectionDataArrayList.get(z).getValue(); // 所选节
                                    mbtnStartChallenge.setVisibility(View.VISIBLE);// 显示开始挑战按钮
                                    // Same difficulty rules as the section tap above: all stars
                                    // for "0", difficulty 1 for "", otherwise only the listed
                                    // digits, with "3" preferred over the smallest value.
                                    String dfString = sectionDataArrayList.get(z).getDiffi();
                                    String[] dfarray = dfString.split(",");
                                    Arrays.sort(dfarray);
                                    xiaojie_DFList = new ArrayList<String>();
                                    for (int f = 0; f < dfarray.length; f++) {
                                        xiaojie_DFList.add(dfarray[f]);
                                    }

                                    if ((("0".equals(dfString)))) {
                                        for (int i1 = 1; i1 <= 5; i1++) {
                                            btnDFList.get(i1 - 1).setVisibility(View.VISIBLE);
                                        }
                                    } else if ("".equals(dfString)) {
                                        chosen_df = "1";
                                    } else {
                                        for (int i1 = 1; i1 <= 5; i1++) {
                                            if (!dfString.contains("" + i1)) {
                                                btnDFList.get(i1 - 1).setVisibility(View.GONE);
                                            } else {
                                                btnDFList.get(i1 - 1).setVisibility(View.VISIBLE);
                                            }
                                            btnDFList.get(1).setChecked(true);
                                            chosen_df = dfString.substring(0, 1);
                                        }
                                    }

                                    for (int i1 = 0; i1 < dfarray.length; i1++) {
                                        if ("3".equals(dfarray[i1])) {
                                            btn3.setChecked(true);
                                            chosen_df = "3";
                                            selectedDifficulty = 3;
                                            break;
                                        } else {
                                            // 默认难度
                                            if (("".equals(dfString))) {
                                                selectedDifficulty = 1;
                                                break;
                                            } else {
                                                chosen_df = dfarray[0];
                                                selectedDifficulty = Integer.parseInt(dfarray[0]);
                                                if ("1".equals(dfarray[0])) {
                                                    btn1.setChecked(true);
                                                }
                                                if ("2".equals(dfarray[0])) {
                                                    btn2.setChecked(true);
                                                }
                                                if ("4".equals(dfarray[0])) {
                                                    btn4.setChecked(true);
                                                }
                                                if ("5".equals(dfarray[0])) {
                                                    btn5.setChecked(true);
                                                }
                                            }
                                        }
                                    }

                                    // Sets every index that a later tap, onClick or restore reads,
                                    // and saves chapter, section and difficulty so the next resume
                                    // can restore them.
                                    chosen_section = z;
                                    zhang_p = i;
                                    jie_p = z;
                                    mbtnStartChallenge.setVisibility(View.VISIBLE);
                                    chosen_charpter = i;
                                    liangongfang_choose_editor.putInt("charpter", chosen_charpter);
                                    liangongfang_choose_editor.putInt("section", chosen_section);
                                    liangongfang_choose_editor.putString("df", chosen_df);
                                    liangongfang_choose_editor.commit();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {// 返回数据为空
                Log.i("MY", "返回数据失败");
                // An empty result is shown with the no-internet message.
                showToast(getResources().getString(R.string.NoInternet));
                
            }
            try {
                // 如果上次退出的时候有选择内容，显示选择内容
                 if (chosen_charpter != 100 && (!fromGuo || AlReadyStart)) {
                    try {
                        // If chosen_charpter is beyond the new list, get throws and the catch
                        // skips the whole restore.
                        charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();
                        charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
                        final CharpterLinearLayout view = (CharpterLinearLayout)llCharpter.getChildAt(chosen_charpter);
                        view.getMyGridView().setVisibility(View.VISIBLE);
                        zhang_p = chosen_charpter;
                        if (chosen_section != 100) {
                            ((MyGridAdapter)charpterLinearLayoutArrayList.get(chosen_charpter).getMyGridView().getAdapter()).setSelect(chosen_section);
                            // dfString is read from the filtered list, so chosen_section must
                            // index a section that survived the filtering in showCharpter.
                            String dfString = charpterDataArrayList.get(chosen_charpter).getSectionDataList().get(chosen_section).getDiffi();
                            jie_p = chosen_section;
                            // "[,]" splits on commas just like "," in the other paths.
                            String[] dfarray = dfString.split("[,]");
                            Log.i("xiaojie_DF","578返回的dfarray的长度="+dfarray.length);
                            Arrays.sort(dfarray);
                            xiaojie_DFList = new ArrayList<String>();
                            for (int f = 0; f < dfarray.length; f++) {
                                Log.i("xiaojie_DF","509返回的dfarray[f]="+dfarray[f]);
                                xiaojie_DFList.add(dfarray[f]);
                            }
                            for (int i = 1; i <= 5; i++) {
                                if (!dfString.contains("" + i)) {
                                    btnDFList.get(i - 1).setVisibility(View.GONE);
                                } else {
                                    btnDFList.get(i - 1).setVisibility(View.VISIBLE);
                                }
                            }
                            Log.i("xiaojie_DF","之前点过节存的dif_lev:"+chosen_df);
                            // Checks the saved difficulty's star; chosen_df must be "1" to "5",
                            // otherwise parseInt or get throws and the remaining steps, including
                            // the section ID, are skipped.
                            btnDFList.get(Integer.parseInt(chosen_df)-1).setChecked(true);
                            Const.LIANGONGFANG_SECTION_ID = charpterDataArrayList.get(chosen_charpter).getSectionDataList().get(chosen_section).getValue(); // 所选节
                        } else {
                            // With a chapter but no section, the saved difficulty's star is
                            // checked, or the first star with difficulty "1" when none is saved.
                            if (!chosen_df.equals("")) {
                                btnDFList.get(Integer.parseInt(chosen_df)-1).setChecked(true);
                            } else {
                                btnDFList.get(0).setChecked(true);
                                chosen_df = "1";
                            }
                        }
                        // The chapter ID here is the chapter's own value, while the tap path takes
                        // the section's parentid.
                        Const.LIANGONGFANG_CHARPTER_ID = charpterDataArrayList.get(chosen_charpter).getValue(); // 所选章节
                        Const.LIANGONGFANG_DF = chosen_df;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancleDialog(); 
            break;
        }
    }

    /**
     * 加载章节列表
     */
    private void showCharpter()
    {
        // Rebuilds the chapter views: removes hidden sections from charpterDataArrayList in place,
        // sets the subject markers in Const, then adds one CharpterLinearLayout per chapter with a
        // listener on its header.
        try {
            llCharpter.removeAllViews();
            charpterLinearLayoutArrayList.clear();
            // 去除不显示的节
            for (int m = 0; m < charpterDataArrayList.size(); m++) {// 有几章循环几次
                for (int n = 0; n < charpterDataArrayList.get(m).getSectionDataList().size(); n++) {
                    String dif = charpterDataArrayList.get(m).getSectionDataList().get(n).getDiffi();
                    String pid = charpterDataArrayList.get(m).getSectionDataList().get(n).getParentid();
                    String type = charpterDataArrayList.get(m).getSectionDataList().get(n).getType();// 取出节的type
                    // A section is dropped when its difficulty is "0", its parentid is neither ""
                    // nor "0", and its type is "1". Example: diffi "0", parentid "12", type "1" is
                    // removed; the same section with parentid "0" stays.
                    if (dif.equals("0") && !pid.equals("") && !pid.equals("0") && type.equals("1")) {// 难度为0、有所属章且type为1的节不显示
                        charpterDataArrayList.get(m).getSectionDataList().remove(n);
                        // Stepping n back after remove keeps the element that slid into slot n
                        // from being skipped.
                        n--;
                    }
                }
            }
            Const.whichCome = chosen_subject;//存放科目的位置参数
            // English gets "08" and every other subject gets "09" in Const.whichCome_en.
            if (chosen_subject.equals("01")) {
                Const.whichCome_en = "08";// 判断英语的位置
            } else {
                Const.whichCome_en = "09";
            }
            for (int i = 0; i < charpterDataArrayList.size(); i++) {// 有几章循环几次，取出一个章的数据，然后对其进行设置
                Log.i("showCharpter>>>","cdlist(i)="+charpterDataArrayList.get(i));
                // A final copy of i is captured so each header listener knows its own chapter
                // index.
                final int postion = i;
                final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this, charpterDataArrayList.get(i));// 创建一个小章节View实例
                charpterLinearLayout.getMllCharpterName().setOnClickListener(new View.OnClickListener() // 添加监听
                {
                    @Override public void onClick(View v)
                    {
                        // A header tap chooses the chapter, hides the challenge button until a
                        // section is tapped, and saves the index under "charpter"; chosen_charpter
                        // itself picks up that key on the next initData.
                        zhang_p = postion;
                        mbtnStartChallenge.setVisibility(View.GONE);
                        charpterLinearLayout.setOtherFalse();// 将章全部隐藏
                        charpterLinearLayout.toggle();// 将此章的状态改为显示
                        liangongfang_choose_editor.putInt("charpter", postion);// 存储章节位置
                        liangongfang_choose_editor.commit();// 提交
                    }
                });
                charpterLinearLayoutArrayList.add(charpterLinearLayout);
                llCharpter.addView(charpterLinearLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Written by taps, by the handover selection and by the restore in refresh; onClick reads both
     * to fetch the titles and the knowledge ID.
     */
    public int zhang_p;
    public int jie_p;
    /**
     * Static list of the selected section's difficulty digits, sorted and rebuilt on each
     * selection.
     */
    public static List<String> xiaojie_DFList;//节的难度列表
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the toolbar back, the hardware back key always opens MainActivity, after setting
        // isFirst and sending the stay-time record; the event is then still passed to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.i("======", "练功房计时结束");
            isFirst = true;
            onSend(Const.XINGWEI_START_LIANGONGFANGTIME);// 停留时间
            Intent intent = new Intent(LianGongFangActivity.this, MainActivity.class);
            startActivity(intent);
        	finish();
        }
    	return super.onKeyDown(keyCode, event);
    }
    
}
