/*
 * Shared constants and static settings, plus an enum that maps cache types to the key strings
 * "Disk" and "Memory".
 */
package galsalix.webhandle.globe;

public class DefineClass {

	public enum CacheTypeEnum {
		
		磁盘("Disk"),
		内存("Memory");
		
		private CacheTypeEnum(String key) {
			setKey(key);
		}
		
		private String Key;
		
		public void setKey(String key) {
			this.Key = key;
		}
		
		public String getKey() {
			return Key;
		}
		
		/**
		 * Linear scan over all constants; it returns null when no key is equal, including for a
		 * null key.
		 */
		public CacheTypeEnum GetEnumByKey(String key) {
			for (CacheTypeEnum type : CacheTypeEnum.values()) {
				if (type.getKey().equals(key)) {
					return type;
				}
			}
			return null;
		}
		
	};
		
	public static Integer MaxNum = 0;
	
	public static String CacheDiskPath;
	 
	public Boolean IsLocked = false;// 是否锁定
	 
	public static int TimeOut = 600000;// 缓存过期

	public static String UrlRewriteXmlFile = "/WEB-INF/UrlRewrite.xml";

	public static String WebCacheXmlFile = "/WEB-INF/WebCache.xml";

}
