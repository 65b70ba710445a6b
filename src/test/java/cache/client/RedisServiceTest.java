package cache.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cache.reflect.RedisCacheHandle;
import db.IAccess;
import redis.clients.jedis.Jedis;

/**
 * Starts Debian's redis-server on a free loopback port with a password for these tests.
 */
public class RedisServiceTest {
	static Process redis;
	static int port;

	@BeforeClass
	public static void startRedis() throws Exception {
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
				"--requirepass", "pw", "--save", "", "--appendonly", "no").inheritIO().start();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopRedis() throws Exception {
		redis.destroy();
		redis.waitFor();
	}

	/**
	 * The caller's data access, counting the calls that reach it.
	 */
	public static class Access implements IAccess {
		int reads = 0;
		String name = "Tom";

		public Object GetObject(Object query) {
			reads++;
			return name + query;
		}

		public Boolean UpdateObject(Object entityObj) {
			name = (String) entityObj;
			return true;
		}

		public Integer GetCount(Object query) {
			return null;
		}

		public Object GetList(Object query) {
			return null;
		}

		public Object GetPageList(Object query, Integer pageIndex, Integer pageSize) {
			return null;
		}

		public Object GetAllPageList(Integer cacheType, Integer pageIndex, Integer pageSize) {
			return null;
		}

		public Object GetObjectByCondition(Object obj) {
			return null;
		}

		public Long DeleteList(Object query) {
			return null;
		}

		public Boolean DeleteObject(Object entityObj) {
			return null;
		}

		public Long CreateObject(Object entityObj) {
			return null;
		}

		public Boolean BatchUpdate(Object entityList) {
			return null;
		}

		public Boolean BatchDelete(List<Object> objList) {
			return null;
		}
	}

	@Test
	public void readsAreServedFromRedisAndWritesClearThem() throws Exception {
		final List<String> logs = new ArrayList<String>();
		ILog log = new ILog() {
			public void Log(String info) {
				logs.add(info);
			}
		};
		Access access = new Access();
		RedisService redisService = new RedisService("127.0.0.1", port, 0, "pw");
		IAccess proxy = (IAccess) Proxy.newProxyInstance(IAccess.class.getClassLoader(),
				new Class[] { IAccess.class }, new RedisCacheHandle(access, redisService, log));

		assertEquals("Tom1", proxy.GetObject(1));
		assertEquals("Tom1", proxy.GetObject(1));
		assertEquals(1, access.reads);
		assertTrue(logs.isEmpty());

		Jedis jedis = new Jedis("127.0.0.1", port);
		jedis.auth("pw");
		assertEquals(Long.valueOf(1), jedis.dbSize());
		jedis.set("other", "kept");

		assertTrue(proxy.UpdateObject("Ann"));
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).contains("|UpdateObject|"));
		assertEquals(Long.valueOf(1), jedis.dbSize());
		assertEquals("kept", jedis.get("other"));

		assertEquals("Ann1", proxy.GetObject(1));
		assertEquals(2, access.reads);
		assertNull(redisService.Get("no such key"));
		jedis.disconnect();
	}
}
