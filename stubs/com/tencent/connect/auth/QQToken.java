// Stand-in for the Tencent QQ SDK's QQToken: the app id, open id and access token of a session.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;
	private long expiresAt;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn is in seconds from now. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public void clear() {
		accessToken = null;
		openId = null;
		expiresAt = 0;
	}
}
