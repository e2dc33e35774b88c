/*
 * Lists a student's task-tower tasks by subject and opens a chosen task's question data. onCreate
 * logs an entry event, builds the views and resets the chosen subject to "" while restoring the
 * saved source from SharedPreferences. Each onResume requests the subject list (367). Its reply
 * rebuilds the subject buttons in showLeftBtn, which then loads page 1 of tasks through FirstLoad
 * (53). Pull-to-refresh and load-more reuse request 53, with currentPage tracking the page. The
 * adapter calls back through getPPPData to request 358, whose reply opens RenWuTaPPPActivity for
 * the saved position. Const.RENWUTA_SUBJECT, Const.CURRENT_SOURCE, Const.RENWUTA_BOOKID and the
 * "renwuta_choose" preferences are kept in step with the chosen subject.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.RenWuTaAdapter;
import com.my.student_for_androidhd.content.dto.RenWuItemData;
import com.my.student_for_androidhd.content.dto.RenWuListData;
import com.my.student_for_androidhd.content.dto.RenWuTiMuPPP;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;
import com.my.student_for_androidhd.content.util.GetPPPInterface;
import com.my.student_for_androidhd.content.util.TimeRender;
import com.my.student_for_androidhd.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Name:RenWuTaActivity.java
 * @Description:任务塔界面
 */
