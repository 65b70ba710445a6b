/*
 * Global switch that StackTrace reads to choose stack frames and print results.
 */
package baselib.define;

public class Debugger {
	public static Boolean isDebug=false;
}
