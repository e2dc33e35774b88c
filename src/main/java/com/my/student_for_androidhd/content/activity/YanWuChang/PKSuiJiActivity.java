/*
 * Runs one timed, question-by-question match against an opponent whose win rate comes from
 * Const.YANWUCHANG_DUISHOU, over the question list in Const.YANWUCHANG_PK. ChangeContent puts one
 * tagged question view into rlPKContent. The click handlers find that view by its tag, read its
 * answer, and pass it to submitSingle or submitDouble, which record a JSON entry, update the
 * counters and move to the next question. When the match ends (finish button, last question or
 * timeout), a send method pads the unanswered questions as wrong and uploads the list. refresh
 * then handles the reply: it compares the correct rate with the opponent's, sends the end-of-exam
 * request and opens the report screen. A Timer posts one message per second to handleProgress,
 * which drives the countdown on the main thread.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.dto.KnowledgeDtos;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.LogUtil;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.util.ParamsUtil;
import com.my.student_for_androidhd.content.view.All_Blank;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.JudgeParent;
import com.my.student_for_androidhd.content.view.MultFillSubmit_ForYanWuChang;
import com.my.student_for_androidhd.content.view.MyBlankParent;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;
import com.my.student_for_androidhd.content.view.Video;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK随机对战PK环境
 */
