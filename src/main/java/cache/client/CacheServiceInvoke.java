/*
 * Client facade over ICacheService that scopes every entry by a CacheEnum. The service is created
 * on first use: a Hessian remote proxy when url is set, otherwise a local CacheService. If that
 * creation fails, each operation does nothing or returns null. Keys stored through this object are
 * remembered so ClearDomainCache removes just those.
 */
package cache.client;

import cache.server.CacheService;
import cache.server.ICacheService;
import cache.server.SysnCacheServer;

import com.caucho.hessian.client.HessianProxyFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存客户端
 */
public class CacheServiceInvoke {
    protected ICacheService service = null;
    protected HessianProxyFactory factory = new HessianProxyFactory();
    public String url = null;

    /**
     * cacheEnum类型参数，保证了缓存是根据类型来进行分块的
     */
    protected SysnCacheServer.CacheEnum cacheEnum;

    /**
     * 通过 url 远程调用缓存服务的对象
     * @param _cacheEnum
     * @param _url
     */
    public CacheServiceInvoke(SysnCacheServer.CacheEnum _cacheEnum, String _url) {
        cacheEnum = _cacheEnum;
        url = _url;
    }

    /**
     * 基于本地缓存的对象，ICacheService
     * @param _cacheEnum
     */
    public CacheServiceInvoke(SysnCacheServer.CacheEnum _cacheEnum) {
        cacheEnum = _cacheEnum;
    }

    //存放key
    List<String> keyList = new ArrayList<String>();

    protected ICacheService CreateInstance() {
        // url is read only while no service exists, so setting it after the first call has no
        // effect; a failed remote creation leaves service null and is retried next call.
        if (service == null) {
            //如果外部设置了url，说明需要进行远程调用
            //否则就是本地缓存了
            if (url != null) {
                try {
                    service = (ICacheService) factory.create(url);
                } catch (Exception ex) {
                    //创建失败时保持 service 为 null
                }
            } else {
                service = new CacheService();
            }
        }
        return service;
    }

    public Object GetResult(String key) {
        if (CreateInstance() == null) return null;
        return CreateInstance().GetResult(this.cacheEnum, key);
    }

    public void SetResult(String key, Object obj) {
        if (CreateInstance() == null) return;
        CreateInstance().SetResult(this.cacheEnum, key, obj);
        // Each key is listed once, and only after the store call has returned.
        if (!keyList.contains(key)) {
            keyList.add(key);
        }
    }

    public void ClearDomainCache() {
        // The list is not emptied afterwards, so later calls clear the same keys again.
        ClearCache(keyList);
    }

    public void ClearCache(List<String> keyList) {
        if (CreateInstance() == null) return;
        CreateInstance().ClearCache(this.cacheEnum, keyList);
    }

    /**
     * 网站多认情况下，使用定点清除和超时清除
     */
    public void ClearValidCache()
    {
        if (CreateInstance() == null) return;
        CreateInstance().ClearValidCache();
    }

    /**
     * 网站单认情况下，使用全部清除
     */
    public void ClearAllCache()
    {
        if (CreateInstance() == null) return;
        CreateInstance().ClearAllCache();
    }
}
