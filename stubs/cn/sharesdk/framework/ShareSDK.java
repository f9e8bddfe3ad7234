// Stand-in for ShareSDK's ShareSDK entry: remembers whether the SDK has been started.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static int users;

	private ShareSDK() {
	}

	/**
	 * The context is ignored here, unlike the real initSDK.
	 */
	public static synchronized void initSDK(Context context) {
		users++;
	}

	public static synchronized void stopSDK(Context context) {
		if (users > 0) {
			users--;
		}
	}

	static synchronized boolean isStarted() {
		return users > 0;
	}
}