public class PKSuiJiActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "PKSuiJiActivity";
	private ProgressBar pbCountDown, pbShenglv;
	private TextView tvCountDown, tvName, tvSchool, tvShenglv, shanchang;
	private ImageView imgPic;
	private Bitmap source;
	private Bitmap target;
	private LinearLayout rlPKContent;
	
	protected KnowledgeDtos kdtos;
	private KnowledgeDto kdto;
	
	protected Button btnMeng, btnCompletePK;
	
	private int current_question = 0;//当前题
	
	/**
	 * Replaced by startTimer. Also cancelled when time runs out, when the network is lost and in
	 * onDestroy.
	 */
	private Timer mTimer = new Timer();	
	/**
	 * Total match length in seconds. currentTime counts down from it, so countDown - currentTime
	 * is the number of seconds elapsed.
	 */
	private int countDown = 0;	
	private int currentTime = 0;//当前时间 	
	/**
	 * Read once, when the activity is created. It is a float so that setResult divides in floating
	 * point. The send methods set it again before results are computed.
	 */
	private float total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();//总题目数 
	/**
	 * Number of answered questions. Sendexerciseresultlist and Sendexerciseresultlist_sub also use
	 * it as the first index to pad with wrong answers.
	 */
	private int my_complete_count = 0;//我做完的题
		
	/**
	 * Sum of getScore() over questions answered right through submitSingle. It is sent as "total"
	 * in pksaiEndExam.
	 */
	private int score = 0;//分数
	private int right_count = 0;
	/**
	 * Set by setResult to "2" for a win or "1" otherwise. It is read by pksaiEndExam and by the
	 * "mingci" extra passed to the report screen.
	 */
	private String result = "";//结果
	
	/**
	 * Threshold in elapsed seconds used by the finish and last-question checks.
	 */
	private final int TIME = 10;
	private float duishou_rank = 0;//对手胜利率
	
	private String courseid, bookid, ctype, cataid;
	private String question_type;
	
	private List<String> kidsList = new ArrayList<String>();
	protected String answer_num, true_answer, html, choose_answer = "";
	protected EnglishAnswer englishAnswer;
	
	protected CheckBox btnA,btnB,btnC,btnD;
	
	protected WebView wbContent;
	
	private List<EnglishAnswer> englishAnswerList = new ArrayList<EnglishAnswer>();
	private View singleView;
	protected List<CheckBox> checkBoxList;//单选布局	
	/**
	 * One JSON entry per question, uploaded as "list". submitSingle writes at the question's
	 * index, while submitDouble and the padding loops append.
	 */
	private JSONArray answerJsonArray = new JSONArray();

	private long StartTime;// 考试开始时间
	private long StopTime;// 考试结束时间
	CheckBox cb;

	private EnglishAnswer AnswerClass;
	private EditText et_jiucuo;
	private String et_srt;
	/**
	 * Screen size in pixels, taken in onCreate. The correction dialog in inidialog(23) uses it to
	 * size its window.
	 */
	private int width;
	private int height;
	
	/**
	 * The TimerTask runs on the Timer's own thread, so it only posts an empty message;
	 * handleProgress then updates the views on the thread that owns them. Delay 0 means the first
	 * tick fires at once.
	 */
	private void startTimer(){  
        mTimer = new Timer();  
        //每秒通知 handleProgress 刷新倒计时
        TimerTask mTimerTask = new TimerTask() {			
    		@Override
    		public void run() {
    			try {
    				handleProgress.sendEmptyMessage(0);				
    			} catch (Exception e) {
    				e.printStackTrace();
    			}		
    		}
        };   
        mTimer.schedule(mTimerTask, 0, 1000);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_pk_suiji);
						
		initView();
		initData();	
		startTimer();
		Log.i(TAG,"onCreate");
		
		WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		Const.is_YanWuChangWaitActivity = false;	
	}
	
	/**
	 * Looks up the widgets, sends the title-bar back button to the same exit confirmation as the
	 * hardware back key, and fills in the opponent's win rate.
	 */
	private void initView(){
		setMimgTitle(R.drawable.title_yanwuchang);
		pbCountDown = (ProgressBar)findViewById(R.id.pbCountDown);
		pbShenglv =	(ProgressBar)findViewById(R.id.pbShenglv);
		tvCountDown = (TextView)findViewById(R.id.tvTime);
		rlPKContent = (LinearLayout)findViewById(R.id.rlPKContent);
		
		tvName = (TextView)findViewById(R.id.tvName);
		tvSchool = (TextView)findViewById(R.id.tvSchool);
		tvShenglv = (TextView)findViewById(R.id.tvShenglv);
		shanchang = (TextView)findViewById(R.id.shanchang);
		imgPic = (ImageView)findViewById(R.id.imgPic);
		btnCompletePK = (Button)findViewById(R.id.btnCompletePK);
		
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inidialog(1);
			}
		});
		
		getDuiShouRank();
	}
	
	private void initData(){
		Const.CURRENT_SCREEN_YANWUCHANG = 25530;//pk随机环境				
		
		courseid = Const.YANWUCHANG_SUBJECT;
		bookid = Const.YANWUCHANG_BOOKID;
		ctype = Const.YANWUCHANG_CHARPTER_ID;
		cataid = Const.YANWUCHANG_SECTION_ID;
		
		//pk倒计时
		countDown = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;
		currentTime = countDown;
		pbCountDown.setMax(countDown);
		
		tvName.setText("姓名:" + Const.YANWUCHANG_DUISHOU.getStudent_name());
		tvSchool.setText("学校:" + Const.YANWUCHANG_DUISHOU.getSchoolname());
		shanchang.setText("擅长 :" + Const.YANWUCHANG_DUISHOU.getShanchang());
		// An opponent picture URL is loaded asynchronously and cropped to a 140-pixel circle when
		// it arrives. A failed or cancelled load leaves the ImageView as it was. With no URL, the
		// launcher icon is used.
		if(!Const.YANWUCHANG_DUISHOU.getPic().equals("")){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).memoryCacheExtraOptions(480, 800).build(); 
		    
			ImageLoader.getInstance().init(config); 
			
	        ImageLoader.getInstance().loadImage(Const.YANWUCHANG_DUISHOU.getPic(), new ImageLoadingListener(){ 
	        	
	         @Override 
	         public void onLoadingStarted(String imageUri, View view) { 
	         } 
	         @Override 
	         public void onLoadingFailed(String imageUri, View view, FailReason failReason) { 
	         } 
	         @Override 
	         public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) { 
	         	Bitmap tmp = createCircleImage(bitmap, 140); 
	         	imgPic.setImageBitmap(tmp); 
	         } 
	         @Override 
	         public void onLoadingCancelled(String imageUri, View view) { 
	         } 
	        });
		}else{
			Bitmap tmp = createCircleImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 140); 
 
        	imgPic.setImageBitmap(tmp); 
		}
		answerJsonArray = new JSONArray();
		
		// Shows the first question. StartTime is taken after the first question is shown and is
		// later sent as start_time.
		ChangeContent(current_question);
		
		StartTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG,"onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(current_question_type == 21){
			Audio audio = (Audio)rlPKContent.findViewWithTag("audio");
			audio.getCbPlay().setChecked(false);
			Player player = audio.getPlayer();
			player.stop();
		}
		if(current_question_type == 20){     
			Video video = (Video)rlPKContent.findViewWithTag("video");
			DWMediaPlayer player = video.getPlayer();
			player.pause();	
			video.getPlayOp().setImageResource(R.drawable.btn_play);
		}
		Log.i(TAG,"onPause");
	}
	
	/**
	 * Numeric question type of the question now shown. onPause, onDestroy and the exit dialog read
	 * it to find the media view to stop.
	 */
	int current_question_type ;
	/**
	 * 题目切换
	 * @param position
	 */
	public void ChangeContent(int position){
				
		kdto = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
				.get(position);		
		
		question_type = kdto.getQuestion_type();
		current_question_type = Integer.parseInt(question_type);
		
		rlPKContent.removeAllViews();
		switch (current_question_type) {
		
		case 1://单选题
			Const.CURRENT_QUESTION_TYPE = 1;
			MySingleParent mySingleParent = new MySingleParent(mContext,kdto,"1");
			mySingleParent.setTag("mysingleparent");	
			rlPKContent.addView(mySingleParent);
			
			break;
		case 2://填空题	
		case 19:
		case 22://多空填空
			Const.CURRENT_QUESTION_TYPE = 2;
			MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(mContext, kdto);
			
			multFillSubmit.setTag("multfillsubmit");
			rlPKContent.addView(multFillSubmit);
			break;
		case 3://判断题	
			Const.CURRENT_QUESTION_TYPE = 3;
			JudgeParent judgeParent = new JudgeParent(mContext, kdto);
			judgeParent.setTag("judgeparent");
			rlPKContent.addView(judgeParent);
			
			break;
		case 4: //句型转换或单选
			Const.CURRENT_QUESTION_TYPE = 4;
			Log.i("======", "kdto:" + kdto);
					
			MyBlankParent myBlankParent = new MyBlankParent(mContext,kdto,"4");
			myBlankParent.setTag("myblankparent");
			
			// On the last question (for example position 4 of 5), the confirm button shows the
			// submit-answer image instead.
			if(current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()-1){
				myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
			}
			
			rlPKContent.addView(myBlankParent);			
			
			break;			
		case 13://口语跟读
		case 14://口语朗读、口语问句
			All_Blank all_blank = new All_Blank(mContext, kdto);
		
			all_blank.setTag("all_blank");
			rlPKContent.addView(all_blank);
			break;
		case 20:	//视频								
			Video video = new Video(mContext, kdto);
			// For media questions, the last question swaps its confirm button to the submit image
			// and hides the separate finish button. That way the match can only be finished
			// through the question's own confirm.
			if(current_question ==  Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()-1){
				video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
				btnCompletePK.setVisibility(View.GONE);
			}
			video.setTag("video");
			rlPKContent.addView(video);		
				
		
			break;
		case 21://音频
			Audio audio = new Audio(mContext, kdto);
			if(current_question ==  Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()-1){
				audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
				btnCompletePK.setVisibility(View.GONE);
			}
			audio.setTag("audio");
			rlPKContent.addView(audio);
			
			
			break;			
		default:
			break;
		}

	}
	
	//-----------------------------所有点击开始-------------------------------	
	
	/** 单选题 单点击 */
	public void onSingleClick(View v) {
		
		// Type "21" is an audio question whose choices live in a single-choice view. Its answer
		// list comes from the Audio view and goes through submitDouble after playback stops. Every
		// other type is a plain single choice sent through submitSingle.
		if(!"21".equals(question_type)){
			MySingleParent mySingleParent = (MySingleParent)rlPKContent.findViewWithTag("mysingleparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = mySingleParent.onClickForAnswer(v);
			submitSingle();
			
		}else {
			MySingleParent mySingleParent = (MySingleParent)rlPKContent.findViewWithTag("mysingleparent");
			AnswerClass = new EnglishAnswer();
			AnswerClass = mySingleParent.onClickForAnswer(v);
			
			Audio audio = (Audio)rlPKContent.findViewWithTag("audio");
			Player player = audio.getPlayer();
			englishAnswerList = audio.getEnglishAnswerList();
			player.stop();
			submitDouble();
			
		}	
		
	}
	
	/**多空填空*/
	public void onMultSubmitClick(View v){
		MultFillSubmit_ForYanWuChang multFillSubmit = 
				(MultFillSubmit_ForYanWuChang)rlPKContent.findViewWithTag("multfillsubmit");
		AnswerClass = new EnglishAnswer();
		AnswerClass = multFillSubmit.onMultSubmitClick();		
		// A null answer from the multi-blank view means nothing is submitted and the question
		// stays on screen.
		if(AnswerClass != null){
			submitSingle();
		}	
	}
	
	/**填空*/
	public void onBlankSubmitClick(View v){
		MyBlankParent myBlankParent = (MyBlankParent)rlPKContent.findViewWithTag("myblankparent");
		AnswerClass = new EnglishAnswer();
		AnswerClass = myBlankParent.getEnglishAnswer();		
		// An empty answer only shows notice 6, which has a confirm button that does nothing, so
		// the question is not submitted.
		if(AnswerClass.getAnswer().equals("")){
			inidialog(6);			
		}else{
			submitSingle();
		}
		
	}
	
	/**判断题*/
	public void onJudgeSubmitClick(View v){
		JudgeParent judgeParent = (JudgeParent)rlPKContent.findViewWithTag("judgeparent");
		
		AnswerClass = new EnglishAnswer();	
		AnswerClass = judgeParent.getEnglishAnswer();		
		if(AnswerClass.getAnswer().equals("")){
			inidialog(6);			
		}else{
			submitSingle();
		}	
	}	
	
	/**按钮*/
	public void onSubmitClick(View v){
		// Video and spoken questions need at least one sub-answer marked complete. Audio questions
		// rely on the Audio view's own complete flag. If the check fails, notice 6 is shown and
		// nothing is submitted.
		switch (question_type) {//单大题答案提交
		case "20"://视频		
			Video video = (Video)rlPKContent.findViewWithTag("video");
			englishAnswerList = video.getEnglishAnswerList();
			boolean complete = false;
			for(int i = 0; i<englishAnswerList.size(); i++){
				if(englishAnswerList.get(i).getComplete()){
					complete = true;
					break;
				}
			}
			if(!complete){
				inidialog(6);
			}else{
				submitDouble();
			}
						
			break;

		case "21"://音频
			Audio audio = (Audio)rlPKContent.findViewWithTag("audio");			
			Player player = audio.getPlayer();
			englishAnswerList = audio.getEnglishAnswerList();
			if(!audio.getComplete()){
				inidialog(6);
				
			}else{
				player.stop();
				submitDouble();
			}

			break;
			
		case "13"://口语跟读题
		case "14"://口语朗读句型转换
			All_Blank all_blank = (All_Blank)rlPKContent.findViewWithTag("all_blank");
			
			englishAnswerList = all_blank.getEnglishAnswerList();
			
			boolean completee = false;
			for(int i=0; i<englishAnswerList.size(); i++){
				if(englishAnswerList.get(i).getComplete()){
					completee = true;
					break;
				}
			}
			if(!completee){
				inidialog(6);
			}else{
				submitDouble();
			}
			break;		
		default:
			break;
		}

	}
	
	//-----------------------所有单击结束---------------------------
	//-----------------------所有单小题答案提交--------------------------
	/** 参加单、多空填空、单选，的答案提交 */
	public void submitSingle() {
		
		if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
				.size()) {
				JSONObject params = new JSONObject();
				try {				
					params.put("exerciseId", kdto.getExerciseId());	
					params.put("userID", userID);
					params.put("started",  "");
					params.put("bookid", bookid);							
					params.put("ended",  "");
					params.put("type", "1");
					params.put("answer", AnswerClass.getAnswer());

					params.put("result", AnswerClass.getResult());

					params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
					params.put("course_id", courseid);
					params.put("kids", kdto.getKnowledge_id());

					// For course "07", cataid goes into zhangid and jieid is empty. Other courses
					// send ctype and cataid.
					if (courseid.equals("07")) {
						params.put("zhangid", cataid);
						params.put("jieid", "");
					} else {
						params.put("zhangid", ctype);
						params.put("jieid", cataid);
					}

					params.put("sub_list", "");
					params.put("parent_id", "0");
					
					
					//题目结果添加
					Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
							.get(current_question)
							.setResult(AnswerClass.getResult());
					
					JSONObject previous = answerJsonArray.optJSONObject(current_question);
					if (previous != null) {
						my_complete_count--;
						if (previous.optString("result").equals(Const.RESULT_RIGHT)) {
							score -= Integer.parseInt(kdto.getScore());
							right_count--;
						}
					}
					// JSONArray.put with an index overwrites that slot and pads any gap before it
					// with nulls.
					answerJsonArray.put(current_question, params);
					kidsList.add(kdto.getExerciseId());					
					my_complete_count++;
					
					if (AnswerClass.getResult().equals(Const.RESULT_RIGHT)) {
						score += Integer.parseInt(kdto.getScore());
						right_count++;
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Unlike submitDouble, the last question does not advance current_question here; it
			// only shows a dialog. Within the first TIME seconds that dialog is 19, which has no
			// submit action. Otherwise it is 15, whose confirm calls Sendexerciseresultlist.
			if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
					.size() - 1) {
				if (countDown - currentTime <= TIME) {
					inidialog(19);
					
				} else {					
					inidialog(15);
				}
			} else {
				current_question++;
				ChangeContent(current_question);
			}
					
	}

	/** 发送口语题的结果数组 */
	public void submitDouble() {
		List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		
		if(current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()){
			Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
			.get(current_question)
			.setEnglishAnswerList(englishAnswerList);
		}
		
		if (current_question < dtos.size()) {				
			JSONObject obj = new JSONObject();
			try {
				obj.put("exerciseId", dtos.get(current_question)
						.getExerciseId());	
				obj.put("ended", "");
				obj.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				obj.put("userID", userID);	
				obj.put("jieid", cataid);
				obj.put("answer", "");
				obj.put("type", "1");
				obj.put("kids", kdto.getKnowledge_id());

				String result = Const.RESULT_RIGHT;

				JSONArray array = new JSONArray();
				for (int j = 0; j < englishAnswerList.size(); j++) {

					JSONObject object8 = new JSONObject();
					object8.put("fenlei",  dtos.get(current_question)
									.getEnglishSubList().get(j).getFenlei());

					object8.put("kids", dtos.get(current_question)
									.getKnowledge_id());

					object8.put("exerciseId",  dtos.get(current_question)
									.getEnglishSubList().get(j).getId());

					object8.put("score", 0);

					object8.put("result", englishAnswerList.get(j).getResult());
					
					// A question counts as right ("1") only if every sub-answer is "1"; one other
					// value makes it "2". An empty answer list leaves it "1". A right
					// question adds one to right_count.
					if (!englishAnswerList.get(j).getResult().equals(Const.RESULT_RIGHT)) {
						result = Const.RESULT_WRONG;
					}
					
					object8.put("parent_id",  dtos.get(current_question).getExerciseId());

					object8.put("answer", englishAnswerList.get(j).getAnswer());

					array.put(object8);

				}

				if (result.equals(Const.RESULT_RIGHT)) {
					right_count++;
				}
				obj.put("sub_list", array);
				obj.put("result", result);
				obj.put("bookid", bookid);
				obj.put("zhangid", ctype);
				obj.put("course_id", courseid);
				obj.put("started", "");
				obj.put("parent_id", "0");				

				answerJsonArray.put(obj);
				my_complete_count++;
						
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
				.get(current_question)
				.setResult(result);
						

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// current_question is advanced before the check, so after the last question it equals the
		// list size. A further submit then skips recording and just shows the dialog again.
		current_question++;
		if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
			if (countDown - currentTime <= TIME) {
				inidialog(19);
				
			} else {
				
				// Dialog 16 submits through Sendexerciseresultlist_sub, the variant for lists that
				// contain spoken and media entries.
				inidialog(16);
			}
		} else {
			ChangeContent(current_question);
		}
		
		
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnCompletePK://完成按钮
			// Finishing is refused while fewer than TIME seconds have elapsed; for example, after
			// 8 seconds, notice 13 is shown. The type of the question now on screen chooses which
			// send method the confirm dialog uses.
			if (countDown - currentTime < TIME) {	
				inidialog(13);
			} else{
				if("13".equals(question_type) || "14".equals(question_type) || "20".equals(question_type) || "21".equals(question_type)){
					inidialog(16);
				}else{
					inidialog(14);
				}
				
			}
			break;

		case R.id.error_correction://纠错
			inidialog(23);
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object o = param[1];
		switch (type) {
			case 149://发送随机对战习题结果列表
			case 321://发送口语题
				StopTime = System.currentTimeMillis();
				setResult();
				pksaiEndExam();
				String useful = verificationUseful(6);// 验证用户是否有效
				if (useful.equals("1")) {
					
					Intent intent = new Intent(PKSuiJiActivity.this,
							YanWuChangReportActivity.class);
					// The report gets "1" for a win (result "2") and "2" otherwise.
					intent.putExtra("mingci", result.equals("2")?"1":"2");
					LogUtil.print("1随机名次 = ："+ (result.equals("2")?"1":"2"));
					startActivity(intent);

					finish();
				} else if (useful.equals("2")) {
					// 验证是否还有免费次数可用
					int laveCount = getUserLaveCount(6);
					if (laveCount > 0) {
						laveCount--;
						// 存储免费次数
						saveUserLaveCount(6, laveCount);
						Intent intent = new Intent(PKSuiJiActivity.this,
								YanWuChangReportActivity.class);
						intent.putExtra("mingci", result.equals("2")?"1":"2");
						LogUtil.print("2随机名次 = ："+ (result.equals("2")?"1":"2"));
						startActivity(intent);

						finish();
					} 
				} else if (useful.equals("3")) {
					Intent intent = new Intent(PKSuiJiActivity.this,
							YanWuChangReportActivity.class);
					intent.putExtra("mingci", result.equals("2")?"1":"2");
					LogUtil.print("2随机名次 = ："+ (result.equals("2")?"1":"2"));
					startActivity(intent);

					finish();

				}
				break;
				
			default:
				break;
		}
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		
	}
	
	/** 发送参加pk答案列表 */
	public void Sendexerciseresultlist() {
		total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
		
		for (int i = my_complete_count; i < total_question_count; i++) {
			kidsList.add(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
			JSONObject params = new JSONObject();
			try {
				if (courseid.equals("07")) {
					params.put("zhangid", cataid);
					params.put("jieid", "");
				} else {
					params.put("zhangid", ctype);
					params.put("jieid", cataid);
				}

				params.put("exerciseId",
						Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());

				params.put("userID", userID);

				params.put("answer", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getAnswer());

				params.put("started", "");
				params.put("bookid", bookid);							
				params.put("ended", "");
				params.put("type", "1");
				params.put("result", Const.RESULT_WRONG);

				params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				params.put("course_id", courseid);
				// Each filler entry takes the knowledge id of question i.
				params.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getKnowledge_id());

				// JSONObject.put replaces an existing key, so jieid always ends up as cataid here,
				// even in the course "07" branch above.
				params.put("jieid", cataid);

				params.put("sub_list", "");
				params.put("parent_id", "0");
				Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).setResult(Const.RESULT_WRONG);

				answerJsonArray.put(params);
				Log.i("ssaa", "jsonArray =" + answerJsonArray.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("yanwuchang", "kidsList =" + kidsList.toString());
		Log.i("yanwuchang", "kidsList =" + answerJsonArray.toString());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("list", answerJsonArray);
		map.put("userID", userID);
		getData(map, 149);	
		
		Log.i("suijuiPk", answerJsonArray+"\n"+userID);
		
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("pksaiID", Const.YANWUCHANG_PK.getPksai_id());
		getData(map1, 150);
	}
	
	/**发送口语等答案列表*/
	public void Sendexerciseresultlist_sub() {
		// For types 13 and 14 the denominator is the question count, matching
		// submitDouble, where right_count grows once per right question.
		if(question_type.equals("13") || question_type.equals("14")){
			total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
		}
		
		List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
		
		for(int i = my_complete_count;i < dtos.size();i++){							
			JSONObject obj = new JSONObject();
			try {
				obj.put("exerciseId", dtos.get(i).getExerciseId());	
				obj.put("ended", "");
				obj.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
				obj.put("userID", userID);	
				obj.put("jieid", cataid);
				obj.put("result", Const.RESULT_WRONG);// 设置错误结果
				obj.put("answer", "");
				obj.put("type", "1");
				obj.put("kids", dtos.get(i).getKnowledge_id());

				JSONArray array1 = new JSONArray();

				obj.put("sub_list", array1);

				obj.put("bookid", bookid);
				obj.put("zhangid", ctype);
				obj.put("course_id", courseid);
				obj.put("started", "");
				obj.put("parent_id", "0");

				answerJsonArray.put(obj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.i("yanwuchang", "" + answerJsonArray.toString());
		Log.i("yanwuchang", "kidsList =" + kidsList.toString());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("list", answerJsonArray);
		map.put("userID", userID);
		getData_new(map, 321);	
		
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("userID", userID);
		map1.put("pksaiID", Const.YANWUCHANG_PK.getPksai_id());
		getData(map1, 150);
	}
	
	/**
	 * 考试结束二次接口
	 */
	public void pksaiEndExam() {
		// "HH" is the 24-hour field, so 14:05 is written as 14:05.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String start = formatter.format(new Date(StartTime));
		String end = formatter.format(new Date(StopTime));
		long time = (StopTime - StartTime) / 1000;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("total", score + "");
		map.put("requestUsertype", "2");
		map.put("pksaiconfig_id", "");
		map.put("cataID",cataid);	
		map.put("result", result);// 等于2为胜利
		map.put("total_right", right_count + "");
		map.put("userID", userID);
		map.put("start_time", start);
		map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
		map.put("end_time", end);
		map.put("total_time", time + "");
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("ctype", ctype);
		map.put("courseID", courseid);
		map.put("diff", Const.YANWUCHANG_DF);
		getData(map, 148);
	}
	
	/**
	 * 计时器
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			currentTime--;
			pbCountDown.setProgress(currentTime);
			// 更改显示的时间
			tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime * 1000));
			
			// The network is checked on every tick. Losing it cancels the timer and shows notice
			// 22 at once. With the network up, reaching zero shows notice 17, whose confirm
			// submits the padded list.
			boolean net_exit = NetUtil.isNetworking(mContext);
			
			if (net_exit) {
				if (currentTime == 0) {
					inidialog(17);
					mTimer.cancel();
				} 
			}else{
				inidialog(22);
				mTimer.cancel();
			}			
		}
	};

	/**
	 * Accepts a rate with or without a trailing percent sign. For example, "45.5%" gives 45.5, so
	 * the bar shows 45 and the label shows 45.5%. Empty, "0" and "0%" give 0. Any other text that
	 * is not a number makes Float.parseFloat throw.
	 */
	public void getDuiShouRank() {
		String duishou = Const.YANWUCHANG_DUISHOU.getRank();
		if (duishou.equals("") || duishou.equals("0") || duishou.equals("0%")) {
			duishou_rank = 0;
		} else {
			if (duishou.contains("%")) {
				int index = duishou.indexOf("%");
				String tmp = duishou.substring(0, index);
				duishou_rank = Float.parseFloat(tmp);
			} else {
				duishou_rank = Float.parseFloat(duishou);
			}
		}
		pbShenglv.setProgress((int) duishou_rank);
		tvShenglv.setText(getResources().getString(R.string.shenglv)
				+ duishou_rank + "%");
	}
	
	/**
	 * The correct rate is compared with the opponent's win rate on the same 0–100 scale.
	 */
	public void setResult(){
		float right = right_count;
		float total = total_question_count;
				
		// Float division, e.g. 3 right of 4 gives 75.0. A total of 0 yields NaN or Infinity, not
		// an exception. Spoken questions count once each, like the others.
		float my_rank = 100 * right / total;
		
		LogUtil.print("正确数：" + right + " 总数：" + total + " 正确率：" + my_rank
				+ " 对手正确率：" + duishou_rank);
		
		// Result "2" means a win. Ties go to this player, except that a rate of 0 never
		// wins.
		if(my_rank >= duishou_rank  && my_rank != 0){
			result = "2";
		}else{
			result = "1";
		}
	}

	
	//---------------对话框开始--------------
	/**
	 * 对话框设置
	 * void
	 */
	public void inidialog(int type) {
		MyDialog my = new MyDialog(this);		
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
			case 1://退出
				my.setMessage(getResources().getString(
						R.string.areyousurestoppk));
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {	
								
								// Audio is stopped before leaving, because finish() alone does not
								// stop the player here.
								if(current_question_type == 21){
									Audio audio = (Audio)rlPKContent.findViewWithTag("audio");
									Player player = audio.getPlayer();
									player.stop();

								}
								
								Intent intent = new Intent(PKSuiJiActivity.this, YanWuChangActivity.class);
								intent.putExtra("fromReport", false);
								// CLEAR_TASK together with the new activity returns the user to a
								// fresh arena screen with this match removed from the task.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
							}
						});
				my.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});		
				break;
			
			case 6://您还有未作答才不才答案,确定提交么？
				my.setMessage(getResources().getString(
						R.string.areyousuresubmitnoanswer));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						});
				break;
			
			case 13://开始1分钟倒计时后才能完成pk!
				my.setMessage(getResources().getString(
						R.string.notonemintue));
				my.setNegativeButtonGone();
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
				break;
			case 14://您还有未作答的题目，确认交卷？不能再进行作答。
				my.setMessage(getResources().getString(
						R.string.areyousureconfirmpk));
				my.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sendexerciseresultlist();
							}
						});	
				
				break;
			case 15://确认交卷？不能再进行作答。
				my.setMessage(getResources().getString(
						R.string.areyousureconfirmpk1));
				my.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sendexerciseresultlist();
							}
						});			
				break;
			case 16://确认交卷？不能再进行作答。
				my.setMessage(getResources().getString(
						R.string.areyousureconfirmpk1));
				my.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sendexerciseresultlist_sub();
							}
						});			
				break;
			case 17://pk时间到，闯关结束。
				my.setMessage(getResources().getString(
						R.string.time_over));
				my.setNegativeButtonGone();
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sendexerciseresultlist();
							}
						});
				break;
			case 19://只剩一分钟了，请赶紧完成pk！
				my.setMessage(getResources().getString(
						R.string.completeinonemintue));
				my.setNegativeButtonGone();
				my.setPositiveButton(
						getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
				break;
			case 22:
				my.setMessage(getResources().getString(
						R.string.no_internet1));
				// The only button has an empty label. Pressing it sends request 146 with the room
				// id and returns to the arena screen.
				my.setPositiveButton("", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("userID",userID);
								map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
								getData(map,146);
								Intent intent = new Intent(PKSuiJiActivity.this, YanWuChangActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
								
							}
						});
				my.setNegativeButtonGone();
				break;
				
			case 23://纠错
				
				my.setTitle("纠错");				
				View view = getLayoutInflater().inflate(R.layout.item_jiucuo, null);
		    	my.setContentView(view);
		    	
		    	et_jiucuo = (EditText)my.findViewById(R.id.et_jiucuo);
		    	Button send = (Button)my.findViewById(R.id.btn_send_jiucuo);
		    	Button exit = (Button)my.findViewById(R.id.exit);
		    	
		    	exit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						my.dismiss();
					}
				});
		    	
		    	send.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						et_srt = et_jiucuo.getText().toString();
						// Only the length is checked: empty text and text under 10 characters each
						// show a prompt. Otherwise a thank-you is shown and the field is cleared.
						if(et_srt.length() == 0){
							showDialog("亲爱的用户，请认真填写纠错内容！");
						}else if(et_srt.length() < 10){
							showDialog("亲爱的用户，输入的纠错内容最少不能低于10个字！");
						}else{
							showDialog("感谢您的参与，审核后会有意外惊喜！");
							et_jiucuo.setText("");
						}
					}
				});
		    	getWindowManager();
		    	WindowManager.LayoutParams lp = my.getWindow().getAttributes();
		    	
		    	// Sizes the dialog from the screen size taken in onCreate; for example, 1280 by
		    	// 800 gives 1024 by 550.
		    	lp.width = width * 4 / 5;
		    	lp.height = (height * 3 /4) - 50;
		    	my.getWindow().setAttributes(lp);
				break;
			
			default:
				break;
		}
		my.setMessageSize(18.0F);
		my.setCancelable(false);
		try{
			my.show();
		}catch(Exception e){
			Log.i("======", "窗体添加异常");
		}
	}

	@Override
	public void onBackPressed() {
		inidialog(1);
	}
	
	/**
	 * Stretches resource to a min by min square, so a non-square image is distorted rather than
	 * cropped. A filled circle is drawn first, then the picture is drawn with SRC_IN, which keeps
	 * its pixels only where the circle is. The intermediate and result bitmaps are kept in source
	 * and target so onDestroy can recycle them; each call replaces the previous pair.
	 */
	public Bitmap createCircleImage(Bitmap resource, int min){ 
        final Paint paint = new Paint(); 
        paint.setAntiAlias(true); 

        int width = resource.getWidth(); 
        int height = resource.getHeight(); 
        int clipSize = width > height ? height : width; 
        float scale = min/clipSize; 
        Matrix matrix = new Matrix(); 
        matrix.postScale(scale, scale); 

        source = Bitmap.createScaledBitmap(resource, min, min, true);  
        target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(target); 
        canvas.drawCircle(min / 2, min / 2, min / 2, paint); 
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
        canvas.drawBitmap(source, 0, 0, paint); 
        return target; 
    }
	
	
	/**
	 * 弹窗提示
	 */
	private void showDialog(String str) {
		MyDialog my = new MyDialog(this);
		my.setMessage(str);
		my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		my.setNegativeButtonGone();
		my.setMessageSize(18.0F);
		my.setCancelable(false);
		my.show();
	}
	
	//---------------对话框结束--------------
	
	@Override
	protected void onDestroy() {
		// The timer is cancelled and pending ticks are removed so that no queued message updates
		// views after destruction.
		super.onDestroy();
		mTimer.cancel();
		handleProgress.removeCallbacksAndMessages(null);
		if(current_question_type == 21){
			Audio audio = (Audio)rlPKContent.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.stop();

		}
		if(source !=null && !source.isRecycled()){
			source.recycle();
			source = null;
		}
		if(target !=null && !target.isRecycled()){
			target.recycle();
			target = null;
		}
		System.gc();
	}
}
