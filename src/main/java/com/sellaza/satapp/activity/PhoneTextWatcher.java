/*
 * Only afterTextChanged acts. Every edit, even one that restores the same number, passes
 * RegisterActivity's timer and handler to CodeCountdown.stop and stores the timer it returns.
 */
package com.sellaza.satapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A code already asked for belongs to the number it was sent to: when the number is edited the
 * countdown stops, so a code can be asked for the new number at once.
 */
final class PhoneTextWatcher implements TextWatcher {

	private final RegisterActivity activity;

	PhoneTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Required by TextWatcher; nothing to do here.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.timer = CodeCountdown.stop(activity.timer, activity.handler);
	}
}
