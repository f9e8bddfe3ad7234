/*
 * Builds TLS SSLContext objects for the app's HTTPS calls, and maps URLs to MIME types. Each
 * static builder loads a certificate from a raw resource into an empty in-memory KeyStore through
 * buildKeyStore and readCert. It then turns that store into trust managers and returns a fresh
 * "TLS" context. createSSLContextnosafe instead uses an SSLTrustManager instance. The instance
 * createSSLContext adds a client key store read from assets. The static builders and the instance
 * createSSLContext catch their own exceptions and return null on failure, so callers must check
 * the result. trustManager instead throws its checked exceptions.
 */
package com.sellaza.satapp.net;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.sellaza.satapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

	/**
	 * Filled only by initPrivateKeyAndX509Certificate, and only when an alias in the PKCS12 store
	 * yields a key.
	 */
	private PrivateKey mPrivateKey;
	private X509Certificate[] mX509Certificates;
	private Certificate cert;
	/**
	 * Trusts only the certificate in R.raw.ysyc_server. Passing null key managers means no client
	 * certificate is offered, and passing a null SecureRandom uses the provider default.
	 */
	public static SSLContext createSSLContext(Context context) {
		SSLContext sslContext = null;
		try {
			KeyStore trustStore = buildKeyStore(context, R.raw.ysyc_server);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);
			TrustManager[] trustManager = tmf.getTrustManagers();
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManager, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sslContext;
	}

	/**
	 * Skips the certificate store and installs a single SSLTrustManager as the only trust manager.
	 * Returns null if the context cannot be created.
	 */
	public static SSLContext createSSLContextnosafe(Context context) {
		TrustManager[] tm = {new SSLTrustManager()};
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tm, new SecureRandom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sslContext;
	}

	/**
	 * Same pipeline as createSSLContext(Context), but trusts R.raw.cn. It lets every checked
	 * exception through to the caller. RNBridgeModule and ShareSDKModule use it for image
	 * downloads.
	 */
	public static SSLContext trustManager(Context context) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {
		KeyStore keyStore = SslUtils.buildKeyStore(context, R.raw.cn);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, tmf.getTrustManagers(), null);
		return sslContext;
	}

	public static KeyStore buildKeyStore(Context context, int id) throws KeyStoreException, CertificateException,
			NoSuchAlgorithmException, IOException
	{
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null stream and password creates an empty store, which is required before
		// setCertificateEntry can be called.
		keyStore.load(null, null);
		// Every store built here holds exactly one entry under alias "ca". If readCert returned
		// null, setCertificateEntry fails and the builder catches or rethrows that failure.
		keyStore.setCertificateEntry("ca", readCert(context, id));
		return keyStore;
	}

	/**
	 * Parses one X.509 certificate from a raw resource and returns null if parsing fails. The
	 * resource stream is not closed here.
	 */
	public static Certificate readCert(Context context, int id) {
		InputStream inputStream = context.getResources().openRawResource(id);
		Certificate cert = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			cert = cf.generateCertificate(inputStream);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return cert;
	}
	/**
	 * Opens a PKCS12 store from R.raw.ysyc_server1 through the "BC" provider and walks every
	 * alias. Any exception is swallowed, which leaves the fields as they were.
	 */
	private void initPrivateKeyAndX509Certificate(Context context)
	{
		try
		{
			KeyStore ks = KeyStore.getInstance("PKCS12","BC");
			ks.load(context.getResources().openRawResource(R.raw.ysyc_server1), "12345678".toCharArray());
			Enumeration<String> aliasenum = ks.aliases();
			String keyAlias = null;
			while (aliasenum.hasMoreElements()) {
				keyAlias = aliasenum.nextElement();
				// mPrivateKey is overwritten for every alias, so an alias without a key sets it
				// back to null. The certificate array keeps the chain of the last alias that did
				// have a key.
				mPrivateKey = (PrivateKey) ks.getKey(keyAlias, "12345678".toCharArray());
				if (mPrivateKey == null) {
					continue;
				}
				Certificate[] certs = ks.getCertificateChain(keyAlias);
				mX509Certificates = new X509Certificate[certs.length];
			    for(int i = 0; i < mX509Certificates.length; i++)
			    	mX509Certificates[i] = (X509Certificate) certs[i];
			}
		}catch (Exception e)
		{
		}
	}

	/**
	 * Builds a mutual-TLS context. Each supplied stream is trusted under an alias of its position,
	 * so three streams become "0", "1" and "2". The client key store "client.bks" from assets
	 * supplies the key managers. Any failure returns null.
	 */
	public SSLContext createSSLContext(Context context, InputStream... certificates)    {
		SSLContext sslContext = null;
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null);
			int index = 0;
			for (InputStream certificate : certificates) {
				String certificateAlias = Integer.toString(index++);
				keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
				// Each stream is closed right after its certificate is parsed, so the caller must
				// not reuse the streams.
				if (certificate != null) {
					try {
						certificate.close();
					} catch (IOException e) {
					}
				}
			}
			sslContext = SSLContext.getInstance("TLS");
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			clientKeyStore.load(context.getAssets().open("client.bks"), "123456".toCharArray());
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(clientKeyStore, "123456".toCharArray());
			sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sslContext;
	}

	/**
	 * Returns a content type for a URL by its extension, trying a fixed table before the platform
	 * MimeTypeMap. For example, a URL ending in "style.css" gives "text/css", while "photo.png"
	 * falls through to MimeTypeMap. "text/html" is kept only when no extension is extracted.
	 */
	public static String getMimeType(String url) {
		String type = "text/html";
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			if (extension.equals("js")) {
				return "text/javascript";
			} else if (extension.equals("woff")) {
				return "application/font-woff";
			} else if (extension.equals("woff2")) {
				return "application/font-woff2";
			} else if (extension.equals("ttf")) {
				return "application/x-font-ttf";
			} else if (extension.equals("eot")) {
				return "application/vnd.ms-fontobject";
			} else if (extension.equals("svg")) {
				return "image/svg+xml";
			} else if (extension.equals("css")) {
				return "text/css";
			} else if (extension.equals("jpg")) {
				return "image/jpeg";
			} else if (extension.equals("ico")) {
				return "image/x-icon";
			} else if (extension.equals("mp3")) {
				return "audio/mpeg";
			} else {
				// For extensions that MimeTypeMap does not know, this lookup returns null, so
				// callers can receive null.
				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			}
		}
		return type;
	}
}
