package com.sellaza.satapp.activity;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The verify-code countdown of the account screens: once a second it hands the seconds left to
 * the screen's handler in arg1, ending with 0, and then stops itself.
 */
final class CodeCountdown {

	static final int SECONDS = 60;

	private CodeCountdown() {
	}

	static Timer start(final Handler handler) {
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			int left = SECONDS;

			@Override
			public void run() {
				handler.obtainMessage(0, left, 0).sendToTarget();
				if (left-- <= 0) {
					cancel();
				}
			}
		}, 0, 1000);
		return timer;
	}
}
