// Stand-in for the app's server: one request as the handlers see it (params from the query string, a form body
// or multipart fields; uploaded files; headers; cookies; the session user). See StubServer.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

	/** A file part of a multipart body. */
	public static class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Upload(String fileName, String contentType, byte[] data) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String method;
	public final String host;
	/** The matched path: from "/appi" on, or the whole path for other hosts. */
	public String path;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	Req(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "");
		parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2) {
					cookies.put(kv[0], kv[1]);
				}
			}
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		Charset cs = charset(type);
		if (type.startsWith("multipart/")) {
			parseMultipart(body, type);
		} else if (body.length > 0 && (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(new String(body, cs), cs);
		}
	}

	private static Charset charset(String type) {
		int i = type.toLowerCase().indexOf("charset=");
		if (i >= 0) {
			try {
				return Charset.forName(type.substring(i + 8).split(";")[0].trim().replace("\"", ""));
			} catch (RuntimeException ignored) {
			}
		}
		return StandardCharsets.UTF_8;
	}

	private void parseForm(String s, Charset cs) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], cs), kv.length > 1 ? URLDecoder.decode(kv[1], cs) : "");
		}
	}

	private void parseMultipart(byte[] body, String type) {
		String boundary = null;
		for (String p : type.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) {
				boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			String partType = null;
			for (String line : head.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-type:")) {
					partType = line.substring(13).trim();
				}
			}
			if (name != null) {
				if (fileName != null) {
					files.put(name, new Upload(fileName, partType, data));
				} else {
					params.put(name, new String(data, partType == null ? StandardCharsets.UTF_8 : charset(partType)));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The parameter (query string, form body or multipart field), or null. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public Map<String, String> params() {
		return params;
	}

	/** The uploaded file of a multipart field, or null. */
	public Upload file(String name) {
		return files.get(name);
	}

	public String cookie(String name) {
		return cookies.get(name);
	}

	/** The page asked for: current_page or cPage, default 1. */
	public int page() {
		return intParam("current_page", intParam("cPage", 1));
	}

	/** The page size asked for: page_size or pageSize_, else def. */
	public int pageSize(int def) {
		return intParam("page_size", intParam("pageSize_", def));
	}

	/** The signed-in user: by access_token (user_id, if sent, must match), else by the session cookie; or null. */
	public JsonObject user() {
		return Users.sessionUser(this);
	}

	/** user(), or else the user named by the user_id / userId param (no token). */
	public JsonObject claimedUser() {
		JsonObject u = user();
		if (u == null) {
			u = Users.find(param("user_id", param("userId")));
		}
		return u;
	}
}
