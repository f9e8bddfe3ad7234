/*
 * Base for the app's JSON requests. getHeaders has EtaxApplication add the session cookie to a
 * fresh map. parseNetworkResponse first hands the response headers to EtaxApplication to store the
 * cookie, then decodes and parses the body. deliverResponse passes the resulting JSONObject to the
 * listener.
 */
package com.sellaza.satapp.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sellaza.satapp.EtaxApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 返回 JSON 的请求：带上会话 Cookie，保存服务器下发的会话 Cookie。
 */
class SessionRequest extends Request<JSONObject> {
	private final Response.Listener<JSONObject> listener;

	SessionRequest(int method, String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A new map is built on each call, so no header carries over from one request to another.
		Map<String, String> headers = new HashMap<String, String>();
		EtaxApplication app = EtaxApplication.getInstance();
		if (app != null) {
			app.attachSessionCookie(headers);
		}
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			EtaxApplication app = EtaxApplication.getInstance();
			if (app != null) {
				// The cookie is saved before parsing, so it is kept even when the body is not
				// valid JSON.
				app.saveSessionCookie(response.headers);
			}
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both failures reach the request's error listener as a ParseError.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// A null listener is allowed, and the response is then dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
