/*
 * Writes text to standard output only while logEnabled is true. After each print call it appends
 * the time since the previous mark, in microseconds. BeginRun sets the mark and ShowRunTime resets
 * it after printing, so successive calls report the interval between them.
 */
package baselib.tools.log;

/** 
 * 控制台输出
 *
 * @Title:  LogInfo.java   
 */
public class LogInfo {
	
	public static Boolean debugEnabled = false;
	
	/**
	 * the condition of output
	 */
	public static  Boolean logEnabled = true;

	/**
	 * 输出到控制台（不换行）
	 * @param txt
	 */
	protected static void _Print(String txt) {
		if (LogInfo.logEnabled)
			System.out.print(txt);
	}
	
	protected static void _Println(String txt) {
		if (LogInfo.logEnabled)
			System.out.println(txt);
	}

	/**
	 * the easy version of print
	 * 
	 * @param txt
	 */
	public static void print(String txt) {
		_Print(txt);
		ShowRunTime();
	}

	// 换行由 ShowRunTime 的输出完成
	public static void println(String txt) {
		_Print(txt);
		ShowRunTime();
	}

	public static void println(Exception e) {
		String txt = e.toString();

		println(txt);

	}

	static Long beginTime = 0L;

	/**
	 * 设置开始计时
	 * */
	public static void BeginRun() {
		beginTime = System.nanoTime();
	}

	/**
	 * 根据运行的起始 时间来显示运行花掉的时间。
	 */
	public static void ShowRunTime() {
		Long endTime = System.nanoTime();

		// Until a mark is set, beginTime is 0, so the absolute nanoTime reading is printed instead
		// of an interval.
		if (beginTime.equals(0L)) {
			_Print(beginTime / 1000 + "微秒  （时间点）    ");
			_Println(endTime / 1000 + "微秒");

		} else {

			_Print((endTime - beginTime) / 1000 + "微秒 时间点：");
			_Println((endTime ) / 1000 + "微秒");

		}

		beginTime = System.nanoTime();
	}

}
