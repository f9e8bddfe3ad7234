/*
 * Once the player reports it is ready, hides the probar spinner and starts the VideoView, both
 * looked up by id on the activity. Playback therefore begins only after preparation.
 */
package com.sellaza.satapp.activity;

import android.view.View;

import com.sellaza.satapp.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频准备好后隐藏加载进度并开始播放。
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private VideoViewActivity activity;

	VideoPreparedListener(VideoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.findViewById(R.id.probar).setVisibility(View.GONE);
		((VideoView) activity.findViewById(R.id.vitamio_videoView)).start();
	}
}
