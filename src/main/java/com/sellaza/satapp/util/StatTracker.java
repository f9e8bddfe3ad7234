/*
 * Sends analytics events through MobclickAgent, reading the user id fresh from preferences on
 * every call.
 */
package com.sellaza.satapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.sellaza.satapp.EtaxApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports a screen's events (pinyin keys such as "shuiwen") to Umeng analytics, labelled with the
 * signed-in user's id when there is one.
 */
public class StatTracker {

	private final Context context;

	private final EtaxApplication app;

	public StatTracker(Context context, EtaxApplication app) {
		this.context = context;
		this.app = app;
	}

	public void track(String eventId) {
		String userId = PreferenceHelper.getInstance(app).getString("user_id");
		// A missing id reads as "" through the one-argument getString, so signed-out users send
		// the event without a label.
		if (TextUtils.isEmpty(userId)) {
			MobclickAgent.onEvent(context, eventId);
		} else {
			MobclickAgent.onEvent(context, eventId, userId);
		}
	}
}
