package cache.server;

import java.util.List;

/// <summary>
/// 服务端缓存服务接口类
/// </summary>
public interface ICacheService {

	/// <summary>
    /// 获取数据结果
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="key">缓存键</param>
    /// <returns>返回缓存对象</returns>
    Object GetResult(SysnCacheServer.CacheEnum cacheEnum, String key);

    /// <summary>
    /// 添加数据
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="key">缓存键</param>
    /// <param name="obj">添加的缓存实例对象</param>
    void SetResult(SysnCacheServer.CacheEnum cacheEnum, String key, Object obj);

    /// <summary>
    /// 定向清除指定的缓存
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="keyList">需要清除的Key值列表</param>
    void ClearCache(SysnCacheServer.CacheEnum cacheEnum, List<String> keyList);

    /// <summary>
    /// 清除所有缓存池的过期数据
    /// </summary>
    void ClearValidCache();

    /// <summary>
    /// 清除所有缓存池的数据
    /// </summary>
    void ClearAllCache();

}
