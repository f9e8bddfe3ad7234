/*
 * Handler on the looper of the thread that built it. The keyword arrives in obj, so senders must
 * put a String there or the cast fails.
 */
package com.sellaza.satapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs PositionActivity's local search on the main thread: each message carries the keyword
 * typed so far (obj), and the loaded offices are filtered by it.
 */
final class FilterHandler extends Handler {

	private final PositionActivity activity;

	FilterHandler(PositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.filterPoints((String) msg.obj);
	}
}
