/*
 * Shows one task's preview screen and routes the student onward. initView wires the views and the
 * item click handler, then initData reads the launching intent's extras. From those extras it
 * fills the title, preview and explanation texts and parses four JSON arrays (videos, audios,
 * documents, pictures) into one flagged list for the XListView. A tapped item is opened by its
 * flag: video in a new activity, audio played in place with an animated icon, documents
 * downloaded, pictures shown in a page. The start button opens a report or a level screen and
 * finishes this one. Audio state (player, last URL, animated icon) is shared across readyPlayer,
 * release and the static animation helpers, and the lifecycle methods pause, resume and tear it
 * down.
 */
package com.my.student_for_androidhd.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.student_for_androidhd.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.student_for_androidhd.content.adapter.RenWuTaYuXiVideoAdapter;
import com.my.student_for_androidhd.content.dto.VideosYuXi;
import com.my.student_for_androidhd.content.util.Const;
import com.my.student_for_androidhd.content.util.DownloadResources;
import com.my.student_for_androidhd.content.util.NetUtil;
import com.my.student_for_androidhd.content.view.AudioPlayer;
import com.my.student_for_androidhd.content.view.MyDialog;
import com.my.student_for_androidhd.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own list-refresh listener and click listener, so onClick, onRefresh and onLoadMore
 * below all run on this instance.
 */
