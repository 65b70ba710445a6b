/*
 * Keeps CacheObj values in a HashMap by string key, dropping an entry when Get finds it timed out
 * and evicting one entry in Put once the map has reached DefineClass.MaxNum. Get also records a
 * use on the returned object, which raises its eviction score and restarts its idle timer. GlobeID
 * is a name with a random suffix, fixed once per class load.
 */
package galsalix.webhandle.cache;

import baselib.tools.log.LogInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import galsalix.webhandle.globe.DefineClass;

public class CacheManage {
	HashMap<String, CacheObj> map = new HashMap<String, CacheObj>();
	/**
	 * Built once per class load from a fixed prefix and a random UUID, so it differs between runs.
	 */
	public static String GlobeID="__CacheManageObj__"+UUID.randomUUID().toString();
	public CacheObj Get(String key){
		CacheObj obj=null;
		if(map.containsKey(key)){
			obj=map.get(key);
			//判断obj是否超时
			if(obj!=null&&obj.IsTimeout()){
				LogInfo.println(obj+"已经过期！自动移除！");
				// Removing the entry here means an expired entry is never returned and no longer
				// counts toward MaxNum.
				Remove(key);
				obj=null;
			}
		}
		if(obj!=null){
			obj.UpdateUseTimes();
			//也不需要重新写入数据 因为对应的hashtab 指向的是同一个地址，不需要重新写入
		}
		return obj;
	}
	public int size(){
		return map.size();
	}
	public void Put(String key, CacheObj obj) {
		// Eviction runs before insertion even when the key already exists, so replacing a key at
		// capacity still evicts one entry, possibly that same key.
		CheckCache();
		map.put(key, obj);
			}

	public void Remove(String key) {
		map.remove(key);
	}

	
	// 到达容量上限时移除使用最少且最久未使用的一个
	protected void CheckCache(){
		Map.Entry<String, CacheObj> willDeleteEntry=null;
			
		// A MaxNum of zero or less turns the limit off; for example, MaxNum 3 with 3 entries
		// evicts one before the fourth is added.
		if(DefineClass.MaxNum>0&&map.size()>=DefineClass.MaxNum){
			Iterator<Map.Entry<String, CacheObj>> it = map.entrySet().iterator();			
			while(it.hasNext()){
				Map.Entry<String, CacheObj> entry = it.next();
				if(entry!=null){
					CacheObj obj=entry.getValue();
					if(willDeleteEntry==null){
						willDeleteEntry=entry;
					}
					else{
						CacheObj oldObj=willDeleteEntry.getValue();
						// A lower score means fewer uses and an older last use, and <= lets later
						// entries win ties; a null-valued entry is picked only if it comes first,
						// and then it stays picked.
						if(obj!=null && oldObj!=null&&(obj.NumUseTimesAndTime()<=oldObj.NumUseTimesAndTime()))
						{
							willDeleteEntry=entry;
						}
					}
				}
			}
			if(willDeleteEntry!=null){
				map.remove(willDeleteEntry.getKey());
			}
		}
		
	}
}
