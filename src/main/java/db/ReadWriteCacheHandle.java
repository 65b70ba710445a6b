/*
 * Routes proxied calls by method name: writes clear the domain cache before reaching the delegate,
 * and other calls go through the inherited CacheHandle logic.
 */
package db;

import cache.client.CacheServiceInvoke;
import cache.reflect.CacheHandle;

import java.lang.reflect.Method;

public class ReadWriteCacheHandle extends CacheHandle {

	public ReadWriteCacheHandle(Object delegate) {
		super(delegate);
	}

	public ReadWriteCacheHandle(Object delegate, CacheServiceInvoke cacheObj) {
		super(delegate, cacheObj);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (this.cache == null) {
			return method.invoke(this.delegate, args);
		}
		
		// Matching uses lowercase substrings, so BatchUpdate and DeleteList match, as would any
		// read whose name contained one of these words.
		if (method.getName().toLowerCase().indexOf("update") >= 0
				|| method.getName().toLowerCase().indexOf("delete") >= 0
				|| method.getName().toLowerCase().indexOf("create") >= 0
				|| method.getName().toLowerCase().indexOf("edit") >= 0) {
			//写操作先清除域缓存
			cache.ClearDomainCache();
			return method.invoke(this.delegate, args);
		}
		
		return super.invoke(proxy, method, args);
	}

}
