/*
 * Shows the worked-example questions of a WisdomActivity host, split into an objective list and a
 * subjective list, both copied from the activity's zhiNengjiaofuDto. onAttach stores the host and
 * a start time, onCreateView inflates the layout, and onActivityCreated fills both lists, builds
 * one question view per entry and registers a keyboard layout listener. Objective question views
 * report each answer through litiSubmit, which appends it to the activity's shared jos array and
 * counts it in ansNum. The commit button sends that array with the elapsed seconds. Subjective
 * question views call addCuoTiBook, which posts a JSON request on a worker thread and passes the
 * reply to the activity handler.
 */
package com.my.student_for_androidhd.content.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.ZhiNengJiaoFu.WisdomActivity;
import com.my.student_for_androidhd.content.adapter.ZNJFAdapter;
import com.my.student_for_androidhd.content.dto.ZNJFTiMU;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.HttpQuery;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.znjfview.ZNJFAll_Blank;
import com.my.student_for_androidhd.content.znjfview.ZNJFBlankFill;
import com.my.student_for_androidhd.content.znjfview.ZNJFJudge;
import com.my.student_for_androidhd.content.znjfview.ZNJFLiTiZG;
import com.my.student_for_androidhd.content.znjfview.ZNJFMultFill;
import com.my.student_for_androidhd.content.znjfview.ZNJFSingleFill;
import com.my.student_for_androidhd.content.znjfview.ZNJFVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 例题
 */
public class LiTiFragment extends Fragment implements View.OnClickListener {
    private ZNJFAdapter adapter_KG;
    /**
     * Objective questions: the JDKG list first, then the LXKG list. Their order matches the
     * question views in ll_object, which sit at even child indexes, so initFragmentTiMu can map
     * child i back to entry i/2.
     */
    private List<ZNJFTiMU> znjfKGTiMus = new ArrayList<>();
    /**
     * Subjective questions: the JDZG list first, then the LXZG list.
     */
    private List<ZNJFTiMU> znjfZGTiMus = new ArrayList<>();
    private TextView tv_object_item;
    private TextView tv_subject_item;
    private TextView tv_total_item;
    private LinearLayout activityRootView;
    //原点
    private TextView bg_object;
    public ImageButton btn_commit_answer;
    /**
     * Counts every litiSubmit call, so answering the same view twice counts twice. It is reset
     * only in onDestroy and is passed to mActivity.submit as the answer count.
     */
    public int ansNum = 0;

    private String cid;
    private String userid;
    /**
     * Set in onAttach. At submit time it is subtracted from l_end to get the seconds spent on this
     * fragment.
     */
    private long l_start;
    private long l_end;
    public LinearLayout ll_object;
    public LinearLayout ll_subject;

    private HashMap<String,String> map;
    private WisdomActivity mActivity;
    private View view;
    private String jsonStr;

    /**
     * Objective question views receive this callback. Each answer JSON is appended to the
     * activity-owned jos array, which the commit button later submits, and isSubmit on the
     * activity is cleared.
     */
    private WisdomActivity.LitiSubmit litiSubmit = new WisdomActivity.LitiSubmit() {
        @Override
        public void send(JSONObject jo) {
            mActivity.jos.put(jo);
            ansNum++;
            mActivity.isSubmit = false;
        }
    };

