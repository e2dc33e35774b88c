/*
 * Shows the explanation videos for one question of the current YanWuChang match. It reads the room
 * and match questions from Const, so both must be set when this screen opens. It first tells the
 * server this user is watching a video, then requests the video list for the question's knowledge
 * point. Only that list reply is passed to showVideos.
 */
package com.my.student_for_androidhd.content.activity.YanWuChang;

import android.os.Bundle;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.LianGongFang.VideoPlayerActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.Const;

import java.util.HashMap;

/**
 * 演武场答题解析的知识点讲解视频：按 intent 的 index 那道比赛题的知识点取视频列表(任务 142)，
 * 播放第一个，点列表换一个。进入时告诉服务器自己在看视频(任务 145)。
 */
public class YanWuChangVideoActivity extends VideoPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpPlayer(R.drawable.title_yanwuchang);
		HashMap<String, String> map145 = new HashMap<String, String>();
		map145.put("userID", userID);
		map145.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
		getData(map145, 145);

		// Defaults to the first question and must fall inside the match's question list.
		int index = getIntent().getIntExtra("index", 0);
		KnowledgeDto kdto = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(index);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("kids", kdto.getKnowledge_id());
		map.put("courseID", kdto.getCourse_id());
		getData(map, 142);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		cancleDialog();
		// Replies of other types, including 145, only close the dialog.
		if (type == 142) {
			showVideos(param[1]);
		}
	}
}
