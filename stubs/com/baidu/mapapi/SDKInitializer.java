// Stand-in for the Baidu map SDK's SDKInitializer: the SDK must be set up with the application context before a MapView is made.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	private SDKInitializer() {
	}

	public static synchronized void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized boolean isInitialized() {
		return appContext != null;
	}
}
