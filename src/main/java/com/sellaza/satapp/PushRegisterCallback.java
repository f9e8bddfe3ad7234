/*
 * Receives the push service's registration result and copies the returned token into preferences;
 * a failed registration stores nothing, so the earlier values stay.
 */
package com.sellaza.satapp;

import com.tencent.android.tpush.XGIOperateCallback;
import com.sellaza.satapp.util.PreferenceHelper;

/**
 * Keeps what the push registration hands back: the device token the requests send, and the
 * channel, app and user ids that PushMessageReceiver.register takes at the next start.
 */
class PushRegisterCallback implements XGIOperateCallback {
	private final EtaxApplication app;

	PushRegisterCallback(EtaxApplication app) {
		this.app = app;
	}

	@Override
	public void onSuccess(Object token, int flag) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(app);
		prefs.putString("device_token", String.valueOf(token));
		// The same token also serves as the channel id.
		prefs.putString("channelId", String.valueOf(token));
		prefs.putString("appid", app.getPackageName());
		// Copied from the stored user_id, and empty if user_id was never stored.
		prefs.putString("userId", prefs.getString("user_id", ""));
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
	}
}
