/*
 * Groups answer lists, score lists, analysis maps and a list of strings in one Serializable
 * object. This lets them be passed as a single value, for example in an Android Intent extra.
 */
package com.my.student_for_androidhd.content.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serializing needs every stored object to be serializable too. EnglishAnswer is, but the List and
 * Map fields are declared by interface, so the instances put in them must also be serializable
 * types.
 */
public class En_Intent implements Serializable {
    private ArrayList<List<EnglishAnswer>> allAnswer;
    private ArrayList<ArrayList<String>> scoreResultAL;
    private ArrayList<Map<String, String>> question_analysis_ResultAL;
    private List<String> BUYED;

    public List<String> getBUYED() {
        return BUYED;
    }

    public void setBUYED(List<String> BUYED) {
        this.BUYED = BUYED;
    }

    public ArrayList<List<EnglishAnswer>> getAllAnswer() {
        return allAnswer;
    }

    public void setAllAnswer(ArrayList<List<EnglishAnswer>> allAnswer) {
        this.allAnswer = allAnswer;
    }

    public ArrayList<ArrayList<String>> getScoreResultAL() {
        return scoreResultAL;
    }

    public void setScoreResultAL(ArrayList<ArrayList<String>> scoreResultAL) {
        this.scoreResultAL = scoreResultAL;
    }

    public ArrayList<Map<String, String>> getQuestion_analysis_ResultAL() {
        return question_analysis_ResultAL;
    }

    public void setQuestion_analysis_ResultAL(ArrayList<Map<String, String>> question_analysis_ResultAL) {
        this.question_analysis_ResultAL = question_analysis_ResultAL;
    }
}
