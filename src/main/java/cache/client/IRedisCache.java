package cache.client;

import java.io.Serializable;

/**
 * 接口(设置)
 */
public interface IRedisCache extends Serializable {

    /**
     * 存值
     */
    void Set(String key, Object value);

    /**
     * 取值
     */
    Object Get(String key);

    /**
     * 删除某个key
     * @param key
     */
    void Del(String key);

    /**
     * 一般是在重启下，把缓存清空
     * 只删除自己设置的缓存
     */
    void Clear();
}
