/*
 * Sends real requests built by RequestBuilder and GetRequest through RequestSender to the app's
 * configured server, and checks the JSON replies, the saved session cookie and the errors. All
 * sends share two listeners that write into one-slot holders. sendAndWait clears those holders
 * first, so each step sees only the outcome of its own request.
 */
package com.sellaza.satapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sellaza.satapp.AppTestBase;
import com.sellaza.satapp.EtaxApplication;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class RequestLayerTest extends AppTestBase {
	/**
	 * One-slot holders written by the shared listeners; sendAndWait empties both before each send.
	 */
	private final JSONObject[] reply = new JSONObject[1];
	private final VolleyError[] error = new VolleyError[1];

	private final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			reply[0] = response;
		}
	};
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {
			error[0] = e;
		}
	};

	/**
	 * Joins the application's configured server URL and the path through ApiUrls.buildUrl, so
	 * every test hits the same server.
	 */
	private static String url(String path) {
		return ApiUrls.buildUrl(EtaxApplication.getInstance().getServerUrl(), path);
	}

	private void sendAndWait(Request<?> request) {
		// Clearing both holders first keeps a reply from an earlier send from ending this wait,
		// which ends on whichever listener is called.
		reply[0] = null;
		error[0] = null;
		RequestSender.send(request);
		waitUntil(() -> reply[0] != null || error[0] != null);
	}

	@Test
	public void formPostReachesServerAndKeepsSessionCookie() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// device_type 2 gets a download link ending in .apk, while device_type 1 in the GET test
		// gets .ipa.
		params.put("device_type", "2");
		sendAndWait(RequestBuilder.build(url("/appi/get_system_seting"), listener, errorListener, params));
		// The error goes into the failure message, so a failed request shows why.
		assertNotNull("error: " + error[0], reply[0]);
		assertEquals(0, reply[0].getInt("code"));
		assertTrue(reply[0].getString("version_update_url").endsWith(".apk"));

		// The first reply's session cookie is kept under sessionid in the app's preferences.
		String session = prefs().getString("sessionid", "");
		assertTrue(session, session.startsWith("JSESSIONID="));
		// The saved cookie goes with the next request, so the server keeps the session.
		sendAndWait(RequestBuilder.build(url("/appi/get_system_seting"), listener, errorListener, params));
		assertNotNull(reply[0]);
		assertEquals(session, prefs().getString("sessionid", ""));
	}

	@Test
	public void getRequestCarriesItsParams() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_type", "1");
		// The URL already carries a query (x=1), so the params must be added to it; the .ipa link
		// proves device_type=1 arrived.
		sendAndWait(GetRequest.create(url("/appi/get_system_seting?x=1"), listener, errorListener, params));
		assertNotNull("error: " + error[0], reply[0]);
		assertTrue(reply[0].getString("version_update_url").endsWith(".ipa"));
	}

	@Test
	public void errorReplyAndRefusedConnectionReachErrorListener() {
		sendAndWait(RequestBuilder.build(url("/appi/no_such_endpoint"), listener, errorListener,
				new HashMap<String, String>()));
		assertNotNull(error[0]);
		// An unknown path must reach the error listener with the server's 404 in networkResponse.
		assertEquals(404, error[0].networkResponse.statusCode);

		sendAndWait(RequestBuilder.build("http://127.0.0.1:9/appi/get_system_seting", listener, errorListener,
				new HashMap<String, String>()));
		// Nothing answers on this local port, so the error must be a NoConnectionError.
		assertTrue(String.valueOf(error[0]), error[0] instanceof NoConnectionError);
	}
}
