/*
 * Keeps ten separate cache pools and maps each CacheEnum value to one of them. Every read, write
 * and clear first picks a pool by enum and then acts on it by key. Most public methods are
 * synchronized on the server instance, so all pools share a single lock. Clearing comes in three
 * widths: listed keys in one pool, timed-out entries in all pools, or everything. destroy empties
 * and drops the pools, so it must be the last call; any later method dereferences a null pool.
 */
package cache.server;

import baselib.define.Debugger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/// <summary>
/// 同步缓存服务器类。
/// 缓存类型通过枚举类型定义，每种类型对应一个缓存池。
/// </summary>
public class SysnCacheServer implements Serializable {
	private long serialVersionUID = -6708773035296899370L;
	
	/// <summary>
    /// 空缓存池，对应noCache
    /// </summary>
    private CachePool cachePool0 = new CachePool(0, 0);
    /**
     * Each pool's second value equals its paired enum name's span in minutes, e.g. _12hour gives
     * 12 × 60 = 720 and _30day gives 30 × 1440 = 43200. The first value falls from 10000 to 100 as
     * that span grows.
     */
    private CachePool cachePool1 = new CachePool(10000, 10);
    private CachePool cachePool2 = new CachePool(9000, 30);
    private CachePool cachePool3 = new CachePool(8000, 60);
    private CachePool cachePool4 = new CachePool(7000, 120);
    private CachePool cachePool5 = new CachePool(6000, 300);
    private CachePool cachePool6 = new CachePool(5000, 720);
    private CachePool cachePool7 = new CachePool(1000, 1440);
    private CachePool cachePool8 = new CachePool(500, 10080);
    private CachePool cachePool9 = new CachePool(100, 43200);
    
    /// <summary>
    /// 无参构造函数
    /// </summary>
    public SysnCacheServer() {
        // Field initializers run before this body, so each pool is built twice and these instances
        // are the ones kept. Change values in both places to keep them alike.
        this.cachePool0 = new CachePool(0, 0);
        this.cachePool1 = new CachePool(10000, 10);
        this.cachePool2 = new CachePool(9000, 30);
        this.cachePool3 = new CachePool(8000, 60);
        this.cachePool4 = new CachePool(7000, 120);
        this.cachePool5 = new CachePool(6000, 300);
        this.cachePool6 = new CachePool(5000, 720);
        this.cachePool7 = new CachePool(1000, 1440);
        this.cachePool8 = new CachePool(500, 10080);
        this.cachePool9 = new CachePool(100, 43200);
    }
    
    
	/// <summary>
    /// 资源释放，清空并释放内部所有缓存池
    /// </summary>
    public void destroy() {
    	
    	this.cachePool0.clear();
        this.cachePool1.clear();
        this.cachePool2.clear();
        this.cachePool3.clear();
        this.cachePool4.clear();
        this.cachePool5.clear();
        this.cachePool6.clear();
        this.cachePool7.clear();
        this.cachePool8.clear();
        this.cachePool9.clear();

        // Once these are nulled, GetResult, SetResult and the clear methods throw
        // NullPointerException on this instance.
        this.cachePool0  = null;
        this.cachePool1 = null;
        this.cachePool2 = null;
        this.cachePool3 = null;
        this.cachePool4 = null;
        this.cachePool5 = null;
        this.cachePool6 = null;
        this.cachePool7 = null;
        this.cachePool8 = null;
        this.cachePool9 = null;
    }
    
    /// <summary>
    /// 定向清除指定的缓存
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="keyList">需要清除的Key值列表</param>
    public synchronized void ClearCache(CacheEnum cacheEnum, List<String> keyList)
    {
        //输出清除前各缓存池的大小
        PrintInfo();

        // A null list returns only after PrintInfo has run, so debug output appears even when
        // nothing is removed.
        if (keyList == null)
        {
            return;
        }
        //定位缓存池
        CachePool cachePool = GetCachePool(cacheEnum);

        //依据Key值列表删除
        for (int i = 0; i < keyList.size(); i++)
        {
            // Only the one pool picked by cacheEnum is touched; the same key in other pools stays.
            cachePool.remove(keyList.get(i));
        }

    }

    /// <summary>
    /// 清除所有缓存池的过期数据
    /// </summary>
    public synchronized void ClearValidCache()
    {
    	// The labels print even when debug output is off, while the sizes from PrintInfo print
    	// only in debug mode.
    	System.out.println("清除前");
        PrintInfo();
        this.ClearValidCache(cachePool0);
        this.ClearValidCache(cachePool1);
        this.ClearValidCache(cachePool2);
        this.ClearValidCache(cachePool3);
        this.ClearValidCache(cachePool4);
        this.ClearValidCache(cachePool5);
        this.ClearValidCache(cachePool6);
        this.ClearValidCache(cachePool7);
        this.ClearValidCache(cachePool8);
        this.ClearValidCache(cachePool9);
        
        System.out.println("清除后");
        PrintInfo();
    }

