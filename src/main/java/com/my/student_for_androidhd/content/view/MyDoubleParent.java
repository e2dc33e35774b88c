/*
 * A compound question view. It loads the topic HTML into a WebView and adds one child view per
 * sub-question of the KnowledgeDto. A child is a MySingleParent built with type "13" when the
 * question type is "28", or a MultFillSubmitDouble when it is "29". getmEnglishAnswers copies each
 * child's EnglishAnswer into a list parallel to the children and then recomputes result and
 * complete. getResult and getComplete only report values that are current after that call.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.List;

public class MyDoubleParent extends LinearLayout {
    private Context mContext;
    private Button btnSubmit;
    private KnowledgeDto mKnowledgeDto;
    private List<EnglishSub> mEnglishSubs;
    private int sub_count = 0;
    private List<EnglishAnswer> mEnglishAnswers = new ArrayList<>();
    private List<LinearLayout> mLinearLayouts = new ArrayList<>();
    private LinearLayout llMiddle;
    /**
     * Starts as wrong and complete as true; both are only recomputed inside getmEnglishAnswers.
     */
    private String result = Const.RESULT_WRONG;
    private Boolean complete = true;

    public MyDoubleParent(Context context, KnowledgeDto mKnowledgeDto) {
        super(context);
        this.mContext = context;
        this.mKnowledgeDto = mKnowledgeDto;
        View myView = LayoutInflater.from(mContext).inflate(R.layout.doublesubmit, null);
        llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);
        // getEnglishSubList must be non-null; its size fixes how many placeholder answers and
        // child views are created.
        sub_count = mKnowledgeDto.getEnglishSubList().size();
        mEnglishSubs = mKnowledgeDto.getEnglishSubList();
        btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
        WebView wbContent = (WebView) myView.findViewById(R.id.wbContent);
        // setMixedContentMode exists from API 21; the strict comparison applies it only from API
        // 22 up, letting an https page load http resources.
        if(Build.VERSION.SDK_INT>21){
            wbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wbContent.loadUrl(mKnowledgeDto.getTopic_html());

        // One placeholder per sub-question gives getmEnglishAnswers an index to replace with
        // set(i, ...) instead of appending.
        for (int i = 0; i < sub_count; i++){
            EnglishAnswer mEnglishAnswer = new EnglishAnswer();
            mEnglishAnswers.add(mEnglishAnswer);

        }
        // A question type other than "28" or "29" adds no child, leaving mLinearLayouts empty;
        // getmEnglishAnswers then reports right and complete without touching the placeholders.
        for (int i = 0; i < sub_count; i++){
            if ("28".equals(mKnowledgeDto.getQuestion_type())){
                MySingleParent mySingleParent = new MySingleParent(mContext,mEnglishSubs.get(i), "13");
                mySingleParent.setTag("mysingleparent");
                mLinearLayouts.add(mySingleParent);
                llMiddle.addView(mySingleParent);
            }else if ("29".equals(mKnowledgeDto.getQuestion_type())){
                MultFillSubmitDouble multFillSubmitDouble = new MultFillSubmitDouble(mContext,mEnglishSubs.get(i));
                multFillSubmitDouble.setTag("multFillSubmitDouble");
                mLinearLayouts.add(multFillSubmitDouble);
                llMiddle.addView(multFillSubmitDouble);
            }

        }

        // myView was inflated without a parent, so it becomes this layout's only child here.
        addView(myView);

    }

    public void setbtnConfirmAnswerBackground(int resID) {
        if (btnSubmit != null) {
            btnSubmit.setBackgroundResource(resID);
        }
    }

    public void setBtnVisibility(int Gone) {
        btnSubmit.setVisibility(Gone);
    }

    public List<EnglishAnswer> getmEnglishAnswers(){
        // Both flags are reset on each call and result is assumed right until a wrong sub-answer
        // is found.
        complete = true;
        result = Const.RESULT_RIGHT;
        for(int i = 0; i < mLinearLayouts.size(); i++){
            // The casts rely on the question type still matching the child classes created in the
            // constructor; otherwise they throw ClassCastException.
            if ("28".equals(mKnowledgeDto.getQuestion_type())){
                if (((MySingleParent)mLinearLayouts.get(i)).getEnglishAnswer() != null){
                    mEnglishAnswers.set(i,((MySingleParent)mLinearLayouts.get(i)).getEnglishAnswer());
                }else {
                    mEnglishAnswers.set(i,new EnglishAnswer());
                }

            }else if ("29".equals(mKnowledgeDto.getQuestion_type())){
                if (((MultFillSubmitDouble)mLinearLayouts.get(i)).getEnglishAnswer() != null){
                    mEnglishAnswers.set(i, ((MultFillSubmitDouble)mLinearLayouts.get(i)).getEnglishAnswer());
                }else {
                    mEnglishAnswers.set(i, new EnglishAnswer());
                }
            }
        }

        // Stops at the first wrong sub-answer, e.g. results right, wrong, right make result wrong
        // at index 1.
        for(int j = 0; j < mLinearLayouts.size(); j++){
            if (mEnglishAnswers.get(j).getResult().equals(Const.RESULT_WRONG)){
                result = Const.RESULT_WRONG;
                break;
            }
        }

        for(int a = 0; a < mLinearLayouts.size(); a++){
            // Only an empty-string answer marks the set incomplete; "".equals(null) is false, so a
            // null answer does not.
            if ("".equals(mEnglishAnswers.get(a).getAnswer())){
                complete = false;
                break;
            }
        }
        return mEnglishAnswers;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Boolean getComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }


}
