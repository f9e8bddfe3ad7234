// Stand-in for the old WeChat SDK's platformtools.Log: writes to the Android log.
package com.tencent.mm.sdk.platformtools;

public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
