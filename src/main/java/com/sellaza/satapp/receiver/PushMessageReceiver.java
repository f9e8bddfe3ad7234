/*
 * Keeps the device's latest push binding in static fields, so one binding exists per process, and
 * logs it each time it is registered.
 */
package com.sellaza.satapp.receiver;

import android.util.Log;

/**
 * The push binding of this device: the push app id, the push user id and the channel id that the
 * push service handed out when the device was bound. register() makes that binding the current one.
 */
public class PushMessageReceiver {

	private static final String TAG = "PushMessageReceiver";

	private static String boundAppId;

	private static String boundUserId;

	private static String boundChannelId;

	/**
	 * Synchronized so two concurrent calls cannot interleave their three assignments; each call
	 * overwrites the earlier binding, and null arguments are stored and logged as "null".
	 */
	public static synchronized void register(String appid, String userId, String channelId) {
		boundAppId = appid;
		boundUserId = userId;
		boundChannelId = channelId;
		Log.i(TAG, "push bound: appid=" + boundAppId + " userId=" + boundUserId + " channelId="
				+ boundChannelId);
	}
}
