// Stand-in for Vitamio's VideoView: plays no pixels, but runs a playback timeline for the set URI (prepare, buffering with rate and percent, play for system property vitamio.duration ms, default 15000, then completion), reporting to its listeners on the main thread.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

	private static final int IDLE = 0;
	private static final int PREPARING = 1;
	private static final int PREPARED = 2;
	private static final int PLAYING = 3;
	private static final int PAUSED = 4;
	private static final int COMPLETED = 5;

	private static final long PREPARE_MS = 200;
	private static final long BUFFER_STEP_MS = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MediaPlayer player;
	private Uri uri;
	private int state = IDLE;
	private boolean buffering;
	private long position;
	private long playingSince;
	private long duration;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer.OnInfoListener onInfoListener;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			position = duration;
			state = COMPLETED;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(player);
			}
		}
	};

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		player = new MediaPlayer(context);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
	}

	/** Opens the video: it is prepared, then buffered, and reports each stage. */
	public void setVideoURI(Uri uri) {
		stopPlayback();
		this.uri = uri;
		open();
	}

	private void open() {
		if (uri == null) {
			return;
		}
		state = PREPARING;
		position = 0;
		duration = Long.parseLong(System.getProperty("vitamio.duration", "15000"));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state != PREPARING) {
					return;
				}
				state = PREPARED;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(player);
				}
				buffer();
			}
		}, PREPARE_MS);
	}

	/** The first buffering: start, rate, percent 0..100, end. */
	private void buffer() {
		setBuffering(true);
		info(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		// Vitamio reports the measured download rate; this stub sends the fixed vitamio.rate
		// property (default 320), once per open.
		info(MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, Integer.parseInt(System.getProperty("vitamio.rate", "320")));
		// Vitamio reports buffering as data arrives, possibly again during play; this stub buffers
		// only once after preparing, sending 0, 25, 50, 75 and 100 at 100 ms steps, whether or not
		// start() was called.
		for (int step = 0; step <= 4; step++) {
			final int percent = step * 25;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (state == IDLE) {
						return;
					}
					if (onBufferingUpdateListener != null) {
						onBufferingUpdateListener.onBufferingUpdate(player, percent);
					}
					if (percent == 100) {
						setBuffering(false);
						info(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
					}
				}
			}, step * BUFFER_STEP_MS);
		}
	}

	private void info(int what, int extra) {
		if (onInfoListener != null && state != IDLE) {
			onInfoListener.onInfo(player, what, extra);
		}
	}

	/** Buffering holds the playback clock. */
	private void setBuffering(boolean on) {
		if (on && !buffering && state == PLAYING) {
			holdClock();
		}
		buffering = on;
		if (!on && state == PLAYING) {
			runClock();
		}
	}

	private void holdClock() {
		position = getCurrentPosition();
		handler.removeCallbacks(completion);
	}

	private void runClock() {
		playingSince = SystemClock.uptimeMillis();
		handler.postDelayed(completion, Math.max(0, duration - position));
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	/** The stand-in draws no controls. */
	public void setMediaController(MediaController controller) {
	}

	public void start() {
		// Vitamio's VideoView remembers a start() made while preparing and plays once prepared;
		// this stub ignores it, so callers must start from onPrepared or later.
		if (state == PREPARED || state == PAUSED || state == COMPLETED) {
			if (state == COMPLETED) {
				position = 0;
			}
			state = PLAYING;
			if (!buffering) {
				runClock();
			}
		}
	}

	public void pause() {
		if (state == PLAYING) {
			if (!buffering) {
				holdClock();
			}
			state = PAUSED;
		}
	}

	public boolean isPlaying() {
		return state == PLAYING;
	}

	/** Milliseconds played. */
	public long getCurrentPosition() {
		if (state == PLAYING && !buffering) {
			return Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
		}
		return position;
	}

	/** Re-opens a video whose playback was stopped; otherwise nothing changes. */
	public void resume() {
		if (state == IDLE && uri != null) {
			open();
		}
	}

	public void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		state = IDLE;
		buffering = false;
		position = 0;
	}
}
