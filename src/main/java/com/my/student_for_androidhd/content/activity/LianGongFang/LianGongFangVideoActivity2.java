/*
 * Plays the knowledge-point videos for the question picked by LianGongFangDaYiActivity.NUM.
 * onCreate builds the shared player, then requests task 225 with the user and knowledge ids.
 * refresh passes the reply to showVideos.
 */
package com.my.student_for_androidhd.content.activity.LianGongFang;

import android.os.Bundle;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.util.Const;

import java.util.HashMap;

/**
 * 练功房答疑的知识点讲解视频：按 LianGongFangDaYiActivity.NUM 那道题的知识点取视频列表(任务 225)，
 * 播放第一个，点列表换一个。
 */
public class LianGongFangVideoActivity2 extends VideoPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpPlayer(R.drawable.title_liangongfang);
		String kids = "";
		// Any exception from the lookup leaves kids as the empty string, and the request is still
		// sent with it.
		try {
			kids = Const.LIANGONGFANG_LIST_KNOWID.get(LianGongFangDaYiActivity.NUM);
		} catch (Exception e) {
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("kids", kids);
		getData(map, 225);
	}

	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		// The dialog is closed for every reply, before the type is checked.
		cancleDialog();
		if (type == 225) {
			showVideos(param[1]);
		}
	}
}
