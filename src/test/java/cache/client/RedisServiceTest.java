/*
 * Tests RedisService and RedisCacheHandle against a real redis-server started for the class.
 * RedisCacheHandle sits behind a dynamic proxy of a data-access interface: read calls are answered
 * from Redis after the first, while write calls reach the object, are logged and drop the cached
 * entries. Each RedisService targets one numbered database, and each test writes to its own
 * database number so key counts do not mix. The last two tests use services from several threads
 * at once.
 */
package cache.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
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
		// Binding port 0 and closing the socket yields a port number that was free a moment before
		// for redis-server.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
				"--requirepass", "pw", "--save", "", "--appendonly", "no").inheritIO().start();
		// Polls up to 100 times, 100 ms apart, about ten seconds, until the server accepts; if it
		// never does, the method returns anyway and the tests fail when they connect.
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
		// Waiting for exit keeps the process from outliving the test class.
		redis.waitFor();
	}

	/**
	 * The caller's data access, counting the calls that reach it.
	 */
	public static class Access implements IAccess {
		/**
		 * Counts only calls that reach the object, so a cache hit leaves it unchanged.
		 */
		int reads = 0;
		String name = "Tom";

		public Object GetObject(Object query) {
			reads++;
			// The result depends on name, e.g. "Tom" and 1 give "Tom1", so a stale cached value
			// would show after UpdateObject.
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
		// The second call was answered from Redis, so the object was read once and nothing was
		// logged.
		assertEquals(1, access.reads);
		assertTrue(logs.isEmpty());

		Jedis jedis = new Jedis("127.0.0.1", port);
		jedis.auth("pw");
		// The cached read is the only key in database 0; "other" is added by hand to see what a
		// write removes.
		assertEquals(Long.valueOf(1), jedis.dbSize());
		jedis.set("other", "kept");

		assertTrue(proxy.UpdateObject("Ann"));
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).contains("|UpdateObject|"));
		// The count stays at 1 because the cached entry is gone while "other" remains, so the
		// write cleared only the handle's own keys.
		assertEquals(Long.valueOf(1), jedis.dbSize());
		assertEquals("kept", jedis.get("other"));

		// The next read misses the cache and fetches the new name.
		assertEquals("Ann1", proxy.GetObject(1));
		assertEquals(2, access.reads);
		assertNull(redisService.Get("no such key"));
		jedis.disconnect();
	}

	public interface IStore {
		/**
		 * Save is marked as a write method, so it is never cached: both calls reach the store.
		 */
		@HandleType(types = { HandleTypeEnum.WriteMethod })
		@Deprecated
		Boolean Save(String name);

		String Find(Integer id);
	}

	static class Store implements IStore {
		int saves = 0;

		public Boolean Save(String name) {
			saves++;
			return true;
		}

		public String Find(Integer id) {
			if (id < 0) {
				throw new IllegalArgumentException("no such id");
			}
			return "found" + id;
		}
	}

	@Test
	public void writesAreNeverCachedAndErrorsReachTheCaller() {
		Store store = new Store();
		IStore proxy = (IStore) Proxy.newProxyInstance(IStore.class.getClassLoader(), new Class[] { IStore.class },
				new RedisCacheHandle(store, new RedisService("127.0.0.1", port, 4, "pw"), null));
		proxy.Save("a");
		proxy.Save("a");
		assertEquals(2, store.saves);
		assertEquals("found1", proxy.Find(1));
		try {
			// The target's exception must reach the caller as itself, with its message, not
			// wrapped by the proxy.
			proxy.Find(-1);
			fail("the error was dropped");
		} catch (IllegalArgumentException e) {
			assertEquals("no such id", e.getMessage());
		}
	}

	@Test
	public void valuesGoToTheServicesDatabase() {
		new RedisService("127.0.0.1", port, 1, "pw").Set("in-db1", "v");
		Jedis jedis = new Jedis("127.0.0.1", port);
		jedis.auth("pw");
		// A key set through a service on database 1 is not visible in database 0.
		assertFalse(jedis.exists("in-db1"));
		jedis.select(1);
		assertTrue(jedis.exists("in-db1"));
		jedis.disconnect();
	}

	/**
	 * Thread t runs job t % jobs.length; errors, failed assertions included, are collected because
	 * a throw in another thread would not fail the test.
	 */
	static Thread[] Start(int count, final List<Throwable> errors, final Runnable[] jobs) {
		Thread[] threads = new Thread[count];
		for (int t = 0; t < count; t++) {
			final Runnable job = jobs[t % jobs.length];
			threads[t] = new Thread() {
				public void run() {
					try {
						job.run();
					} catch (Throwable e) {
						errors.add(e);
					}
				}
			};
			threads[t].start();
		}
		return threads;
	}

	static void Join(Thread[] threads, List<Throwable> errors) throws Exception {
		for (Thread thread : threads) {
			thread.join();
		}
		// Checked only after every thread has ended; the message lists the errors.
		assertTrue(errors.toString(), errors.isEmpty());
	}

	@Test
	public void servicesUsedAtOnceGetTheirOwnValues() throws Exception {
		final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		Runnable[] jobs = new Runnable[2];
		for (int s = 0; s < jobs.length; s++) {
			// Two services on database 3 with their own key prefixes; four threads run the two
			// jobs, so each service is used by two threads at once and must still return its own
			// values.
			final RedisService service = new RedisService("127.0.0.1", port, 3, "pw");
			final String prefix = "s" + s + "-";
			jobs[s] = new Runnable() {
				public void run() {
					for (int i = 0; i < 500; i++) {
						service.Set(prefix + i, prefix + i);
						assertEquals(prefix + i, service.Get(prefix + i));
					}
				}
			};
		}
		Join(Start(4, errors, jobs), errors);
	}

	@Test
	public void clearWhileOthersSetRemovesTheKeys() throws Exception {
		final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		final RedisService service = new RedisService("127.0.0.1", port, 5, "pw");
		// One thread sets 2000 keys while another clears 50 times; neither may throw.
		Join(Start(2, errors, new Runnable[] { new Runnable() {
			public void run() {
				for (int i = 0; i < 2000; i++) {
					service.Set("k" + i, i);
				}
			}
		}, new Runnable() {
			public void run() {
				for (int i = 0; i < 50; i++) {
					service.Clear();
				}
			}
		} }), errors);
		// A final Clear after both threads end must leave database 5 empty.
		service.Clear();
		Jedis jedis = new Jedis("127.0.0.1", port);
		jedis.auth("pw");
		jedis.select(5);
		assertEquals(Long.valueOf(0), jedis.dbSize());
		jedis.disconnect();
	}
}
