/*
 * Shows a paged list of exam papers filtered by subject and school, and opens a tapped paper in
 * ShiJuanActivity1. onCreate only binds views and preferences, while onResume starts loading. On
 * the first run it polls every second until the list area has a height, stores that height, then
 * calls initData. initData restores or picks a subject and asks for the school list. In refresh,
 * case 88 fills the school spinner, whose selection listener calls updateShiJuan; case 89 fills
 * the paper list and the page controls. Subject and page buttons go through onClick, and most of
 * its paths end in updateShiJuan; the subject code and spinner position persist in the
 * "zhuangyuanlou_choose" preferences.
 */
package com.my.student_for_androidhd.content.activity.ZhuangYuanLou;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.School;
import com.my.student_for_androidhd.content.dto.ShiJuan;
import com.my.student_for_androidhd.content.dto.ShiJuanAll;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each request is sent through getData with a type number (88 for schools, 89 for papers), and
 * refresh branches on that same number in param[0].
 */
public class ZhuangYuanLouActivity extends BaseActivity implements View.OnClickListener {
    // 数量
    private int ZongTaoShu;
    // 总页数
    private int pageAll;
    // 页码
    private int page = 1;

    // 试卷列表
    private List<ShiJuan> listsj;
    /**
     * Schools from the type-88 result; spinner labels are matched back to these entries by name,
     * because the label order can differ from this list's order.
     */
    private List<School> listS;
    /**
     * Last type-89 result; intentShijuan reads the paper and answer links from its list by
     * temp_postion.
     */
    private ShiJuanAll sja;

    /**
     * Two-digit subject code sent as "course"; "99" is the Other button, and it can stay "" when
     * the first bought code matches no button.
     */
    private String chosen_subject;
    /**
     * sid of the selected school, sent as "school_id"; stays 0 when no school name matched the
     * spinner label.
     */
    private int schoolId;
    /**
     * Spinner position, saved under "whichSchool" and restored with a default of 1.
     */
    private int whichSchool;

    /**
     * Set true when a paper row is tapped and reset to false after each initData in onResume.
     */
    private boolean is_task;
    /**
     * Index of the tapped row, used on both sja.getList() and listsj, which refresh sets to the
     * same list.
     */
    private int temp_postion;

    private String html;
    private String answer;

    /*----------控件--------------*/
    private RadioButton mbtnMath;
    private RadioButton mbtnPhysical;
    private RadioButton mbtnBiology;
    private RadioButton mbtnEnglish;
    private RadioButton mbtnChemistry;
    private RadioButton mbtnOther;
    private RadioButton mbtnScience;
    private RadioButton mbtnChinese;
    // 学校选择
    private Spinner schoolspinner;
    /**
     * Enabled in initData only when chosen_subject is in Const.BUYED; the Other button enables it
     * without that check.
     */
    private ListView xList;
    // 按学校查看没有试卷的显示字样
    private TextView tvNo;
    // 按学科测试卷总共条数显示
    private TextView tv_taoshu;
    // 按学科测试卷页数显示
    private TextView tv_pageAll;
    // 首页页码选择
    private EditText et_page;
    private Button btn_before;
    private Button btn_next;
    /**
     * Holds the subject and school choice across visits, separate from the base class preferences
     * that hold "cell_count".
     */
    private SharedPreferences zhuangyuanlou_choose;
    /**
     * Static, so it holds the editor from the most recent initView and is shared by every instance
     * of this activity.
     */
    public static SharedPreferences.Editor zhuangyuanlou_choose_editor;

