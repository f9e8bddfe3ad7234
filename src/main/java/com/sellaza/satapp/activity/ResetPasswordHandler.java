/*
 * Main-looper handler that repaints ResetPasswordActivity's countdown on each tick message.
 * CodeCountdown.show draws from the message and returns the timer to keep.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the verify-code countdown of ResetPasswordActivity on its "get code" button (see CodeCountdown). */
final class ResetPasswordHandler extends Handler {

	private final ResetPasswordActivity activity;

	ResetPasswordHandler(ResetPasswordActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Stored back into the field that ResetSuccessListener and ResetPhoneTextWatcher also
		// replace, so all three act on one timer.
		activity.timer = CodeCountdown.show(activity.getCodeButton, msg, activity.timer);
	}
}
