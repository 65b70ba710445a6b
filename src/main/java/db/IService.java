package db;

import cache.server.SysnCacheServer;

/// <summary>
/// 服务客户端缓存接口
/// </summary>
public interface IService {
	/// <summary>
	/// 绑定缓存启动方法
	/// </summary>
	/// <param name="cacheEnum">需要的缓存类型</param>
	/// <param name="cacheServiceUrl">Cache服务地址</param>
	void BindCache(SysnCacheServer.CacheEnum cacheEnum, String cacheServiceUrl);

	/// <summary>
	/// 获取缓存的数据
	/// </summary>
	/// <param name="methodInfo">method的Info值（方法名称）</param>
	/// <param name="paramInfo">params的Info值（参数名称）</param>
	/// <returns>返回对应的缓存对象</returns>
	Object GetCacheValue(String methodInfo, Object paramInfo);

	/// <summary>
	/// 设置缓存的数据
	/// </summary>
	/// <param name="methodInfo">method的Info值（方法名称）</param>
	/// <param name="paramInfo">param的Info值</param>
	/// <param name="objValue">要缓存的对象</param>
	void SetCacheValue(String methodInfo, Object paramInfo, Object objValue);

	/// <summary>
	/// 清除缓存方法
	/// </summary>
	void ClearCache();

}
