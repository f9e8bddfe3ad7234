/*
 * Holds one shared Volley queue. init must run before send, or queue is still null when add is
 * called.
 */
package com.sellaza.satapp.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求队列（Volley），在 EtaxApplication 中初始化。
 */
public class RequestSender {
	private static RequestQueue queue;

	public static void init(Context context) {
		queue = Volley.newRequestQueue(context);
	}

	public static void send(Request<?> request) {
		queue.add(request);
	}
}
