// Stand-in for the Tencent QQ SDK's UserInfo: the signed-in user's profile from system properties (tencent.qq.nickname, tencent.qq.gender, tencent.qq.figureurl), on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	/**
	 * The context is ignored in this stub, unlike the QQ SDK, which uses it to request the profile
	 * from Tencent's servers.
	 */
	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || !token.isSessionValid()) {
					listener.onError(new UiError(100030, "access token invalid", null));
					return;
				}
				JSONObject info = new JSONObject();
				try {
					info.put("ret", 0);
					info.put("msg", "");
					info.put("nickname", System.getProperty("tencent.qq.nickname", "QQ用户"));
					info.put("gender", System.getProperty("tencent.qq.gender", "男"));
					String figure = System.getProperty("tencent.qq.figureurl", "");
					info.put("figureurl_qq_1", figure);
					info.put("figureurl_qq_2", figure);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(info);
			}
		});
	}
}
