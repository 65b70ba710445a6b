/*
 * Wraps a Test instance in a JDK dynamic proxy that routes each interface call through
 * CacheHandle, then prints GetID ten times through the proxy.
 */
package test;

import cache.reflect.CacheHandle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class CacheHandleDemo {
	private static ITest target = new Test();
	private static InvocationHandler cacheHandler = new CacheHandle(target);
	/**
	 * The proxy implements the interfaces Test declares directly, so the cast needs ITest to be
	 * among them.
	 */
	static ITest proxy=(ITest)Proxy.newProxyInstance(target.getClass().getClassLoader(),target.getClass().getInterfaces(),cacheHandler);

	public static void main(String[] args) {
		for(int i=0;i<10;i++){
			System.out.println(proxy.GetID());
		}


	}

}
