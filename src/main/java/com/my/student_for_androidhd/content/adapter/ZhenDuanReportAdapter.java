/*
 * Binds a list of UpGradeDto report records to list rows. The global
 * Constants.DANGANGUAN_REPORT_TAG decides what each row shows and what a tap opens. With tag 1 a
 * row shows chapter, book, section and module names. A tap then copies the record's ids into
 * static Const fields and opens DangAnGuanReportActivity. With tag 2 a row shows a task name and a
 * label built from the business and task type codes, and a tap opens RenWuTaPkReportActivity or
 * DangAnGuanReportActivity with the record's ids as extras. The tag is read both when a row is
 * bound and when it is tapped, so a change between the two makes the tap follow the new value.
 */
package com.my.student_for_androidhd.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidhd.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.student_for_androidhd.content.dto.UpGradeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.Constants;

import java.util.ArrayList;

public class ZhenDuanReportAdapter extends BaseAdapter {

    /**
     * Kept to inflate rows, read resources and start activities from the tap handler.
     */
    private Context context;
    /**
     * Held by reference, not copied; getCount and getItem read it on every call, so changes to the
     * caller's list appear after the adapter is told its data changed.
     */
    private ArrayList<UpGradeDto> upGradeArrayList;
    private LayoutInflater inflater;
    /**
     * Written only in the tag 1 tap handler, from the record's type, just before it is sent as the
     * "type" extra, so its starting empty value is never sent.
     */
    private String isKaodian = "";

    public ZhenDuanReportAdapter(Context context, ArrayList<UpGradeDto> upGradeArrayList) {
        this.context = context;
        this.upGradeArrayList = upGradeArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return upGradeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return upGradeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same record gets a different id if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but for a recycled row it is replaced by the
        // holder stored in that row's tag.
        ViewHolder viewHolder = new ViewHolder();
        // Children are looked up only when a new row is inflated; the holder is kept as the row's
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_zhenduan_report_item, parent, false);
            viewHolder.tvY_M_D = (TextView) convertView.findViewById(R.id.tvY_M_D);
            viewHolder.tvH_M_S = (TextView) convertView.findViewById(R.id.tvH_M_S);

            viewHolder.tvCharpterName = (TextView) convertView.findViewById(R.id.tvCharpterName);
            viewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
            viewHolder.tvSectionName = (TextView) convertView.findViewById(R.id.tvSectionName);

            viewHolder.tvMoKuaiName = (TextView) convertView.findViewById(R.id.tvMoKuaiName);

            viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);

            viewHolder.llCharpterBookSection = (RelativeLayout) convertView.findViewById(R.id.llCharpterBookSection);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The created value must hold a date and a time separated by one space. The first part
        // goes to the day view and the second to the time view. Null, empty and the literal text
        // "null" clear both views.
        if (null != upGradeArrayList.get(position).getCreated() && !"".equals(upGradeArrayList.get(position).getCreated()) && !"null".equals(upGradeArrayList.get(position).getCreated())){
            // The pattern is a one-space character class, so "A B" gives "A" for the day and "B"
            // for the time; with more spaces, parts after the second are not shown.
            String[] time = upGradeArrayList.get(position).getCreated().split("[ ]");
            viewHolder.tvY_M_D.setText(time[0]);
            viewHolder.tvH_M_S.setText(time[1]);
        } else {
            viewHolder.tvY_M_D.setText("");
            viewHolder.tvH_M_S.setText("");
        }
        // Tag 1 layout: makes the chapter, book and section block visible and fills it from the
        // record.
        if (Constants.DANGANGUAN_REPORT_TAG == 1) {
            viewHolder.llCharpterBookSection.setVisibility(View.VISIBLE);
            viewHolder.tvCharpterName.setText(upGradeArrayList.get(position).getCharptername());
            Log.e("zhenduan", String.valueOf(upGradeArrayList.get(position).getCharptername()));
            // Subject "01" and type "3" both clear the section line. Types "1" and "2" get
            // different prefixes. Any other type clears the section view.
            if (upGradeArrayList.get(position).getCourseid().equals("01")) {
                viewHolder.tvSectionName.setText("");
            } else if ("3".equals(upGradeArrayList.get(position).getType())) {
                viewHolder.tvSectionName.setText("");
            } else {
                if (upGradeArrayList.get(position).getType().equals("1")) {
                    viewHolder.tvSectionName.setText("知识点：" + upGradeArrayList.get(position).getSectionname());
                } else if (upGradeArrayList.get(position).getType().equals("2")) {
                    viewHolder.tvSectionName.setText("考点：" + upGradeArrayList.get(position).getSectionname());
                } else {
                    viewHolder.tvSectionName.setText("");
                }
            }
            //教材名称
            viewHolder.tvBookName.setText(upGradeArrayList.get(position).getBookname());
            Log.e("tvBookName", String.valueOf(upGradeArrayList.get(position).getBookname()));
            //汇易贯或人物塔
            if (upGradeArrayList.get(position).getType2().equals("3")) {
                viewHolder.tvMoKuaiName.setText(context.getResources().getString(R.string.huiyiguan));
            } else if (upGradeArrayList.get(position).getType2().equals("4")) {
                viewHolder.tvMoKuaiName.setText(context.getResources().getString(R.string.renwuta));
            } else if (upGradeArrayList.get(position).getType2().equals("5")) {
                viewHolder.tvMoKuaiName.setText("智能教辅");
            }
        }

        // Tag 2 layout: shows the task name and a label chosen by the business type and, for
        // business type "1", the task type.
        if (Constants.DANGANGUAN_REPORT_TAG == 2){
            viewHolder.tv_task_name.setVisibility(View.VISIBLE);
            viewHolder.tv_task_name.setText(upGradeArrayList.get(position).getRenwuName());

            String businessType = upGradeArrayList.get(position).getBusinessType();//1=>作业，2=>诊断，3=>课中，4=>测试,5-课中交互
            String renwuType = upGradeArrayList.get(position).getRenwuType();
            String str_type_name = "";

            // Example: business type "1" with task type "5" hits the "2"/"5" case and gives "复习";
            // business type "1" with task type "3" matches no inner case and keeps the empty
            // label.
            switch (businessType) {
                case "1":
                    switch (renwuType){
                        case "1":
                        case "4":
                            str_type_name = "预习";
                            break;
                        case "2":
                        case "5":
                            str_type_name = "复习";
                            break;
                        case "8":
                            str_type_name = "竞技任务";
                            break;
                    }
                    break;
                case "2":
                    str_type_name = "诊断";
                    break;
                case "3":
                    str_type_name = "课中";
                    break;
                case "4":
                    str_type_name = "测试";
                    break;
                case "5":
                    str_type_name = "课中交互";
                    break;
            }

            // The label is always written, so when no case matched the module view is cleared to
            // empty.
            viewHolder.tvMoKuaiName.setText(str_type_name);
        }

        // A new listener is set on every bind and captures this call's position, so a recycled row
        // opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills the shared static Const fields before the activity starts; they keep this
                // record's values after the tap.
                if (Constants.DANGANGUAN_REPORT_TAG == 1) {
                    Const.HUIYIGUAN_SUBJECT = upGradeArrayList.get(position).getCourseid();
                    Const.HUIYIGUAN_CHARPTER_ID = upGradeArrayList.get(position).getZhangid();
                    Const.HUIYIGUAN_BOOKID = upGradeArrayList.get(position).getBookid();
                    Const.HUIYIGUAN_SECTION_ID = upGradeArrayList.get(position).getJieid();
                    Const.HUIYIGUAN_DID = upGradeArrayList.get(position).getId();
                    Const.HUIYIGUAN_ORDER_ID = upGradeArrayList.get(position).getKids();
                    isKaodian = upGradeArrayList.get(position).getType();
                    // Course "01" sends the two URL extras with an empty html. Other courses send
                    // the record's url as html and set Const.CURRENT_SOURCE from the type.
                    if (Const.HUIYIGUAN_SUBJECT.equals("01")) {
                        Intent intent = new Intent(context, DangAnGuanReportActivity.class);
                        intent.putExtra("html", "");
                        intent.putExtra("url_yingyong", upGradeArrayList.get(position).getUrl_yingyong());
                        intent.putExtra("url_zhishi", upGradeArrayList.get(position).getUrl_zhshi());
                        intent.putExtra("type", isKaodian);
                        // A second putExtra with the same key replaces the first, so type2 "5"
                        // always sends "3" as the type.
                        if (upGradeArrayList.get(position).getType2().equals("5")) {
                            intent.putExtra("type", "3");
                        }
                        Log.i("url_zhishi", ">>" + upGradeArrayList.get(position).getUrl_zhshi());
                        Log.i("url_yingyong", ">>" + upGradeArrayList.get(position).getUrl_yingyong());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, DangAnGuanReportActivity.class);
                        String html = upGradeArrayList.get(position).getUrl();
                        // The record's type must be a numeric string here, or Integer.parseInt
                        // throws NumberFormatException before the activity starts.
                        Const.CURRENT_SOURCE = Integer.parseInt(upGradeArrayList.get(position).getType());
                        intent.putExtra("html", html);
                        intent.putExtra("type", isKaodian);
                        if (upGradeArrayList.get(position).getType2().equals("5")) {
                            intent.putExtra("type", "3");
                        }
                        context.startActivity(intent);
                    }
                }

                // With a tag other than 1 or 2, a tap starts nothing.
                if (Constants.DANGANGUAN_REPORT_TAG == 2){
                    Intent intent = null;
                    // Only business type "1" with task type "8" opens the PK report, passing the
                    // business id as "schoolrenwuID" and false for "fromRwt". All other pairs open
                    // DangAnGuanReportActivity with the business id, both type codes and the
                    // zhenduan type.
                    if("1".equals(upGradeArrayList.get(position).getBusinessType()) && "8".equals(upGradeArrayList.get(position).getRenwuType())){
                        intent = new Intent(context, RenWuTaPkReportActivity.class);
                        intent.putExtra("schoolrenwuID", upGradeArrayList.get(position).getBusinessId());
                        intent.putExtra("zhenduanType", upGradeArrayList.get(position).getZhenduanType());
                        intent.putExtra("fromRwt", false);
                    }else {
                        intent = new Intent(context, DangAnGuanReportActivity.class);
                        intent.putExtra("businessId", upGradeArrayList.get(position).getBusinessId());
                        intent.putExtra("businessType", upGradeArrayList.get(position).getBusinessType());
                        intent.putExtra("renwuType", upGradeArrayList.get(position).getRenwuType());
                        intent.putExtra("zhenduanType", upGradeArrayList.get(position).getZhenduanType());
                    }
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views. It is static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView tvY_M_D;
        TextView tvH_M_S;
        TextView tvMoKuaiName;
        TextView tvCharpterName;
        TextView tvBookName;
        TextView tvSectionName;
        RelativeLayout llCharpterBookSection;

        /**
         * Shown only in tag 2 mode.
         */
        TextView tv_task_name;
    }
}
