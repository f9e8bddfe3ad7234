// Stand-in for the Tencent QQ SDK's Tencent: login signs in the QQ user set by system properties (tencent.qq.openid, tencent.qq.result = complete|cancel|error) and answers on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class Tencent {

	static final String DEFAULT_OPENID = "5F3A9C0E7B21D4A86C0F1E2D3B4A5968";
	private static final String EXPIRES_IN = "7776000";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		if (context == null) {
			return null;
		}
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void logout(Context context) {
		token.clear();
	}

	/** Signs in as the configured user; the listener gets the session (openid, access_token, expires_in). */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final String result = System.getProperty("tencent.qq.result", "complete");
		// Real QQ login shows its authorization screen and calls the listener only after the
		// activity passes its result back to the SDK; this stub needs neither.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("cancel".equals(result)) {
					listener.onCancel();
				} else if (!"complete".equals(result)) {
					listener.onError(new UiError(-6, result, "login failed"));
				} else {
					String openId = System.getProperty("tencent.qq.openid", DEFAULT_OPENID);
					// QQ issues the real access token; here it is the uppercase hex MD5 of
					// appId:openId:nanoTime, so it is new on every login.
					String accessToken = newToken(openId);
					token.setOpenId(openId);
					token.setAccessToken(accessToken, EXPIRES_IN);
					JSONObject response = new JSONObject();
					try {
						response.put("ret", 0);
						response.put("openid", openId);
						response.put("access_token", accessToken);
						response.put("expires_in", EXPIRES_IN);
						response.put("msg", "");
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					listener.onComplete(response);
				}
			}
		});
		return 0;
	}

	/** A fresh 32-character access token for this app, user and moment. */
	private String newToken(String openId) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(token.getAppId() + ":" + openId + ":" + System.nanoTime()).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
