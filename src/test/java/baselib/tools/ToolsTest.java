/*
 * Exercises small helpers: salted password hashing, locale-dependent number formatting, file byte
 * I/O, random strings from range patterns, level codes and number checks, conversions, URL parts
 * of a request and client IP lookup. Requests are proxies built by Request, answering only the
 * URI, context path, query string, remote address and the X-Forwarded-For header, and null for
 * everything else.
 */
package baselib.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import baselib.tools.file.FileUtils;
import baselib.tools.request.RequestTools;
import baselib.tools.reserve.NumberFormatUtil;
import baselib.tools.reserve.RandomStringUtils;
import baselib.tools.secrety.StringEncrpty;
import baselib.tools.strings.LevelCodeBuild;
import baselib.tools.strings.reg.NumberReg;

public class ToolsTest {

	@Test
	public void saltPassword() {
		// sha1-base64(base64(sha1("secret")) + "salt1")
		assertEquals("IPyO93iOj+LoTEPGWMfCYaFyTeQ=", StringEncrpty.GetSaltPassword("secret", "salt1"));
		// A null salt gives null instead of a hash.
		assertNull(StringEncrpty.GetSaltPassword("secret", null));
	}

	@Test
	public void numberFormat() {
		// Number formatting follows the default locale, so it is set to US for "," grouping and
		// "." decimals and restored in finally to leave later tests untouched.
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			// "1,234.567" kept to two decimals becomes 1234.57.
			assertEquals(new BigDecimal("1234.57"), NumberFormatUtil.formatToBigdec("1,234.567", 2));
			// 1234567.89 comes out as "1,234,567.9", grouped and with one decimal.
			assertEquals("1,234,567.9", NumberFormatUtil.formatToString("1234567.89", 0, 1));
			// Without digit arguments the value is rounded to a whole number: 1234.6 gives
			// "1,235".
			assertEquals("1,235", NumberFormatUtil.formatToString(new BigDecimal("1234.6")));
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void fileBytesLargerThanOneChunk() throws Exception {
		File dir = new File("target/test-files/bytes");
		// 3,072,777 bytes, not a multiple of 512, so the read and write loops must end on a
		// partial piece.
		byte[] data = new byte[512 * 3000 * 2 + 777];
		new Random(1).nextBytes(data);
		String name = new File(dir, "data.bin").getPath();
		FileUtils.WriteBytesToFile(data, name);
		assertEquals(data.length, new File(name).length());
		assertArrayEquals(data, FileUtils.ReadBytesFromFile(name));
	}

	@Test
	public void randomStrings() {
		assertTrue(RandomStringUtils.random(6, "0-9", null).matches("\\d{6}"));
		// "|" separates ranges and "z-a" is given backwards; both must still give letters only.
		assertTrue(RandomStringUtils.random(8, "z-a|A-Z", null).matches("[a-zA-Z]{8}"));
		// A numeric range, also backwards, joined by ",": three values, each from 10 to 20.
		String[] numbers = RandomStringUtils.random(3, "20-10", ",").split(",");
		assertEquals(3, numbers.length);
		for (String n : numbers) {
			int value = Integer.parseInt(n);
			assertTrue(value >= 10 && value <= 20);
		}
		// A count of zero gives the empty string.
		assertEquals("", RandomStringUtils.random(0, "0-9", null));
	}

	@Test
	public void levelCodeNumbersAndConvert() {
		// Numbers are zero-padded to five digits; anything above 99999, or null, gives "99999".
		assertEquals("00012", LevelCodeBuild.BuildNumStr(12));
		assertEquals("99999", LevelCodeBuild.BuildNumStr(100000));
		assertEquals("99999", LevelCodeBuild.BuildNumStr(null));
		// Inner and outer spaces are allowed, a letter is not.
		assertTrue(NumberReg.IsNumber(" 12 34 "));
		assertFalse(NumberReg.IsNumber("12a"));
		assertEquals(Integer.valueOf(42), convert.GetInteger("42"));
		// 9999999999 is past Integer.MAX_VALUE, so GetInteger returns null while GetLong accepts
		// it.
		assertNull(convert.GetInteger("9999999999"));
		assertNull(convert.GetInteger(null));
		assertEquals(Long.valueOf(9999999999L), convert.GetLong("9999999999"));
		assertNull(convert.GetLong("x"));
	}

	static HttpServletRequest Request(final String uri, final String contextPath, final String query) {
		return Request(uri, contextPath, query, null);
	}

	static HttpServletRequest Request(final String uri, final String contextPath, final String query,
			final String forwardedFor) {
		return (HttpServletRequest) Proxy.newProxyInstance(ToolsTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						// args[0] is read only after getHeader matches, so calls without arguments
						// never index args.
						return name.equals("getRequestURI") ? uri : name.equals("getContextPath") ? contextPath
								: name.equals("getQueryString") ? query : name.equals("getRemoteAddr") ? "127.0.0.2"
								: name.equals("getHeader") && "X-Forwarded-For".equals(args[0]) ? forwardedFor : null;
					}
				});
	}

	@Test
	public void urlHandles() {
		HttpServletRequest req = Request("/app/news/a.jsp", "/app", "id=5");
		assertEquals("/news/a.jsp", UrlHandle.GetRelativeUrl(req));
		assertEquals("/news/a.jsp?id=5", UrlHandle.GetRelativeUrlAndParam(req));
		assertEquals("/app/news/a.jsp?id=5", UrlHandle.GetUrlAndParam(req));
		// An empty query string leaves no "?" on the result.
		assertEquals("/news/a.jsp", UrlHandle.GetRelativeUrlAndParam(Request("/app/news/a.jsp", "/app", "")));
		UrlHandle handle = new UrlHandle();
		// The instance method is given the context path through the public ContextPath field.
		handle.ContextPath = "/app";
		assertEquals("/news/a.jsp?id=5", handle.GetRequestUrl(req));

		galsalix.webhandle.urlhandlemodule.UrlHandle quoted = new galsalix.webhandle.urlhandlemodule.UrlHandle();
		assertEquals("/news/a.jsp?id=5", quoted.GetRequestUrl(req));
		// The context "/a+b" is matched as plain text: "/a.b/x" keeps its path, while "/a+b/x" is
		// cut to "/x".
		assertEquals("/a.b/x", quoted.GetRequestUrl(Request("/a.b/x", "/a+b", null)));
		assertEquals("/x", quoted.GetRequestUrl(Request("/a+b/x", "/a+b", null)));

		assertEquals("127.0.0.2", RequestTools.getIpAddr(req));
		assertEquals("127.0.0.3", RequestTools.getIpAddr(Request("/", "", null, "127.0.0.3, 127.0.0.4")));
	}
}
