/*
 * Returns the SSLContext that SslUtils.createSSLContext builds for the given context.
 */
package com.sellaza.satapp.util;

import android.content.Context;

import com.sellaza.satapp.net.SslUtils;

import javax.net.ssl.SSLContext;

/**
 * HTTPS 连接使用的 SSLContext（信任应用内置的服务器证书），由 SslUtils 创建。
 */
public class SslSocketFactories {

	public static SSLContext create(Context context) {
		return SslUtils.createSSLContext(context);
	}
}
