/*
 * Dynamic-proxy handler that caches a delegate's results in an IRedisCache and changes behaviour
 * according to the method's annotations. A method whose annotation text contains "Write" clears
 * all tracked keys before it runs. Other methods are memoized under an MD5 of the proxy class,
 * method name and hex-encoded arguments. Text containing "Log" sends the raw key to the ILog.
 */
package cache.reflect;

import baselib.tools.secrety.Serieses;
import baselib.tools.encoding.ByteStrUtil;
import baselib.tools.secrety.Md5Encrypt;

import cache.client.ILog;
import cache.client.IRedisCache;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

public class RedisCacheHandle implements InvocationHandler {
    //保存一个缓存的实际对象
    protected IRedisCache redis = null;
    // log 接口
    protected ILog log = null;
    //日志
    private Logger logger = Logger.getLogger(getClass().getName());
    //被代理对象
    protected Object delegate;
    //是否记录日志
    private boolean isLog = false;


    public RedisCacheHandle(Object delegate, IRedisCache _cacheObj, ILog _log) {
        this.delegate = delegate;
        redis = _cacheObj;
        log = _log;
    }


    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //是否是写方法或者删除方法
        boolean isWrite = false;
        // isLog is a field reset on each call; the synchronized invoke keeps concurrent calls on
        // this handler from mixing it.
        isLog = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation != null) {
                // A substring test on toString: @HandleType with its default Log sets isLog, and
                // types WriteMethod sets isWrite.
                if (annotation.toString().indexOf("Log") >= 0) {
                    isLog = true;
                }
                if (annotation.toString().indexOf("Write") >= 0) {
                    isWrite = true;
                }
            }
        }

        byte[] argsBytes = Serieses.ObjectToByte(args);
        String argsStr = ByteStrUtil.byte2HexStr(argsBytes);
        String key = String.format("%s|%s|%s", proxy.getClass().getName(), method.getName(), argsStr);
        // 对应的值
        Object o = null;
        if (isLog && log != null) {
            log.Log(key);
        }
        //没有缓存直接执行方法
        if (redis == null) {
            return method.invoke(delegate, args);
        }
        // Clearing precedes the delegate, so cached reads are dropped even if the write then
        // fails.
        if (isWrite) {
            //清除缓存
            redis.Clear();
            //执行该写入方法
            o = method.invoke(delegate, args);
            return o;
        }
        try {
            // 对 key 取 MD5
            key = Md5Encrypt.md5(key);
            // 获取缓存
            o = redis.Get(key);
            if (o == null) {
                //无结果,执行被调用的代理方法
                o = method.invoke(delegate, args);
                //缓存捕获代理方法的执行的结果
                if (o != null) {
                    // Only non-null results are stored, under the MD5 form of the key, not the raw
                    // form that was logged.
                    redis.Set(key, o);
                }
            }
        } catch (Exception e) {
            logger.info("...........CacheHandle invoke Exception happends..." + proxy.getClass().getName() + "   ... " + method.getName() + "\r\n");
            e.printStackTrace();
            //代理方法的异常原样抛给调用者
            throw e instanceof InvocationTargetException ? e.getCause() : e;
        }
        return o;
    }
}
