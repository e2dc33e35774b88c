// Stand-in for the CC video SDK's player (com.bokecc.sdk.mobile.play.DWMediaPlayer), which is an Android MediaPlayer
// that also plays videos of the CC platform. Only the MediaPlayer members the app calls are used: it plays the
// address given with setDataSource like Android's MediaPlayer.
package com.bokecc.sdk.mobile.play;

import android.media.MediaPlayer;

public class DWMediaPlayer extends MediaPlayer {

	/**
	 * The SDK looks a CC video id up on the CC platform (with the account's user id and key) and plays it. The
	 * stand-in plays it from the path cc/VIDEOID.mp4 of the server setting app.server (the account is not checked).
	 */
	public void setVideoPlayInfo(String videoId, String userId, String apiKey, android.content.Context context)
			throws java.io.IOException {
		setDataSource(context, android.net.Uri.parse(
				com.my.student_for_androidhd.content.service.DataService.address("http://video.cc.example/cc/" + videoId + ".mp4")));
	}
}
