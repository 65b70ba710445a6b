/*
 * Runs a small JDK HttpServer on a loopback port for the whole class and reads from it with
 * FileUtils, CodeReader and NetRead, then checks PropertiesRead on local files. The handler serves
 * a fixed page at /page.html, answers /missing with 404, and echoes method, query and body for any
 * other path. The server and its address live in static fields, which one test changes by stopping
 * and restarting the server.
 */
package baselib.tools.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import baselib.config.PropertiesRead;
import baselib.tools.file.FileUtils;

public class ReadersTest {
	static HttpServer server;
	static String base;
	static File dir = new File("target/test-files/readers");
	/**
	 * The page starts with spaces, ends with a newline, uses \n line ends and holds "<!"-style
	 * markup and Chinese text, so trimming, line-end rewriting, tag rewriting and UTF-8 handling
	 * all show in the results.
	 */
	static String page = "  <html>\n<!ut:userPage numValue=\"3\"/><!/ut:x>\n<!%= \"中文\" %!>\n</html>\n";

	@BeforeClass
	public static void start() throws Exception {
		dir.mkdirs();
		// Port 0 asks for any free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The whole request body is read before answering so POST bodies can be echoed.
				for (int b; (b = in.read()) >= 0;) {
					body.write(b);
				}
				// Echo text is method, query and body separated by spaces, e.g. "GET a=1 " for a
				// GET with no body; a missing query prints as "null".
				String text = path.equals("/page.html") ? page
						: exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body;
				byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
				// The length is given up front, and /missing still sends a body, with status 404.
				exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	static String Read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void fileUtilsReadsContentOf200Only() throws Exception {
		// The expected text is the page with each \n turned into \r\n and outer whitespace
		// trimmed.
		String expected = page.replace("\n", "\r\n").trim();
		assertEquals(expected, FileUtils.ReadContentString(base + "/page.html", "UTF-8"));
		// A 404 gives null, even though the server sent a body.
		assertNull(FileUtils.ReadContentString(base + "/missing", "UTF-8"));
	}

	@Test
	public void codeReaderSavesPagesAndJsp() throws Exception {
		CodeReader reader = new CodeReader();
		File html = new File(dir, "out/page.html");
		reader.SaveUrlFile(base + "/page.html", html.getPath(), "UTF-8");
		assertEquals(page.replace("\n", "\r\n").trim(), Read(html));

		File jsp = new File(dir, "out/page.jsp");
		reader.SaveJspFile(base + "/page.html", jsp.getPath(), "UTF-8");
		// The JSP gets three directive lines at the top, and "<!", "<!/" and "%!>" become "<",
		// "</" and "%>".
		assertEquals("<%@ page language=\"java\" import=\"java.util.*\" pageEncoding=\"UTF-8\"%>\r\n"
				+ "<%@ taglib prefix=\"ww\" uri=\"/webwork\" %>\r\n"
				+ "<%@ taglib prefix=\"ut\" uri=\"usertag\" %>\r\n"
				+ "<html>\r\n<ut:userPage numValue=\"3\"/></ut:x>\r\n<%= \"中文\" %>\r\n</html>", Read(jsp));

		File none = new File(dir, "out/none.html");
		// With the server stopped the download fails; start() in finally brings up a new server on
		// a new port and updates base for later tests and for stop.
		server.stop(0);
		try {
			reader.SaveUrlFile(base + "/page.html", none.getPath(), "UTF-8");
		} finally {
			start();
		}
		// A failed download must not leave a file behind.
		assertFalse(none.exists());
	}

	@Test
	public void netReadGetPostAndDownload() throws Exception {
		// Text read by these calls ends with "\n", e.g. "GET a=1 " becomes "GET a=1 \n"; a POST
		// has no query, so it prints null.
		assertEquals("GET a=1 \n", NetRead.GetContentFromGetUrl(base + "/echo?a=1", "UTF-8"));
		assertEquals("POST null x=2&y=3\n", NetRead.GetContentFromPostUrl(base + "/echo", "x=2&y=3", "UTF-8"));

		File download = new File(dir, "down/page.html");
		NetRead.WriteUrlFile(download, base + "/page.html");
		// WriteUrlFile saves the bytes unchanged, with no line-end rewriting or trimming.
		assertArrayEquals(page.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(download.toPath()));
		// A path with no parent directory, in the working directory; it is deleted in finally
		// whatever the outcome.
		File bare = new File("netread-bare.html");
		try {
			NetRead.WriteUrlFile(bare, base + "/page.html");
			assertArrayEquals(page.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(bare.toPath()));
		} finally {
			bare.delete();
		}

		File posted = new File(dir, "posted.txt");
		FileOutputStream out = new FileOutputStream(posted);
		// The caller owns and closes the stream; the written response has no newline added.
		NetRead.WritePostUrlFile(out, base + "/echo", "k=v");
		out.close();
		assertEquals("POST null k=v", Read(posted));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		NetRead.WriteGetUrlFile(bytes, base + "/echo?b=2");
		// A GET without a body echoes a trailing space and nothing after it.
		assertEquals("GET b=2 ", bytes.toString("UTF-8"));
	}

	@Test
	public void propertiesRead() throws Exception {
		File file = new File(dir, "app.properties");
		// ISO-8859-1 is the default encoding of .properties files; the spaces around "=" in "port
		// = 8080" must not end up in the value.
		Files.write(file.toPath(), "name=baselib\nport = 8080\n".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("baselib", PropertiesRead.readValue(file.getPath(), "name"));
		assertEquals("8080", PropertiesRead.readValue(file.getPath(), "port"));
		// A missing key gives null, while a missing file gives the empty string.
		assertNull(PropertiesRead.readValue(file.getPath(), "none"));
		assertEquals("", PropertiesRead.readValue(new File(dir, "none.properties").getPath(), "name"));
	}
}
