// Stand-in for the XG push SDK's XGPushManager: registration hands the callback a device token (system property xg.push.token, else one derived from the app and device) on the main thread, or fails when xg.push.error is set.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;

public class XGPushManager {

	private XGPushManager() {
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String error = System.getProperty("xg.push.error");
		final String token = error == null ? token(context) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (error == null) {
					callback.onSuccess(token, 0);
				} else {
					callback.onFail(null, 10004, error);
				}
			}
		});
	}

	/** The same 40-character token for the same app on the same device, as the service gives. */
	private static String token(Context context) {
		String configured = System.getProperty("xg.push.token");
		if (configured != null) {
			return configured;
		}
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest((context.getPackageName() + ":" + device).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
