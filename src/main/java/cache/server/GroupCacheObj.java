package cache.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 群组缓存类，只记录访问过的Key列表
/// </summary>
public class GroupCacheObj implements Serializable {
	private static final long serialVersionUID = -5402102484623921492L;
	
	/// <summary>
    /// 当前缓存对象记录的所有Key列表
    /// </summary>
    public List<String> keyList = new ArrayList<String>();
    
    /**
     * Both hooks are empty and leave keyList untouched.
     */
    public void destroy() {
    	
    }

    public void clear() {
        
    }
    
    /// <summary>
    /// 记录Key值，不保存数据
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="key">缓存键</param>
    /// <returns>始终返回null</returns>
    public Object GetResult(SysnCacheServer.CacheEnum cacheEnum, String key)
    {
        // The list check keeps each key recorded once, so repeated reads or writes of the same key
        // add nothing.
        if (!this.keyList.contains(key))
        {
            this.keyList.add(key);
        }
        // No value is stored, so callers always see a miss and must load the data themselves.
        return null;
    }

    /// <summary>
    /// 记录Key值，不保存数据
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="key">缓存键</param>
    /// <param name="obj">缓存实例对象（未保存）</param>
    public void SetResult(SysnCacheServer.CacheEnum cacheEnum, String key, Object obj)
    {
    	// The value obj is discarded; only the key is tracked.
    	if (!this.keyList.contains(key))
        {
            this.keyList.add(key);
        }
    }
    
}
