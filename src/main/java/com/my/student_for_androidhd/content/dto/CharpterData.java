/*
 * Holds one chapter entry as string fields, plus a list of SectionData children that is set apart
 * from the constructor.
 */
package com.my.student_for_androidhd.content.dto;

import java.util.ArrayList;

public class CharpterData {
    private String value;
    private String type;
    private String parentid;
    private String diffi;
    private String title;
    private String knowledge_time;
    private String knowledge_id;
    private ArrayList<SectionData> sectionDataList;

    /**
     * Sets every string field but leaves sectionDataList null, so a caller must use
     * setSectionDataList before reading the children.
     */
    public CharpterData(String value, String type, String parentid, String diffi,
                        String title, String knowledge_time, String knowledge_id) {
        super();
        this.value = value;
        this.type = type;
        this.parentid = parentid;
        this.diffi = diffi;
        this.title = title;
        this.knowledge_time = knowledge_time;
        this.knowledge_id = knowledge_id;
    }

    /**
     * Leaves every field null, to be filled by the setters.
     */
    public CharpterData() {
        super();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getDiffi() {
        return diffi;
    }

    public void setDiffi(String diffi) {
        this.diffi = diffi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKnowledge_time() {
        return knowledge_time;
    }

    public void setKnowledge_time(String knowledge_time) {
        this.knowledge_time = knowledge_time;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so changes made through it
     * change this object.
     */
    public ArrayList<SectionData> getSectionDataList() {
        return sectionDataList;
    }

    public void setSectionDataList(ArrayList<SectionData> sectionDataList) {
        this.sectionDataList = sectionDataList;
    }

}