public class RenWuTaYuXiActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	private TextView textView_yuxi, textView_biaoti, textView_test;
	private Button button_test;
	private String cc_id, zsdName, idStr, didStr, renwuType;
	private XListView xListView;
	private RenWuTaYuXiVideoAdapter listAdapter;
	private Handler mHandler;
	private SharedPreferences renwuta_choose;
	private SharedPreferences.Editor renwuta_choose_editor;
	private String cdn_url, chosen_subject;
	/**
	 * Full list parsed from the intent extras. tempvideoListData is the list handed to the
	 * adapter, and geneItems copies entries across.
	 */
	private ArrayList<VideosYuXi> videoListData;
	private ArrayList<VideosYuXi> tempvideoListData = new ArrayList<VideosYuXi>();
	/**
	 * No shown code moves start off 0, so onLoad's "no more data" toast fires only when
	 * videoListData is empty.
	 */
	private int start = 0;
	private String msg = "";
	private RelativeLayout ll_task_explain;
	private TextView tv_task_explain;
	private ScrollView scrollview_msg;
	private Bundle renwuta_bundle;
	private String record_url;
	private AudioPlayer audioPlayer;
	private ImageView iv_audio;
	// 音频总集合
	public static ArrayList<Integer> integerAudioTags;
	/**
	 * Static, so the static startAnimation and stopAnimation can reach them. onDestroy nulls them.
	 */
	public static AnimationDrawable animationDrawable;
	public static ImageView mAnimView;
	/**
	 * Flag values stored on every list item. toViewRenwuRes switches on them to pick how the item
	 * opens.
	 */
	private final String VIDEOTAG = "1";
	private final String AUDIOTAG = "2";
	private final String DOCUMENTATIONTAG = "3";
	private final String PICTURETAG = "4";
	/**
	 * URL of the last player created. release compares it with Const.YUNYINURL to choose between
	 * toggling and starting a new player. Because it starts empty, the first tap always creates a
	 * player.
	 */
	private String tempUrl = "";
	/**
	 * Records in onPause whether audio was playing, so onResume restarts only that case.
	 */
	private boolean resumeAudio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_ren_wu_ta_yu_xi);
		// initView must run first: initData writes into the views it looks up and fills
		// tempvideoListData, which the adapter was built on.
		initView();
		initData();
	}

	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);
		integerAudioTags = new ArrayList<>();
		button_test = (Button) findViewById(R.id.bt_start_test);
		button_test.setOnClickListener(this);
		textView_test = (TextView) findViewById(R.id.tv_start_test);
		textView_test.setOnClickListener(this);
		textView_yuxi = (TextView) findViewById(R.id.tv_yuxi);
		textView_biaoti = (TextView) findViewById(R.id.tv_biaoti);
		xListView = (XListView) findViewById(R.id.xlvReTuTaYuXi);
		listAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
		xListView.setAdapter(listAdapter);
		xListView.setXListViewListener(this);
		// Both pull gestures start disabled, so the list shows the single batch loaded in
		// initData.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Position 0 is skipped. Every other position maps to videoListData index position
				// - 1.
				if (position != 0) {
					// On mobile data the item opens only after the dialog is confirmed. The
					// request below is sent either way.
					if (!NetUtil.isWIFI(RenWuTaYuXiActivity.this)) {// 流量环境
						showDialog("当前处于非wifi状态，确定继续吗？", view, position);
					} else {
						toViewRenwuRes(view, position);
					}
					// 获取点击视频记录
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("renwuID", idStr);
					// Sends the user and task ids through BaseActivity's getData_new under request
					// code 347.
					getData_new(map, 347);
				}
			}
		});
		mHandler = new Handler();
		ll_task_explain = (RelativeLayout) findViewById(R.id.ll_task_explain);
		tv_task_explain = (TextView) findViewById(R.id.tv_task_explain);
		scrollview_msg = (ScrollView) findViewById(R.id.scrollview_msg);
		iv_audio = (ImageView) findViewById(R.id.iv_audio);
		iv_audio.setOnClickListener(this);
	}

	private void initData() {
		renwuta_choose = getSharedPreferences("renwuta_choose", MODE_PRIVATE);
		renwuta_choose_editor = renwuta_choose.edit();
		Intent intent = getIntent();
		renwuta_bundle = new Bundle();
		renwuta_bundle = intent.getExtras();
		String videos = renwuta_bundle.getString("videos");
		String biaoti = renwuta_bundle.getString("biaoti");
		String yuxi = renwuta_bundle.getString("yuxi");
		didStr = renwuta_bundle.getString("did");// 报告ID
		idStr = renwuta_bundle.getString("id"); // 子任务ID
		renwuType = renwuta_bundle.getString("renwuType"); // 题型
		msg = renwuta_bundle.getString("msg");
		record_url = renwuta_bundle.getString("record_url");
		String audios = renwuta_bundle.getString("audios");
		String documentations = renwuta_bundle.getString("documentations");
		String pictures = renwuta_bundle.getString("pictures");
		tv_task_explain.setText(msg);
		textView_yuxi.setText(yuxi);
		textView_biaoti.setText(biaoti);
		// 判断是否需要显示信息部分
		if ((msg == null || "".equals(msg))
				&& (record_url == null || "".equals(record_url) || "null".equals(record_url))) {
			ll_task_explain.setVisibility(View.GONE);
		} else {
			ll_task_explain.setVisibility(View.VISIBLE);
		}
		if (!"null".equals(record_url) && record_url != null && !"".equals(record_url)) {
			iv_audio.setVisibility(View.VISIBLE);
		} else {
			iv_audio.setVisibility(View.GONE);
		}
		if (msg != null && !"".equals(msg)) {
			scrollview_msg.setVisibility(View.VISIBLE);
		} else {
			scrollview_msg.setVisibility(View.GONE);
		}
		if (videoListData != null) {
			videoListData.clear();
		}
		// Items are appended in the order videos, audios, documents, pictures, which becomes the
		// display order.
		videoListData = new ArrayList<VideosYuXi>();
		if (videos != null && !videos.equals("")) {
			// 初始化视频数据
			initListData(videos, VIDEOTAG);
		}
		if (audios != null && !audios.equals("")) {
			initListData(audios, AUDIOTAG);
		}
		if (documentations != null && !documentations.equals("")) {
			initListData(documentations, DOCUMENTATIONTAG);
		}
		if (pictures != null && !pictures.equals("")) {
			initListData(pictures, PICTURETAG);
		}
		geneItems();
	}

	/**
	 * Videos keep cc_id and the other types keep cdn_url; all take name and id. An exception ends
	 * parsing but keeps the earlier items: in a three-item array whose second item lacks "name",
	 * only the first item is added.
	 */
	private void initListData(String data, String tag) {
		try {
			JSONArray datasJsonArray = new JSONArray(data);
			for (int i = 0; i < datasJsonArray.length(); i++) {
				JSONObject jsonObject = datasJsonArray.getJSONObject(i);
				VideosYuXi videosYuXi = new VideosYuXi();
				if (VIDEOTAG.equals(tag)) {
					String cc_id = jsonObject.getString("cc_id");
					videosYuXi.setCc_id(cc_id);
				} else {
					String cdn_url = jsonObject.getString("cdn_url");
					videosYuXi.setCdn_url(cdn_url);
				}
				String name = jsonObject.getString("name");
				String id = jsonObject.getString("id");
				videosYuXi.setName(name);
				videosYuXi.setId(id);
				videosYuXi.setFlag(tag);
				videoListData.add(videosYuXi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void geneItems() {
		// Appends the whole parsed list to the adapter's list. An empty list switches pull-to-load
		// off.
		if (videoListData != null && videoListData.size() > 0) {
			tempvideoListData.addAll(videoListData);
		} else {
			xListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_audio:
			// Clears the audio tags before the task recording plays.
			if (integerAudioTags.size() > 0) {
				integerAudioTags.clear();
			}
			// Passes the panel as root so the lookup finds iv_audio inside it and the animation
			// runs on that icon.
			readyPlayer(findViewById(R.id.ll_task_explain), R.id.iv_audio, record_url);
			break;
		case R.id.bt_start_test:// 开始检测并关闭页面
			Intent intent;
			chosen_subject = renwuta_choose.getString("subject", "");
			String course_no = renwuta_bundle.getString("course_no");
			// isfinish：0 未完成（跳关卡）  1 完成（跳问卷）
			if("1".equals(renwuta_bundle.get("isfinish"))){
				intent = new Intent(RenWuTaYuXiActivity.this, ZhenduanReportEnglishActivity.class);
				intent.putExtra("did", didStr);
				intent.putExtra("id", idStr);
				// Subject "01" passes the URL unchanged. Otherwise "JS" is inserted before
				// ".html", so "q/t.html" becomes "q/tJS.html".
				if ("01".equals(chosen_subject)||"01".equals(course_no)) {
					intent.putExtra("html", renwuta_bundle.getString("url"));
				}else{
					String htmlJS = renwuta_bundle.getString("url");
					int index=htmlJS.indexOf(".html");
					StringBuffer sb=new StringBuffer(htmlJS);
					sb.insert(index, "JS");
					htmlJS=sb.toString();
					intent.putExtra("html", htmlJS);
				}
			}else{
				//isfinish:0 末完成
				if ("01".equals(chosen_subject)||"01".equals(course_no) || "4".equals(renwuType) || "5".equals(renwuType)) {
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaZhishidianENActivity.class);
				} else {
					intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaZhishidianActivity.class);
				}
				intent.putExtras(renwuta_bundle);
			}
			startActivity(intent);
			// The preview closes once the next screen starts.
			finish();
			break;
		case R.id.tv_start_test:// 不关闭页面
			// Only re-enables the start button and leaves the page open.
			button_test.setEnabled(true);
			break;
		default:
			break;
		}
	}

	// 按资源类型打开对应的内容（视频、音频、文档、图片）
	private void toViewRenwuRes(View view, int position) {
		String itemTag = videoListData.get((position - 1)).getFlag();
		switch (itemTag) {
		case VIDEOTAG: {
			// Stops the icon animation and any audio before leaving for the video screen.
			stopAnimation();
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			cc_id = videoListData.get((position - 1)).getCc_id();
			zsdName = videoListData.get((position - 1)).getName();
			Intent intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaYuXiVideoActivity.class);
			intent.putExtra("cc_id", cc_id);
			intent.putExtra("zsdName", zsdName);
			intent.putExtra("renwuID", idStr);
			intent.putExtra("renwuta_bundle", renwuta_bundle);
			intent.putExtra("chosen_subject", chosen_subject);
			startActivity(intent);
		}
			break;
		case AUDIOTAG:
			cdn_url = videoListData.get((position - 1)).getCdn_url();
			// 播放前的准备工作
			readyPlayer(view, R.id.iv_yufuxi, cdn_url);
			// The tag list alternates: a non-empty list is cleared, an empty one gets this index,
			// so it holds at most this one entry afterwards.
			Integer p = (position - 1);
			if (integerAudioTags.size() > 0) {
				integerAudioTags.clear();
			}else{
			// 只添加一次
				integerAudioTags.add(p);
			}
			break;
		case DOCUMENTATIONTAG: {
			stopAnimation();
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			// The file name joins id and name, so id "12" and name "a.pdf" give "12a.pdf".
			String fileName = videoListData.get((position - 1)).getId() + videoListData.get((position - 1)).getName();
			String fileUrl = videoListData.get((position - 1)).getCdn_url();
			DownloadResources downloadResources = new DownloadResources(RenWuTaYuXiActivity.this, fileName, fileUrl);
			downloadResources.initFile();
		}
			break;
		case PICTURETAG: {
			stopAnimation();
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			String pictureHtml = videoListData.get((position - 1)).getCdn_url();
			Intent intent = new Intent(RenWuTaYuXiActivity.this, DownloadPictureActivity.class);
			intent.putExtra("html", pictureHtml);
			intent.putExtra("tag", "notitle");
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	// 语音播放
	private void readyPlayer(View v, int viewId, String playUrl) {
		// Set first because release reads Const.YUNYINURL to decide what to do.
		Const.YUNYINURL = playUrl;
		// 播放动画
		stopAnimation(); // 停止当前的动画
		// Resets the previous icon to the still voice image before the animation moves to the
		// newly tapped view.
		if (mAnimView != null) {
			mAnimView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
			mAnimView = null;
		}
		mAnimView = (ImageView) v.findViewById(viewId);
		// The animation starts before release, and release stops it again if it ends up pausing.
		startAnimation();
		release();
	}

	private void release() {
		// Same URL as last time: toggle pause and play, but only once the player reports it is
		// prepared.
		if (tempUrl.equals(Const.YUNYINURL)) {
			// 相同是就做判断
			if (audioPlayer.isPrepared) {
				if (audioPlayer.isPlaying) {
					audioPlayer.pause(); // 暂停
					stopAnimation(); // 停止动画
				} else {
					audioPlayer.play();
					startAnimation();
				}
			}
		} else {
			// 播放
			tempUrl = Const.YUNYINURL;
			if (audioPlayer != null) {
				audioPlayer.stop();
			}
			renWuActivitypalyAudio(Const.YUNYINURL);
		}
	}

	// 开始启动动画
	public static void startAnimation() {
		if (mAnimView != null) {
			mAnimView.setBackgroundResource(R.drawable.rwt_anima);
			// The background is cast to AnimationDrawable right after being set, so rwt_anima must
			// be an animation-list drawable.
			animationDrawable = (AnimationDrawable) mAnimView.getBackground();
			animationDrawable.start(); // 开始动画
		}
	}

	// 停止动画的同时，进行一些加载状态的判断
	public static void stopAnimation() {
		if (mAnimView != null && animationDrawable != null) {
			// Needs both the icon and the drawable. Stopping also empties integerAudioTags.
			integerAudioTags.clear();
			animationDrawable.stop();
			mAnimView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
		}
	}

	// 播放线上资源
	private void renWuActivitypalyAudio(String url) {
		// Replaces the player, handing it the current icon and drawable so it can drive the same
		// animation.
		audioPlayer = new AudioPlayer(mContext, url, mAnimView, animationDrawable);
	}

	// dialog
	private void showDialog(String msg, final View view, final int position) {
		try {
			final MyDialog alertDialog = new MyDialog(RenWuTaYuXiActivity.this);
			alertDialog.setTitle(getResources().getString(R.string.notice));
			alertDialog.setMessageSize(18f);
			// Not cancelable, so it closes only through its buttons. Confirm opens the item
			// exactly as the wifi path does.
			alertDialog.setCancelable(false);
			alertDialog.setNegativeButtonGone();
			alertDialog.setMessage(msg);

			alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (alertDialog != null && alertDialog.isShowing()) {
								alertDialog.dismiss();
							}
						}
					});
			alertDialog.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							toViewRenwuRes(view, position);
						}
					});
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
		// With start fixed at 0, this toast appears only when there are no items.
		if (start == videoListData.size()) {
			showToast("没有更多数据了");
		}
	}

	@Override
	public void onRefresh() {
		// After one second, resets start, clears and refills the adapter list, and binds a fresh
		// adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = 0;
				xListView.setPullLoadEnable(true);
				tempvideoListData.clear();
				geneItems();
				listAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
				xListView.setAdapter(listAdapter);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Appends the parsed list again and redraws with the existing adapter.
				geneItems();
				listAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer != null) {
			// Remembers whether audio was playing before pausing it.
			resumeAudio = audioPlayer.isPlaying;
			audioPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// play is called on resume only when the player was playing as the screen paused.
		if (audioPlayer != null && resumeAudio) {
			audioPlayer.play();
		}
		// Cleared so a later resume cannot replay audio the user had paused.
		resumeAudio = false;
	}

	@Override
	protected void onDestroy() {
		// Stops the animation and player, then drops the static icon and drawable so they stop
		// pointing at this screen's views.
		stopAnimation();
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		mAnimView = null;
		animationDrawable = null;
		super.onDestroy();
	}

}
