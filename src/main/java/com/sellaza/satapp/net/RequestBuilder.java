/*
 * Creates a form POST as an anonymous SessionRequest whose getParams returns the given map. Volley
 * encodes that map as the body, and the map is held by reference rather than copied here.
 */
package com.sellaza.satapp.net;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * 表单 POST 请求，返回 JSON。
 */
public class RequestBuilder {

	public static Request<JSONObject> build(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, final Map<String, String> params) {
		return new SessionRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
	}
}
