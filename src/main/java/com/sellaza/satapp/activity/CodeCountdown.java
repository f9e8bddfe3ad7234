/*
 * Static countdown helpers shared by the account screens. restart starts a timer, the screen's
 * handler calls show for each tick, and stop ends the countdown early. The caller keeps the Timer
 * that each helper returns and passes it back on the next call.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The verify-code countdown of the account screens: once a second the timer hands the seconds left to the screen's
 * handler in arg1, ending with 0; the handler shows them on the screen's "get code" button.
 */
final class CodeCountdown {

	static final int SECONDS = 60;

	private CodeCountdown() {
	}

	/** Starts a countdown in place of the running one, if any. */
	static Timer restart(Timer running, final Handler handler) {
		if (running != null) {
			running.cancel();
		}
		// A daemon timer thread, so a countdown left running does not keep the process alive.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			int left = SECONDS;

			@Override
			public void run() {
				handler.obtainMessage(0, left, 0).sendToTarget();
				// The ticks carry 60, 59 and so on down to 0. The tick with 0 is sent, then the
				// post-decrement test sees 0 and cancels, so 61 messages go out over 60 seconds.
				if (left-- <= 0) {
					cancel();
				}
			}
		}, 0, 1000);
		return timer;
	}

	/** Stops a running countdown at once (the button is usable again); returns null, the timer's new value. */
	static Timer stop(Timer timer, Handler handler) {
		if (timer != null) {
			timer.cancel();
			handler.obtainMessage(0, 0, 0).sendToTarget();
		}
		return null;
	}

	/**
	 * Shows one tick on the button. Returns the timer still running, or null once the countdown is over or was
	 * stopped: then the button reads "获取验证码" and can be tapped again.
	 */
	static Timer show(TextView button, Message tick, Timer timer) {
		// A tick counts as running only with seconds left and a live timer, so a late tick after
		// stop has nulled the timer resets the button.
		boolean running = tick.arg1 > 0 && timer != null;
		button.setEnabled(!running);
		button.setText(running ? tick.arg1 + "秒后重新获取" : "获取验证码");
		if (!running && timer != null) {
			timer.cancel();
		}
		return running ? timer : null;
	}
}
