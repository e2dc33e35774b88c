/*
 * A choice-question view built from a KnowledgeDto (type "1", options not clickable) or an
 * EnglishSub (type "13", options clickable). The constructor copies the option count, correct
 * answer, HTML and ids from the DTO and inflates the matching layout. It loads the HTML with a
 * progress dialog shown while the page loads and reveals the first answer_num radio buttons. Each
 * click goes through onClickForAnswer. That method takes the option's tag as the answer, or for
 * btnMeng an answer picked by onMeng, and setResult then grades it against the correct answer.
 * Depending on course and source, the grade is written into the EnglishSub, the KnowledgeDto or
 * the EnglishAnswer returned by getEnglishAnswer.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MySingleParent extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private String type;//判断布局类型
    private EnglishAnswer englishAnswer;
    private WebView wbContent; //题干
    private RadioButton btnA;
    private RadioButton btnB;
    private List<RadioButton> checkBoxList;
    private String choose_answer = "";
    private String answer_num;
    private EnglishSub englishsub;
    private Button btnMeng;
    private String true_answer;
    private String html;
    private String course_id;
    private boolean ReadeisYuWen = false;
    /**
     * Holds seven option ids, so answer_num above 7 throws ArrayIndexOutOfBoundsException in the
     * reveal loop.
     */
    private int[] radioButtonNum = {R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE,R.id.btnF,R.id.btnG};
    private String exerciseId;
    private String kids;
    private int qType = 1;
    /**
     * The default instance keeps kdto non-null on the "13" path, where getKdto still returns it.
     */
    private KnowledgeDto kdto = new KnowledgeDto();

    public MySingleParent(Context context, Object oDto, String type) {
        super(context);
        this.mContext = context;
        this.type = type;
        View myView = null;
        // Only "1" and "13" are handled; any other type leaves myView null, and the findViewById
        // below throws NullPointerException.
        switch (type) {
            case "1":
                kdto = (KnowledgeDto) oDto;
                answer_num = kdto.getAnswer_num();
                true_answer = kdto.getAnswer();
                html = kdto.getTopic_html();
                course_id = kdto.getCourse_id();
                exerciseId = kdto.getExerciseId();
                kids = kdto.getKnowledge_id();
                myView = LayoutInflater.from(mContext).inflate(R.layout.mysinglefill, null);
                break;
            case "13":
                englishsub = (EnglishSub) oDto;
                answer_num = englishsub.getAnswer_num();
                true_answer = englishsub.getAnswer();
                html = englishsub.getHtml();
                course_id = englishsub.getCourse_id();
                // Throws NumberFormatException for a non-numeric type; on the "1" path qType stays
                // 1, so the true/false layout never applies there.
                qType = Integer.parseInt(englishsub.getQuestion_type());
                exerciseId = englishsub.getId();
                kids = englishsub.getKids();
                myView = LayoutInflater.from(mContext).inflate(R.layout.mysinglewrapjudge, null);
                // Set only on the EnglishSub path; setResult uses it to write grades into the
                // EnglishSub.
                ReadeisYuWen = true;
                break;
        }

        englishAnswer = new EnglishAnswer();
        // Must run after the switch because it copies exerciseId and kids read there.
        setDefaultAnswer();
        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        if(Build.VERSION.SDK_INT>21){
            wbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        //等待数据加载过程中显示进度提示
        final MyProgressDialog progressDialog = MyProgressDialog.createDialog(mContext);
        // The progress dialog is shown when loading starts and dismissed when it finishes; the
        // isShowing checks avoid a second show or dismiss when several pages start or finish.
        wbContent.setWebViewClient(new TestWebViewClient(mContext) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        wbContent.loadUrl(html);
        checkBoxList = new ArrayList<>();
        // For example, answer_num "4" reveals btnA to btnD; only the non-"1" type registers this
        // view as their click listener.
        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            RadioButton box = (RadioButton) myView.findViewById(radioButtonNum[i]);
            box.setVisibility(View.VISIBLE);
            if (!"1".equals(type)) {
                box.setOnClickListener(this);
            }
            checkBoxList.add(box);
        }

        btnMeng = (Button) myView.findViewById(R.id.btnMeng);
        if(!"1".equals(type)) {
            btnMeng.setOnClickListener(this);
        }
        //判断是不是判断题  //征微课不是判断而是填空
        if (!"07".equals(course_id) && 3 == qType && !"1".equals(type)){
            btnA = (RadioButton) myView.findViewById(R.id.btnA);
            btnB = (RadioButton) myView.findViewById(R.id.btnB);
            btnA.setText("T");
            btnA.setTag("1");
            btnB.setText("F");
            btnB.setTag("2");
            checkBoxList.add(btnB);
            btnB.setVisibility(View.VISIBLE);
        }
        addView(myView);
    }

    public EnglishAnswer onClickForAnswer(View v) {//外部返回对象传进来点击的视图，然后进行点击判断，对对象进行相应的封装返回最后的result（double）
        // btnMeng picks an answer through onMeng and then disables itself, so it counts once until
        // onReturn re-enables it.
        if (v.getId() == R.id.btnMeng) {
            onMeng();//所有的问题都是从选项选中值变化开始的
            btnMeng.setClickable(false);
        } else {
            // Every clickable option needs a tag, or toString on a null tag throws
            // NullPointerException.
            choose_answer = v.getTag().toString();//选项的tag即为所选答案
        }
        Log.d("MySingleParent", "选择的选项:" + choose_answer);
        setResult();
        return englishAnswer;
    }

    public void onMeng() {
        if (!"07".equals(course_id) && 3 ==  qType && !"1".equals(type)){//征微课不是判断而是通过NUM
            // Picks the other of "1" and "2": a correct answer of "1" gives "2" and checks index 1
            // (F); any other gives "1" and checks T.
            choose_answer = "1".equals(true_answer)? "2":"1";
            checkBoxList.get("1".equals(true_answer)? 1:0).setChecked(true);//开启判断题的梦时刻
        }else if ("1".equals(answer_num)){
            choose_answer = "A";
            checkBoxList.get(0).setChecked(true);//开启单选题的梦时刻
        }else if (Integer.parseInt(answer_num) > 1){
            // With several options: a correct answer of "A" gives "B" and checks index 1, anything
            // else gives "A" and checks index 0. answer_num "0" or below changes nothing.
            choose_answer = "A".equals(true_answer)? "B":"A";
            checkBoxList.get("A".equals(true_answer)? 1:0).setChecked(true);//开启多选题的梦时刻
        }
    }

    /**
     * 把所有选项框设为不可点击*/
    public void setALLCheckBoxUnchecked() {
        // Only clickability changes; the checked states and recorded answer stay as they are.
        for(int i = 0;i < checkBoxList.size(); i++){
            checkBoxList.get(i).setClickable(false);
        }
        btnMeng.setClickable(false);
    }
    /*为结果（double）和答案进行默认赋值*/
    private void setDefaultAnswer(){
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setComplete(false);
        englishAnswer.setExerciseId(exerciseId);
        englishAnswer.setAnswer("");
        englishAnswer.setKids(kids);
    }
    /**
     * 点击按钮后，立即反应正确误，征微课中直接将选项赋值到里面，不再用result包装对象*/
    private void setResult() {
        // Course "07" from an EnglishSub grades into the EnglishSub; course "07" with
        // YUWEN_WHERE_FROM "HYG" grades into kdto; any other case grades into englishAnswer. The
        // two "07" branches mark a miss with LASTTYPE_WRONG rather than RESULT_WRONG.
        if ("07".equals(course_id) && ReadeisYuWen){
            englishsub.setResult(choose_answer.equals(true_answer)?Const.RESULT_RIGHT:Const.LASTTYPE_WRONG);
            englishsub.setUser_answer(choose_answer);//对user_answer进行赋值
            if (englishsub.getResult().equals(Const.RESULT_RIGHT)){
                // score2 receives the full score on a right answer and "0" otherwise.
                englishsub.setScore2(englishsub.getScore());
            }else {
                englishsub.setScore2("0");
            }
        } else if ("07".equals(course_id) && Const.YUWEN_WHERE_FROM.equals("HYG")) {
            kdto.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.LASTTYPE_WRONG);
            kdto.setAnswer(choose_answer);
            if (kdto.getResult().equals(Const.RESULT_RIGHT)) {
                kdto.setScore2(kdto.getScore());
            } else {
                kdto.setScore2("0");
            }
        } else {
            englishAnswer.setResult(choose_answer.equals(true_answer)? Const.RESULT_RIGHT: Const.RESULT_WRONG);//到这里计算完（double）用choose_answer和true_answer的比较得出我们想要的结果（double）
            englishAnswer.setAnswer(choose_answer);
            // complete becomes true only here, so on both "07" paths englishAnswer keeps its
            // defaults: result wrong, empty answer, not complete.
            englishAnswer.setComplete(true);
        }

    }

    /**
     * 复位设置*/
    public void onReturn() {
        // Unchecks every option and re-enables btnMeng, but leaves choose_answer, the graded
        // result and option clickability unchanged.
        for(int j = 0; j < checkBoxList.size(); j++){
            checkBoxList.get(j).setChecked(false);
        }
        btnMeng.setClickable(true);
        btnMeng.setEnabled(true);
    }

    /**
     * 因为这个类可以作为父类view，所以对外提供对象*/
    public KnowledgeDto getKdto(View v) {
        // The click is graded first, so the returned kdto reflects it; kdto itself changes only on
        // the "HYG" path.
        onClickForAnswer(v);
        return kdto;
    }

    //  获得EnglishAnswer对象
    public EnglishAnswer getEnglishAnswer() {
        return englishAnswer;
    }

    /**
     * 征微课使用的*/
    public EnglishSub getEnglishSub(){
        return englishsub;
    }

    public void setEnglishAnswer(EnglishAnswer englishAnswer){
        this.englishAnswer = englishAnswer;
    }
    /**
     * 这里是每个小题的监听*/
    @Override
    public void onClick(View v) {
        // onClickForAnswer returns the same englishAnswer instance, so this assignment keeps the
        // field on that object.
        englishAnswer = onClickForAnswer(v);

    }
}
