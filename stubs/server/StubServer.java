// Stand-in for the app's server (http://app.chinatax.gov.cn/ItaxerGS and the *.example hosts): a small HTTP server
// on the JDK's com.sun.net.httpserver, 127.0.0.1 port 80. The hosts file stubs/server/hosts (-Djdk.net.hosts.file)
// points the app's server names at it. Replies are computed from the JSON files in stubs/server/data (read from the
// working directory = project root; -Dstub.data=DIR overrides) and from what the app sends.
// Each <Name>Api class registers its paths with on(path, handler); a handler returns JSON, text, bytes or a Reply.
// GET paths holding "/files/" are served from stubs/server/data/files. Seed sign-ins: see data/users.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	/** One endpoint: computes the reply from the request. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private static final String BOUND = "server.StubServer.bound";
	private static StubServer running;
	private static boolean startedElsewhere;

	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
	private HttpServer http;
	private ExecutorService executor;

	/** Registers a handler (see the comment at the top for the path rules). */
	public void on(String path, Handler handler) {
		if (routes.put(path, handler) != null) {
			log("WARNING: " + path + " registered twice; the later handler wins");
		}
	}

	private void registerAll() {
		ShellApi.register(this);
		AccountApi.register(this);
		ConsultApi.register(this);
		SearchApi.register(this);
		ServicesApi.register(this);
		LawsApi.register(this);
		NewsApi.register(this);
	}

	/**
	 * Starts the server on 127.0.0.1:80, once: a port already bound by another process counts as running. Under
	 * Robolectric each sandbox loads its own copy of these classes; a server bound by another class loader of this
	 * JVM (its HttpServer is kept in the system properties) is stopped and this copy's takes over, so the calling
	 * test and the server share one set of users, codes and data.
	 */
	public static synchronized void start() throws IOException {
		start(80);
	}

	public static synchronized void start(int port) throws IOException {
		Object bound = System.getProperties().get(BOUND);
		if ((running != null && bound == running.http) || (startedElsewhere && bound == null)) {
			return;
		}
		if (bound instanceof HttpServer) {
			((HttpServer) bound).stop(0);
			System.getProperties().remove(BOUND);
			log("taking over from the server of another class loader");
		}
		StubServer s = new StubServer();
		s.registerAll();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (BindException e) {
			log("port " + port + " already bound: taking it as the running stand-in");
			startedElsewhere = true;
			return;
		}
		s.http.createContext("/", s::serve);
		s.executor = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.executor);
		s.http.start();
		running = s;
		System.getProperties().put(BOUND, s.http);
		log("listening on 127.0.0.1:" + port + ", data in " + Data.dir().getAbsolutePath());
	}

	public static synchronized void stop() {
		if (running != null) {
			if (System.getProperties().get(BOUND) == running.http) {
				System.getProperties().remove(BOUND);
			}
			running.http.stop(0);
			running.executor.shutdown();
			running = null;
		}
		startedElsewhere = false;
	}

	/** Starts the server (port from args[0], default 80) and blocks. */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		Thread.currentThread().join();
	}

	static void log(String msg) {
		System.out.println("[StubServer] " + msg);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			String path = ex.getRequestURI().getPath();
			int appi = path.indexOf("/appi");
			r.path = appi >= 0 ? path.substring(appi) : path;
			Handler h = route(r);
			Reply reply;
			if (h != null) {
				reply = toReply(h.handle(r));
			} else {
				reply = staticFile(path);
			}
			log(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + r.params() + " -> " + reply.status);
			Users.attachSession(r, reply);
			send(ex, reply);
		} catch (Throwable t) {
			log("error on " + ex.getRequestURI() + ": " + t);
			t.printStackTrace(System.out);
			send(ex, Reply.error(500, String.valueOf(t)));
		}
	}

	private Handler route(Req r) {
		for (Map.Entry<String, Handler> e : routes.entrySet()) {
			String key = e.getKey();
			int q = key.indexOf('?');
			if (q < 0 || !key.substring(0, q).equals(r.path)) {
				continue;
			}
			String[] cond = key.substring(q + 1).split("=", 2);
			if (cond.length == 2 && cond[1].equals(r.param(cond[0]))) {
				return e.getValue();
			}
		}
		return routes.get(r.path);
	}

	static Reply toReply(Object o) {
		if (o instanceof Reply) {
			return (Reply) o;
		}
		if (o == null) {
			return new Reply(204, null, new byte[0]);
		}
		if (o instanceof String) {
			return Reply.text(200, (String) o);
		}
		if (o instanceof byte[]) {
			return new Reply(200, "application/octet-stream", (byte[]) o);
		}
		return Reply.json(200, o);
	}

	private Reply staticFile(String path) {
		int i = path.indexOf("/files/");
		if (i >= 0) {
			File f = Data.file("files/" + path.substring(i + "/files/".length()));
			if (f.isFile()) {
				return Reply.file(f);
			}
		}
		return Reply.error(404, "no endpoint " + path);
	}

	private static void send(HttpExchange ex, Reply reply) throws IOException {
		try {
			for (Map.Entry<String, List<String>> h : reply.headers.entrySet()) {
				for (String v : h.getValue()) {
					ex.getResponseHeaders().add(h.getKey(), v);
				}
			}
			if (reply.contentType != null) {
				ex.getResponseHeaders().set("Content-Type", reply.contentType);
			}
			boolean empty = reply.body.length == 0;
			ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
			if (!empty) {
				OutputStream out = ex.getResponseBody();
				out.write(reply.body);
				out.close();
			}
		} finally {
			ex.close();
		}
	}
}
