/*
 * Serializable logging callback that RedisCacheHandle calls with a method's raw cache key.
 */
package cache.client;

import java.io.Serializable;

public interface ILog extends Serializable {
    void Log(String info);
}
