/*
 * Tests the server-side cache pools through CacheServiceInvoke clients, one client per cache
 * duration enum. They check that values are kept per enum and replaced by key, that entries can be
 * removed one at a time or all together, that entries expire by age, and that a full pool evicts
 * its oldest entry. The pools are reached statically through ServerCacheObj.sysnCacheServer, so
 * their state carries over from one test to the next. The last test checks that BaseService keys
 * its cached values by method name and parameter.
 */
package cache.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import baselib.baseclass.BaseService;
import cache.ServerCacheObj;
import cache.client.CacheServiceInvoke;

public class CachePoolTest {

	@Before
	public void clear() {
		// Each test starts from empty pools. setGetAndClearByEnum shows that ClearAllCache, called
		// from the _10min client, also empties the pools of other enums.
		new CacheServiceInvoke(SysnCacheServer.CacheEnum._10min).ClearAllCache();
	}

	@Test
	public void setGetAndClearByEnum() {
		CacheServiceInvoke tenMin = new CacheServiceInvoke(SysnCacheServer.CacheEnum._10min);
		CacheServiceInvoke oneHour = new CacheServiceInvoke(SysnCacheServer.CacheEnum._1hour);
		tenMin.SetResult("a", "A");
		tenMin.SetResult("b", "B");
		// Setting a key that already exists replaces its value, so "a" reads back as A2.
		tenMin.SetResult("a", "A2");
		assertEquals("A2", tenMin.GetResult("a"));
		// Each enum has its own pool, so the same key is absent under _1hour.
		assertNull(oneHour.GetResult("a"));

		oneHour.SetResult("a", "H");
		// ClearCache takes a list of keys and removes only those keys from this client's pool.
		tenMin.ClearCache(Arrays.asList("a"));
		assertNull(tenMin.GetResult("a"));
		assertEquals("B", tenMin.GetResult("b"));
		assertEquals("H", oneHour.GetResult("a"));

		// ClearAllCache reaches past the _10min pool: the _1hour entry "a" is gone too.
		tenMin.ClearAllCache();
		assertNull(tenMin.GetResult("b"));
		assertNull(oneHour.GetResult("a"));
	}

	@Test
	public void clearValidCacheDropsOnlyTimedOut() {
		CacheServiceInvoke tenMin = new CacheServiceInvoke(SysnCacheServer.CacheEnum._10min);
		tenMin.SetResult("old", "O");
		tenMin.SetResult("new", "N");
		// Going into the pool's nodes map lets the test age an entry directly instead of waiting
		// in real time.
		CachePool pool = ServerCacheObj.sysnCacheServer.GetCachePool(SysnCacheServer.CacheEnum._10min);
		// Moving createTime back 660000 ms (11 minutes) puts the node past the 10-minute lifetime.
		pool.nodes.get("old").createTime -= 11 * 60 * 1000L;

		// ClearValidCache removes only the nodes older than the pool's lifetime, so "old" goes and
		// "new" stays.
		tenMin.ClearValidCache();
		assertFalse(pool.nodes.containsKey("old"));
		assertEquals("N", tenMin.GetResult("new"));

		// 过期但尚未清理的节点读取时视为未命中
		pool.nodes.get("new").createTime -= 11 * 60 * 1000L;
		assertNull(tenMin.GetResult("new"));
	}

	@Test
	public void noCacheKeepsNothingAndFullPoolDropsOldest() {
		// A write to the noCache pool is never readable afterwards.
		CacheServiceInvoke none = new CacheServiceInvoke(SysnCacheServer.CacheEnum.noCache);
		none.SetResult("a", "A");
		assertNull(none.GetResult("a"));

		// _30day 池容量为100
		CacheServiceInvoke month = new CacheServiceInvoke(SysnCacheServer.CacheEnum._30day);
		// Writes 101 keys, k0 to k100, one more than the capacity, so k0 (the first written) is
		// dropped while k1 to k100 remain.
		for (int i = 0; i <= 100; i++) {
			month.SetResult("k" + i, i);
		}
		assertNull(month.GetResult("k0"));
		assertEquals(1, month.GetResult("k1"));
		assertEquals(100, month.GetResult("k100"));
	}

	@Test
	public void baseServiceCachesByMethodAndParam() {
		BaseService service = new BaseService();
		// Binding selects the pool that later SetCacheValue and GetCacheValue calls use.
		service.BindCache(SysnCacheServer.CacheEnum._10min, null);
		service.SetCacheValue("GetUser", 1, "Tom");
		assertEquals("Tom", service.GetCacheValue("GetUser", 1));
		// The key combines method name and parameter, so changing either one gives a miss.
		assertNull(service.GetCacheValue("GetUser", 2));
		assertNull(service.GetCacheValue("GetOther", 1));

		service.ClearCache();
		assertNull(service.GetCacheValue("GetUser", 1));

		// Rebinding to noCache means later writes are never readable.
		service.BindCache(SysnCacheServer.CacheEnum.noCache, null);
		service.SetCacheValue("GetUser", 1, "Tom");
		assertNull(service.GetCacheValue("GetUser", 1));
	}
}