    /**
     * Subjective question views receive this callback. It sends cid, the activity's userID, the
     * question's course, grade and id, an empty last_answer and dtype "1". cid is read when the
     * callback fires, and initData assigns it before the subjective views are built.
     */
    WisdomActivity.ZGAddCuoTiBook addCuoTiBook = new WisdomActivity.ZGAddCuoTiBook() {
        @Override
        public void send(ZNJFTiMU znjfZGTiMu) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("cid",cid);
                jo.put("userID",mActivity.userID);
                jo.put("courseid",znjfZGTiMu.getCourseCode());
                jo.put("gradeFlag",znjfZGTiMu.getGradeCode());
                jo.put("last_answer","");
                jo.put("qid",znjfZGTiMu.getTMid());
                jo.put("dtype","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The thread reads a local copy, so it sends the value built for this call.
            final String json = jo.toString();
            jsonStr = json;
            // The POST runs on a new thread because Android does not allow network calls on the
            // main thread. The reply reaches the UI only through mActivity.handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //如果有效返回json字符串，如果无效返回null.然后进行判断
                    if (json!=null)
                    {
                        //调用Post请求的方法
                        String result = HttpQuery.httpPostQuestinfo(Const.html, Const.htmlend, json);
                        Log.i("httpGetQuery", "结果:" + result);
                        Message message = Message.obtain();
                        //把json字符串赋值给message
                        message.obj = result;
                        // arg1 = 2 tags the message so the activity's handler can tell this reply
                        // apart from its other messages.
                        message.arg1 = 2;
                        //传入handler中进行更新UI操作
                        mActivity.handler.sendMessage(message);
                    }else{
                        mActivity.showToast("操作失败，请稍后重试!");
                    }
                }
            }).start();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_object_item = (TextView) view.findViewById(R.id.tv_object_item);
        tv_subject_item = (TextView) view.findViewById(R.id.tv_subject_item);
        tv_total_item = (TextView) view.findViewById(R.id.tv_total_item);
        bg_object = (TextView) view.findViewById(R.id.bg_object);
        btn_commit_answer = (ImageButton) view.findViewById(R.id.btn_commit_answer);
        ll_object = (LinearLayout) view.findViewById(R.id.ll_object);
        ll_subject = (LinearLayout) view.findViewById(R.id.ll_subject);

        tv_object_item.setOnClickListener(this);
        tv_subject_item.setOnClickListener(this);
        activityRootView = (LinearLayout) view.findViewById(R.id.rootView);
        znjfKGTiMus.clear();
        if (mActivity != null && mActivity.zhiNengjiaofuDto != null) {
            // The placeholder text is added only when both source lists are null. initObjectView
            // later removes every child of ll_object, so this placeholder is discarded. The
            // subjective placeholder is kept, because initSubjectView does not clear the
            // container.
            if (mActivity.zhiNengjiaofuDto.getqListJDKG()==null && mActivity.zhiNengjiaofuDto.getqListLXKG()==null) {
                TextView tv = new TextView(mActivity);
                tv.setText("未检测到对应的“例题与练习题”");
                tv.setPadding(10,10,10,10);
                tv.setTextSize(20);
                ll_object.addView(tv);
                ll_object.setVisibility(View.GONE);
            } else {
                if (mActivity.zhiNengjiaofuDto.getqListJDKG()!=null){
                    znjfKGTiMus.addAll(mActivity.zhiNengjiaofuDto.getqListJDKG());
                }
                if (mActivity.zhiNengjiaofuDto.getqListLXKG()!=null){
                    znjfKGTiMus.addAll(mActivity.zhiNengjiaofuDto.getqListLXKG());
                }
            }
        }
        znjfZGTiMus.clear();
        if (mActivity != null && mActivity.zhiNengjiaofuDto != null) {
            if (mActivity.zhiNengjiaofuDto.getqListJDZG() == null && mActivity.zhiNengjiaofuDto.getqListLXZG() ==null) {
                TextView tv = new TextView(mActivity);
                tv.setText("未检测到对应的“例题与练习题”");
                tv.setPadding(10,10,10,10);
                tv.setTextSize(20);
                ll_subject.addView(tv);
                ll_subject.setVisibility(View.GONE);
            } else {
                if (mActivity.zhiNengjiaofuDto.getqListJDZG()!=null){
                    znjfZGTiMus.addAll(mActivity.zhiNengjiaofuDto.getqListJDZG());
                }
                if (mActivity.zhiNengjiaofuDto.getqListLXZG()!=null){
                    znjfZGTiMus.addAll(mActivity.zhiNengjiaofuDto.getqListLXZG());
                }
            }
        }
        Log.e("LiTi",znjfKGTiMus.toString());
        btn_commit_answer.setOnClickListener(this);
        // The objective tab starts highlighted, matching ll_object being the list shown first.
        tv_object_item.setTextColor(getResources().getColor(R.color.color1));
        initData();
        // The same layout acts as both the root and the view to keep in sight, so the listener
        // scrolls and pads the whole fragment.
        controlKeyboardLayout(activityRootView, activityRootView);
    }

    /**
     * 注册一个监听器，用来监听activity中键盘的弹出与关闭
     *
     * @param root         最外层的layout,这里是activity最外层的layout
     * @param scrollToView 实际的可滚动的View，比如ScrollView，或者ListView
     */
    private void controlKeyboardLayout(final LinearLayout root, final LinearLayout scrollToView) {

        // Runs on every global layout pass. The keyboard is judged open when the root view's
        // height exceeds the bottom of the visible window frame by more than 100 px. For example,
        // height 1200 with rect.bottom 700 gives 500, so the keyboard counts as shown. A 40 px gap
        // from a system bar does not count.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 获取root在窗体的可视区域
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight);

                            // Copying the current params keeps width, height and the other
                            // margins. Only the bottom margin becomes the covered height, which
                            // reserves room above the keyboard. Setting new params triggers
                            // another layout, but the values are unchanged, so the result settles.
                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(root.getLayoutParams());
                            margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, rootInvisibleHeight);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);

                            root.setLayoutParams(layoutParams);
                            // 键盘关闭
                        } else {
                            root.scrollTo(0, 0);
                            // The bottom margin set while the keyboard was open is reset here.
                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(root.getLayoutParams());
                            margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, 0);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);

                            root.setLayoutParams(layoutParams);
                        }
                    }
                });
    }

    /**
     * Objective views are built before cid and userid are read, and subjective views after. The
     * tab labels then show the counts: 3 objective and 2 subjective questions give "客观题（3）",
     * "主观题（2）" and "共计5题".
     */
    private void initData() {

        initObjectView();
        cid = mActivity.getCid();
        userid = mActivity.getUserId_2();
        initSubjectView();
        tv_object_item.setText("客观题（" + znjfKGTiMus.size() + "）");
        tv_subject_item.setText("主观题（" + znjfZGTiMus.size() + "）");
        // With no objective questions, the objective tab is struck through and disabled. Its list,
        // the commit button and bg_object are hidden, and the subjective tab is coloured as the
        // active one.
        if (znjfKGTiMus.size() == 0) {
            tv_object_item.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_object_item.setTextColor(Color.parseColor("#999999"));
            tv_object_item.setEnabled(false);
            ll_object.setVisibility(View.GONE);
            btn_commit_answer.setVisibility(View.GONE);
            btn_commit_answer.setEnabled(false);
            tv_subject_item.setTextColor(Color.parseColor("#c31421"));
            bg_object.setVisibility(View.GONE);
        }
        // An empty subjective list disables its tab the same way, but leaves the objective side
        // untouched.
        if (znjfZGTiMus.size() == 0) {
            tv_subject_item.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_subject_item.setTextColor(Color.parseColor("#999999"));
            tv_subject_item.setEnabled(false);
            ll_subject.setVisibility(View.GONE);
        }
        tv_total_item.setText("共计" + (znjfKGTiMus.size() + znjfZGTiMus.size()) + "题");
    }

    /**
     * 添加主观题显示到View
     */
    private void initSubjectView() {
        // The container is not cleared here, so calling this twice would append a second set of
        // views.
        ll_subject.setVisibility(View.VISIBLE);
        for (int i = 0; i < znjfZGTiMus.size(); i++) {
            //加入一个分隔条
            if (i != 0)
            {
                TextView tv = new TextView(mActivity);
                tv.setHeight(10);
                tv.setBackgroundColor(getResources().getColor(R.color.main_background_color));
                tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                ll_subject.addView(tv);
            }
            map = new HashMap<>();

            ZNJFLiTiZG znjfLiTiZG = new ZNJFLiTiZG(mActivity, znjfZGTiMus.get(i),addCuoTiBook);
            ll_subject.addView(znjfLiTiZG);
        }
    }


    /**
     * 添加客观题显示到View
     */
    public void initObjectView()
    {
        ll_object.setVisibility(View.VISIBLE);
        // Clearing first makes a rebuild start from an empty container. This keeps questions at
        // even indexes and separators at odd ones.
        if (ll_object.getChildCount() > 0)
        {
            ll_object.removeAllViews();
        }
        for (int i = 0; i < znjfKGTiMus.size(); i++) {
            //加入一个分隔条
            if (i != 0)
            {
                TextView tv = new TextView(mActivity);
                tv.setHeight(10);
                tv.setBackgroundColor(getResources().getColor(R.color.main_background_color));
                tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                ll_object.addView(tv);
            }
            // A qType that is not numeric throws NumberFormatException here. An unlisted type adds
            // an empty placeholder view in place of a question view.
            switch (Integer.parseInt(znjfKGTiMus.get(i).getqType())) {
                case 1:
                    ZNJFSingleFill znjfSingleFill = new ZNJFSingleFill(mActivity, znjfKGTiMus.get(i), litiSubmit);
                    Log.e("Adapter","单选");
                    ll_object.addView(znjfSingleFill);
                    break;
                case 2:
                // Types 2, 19 and 22 share the multi-select view, and types 13 and 14 share
                // ZNJFAll_Blank.
                case 19:
                case 22:
                    ZNJFMultFill znjfMultFill = new ZNJFMultFill(mActivity, znjfKGTiMus.get(i), litiSubmit);
                    Log.e("Adapter","多选");
                    ll_object.addView(znjfMultFill);
                    break;
                case 3:
                    ZNJFJudge znjfJudge = new ZNJFJudge(mActivity, znjfKGTiMus.get(i), litiSubmit);
                    Log.e("Adapter","判断");
                    ll_object.addView(znjfJudge);
                    break;
                case 4:
                    ZNJFBlankFill znjfBlankFill = new ZNJFBlankFill(mActivity, znjfKGTiMus.get(i), litiSubmit);
                    Log.e("Adapter","填空");
                    ll_object.addView(znjfBlankFill);
                    break;
                case 13:
                case 14:
                    ZNJFAll_Blank znjfAll_blank1 = new ZNJFAll_Blank(mActivity, znjfKGTiMus.get(i), litiSubmit);
                    ll_object.addView(znjfAll_blank1);
                    break;
                case 20:
                    ZNJFVideo znjfVideo = new ZNJFVideo(mActivity, znjfKGTiMus.get(i), litiSubmit);
                    ll_object.addView(znjfVideo);
                    break;
                default:
                    // The empty View still fills a question slot, so the even/odd alternation and
                    // the i/2 mapping hold for unlisted types.
                    ll_object.addView(new View(mActivity));
                    break;
            }
        }
    }

    /**
     * 显示客观题按钮
     */
    public void showButton(){
        // The commit button is shown and enabled only while there is at least one objective
        // question.
        if (znjfKGTiMus.size()==0){
            btn_commit_answer.setVisibility(View.GONE);
            btn_commit_answer.setEnabled(false);
        }else{
            btn_commit_answer.setVisibility(View.VISIBLE);
            btn_commit_answer.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the answer count is reset. The jos array belongs to the activity and is left as it
        // is.
        ansNum = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because onActivityCreated looks up all child views
        // through it.
        view = inflater.inflate(R.layout.fragment_li_ti, container, false);
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a WisdomActivity. Timing for the
        // submit starts here, at attach, not when the view is first shown.
        mActivity = (WisdomActivity) activity;
        l_start = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_object_item:
                // Objective tab: shows the objective list and the commit button, and hides the
                // subjective list.
                ll_subject.setVisibility(View.GONE);
                ll_object.setVisibility(View.VISIBLE);
                btn_commit_answer.setVisibility(View.VISIBLE);
                tv_object_item.setTextColor(getResources().getColor(R.color.color1));
                tv_subject_item.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_subject_item:
                // Subjective tab: hides bg_object, the objective list and the commit button, so
                // submitting is possible only from the objective tab.
                bg_object.setVisibility(View.GONE);
                ll_subject.setVisibility(View.VISIBLE);
                ll_object.setVisibility(View.GONE);
                btn_commit_answer.setVisibility(View.GONE);
                tv_subject_item.setTextColor(getResources().getColor(R.color.color1));
                tv_object_item.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.btn_commit_answer:
                //判断是否有网络
                if (NetUtil.isNetworking(mActivity)) {
                    if (mActivity.jos != null && mActivity.jos.length() > 0) {
                        l_end = System.currentTimeMillis();
                        btn_commit_answer.setEnabled(false);
                        //提交答题信息
                        mActivity.submit((int)((l_end - l_start)/1000), ansNum, "1",mActivity.jos,1);
                    } else {
                        // The toast appears only when this fragment is the activity's current
                        // fragment.
                        if (WisdomActivity.getFragment_current() != null && WisdomActivity.getFragment_current()==this)
                            mActivity.showToast("您还没有答题记录，无法提交。");
                    }
                } else {
                    mActivity.showToast(getString(R.string.NoInternet));
                }
                break;
            default:
                break;
        }
    }

    public int getAnsNum() {
        return ansNum;
    }

    public long getStartTime() {
        return l_start;
    }

    /**
     * Does nothing unless the fragment is attached. With no objective questions, the subjective
     * tab is coloured active and the commit button is hidden. If the objective container has
     * children, the objective list is brought forward, and each question view tagged "1" is told
     * to showNoAction.
     */
    public void initFragmentTiMu() {
        if (isAdded()) {
            if (znjfKGTiMus.size() == 0) {
                tv_subject_item.setTextColor(Color.parseColor("#c31421"));
                tv_object_item.setTextColor(Color.parseColor("#333333"));
                btn_commit_answer.setVisibility(View.GONE);
            }
            if (ll_object != null && ll_object.getChildCount() > 0) {
                ll_object.setVisibility(View.VISIBLE);
                ll_subject.setVisibility(View.GONE);
                tv_object_item.setTextColor(Color.parseColor("#c31421"));
                tv_subject_item.setTextColor(Color.parseColor("#333333"));
                for (int i = 0; i < ll_object.getChildCount(); i++) {
                    // 奇数位置是分隔条
                    if (i % 2 == 1) {
                        continue;
                    }
                    // "1".equals(tag) is false for a null tag or a tag that is not a String, so
                    // untagged views are skipped.
                    if ("1".equals(ll_object.getChildAt(i).getTag())) {
                        // Only types 1, 2, 19, 22, 3 and 4 are handled. Views for types 13, 14, 20
                        // and unlisted types fall to default and are left as they are.
                        switch (Integer.parseInt(znjfKGTiMus.get(i/2).getqType())) {
                            case 1:
                                ((ZNJFSingleFill)(ll_object.getChildAt(i))).showNoAction();
                                break;
                            case 2:
                            case 19:
                            case 22:
                                ((ZNJFMultFill)(ll_object.getChildAt(i))).showNoAction();
                                break;
                            case 3:
                                ((ZNJFJudge)(ll_object.getChildAt(i))).showNoAction();
                                break;
                            case 4:
                                ((ZNJFBlankFill)(ll_object.getChildAt(i))).showNoAction();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
