/*
 * Plain holder of string fields with no constructor of its own, so every field is null until its
 * setter is called.
 */
package com.my.student_for_androidhd.content.dto;

public class Cuoti {
    private String cname;
    private String cuonum;
    private String kname;
    private String cuoknum;
    private String num;
    private String wrong_percent;
    private String right_percent;
    /**
     * Held as one String rather than a list; nothing here splits or parses it.
     */
    private String ctList;

    public String getCtList() {
        return ctList;
    }

    public void setCtList(String ctList) {
        this.ctList = ctList;
    }

    /**
     * Percentages and counts are kept as text; callers must convert them before doing arithmetic.
     */
    public String getRight_percent() {
        return right_percent;
    }

    public void setRight_percent(String right_percent) {
        this.right_percent = right_percent;
    }

    public String getWrong_percent() {
        return wrong_percent;
    }

    public void setWrong_percent(String wrong_percent) {
        this.wrong_percent = wrong_percent;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCuonum() {
        return cuonum;
    }

    public void setCuonum(String cuonum) {
        this.cuonum = cuonum;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getCuoknum() {
        return cuoknum;
    }

    public void setCuoknum(String cuoknum) {
        this.cuoknum = cuoknum;
    }

}
