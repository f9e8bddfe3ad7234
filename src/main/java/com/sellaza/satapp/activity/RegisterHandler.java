/*
 * Runs on the main looper so CodeCountdown can update the button. Each message redraws the
 * countdown, and the timer that show returns replaces the activity's, so the two stay in step.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the verify-code countdown of RegisterActivity on its "get code" button (see CodeCountdown). */
final class RegisterHandler extends Handler {

	private final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The returned timer is written back because show may replace it; the verify-code listener
		// and this handler read and write the same field.
		activity.timer = CodeCountdown.show(activity.getCodeButton, msg, activity.timer);
	}
}
