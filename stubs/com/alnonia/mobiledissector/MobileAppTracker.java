// Stand-in for the mobiledissector analytics entry point: records the events, page visits and user id it is given in the log (tag MobileAppTracker).
package com.alnonia.mobiledissector;

import android.content.Context;
import android.util.Log;

public final class MobileAppTracker {

	private static final String TAG = "MobileAppTracker";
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

	private static void record(String what, Context context) {
		String entry = what + "@" + (context == null ? "-" : context.getClass().getSimpleName())
				+ (userId == null ? "" : "#" + userId);
		Log.i(TAG, entry);
	}
}
