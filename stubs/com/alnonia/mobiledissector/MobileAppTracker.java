// Stand-in for the mobiledissector analytics entry point: records the events, page visits and user id it is given (kept in memory and logged).
package com.alnonia.mobiledissector;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MobileAppTracker {

	private static final String TAG = "MobileAppTracker";
	private static final int MAX_EVENTS = 1000;
	private static final List<String> EVENTS = new ArrayList<String>();
	private static String userId;

	private MobileAppTracker() {
	}

	public static synchronized void trackEvent(String event, Context context) {
		record("event:" + event, context);
	}

	public static synchronized void onResume(Context context) {
		record("resume", context);
	}

	public static synchronized void onPause(Context context) {
		record("pause", context);
	}

	public static synchronized void setUserId(String id, Context context) {
		userId = id;
		record("user:" + id, context);
	}

	/** Every record so far, oldest first, each as "kind:detail@Screen[#user]". */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(EVENTS);
	}

	private static void record(String what, Context context) {
		String entry = what + "@" + (context == null ? "-" : context.getClass().getSimpleName())
				+ (userId == null ? "" : "#" + userId);
		if (EVENTS.size() == MAX_EVENTS) {
			EVENTS.remove(0);
		}
		EVENTS.add(entry);
		Log.i(TAG, entry);
	}
}