public class RenWuTaActivity extends BaseActivity implements XListView.IXListViewListener, GetPPPInterface {
    private TextView tv_RenWu_Publish, tvTotalCount, tvCompleteCount;
    private XListView xlvRenWuTa;
    private RenWuTaAdapter renWuTaAdapter;
    private RenWuListData renWuListData;//任务
    /**
     * Preferences file "renwuta_choose" stores the keys "subject" and "source". It is also handed
     * to the adapter.
     */
    private SharedPreferences renwuta_choose;//holds users' choosed
    private SharedPreferences.Editor renwuta_choose_editor;//用户选择的编辑器
    /**
     * Holds the 15 subject buttons in radioBtnId order. Slot i shows the i-th code in mCourse_vis.
     */
    private List<RadioButton> mRadioButtons;
    /**
     * Subject codes from reply 367. The list is replaced on each reply.
     */
    private List<String> mCourse_vis;
    /**
     * The button checked when no particular subject is chosen, that is when chosen_subject is "".
     */
    private RadioButton mbtnLastRWT;
    /**
     * Sent as course_no in every task request. An empty string means no particular subject.
     */
    private String chosen_subject;//课程id
    /**
     * Read from preferences and written back on subject clicks. Nothing in this class changes its
     * value.
     */
    private int chosen_source = 0;
    /**
     * One-based page of the task list. FirstLoad resets it to 1, onLoadMore adds 1, and a reply
     * with no list takes 1 back off.
     */
    private int currentPage = 1;
    private int[] radioBtnId = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
            R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn15};
    private ArrayList<RenWuItemData> renWuItemDataArrayList;
    /**
     * Index into renWuItemDataArrayList saved by getPPPData and read when reply 358 arrives.
     */
    private int position;//点击的是第几个任务塔任务
    private String xueduan;//学段
    private ArrayList<RenWuItemData> tempList;
    /**
     * Background drawable last chosen by setSubjectRadioBtn. The "" code and unknown codes leave
     * its previous value.
     */
    private int resId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_ren_wu_ta);
        //1)记录进入任务塔行为
        SendXingWei(Const.XINGWEI_IN_RENWUTA, "", null);
        //2)初始化界面
        initView();
        //3)初始化数据
        initData();
        // Cleared each time the screen is created.
        Constants.RIGHTANSWER = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the subject buttons and page 1 of tasks are
        // reloaded each time.
        getCourseData();//请求学科数据
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setMimgTitle(R.drawable.title_renwuta);
        mRadioButtons = new ArrayList<>();
        mCourse_vis = new ArrayList<>();
        mbtnLastRWT = (RadioButton) findViewById(R.id.btnLastRWT);
        for (int i = 0; i < radioBtnId.length; i++) {
            mRadioButtons.add((RadioButton) findViewById(radioBtnId[i]));
        }
        // Falls back to "" when no school stage is stored.
        xueduan = mSharedPreferences.getString("xueduan", "");
        renwuta_choose = getSharedPreferences("renwuta_choose", MODE_PRIVATE);
        renwuta_choose_editor = renwuta_choose.edit();
        tv_RenWu_Publish = (TextView) findViewById(R.id.tvNoPushNote);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvCompleteCount = (TextView) findViewById(R.id.tvCompleteCount);
        xlvRenWuTa = (XListView) findViewById(R.id.xlvReTuTa);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        renWuListData = new RenWuListData();
        renWuItemDataArrayList = new ArrayList<>();
        tempList = new ArrayList<>();
        // this is passed as the GetPPPInterface, so item actions in the adapter come back to
        // getPPPData.
        renWuTaAdapter = new RenWuTaAdapter(RenWuTaActivity.this, renWuItemDataArrayList, xlvRenWuTa, renwuta_choose, this);
        xlvRenWuTa.setAdapter(renWuTaAdapter);
        xlvRenWuTa.setXListViewListener(this);
        // Load-more stays off until a full page arrives in refresh.
        xlvRenWuTa.setPullLoadEnable(false);
        chosen_source = renwuta_choose.getInt("source", 0);
        mbtnLastRWT.setChecked(true);
        // The subject is reset to "" on every creation even if the preferences held one, while the
        // source is restored from them.
        chosen_subject = "";
        Const.RENWUTA_SUBJECT = chosen_subject;
        Const.CURRENT_SOURCE = chosen_source;
        Const.RENWUTA_BOOKID = Const.LastSubbook.getBookID();
        renwuta_choose_editor.putString("subject", chosen_subject);
        renwuta_choose_editor.commit();
    }

    /**
     * 请求课程数据
     */
    private void getCourseData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("student_id", userID);
        map.put("isFinish", "0");
        map.put("isKzFlag", "1");
        getData(map, 367);
    }

    /**
     * 展示学科按钮
     */
    private void showLeftBtn() {
        //先全部隐藏，再显示
        for (RadioButton btn : mRadioButtons) {
            btn.setVisibility(View.GONE);
        }
        // Keeps a chosen subject only if it is still in the new list. Otherwise it falls back to
        // "" and saves that, so FirstLoad below requests the no-subject list.
        if (chosen_subject != null && !chosen_subject.equals("")) {
            boolean has = false;
            for (String id : mCourse_vis) {
                if (chosen_subject.equals(id)) {
                    // Finds the button by the tag set on an earlier pass of the loop below.
                    // chosen_subject is only non-empty after a tagged subject button was clicked.
                    RadioButton btn = (RadioButton) getMyBaseView().findViewWithTag(id);
                    btn.setChecked(true);
                    has = true;
                    break;
                }
            }
            if (!has) {
                chosen_subject = "";
                mbtnLastRWT.setChecked(true);
                Const.RENWUTA_SUBJECT = chosen_subject;
                renwuta_choose_editor.putString("subject", chosen_subject);
                renwuta_choose_editor.commit();
            }
        }
        for (int i = 0; i < mCourse_vis.size(); i++) {
            String subject_tag = mCourse_vis.get(i);
            // Called for each subject only to pick resId for the background. Each call also
            // overwrites Const.RENWUTA_BOOKID, which is why it is called again for chosen_subject
            // after the loop.
            setSubjectRadioBtn(subject_tag);
            //设置tag
            mRadioButtons.get(i).setTag(subject_tag);
            //设置可见性
            mRadioButtons.get(i).setVisibility(View.VISIBLE);
            //设置背景
            mRadioButtons.get(i).setBackgroundResource(resId);
            // The tag is still set on hidden buttons. "13" is hidden only when xueduan is "2", and
            // "06" is always hidden.
            if (xueduan.equals("2") && "13".equals(subject_tag)) {
                mRadioButtons.get(i).setVisibility(View.GONE);
            } else if ("06".equals(subject_tag)) {
                mRadioButtons.get(i).setVisibility(View.GONE);
            }
        }
        // Restores the book id of the chosen subject after the loop left it set to the last listed
        // subject.
        setSubjectRadioBtn(chosen_subject);
        FirstLoad();
    }

    //设置subject对应的资源
    private void setSubjectRadioBtn(String subject_tag) {
        // A switch on a String throws NullPointerException for a null code. The "" case only
        // resets the book id and keeps resId.
        switch (subject_tag) {
            case "":
                Const.RENWUTA_BOOKID = Const.LastSubbook.getBookID();
                break;
            case "01":
                resId = R.drawable.btnenglish;
                Const.RENWUTA_BOOKID = Const.Englishbook.getBookID();
                break;
            case "02":
                resId = R.drawable.btnmath;
                Const.RENWUTA_BOOKID = Const.Mathbook.getBookID();
                break;
            case "03":
                resId = R.drawable.btnphysical;
                Const.RENWUTA_BOOKID = Const.Physicalbook.getBookID();
                break;
            case "04":
                resId = R.drawable.btnchemistry;
                Const.RENWUTA_BOOKID = Const.Chemistrybook.getBookID();
                break;
            case "05":
                resId = R.drawable.btnbiology;
                Const.RENWUTA_BOOKID = Const.Biologybook.getBookID();
                break;
            case "06":
                resId = R.drawable.btnscience;
                Const.RENWUTA_BOOKID = Const.ScienceBook.getBookID();
                break;
            case "07":
                resId = R.drawable.btnchinesenew;
                Const.RENWUTA_BOOKID = Const.YuWenBook.getBookID();
                break;
            case "08":
                resId = R.drawable.btnhistory;
                Const.RENWUTA_BOOKID = Const.HistoryBook.getBookID();
                break;
            case "09":
                resId = R.drawable.btngeography;
                Const.RENWUTA_BOOKID = Const.GeographyBook.getBookID();
                break;
            case "10":
                resId = R.drawable.btnpolitical;
                Const.RENWUTA_BOOKID = Const.PoliticalBook.getBookID();
                break;
            case "11":
                resId = R.drawable.btnart;
                Const.RENWUTA_BOOKID = Const.ArtBook.getBookID();
                break;
            case "12":
                resId = R.drawable.btnmusic;
                Const.RENWUTA_BOOKID = Const.MusicBook.getBookID();
                break;
            case "13":
                resId = R.drawable.btntechnology;
                Const.RENWUTA_BOOKID = Const.TechnologyBook.getBookID();
                break;
            case "14":
                resId = R.drawable.btnsportandhealth;
                Const.RENWUTA_BOOKID = Const.SportAndHealthBook.getBookID();
                break;
            default:
                break;
        }
    }

    /**
     * 学科按钮点击事件
     */
    public void onSubjectClick(View v) {
        // The tag is the subject code that showLeftBtn assigned to this button.
        String subject_tag = (String) v.getTag();
        // The data is cleared at once, but the adapter is only notified when reply 53 arrives.
        renWuItemDataArrayList.clear();
        chosen_subject = subject_tag;
        setSubjectRadioBtn(subject_tag);
        currentPage = 1;
        Const.RENWUTA_SUBJECT = chosen_subject;
        Const.CURRENT_SOURCE = chosen_source;
        //存储在本地设备
        renwuta_choose_editor.putString("subject", chosen_subject);
        // Saves the source unchanged along with the new subject.
        renwuta_choose_editor.putInt("source", chosen_source);
        renwuta_choose_editor.commit();
        FirstLoad();
    }

    /**
     * 请求学科任务数据
     */
    private void FirstLoad() {
        currentPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("course_no", chosen_subject);
        map.put("userID", userID);
        map.put("page", currentPage + "");
        map.put("student_id", userID);
        map.put("isKzFlag", "1");
        // Request 53 is shared with onLoadMore. refresh tells the two apart by currentPage.
        getData(map, 53);
    }

    //数据回调函数
    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 53://请求任务响应
                renWuListData = (RenWuListData) obj;
                // This may be null. The else branch below handles that case.
                tempList = renWuListData.getRenwuList();
                // The total task count arrives as a string. It is parsed below to detect the last
                // page.
                tvTotalCount.setText("总任务数：" + renWuListData.getNum());//总任务数
                tvCompleteCount.setText("已完成任务数：" + renWuListData.getFinishNum());//已完成任务数
                if (tempList != null) {
                    if (xlvRenWuTa.getVisibility() == View.GONE) {
                        xlvRenWuTa.setVisibility(View.VISIBLE);
                    }
                    // Stops both the refresh and load-more indicators, whichever one started this
                    // request.
                    onLoad();
                    // Page 1 replaces the list and later pages append to it.
                    if (currentPage == 1) {
                        renWuItemDataArrayList.clear();
                    }
                    renWuItemDataArrayList.addAll(tempList);
                    if (renWuListData.getRenwuList().size() == 0) {
                        tv_RenWu_Publish.setVisibility(View.VISIBLE);
                        xlvRenWuTa.setVisibility(View.GONE);
                    } else {
                        tv_RenWu_Publish.setVisibility(View.GONE);
                        xlvRenWuTa.setVisibility(View.VISIBLE);
                    }
                    // A page of exactly 7 items turns load-more on. A shorter page leaves the
                    // setting as it was.
                    if (tempList.size() == 7) {
                        xlvRenWuTa.setPullLoadEnable(true);
                    }
                    // For example, with num "15" and pages of 7, 7 and 1 items, the list reaches
                    // 15 after the third page, so load-more is turned off. A non-numeric num
                    // throws NumberFormatException.
                    if (renWuItemDataArrayList.size() == Integer.parseInt(renWuListData.getNum())) {
                        xlvRenWuTa.setPullLoadEnable(false);
                        showToast("任务已加载完毕");
                        xlvRenWuTa.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                    renWuTaAdapter.notifyDataSetChanged();
                } else {
                    if (currentPage == 1) {
                        renWuItemDataArrayList.clear();
                        renWuTaAdapter.notifyDataSetChanged();
                    }
                    xlvRenWuTa.setEmptyView(tv_RenWu_Publish);
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again. After FirstLoad the page becomes 0 until the next FirstLoad resets
                    // it.
                    currentPage--;
                    onLoad();
                }
                if (progressDialog != null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case 367:  //学科
                // The reply is cast to a list of subject codes without a check.
                mCourse_vis = (List<String>) obj;
                showLeftBtn();
                break;
            case 250:
                // Reply 250 is only logged.
                Log.i("======", "进入任务塔行为");
                break;
            case 358://任务题目数据
                RenWuTiMuPPP ppp = (RenWuTiMuPPP) obj;
                if (ppp != null) {
                    // The task screen opens only when course_status is "1" and que_status is "2"
                    // or "3". Every other case shows the reply's message.
                    if ("1".equals(ppp.getCourse_status())) {
                        if ("2".equals(ppp.getQue_status()) || "3".equals(ppp.getQue_status())) {
                            Intent intent = new Intent(this, RenWuTaPPPActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ppp", ppp);
                            intent.putExtras(bundle);
                            // The task fields come from the item at the position saved by
                            // getPPPData when this request was sent.
                            intent.putExtra("renwu_id", renWuItemDataArrayList.get(position).getId());
                            intent.putExtra("bookID", renWuItemDataArrayList.get(position).getBook_id());
                            intent.putExtra("jieID", renWuItemDataArrayList.get(position).getJie_id());
                            intent.putExtra("zhangID", renWuItemDataArrayList.get(position).getZhang_id());
                            intent.putExtra("courseID", renWuItemDataArrayList.get(position).getCourse_no());
                            intent.putExtra("renwuID", renWuItemDataArrayList.get(position).getId());
                            intent.putExtra("did", renWuItemDataArrayList.get(position).getDid());
                            intent.putExtra("kids", renWuItemDataArrayList.get(position).getKids());
                            intent.putExtra("zhenduantype", renWuItemDataArrayList.get(position).getZhenduantype());
                            startActivity(intent);
                            // This break leaves the switch before the progressDialog dismiss
                            // below, so the dialog is dismissed here first.
                            if (progressDialog != null&&progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        } else {
                            showToast(ppp.message);
                        }

                    } else {
                        showToast(ppp.message);
                    }

                } else {
                    showToast("信息获取失败");
                }
                if (progressDialog != null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        FirstLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. A reply without a list lowers it again.
        currentPage++;
        HashMap<String, String> map = new HashMap<>();
        map.put("course_no", chosen_subject);
        map.put("userID", userID);
        map.put("page", currentPage + "");
        map.put("student_id", userID);
        map.put("isKzFlag", "1");
        getData(map, 53);
    }

    private void onLoad() {
        xlvRenWuTa.stopRefresh();
        xlvRenWuTa.stopLoadMore();
        // Keeps the text of TimeRender.getDate from index 11 on as the refresh time.
        xlvRenWuTa.setRefreshTime(TimeRender.getDate().substring(11));
    }

    @Override
    public void getPPPData(String renwuid, int position) {
        // Saved so reply 358 can find the tapped task in renWuItemDataArrayList.
        this.position = position;
        HashMap<String, Object> map = new HashMap<>();
        map.put("student_id", userID);
        map.put("renwu_id", renwuid);
        // Sent as empty strings in this request.
        map.put("img", "");
        map.put("order", "");
        map.put("answer_info", "");
        map.put("que_status", "");
        getData_new(map, 358);
    }
}