    /// <summary>
    /// 清除指定缓存池的过期数据
    /// </summary>
    /// <param name="cachePool">缓存池</param>
    protected synchronized void ClearValidCache(CachePool cachePool)
    {
        // Reads the pool's nodes map directly to reach each CacheNode and test IsTimeout; a key
        // whose node is null is left in place.
        Set<String> set = cachePool.nodes.keySet();
        Iterator<String> it = set.iterator();
        List<String> keyList = new ArrayList<String>();
        if (set != null)
        {
            while (it.hasNext())
            {
            	String key = it.next();
            	CachePool.CacheNode temp = cachePool.nodes.get(key);
                if (temp != null && temp.IsTimeout())
                {
                    keyList.add(key);
                }
            }

        }
        
        //先收集过期Key再删除，避免遍历时修改集合
        for (int i = 0; i < keyList.size(); i++)
        {
            cachePool.remove(keyList.get(i));
        }
    }

    
    /// <summary>
    /// 清除所有缓存池的数据
    /// </summary>
    public synchronized void ClearAllCache()
    {
        // Unlike destroy, this only empties the pools and does not null them, so the server stays
        // usable afterwards.
        this.cachePool0.clear();
        this.cachePool1.clear();
        this.cachePool2.clear();
        this.cachePool3.clear();
        this.cachePool4.clear();
        this.cachePool5.clear();
        this.cachePool6.clear();
        this.cachePool7.clear();
        this.cachePool8.clear();
        this.cachePool9.clear();
    }

    /**
     * Not synchronized itself, but both callers are synchronized, so the sizes are read under the
     * server lock.
     */
    protected void PrintInfo()
    {
        if (Debugger.isDebug)
        {
            System.out.println("CachePool0 Size:" + cachePool0.GetCurrentSize());
            System.out.println("CachePool1 Size:" + cachePool1.GetCurrentSize());
            System.out.println("CachePool2 Size:" + cachePool2.GetCurrentSize());
            System.out.println("CachePool3 Size:" + cachePool3.GetCurrentSize());
            System.out.println("CachePool4 Size:" + cachePool4.GetCurrentSize());
            System.out.println("CachePool5 Size:" + cachePool5.GetCurrentSize());
            System.out.println("CachePool6 Size:" + cachePool6.GetCurrentSize());
            System.out.println("CachePool7 Size:" + cachePool7.GetCurrentSize());
            System.out.println("CachePool8 Size:" + cachePool8.GetCurrentSize());
            System.out.println("CachePool9 Size:" + cachePool9.GetCurrentSize());
        }

    }
    
    protected synchronized CachePool GetCachePool(CacheEnum cacheEnum) {
    	CachePool cachePool = null;
		
		// A null cacheEnum makes this switch throw NullPointerException. Every current enum value
		// has its own case, so default is reached only for a value without a case, which falls
		// back to cachePool0.
		switch (cacheEnum) {
		case noCache: {
			cachePool = cachePool0;
			break;
		}
		case _10min: {
			cachePool = cachePool1;
			break;
		}
		case _30min: {
			cachePool = cachePool2;
			break;
		}
		case _1hour: {
			cachePool = cachePool3;
			break;
		}
		case _2hour: {
			cachePool = cachePool4;
			break;
		}
		case _5hour: {
			cachePool = cachePool5;
			break;
		}
		case _12hour: {
			cachePool = cachePool6;
			break;
		}
		case _1day: {
			cachePool = cachePool7;
			break;
		}
		case _7day: {
			cachePool = cachePool8;
			break;
		}
		case _30day: {
			cachePool = cachePool9;
			break;
		}
		default: {
			cachePool = cachePool0;
			break;
		}
		}

        return cachePool;
    }


    /// <summary>
    /// 获取数据结果
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="key">缓存键</param>
    /// <returns>返回缓存对象</returns>
    public synchronized Object GetResult(CacheEnum cacheEnum, String key)
    {
    	// The lookup and the pool's get run under one lock, so a concurrent SetResult or clear
    	// can't interleave with them.
    	Object obj = GetCachePool(cacheEnum).get(key);

        return obj;
    }

    /// <summary>
    /// 添加数据
    /// </summary>
    /// <param name="cacheEnum">缓存动态枚举类型</param>
    /// <param name="key">缓存键</param>
    /// <param name="obj">添加的缓存实例对象</param>
    public synchronized void SetResult(CacheEnum cacheEnum, String key, Object obj)
    {
    	// Writes and reads must name the same CacheEnum: a value set under _1hour is not found by
    	// GetResult with _1day, since each enum maps to its own pool.
    	GetCachePool(cacheEnum).put(key, obj);
    }

    
    /// <summary>
    /// 缓存池类型枚举
    /// </summary>
    public enum CacheEnum {
    	
    	/**
    	 * GetCachePool maps each name explicitly and does not use declaration order, so reordering
    	 * these values moves no data between pools.
    	 */
    	noCache, //空缓存池
        _10min, //10分钟缓存池
        _30min, //30分钟缓存池
        _1hour, //1小时缓存池
        _2hour, //2小时缓存池
        _5hour, //5小时缓存池
        _12hour, //12小时缓存池
        _1day, //1天缓存池
        _7day, //7天缓存池
        _30day; //30天缓存池
    }

}
