/*
 * Shows a paged ranking list with the user's own score and rank, for one of five ranking types
 * chosen by buttons. The selected type lives in the static Const.FENGSHENGBANG_CURRENT_TYPE, so
 * onRefresh and onLoadMore read whatever type was set last. Each request goes through getData with
 * code 84, and the reply comes back through refresh, which fills the header texts, merges the page
 * into the shared list and sets whether more pages may be pulled. The currentPage counter ties
 * these together: requests send it, and refresh reads it to choose between replacing and
 * appending.
 */
package com.my.student_for_androidhd.content.activity.FengShenBang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.PaiMingAdapter;
import com.my.student_for_androidhd.content.dto.FengShenBangData;
import com.my.student_for_androidhd.content.dto.PaiMingItem;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TimeRender;
import com.my.student_for_androidhd.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封神榜
 */
public class FengShenBangActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = "FengShenBangActivity";
    private TextView tvMyLevel; // 我的等级
    private TextView tvMyPaiMing; // 我的排名
    private TextView tvBiaoName;
    private XListView xlvPaiMing; // 排名列表
    /**
     * The same list object is handed to every adapter built here, so refresh only has to clear it
     * or add to it.
     */
    private ArrayList<PaiMingItem> paiMingItemArrayList; // 排名数据
    private PaiMingAdapter paiMingAdapter;
    //分数,排名,类型
    private String level;
    private String paiming;
    private String BiaoName;
    /**
     * Holds the label prefix for the user's value; the value itself arrives in level, and refresh
     * joins the two for tvMyLevel.
     */
    private String myLevel;
    /**
     * Reset to 1 by onRefresh, raised before each load-more request, and lowered again when a
     * reply brings no page.
     */
    private int currentPage = 1; // 当前页,初始为是第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_feng_shen_bang);
        initView();
        // initView must run first, because initData uses xlvPaiMing and would fail on a null view.
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_fengshenbang);
        tvMyLevel = (TextView) findViewById(R.id.tvMyLevel);
        xlvPaiMing = (XListView) findViewById(R.id.xlvPaiMing);
        tvMyPaiMing = (TextView) findViewById(R.id.tvMyPaiMing);

        tvBiaoName = (TextView) findViewById(R.id.tvBiaoName);

    }

    private void initData() {
        SendXingWei(Const.XINGWEI_IN_FENGSHENBANG, "", null);
        //加载数据
        paiMingItemArrayList = new ArrayList<PaiMingItem>();
        paiMingAdapter = new PaiMingAdapter(mContext, paiMingItemArrayList);
        xlvPaiMing.setAdapter(paiMingAdapter);
        xlvPaiMing.setXListViewListener(this);
        xlvPaiMing.setPullLoadEnable(true);
        // Type 2 is the same code btnDengJi sets, so the first load matches the labels set on the
        // next two lines.
        Const.FENGSHENGBANG_CURRENT_TYPE = 2;
        BiaoName = getResources().getString(R.string.DengJi);
        myLevel = getResources().getString(R.string.grade);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * An id not matched below keeps the previous type and labels but still resets the header and
     * reloads.
     */
    public void onBangClick(View v) {
        switch (v.getId()) {
            case R.id.btnDengJi:/**点击之后改成查询等级 */
                Const.FENGSHENGBANG_CURRENT_TYPE = 2;
                BiaoName = getResources().getString(R.string.DengJi);
                myLevel = getResources().getString(R.string.grade);
                break;
            case R.id.btnCaiFu:
                Const.FENGSHENGBANG_CURRENT_TYPE = 1;
                BiaoName = getResources().getString(R.string.ZongFenDou);
                myLevel = getResources().getString(R.string.bean);
                break;
            case R.id.btnPK:
                Const.FENGSHENGBANG_CURRENT_TYPE = 3;
                BiaoName = getResources().getString(R.string.ZongPKCiShu);
                myLevel = getResources().getString(R.string.pk_cishu);
                break;
            case R.id.btnZhuangYuan:
                Const.FENGSHENGBANG_CURRENT_TYPE = 4;
                BiaoName = getResources().getString(R.string.ZhuangYuanCiShu);
                myLevel = getResources().getString(R.string.zhuangyuan_cishu);
                break;
            case R.id.btnLianGong:
                Const.FENGSHENGBANG_CURRENT_TYPE = 5;
                BiaoName = getResources().getString(R.string.ZuoTiZhengQueShu);
                myLevel = getResources().getString(R.string.correct_num);
                break;
        }
        // Shows a zero value and zero rank until the reply for the new type replaces them in
        // refresh.
        tvMyLevel.setText(myLevel + "0");
        tvMyPaiMing.setText("您的当前排名是：" + 0);
        currentPage = 1;
        onRefresh();
    }


    @Override
    public void refresh(Object... param) {
        // param[0] is the request code and param[1] the parsed reply, null when the request
        // failed.
        int type = (Integer) param[0];
        Object data = param[1];
        if (data != null) {
            switch (type) {
                case 84:
                    FengShenBangData fengShenBangData = (FengShenBangData) data;
                    ArrayList<PaiMingItem> tempList = fengShenBangData.getPaiMingItemArrayList();
                    level = fengShenBangData.getMyLevel();
                    paiming = fengShenBangData.getMypaiming();
                    // A missing level is shown as 0; paiming gets no such default.
                    if (level == null) {
                        level = "0";
                    }
                    tvMyLevel.setText(myLevel + level);
                    tvMyPaiMing.setText("您的当前排名是：" + paiming);
                    tvBiaoName.setText(BiaoName);

                    if (tempList != null) {
                        if (xlvPaiMing.getVisibility() == View.GONE) {
                            xlvPaiMing.setVisibility(View.VISIBLE);
                        }
                        onLoad();
                        // A reply for page 1 replaces the list, so a refresh or a new type never
                        // keeps rows from earlier loads.
                        if (currentPage == 1) {
                            paiMingItemArrayList.clear();
                        }
                        paiMingItemArrayList.addAll(tempList);
                        // A full page of 10 rows means more may follow; for example a reply of 7
                        // rows turns off pull-loading and shows the all-loaded toast.
                        if (tempList.size() == 10) {
                            xlvPaiMing.setPullLoadEnable(true);
                        } else if (tempList.size() > 0) {
                            xlvPaiMing.setPullLoadEnable(false);
                            showToast("排名已全部加载");
                            xlvPaiMing.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        } else if (paiMingItemArrayList.size() >= 100) {
                            xlvPaiMing.setPullLoadEnable(false);
                            showToast("封神榜只展示榜单前100名哟！");
                            xlvPaiMing.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        } else {
                            xlvPaiMing.setPullLoadEnable(false);
                            showToast("没有更多信息了");
                            xlvPaiMing.setOverScrollMode(View.OVER_SCROLL_NEVER);

                        }
                        // Later pages only notify the adapter, keeping the scroll position; page 1
                        // gets a new adapter on the same list.
                        if (currentPage != 1) {
                            paiMingAdapter.notifyDataSetChanged();
                        } else {
                            paiMingAdapter = new PaiMingAdapter(mContext, paiMingItemArrayList);
                            xlvPaiMing.setAdapter(paiMingAdapter);
                        }

                    } else {
                        // A null list means no page came back, so the increment made by onLoadMore
                        // is undone.
                        currentPage--;
                        onLoad();
                        showToast("排名已全部加载");
                    }

                    break;
            }
        } else {
            // The request failed, so the page number is stepped back and the list stops loading.
            if (currentPage > 1) {
                currentPage--;
            }
            onLoad();
        }
        // The progress dialog is dismissed once a reply arrives, with data or without.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh and every type change therefore always start again from the first page.
        currentPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", Const.FENGSHENGBANG_CURRENT_TYPE + "");
        map.put("userID", userID);
        map.put("page", currentPage + "");
        getData(map, 84);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent; refresh lowers it again if the reply
        // carries no page.
        currentPage++;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", Const.FENGSHENGBANG_CURRENT_TYPE + "");
        map.put("userID", userID);
        map.put("page", currentPage + "");
        getData(map, 84);
    }

    private void onLoad() {
        xlvPaiMing.stopRefresh();
        xlvPaiMing.stopLoadMore();
        // Both the refresh and load-more indicators are stopped, whichever one was running, and
        // the time label keeps the date text from index 11 on.
        xlvPaiMing.setRefreshTime(TimeRender.getDate().substring(11));
    }
}
