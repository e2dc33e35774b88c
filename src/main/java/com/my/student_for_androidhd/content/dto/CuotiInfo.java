/*
 * Holds one question record as string fields, plus an optional list of YuWenCuotiInfo entries. All
 * fields are null until set, and nothing here validates or converts them.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

public class CuotiInfo {
    private String cuoti_id;
    private String kname;
    private String df;
    private String question_type;
    private String html;
    private String aswer_html;
    /**
     * Count and page number are strings, so paging code must parse them and handle null or
     * non-numeric values itself.
     */
    private String cuotiCount;
    private String pageNum;
    private String topic_text;
    private String stu_answer;
    private String img_html;
    private String fenlei;

    private ArrayList<YuWenCuotiInfo> yuWenCuotiInfoslist;

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    /**
     * Returns the stored list reference, or null when none was set; edits through it change this
     * object.
     */
    public ArrayList<YuWenCuotiInfo> getYuWenCuotiInfoslist() {
        return yuWenCuotiInfoslist;
    }

    public void setYuWenCuotiInfoslist(ArrayList<YuWenCuotiInfo> yuWenCuotiInfoslist) {
        this.yuWenCuotiInfoslist = yuWenCuotiInfoslist;
    }

    public String getImg_html() {
        return img_html;
    }

    public void setImg_html(String img_html) {
        this.img_html = img_html;
    }

    public String getStu_answer() {
        return stu_answer;
    }

    public void setStu_answer(String stu_answer) {
        this.stu_answer = stu_answer;
    }

    public String getTopic_text() {
        return topic_text;
    }

    public void setTopic_text(String topic_text) {
        this.topic_text = topic_text;
    }

    public String getCuotiCount() {
        return cuotiCount;
    }

    public void setCuotiCount(String cuotiCount) {
        this.cuotiCount = cuotiCount;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getCuoti_id() {
        return cuoti_id;
    }

    public void setCuoti_id(String cuoti_id) {
        this.cuoti_id = cuoti_id;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getAswer_html() {
        return aswer_html;
    }

    public void setAswer_html(String aswer_html) {
        this.aswer_html = aswer_html;
    }

}
