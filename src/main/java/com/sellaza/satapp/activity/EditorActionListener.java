/*
 * Keyboard listener of the blacklist search box; resetting pageNumber before sendRequest makes a
 * new keyword start from the first page.
 */
package com.sellaza.satapp.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key searches the box's keyword from page 1. */
class EditorActionListener implements TextView.OnEditorActionListener {
	private final BlacklistSearchActivity activity;

	EditorActionListener(BlacklistSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.pageNumber = 1;
			activity.sendRequest(v.getText().toString());
			// Returning true consumes the key; other actions return false and keep their default
			// handling.
			return true;
		}
		return false;
	}
}
