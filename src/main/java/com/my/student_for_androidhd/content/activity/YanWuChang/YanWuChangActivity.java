/*
 * Lets a student pick a subject, chapter, section and difficulty, then start a practice match: a
 * random ranked match, a new room, or joining an existing room by its number. Subject buttons go
 * through isBuyed, which requests the chapter list under request code 85. refresh builds chapter
 * views from that reply, restores the earlier or GuoZiJian-supplied choice, and wires grid clicks
 * that fill the shared Const.YANWUCHANG_* fields. suiji, createRoom and joinRoom send those Const
 * fields, not the local ones. refresh handles their replies (113, 114, 115, 147) by storing the PK
 * or Room in Const and opening the next screen, while the local choice is kept in the
 * "yanwuchang_choose" preferences for the next visit.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.MainActivity;
import com.my.student_for_androidhd.content.adapter.MyGridAdapter;
import com.my.student_for_androidhd.content.dto.CharpterData;
import com.my.student_for_androidhd.content.dto.PK;
import com.my.student_for_androidhd.content.dto.Room;
import com.my.student_for_androidhd.content.dto.SectionData;
import com.my.student_for_androidhd.content.service.MainService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.LogUtil;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.CharpterLinearLayout;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.RoomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the lifecycle methods, this class is the click handler for the Rand, Create, Join and
 * English mode buttons through onClick. It is also the receiver of network replies through
 * refresh, which dispatches on the integer request code passed to getData or getData_new.
 */
public class YanWuChangActivity extends BaseActivity implements View.OnClickListener {

    /**
     * pk_yuYanZhiShi and pk_yuYanYingYong decide the exam type sent by suiji and createRoom: the
     * first checked gives "1", the second "2". If neither is checked, both methods show a toast
     * and send nothing.
     */
    private RadioButton mbtnChinese, mbtnMath, mbtnPhysical, mbtnBiology, mbtnEnglish, mbtnChemistry, mbtnScience,pk_yuYanZhiShi,pk_yuYanYingYong;
    private LinearLayout llCharpter;

    /**
     * 100 is the "no chapter chosen" marker, checked with != 100 in refresh. Otherwise this holds
     * the index of the expanded chapter, as set by a chapter header click, and it is persisted
     * under "charpter".
     */
    private int chosen_charpter = 100;
    /**
     * 100 is the "no section chosen" marker. While it holds 100, the Rand and Create buttons show
     * dialog 30 instead of sending a request; otherwise it is the grid position of the picked
     * section, persisted under "section".
     */
    private int chosen_section = 100;
    private int chosen_charpter_guozijian;
    /**
     * chosen_df holds a difficulty digit string from "1" to "5", or "" when none is chosen. Code
     * picks its button with btnDFList.get(Integer.parseInt(chosen_df) - 1), so "3" selects btn3.
     */
    private String chosen_subject, chosen_df = "";
    private String kaoshitype = "";  //考试类型：2应用

    /**
     * The preferences file holds the last subject, chapter, section and difficulty. It is read by
     * getAllContentFromYanWuChangSharedpreference and written by setYanWuChangToSharedpreference
     * and clearGuoZiJianResetYanWuChangeSharedpreference.
     */
    private SharedPreferences yanwuchang_choose;
    /**
     * The editor is static and public, so other classes can reach it, and it points at the file
     * opened by the most recent initView.
     */
    public static SharedPreferences.Editor yanwuchang_choose_editor;

    private RelativeLayout rl_english;
    private LinearLayout ll_zhenDuanNeiRong;
    private RadioButton btn1, btn2, btn3, btn4, btn5;
    private ArrayList<CharpterData> charpterDataArrayList;
    /**
     * type_en is sent as typeID when chapters are requested and as mulutype for matches and rooms.
     * btn_en_tongbu sets it to "1", btn_en_zhuanti sets it to "2", and onSubjectClick clears it to
     * "" for every subject but English.
     */
    public static String type_en = "1";

    /**
     * refresh indexes this list, llCharpter's children and charpterDataArrayList by the same
     * position i, so the three must stay aligned. showCharpter builds this list and the child
     * views together.
     */
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;

    /**
     * A new RoomDialog is made on each Join click. The join reply in refresh either cancels it or
     * writes the failure reason into its tvNoRoom text.
     */
    private RoomDialog mRoomDialog;

    /**
     * The list index is the difficulty minus one: btn1 stands for difficulty "1" and btn5 for "5".
     */
    private ArrayList<RadioButton> btnDFList;

    /**
     * When false, getDefaultBookAndSubject does not show the purchase dialog. The dialog's confirm
     * button sets it false before calling that method again, so the same dialog is not reopened in
     * a loop.
     */
    private boolean isToast = true;
    private static final String TAG = "YanWuChangActivity";

    private Button spareButton;
    /**
     * sectionTitle is static, so later screens can read it. It is only written when the subject is
     * "01" or "07", so for other subjects it keeps whatever value was last set.
     */
    public static String sectionTitle="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_yan_wu_chang);
        MainService.is_del=true;
        StartTime();
        // initView must run first, because initData reads the yanwuchang_choose preferences and
        // checks the radio buttons, and both are set up in initView.
        initView();
        initData();
        Log.i("918", "YWC_ onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("918", "YWC_ onResume");
        MainService.is_del=true;
    }

