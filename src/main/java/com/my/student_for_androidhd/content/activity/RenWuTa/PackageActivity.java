/*
 * Shows one lesson package, identified by the kc_id extra, as a list split into three categories,
 * and can start the task it belongs to. initData sends request 345, and refresh handles the reply.
 * refresh keeps the reply in renwu_package, shows only the categories that have items, and fills
 * the list with the first one that is not empty. Category clicks refill the same list from
 * renwu_package, so they rely on refresh having run first. The start button copies the task in
 * Const.RENWUITEMDATA into a Bundle and opens one of three activities, chosen by its videos,
 * course_no and renwutype.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.adapter.PackageAdapter;
import com.my.student_for_androidhd.content.dto.RenWuItemData;
import com.my.student_for_androidhd.content.dto.Renwu_package;
import com.my.student_for_androidhd.content.dto.Renwu_sos;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Name:PackageActivity.java
 * @Description:任务塔课时包界面类
 */
public class PackageActivity extends BaseActivity implements View.OnClickListener {
    private TextView packageTime;
    private RadioButton packageLiTi;
    private RadioButton packageLianXi;
    private RadioButton packageQiangHua;
    private ListView packageListView;
    private PackageAdapter packageAdapter;
    /**
     * Package id taken from the intent and sent as kcId. getStringExtra returns null when the
     * extra is absent.
     */
    private String kc_id = "";
    /**
     * The adapter holds this same list instance. It is never reassigned, only cleared and
     * refilled, so each change shows after notifyDataSetChanged.
     */
    private List<Renwu_sos> list_sos = new ArrayList<>();
    /**
     * Last reply of request 345, kept so category clicks can refill the list without a new
     * request.
     */
    private Renwu_package renwu_package;
    /**
     * True hides the start button. It defaults to true when the intent has no "isGone" extra.
     */
    private boolean isGone;
    private Button package_btn_start;
    /**
     * Set only when isGone is false. It is the task that the start button hands to the next
     * screen.
     */
    private RenWuItemData renWuItemData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData sets the visibility of
        // package_btn_start.
        BaseSetContentView(R.layout.activity_package);
        setMimgTitle(R.drawable.title_package);
        initView();
        initData();
    }

    private void initView() {
        packageTime = (TextView) findViewById(R.id.package_Time);
        packageLiTi = (RadioButton) findViewById(R.id.package_LiTi);
        packageLianXi = (RadioButton) findViewById(R.id.package_LianXi);
        packageQiangHua = (RadioButton) findViewById(R.id.package_QiangHua);
        packageListView = (ListView) findViewById(R.id.package_ListView);
        package_btn_start = (Button) findViewById(R.id.package_btn_start);
        // The adapter gets list_sos by reference, which is why the list is later mutated in place
        // rather than replaced.
        packageAdapter = new PackageAdapter(this, list_sos);
        packageListView.setAdapter(packageAdapter);
    }

    private void initData() {
        kc_id = getIntent().getStringExtra("kc_id");
        isGone = getIntent().getBooleanExtra("isGone", true);
        if (!isGone) {
            // The task is read from the shared Const field, not from the intent. When the button
            // stays hidden it is left null, and it is only used by that button's click.
            renWuItemData = Const.RENWUITEMDATA;
        }
        package_btn_start.setVisibility(isGone ? View.GONE : View.VISIBLE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("kcId", kc_id);
        // Request id 345 is the one refresh switches on to read the package.
        getData_new(map, 345);
    }

    @Override
    public void refresh(Object... param) {
        // param[0] is the request id as an Integer and param[1] is the parsed reply object.
        int taskId = (Integer) param[0];
        Object obj = param[1];
        switch (taskId) {
            case 345:
                renwu_package = (Renwu_package) obj;
                // The list is emptied before the reply is checked, so on failure the old rows are
                // not kept in the data.
                list_sos.clear();
                if (renwu_package != null) {
                    // success is a string and must equal "true" exactly.
                    if (renwu_package.success != null && "true".equals(renwu_package.success)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // createTime is parsed as epoch milliseconds. A non-numeric value throws
                        // NumberFormatException from Long.parseLong.
                        String time = simpleDateFormat.format(new Date(Long.parseLong(renwu_package.getCreateTime())));
                        packageTime.setText("时间：" + time);
                        //默认选中第一个有内容的分类并加载列表
                        if (renwu_package.getList_liTi() != null && renwu_package.getList_liTi().size() != 0) {
                            packageLiTi.setVisibility(View.VISIBLE);
                            packageLiTi.setChecked(true);
                            list_sos.addAll(renwu_package.getList_liTi());
                        }
                        // A category button is made visible whenever its list is non-empty, but it
                        // is only checked and loaded if no earlier category filled the list. For
                        // example, with no liTi items, 3 lianXi and 2 qiangHua, both buttons show,
                        // lianXi is checked and 3 rows appear.
                        if (renwu_package.getList_lianXi() != null && renwu_package.getList_lianXi().size() != 0) {
                            packageLianXi.setVisibility(View.VISIBLE);
                            if (list_sos.size() == 0) {
                                packageLianXi.setChecked(true);
                                list_sos.addAll(renwu_package.getList_lianXi());
                            }
                        }
                        if (renwu_package.getList_qiangHua() != null && renwu_package.getList_qiangHua().size() != 0) {
                            packageQiangHua.setVisibility(View.VISIBLE);
                            if (list_sos.size() == 0) {
                                packageQiangHua.setChecked(true);
                                list_sos.addAll(renwu_package.getList_qiangHua());
                            }
                        }
                        // One notify covers whichever category was loaded, or an empty list if all
                        // three were empty.
                        packageAdapter.notifyDataSetChanged();
                    } else {
                        // A reply that is present but not successful shows the server's msg text.
                        showToast(renwu_package.msg);
                    }

                } else {
                    showToast("信息获取失败");
                }
                break;
        }
        // Runs for every request id, including ids not handled by the switch.
        cancleDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.package_LiTi:
                // A category button only becomes visible when its list is non-empty, so these
                // branches copy a list that refresh already checked.
                list_sos.clear();
                list_sos.addAll(renwu_package.getList_liTi());
                packageAdapter.notifyDataSetChanged();
                break;
            case R.id.package_LianXi:
                list_sos.clear();
                list_sos.addAll(renwu_package.getList_lianXi());
                packageAdapter.notifyDataSetChanged();
                break;
            case R.id.package_QiangHua:
                list_sos.clear();
                list_sos.addAll(renwu_package.getList_qiangHua());
                packageAdapter.notifyDataSetChanged();
                break;
            case R.id.package_btn_start:
                // The bundle repeats every field of the task. The extras did, id and renwuType are
                // also put separately under their own keys.
                Bundle bundle = new Bundle();
                bundle.putBoolean("RenWuTaActivity", true);
                bundle.putString("id", renWuItemData.getId());
                String idStr = renWuItemData.getId();
                bundle.putString("schoolrenwu_id", renWuItemData.getSchoolrenwu_id());
                bundle.putString("zhenduantype", renWuItemData.getZhenduantype());
                bundle.putString("course_no", renWuItemData.getCourse_no());
                bundle.putString("did", renWuItemData.getDid());
                String didStr = renWuItemData.getDid();
                bundle.putString("book_id", renWuItemData.getBook_id());
                bundle.putString("zhang_id", renWuItemData.getZhang_id());
                bundle.putString("jie_id", renWuItemData.getJie_id());
                bundle.putString("kids", renWuItemData.getKids());
                bundle.putString("jiaocai_type", renWuItemData.getJiaocai_type());
                bundle.putString("catalogid", renWuItemData.getCatalogid());
                bundle.putString("qids", renWuItemData.getQids());
                bundle.putString("url", renWuItemData.getUrl());
                bundle.putString("biaoti", renWuItemData.getBiaoti());
                bundle.putString("isfinish", renWuItemData.getIsfinish());
                bundle.putString("renwutype", renWuItemData.getRenwutype());
                // The videos value is passed on as its toString form.
                bundle.putString("videos", renWuItemData.getVideos().toString());
                bundle.putString("msg", renWuItemData.getMsg());
                bundle.putString("kcId", renWuItemData.getKc_id());
                String type = renWuItemData.getRenwutype();
                // A task with videos always goes to the preview screen first, whatever its type.
                if (renWuItemData.getVideos().length() != 0 && renWuItemData.getVideos() != null) {
                    Intent intent = new Intent(this, RenWuTaYuXiActivity.class);
                    intent.putExtra("did", didStr);
                    intent.putExtra("id", idStr);
                    intent.putExtra("renwuType", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //英语或任务类型为4、5时进入英语知识点界面
                    if (renWuItemData.getCourse_no().equals("01") || "4".equals(type) || "5".equals(type)) {
                        Intent intent = new Intent(this, RenWuTaZhishidianENActivity.class);
                        intent.putExtra("did", didStr);
                        intent.putExtra("id", idStr);
                        intent.putExtra("renwuType", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "6".equals(type)) {
                        Intent intent = new Intent(this, RenWuTaZhishidianActivity.class);
                        intent.putExtra("did", didStr);
                        intent.putExtra("id", idStr);
                        intent.putExtra("renwuType", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other renwutype opens nothing and only shows a toast.
                        ToastUtil.showMessage(this, "网络连接异常！");
                    }
                }
                break;
            default:
                break;
        }
    }
}
