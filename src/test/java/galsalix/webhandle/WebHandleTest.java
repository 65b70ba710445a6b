/*
 * Makes three independent checks on the web handling layer. UrlSource delivers events only to
 * listeners that are currently registered. WebCacheManage stays consistent when four threads put
 * entries and request lock objects at the same time. CacheTypeEnum maps key strings to its
 * constants.
 */
package galsalix.webhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import galsalix.webhandle.events.IUrlEventListener;
import galsalix.webhandle.events.UrlEvent;
import galsalix.webhandle.events.UrlSource;
import galsalix.webhandle.globe.DefineClass;
import galsalix.webhandle.webcache.LockedObj;
import galsalix.webhandle.webcache.WebCacheManage;
import galsalix.webhandle.webcache.WebCacheObj;

public class WebHandleTest {

	@Test
	public void listenersGetTheUrlEvent() {
		// Declared final so the anonymous listener can add to it.
		final List<UrlEvent> events = new ArrayList<UrlEvent>();
		UrlSource source = new UrlSource();
		IUrlEventListener listener = new IUrlEventListener() {
			public void DoEvent(UrlEvent event) {
				events.add(event);
			}
		};
		source.addMyListener(listener);
		source.FireEvent("/news/1.html");
		assertEquals(1, events.size());
		// The event's source is the UrlSource that fired it.
		assertSame(source, events.get(0).getSource());

		source.removeIUrlEventListener(listener);
		source.FireEvent("/news/2.html");
		// After the listener is removed, the second FireEvent adds nothing.
		assertEquals(1, events.size());
	}

	@Test
	public void cacheManagerSharedByRequestThreads() throws Exception {
		final WebCacheManage manage = new WebCacheManage();
		final int keys = 2000;
		// One row per thread; each thread records the lock it receives for each of the same 2000
		// URLs.
		final LockedObj[][] locks = new LockedObj[4][keys];
		Thread[] threads = new Thread[locks.length];
		for (int t = 0; t < threads.length; t++) {
			final int thread = t;
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < keys; i++) {
						locks[thread][i] = manage.GetLockObj("/news/" + i + ".html");
						// Each thread puts entries under its own path prefix, giving 4 × 2000 =
						// 8000 distinct keys; a lost concurrent put would leave the size below
						// 8000.
						manage.Put("/page/" + thread + "/" + i + ".html", new WebCacheObj(null));
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// The expected total counts only the Put keys, so the lock objects are not counted in
		// size().
		assertEquals(locks.length * keys, manage.size());
		for (int t = 1; t < locks.length; t++) {
			for (int i = 0; i < keys; i++) {
				// For each URL, every thread must get the same LockedObj instance that thread 0
				// got.
				assertSame(locks[0][i], locks[t][i]);
			}
		}
	}

	@Test
	public void cacheTypeByKey() {
		// GetEnumByKey gives the same answer whichever constant it is called on, and it matches
		// the English key, not the constant's own name.
		assertSame(DefineClass.CacheTypeEnum.磁盘, DefineClass.CacheTypeEnum.内存.GetEnumByKey("Disk"));
		assertSame(DefineClass.CacheTypeEnum.内存, DefineClass.CacheTypeEnum.磁盘.GetEnumByKey("Memory"));
		assertNull(DefineClass.CacheTypeEnum.磁盘.GetEnumByKey("磁盘"));
	}
}
