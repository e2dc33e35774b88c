package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.BaseActivity;
import com.my.student_for_androidhd.content.dto.Video;
import com.my.student_for_androidhd.content.service.DataService;
import com.my.student_for_androidhd.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 练功房答疑的知识点讲解视频：按 LianGongFangDaYiActivity.NUM 那道题的知识点取视频列表(任务 225)，
 * 播放第一个，点列表换一个。
 */
public class LianGongFangVideoActivity2 extends BaseActivity {

	/** 按 CC 视频 id 播放的地址 */
	private static final String PLAY_URL = DataService.API + "video/play.php?cc_id=";

	private VideoView vvVideo;
	private TextView tvName;
	private ListView lvVideos;
	private ArrayList<Video> videoList = new ArrayList<Video>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_video_player);
		setMimgTitle(R.drawable.title_liangongfang);
		vvVideo = (VideoView) findViewById(R.id.vv_video);
		tvName = (TextView) findViewById(R.id.tv_video_name);
		lvVideos = (ListView) findViewById(R.id.lv_videos);
		vvVideo.setMediaController(new MediaController(this));
		lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(videoList.get(position));
			}
		});
		String kids = "";
		try {
			kids = Const.LIANGONGFANG_LIST_KNOWID.get(LianGongFangDaYiActivity.NUM);
		} catch (Exception e) {
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("kids", kids);
		getData(map, 225);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		cancleDialog();
		if (type == 225) {
			if (obj == null || ((ArrayList<Video>) obj).size() == 0) {
				showToast(getString(R.string.video_none));
				return;
			}
			videoList = (ArrayList<Video>) obj;
			ArrayList<String> names = new ArrayList<String>();
			for (Video v : videoList) {
				names.add(v.getName());
			}
			lvVideos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
			play(videoList.get(0));
		}
	}

	private void play(Video video) {
		if (video.getCc_id() == null || "".equals(video.getCc_id())) {
			showToast(getString(R.string.video_none));
			return;
		}
		tvName.setText(video.getName());
		vvVideo.setVideoURI(Uri.parse(DataService.address(PLAY_URL + video.getCc_id())));
		vvVideo.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		vvVideo.pause();
	}

	@Override
	protected void onDestroy() {
		vvVideo.stopPlayback();
		super.onDestroy();
	}
}
