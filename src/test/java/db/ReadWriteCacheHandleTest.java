/*
 * Wraps a UserAccess that counts its reads in a JDK dynamic proxy whose handler is
 * ReadWriteCacheHandle, backed by the _10min cache. The test checks that repeated reads are served
 * from the cache, that calling the write method discards cached reads, and that an exception from
 * the target reaches the caller unwrapped.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.Test;

import cache.client.CacheServiceInvoke;
import cache.server.SysnCacheServer;

public class ReadWriteCacheHandleTest {

	public interface IUserAccess {
		String GetName(Integer id);

		Boolean UpdateName(Integer id, String name);
	}

	static class UserAccess implements IUserAccess {
		/**
		 * Counts real GetName calls so the test can tell cache hits apart from calls that reach
		 * the target.
		 */
		int reads = 0;
		String name = "Tom";

		public String GetName(Integer id) {
			if (id < 0) {
				throw new IllegalArgumentException("no such user");
			}
			reads++;
			return name + id;
		}

		public Boolean UpdateName(Integer id, String name) {
			this.name = name;
			return true;
		}
	}

	@Test
	public void readIsCachedAndWriteClearsIt() {
		UserAccess access = new UserAccess();
		IUserAccess proxy = (IUserAccess) Proxy.newProxyInstance(IUserAccess.class.getClassLoader(),
				new Class[] { IUserAccess.class },
				new ReadWriteCacheHandle(access, new CacheServiceInvoke(SysnCacheServer.CacheEnum._10min)));

		assertEquals("Tom1", proxy.GetName(1));
		assertEquals("Tom1", proxy.GetName(1));
		// The second GetName(1) came from the cache, so the target ran only once.
		assertEquals(1, access.reads);
		assertEquals("Tom2", proxy.GetName(2));
		assertEquals(2, access.reads);

		proxy.UpdateName(1, "Ann");
		// After UpdateName, GetName(1) reaches the target again (reads becomes 3) and sees the new
		// name.
		assertEquals("Ann1", proxy.GetName(1));
		assertEquals(3, access.reads);

		try {
			proxy.GetName(-1);
			fail("the error was dropped");
		} catch (IllegalArgumentException e) {
			assertEquals("no such user", e.getMessage());
		}
	}
}
