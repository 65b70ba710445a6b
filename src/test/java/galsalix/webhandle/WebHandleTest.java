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

public class WebHandleTest {

	@Test
	public void listenersGetTheUrlEvent() {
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
		assertSame(source, events.get(0).getSource());

		source.removeIUrlEventListener(listener);
		source.FireEvent("/news/2.html");
		assertEquals(1, events.size());
	}

	@Test
	public void cacheTypeByKey() {
		assertSame(DefineClass.CacheTypeEnum.磁盘, DefineClass.CacheTypeEnum.内存.GetEnumByKey("Disk"));
		assertSame(DefineClass.CacheTypeEnum.内存, DefineClass.CacheTypeEnum.磁盘.GetEnumByKey("Memory"));
		assertNull(DefineClass.CacheTypeEnum.磁盘.GetEnumByKey("磁盘"));
	}
}
