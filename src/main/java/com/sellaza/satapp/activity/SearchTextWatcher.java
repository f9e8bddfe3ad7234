/*
 * Exactly one of the two activity fields is set, according to which constructor was used, and
 * afterTextChanged branches on which one is non-null.
 */
package com.sellaza.satapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a search box. Two screens use it: PositionActivity, where each change hands the text
 * to its FilterHandler (message 0, obj = keyword) to filter the loaded points, and
 * BlacklistSearchActivity, where a changed keyword starts its paging again from page 1.
 */
class SearchTextWatcher implements TextWatcher {
	private PositionActivity positionActivity;
	private BlacklistSearchActivity blacklistActivity;

	SearchTextWatcher(PositionActivity activity) {
		this.positionActivity = activity;
	}

	SearchTextWatcher(BlacklistSearchActivity activity) {
		this.blacklistActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// positionActivity is null only when the watcher was built for BlacklistSearchActivity, so
		// the else branch always has a blacklistActivity.
		if (positionActivity != null) {
			// The text is copied with toString because the Editable keeps changing after this
			// callback; message 0 carries it as obj.
			positionActivity.handler.sendMessage(positionActivity.handler.obtainMessage(0, s.toString()));
		} else {
			// Only the page counter is reset here; no request is sent from this watcher.
			blacklistActivity.pageNumber = 1;
		}
	}
}