    /**
     * Measured list-area height from the base preferences; 0 means it has not been measured yet.
     */
    private int cellCount;
    /**
     * List-area height; updateShiJuan asks for 8 papers per page when it is above 520.
     */
    private int num;
    /**
     * Polls for the list height; cancelled once a height is found and in onPause.
     */
    private Timer ll_timer;
    /*----------控件end--------------*/
    private LinearLayout ll_viewArea;
    private RelativeLayout zhuangyuanlou_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background, so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhuang_yuan_lou2);
        is_task = false;
        // 状元楼进入行为统计
        SendXingWei(Const.XINGWEI_IN_ZHUANGYUANLOU, "", null);
        // No data is loaded here; onResume calls initData once the list height is known.
        initView();
    }

    private void initView() {
        // 设置标题
        setMimgTitle(R.drawable.zhuangyuanlou);
        try {
            // 状元楼进入
            StartTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("======", "进入状元楼开始计时");
        mbtnMath = (RadioButton) findViewById(R.id.zyl_btnMath);
        mbtnPhysical = (RadioButton) findViewById(R.id.zyl_btnPhysical);
        mbtnBiology = (RadioButton) findViewById(R.id.zyl_btnBiology);
        mbtnEnglish = (RadioButton) findViewById(R.id.zyl_btnEnglish);
        mbtnChemistry = (RadioButton) findViewById(R.id.zyl_btnChemistry);
        mbtnOther = (RadioButton) findViewById(R.id.zyl_btnOther);
        mbtnScience = (RadioButton) findViewById(R.id.zyl_btnScience);
        mbtnChinese = (RadioButton) findViewById(R.id.zyl_btnChinese);
        // 定义按学校查看的
        schoolspinner = (Spinner) findViewById(R.id.zyl_selectSchool);
        // 定义试卷列表
        xList = (ListView) findViewById(R.id.zyl_xlv);
        // 定义没有试卷显示的文本文件
        tvNo = (TextView) findViewById(R.id.tvNoPushNote);
        // 学科测试试卷总共数量显示
        tv_taoshu = (TextView) findViewById(R.id.zyl_taoShuCount);
        tv_pageAll = (TextView) findViewById(R.id.zyl_pageHowMuch);
        et_page = (EditText) findViewById(R.id.zyl_selectPage);
        btn_before = (Button) findViewById(R.id.zyl_beforeBtn);
        btn_next = (Button) findViewById(R.id.zyl_nextBtn);
        zhuangyuanlou_rl = (RelativeLayout) findViewById(R.id.zhuangyuanlou_rl);
        // 判断首页页码设置以及按钮的可按性
        if (page == 1) {
            // page starts at 1, so Previous begins disabled.
            btn_before.setEnabled(false);
        } else {
            btn_before.setEnabled(true);
        }
        et_page.setText(page + "");
        // 加载 记录机选科目，学校的SP文件
        zhuangyuanlou_choose = getSharedPreferences("zhuangyuanlou_choose", Context.MODE_PRIVATE);
        zhuangyuanlou_choose_editor = zhuangyuanlou_choose.edit();
        // Default position 1 is used until a school has been picked once.
        whichSchool = zhuangyuanlou_choose.getInt("whichSchool", 1);
        // The title back button sends the stay-time event only when the network is up; the
        // activity finishes in both branches.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("======", "状元楼计时结束");
                if (NetUtil.isNetworking(mContext)) {
                    onSend(Const.XINGWEI_ZHUANGYUANLOU_TIME);
                    finish();
                } else {
                    finish();
                }
            }
        });
        ll_viewArea = (LinearLayout) findViewById(R.id.llsc);
    }

    // 将光标移动到尾部
    private void guangBiao() {
        // Moves the cursor after the last digit after each setText, so typing appends to the page
        // number; text that is not Spannable is left as is.
        CharSequence text = et_page.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    // 初始化数据
    private void initData() {
        // 根据触摸位置关闭键盘
        touchPinMuCloseJianPan(zhuangyuanlou_rl);
        // 从SP文件中取得计算后的列表区域高度
        cellCount = mSharedPreferences.getInt("cell_count", 0);
        // On the poll path this reads the height that was just committed, so num is set before any
        // paper request.
        if (cellCount != 0) {
            num = cellCount;
        }
        // xueduan "2" hides Biology and "3" hides Science; other values leave both buttons shown.
        if (xueduan.equals("2")) {
            mbtnBiology.setVisibility(View.GONE);
        }
        if (xueduan.equals("3")) {
            mbtnScience.setVisibility(View.GONE);
        }
        // 从SP文件中获取上次选定的科目 (默认状态 chosen_subject = "" )
        chosen_subject = zhuangyuanlou_choose.getString("subject", "");
        // "" means no subject was saved. The first bought code selects its button and is saved
        // through setSubject; for example, BUYED ["03","02"] checks Physics and stores "03". A
        // first code that matches no button leaves chosen_subject as "" but still saves it.
        if (chosen_subject.equals("")) {
            if (Const.BUYED.size() != 0) {
                // 如果有购买的科目，默认选中第一个科目
                if (Const.BUYED.get(0).equals("07")) {
                    mbtnChinese.setChecked(true);
                    chosen_subject = "07";
                } else if (Const.BUYED.get(0).equals("02")) {
                    mbtnMath.setChecked(true);
                    chosen_subject = "02";
                } else if (Const.BUYED.get(0).equals("03")) {
                    mbtnPhysical.setChecked(true);
                    chosen_subject = "03";
                } else if (Const.BUYED.get(0).equals("04")) {
                    mbtnChemistry.setChecked(true);
                    chosen_subject = "04";
                } else if (Const.BUYED.get(0).equals("05")) {
                    mbtnBiology.setChecked(true);
                    chosen_subject = "05";
                } else if (Const.BUYED.get(0).equals("01")) {
                    mbtnEnglish.setChecked(true);
                    chosen_subject = "01";
                } else if (Const.BUYED.get(0).equals("06")) {
                    mbtnScience.setChecked(true);
                    chosen_subject = "06";
                }
                Const.GUOZIJIAN_SUBJECT = chosen_subject;
                setSubject(chosen_subject);
            } else {
                // 如果没有购买的科目，默认其他
                xList.setVisibility(View.GONE);
                // With nothing bought, the list is hidden and "99" is chosen without being saved,
                // so the next visit takes this branch again.
                chosen_subject = "99";
                mbtnOther.setChecked(true);
            }
        } else {
            // 如果进入过，直接选中上次选中的科目
            if (chosen_subject.equals("07")) {
                mbtnChinese.setChecked(true);
            } else if (chosen_subject.equals("02")) {
                mbtnMath.setChecked(true);
            } else if (chosen_subject.equals("03")) {
                mbtnPhysical.setChecked(true);
            } else if (chosen_subject.equals("04")) {
                mbtnChemistry.setChecked(true);
            } else if (chosen_subject.equals("05")) {
                mbtnBiology.setChecked(true);
            } else if (chosen_subject.equals("01")) {
                mbtnEnglish.setChecked(true);
            } else if (chosen_subject.equals("06")) {
                mbtnScience.setChecked(true);
            } else {
                mbtnOther.setChecked(true);
            }
            Const.ZHUANGYUANLOU_SUBJECT = chosen_subject;
        }
        // The list is enabled only when the chosen code appears in BUYED. If BUYED is non-empty
        // but lacks the code, the enabled state is left unchanged.
        if (Const.BUYED.size() != 0) {
            for (int i = 0; i < Const.BUYED.size(); i++) {
                if (Const.BUYED.get(i).equals(chosen_subject)) {
                    xList.setEnabled(true);
                }
            }
        } else {
            xList.setEnabled(false);
        }

        // Only userID is sent for the school list; the answer is handled in refresh case 88.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        getData(map, 88);
    }

    /**
     * Calls checkBUYED and then searches BUYED linearly. On a match it sets ZHUANGYUANLOU_BOOKID
     * from that subject's book and saves the code, which resets page to 1. On a miss
     * chosen_subject keeps the previous code, so the dialog's confirm button checks the previous
     * subject's button again.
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
                Const.ZHUANGYUANLOU_BOOKID = Const.Mathbook.getBookID();
                setSubject("02");
            } else if (subject.equals("01")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Englishbook
                        .getBookID();
                setSubject("01");
            } else if (subject.equals("03")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Physicalbook
                        .getBookID();
                setSubject("03");
            } else if (subject.equals("04")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Chemistrybook
                        .getBookID();
                setSubject("04");
            } else if (subject.equals("05")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.Biologybook.getBookID();
                setSubject("05");
            } else if (subject.equals("07")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.YuWenBook.getBookID();
                setSubject("07");
            } else if (subject.equals("06")) {
                Const.ZHUANGYUANLOU_BOOKID = Const.ScienceBook.getBookID();
                setSubject("06");
            }
        } else {
            // The list is made INVISIBLE, not GONE; it shows again when a type-89 result brings a
            // non-null list.
            inidialog();
            xList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Has one button and cannot be cancelled, so setDefaultbuyed is the only way the dialog
     * closes.
     */
    public void inidialog() {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(getResources().getString(R.string.areyousurebuy));
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        setDefaultbuyed();
                    }
                });
        my.setNegativeButtonGone();
        my.show();
    }

    /**
     * Checks the button for chosen_subject, treating unknown codes as Other, and then requests
     * papers for it.
     */
    public void setDefaultbuyed() {
        if (chosen_subject.equals("02")) {
            mbtnMath.setChecked(true);
        } else if (chosen_subject.equals("07")) {
            mbtnChinese.setChecked(true);
        } else if (chosen_subject.equals("03")) {
            mbtnPhysical.setChecked(true);
        } else if (chosen_subject.equals("04")) {
            mbtnChemistry.setChecked(true);
        } else if (chosen_subject.equals("05")) {
            mbtnBiology.setChecked(true);
        } else if (chosen_subject.equals("01")) {
            mbtnEnglish.setChecked(true);
        } else if (chosen_subject.equals("06")) {
            mbtnScience.setChecked(true);
        } else {
            mbtnOther.setChecked(true);
        }
        updateShiJuan();
    }

    /**
     * Subject buttons reset the page to 1 (setSubject does this only for bought subjects) and show
     * "1". Previous and Next change page without bounds checks here; refresh disables Next on the
     * last page, and updateShiJuan disables Previous on page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zyl_btnMath:
                isBuyed("02");
                et_page.setText("1");
                break;
            case R.id.zyl_btnPhysical:
                isBuyed("03");
                et_page.setText("1");
                break;
            case R.id.zyl_btnChemistry:
                isBuyed("04");
                et_page.setText("1");
                break;
            case R.id.zyl_btnBiology:
                isBuyed("05");
                et_page.setText("1");
                break;
            case R.id.zyl_btnEnglish:
                isBuyed("01");
                et_page.setText("1");
                break;
            case R.id.zyl_btnOther:
                setSubject("99");
                xList.setEnabled(true);
                et_page.setText("1");
                break;
            case R.id.zyl_beforeBtn:
                // Previous and Next change page and the text box directly; the request is sent by
                // the shared updateShiJuan after the switch.
                page--;
                et_page.setText(page + "");
                break;
            case R.id.zyl_nextBtn:
                page++;
                et_page.setText(page + "");
                break;
            case R.id.zyl_goToPage:
                // Go-to clamps the typed page number. With pageAll 5, an input of 9 becomes page 5
                // and an input of 0 becomes page 1.
                if (!et_page.getText().toString().equals("") && !et_page.getText().toString().equals(null)) {
                    int pageNum = Integer.parseInt(et_page.getText().toString());
                    Log.i("a", pageNum + "");
                    // With no pages at all, this returns before updateShiJuan, so no request is
                    // sent.
                    if (pageAll == 0) {
                        alertDialog("亲，对不起，已经没有试卷了～～～");
                        return;
                    } else {
                        if (pageNum > pageAll) {
                            et_page.setText(pageAll + "");
                            page = pageAll;
                        } else if (pageNum <= 0) {
                            // Zero or negative input becomes page 1, and the text box is corrected
                            // below.
                            page = 1;
                        } else {
                            page = Integer.parseInt(et_page.getText().toString());
                        }
                        et_page.setText(page + "");
                    }
                } else {
                    Toast.makeText(this, "请输入页数", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.zyl_btnChinese:
                isBuyed("07");
                et_page.setText("1");
                break;
            case R.id.zyl_btnScience:
                isBuyed("06");
                et_page.setText("1");
                break;
            default:
                break;
        }
        // Every path that gets here reloads the current subject, school and page, including an
        // empty go-to input.
        guangBiao();
        updateShiJuan();
    }

    /**
     * commit writes synchronously, and page returns to 1 because page counts differ between
     * subjects.
     */
    public void setSubject(String num) {
        zhuangyuanlou_choose_editor.putString("subject", num);
        zhuangyuanlou_choose_editor.commit();
        chosen_subject = num;
        page = 1;
    }

    /**
     * param[0] holds the request type and param[1] holds the parsed result or null.
     */
    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Log.i("111111111111", type + "");
        Object obj = param[1];
        // A null result shows the empty notice and skips the switch.
        if (obj == null) {
            tvNo.setVisibility(View.VISIBLE);
            if ((progressDialog != null) && progressDialog.isShowing())
                progressDialog.dismiss();
            return;
        }
        // Each case casts obj to the type that request returns; type 88 gives List<School> and
        // type 89 gives ShiJuanAll.
        switch (type) {
            case 88:// 获取学校列表
                listS = (List<School>) obj;
                Log.i("-----a-----", "listS的长度：" + listS.size());
                List<String> listString = new ArrayList<String>();
                // 让全部放在最前面
                for (int i = 0; i < listS.size(); i++) {
                    // Moves "全部" to the front: names ["A","全部","B"] become ["全部","A","B"], which
                    // is why the listener matches by name and not by index.
                    if (listS.get(i).getSname().equals("全部")) {
                        listString.add(0, listS.get(i).getSname());
                    } else {
                        listString.add(listS.get(i).getSname());
                    }
                }
                ArrayAdapter<String> aaSC = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, listString);
                aaSC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                schoolspinner.setAdapter(aaSC);
                // The spinner reports its selection to the listener set below, and that call sends
                // the first paper request.
                schoolspinner.setSelection(whichSchool);
                schoolspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Saves the position, not the sid, so a changed school order on the server
                        // selects a different school next time.
                        whichSchool = position;
                        zhuangyuanlou_choose_editor.putInt("whichSchool",
                                whichSchool);
                        zhuangyuanlou_choose_editor.commit();
                        int index = 0;
                        int count = listS.size();
                        // Compares names over every school; if two schools share a name, the last
                        // one's sid wins.
                        for (int i = 0; i < count; i++) {
                            if (listString.get(position).equals(listS.get(i).getSname())) {
                                index = listS.get(i).getSid();
                                et_page.setText(page + "");
                            }
                        }
                        // Page reset follows, because each school's paper count differs.
                        schoolId = index;
                        // 选完学校之后 点第一页出现
                        page = 1;
                        et_page.setText(page + "");
                        updateShiJuan();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            case 89:// 试卷信息列表
                listsj = new ArrayList<ShiJuan>();
                sja = (ShiJuanAll) obj;
                // Page label and Next button: pageAll 0 shows "0/0", page 3 of 3 shows "3/3" with
                // Next disabled, and page 2 of 3 enables Next.
                pageAll = sja.getPagecount();
                ZongTaoShu = sja.getNum();
                tv_taoshu.setText("总数：" + ZongTaoShu + "套");
                if (pageAll == 0) {
                    tv_pageAll.setText(0 + "/" + pageAll);
                    btn_next.setEnabled(false);
                } else if (page == pageAll) {
                    tv_pageAll.setText(page + "/" + pageAll);
                    btn_next.setEnabled(false);
                } else {
                    tv_pageAll.setText(page + "/" + pageAll);
                    btn_next.setEnabled(true);
                }
                // Replaces the empty list made above with the server list; a null list takes the
                // else branch.
                listsj = sja.getList();
                List<ShiJuan> listsjName = new ArrayList<ShiJuan>();
                if (listsj != null) {
                    xList.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                    for (int i = 0; i < listsj.size(); i++) {
                        // The adapter gets copies that hold only name and type; the links stay in
                        // sja for intentShijuan.
                        ShiJuan sj_item = new ShiJuan();
                        sj_item.setName(listsj.get(i).getName());
                        sj_item.setType(listsj.get(i).getType());
                        listsjName.add(sj_item);
                    }
                    ZhuangYuanLouAdapter aaSJ = new ZhuangYuanLouAdapter(this, listsjName);
                    xList.setAdapter(aaSJ);
                    xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The row position indexes listsj and sja.getList(), which hold the
                            // same entries.
                            temp_postion = position;
                            is_task = true;
                            Log.i("======",
                                    "传过去的shijuan_name:"
                                            + listsj.get(position).getName());
                            // Result "1" opens the paper. Result "2" opens it only while
                            // getUserLaveCount(5) is positive and then stores one less (2 becomes
                            // 1). Result "3" and other values do nothing.
                            String useful = verificationUseful(5);
                            if (useful.equals("1")) {
                                Log.i("XingWei", "zhuangyuanluo>>>>");
                                intentShijuan();
                            } else if (useful.equals("2")) {
                                int laveCount = getUserLaveCount(5);
                                if (laveCount > 0) {
                                    intentShijuan();
                                    saveUserLaveCount(5,
                                            laveCount - 1);
                                } else {
                                    String message = "体验次数已用光，请及时购买正式版本";
                                    alertDialog(message);
                                }
                            } else if (useful.equals("3")) {
                            }
                        }
                    });
                    break;
                } else {
                    // A null paper list hides the list and shows the empty notice; the page labels
                    // above are already updated.
                    xList.setVisibility(View.GONE);
                    tvNo.setVisibility(View.VISIBLE);
                    break;
                }
        }
        // Dismissed after both cases, so the progress dialog closes whether the list came back
        // empty or not.
        if ((progressDialog != null) && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Sends type 89 with the current page, subject, school and userID; refresh handles the answer.
     */
    public void updateShiJuan() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("course", chosen_subject);
        map.put("school_id", schoolId);
        map.put("userID", userID);
        map.put("pad", "apad");
        // Example: a measured height of 600 sends "8", and 400 sends "", so small screens use the
        // server's default page size.
        if (num > 520) {
            map.put("num", "8");
        } else {
            map.put("num", "");
        }
        getData(map, 89);
        // Previous follows page after each request, so it is disabled on page 1.
        if (page == 1) {
            btn_before.setEnabled(false);
        } else {
            btn_before.setEnabled(true);
        }
        guangBiao();
    }

    /**
     * Runs on every resume, so the school list is fetched again each time the activity returns to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        cellCount = mSharedPreferences.getInt("cell_count", 0);
        Log.d("%%%===%%%", cellCount + "");
        // A height of 0 means the layout has never been measured; the timer task posts to a
        // Handler so the view height is read on the UI thread.
        if (cellCount == 0) {
            // 定时检查列表区域高度，测得后保存并加载数据
            final Handler ll_handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Checked every second until the layout reports a non-zero height; then the
                    // height is saved, the timer stopped and the data loaded.
                    if (msg.what == 1) {
                        if (ll_viewArea.getHeight() != 0) {
                            Log.d("%%%===%%%",
                                    ll_viewArea.getHeight() + "");
                            mSharedPreferencesEditor.putInt("cell_count",
                                    ll_viewArea.getHeight());
                            mSharedPreferencesEditor.commit();
                            ll_timer.cancel();
                            initData();
                            is_task = false;
                            num = ll_viewArea.getHeight();
                        }
                    }
                }
            };
            // A new Timer is made on each resume, replacing any cancelled one.
            ll_timer = new Timer();
            TimerTask ll_task = new TimerTask() {
                @Override
                public void run() {
                    Message ll_message = new Message();
                    ll_message.what = 1;
                    ll_handler.sendMessage(ll_message);
                }
            };
            // The first check runs 10 ms after scheduling and then once every 1000 ms.
            ll_timer.schedule(ll_task, 10, 1000);
        } else {
            Log.d("%%%===%%%", "1233211234567");
            initData();
            is_task = false;
        }
    }

    /**
     * Stops polling while paused; onResume starts it again if the height is still unknown.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ll_timer != null) {
            ll_timer.cancel();
        }
    }

    /**
     * Back sends the stay-time event only when online and finishes either way. Other keys return
     * false and are not passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NetUtil.isNetworking(mContext)) {
                onSend(Const.XINGWEI_ZHUANGYUANLOU_TIME);
                finish();
            } else {
                finish();
            }
            // super runs after finish, and its result is what gets returned for Back.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 进行意图跳转
    private void intentShijuan() {
        // Reads the paper and answer links of the tapped row from sja; any exception leaves the
        // link as "".
        Log.i("XingWei", "zhuangyuanluo>>>>");
        String quest_html = "";
        // An empty paper link shows an alert and opens nothing; an empty answer link is still
        // passed on.
        try {
            quest_html = sja.getList().get(temp_postion).getExam_pdf_src();
        } catch (Exception e) {
        }
        String quest_answer = "";
        try {
            quest_answer = sja.getList().get(temp_postion).getAnswer_pdf_src();
        } catch (Exception e) {
        }
        if (quest_html.equals("")) {
            alertDialog("没有检测到当前试卷");
        } else {
            Intent intent = new Intent(this, ShiJuanActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putString("html", quest_html);
            bundle.putString("answer", quest_answer);
            // Name and id come from listsj at the same index, since listsj is sja.getList().
            bundle.putString("shijuan_name", listsj.get(temp_postion).getName());
            bundle.putString("id", listsj.get(temp_postion).getId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
