// Stand-in for the app's server: one HTTP reply (status, content type, body, extra headers). See StubServer.
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {
	final int status;
	final String contentType;
	final byte[] body;
	final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

	Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** A JSON reply; obj is a JsonElement or anything Gson serialises. */
	public static Reply json(int status, Object obj) {
		return new Reply(status, "application/json; charset=utf-8", Json.GSON.toJson(obj).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(int status, String text) {
		return new Reply(status, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** An error status with a short JSON body {"code":status,"message":msg}. */
	public static Reply error(int status, String msg) {
		return json(status, Json.obj("code", status, "message", msg));
	}

	/** A file, its type guessed from its name; attachments (not html/images) get a Content-Disposition filename. */
	public static Reply file(File f) {
		try {
			String type = URLConnection.guessContentTypeFromName(f.getName());
			if (type == null) {
				type = "application/octet-stream";
			}
			if (type.startsWith("text/")) {
				type += "; charset=utf-8";
			}
			Reply r = new Reply(200, type, Files.readAllBytes(f.toPath()));
			if (!type.startsWith("text/html") && !type.startsWith("image/")) {
				r.header("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
			}
			return r;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Reply header(String name, String value) {
		List<String> l = headers.get(name);
		if (l == null) {
			l = new ArrayList<String>();
			headers.put(name, l);
		}
		l.add(value);
		return this;
	}
}
