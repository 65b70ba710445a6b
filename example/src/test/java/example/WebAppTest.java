/*
 * Drives the example web app through ExampleServer and checks each filter, listener and tag by the
 * text of the pages it returns. Tests that need a session share one ExampleServer, so its cookies
 * carry login or cached state from one request to the next; the other tests use a fresh one. The
 * cleaning tests send the same dirty input by GET, urlencoded POST, multipart POST and a WebWork
 * action. Each time they expect the script element and the word "badword" to be removed. Login
 * records are read from the static ExampleService.Records list, which collects entries from the
 * whole run.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class WebAppTest {
	/**
	 * Once cleaned, this must become "hello " with its trailing space, as AssertCleaned checks.
	 */
	static String dirty = "<script>alert(1)</script>hello badword";

	@Test
	public void pageEndsWithRunTime() throws Exception {
		String page = new ExampleServer().Get("/").trim();
		// The (?s) flag lets .* span lines; the page must end with an HTML comment giving the run
		// time in ms and the maximum memory.
		assertTrue(page, page.matches("(?s).*<!-- \\s*页面执行时间:\\d+ms\\.\\s*最大的内存为：\\d+.*-->$"));
	}

	@Test
	public void requestHandleFilterCleansGetPostAndMultipart() throws Exception {
		ExampleServer client = new ExampleServer();
		String value = URLEncoder.encode(dirty, "UTF-8");
		// q is UTF-8 percent-encoded Chinese and must come back decoded as 中文.
		String get = client.Get("/echo.jsp?q=%E4%B8%AD%E6%96%87&msg=" + value);
		AssertCleaned(get);
		assertTrue(get.contains("q=中文\n"));
		AssertCleaned(client.Send("/echo.jsp", "application/x-www-form-urlencoded",
				("msg=" + value).getBytes(StandardCharsets.UTF_8)));

		// A hand-built body with boundary XyZ: a text field msg holding the dirty input plus a
		// file part, so cleaning is checked on multipart fields.
		String multipart = "--XyZ\r\nContent-Disposition: form-data; name=\"msg\"\r\n\r\n" + dirty
				+ "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nfile body\r\n--XyZ--\r\n";
		AssertCleaned(client.Send("/echo.jsp", "multipart/form-data; boundary=XyZ",
				multipart.getBytes(StandardCharsets.UTF_8)));
	}

	static void AssertCleaned(String page) {
		assertTrue(page, page.contains("msg=hello \n"));
		// Checks the whole page, so neither the tag text nor the filtered word may appear
		// anywhere.
		assertFalse(page, page.contains("script") || page.contains("badword"));
	}

	@Test
	public void failingPageEndsOnErrorPage() throws Exception {
		assertTrue(new ExampleServer().Get("/throw.jsp").contains("error page: the request failed"));
	}

	@Test
	public void checkPowerFilterAndLoginListener() throws Exception {
		ExampleServer client = new ExampleServer();
		// Steps through no session, then plain user tom, then tom denied the boss page, then user
		// boss allowed, then logout back to no session.
		assertTrue(client.Get("/admin/index.jsp").contains("not logged in"));
		client.Get("/login.jsp?user=tom");
		assertTrue(client.Get("/admin/index.jsp").contains("admin page for tom"));
		assertTrue(client.Get("/admin/boss.jsp").contains("no power"));
		client.Get("/login.jsp?user=boss");
		assertTrue(client.Get("/admin/boss.jsp").contains("boss page for boss"));
		client.Get("/login.jsp?logout=1");
		assertTrue(client.Get("/admin/index.jsp").contains("not logged in"));

		// Records is static and shared, so the checks use contains rather than exact order or
		// count.
		String records = String.join("\n", ExampleService.Records);
		assertTrue(records, records.contains("visit /admin/boss.jsp? 127.0.0.1"));
		assertTrue(records, records.contains("visit /login.jsp?user=tom 127.0.0.1"));
		// Entries follow RecordLogin's "type LoginId ip form" layout, here with type login, id
		// UserIDSession and form GET.
		assertTrue(records, records.contains("login UserIDSession 127.0.0.1 GET"));
		assertTrue(records, records.contains("logout UserIDSession 127.0.0.1 GET"));
	}

	@Test
	public void urlRewriteCachesAndForwards() throws Exception {
		ExampleServer client = new ExampleServer();
		File html = new File("src/main/webapp/HtmlFiles/news/7.html");
		// Deleting the cached file forces the first request to render the page and write the file;
		// the second response must be identical, timestamp included.
		html.delete();
		String first = client.Get("/news/7.html");
		assertTrue(first, first.contains("news id=7 time="));
		assertEquals(first, client.Get("/news/7.html"));
		assertTrue(html.isFile());

		File byQuery = new File("src/main/webapp/HtmlFiles/id/8/news.html");
		// The query form is cached under HtmlFiles/id/8/news.html, a path built from the parameter
		// name and value.
		byQuery.delete();
		assertTrue(client.Get("/news.html?id=8").contains("news id=8 time="));
		assertTrue(byQuery.isFile());
		File outside = new File("src/main/webapp/WEB-INF/id/news.html");
		outside.delete();
		// An id holding ../ must still render, but must not create a file outside HtmlFiles.
		assertTrue(client.Get("/news.html?id=../../WEB-INF/id").contains("news id="));
		assertFalse(outside.exists());

		String live = client.Get("/live/7.html");
		assertTrue(live, live.contains("news id=7 time="));
		// /live/ pages are not cached, so two requests show different times.
		assertNotEquals(live, client.Get("/live/7.html"));
	}

	@Test
	public void basePagePutsFreshRequestIdIntoSession() throws Exception {
		ExampleServer client = new ExampleServer();
		String first = client.Get("/resubmit.jsp").trim();
		String second = client.Get("/resubmit.jsp").trim();
		// Each request puts a new 36-character UUID into the session, so two calls differ.
		assertTrue(first, first.matches("RequestID=[0-9a-f-]{36}"));
		assertNotEquals(first, second);
	}

	@Test
	public void tags() throws Exception {
		String page = new ExampleServer().Get("/tags.jsp?pageIndex=50&q=%E4%B8%AD%E6%96%87");
		// 95 rows, 10 a page: pageIndex 50 is clamped to the last page 10
		assertTrue(page.contains("第10页/共10页"));
		assertTrue(page.contains("<li class='currentPage'>10</li>"));
		assertTrue(page.contains("<div>10</div>"));
		assertTrue(page.contains("var __pageIndex=10;"));
		// The link for page 4 keeps the q parameter first and escapes the separator as &amp;.
		assertTrue(page.contains("<a href='/tags.jsp?q=%E4%B8%AD%E6%96%87&amp;pageIndex=4'>4</a>"));
		// No link may point past the last page.
		assertFalse(page.contains("pageIndex=11"));
		assertTrue(page.contains("ChangePage(index);"));
		assertTrue(page.contains("ChangePageState(parseInt($(\".page\").val(),10));"));
		// a search word holding "mem" stays in the links
		assertTrue(new ExampleServer().Get("/tags.jsp?pageIndex=2&q=member").contains("<a href='/tags.jsp?q=member&amp;pageIndex=3'>3</a>"));

		Date time = new Date(1700000000000L);
		// Index i of this array is the format expected for tag mode i, printed into <p
		// id="modeI">; both sides format the same fixed instant in the default time zone.
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd", "yyyy-MM-dd", "yyyy-MM-dd HH" };
		for (int mode = 0; mode < formats.length; mode++) {
			Matcher m = Pattern.compile("<p id=\"mode" + mode + "\">(.*?)\\s*</p>").matcher(page);
			assertTrue(m.find());
			assertEquals(new SimpleDateFormat(formats[mode]).format(time), m.group(1));
		}

		// The in/not-in tag shows its body only when the value is, or is not, in the list.
		assertTrue(page.contains("[actor 1 in 1,2]"));
		assertFalse(page.contains("[actor 1 not in 1,2]"));
		assertTrue(page.contains("[actor 1 not in 3,4]"));
		assertFalse(page.contains("[actor 1 in 3,4]"));
	}

	@Test
	public void interceptorCleansActionParameters() throws Exception {
		String page = new ExampleServer().Get("/echo.action?msg=" + URLEncoder.encode(dirty, "UTF-8"));
		// The action sees the cleaned value; the page is trimmed, so the trailing space of "hello
		// " does not show.
		assertEquals("msg=hello", page.trim());
		// Both values of a repeated msg are cleaned, and the action shows them joined by ", ".
		assertEquals("msg=one, two", new ExampleServer().Get("/echo.action?msg=one&msg=%3Cscript%3Ex()%3C/script%3Etwo").trim());
	}
}
