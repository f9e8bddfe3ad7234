/*
 * Builds a multipart body by hand for Volley, entirely in memory. getBodyContentType announces a
 * boundary taken from the creation time. getBody writes one text part per parameter, then the file
 * part, then the closing boundary. Session headers and JSON parsing come from SessionRequest.
 */
package com.sellaza.satapp.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.sellaza.satapp.util.FileUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * 文件上传（multipart/form-data）：文件放在 "file" 字段，其余参数为普通字段，返回 JSON。
 */
public class FileUploadRequest extends SessionRequest {
	private static final String LINE_END = "\r\n";
	/**
	 * The boundary is fixed per request object, so the header and the body always name the same
	 * one. It must not occur inside any part's content.
	 */
	private final String boundary = "----EtaxBoundary" + System.currentTimeMillis();
	private final File file;
	private final Map<String, String> params;

	public FileUploadRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, File file, Map<String, String> params) {
		super(Request.Method.POST, url, listener, errorListener);
		this.file = file;
		this.params = params;
		// Volley will not cache this request's response.
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					write(out, "--" + boundary + LINE_END);
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
					write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
					// A null value is sent as an empty field, not as the text null.
					write(out, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
				}
			}
			if (file != null) {
				// The MIME type is guessed from the file name's extension. Names it cannot match
				// fall back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "--" + boundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
				write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END);
				// The whole file is copied into the byte buffer, so memory use grows with the
				// file's size.
				InputStream in = new FileInputStream(file);
				try {
					FileUtil.copy(in, out);
				} finally {
					in.close();
				}
				// Ends the file's bytes with a line break before the closing boundary line.
				write(out, LINE_END);
			}
			write(out, "--" + boundary + "--" + LINE_END);
		} catch (IOException e) {
			VolleyLog.e("FileUploadRequest: %s", e.toString());
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		// All text, including parameter values and the file name, is sent as UTF-8 bytes.
		out.write(text.getBytes("UTF-8"));
	}
}
