/*
 * Wraps an optional cache client for subclasses. BindCache chooses or disables the client.
 * GetCacheValue and SetCacheValue read and write entries under a key built from the method and its
 * serialized parameters. ClearCache removes only the keys this instance has written. Call
 * BindCache first; until then every read returns null and every write does nothing.
 */
package baselib.baseclass;

import baselib.tools.secrety.Serieses;
import baselib.tools.log.LogInfo;
import baselib.tools.secrety.Md5Encrypt;
import baselib.tools.encoding.ByteStrUtil;

import cache.client.CacheServiceInvoke;
import cache.server.SysnCacheServer;

import java.util.ArrayList;
import java.util.List;

public class BaseService {

	private CacheServiceInvoke cacheInvoke;

	public void BindCache(SysnCacheServer.CacheEnum cacheEnum, String cacheServiceUrl) {

		// A null mode and noCache both disable caching.
		if (cacheEnum == null || cacheEnum.equals(SysnCacheServer.CacheEnum.noCache)) {
			this.cacheInvoke = null;
		} else {
			if (cacheServiceUrl == null) {
				this.cacheInvoke = new CacheServiceInvoke(cacheEnum);
			} else {
				this.cacheInvoke = new CacheServiceInvoke(cacheEnum,
						cacheServiceUrl);
			}
		}
	}

	/**
	 * Holds the keys written through SetCacheValue, without duplicates, so ClearCache can remove
	 * exactly these.
	 */
	List<String> keyList = new ArrayList<String>();

	public Object GetCacheValue(String methodInfo, Object paramInfo) {

		if (this.cacheInvoke == null)
			return null;
		LogInfo.println("methodInfo :" + methodInfo + "paramInfo:" + paramInfo);
		byte[] buff = Serieses.ObjectToByte(paramInfo);
		// The key is the MD5 of the parameters' hex bytes followed by the method text, so equal
		// parameters on different methods get different keys.
		String key = Md5Encrypt.md5(ByteStrUtil.byte2HexStr(buff) + methodInfo);
		Object result = this.cacheInvoke.GetResult(key);
		if (result != null) {
			LogInfo.println("Cache命中，key:" + key);
		}
		if(this.cacheInvoke.url!=null&&result!=null)
		{
			result = Serieses.BytesToObject((byte[])result);
		}
		return result;
	}

	public void SetCacheValue(String methodInfo, Object paramInfo, Object value) {

		if (this.cacheInvoke == null) {
			return;
		}
		LogInfo.println("methodInfo :" + methodInfo + "paramInfo:" + paramInfo);
		byte[] buff = Serieses.ObjectToByte(paramInfo);
		String key = Md5Encrypt.md5(ByteStrUtil.byte2HexStr(buff) + methodInfo);
		if (this.cacheInvoke.url != null) {
			if (value != null) {
				byte[] objBytes = Serieses.ObjectToByte(value);
				this.cacheInvoke.SetResult(key, objBytes);
			} else {
				this.cacheInvoke.SetResult(key, value);
			}
		} else {
			this.cacheInvoke.SetResult(key, value);
		}

		if (!this.keyList.contains(key)) {
			this.keyList.add(key);
		}

	}

	public void ClearCache() {
		if (cacheInvoke != null) {
			this.cacheInvoke.ClearCache(this.keyList);
		}
		this.keyList.clear();
	}
}
