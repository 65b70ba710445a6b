/*
 * Starts the example web app in an embedded Jetty once per JVM and sends HTTP requests to it the
 * way a simple browser would. The server and its base URL are static and are created lazily on the
 * first Base call, so every test class and instance shares one running app. Each instance keeps
 * its own cookie map. Send replays that map on every request and updates it from Set-Cookie
 * headers, so a session lasts as long as the instance.
 */
package example;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the example web app (src/main/webapp with its web.xml) in an embedded Jetty on a free
 * loopback port, once for all tests, and talks to it over HTTP keeping the cookies it is given.
 */
public class ExampleServer {
	static Server server;
	static String base;
	Map<String, String> cookies = new LinkedHashMap<String, String>();

	static synchronized String Base() throws Exception {
		if (server == null) {
			server = new Server(new InetSocketAddress("127.0.0.1", 0));
			// Inserting AnnotationConfiguration before JettyWebXmlConfiguration turns on
			// annotation and servlet-container-initializer scanning for the web app.
			Configuration.ClassList.setServerDefault(server).addBefore(
					"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					"org.eclipse.jetty.annotations.AnnotationConfiguration");
			WebAppContext context = new WebAppContext("src/main/webapp", "/");
			// Limits container-classpath jar scanning to jars whose file name starts with baselib-
			// or webwork-.
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
					".*/baselib-[^/]*\\.jar$|.*/webwork-[^/]*\\.jar$");
			server.setHandler(context);
			server.start();
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return base;
	}

	public String Get(String path) throws Exception {
		return Send(path, null, null);
	}

	/**
	 * Sends a POST with the given content type and body, or a GET when the body is null.
	 */
	public String Send(String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Base() + path).openConnection();
		StringBuilder cookie = new StringBuilder();
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			cookie.append(entry.getKey()).append('=').append(entry.getValue()).append("; ");
		}
		// The header is sent even when there are no cookies, in which case its value is empty.
		conn.setRequestProperty("Cookie", cookie.toString());
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		// Reading the headers performs the request, so the body must already be written above.
		List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
		for (int i = 0; setCookies != null && i < setCookies.size(); i++) {
			// Only the name=value part before the first ';' is kept; the limit of 2 keeps any '='
			// inside the value, e.g. "id=a=b; Path=/" stores id as "a=b".
			String[] pair = setCookies.get(i).split(";")[0].split("=", 2);
			// A cookie sent with Max-Age=0 means the server is deleting it, so it is dropped
			// locally.
			if (setCookies.get(i).contains("Max-Age=0")) {
				cookies.remove(pair[0]);
			} else {
				cookies.put(pair[0], pair[1]);
			}
		}
		// A status of 400 or above has only an error stream, which may be null; the read loop then
		// returns an empty string.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		for (int n; in != null && (n = in.read(buff)) > 0;) {
			bytes.write(buff, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
