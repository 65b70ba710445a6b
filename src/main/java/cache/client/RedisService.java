/*
 * Stores serialized Java objects in Redis as an IRedisCache. Each instance lazily builds one
 * JedisPool from the static settings plus its password and db, borrowing a connection per call and
 * returning it afterwards. Values become bytes through Serieses and are stored under the key's
 * bytes with an expiry. Every key written by any instance joins a static set that Clear walks to
 * delete. If Set, Get or Del throws, the pool is destroyed and nulled so the next call rebuilds
 * it.
 */
package cache.client;

import baselib.tools.secrety.Serieses;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.pool.impl.GenericObjectPool;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * Redis 客户端(缓存)
 */
public class RedisService implements IRedisCache {
    private static final long serialVersionUID = -5339327482030452550L;
    //redis单例对象
    static Jedis instance = null;
    //连接对外ip
    protected String serverIP = "";
    int port = 0;//端口
    String pass = "";//密钥
    /**
     * Passed to Redis EXPIRE, which counts seconds, so 10*60 gives 600 seconds, ten minutes.
     */
    public static int expiredTimeMinutes = 10*60;//缓存失效时间


    //配置连接
    public RedisService(String _serverIP, int _port, int _db, String password) {
        serverIP = _serverIP;
        port = _port;
        db = _db;
        pass = password;
    }

    //db
    int db = 0;
    //自定义key，以便清空缓存
    private static Set<String> keys = ConcurrentHashMap.newKeySet();
    //连接池(每个服务一个，连接已认证并选好db)
    JedisPool pool = null;
    //连接池配置类
    static GenericObjectPool.Config poolConfig = null;
    static byte[] tagByte = null;//二进制每段标记

    //用于配置连接池属性
    static {
        try {
            tagByte = "server".getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Shared by every instance's pool: up to 1536 connections, 200 kept idle, and a borrow
        // waits at most 1000 ms.
        poolConfig = new GenericObjectPool.Config();
        //连接池连接最大数
        poolConfig.maxActive = 1536;
        //连接池空闲时保持连接数
        poolConfig.maxIdle = 200;
        //获取连接的最大等待时间
        poolConfig.maxWait = 1000;
        //借出连接时是否验证
        poolConfig.testOnBorrow = false;
    }

    //连接redis
    public synchronized Jedis GetRedis(String serverIP, int serverPort) {

        Jedis instance = null;
        //数据库连接池
        if (pool == null) {
            // Built once per instance, so the serverIP and serverPort arguments take effect only
            // on the first call; the pool authenticates with pass and selects db.
            pool = new JedisPool(poolConfig, serverIP, serverPort, Protocol.DEFAULT_TIMEOUT, pass, db);
        }
        //借到的连接用完后由调用者归还
        try {
            instance = pool.getResource();
        } catch (JedisConnectionException e) {
            if (instance != null)
                //连接异常时归还损坏的连接
                pool.returnBrokenResource(instance);
        }
        // Null when no connection could be borrowed; callers then skip their Redis work.
        return instance;
    }

    //redis存值
    @Override
    public synchronized void Set(String key, Object value) {
        try {
            Jedis instance = GetRedis(serverIP, port);
            // The key is tracked before the connection check, so it is recorded even when the
            // write is skipped.
            if (!keys.contains(key)) {
                keys.add(key);
            }
            if (instance != null) {
                instance.auth(pass);
                byte[] keyBytes = key.getBytes();
                //把对象序列化成二进制
                byte[] buff = Serieses.ObjectToByte(value);
                instance.set(keyBytes, buff);
                //设置过期时间
                instance.expire(keyBytes, expiredTimeMinutes);
                //将连接归还连接池
                pool.returnResource(instance);
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (pool != null) {
                pool.destroy();
            }
            pool = null;
        }

    }

    //redis取值
    @Override
    public synchronized Object Get(String key) {
        try {
            Jedis instance = GetRedis(serverIP, port);
            if (instance == null) return null;
            byte[] keyBytes = key.getBytes();
            instance.auth(pass);
            byte[] buff = instance.get(keyBytes);
            // The connection is returned before deserializing, but a BytesToObject failure still
            // reaches the catch and destroys the pool.
            pool.returnResource(instance);
            Object obj = Serieses.BytesToObject(buff);
            return obj;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            if (pool != null) {
                pool.destroy();
            }
            pool = null;
        }
        return null;
    }

    public synchronized Jedis getInstance() {
        // This static field is shared by all instances and is not read by the pool-based methods.
        return instance;
    }

    public synchronized void setInstance(Jedis instance) {
        this.instance = instance;
    }

    //删除某个key
    @Override
    public synchronized void Del(String key) {
        try {
            if (keys.contains(key)) {
                keys.remove(key);
            }
            Jedis instance = GetRedis(serverIP, port);
            if (instance != null) {
                instance.auth(pass);
                byte[] keyBytes = key.getBytes();
                instance.del(keyBytes);
                pool.returnResource(instance);
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (pool != null) {
                pool.destroy();
            }
            pool = null;
        }
    }

    @Override
    public synchronized void Clear() {
        // Redis errors here propagate to the caller; a key leaves the set only after its delete
        // succeeds, including keys written through other instances.
        Jedis instance = GetRedis(serverIP, port);
        if (instance != null) {
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key != null) {
                    byte[] keyBytes = key.getBytes();
                    instance.del(keyBytes);
                    it.remove();
                }
            }
            pool.returnResource(instance);
        }
    }
}
