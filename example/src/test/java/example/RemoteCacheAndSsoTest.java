/*
 * Tests against the shared embedded app: the remote cache behind /cacheService, and the signing
 * and cookie handling of sso.jsp. The cache test writes through remote clients and reads the same
 * entry back through the server-side ServerCacheObj, which works because Jetty runs in the test's
 * own JVM. The SSO test keeps one ExampleServer, so the cookie written by one call is sent with
 * the next. Each page's pre block is parsed into key=value pairs.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import baselib.baseclass.BaseService;
import baselib.tools.encoding.ByteStrUtil;
import baselib.tools.secrety.Md5Encrypt;
import baselib.tools.secrety.Serieses;
import cache.ServerCacheObj;
import cache.client.CacheServiceInvoke;
import cache.server.SysnCacheServer.CacheEnum;

public class RemoteCacheAndSsoTest {

	@Test
	public void remoteCacheOverHessian() throws Exception {
		String url = ExampleServer.Base() + "/cacheService";
		CacheServiceInvoke remote = new CacheServiceInvoke(CacheEnum._10min, url);
		remote.SetResult("remote-a", "A");
		remote.SetResult("remote-b", "B");
		assertEquals("A", remote.GetResult("remote-a"));
		assertEquals("A", ServerCacheObj.sysnCacheServer.GetResult(CacheEnum._10min, "remote-a"));
		// A client on another pool (_1day) does not see keys written to the _10min pool.
		assertNull(new CacheServiceInvoke(CacheEnum._1day, url).GetResult("remote-a"));
		remote.ClearCache(Arrays.asList("remote-a"));
		assertNull(remote.GetResult("remote-a"));
		// ClearValidCache leaves the unexpired "remote-b" entry in place, while ClearAllCache
		// below removes it.
		remote.ClearValidCache();
		assertEquals("B", remote.GetResult("remote-b"));
		remote.ClearAllCache();
		assertNull(remote.GetResult("remote-b"));

		BaseService service = new BaseService();
		service.BindCache(CacheEnum._1hour, url);
		Map<String, Integer> value = new HashMap<String, Integer>();
		value.put("rows", 95);
		// Entries are keyed by method name and argument, so the same name with "other" misses.
		service.SetCacheValue("GetRows", "q", value);
		assertEquals(value, service.GetCacheValue("GetRows", "q"));
		assertNull(service.GetCacheValue("GetRows", "other"));
		service.ClearCache();
		assertNull(service.GetCacheValue("GetRows", "q"));

		DbService dbService = new DbService();
		dbService.BindCache(CacheEnum._1hour, url);
		dbService.Cache().SetResult("db-key", "D");
		assertEquals("D", new CacheServiceInvoke(CacheEnum._1hour, url).GetResult("db-key"));
	}

	/**
	 * A subclass that only hands out the cache field it inherits from db.BaseService, so the test
	 * can write through the client that BindCache set up.
	 */
	static class DbService extends db.BaseService {
		CacheServiceInvoke Cache() {
			return cache;
		}
	}

	/**
	 * Takes the text between <pre> and </pre> and splits each line at its first '='; a line
	 * without '=' throws ArrayIndexOutOfBoundsException.
	 */
	static Map<String, String> Lines(String page) {
		Map<String, String> lines = new HashMap<String, String>();
		for (String line : page.substring(page.indexOf("<pre>") + 5, page.indexOf("</pre>")).trim().split("\n")) {
			String[] pair = line.split("=", 2);
			lines.put(pair[0], pair[1]);
		}
		return lines;
	}

	/**
	 * The expected signature is the MD5 of the hex form of the serialized ticket, followed by the
	 * salt and then the key text.
	 */
	static String Sign(String ticket, String salt, String key) {
		return Md5Encrypt.md5(ByteStrUtil.byte2HexStr(Serieses.ObjectToByte(ticket)) + salt + key);
	}

	@Test
	public void ssoTicketsAndCookies() throws Exception {
		ExampleServer client = new ExampleServer();
		// The key text is the hex form of the key file's raw bytes.
		String key = ByteStrUtil.byte2HexStr(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/keys/default.key")));
		Map<String, String> first = Lines(client.Get("/sso.jsp?ticket=abc&salt=s1"));
		assertEquals(Sign("abc", "s1", key), first.get("sign"));
		// The same ticket and salt must give the same saltPassword on a second call.
		Map<String, String> again = Lines(client.Get("/sso.jsp?ticket=abc&salt=s1"));
		assertEquals(first.get("saltPassword"), again.get("saltPassword"));
		Map<String, String> other = Lines(client.Get("/sso.jsp?ticket=abc&salt=s2"));
		assertNotEquals(first.get("sign"), other.get("sign"));
		assertNotEquals(first.get("saltPassword"), other.get("saltPassword"));

		// With no ticket, the page reads the cookie left by the last call, which used salt s2, and
		// opens it back to "abc".
		Map<String, String> read = Lines(client.Get("/sso.jsp"));
		assertEquals(other.get("sealed"), read.get("cookie"));
		assertEquals("abc", read.get("opened"));
		client.Get("/sso.jsp?logout=1");
		// After logout, the page prints the missing cookie as the text "null".
		assertEquals("null", Lines(client.Get("/sso.jsp")).get("cookie"));

		// When the key file does not exist, the page signs with the fallback key text instead and
		// also opens with it.
		Map<String, String> fallback = Lines(client.Get("/sso.jsp?keyFile=/WEB-INF/keys/none.key&ticket=abc&salt=s1"));
		assertEquals(Sign("abc", "s1", "DEFAULT-KEY-PLACEHOLDER"), fallback.get("sign"));
		assertEquals("abc", Lines(client.Get("/sso.jsp?keyFile=/WEB-INF/keys/none.key")).get("opened"));
	}
}
