/*
 * Implements X509TrustManager. Both check methods return without throwing for any chain, and the
 * accepted-issuer list is empty.
 */
package com.sellaza.satapp.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验证书的 TrustManager（SslUtils.createSSLContextnosafe 使用）。
 */
class SSLTrustManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
