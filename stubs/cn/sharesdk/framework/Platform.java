// Stand-in for ShareSDK's Platform: showUser signs in the user a system-property setting names (sharesdk.<platform>.userid / .username / .usericon, result sharesdk.<platform>.result = complete|cancel|error) and reports to the listener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	/** Whether a user has signed in through this platform before. */
	public boolean isValid() {
		return db.getToken().length() > 0;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true: sign in through a web page rather than the platform's app; the stand-in has neither, so both sign in alike. */
	public void SSOSetting(boolean disabled) {
	}

	/** Signs in (if needed) and fetches the user's profile; account null means the signed-in user. */
	public void showUser(String account) {
		final String prefix = "sharesdk." + getName().toLowerCase() + ".";
		final String result = System.getProperty(prefix + "result", "complete");
		// The token stored here is a random UUID made on the spot; the real Platform gets it from
		// the platform's authorization.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!ShareSDK.isStarted()) {
					listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("ShareSDK.initSDK not called"));
				} else if ("cancel".equals(result)) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
				} else if (!"complete".equals(result)) {
					listener.onError(Platform.this, ACTION_USER_INFOR, new Throwable(result));
				} else {
					String userId = System.getProperty(prefix + "userid", defaultUserId());
					String userName = System.getProperty(prefix + "username", defaultUserName());
					String userIcon = System.getProperty(prefix + "usericon", "");
					db.putUser(userId, userName, userIcon, UUID.randomUUID().toString().replace("-", ""));
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("openid", userId);
					res.put("nickname", userName);
					res.put("headimgurl", userIcon);
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	protected abstract String defaultUserId();

	protected abstract String defaultUserName();
}
