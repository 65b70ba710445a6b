/*
 * Holds one process-wide SysnCacheServer, created when the class loads.
 */
package cache;

import cache.server.SysnCacheServer;

/**
 * 缓存服务端对象
 */
public class ServerCacheObj {
    public static SysnCacheServer sysnCacheServer = new SysnCacheServer();
}
