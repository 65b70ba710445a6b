/*
 * Process-wide static holders: WebCache.Init sets application, and WebCache stores and looks up
 * page caches in webCacheM.
 */
package galsalix.webhandle.globe;

import javax.servlet.ServletContext;

import galsalix.webhandle.cache.CacheManage;
import galsalix.webhandle.webcache.WebCacheManage;

public class SystemObj {
	
	
	public static ServletContext application = null;
	
	public static CacheManage cacheM = new CacheManage();
	
	public static WebCacheManage webCacheM = new WebCacheManage();
	
	
	public static void ReloadXml(){
		
	}
	
}
