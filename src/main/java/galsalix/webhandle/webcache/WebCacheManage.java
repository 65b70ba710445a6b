/*
 * Holds cached page objects and per-key lock holders in two maps, with every public method
 * synchronized on the manager. Get drops an entry whose IsTimeout is true and counts a use on a
 * hit; Put evicts at most one entry through CheckCache before adding; GetLockObj gives WebCacheObj
 * one monitor per key.
 */
package galsalix.webhandle.webcache;

import baselib.tools.log.LogInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import galsalix.webhandle.globe.DefineClass;

/**
 * 用于存放Cache对象的集合！
 */
public class WebCacheManage
{
    /**
     * Guarded by the synchronized methods below, which request threads share.
     */
    HashMap<String, WebCacheObj> map = new HashMap<String, WebCacheObj>();

    /**
     * 处理信号量
     */
    HashMap<String, LockedObj> lockMap = new HashMap<String, LockedObj>();

    public static String GlobeID = "__CacheManageObj__" + UUID.randomUUID().toString();

    /**
     * 根据文件名 取对象，并过期处理！
     *
     * @param key
     */
    public synchronized WebCacheObj Get(String key)
    {
        WebCacheObj obj = null;

        if (map.containsKey(key))
        {
            obj = map.get(key);
            if (obj != null && obj.IsTimeout())
            {
                LogInfo.println(obj + "已经过期！自动移除！");
                Remove(key);
                obj = null;
            }
        }
        // Only a returned hit counts as a use; misses and expired entries return null.
        if(obj!=null) obj.UpdateUseTimes();
        return obj;
    }
    /**
     * CacheObj条数
     * */
    public synchronized int size(){
        return map.size();
    }
    /**
     * 根据文件名，取得同步块
     * */
    public synchronized LockedObj GetLockObj(String key)
    {
        // The holder is created on first request, so every caller for one key gets, and
        // synchronizes on, the same instance.
        if (!lockMap.containsKey(key)) lockMap.put(key,new LockedObj());
        return lockMap.get(key);
    }
    /**
     * 根据文件名，设置同步块
     * */
    public synchronized void SetLockObj(String key,LockedObj lockObj)
    {
        lockMap.put(key,lockObj);
    }

    public synchronized void Put(String key, WebCacheObj obj)
    {
        // Eviction runs before the duplicate check, so at capacity even a Put of an existing key
        // removes one entry, and an existing key is never replaced.
        CheckCache();
        if (!map.containsKey(key))
        {
            map.put(key, obj);
        }
    }
    public synchronized void Remove(String key)
    {
        map.remove(key);

    }

    /**
     * 根据设置的个数，
     * 达到上限时移除使用次数与时间值最小的Cache对象！
     */
    protected void CheckCache()
    {
        Map.Entry<String, WebCacheObj> willDeleteEntry=null;
        // Runs only from Put, under the manager's lock. MaxNum 0 or less means no limit; with
        // MaxNum 3 and three entries, one entry goes before a fourth is added.
        if (DefineClass.MaxNum>0&&map.size() >= DefineClass.MaxNum)
        {
            Iterator<Map.Entry<String, WebCacheObj>> it = map.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, WebCacheObj> entry = it.next();
                if(entry!=null)
                {
                    WebCacheObj obj=entry.getValue();
                    if(willDeleteEntry==null)
                    {
                            willDeleteEntry=entry;
                    }
                    else
                    {
                        WebCacheObj oldObj=willDeleteEntry.getValue();
                        // Keeps the lowest NumUseTimesAndTime, with later entries winning ties
                        // through <=; a null value neither replaces the candidate nor is replaced
                        // by another entry.
                        if(obj!=null&&oldObj!=null&&obj.NumUseTimesAndTime()<=oldObj.NumUseTimesAndTime())  willDeleteEntry=entry;
                    }
                }
            }
            if(willDeleteEntry!=null) map.remove(willDeleteEntry.getKey());
        }
    }

}
