// Stand-in for ShareSDK's PlatformDb: a platform's signed-in user, kept in the app's shared preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
	private final SharedPreferences store;

	PlatformDb(Context context, String platformName) {
		store = context.getSharedPreferences("cn_sharesdk_db_" + platformName, Context.MODE_PRIVATE);
	}

	void putUser(String userId, String userName, String userIcon, String token) {
		store.edit().putString("userID", userId).putString("nickname", userName).putString("icon", userIcon)
				.putString("token", token).apply();
	}

	public String getUserId() {
		return store.getString("userID", "");
	}

	public String getUserName() {
		return store.getString("nickname", "");
	}

	public String getUserIcon() {
		return store.getString("icon", "");
	}

	/**
	 * Package-private in this stub; in ShareSDK getToken is public.
	 */
	String getToken() {
		return store.getString("token", "");
	}
}
