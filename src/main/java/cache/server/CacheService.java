/*
 * Forwards each ICacheService call to the shared static SysnCacheServer held in ServerCacheObj,
 * after checking that field for null. It keeps no state of its own and passes every argument
 * through unchanged.
 */
package cache.server;

import cache.ServerCacheObj;

import java.util.List;

/// <summary>
/// 缓存服务类，转发调用到服务端的同步缓存对象
/// </summary>
public class CacheService  implements ICacheService {
	private static final long serialVersionUID = 1602162484362844922L;

	public Object GetResult(SysnCacheServer.CacheEnum cacheEnum, String key) {
        // While no server is set, reads return null and the void methods below do nothing. The
        // field is read again on each call, so a server assigned later takes over at once.
        if (ServerCacheObj.sysnCacheServer == null) {
            return null;
        }
        return ServerCacheObj.sysnCacheServer.GetResult(cacheEnum, key);
    }
	
    public void SetResult(SysnCacheServer.CacheEnum cacheEnum, String key, Object obj) {
        if (ServerCacheObj.sysnCacheServer == null) {
            return;
        }
        ServerCacheObj.sysnCacheServer.SetResult(cacheEnum, key, obj);
    }
	
    public void ClearCache(SysnCacheServer.CacheEnum cacheEnum, List<String> keyList) {
        if (ServerCacheObj.sysnCacheServer == null) {
            return;
        }
        ServerCacheObj.sysnCacheServer.ClearCache(cacheEnum, keyList);
    }

    public void ClearValidCache() {
        if (ServerCacheObj.sysnCacheServer == null) {
            return;
        }
        ServerCacheObj.sysnCacheServer.ClearValidCache();
    }

    public void ClearAllCache() {
        if (ServerCacheObj.sysnCacheServer == null) {
            return;
        }
        ServerCacheObj.sysnCacheServer.ClearAllCache();
    }

}
