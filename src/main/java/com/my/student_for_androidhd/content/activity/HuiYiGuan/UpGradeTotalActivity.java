/*
 * Shows a student's score-raising plan as three server-rendered report pages in WebViews:
 * treatment loads at start, diagnosis when its link is tapped, and improvement once the status
 * report unlocks it. Each onResume requests that status with request code 24. refresh reads the
 * flags in the response to reveal the improvement page, set finishall and show a reward dialog.
 * The dialog's confirm button posts a behaviour record chosen by the current source. Page script
 * calls back through the "demo" bridge to open a question screen, and the volatile isClick flag,
 * reset on resume, lets only one such launch through per visit. Report identity lives in shared
 * Const fields such as HUIYIGUAN_DID and CURRENT_SOURCE.
 */
package com.my.student_for_androidhd.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.ReportDto;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.TestWebViewClient;
import com.my.student_for_androidhd.content.util.Utils;
import com.my.student_for_androidhd.content.view.MyDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeTotalActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvUp;
    private TextView tvDid;

    private WebView wbZhiLiao;
    private WebView wbZhenDuan;
    private WebView wbTiSheng;

    private TextView tvZhenduan;
    private TextView tvTisheng;
    private ImageView imgTisheng;
    private ImageView imgZhenduan;
    private String urlZhenduan;
    private String urlZhiliao;
    private String urlTisheng;
    private TextView tvClickCuo;
    ScrollView scrollView;
    private Handler mHandler = new Handler();
    /**
     * Replaced by the report that refresh receives for request code 24.
     */
    private ReportDto rdto;
    /**
     * Source read from the "type" extra (default 1) and copied to Const.CURRENT_SOURCE, which
     * picks the URL set here and the behaviour names sent by inidialog.
     */
    private int type = 0;
    /**
     * Set once a status response has t2 equal to "1". It blocks every later improvement branch in
     * refresh and is passed to SuperPrizeActivity.
     */
    private boolean finishall = false;
    /**
     * Set by bridge methods on the WebView's script thread and cleared on the UI thread in
     * onResume, hence volatile. True means a question screen was already launched during this
     * visit.
     */
    volatile boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_up_grade_total);
        initView();
        // initView must run first, because initData loads pages into the WebViews it finds.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, for example after a question screen closes, so newly earned
        // progress can unlock the improvement page and its dialogs.
        checkButton();
        isClick = false;//初始化点击事件为未点击状态
    }

    private void initView() {

        setMimgTitle(R.drawable.title_tifen);

        tvUp = (TextView) findViewById(R.id.tvUp);
        String nick = mSharedPreferences.getString("nick", "");
        tvUp.setText(nick + "的专属提分方案");

        tvDid = (TextView) findViewById(R.id.tvDid);
        // Shows the did stored before initData runs; initData may then replace Const.HUIYIGUAN_DID
        // from the intent, and this label is not updated.
        tvDid.setText("编号：" + Const.HUIYIGUAN_DID);

        scrollView = (ScrollView) findViewById(R.id.scroll);

        rdto = new ReportDto();

        tvZhenduan = (TextView) findViewById(R.id.tvZhenduan);
        tvZhenduan.setOnClickListener(this);
        // Underlines the diagnosis link; tapping it swaps in wbZhenDuan in onClick.
        tvZhenduan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvZhenduan.getPaint().setAntiAlias(true);

        tvTisheng = (TextView) findViewById(R.id.tvTisheng);
        wbZhiLiao = (WebView) findViewById(R.id.wbZhiLiao);
        // Script is enabled on all three pages, but only wbZhiLiao and wbTiSheng later get the
        // "demo" bridge, so diagnosis pages cannot call zhiliao or qianghua.
        wbZhiLiao.getSettings().setJavaScriptEnabled(true);

        wbZhiLiao.setWebViewClient(new TestWebViewClient(mContext));
        wbZhenDuan = (WebView) findViewById(R.id.wbZhenDuan);
        wbZhenDuan.setWebViewClient(new TestWebViewClient(mContext));

        wbZhenDuan.getSettings().setJavaScriptEnabled(true);

        wbTiSheng = (WebView) findViewById(R.id.wbTiSheng);
        wbTiSheng.setWebViewClient(new TestWebViewClient(mContext));
        wbTiSheng.getSettings().setJavaScriptEnabled(true);

        imgTisheng = (ImageView) findViewById(R.id.imgTiSheng);
        imgZhenduan = (ImageView) findViewById(R.id.imgZhenduan);
        tvClickCuo = (TextView) findViewById(R.id.clickCuo);

        // When entered via DANGANGUAN_TO_UPGRADE, the base class's back handling is left as is.
        // Otherwise back returns to HuiYiGuanActivity, clearing the screens above it.
        if (!Const.DANGANGUAN_TO_UPGRADE) {
            getMbtnBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(UpGradeTotalActivity.this, HuiYiGuanActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            });
        }

    }

    private void initData() {
        try {
            // A missing extra leaves did null, so equals below throws and the catch skips all URL
            // building and loading. An empty string keeps the previously stored
            // Const.HUIYIGUAN_DID.
            String did = getIntent().getStringExtra("did");
            type = getIntent().getIntExtra("type", 1);
            // Stored globally because inidialog reads CURRENT_SOURCE later to choose behaviour
            // names.
            Const.CURRENT_SOURCE = type;

            if (!did.equals("")) {
                Const.HUIYIGUAN_DID = did;
            }
            Log.i("yuwenypew", "hyg did = " + Const.HUIYIGUAN_DID + " " + type);

            // Each source has its own three endpoints, all embedding HUIYIGUAN_DID as updated just
            // above. A source matching none of the cases leaves the URLs null.
            switch (Const.CURRENT_SOURCE) {

                case Const.SOURCE_ZHISHIDIAN:
                    urlZhenduan = "http://api.report.example/ifdood_dev01/v2/yiguan/getReport1_zhenduan.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
                    urlZhiliao = "http://api.report.example/ifdood_dev01/v2/yiguan/getReport1_zhiliao.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
                    urlTisheng = "http://api.report.example/ifdood_dev01/v2/yiguan/getReport1_qianghua.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
                    break;
                case Const.SOURCE_KAODIAN:
                    urlZhenduan = "http://api.report.example/ifdood_dev01/v2/yiguan/getReport2_zhenduan.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
                    urlZhiliao = "http://api.report.example/ifdood_dev01/v2/yiguan/getReport2_zhiliao.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
                    urlTisheng = "http://api.report.example/ifdood_dev01/v2/yiguan/getReport2_qianghua.php?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";
                    break;
                case Const.SOURCE_YUWEN:
                    urlZhenduan = "http://api.report.example/ifdood_dev01/v2/" + Const.GETREPORT_YUWEN_ZHENDUAN + "?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";//语文单独出版本
                    urlZhiliao = "http://api.report.example/ifdood_dev01/v2/" + Const.GETREPORT_YUWEN_ZHILIAO + "?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";//语文单独出版本
                    urlTisheng = "http://api.report.example/ifdood_dev01/v2/" + Const.GETREPORT_YUWEN_TISHENG + "?userID=" + userID + "&did=" + Const.HUIYIGUAN_DID + "&mk=YOUR_MK_KEY";//语文单独出版本
                    break;
            }
            // 报告页面的地址按服务器设置(DataService.address)
            urlZhenduan = DataService.address(urlZhenduan);
            urlZhiliao = DataService.address(urlZhiliao);
            urlTisheng = DataService.address(urlTisheng);

            // Registered before loadUrl, so the first page can already call zhiliao or qianghua.
            wbZhiLiao.addJavascriptInterface(new JavaScriptInterface(this), "demo");
            Log.i("======", "理科治疗页面：" + urlZhiliao);
            wbZhiLiao.loadUrl(urlZhiliao);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Methods exposed to page script under the name "demo". The WebView invokes them off the UI
     * thread, so each launch is guarded by locking on the activity.
     */
    public class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void zhiliao(String webMessage) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                }
            });
            //解决连续点击的BUG，需要加上同步方法
            synchronized (UpGradeTotalActivity.this) {
                // The check and the set of isClick happen inside one lock, so two fast taps cannot
                // both start a screen. The flag stays true until onResume clears it.
                if (!isClick) {
                    Intent intent = new Intent(UpGradeTotalActivity.this, UpGradeContentActivity.class);
                    // The page passes the question id as the only argument; did comes from the
                    // shared Const value.
                    intent.putExtra("qid", webMessage);
                    intent.putExtra("did", Const.HUIYIGUAN_DID);
                    Log.i("yuwen", "UpGradeTotalActivity zhiliao : qid=" + webMessage + "; did= "
                            + Const.HUIYIGUAN_DID);
                    startActivity(intent);
                    isClick = true;
                }
            }
        }

        @JavascriptInterface
        public void qianghua(String webMessage) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                }
            });

            // Written before the guard, so even a tap ignored as a repeat updates the shared
            // question id.
            Const.HUIYIGUAN_QID = webMessage;

            synchronized (UpGradeTotalActivity.this) {

                if (!isClick) {
                    Intent intent = new Intent(UpGradeTotalActivity.this, QianghuaQuestionActivity.class);
                    intent.putExtra("qid", webMessage);
                    intent.putExtra("did", Const.HUIYIGUAN_DID);
                    startActivity(intent);
                    isClick = true;
                    Log.i("yuwen", "UpGradeTotalActivity qianghua : qid=" + webMessage + "; did= "
                            + Const.HUIYIGUAN_DID);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                case R.id.tvZhenduan:

                    // Hides the link and shows and loads the diagnosis page in its place, so this
                    // normally happens once per visit.
                    tvZhenduan.setVisibility(View.GONE);
                    wbZhenDuan.setVisibility(View.VISIBLE);
                    wbZhenDuan.loadUrl(urlZhenduan);
                    imgZhenduan.setBackgroundResource(R.drawable.zhenduan_press);
                    break;
                case R.id.btnGetSuperPrize:
                    // 领取奖状时
                    Intent intent0 = new Intent(UpGradeTotalActivity.this, SuperPrizeActivity.class);
                    // Tells the prize screen whether a status response has already reported the
                    // improvement stage complete.
                    intent0.putExtra("finishall", finishall);
                    intent0.putExtra("subject", "math");
                    startActivity(intent0);

                    break;
                case R.id.btnReturnHuiYiGuan:
                    String did = getIntent().getStringExtra("did");

                    // Mirrors the back button. Unless entered via DANGANGUAN_TO_UPGRADE, it starts
                    // HuiYiGuanActivity with CLEAR_TOP before finishing; otherwise finishing alone
                    // returns to the caller.
                    if (!Const.DANGANGUAN_TO_UPGRADE) {
                        Intent intent = new Intent(UpGradeTotalActivity.this, HuiYiGuanActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refresh(Object... param) {

        // This local type shadows the source field. It is the request code given to getData, and
        // param[1] is the response.
        int type = (Integer) param[0];
        Object obj = param[1];
        Log.i("obj------", obj + "");
        switch (type) {
            case 24:
                try {
                    // Code 24 answers checkButton. If the cast fails or a flag is null, the catch
                    // skips the rest of the case, but the progress dialog is still closed below.
                    rdto = (ReportDto) obj;

                    String t1 = rdto.getT1();

                    String t2 = rdto.getT2();//1代表要去领超级奖状
                    String t5 = rdto.getT5();
                    String t6 = rdto.getT6();

                    // The treatment page is reloaded on every status response, so it reflects the
                    // latest progress.
                    wbZhiLiao.loadUrl(urlZhiliao);
                    wbZhiLiao.reload();

                    // The three checks run in this order, and each requires !finishall. Example:
                    // t1="1", t2="1", t5="1", t6="0" skips this block, reveals the improvement
                    // page without a dialog in the next block, then sets finishall and shows
                    // dialog 2 in the last. With t2="1" and t5="0", only dialog 3 appears.
                    if (t2.equals("1") && t5.equals("0") && !finishall) {
                        //再次刷新显示提示提升信息
                        tvTisheng.setVisibility(View.GONE);
                        wbTiSheng.setVisibility(View.VISIBLE);
                        // The bridge is added whenever the page is revealed, so its questions can
                        // open QianghuaQuestionActivity through qianghua.
                        wbTiSheng.addJavascriptInterface(new JavaScriptInterface(this), "demo");
                        wbTiSheng.loadUrl(urlTisheng);

                        finishall = true;
                        inidialog(3);
                        Log.i("uphyg", "走了这里 全部做对");
                    }
                    if (t1.equals("1") && !finishall) {
                        tvTisheng.setVisibility(View.GONE);
                        wbTiSheng.setVisibility(View.VISIBLE);
                        wbTiSheng.addJavascriptInterface(new JavaScriptInterface(this), "demo");
                        wbTiSheng.loadUrl(urlTisheng);
                        wbTiSheng.reload();
                        imgTisheng.setBackgroundResource(R.drawable.tisheng_press);

                        // This branch leaves finishall false, so a later response with the same
                        // flags reaches it again.
                        if (t5.equals("0")) {
                            inidialog(1);
                            Log.i("uphyg", "走了这里 //提示完成提升 领取奖励");
                        }

                    }
                    if (t2.equals("1") && !finishall) {
                        finishall = true;

                        if (t6.equals("0")) {
                            inidialog(2);
                            Log.i("uphyg", "走了这里 //提示完成提升 领取奖励");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        // Runs for every request code, including responses whose handling threw above.
        if (progressDialog != null && progressDialog.isShowing()) {//关闭进度条
            progressDialog.dismiss();
        }
    }

    /**
     * Requests the report status for the current did; refresh handles the answer under code 24.
     */
    public void checkButton() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        params.put("did", Const.HUIYIGUAN_DID);
        getData(params, 24);

    }

    //type --- 1 完成治疗   2 完成提升  3 全部做对
    private void inidialog(final int type) {
        // The dialog cannot be cancelled and has no negative button, so the only action is
        // confirm, which posts the matching behaviour record.
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        if (type == 1) {
            my.setMessage("恭喜你完成治疗，分豆+5！继续完成提升，您将获得超级奖励的机会！");
        } else if (type == 2) {
            my.setMessage("完成全部提升学习，你真努力！分豆+5！点击超级奖励，向家长要奖励吧！");
        } else if (type == 3) {
            my.setMessage("恭喜你全部做对,分豆+10！点击超级奖励，向家长要奖励吧！");
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a network connection, confirming sends nothing.
                if (NetUtil.isNetworking(mContext)) {

                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {

                        // Type 3 counts as finishing both stages. Two records are posted,
                        // treatment then improvement, each with request code 27 and its own ids
                        // object.
                        if (type == 3) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("content", "");
                            params.put("userType", "1");
                            params.put("userID", userID);
                            params.put("ids", getJsonObject());
                            params.put("platform", "3");
                            params.put("xname", Const.XINGWEI_ZHISHIDIAN_ZHILIAO);
                            getData(params, 27);

                            //追加下提升
                            HashMap<String, Object> params2 = new HashMap<String, Object>();
                            params2.put("content", "");
                            params2.put("userType", "1");
                            params2.put("userID", userID);
                            params2.put("ids", getJsonObject());
                            params2.put("xname", Const.XINGWEI_ZHISHIDIAN_TISHENG);
                            params2.put("platform", "3");
                            getData(params2, 27);
                        } else {

                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("content", "");
                            params.put("userType", "1");
                            params.put("userID", userID);
                            params.put("ids", getJsonObject());
                            params.put("platform", "3");

                            if (type == 1) {
                                params.put("xname", Const.XINGWEI_ZHISHIDIAN_ZHILIAO);
                            } else if (type == 2) {
                                params.put("xname", Const.XINGWEI_ZHISHIDIAN_TISHENG);
                            }

                            getData(params, 27);
                        }

                    } else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {

                        if (type == 3) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("content", "");
                            params.put("userType", "1");
                            params.put("userID", userID);
                            params.put("ids", getJsonObject());
                            params.put("xname", Const.XINGWEI_KAODIAN_ZHILIAO);
                            params.put("platform", "3");
                            getData(params, 27);

                            //追加下提升
                            HashMap<String, Object> params2 = new HashMap<String, Object>();
                            params2.put("content", "");
                            params2.put("userType", "1");
                            params2.put("userID", userID);
                            params2.put("ids", getJsonObject());
                            params2.put("xname", Const.XINGWEI_KAODIAN_TISHENG);
                            params2.put("platform", "3");
                            getData(params2, 27);
                        } else {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("content", "");
                            params.put("userType", "1");
                            params.put("platform", "3");
                            if (type == 1) {
                                params.put("xname", Const.XINGWEI_KAODIAN_ZHILIAO);
                            } else if (type == 2) {
                                params.put("xname", Const.XINGWEI_KAODIAN_TISHENG);
                            }

                            params.put("userID", userID);
                            params.put("ids", getJsonObject());
                            // Knowledge-point single-stage records use request code 28, where the
                            // other non-Yuwen branches use 27.
                            getData(params, 28);
                        }
                    } else if (Const.CURRENT_SOURCE == Const.SOURCE_YUWEN) {
                        // Yuwen records go through SendXingWei, with ids built by
                        // Utils.getYuwenXingweiJO from the did instead of getJsonObject.
                        cancleDialog();
                        if (type == 3) {
                            SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHILIAO, "", Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
                            SendXingWei(Const.XINGWEI_YUWEN_HYG_TISHENG, "", Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
                        } else if (type == 1) {
                            SendXingWei(Const.XINGWEI_YUWEN_HYG_ZHILIAO, "", Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
                        } else if (type == 2) {
                            SendXingWei(Const.XINGWEI_YUWEN_HYG_TISHENG, "", Utils.getYuwenXingweiJO(Const.HUIYIGUAN_DID));
                        }
                    }

                }

            }
        });
        my.setNegativeButtonGone();

        my.show();
    }

    /**
     * Builds the ids payload from the shared HUIYIGUAN fields as they are at call time. A
     * JSONException is only logged, and the object is returned with the keys added before it.
     */
    private JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
            jsonObject.put("bookID", Const.HUIYIGUAN_BOOKID);
            jsonObject.put("jieID", Const.HUIYIGUAN_SECTION_ID);
            jsonObject.put("courseID", Const.HUIYIGUAN_SUBJECT);
            jsonObject.put("did", Const.HUIYIGUAN_DID);
            jsonObject.put("kID", Const.HUIYIGUAN_ORDER_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

}
