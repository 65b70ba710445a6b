/*
 * Builds a one-line report of the JVM's maximum, total and free memory, each divided by 1024 to
 * give kilobytes.
 */
package baselib.cache;

public class CacheListen {
	public static String GetMemInfo() {
		String s = "最大的内存为：" + Runtime.getRuntime().maxMemory() / 1024;
		s += "总的内存为：" + Runtime.getRuntime().totalMemory() / 1024;
		s += "==================================";
		long currMemory = Runtime.getRuntime().freeMemory();
		s += "目前可用的内存为：" + currMemory / 1024;

		return s;
	}
}