    private void initView() {
        // Reports the entry behavior with an empty string and no JSON payload.
        SendXingWei(Const.XINGWEI_IN_YANWUCHANG,"",null);
        setMimgTitle(R.drawable.title_yanwuchang);

        mbtnChinese = (RadioButton) findViewById(R.id.btnChinese);
        mbtnMath = (RadioButton) findViewById(R.id.btnMath);
        mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
        mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
        mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
        mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
        mbtnScience = (RadioButton) findViewById(R.id.btnScience);
        pk_yuYanZhiShi=(RadioButton) findViewById(R.id.pk_yuyanzhishi);
        pk_yuYanYingYong=(RadioButton) findViewById(R.id.pk_yuyanyingyong);
        llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
        rl_english = (RelativeLayout) findViewById(R.id.rl_english);

        ll_zhenDuanNeiRong = (LinearLayout) findViewById(R.id.ll_zhenduanneirong);

        btn1 = (RadioButton) findViewById(R.id.btn1);
        btn2 = (RadioButton) findViewById(R.id.btn2);
        btn3 = (RadioButton) findViewById(R.id.btn3);
        btn4 = (RadioButton) findViewById(R.id.btn4);
        btn5 = (RadioButton) findViewById(R.id.btn5);
        // Buttons are added in difficulty order so that position i - 1 matches difficulty i in the
        // lookups done by refresh.
        btnDFList = new ArrayList<RadioButton>();
        btnDFList.add(btn1);
        btnDFList.add(btn2);
        btnDFList.add(btn3);
        btnDFList.add(btn4);
        btnDFList.add(btn5);



        // MODE_PRIVATE keeps the file private to the app. The editor is taken once here and reused
        // by all the save methods.
        yanwuchang_choose = getSharedPreferences("yanwuchang_choose", MODE_PRIVATE);
        yanwuchang_choose_editor = yanwuchang_choose.edit();


        // Only one of Biology and Science is shown: xueduan "2" hides Biology, and any other value
        // hides Science.
        if (xueduan.equals("2")){
            mbtnBiology.setVisibility(View.GONE);
        }else mbtnScience.setVisibility(View.GONE);



        charpterDataArrayList = new ArrayList<CharpterData>();

        // The title bar back button and the hardware back key (onBackPressed) both go through
        // doBack, so both leave the screen the same way.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              doBack();
            }
        });



    }

    private void doBack() {
	    // Sends the XINGWEI_YANWUCHANG_TIME behavior before the screen's choice is saved and the
	    // screen is left.
	    onSend(Const.XINGWEI_YANWUCHANG_TIME);
        // Saving first lets the next visit restore the same subject, chapter, section and
        // difficulty.
        setYanWuChangToSharedpreference();

        // Clearing this flag makes the next initData restore from preferences instead of from the
        // GuoZiJian fields.
        Const.GUOZIJIAN_TO_YANWUCHANG = false;

        // In English mode, when the English sync/topic picker is hidden (because a mode was
        // chosen), back only shows the picker again. A second back, with the picker visible,
        // returns to MainActivity.
        if ("01".equals(Const.whichCome)) {
            if (rl_english.getVisibility() == View.GONE) {
            	rl_english.setVisibility(View.VISIBLE);
            } else if (rl_english.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent(YanWuChangActivity.this, MainActivity.class);
                startActivity(intent);
                YanWuChangActivity.this.finish();
            }

        } else {
            Intent intent = new Intent(YanWuChangActivity.this, MainActivity.class);
            startActivity(intent);
            YanWuChangActivity.this.finish();
        }
    }

    private void initData() {

        // The exam type is reset to "1" on each entry; suiji and createRoom overwrite it from the
        // radio buttons before sending.
        Const.kaoshitype = "1";
        isToast = true;
        // A normal entry restores the saved choice and then loads the saved or first purchased
        // subject. An entry from GuoZiJian takes its subject, book and chapter instead.
        if(!Const.GUOZIJIAN_TO_YANWUCHANG){
            getAllContentFromYanWuChangSharedpreference();
            getDefaultBookAndSubject();
        }else {
            // A chained assignment: the local subject and Const.YANWUCHANG_SUBJECT both take the
            // GuoZiJian subject.
            Const.YANWUCHANG_SUBJECT=chosen_subject=Const.GUOZIJIAN_SUBJECT;
            setYanWuChangFromGuoZiJian();

            if(chosen_subject.equals("02")){
                mbtnMath.setChecked(true);
            }else if(chosen_subject.equals("03")){
                mbtnPhysical.setChecked(true);
            }else if(chosen_subject.equals("04")){
                mbtnChemistry.setChecked(true);
            }else if(chosen_subject.equals("05")){
                mbtnBiology.setChecked(true);
            }else if(chosen_subject.equals("01")){
                mbtnEnglish.setChecked(true);
            }else if(chosen_subject.equals("07")){
                mbtnChinese.setChecked(true);
            }else if(chosen_subject.equals("06")){
                mbtnScience.setChecked(true);
            }
            // For English no chapters are loaded yet. The picker is shown so the user first
            // chooses a mode, and that mode's button then requests the chapters.
            if(!chosen_subject.equals("01")){
                HashMap<String, String> map=new HashMap<String, String>();
                map.put("userID",userID);
                map.put("courseID",chosen_subject);
                map.put("bookID", Const.YANWUCHANG_BOOKID);
                map.put("fromID","4");
                map.put("typeID",type_en);
                getData_new(map, 85);
            }else{
                rl_english.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
       // Under "2", the remaining count from getUserLaveCount(6) must be above zero. At zero or
       // below, a purchase message appears and no button action runs, including Join.
       String isStart=verificationUseful(6);
        if (isStart.equals("2")) {
            int lave=getUserLaveCount(6);
            if (lave <=0) {
                String str = "体验次数已用光，请及时购买正式版本";
                alertDialog(str);
                return;
            }
        } else if (isStart.equals("3")) {

        }
        final int id = v.getId();
        boolean flag=false;
        // flag allows Rand and Create. For subject "02", flag is true only if "02" appears in
        // Const.BUYED; for example, BUYED ["03","02"] takes case 2 and sets it. Any other subject
        // always gets true. An empty BUYED leaves it false.
        if(chosen_subject.equals("02")) {
            switch (Const.BUYED.size()) {
                case 0:
                    break;
                case 1:
                    if (Const.BUYED.get(0).equals("02")){
                        flag = true;
                    }
                    break;
                case 2:
                    if (Const.BUYED.get(0).equals("02") ||
                            Const.BUYED.get(1).equals("02")) {
                        flag = true;
                    }
                    break;
                default:
                    for(int i = 0; i < Const.BUYED.size(); i++) {
                        if (Const.BUYED.get(i).equals("02")) {
                            flag = true;
                            break;
                        }
                    }
                    break;
            }
        }else{
            flag=true;
        }

        switch (id) {
            case R.id.btnRand:
                {if(flag){
	                if (chosen_section == 100){
		                inidialog(30);
	                }else {
		                suiji();
	                }

                }else {
                    inidialog(9);
                }
                }

                break;

            case R.id.btnCreate:
                if(flag) {
	                if (chosen_section == 100){
		                inidialog(30);
	                }else {
		                createRoom();
	                }

                }else {
                    inidialog(9);
                }
                break;

            // Join needs no purchase check; it just opens the room number dialog.
            case R.id.btnJoin:
                initRoomDialog();
                break;
            // Sync mode resets the chapter and section to the none marker. It sets whichCome_en to
            // "08", which makes showCharpter lay English chapters out as a flat grid, then clears
            // the old chapter views and reloads through isBuyed.
            case R.id.btn_en_tongbu:
                type_en="1";
                chosen_charpter=100;
                chosen_section=100;
                ll_zhenDuanNeiRong.setVisibility(View.VISIBLE);
                LogUtil.print(" Const.YANWUCHANG_SUBJECT:" + Const.YANWUCHANG_SUBJECT);
                Const.whichCome = "01";
                Const.whichCome_en = "08";
                isBuyed("01");
                rl_english.setVisibility(View.GONE);
                llCharpter.removeAllViews();
                break;
            // Topic mode differs from sync mode in two ways: whichCome_en becomes "09", and the
            // difficulty panel is not made visible here.
            case R.id.btn_en_zhuanti:
                type_en = "2";
                chosen_charpter=100;
                chosen_section=100;
                Const.whichCome = "01";
                Const.whichCome_en = "09";
                isBuyed("01");
                rl_english.setVisibility(View.GONE);
                llCharpter.removeAllViews();
                break;

        }
    }


    @Override
    public void refresh(Object... param) {
        // param[0] is the request code given to getData or getData_new, and param[1] is the parsed
        // reply, which is cast to a different type in each case.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {

            // The new list replaces the old one, and a fresh layout list is made for showCharpter
            // to fill. A null reply means the request failed and only shows a toast.
            case 85://获取章节数据，得到的是一个链表
                charpterDataArrayList = (ArrayList<CharpterData>) obj;
                charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
                if (charpterDataArrayList != null) {
                    showCharpter();
                    // Outside English sync mode, the grid click listeners set by showCharpter are
                    // replaced here by ones that also handle difficulty buttons.
                    if (!Const.whichCome_en.equals("08")) {
                        for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
                            charpterLinearLayoutArrayList.get(i).setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
                            final List<SectionData> sectionDataArrayList
                                    = charpterLinearLayoutArrayList.get(i).getSectionDataArrayList();
                            // Chinese chapters have their headers hidden and their section grids
                            // shown at once, so sections can be picked without expanding a
                            // chapter.
                            if(Const.YANWUCHANG_SUBJECT.equals("07")) {
                                ((CharpterLinearLayout) llCharpter.getChildAt(i)).getCharacterView().setVisibility(View.GONE);
                                ((CharpterLinearLayout) llCharpter.getChildAt(i)).getMyGridView().setVisibility(View.VISIBLE);
                            }
                            charpterLinearLayoutArrayList.get(i).getMyGridView()
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            // Before the clicked cell is highlighted, every
                                            // visible grid cell is reset to jie_normal, so only
                                            // one cell looks pressed.
                                            for (int i = 0; i < parent.getCount(); i++) {
                                                parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                            }
                                            view.setBackgroundResource(R.drawable.jie_press);
                                            ll_zhenDuanNeiRong.setVisibility(View.VISIBLE);
                                            //小节标题
                                            if("01".equals(Const.YANWUCHANG_SUBJECT) || "07".equals(Const.YANWUCHANG_SUBJECT))
                                            {
                                                sectionTitle  = sectionDataArrayList.get(position).getTitle();
                                            }

                                            // The section's difficulty list, for example "3,1", is
                                            // split and sorted to ["1","3"]. The buttons for 2, 4
                                            // and 5 are hidden, unless the string is "0", which
                                            // shows all five.
                                            String dfString = sectionDataArrayList.get(position).getDiffi();
                                            String[] dfarray = dfString.split("[,]");
                                            Arrays.sort(dfarray);
                                            for (int i = 1; i <= 5; i++) {
                                                if (!dfString.contains(i + "") && !dfString.equals("0")) {
                                                    btnDFList.get(i - 1).setVisibility(View.GONE);
                                                } else {
                                                    btnDFList.get(i - 1).setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // The current difficulty is kept when the section
                                            // offers it. Otherwise "0" falls back to "1", and any
                                            // other list picks its smallest entry. For example,
                                            // with chosen_df "" and "3,1", btn1 is checked and
                                            // chosen_df becomes "1".
                                            if(dfString.contains(chosen_df)&&!chosen_df.equals("")){
                                                btnDFList.get(Integer.parseInt(chosen_df)-1).setChecked(true);
                                            }else if(dfString.equals("0")){
                                                btnDFList.get(0).setChecked(true);
                                                chosen_df = "1";
                                            }else{
                                                btnDFList.get(Integer.parseInt(dfarray[0])-1).setChecked(true);
                                                chosen_df = dfarray[0];
                                            }

                                            chosen_section = position;
                                            // Chinese sends an empty chapter ID, and only the
                                            // section ID and difficulty identify the content.
                                            if(Const.YANWUCHANG_SUBJECT.equals("07")) {
                                                Const.YANWUCHANG_CHARPTER_ID = "";
                                                Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(position).getValue();
                                                Const.YANWUCHANG_DF = chosen_df;
                                            }
                                            else{
                                                Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList.get(position).getParentid();
                                                Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(position).getValue();
                                                Const.YANWUCHANG_DF = chosen_df;
                                            }

                                        }
                                    });
                        }
                    }

                    // After arriving from GuoZiJian, the chapter whose value matches
                    // GUOZIJIAN_CHARPTER_ID is expanded. Inside it, the section matching
                    // GUOZIJIAN_SECTION_ID is selected; z stays 0, the first section, if none
                    // matches.
                    if (Const.GUOZIJIAN_TO_YANWUCHANG) {
                        for (int i = 0; i < charpterDataArrayList.size(); i++) {
                            if (Const.GUOZIJIAN_CHARPTER_ID.equals(charpterDataArrayList.get(i).getValue())) {
                                charpterLinearLayoutArrayList.get(i).setOtherFalse();
                                charpterLinearLayoutArrayList.get(i).setClickflag(1);
                                int z = 0;
                                for (int j = 0; j < charpterDataArrayList.get(i).getSectionDataList().size(); j++) {
                                    if (Const.GUOZIJIAN_SECTION_ID.equals(charpterDataArrayList.get(i).getSectionDataList().get(j).getValue())) {
                                        z = j;
                                        break;
                                    }

                                }
                                charpterLinearLayoutArrayList.get(i).setClickflag(1);
                                chosen_charpter = i;
                                ((CharpterLinearLayout) llCharpter.getChildAt(i)).getMyGridView().setVisibility(View.VISIBLE);
                                ((MyGridAdapter) charpterLinearLayoutArrayList.get(i).getMyGridView()
                                        .getAdapter()).setSelect(z);
                                final List<SectionData> sectionDataArrayList
                                        = charpterLinearLayoutArrayList.get(i).getSectionDataArrayList();
                                Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList.get(z).getParentid();
                                Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(z).getValue();
                                if("01".equals(Const.YANWUCHANG_SUBJECT) || "07".equals(Const.YANWUCHANG_SUBJECT)){
                                    sectionTitle = sectionDataArrayList.get(z).getTitle();
                                }
                                // The same difficulty rule as in the grid click listener is
                                // applied to the preselected section.
                                String dfString = sectionDataArrayList.get(z).getDiffi();
                                String[] dfarray = dfString.split("[,]");
                                Arrays.sort(dfarray);
                                for (int j = 1; j <= 5; j++) {
                                    if (!dfString.contains(j + "") && !dfString.equals("0")) {
                                        btnDFList.get(j - 1).setVisibility(View.GONE);
                                    } else {
                                        btnDFList.get(j - 1).setVisibility(View.VISIBLE);
                                    }
                                }
                                if(dfString.contains(chosen_df)&&!chosen_df.equals("")){
                                    btnDFList.get(Integer.parseInt(chosen_df)-1).setChecked(true);
                                }else if(dfString.equals("0")){
                                    btnDFList.get(0).setChecked(true);
                                    chosen_df = "1";
                                }else{
                                    btnDFList.get(Integer.parseInt(dfarray[0])-1).setChecked(true);
                                    chosen_df = dfarray[0];
                                }
                                chosen_section = z;
                                // 考试章节ID
                                Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList.get(z).getParentid();
                                Const.YANWUCHANG_SECTION_ID = sectionDataArrayList.get(z).getValue();
                                Const.YANWUCHANG_DF = chosen_df;
                            }
                        }
                    } 
                    // On a normal entry, a saved chapter is expanded again. If a saved section
                    // also exists, it is reselected and its difficulties applied; otherwise only a
                    // difficulty button is checked.
                    if (chosen_charpter != 100 && !Const.GUOZIJIAN_TO_YANWUCHANG) {
                        charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();
                        charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
                        ((CharpterLinearLayout) llCharpter.getChildAt(chosen_charpter)).getMyGridView().setVisibility(View.VISIBLE);
                        if (chosen_section != 100) {
                            ((MyGridAdapter) charpterLinearLayoutArrayList.get(chosen_charpter).getMyGridView().getAdapter()).setSelect(chosen_section);
                            if("01".equals(Const.YANWUCHANG_SUBJECT) || "07".equals(Const.YANWUCHANG_SUBJECT)){
                                sectionTitle = charpterDataArrayList.get(chosen_charpter).getSectionDataList().get(chosen_section).getTitle();
                            }
                            String dfString = charpterDataArrayList.get(chosen_charpter).getSectionDataList().get(chosen_section).getDiffi();
                            String[] dfarray = dfString.split("[,]");
                            Arrays.sort(dfarray);
                            for (int i = 1; i <= 5; i++) {
                                if (!dfString.contains(i + "")&&!dfString.equals("0")) {
                                    btnDFList.get(i - 1).setVisibility(View.GONE);
                                } else {
                                    btnDFList.get(i - 1).setVisibility(View.VISIBLE);
                                }
                            }
                            if(dfString.contains(chosen_df) &&!chosen_df.equals("")){
                               btnDFList.get(Integer.parseInt(chosen_df)-1).setChecked(true);
                            }else if(dfString.equals("0")){
                                btnDFList.get(0).setChecked(true);
                                chosen_df="1";
                            }else{
                                btnDFList.get(Integer.parseInt(dfarray[0])-1).setChecked(true);
                                chosen_df=dfarray[0];
                            }
                            Const.YANWUCHANG_SECTION_ID=charpterDataArrayList.get(chosen_charpter).getSectionDataList().get(chosen_section).getValue();
                        }else{
                           // With no section, the saved difficulty is checked if there is one, or
                           // else "1". For example, saved "4" checks btn4.
                           if (!chosen_df.equals("")) {
                               btnDFList.get(Integer.parseInt(chosen_df) - 1).setChecked(true);
                           } else {
                               btnDFList.get(0).setChecked(true);
                               chosen_df = "1";
                           }
                        }
                        // The chapter ID always comes from the chapter entry here, even when a
                        // section ID was set above.
                        Const.YANWUCHANG_CHARPTER_ID=charpterDataArrayList.get(chosen_charpter).getValue();
                        Const.YANWUCHANG_DF=chosen_df;
                    }

                    // Saving also clears GUOZIJIAN_TO_YANWUCHANG, so the GuoZiJian preselection
                    // above applies to one chapter load only.
                    setYanWuChangToSharedpreference();
                    // The English picker stays visible for English, so the user can switch between
                    // sync and topic mode.
                    if (!chosen_subject.equals("01"))
                        rl_english.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) progressDialog.dismiss();

                } else {
                    Log.i("MY", "返回数据失败");
                    showToast(getResources().getString(R.string.NoInternet));
                }
                break;

            case 113:// 单人排位返回
            {
                PK pk = (PK) obj;
                // Any success value other than "2" with a non-empty knowledge list starts the
                // match. The PK, its student and a new empty Room go into Const for
                // PKSuiJiActivity, and this screen finishes.
                if (!"2".equals(pk.getSuccess())) {
                    if (pk.getKnowledgeDtoArrayList().size() > 0) {
                        Const.YANWUCHANG_PK = pk;
                        Const.YANWUCHANG_DUISHOU = pk.getStudent();
                        Const.YANWUCHANG_ROOM = new Room();
                        Const.YANWUCHANG_PK_COUNT = 2;
                        setYanWuChangToSharedpreference();
                        //发送随机的行为
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("diffID", Const.YANWUCHANG_DF);
                            jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
                            jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
                            jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI,"",jsonObject);

                        startActivity(new Intent(YanWuChangActivity.this,
                                PKSuiJiActivity.class));
                        YanWuChangActivity.this.finish();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }


                } else {
                    showToast((pk).getMessage());
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }


            }
            break;
            case 114:// 创建房间
            {
                // On "1" the new room and its PK are stored and RoomActivity opens with request
                // code 1, passing the exam type and type_en as mulutype. Any other value only
                // shows the server message. The progress dialog is closed in both cases.
                Room room = (Room) obj;
                if (room.success.equals("1")) {
                    Const.YANWUCHANG_PK = room.getPk();
                    Const.YANWUCHANG_ROOM = room;
                    setYanWuChangToSharedpreference();
                    //发送创建的行为
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("diffID", Const.YANWUCHANG_DF);
                        jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
                        jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
                        jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_CREATE,"",jsonObject);

                    Log.i("918","YWC_ startActivityForResult,PK_CREATEROOM,RoomActivity");

                    startActivityForResult(new Intent(YanWuChangActivity.this,
                            RoomActivity.class)
                                    .putExtra("kaoshitype",kaoshitype)
                            .putExtra("mulutype", type_en),
                            1);

                } else {
                    showToast((room).message);
                }
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            break;
            case 115:// 加入房间
            {
                Room room = (Room) obj;
                // A join needs both success "1" and a PK. The room's difficulty, section, subject,
                // chapter and book are then copied into Const, so later screens follow the room's
                // settings rather than this screen's own choice.
                if (room.success.equals("1") && room.getPk()!=null) {
                    Const.YANWUCHANG_PK = room.getPk();
                    Const.YANWUCHANG_ROOM = room;
                    setYanWuChangToSharedpreference();
                    //发送加入的行为
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("diffID", Const.YANWUCHANG_ROOM.getDiff());
                        jsonObject.put("jieID", Const.YANWUCHANG_ROOM.getCataID());
                        jsonObject.put("zhangID", Const.YANWUCHANG_ROOM.getCtype());
                        jsonObject.put("bookID", Const.YANWUCHANG_ROOM.getBookid());
                        Const.YANWUCHANG_DF =  Const.YANWUCHANG_ROOM.getDiff();
                        Const.YANWUCHANG_SECTION_ID = Const.YANWUCHANG_ROOM.getCataID();
                        Const.YANWUCHANG_SUBJECT = Const.YANWUCHANG_ROOM.getCourseid();
                        Const.YANWUCHANG_CHARPTER_ID = Const.YANWUCHANG_ROOM.getCtype();
                        Const.YANWUCHANG_BOOKID = Const.YANWUCHANG_ROOM.getBookid();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_JOIN,"",jsonObject);
                    Log.i("918", "YWC_ startActivityForResult,PK_JOINROOM ,RoomActivity");

                    startActivityForResult(new Intent(YanWuChangActivity.this,
                                    RoomActivity.class).putExtra("kaoshitype", kaoshitype)
                                    .putExtra("mulutype", type_en),
                            1);
                    // The join dialog is closed only when the join succeeds; on failure it stays
                    // open to show the reason.
                    mRoomDialog.cancel();

                } else if (room.success.equals("2")) {
                    mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
                    if (room.message.equals("roomnofree")) {
                        mRoomDialog.getTvNoRoom().setText(getResources().
                                getString(R.string.roomnofree));
                    } else if (room.message.equals("noroom")) {
                        mRoomDialog.getTvNoRoom().setText(getResources().
                                getString(R.string.noroom));
                    }else if (room.message.equals("取题失败")) {
                        mRoomDialog.getTvNoRoom().setText("取题失败");
                    } else if (room.message.equals("roomstart")) {
                        mRoomDialog.getTvNoRoom().setText("房间正在比赛，请稍后");
                    }
                } else {
                    showToast((room).message);
                }
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            break;
            case 147:
            {
                // On "1" the room is stored, the random-match behavior is sent and RoomActivity
                // opens with request code 1.
                Room room = (Room) obj;
                if (room.success.equals("1")) {
                    Const.YANWUCHANG_ROOM = room;
                    setYanWuChangToSharedpreference();
                    //发送随机的行为
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("diffID", Const.YANWUCHANG_DF);
                        jsonObject.put("jieID",  Const.YANWUCHANG_SECTION_ID);
                        jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
                        jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI,"",jsonObject);

                    Intent intent = new Intent(YanWuChangActivity.this, RoomActivity.class);
                    startActivityForResult(intent, 1);
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                } else if (room.success.equals("2")) {
                    // On "2" a new random request is sent through suiji, which returns here again
                    // under code 113.
                    suiji();
                } else {
                    showToast(room.message);
                }
            }
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("918", "YWC_ onActivityResult,"+resultCode);
        // Only the result code is checked; RoomActivity.RESULT_KICKED shows the kicked dialog,
        // whatever the request code.
        switch (resultCode) {
            case RoomActivity.RESULT_KICKED:
                inidialog(32);
                break;
		    default:
		}
    }

    public void getAllContentFromYanWuChangSharedpreference() {
        // When nothing is saved, the defaults are "" for the subject, which
        // getDefaultBookAndSubject turns into the first purchased subject, 100 for chapter and
        // section, and "" for the difficulty.
        chosen_subject = yanwuchang_choose.getString("subject", "");
        Const.whichCome_en = "09";
        Const.whichCome = chosen_subject;
        chosen_charpter = yanwuchang_choose.getInt("charpter", 100);
        chosen_section = yanwuchang_choose.getInt("section", 100);
        chosen_df = yanwuchang_choose.getString("df", "");
    }

    public void setYanWuChangToSharedpreference() {
         // Every save also clears the GuoZiJian flag and copies the subject into
         // Const.YANWUCHANG_SUBJECT.
         Const.GUOZIJIAN_TO_YANWUCHANG=false;
         Const.YANWUCHANG_SUBJECT=chosen_subject;
        yanwuchang_choose_editor.putString("subject", chosen_subject);
        yanwuchang_choose_editor.putInt("charpter", chosen_charpter);
        yanwuchang_choose_editor.putInt("section", chosen_section);
        yanwuchang_choose_editor.putString("df", chosen_df);
        // commit writes the file synchronously, so the values are on disk before the caller goes
        // on, for example before finish in doBack.
        yanwuchang_choose_editor.commit();
    }
    /**
     * Keeps the current subject but resets chapter and section to 100 and the difficulty to "", so
     * the next visit opens with nothing chosen inside that subject.
     */
    public void clearGuoZiJianResetYanWuChangeSharedpreference(){
        yanwuchang_choose_editor.putString("subject", chosen_subject);
        yanwuchang_choose_editor.putInt("charpter", 100);
        yanwuchang_choose_editor.putInt("section", 100);
        yanwuchang_choose_editor.putString("df", "");
        yanwuchang_choose_editor.commit();
    }

    //从国资剑跳转过来，设置演武场共有信息为国资剑的信息
    public void setYanWuChangFromGuoZiJian(){

        // This runs before preferences are read in the GuoZiJian branch, so chosen_df still holds
        // its field default "" when it is copied into Const.YANWUCHANG_DF.
        Const.whichCome=chosen_subject;
        Const.YANWUCHANG_BOOKID= Const.GUOZIJIAN_BOOKID;
        Const.YANWUCHANG_SUBJECT=chosen_subject;
        Const.YANWUCHANG_DF=chosen_df;
        // Chinese gets an empty chapter ID, matching how refresh sets it for Chinese sections.
        if(chosen_subject.equals("07")){
            Const.YANWUCHANG_CHARPTER_ID="";
        }else{
            Const.YANWUCHANG_CHARPTER_ID= Const.GUOZIJIAN_CHARPTER_ID;
        }
    }

    /**
     * Maps the purchased subject at this BUYED index to its radio button, chosen_subject and the
     * matching Const book's ID. English also clears the chapter and shows the mode picker.
     */
    private void showChecked(int index){
        if (Const.BUYED.get(index).equals("02")) {
            mbtnMath.setChecked(true);
            chosen_subject = "02";
            Const.YANWUCHANG_BOOKID=Const.Mathbook.getBookID();
        }
        else if (Const.BUYED.get(index).equals("03")) {
            mbtnPhysical.setChecked(true);
            chosen_subject = "03";
            Const.YANWUCHANG_BOOKID=Const.Physicalbook.getBookID();
        }
        else if (Const.BUYED.get(index).equals("04")) {
            mbtnChemistry.setChecked(true);
            chosen_subject = "04";
            Const.YANWUCHANG_BOOKID=Const.Chemistrybook.getBookID();
        }
        else if (Const.BUYED.get(index).equals("05")) {
            mbtnBiology.setChecked(true);
            chosen_subject = "05";
            Const.YANWUCHANG_BOOKID=Const.Biologybook.getBookID();
        }
        else if (Const.BUYED.get(index).equals("06")) {
            mbtnScience.setChecked(true);
            chosen_subject = "06";
            Const.YANWUCHANG_BOOKID=Const.ScienceBook.getBookID();
        }
        else if (Const.BUYED.get(index).equals("01")) {
            mbtnEnglish.setChecked(true);
            chosen_subject = "01";
            chosen_charpter=100;
            Const.YANWUCHANG_BOOKID=Const.Englishbook.getBookID();
            rl_english.setVisibility(View.VISIBLE);
        }
        else if (Const.BUYED.get(index).equals("07")) {
            mbtnChinese.setChecked(true);
            chosen_subject = "07";
            Const.YANWUCHANG_BOOKID=Const.YuWenBook.getBookID();
        }
    }

    /**
     * Picks and requests the chapter list for the saved subject. With no saved subject it uses the
     * first purchased one. With nothing purchased it shows the purchase prompt (when isToast
     * allows) and stops without a request.
     */
    public void getDefaultBookAndSubject(){
        if(chosen_subject.equals("")){
            if (Const.BUYED.size() == 0) {
                if(isToast) {
                    inidialog(9);
                }
                return;
            }else{
                showChecked(0);
            }
        }else if(chosen_subject.equals("02")){
            mbtnMath.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.Mathbook.getBookID();
        }else if(chosen_subject.equals("03")){
            mbtnPhysical.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.Physicalbook.getBookID();
        }else if(chosen_subject.equals("04")){
            mbtnChemistry.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.Chemistrybook.getBookID();
        }else if(chosen_subject.equals("05")){
            mbtnBiology.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.Biologybook.getBookID();
        }else if(chosen_subject.equals("06")){
            mbtnScience.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.ScienceBook.getBookID();
        }else if(chosen_subject.equals("07")){
            mbtnChinese.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.YuWenBook.getBookID();
        }
        else if(chosen_subject.equals("01")){
            mbtnEnglish.setChecked(true);
            Const.YANWUCHANG_BOOKID=Const.Englishbook.getBookID();
            Const.YANWUCHANG_SUBJECT=chosen_subject;
            rl_english.setVisibility(View.VISIBLE);
            chosen_charpter=100;
            return;
        }
        // When the subject came from showChecked, this is where it reaches
        // Const.YANWUCHANG_SUBJECT, which refresh and showCharpter read.
        Const.YANWUCHANG_SUBJECT=chosen_subject;

        LogUtil.print("演武场英语存的是："+Const.whichCome_en);
        // fromID "4" and the current type_en go with each chapter request made by this screen.
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("userID",userID);
        map.put("courseID",chosen_subject);
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        map.put("fromID","4");
        map.put("typeID",type_en);
        getData_new(map, 85);
    }

    public void onSubjectClick(View v) {
        Const.GUOZIJIAN_TO_YANWUCHANG = false;
        int id = v.getId();
        // The difficulty panel is hidden until a section is picked again, since the old section's
        // difficulties no longer apply.
        ll_zhenDuanNeiRong.setVisibility(View.GONE);
        type_en = "1";
        // "02" is the default whichCome; the English and Chinese cases overwrite it with their own
        // codes.
        Const.whichCome = "02";
        chosen_charpter = 100;
        chosen_section = 100;
        switch (id) {
            case R.id.btnMath:
                Const.YANWUCHANG_SUBJECT = "02";
                isBuyed("02");
                type_en = "";
                break;
            case R.id.btnPhysical:
                type_en = "";
                Const.YANWUCHANG_SUBJECT = "03";
                isBuyed("03");
                break;
            case R.id.btnChemistry:
                type_en = "";
                Const.YANWUCHANG_SUBJECT = "04";
                isBuyed("04");
                break;
            case R.id.btnBiology:
                type_en = "";
                Const.YANWUCHANG_SUBJECT = "05";
                isBuyed("05");
                break;
            case R.id.btnEnglish:
                Const.YANWUCHANG_SUBJECT = "01";
                Const.whichCome = "01";
                chosen_charpter = 100;
                isBuyed("01");
                break;
            case R.id.btnChinese:
                type_en = "";
                // Chinese sets the chapter to 0 instead of 100, so refresh expands the first
                // chapter as soon as the list arrives.
                chosen_charpter = 0;
                Const.whichCome = "07";
                Const.YANWUCHANG_SUBJECT = "07";
                isBuyed("07");
                break;
            case R.id.btnScience:
                type_en = "";
                Const.YANWUCHANG_SUBJECT = "06";
                isBuyed("06");
                break;
        }
        // whichCome_en is set to "09" after isBuyed, so a later English reply is laid out in the
        // collapsible chapter form, not the sync-mode grid.
        Const.whichCome_en = "09";
    }

    public void onDfClick(View v){
        // The clicked button's tag becomes the difficulty sent by suiji and createRoom, for
        // example tag "2" sends diff "2".
        Const.YANWUCHANG_DF = v.getTag().toString();
    }
    /**
     * Shows a one-button dialog that can't be dismissed by back or an outside tap. The type picks
     * the message: 9 asks to buy, 30 asks to pick a section, 31 reports no such room, 32 reports
     * being kicked. Any other type still shows the dialog, with only the common settings applied.
     */
    public void inidialog(int type) {
        MyDialog my=new MyDialog(this);
        switch (type) {
            case 9:
                my.setMessage(getResources().getString(R.string.areyousurebuy));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the purchase prompt re-runs subject selection with
                                // prompting turned off, so an empty purchase list ends silently
                                // instead of reopening this dialog.
                                isToast = false;
                                getDefaultBookAndSubject();
                            }
                        });
                break;
		    case 30:
			   my.setMessage(getResources().getString(R.string.nosection2));
			   my.setPositiveButton(getResources().getString(R.string.comfirm),
					   		new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
							   }
						});
			    break;

            case 31:
                my.setMessage(getResources().getString(R.string.noroom));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                break;
            case 32:
                my.setMessage(getResources().getString(R.string.bekicked));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                break;
            default:
                break;
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setNegativeButtonGone();
        my.show();
    }

    /**
     * Builds a new join dialog each time. Both buttons close it explicitly, and it can't be
     * dismissed otherwise.
     */
    public void initRoomDialog() {
        mRoomDialog = new RoomDialog(this);
        mRoomDialog.setImgtitle(R.drawable.join_room);

        mRoomDialog.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mRoomDialog.cancel();
            }
        });
        mRoomDialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty input shows the nullroom message. Text for which getRoomNO returns ""
                // shows the noroom message. Any other text sends the join request.
                if (!mRoomDialog.getEditRoomNO().getText().toString().equals("")) {
                    if (mRoomDialog.getRoomNO().equals("")) {
                        // setIsNeedDismiss(false) keeps the dialog open after the tap, so the join
                        // reply can write its error text or close the dialog itself.
                        mRoomDialog.setIsNeedDismiss(false);
                        mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
                        mRoomDialog.getTvNoRoom().setText(getResources().getString(R.string.noroom));
                    } else {
                        mRoomDialog.setIsNeedDismiss(false);
                        joinRoom(mRoomDialog.getRoomNO());
                    }
                } else {
                    mRoomDialog.setIsNeedDismiss(false);
                    mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
                    mRoomDialog.getTvNoRoom().setText(getResources().getString(R.string.nullroom));
                }
            }
        });
        mRoomDialog.setCancelable(false);
        mRoomDialog.show();
    }

    /**
     * Rebuilds the chapter views from charpterDataArrayList and skips null entries. Each built
     * layout is added both to llCharpter and to charpterLinearLayoutArrayList, which every layout
     * shares so it can collapse its siblings.
     */
    private void showCharpter() {
        llCharpter.removeAllViews();
        charpterLinearLayoutArrayList.clear();
        for (int i = 0;i < charpterDataArrayList.size();i++) {

            if (charpterDataArrayList.get(i) != null) {
                final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this,
                        charpterDataArrayList.get(i));
                // The loop index is copied into a final local so the click listeners below can use
                // it.
                final int postion = i;
                if (Const.YANWUCHANG_SUBJECT.equals("01")) {
                    // English sync mode ("08") shows each grid open. A cell click always reads
                    // sections from chapter 0 of the list, whichever layout was clicked.
                    if (Const.whichCome_en.equals("08")) {
                        charpterLinearLayout.getCharacterView().setVisibility(View.GONE);
                        charpterLinearLayout.getMyGridView().setVisibility(View.VISIBLE);
                        charpterLinearLayout.getMyGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Const.YANWUCHANG_CHARPTER_ID = charpterDataArrayList.get(0).getValue();
                                Const.YANWUCHANG_SECTION_ID = charpterDataArrayList.get(0).getSectionDataList().get(position).getValue();
                                sectionTitle = charpterDataArrayList.get(0).getSectionDataList().get(position).getTitle();
	                            Log.i("SectionDataList__title","title= "+sectionTitle);
                                for (int i = 0; i < parent.getCount(); i++) {
                                    parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                }
                                view.setBackgroundResource(R.drawable.jie_press);
                                chosen_section = position;
                            }
                        });
                    } else if (Const.whichCome_en.equals("09")) {
                    }
                } else {
                    // For subjects other than Chinese, sections with no order data are dropped.
                    // j-- keeps the next section from being skipped after a removal: for [A(2),
                    // B(0), C(0), D(1)], B is removed at j=1, j goes back to 0, and C is then
                    // checked at j=1, leaving [A, D].
                    for(int j = 0;j < charpterDataArrayList.get(i).getSectionDataList().size();j++){
                        if(!chosen_subject.equals("07") &&
                                charpterDataArrayList.get(i).getSectionDataList().get(j).getOrderDataList() .size() == 0){
                            charpterDataArrayList.get(i).getSectionDataList().remove(j);
                            j--;
                        }

                    }
                    // Non-Chinese chapters start collapsed with only the header showing; Chinese
                    // shows its grid directly.
                    charpterLinearLayout.getCharacterView().setVisibility(View.VISIBLE);
                    charpterLinearLayout.getMyGridView().setVisibility(View.GONE);
                    if (chosen_subject.equals("07")){
                        charpterLinearLayout.getCharacterView().setVisibility(View.GONE);
                        charpterLinearLayout.getMyGridView().setVisibility(View.VISIBLE);
                    }
                    charpterLinearLayout.getMyGridView()
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Log.i("aaass", "我被点击了");
                                    Const.YANWUCHANG_CHARPTER_ID = charpterDataArrayList.get(postion).getValue();
                                    Const.YANWUCHANG_SECTION_ID = charpterDataArrayList.get(postion).getSectionDataList().get(position).getValue();
                                    for (int i = 0; i < parent.getCount(); i++) {
                                        parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                    }
                                    view.setBackgroundResource(R.drawable.jie_press);
                                    chosen_section = position;
                                }
                            });
                }
                // whichCome is set to the current subject for each chapter built.
                Const.whichCome = chosen_subject;
                charpterLinearLayout.getMllCharpterName().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A header tap collapses the other chapters, toggles this one,
                                // records its index, and resets the section to 100, so Rand and
                                // Create ask for a section again.
                                charpterLinearLayout.setOtherFalse();
                                charpterLinearLayout.toggle();
                                chosen_charpter = postion;
                                chosen_section = 100;
                            }
                        });
                charpterLinearLayoutArrayList.add(charpterLinearLayout);
                charpterLinearLayout.setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
                llCharpter.addView(charpterLinearLayout);
            }
        }
    }

    //随机
    public void suiji() {
        // 手机设备
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The random-match request takes the book, difficulty, section and chapter from Const, set
        // by grid clicks or by refresh. It also sends the local subject, requestUsertype "2" and
        // the device's local IP.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("bookID",Const.YANWUCHANG_BOOKID);
        map.put("courseID",chosen_subject);
        map.put("userID",userID);
        map.put("diff",Const.YANWUCHANG_DF);
        map.put("cataID",Const.YANWUCHANG_SECTION_ID);
        map.put("ctype",Const.YANWUCHANG_CHARPTER_ID);
        map.put("requestUsertype","2");
        map.put("userIP", Utils.getLocalIpAddress());
        // The checked exam type radio button decides kaoshitype; with neither checked, the method
        // returns before any request.
        if(pk_yuYanZhiShi.isChecked()){
            Const.kaoshitype="1";
        }else if(pk_yuYanYingYong.isChecked()){
            Const.kaoshitype="2";
        }else{
            showToast("请求习题失败");
            return;
        }
        Log.i("diffcult",""+Const.YANWUCHANG_DF);
        kaoshitype=Const.kaoshitype;
        map.put("kaoshitype",kaoshitype);
        map.put("mulutype",type_en);
        map.put("xueduan",Const.CURRENT_XUEDUAN);
        // The reply arrives in refresh under code 113.
        getData_new(map, 113);
    }

    public void createRoom() {
        MainService.is_del=true;

        // The room-creation request carries the same section, chapter, difficulty and book fields
        // as suiji, with an empty password.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        map.put("courseID",chosen_subject);
        map.put("mulutype", "");
        map.put("kaoshitype","");
        map.put("xueduan", xueduan);
        map.put("userID",userID);
        map.put("diff",Const.YANWUCHANG_DF);
        map.put("cataID", Const.YANWUCHANG_SECTION_ID);
        map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
        map.put("userip", Utils.getLocalIpAddress());
        map.put("password","");
        // HashMap.put replaces the earlier xueduan value, so Const.CURRENT_XUEDUAN is the one
        // sent. Likewise, the empty kaoshitype and mulutype placeholders are replaced below before
        // sending.
        map.put("xueduan",Const.CURRENT_XUEDUAN);

        if(pk_yuYanZhiShi.isChecked()){
            Const.kaoshitype="1";
        }else if(pk_yuYanYingYong.isChecked()){
            Const.kaoshitype="2";
        }else{
            showToast("请求习题失败");
            return;
        }
        kaoshitype=Const.kaoshitype;
        map.put("kaoshitype",kaoshitype);
        map.put("mulutype",type_en);
        Log.i("room", "map = " + map.toString());
        // The reply arrives in refresh under code 114.
        getData(map, 114);
    }

    public void joinRoom( String roomNO) {
        MainService.is_del=true;

        // The join request sends only the user, the room number, the local IP and an empty
        // password; the room's own settings come back in the reply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("roomNO", roomNO);
        map.put("userip", Utils.getLocalIpAddress());
        map.put("password","");
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The reply arrives in refresh under code 115.
        getData(map, 115);
    }

    /**
     * Checks that the subject appears in Const.BUYED, after checkBUYED has run. If it does, the
     * subject and its book become current and the chapter list is requested under code 85.
     */
    public void isBuyed(String subject) {
        boolean isbuyed = false;
        checkBUYED();
        for (int i = 0; i < Const.BUYED.size(); i++) {
            if (subject.equals(Const.BUYED.get(i))) {
                isbuyed = true;
                break;
            }
        }
        if (isbuyed) {
            chosen_subject = subject;
            if (subject.equals("02")) {
                Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
            } else if (subject.equals("01")) {
                Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
                // English also shows the sync/topic picker, which stays visible after the chapters
                // load.
                rl_english.setVisibility(View.VISIBLE);
            } else if (subject.equals("03")) {
                Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
            } else if (subject.equals("04")) {
                Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
            } else if (subject.equals("05")) {
                Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
            } else if (subject.equals("06")) {
                Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
            } else if (subject.equals("07")) {
                Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("courseID", chosen_subject);
            map.put("bookID", Const.YANWUCHANG_BOOKID);
            map.put("fromID", "4");
            map.put("typeID", type_en);
            getData_new(map, 85);

        } else {
            // For a subject not purchased, no network shows a toast, and with a network the
            // purchase prompt appears. chosen_subject keeps its previous value either way.
            if (!NetUtil.isNetworking(mContext)) {
                Log.i("MY", "网络异常");
                showToast(getResources().getString(R.string.NoInternet));
            } else {
                inidialog(9);
            }
        }
    }
    /**
     * The hardware back key takes the same path as the title bar back button, so the choice is
     * saved and English mode's two-step back applies.
     */
    @Override
    public void onBackPressed() {
        doBack();
    }
}
