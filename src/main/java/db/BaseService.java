package db;

import cache.client.CacheServiceInvoke;
import cache.server.SysnCacheServer;

/// <summary>
/// 基础服务实现类
/// </summary>
public class BaseService implements IService   {

	/// <summary>
    /// 缓存服务对象
    /// </summary>
    protected CacheServiceInvoke cache;

    /// <summary>
    /// 绑定缓存启动方法
    /// </summary>
    /// <param name="cacheEnum">需要的缓存类型</param>
    /// <param name="cacheServiceUrl">Cache服务地址，为null时使用默认地址</param>
    public void BindCache(SysnCacheServer.CacheEnum cacheEnum, String cacheServiceUrl) {

        // A null URL selects the one-argument CacheServiceInvoke constructor; any other value,
        // including empty, is passed on as given.
        if (cacheServiceUrl == null) {
            cache = new CacheServiceInvoke(cacheEnum);
        } else {
            cache = new CacheServiceInvoke(cacheEnum, cacheServiceUrl);
        }
    }

    /// <summary>
    /// 获取缓存的数据，默认不提供
    /// </summary>
    /// <param name="methodInfo">method的Info值（方法名称）</param>
    /// <param name="paramInfo">params的Info值（参数名称）</param>
    /// <returns>始终返回null</returns>
    public Object GetCacheValue(String methodInfo, Object paramInfo) 
    {
        // Subclasses override these hooks. The base class never caches, so every lookup misses.
        return null;
    }

    /// <summary>
    /// 设置缓存的数据，默认不做处理
    /// </summary>
    /// <param name="methodInfo">method的Info值（方法名称）</param>
    /// <param name="paramInfo">param的Info值</param>
    /// <param name="objValue">要缓存的对象</param>
    public void SetCacheValue(String methodInfo, Object paramInfo, Object objValue) 
    {
    }

    /// <summary>
    /// 清除缓存方法，默认不做处理
    /// </summary>
    public void ClearCache() 
    {
    }
}
