/*
 * Holds a remote service URL plus an optional cache mode and cache server URL for subclasses; the
 * shorter constructors leave the cache fields null.
 */
package baselib.baseclass;

import cache.server.SysnCacheServer;

public class BaseInvoke {
	protected String url;
	protected String cacheServiceUrl = null;
	protected SysnCacheServer.CacheEnum cacheEnum = null;

	public BaseInvoke(SysnCacheServer.CacheEnum _cacheEnum, String _hessianUrl,
			String _cacheServerUrl) {
		this.url = _hessianUrl;
		this.cacheEnum = _cacheEnum;
		this.cacheServiceUrl = _cacheServerUrl;
	}

	/**
	 * The cache server URL stays null with this constructor.
	 */
	public BaseInvoke(SysnCacheServer.CacheEnum _cacheEnum, String _hessianUrl) {
		this.url = _hessianUrl;
		this.cacheEnum = _cacheEnum;
	}

	public BaseInvoke(String _hessianUrl) {
		this.url = _hessianUrl;
	}
}
