/*
 * Dynamic-proxy handler that memoizes a delegate's method results in a CacheServiceInvoke. The key
 * joins the proxy class name, the method name and the hex of the serialized arguments, then is
 * hashed with MD5. On a miss the delegate runs and a non-null result is stored. With no cache,
 * every call goes straight to the delegate.
 */
package cache.reflect;

import baselib.tools.secrety.Serieses;
import baselib.tools.encoding.ByteStrUtil;
import baselib.tools.secrety.Md5Encrypt;

import cache.client.CacheServiceInvoke;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * 缓存处理类
 */
public class CacheHandle implements InvocationHandler {

    //缓存客户端
    protected CacheServiceInvoke cache = null;

    //打印日志
    private Logger logger = Logger.getLogger(getClass().getName());
    //被代理对象
    protected Object delegate;

    public CacheHandle(Object delegate) {
        this.delegate = delegate;
    }

    public CacheHandle(Object delegate, CacheServiceInvoke _cacheObj) {
        this.delegate = delegate;
        cache = _cacheObj;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //没有缓存直接执行方法
        if (cache == null) {
            return method.invoke(delegate, args);
        }
        // 返回结果
        Object o = null;

        byte[] buff = Serieses.ObjectToByte(args);
        String paramsStr = ByteStrUtil.byte2HexStr(buff);
        String key = String.format("%s|%s|%s", proxy.getClass().getName(), method.getName(), paramsStr);
        //打印日志
        logger.info(key);
        try {
            // 对 key 取 MD5
            key = Md5Encrypt.md5(key);
            // 获取缓存
            o = cache.GetResult(key);
            // Null results are never stored, so a method returning null runs on every call.
            if (o == null) {
                //无结果,执行被调用的代理方法
                o = method.invoke(delegate, args);
                if (o != null) {
                    // 缓存结果
                    cache.SetResult(key, o);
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
