/*
 * create appends the parameters to the URL as an encoded query string and hands the result to the
 * private constructor. Session cookies and JSON parsing come from SessionRequest.
 */
package com.sellaza.satapp.net;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * GET 请求：参数拼在 URL（可已带查询串）之后，返回 JSON。
 */
public class GetRequest extends SessionRequest {

	private GetRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, listener, errorListener);
	}

	public static GetRequest create(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		StringBuilder builder = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// '?' goes before a pair only while the URL has none, otherwise '&' is used. For
				// example, "a?x=1" with {y: "b c"} becomes "a?x=1&y=b%20c". Pairs follow the map's
				// iteration order.
				builder.append(builder.indexOf("?") < 0 ? '?' : '&');
				builder.append(Uri.encode(entry.getKey())).append('=')
						.append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
			}
		}
		return new GetRequest(builder.toString(), listener, errorListener);
	}
}
