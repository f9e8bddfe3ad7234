/*
 * Plays a server video full-screen with the Vitamio player, with a buffering indicator and swipe
 * control of volume and brightness. onCreate checks the native libraries, joins the "url" extra to
 * the server address, and wires the info, buffering, prepared and completion callbacks plus a
 * MediaController. Touches show the controls and pass through a GestureDetector built with
 * VideoGestureListener. adjustVolume and adjustBrightness scale a delta against the level captured
 * at the start of a gesture. Lifting the finger resets those levels and schedules hideHandler's
 * message 0 one second later. The back button or the end of playback closes the screen.
 */
package com.sellaza.satapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellaza.satapp.EtaxApplication;
import com.sellaza.satapp.R;
import com.sellaza.satapp.net.ApiUrls;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.DecimalFormat;

public class VideoViewActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnInfoListener {
	/**
	 * 缓冲用
	 */
	private TextView bufferSpeedText;

	private TextView bufferPercentText;
	private ProgressBar loadingBar;

	/** 音量管理器 */
	private AudioManager audioManager;

	/** 最大音量值 */
	private int maxVolume;

	/** 是否显示控制条 */
	RelativeLayout controlsLayout;

	/** 手势监听器 */
	private GestureDetector gestureDetector;

	/** 手势区域 */
	View overlayView;

	/** 手势时显示图标 */
	private ImageView overlayIcon;

	/** 视频播放视图 */
	private VideoView videoView;

	private TextView overlayText;

	/**
	 * -1 means no gesture in progress; the first adjust call captures the current level as its
	 * base, and scheduleHide resets it.
	 */
	private int initialVolume = -1;
	private float initialBrightness = -1;
	private ImageView backButton;

	private EtaxApplication app;
	/** 传递过来的视频的URL */
	private String url = "";

	/** 亮度百分比格式 */
	private DecimalFormat percentFormat;
	private MediaController mediaController;

	private Handler hideHandler = new VideoHideHandler(this);

	private Uri videoUri;

	/**
	 * Ends a gesture: the bases are cleared so the next swipe starts from the new level, and any
	 * pending hide message is replaced so only one fires, 1000 ms after the last lift.
	 */
	private void scheduleHide() {
		initialVolume = -1;
		initialBrightness = -1;
		hideHandler.removeMessages(0);
		hideHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * delta is a fraction of the full range added to the volume captured at gesture start, not to
	 * the current one, so a continuing swipe doesn't compound: maxVolume 15, base 5, delta 0.3
	 * gives (int)4.5 = 4, plus 5 = 9.
	 */
	final void adjustVolume(float delta) {
		if (initialVolume == -1) {
			initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (initialVolume < 0) {
				initialVolume = 0;
			}

			overlayIcon.setImageResource(R.drawable.ico_player_sound);

			overlayView.setVisibility(View.VISIBLE);
		}

		int index = (int) (maxVolume * delta) + initialVolume;
		// Kept within 0..maxVolume.
		if (index > maxVolume) {
			index = maxVolume;
		} else if (index < 0) {
			index = 0;
		}

		// change volume
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		// 显示音量百分比
		overlayText.getLayoutParams();

		// The displayed value is the share of the stream's maximum: index 6 of 15 shows "40%".
		overlayText.setText((index * 100 / maxVolume) + "%");
	}

	/**
	 * A window brightness of 0 or less (-1 follows the system setting) is taken as 0.5 for the
	 * base, and the result stays within 0.01–1.0: base 0.5 with delta 0.7 gives 1.2, clamped to
	 * 1.0 and shown as "100%".
	 */
	final void adjustBrightness(float delta) {
		if (initialBrightness < 0) {
			initialBrightness = getWindow().getAttributes().screenBrightness;
			if (initialBrightness <= 0)
				initialBrightness = 0.5f;
			// Raises a tiny positive base to the same 0.01 floor as the result.
			if (initialBrightness < 0.01f)
				initialBrightness = 0.01f;

			overlayIcon.setImageResource(R.drawable.ico_player_light);

			overlayView.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = initialBrightness + delta;
		if (lp.screenBrightness > 1.0f)
			lp.screenBrightness = 1.0f;
		else if (lp.screenBrightness < 0.01f)
			lp.screenBrightness = 0.01f;

		getWindow().setAttributes(lp);

		// "##" shows a whole number, so 0.456 appears as "46%".
		percentFormat = new DecimalFormat("##");
		overlayText.setText(percentFormat.format(lp.screenBrightness * 100) + "%");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercentText.setText(String.valueOf(percent) + "%");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click closes the player.
		finish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the library check fails, nothing else is set up and every view field stays null.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.activity_portal_videoview);
		videoView = (VideoView) findViewById(R.id.vitamio_videoView);
		loadingBar = (ProgressBar) findViewById(R.id.probar);
		app = (EtaxApplication) getApplication();
		bufferSpeedText = (TextView) findViewById(R.id.buffer_speed_text);
		bufferPercentText = (TextView) findViewById(R.id.buffer_percent_text);
		overlayView = findViewById(R.id.overlay_view);
		overlayIcon = (ImageView) findViewById(R.id.overlay_icon);
		backButton = (ImageView) findViewById(R.id.video_back);
		backButton.setOnClickListener(this);
		overlayText = (TextView) findViewById(R.id.overlay_text);
		controlsLayout = (RelativeLayout) findViewById(R.id.controls_layout);

		url = getIntent().getStringExtra("url");
		// The extra is a path joined to the configured server address.
		url = ApiUrls.buildUrl(app.getServerUrl(), url);
		if (url != "") {
			videoUri = Uri.parse(url);
			videoView.setVideoURI(videoUri);
			/** 视频发生变化时候的监听 */
			videoView.setOnInfoListener(this);
			videoView.setOnBufferingUpdateListener(this);
			videoView.setOnPreparedListener(new VideoPreparedListener(this));

			videoView.requestFocus();

			gestureDetector = new GestureDetector(this, new VideoGestureListener(this));
			/**
			 * 调整音量的服务
			 */
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
			videoView.setOnCompletionListener(this);
			// An initial hide message is posted 1000 ms after setup.
			hideHandler.sendEmptyMessageDelayed(0, 1000);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放资源
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// 缓冲开始
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Pauses only if playback was running, then shows the spinner and the cleared speed
			// and percent texts until buffering ends.
			if (videoView.isPlaying()) {
				videoView.pause();
				loadingBar.setVisibility(View.VISIBLE);
				bufferSpeedText.setText("");
				bufferPercentText.setText("");
				bufferSpeedText.setVisibility(View.VISIBLE);
				bufferPercentText.setVisibility(View.VISIBLE);
			}
			break;
		// 缓冲结束，开始播放
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Starts playback when buffering ends, whatever the state before.
			videoView.start();
			loadingBar.setVisibility(View.GONE);
			bufferSpeedText.setVisibility(View.GONE);
			bufferPercentText.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// extra carries the download rate, shown with "kb/s".
			bufferSpeedText.setText(extra + "kb/s" + "  ");
			break;
		}
		// Every info code is reported as handled.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 暂停播放
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.resume();
		}
	}

	/**
	 * 手势事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch shows the controls before gesture detection runs.
		controlsLayout.setVisibility(View.VISIBLE);
		// 点击滑动调音量和亮度
		if (gestureDetector.onTouchEvent(event))
			return true;

		// Masking drops the pointer index, so a multi-touch release is also seen as ACTION_UP;
		// events the detector consumed never reach this branch.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			scheduleHide();
			break;
		}

		return super.onTouchEvent(event);
	}

}
