/*
 * Shows one question as a single-choice view and sends the student to a video afterwards. initData
 * copies the shared index and the shared list, and ChangeContent builds the view. onSingleClick
 * checks the chosen answer. The index is kept in Const, so the next video screen and the next
 * instance of this activity both read the value written here. The back button and the back key
 * both open the same exit confirmation from inidialog.
 */
package com.my.student_for_androidhd.content.activity.GuoZiJian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.EnglishAnswer;
import com.my.student_for_androidhd.content.dto.EnglishSub;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.view.Audio;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.MySingleParent;
import com.my.student_for_androidhd.content.view.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one question from GuoZiJianSecondActivity.englishsublist, picked by the shared index
 * Const.GUOZIJIAN_ENINTACTION_LISTTAG. A correct answer moves that index on. Either way, the next
 * screen is the video for the entry at that index; past the last entry the lesson ends.
 */
public class GuoZiJianEnInteractionActivity extends BaseActivity{

	private RelativeLayout rlMiddle;
	private int current_question_type = 0;
	private String question_type;
	private String answer_num_hd;
	private String answer_hd;
	private String choose_answer;
	/**
	 * initData replaces this empty list with the list object held by GuoZiJianSecondActivity, so
	 * both activities read the same entries.
	 */
	private List<EnglishSub> englishsublist = new ArrayList<EnglishSub>();
	/**
	 * This is a local copy of Const.GUOZIJIAN_ENINTACTION_LISTTAG. Only a correct answer writes it
	 * back to Const.
	 */
	private int list_num = 0;
	private String html_hd;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_guozijian);
		
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inidialog(1);
			}
		});
		
	}

	private void initData() {
		list_num = Const.GUOZIJIAN_ENINTACTION_LISTTAG;
		englishsublist = GuoZiJianSecondActivity.englishsublist;
		Log.i("enhd", "englishsublist.size(96)="+englishsublist.size()+";list_num="+list_num+";tag="+Const.GUOZIJIAN_ENINTACTION_LISTTAG);
		// When the index equals the list size, every entry has already been used. For example,
		// with 3 entries the index is 3. In that case only a toast is shown and rlMiddle stays
		// empty.
		if (list_num == englishsublist.size()) {
			showToast("没有题目了。");
		} else {
			question_type = englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getQuestion_type();
			answer_num_hd = englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getAnswer_num();
			answer_hd = englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getAnswer();
			html_hd = englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getHtml();
			Log.i("enhd", "html_hd="+html_hd);
			ChangeContent(Integer.parseInt(question_type));
		}
		
	}
	
	/**
	 * Clears rlMiddle, then builds a question view only for type 1. The view is a MySingleParent
	 * filled from the current entry's html, answer and answer number. Any other type leaves the
	 * area empty, and exceptions are printed and swallowed.
	 */
	public void ChangeContent(int position) {
		try {
			rlMiddle.removeAllViews();
			switch (position) {
			case 1:
				KnowledgeDto kdto = new KnowledgeDto();
				kdto.setTopic_html(html_hd);
				kdto.setAnswer(answer_hd);
				kdto.setAnswer_num(answer_num_hd);
				kdto.setCourse_id("01");
				MySingleParent singleParent = new MySingleParent(this, kdto, "1");
				// onSingleClick finds this view again through this tag, so the two strings must
				// match.
				singleParent.setTag("singleparent");
				rlMiddle.addView(singleParent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the view that ChangeContent added to turn the clicked view v into an EnglishAnswer.
	 * That answer's text is then compared with the stored correct answer.
	 */
	public void onSingleClick(View v) {
		MySingleParent mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("singleparent");
		EnglishAnswer englishAnswer = mySingleParent.onClickForAnswer(v);
		choose_answer = englishAnswer.getAnswer();
		
		// A correct answer moves the index on by one and stores it back into Const. For example, 0
		// becomes 1. A wrong answer leaves Const unchanged, so dialog 2 replays the video for the
		// same entry.
		if (choose_answer.equals(answer_hd)) {
			list_num++;
			Const.GUOZIJIAN_ENINTACTION_LISTTAG = list_num;
			inidialog(4);
		} else {
			list_num = Const.GUOZIJIAN_ENINTACTION_LISTTAG;
			inidialog(2);
		}
	}
	
	/**
	 * Type 1 confirms leaving the screen. Type 2 replays the current video after a wrong answer.
	 * Type 3 is a plain notice. Type 4 moves on after a correct answer. Every type shares the
	 * title, the 18pt message size and the non-cancelable setting applied below.
	 */
	public void inidialog(int type) {
		try {
			MyDialog my = new MyDialog(this);
			my.setTitle(getResources().getString(R.string.notice));
			switch (type) {
			case 1:
				my.setMessage(getResources()
						.getString(R.string.areyousurestop));
				my.setPositiveButton(getResources().getString(
						R.string.comfirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				my.setNegativeButton(getResources().getString(
						R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				break;
			case 2:
				my.setMessage("回答错误，请再次观看视频！");
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(GuoZiJianEnInteractionActivity.this, GuoZiJianVideoActivity.class);
								intent.putExtra("cc_id", englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getCc_id());
								intent.putExtra("name", englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getVideo_name());
								intent.putExtra("video_type", "6");
								intent.putExtra("courseID", "01");
								startActivity(intent);
								finish();
							}
						});
				break;
			case 3:
				my.setMessage(getResources().getString(R.string.areyousuregonull));
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				break;	
			case 4:
				my.setMessage("恭喜你，回答正确！继续下一段视频");
				my.setNegativeButtonGone();
				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// With 3 entries, a correct answer to the entry at index 2 leaves
								// the index at 3. That equals the size, so this branch is taken
								// before the get calls below.
								if (Const.GUOZIJIAN_ENINTACTION_LISTTAG == englishsublist.size()) {
									finish();// 最后一段也答对了：没有下一段视频，这一课结束
									return;
								}
								Intent intent = new Intent(GuoZiJianEnInteractionActivity.this, GuoZiJianVideoActivity.class);
								intent.putExtra("cc_id", englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getCc_id());
								intent.putExtra("name", englishsublist.get(Const.GUOZIJIAN_ENINTACTION_LISTTAG).getVideo_name());
								intent.putExtra("video_type", "6");
								intent.putExtra("courseID", "01");
								startActivity(intent);
								finish();
							}
						});
				break;
			default:
				break;
			}
			my.setMessageSize(18.0F);
			// Because the dialog is not cancelable, it closes only through its buttons. This means
			// the navigation in types 2 and 4 cannot be skipped by tapping outside or pressing
			// back.
			my.setCancelable(false);
			my.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (current_question_type == 21) {
			Audio audio = (Audio)rlMiddle.findViewWithTag("audio");
			Player player = audio.getPlayer();
			player.stop();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding the key shows only one dialog. The back key is
		// consumed here and not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				inidialog(1);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
