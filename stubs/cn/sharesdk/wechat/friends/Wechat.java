// Stand-in for ShareSDK's Wechat platform (sign-in settings: sharesdk.wechat.*).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String defaultUserId() {
		return "oStubWechat0000000000000001";
	}

	@Override
	protected String defaultUserName() {
		return "微信用户";
	}
}
