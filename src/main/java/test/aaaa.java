package test;

import cache.reflect.CacheHandle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class aaaa {
	private static ITest ttt = new Test();
	private static InvocationHandler cacheHandler = new CacheHandle(ttt);
	static ITest proxy=(ITest)Proxy.newProxyInstance(ttt.getClass().getClassLoader(),ttt.getClass().getInterfaces(),cacheHandler);

	public static void main(String[] args) {
		new Test();
		for(int i=0;i<10;i++){
			System.out.println(proxy.GetID());
		}


	}

}
