/*
 * Reads the calling method, class, line and file from the current thread's stack trace, and
 * formats an exception message together with that location. Each method uses frame 2 in debug mode
 * and frame 3 otherwise. The debug branches of the first three methods also print the value they
 * return.
 */
package baselib.baseclass;

import baselib.define.Debugger;

public class StackTrace {
	public static String GetMethodName() {
		String methodName = "";
		// Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the direct caller and
		// frame 3 is the caller's caller.
		if (Debugger.isDebug) {
			methodName = Thread.currentThread().getStackTrace()[2]
					.getMethodName();
			System.out.println(methodName);

		} else {
			methodName = Thread.currentThread().getStackTrace()[3]
					.getMethodName();
		}
		return methodName;
	}

	public static String GetClassName() {
		String className = "";
		if (Debugger.isDebug) {
			className = Thread.currentThread().getStackTrace()[2]
					.getClassName();
			System.out.println(className);
		} else {
			className = Thread.currentThread().getStackTrace()[3]
					.getClassName();
		}
		return className;
	}

	public static int GetLineNumber() {
		int lineNumber = -1;
		if (Debugger.isDebug) {
			lineNumber = Thread.currentThread().getStackTrace()[2]
					.getLineNumber();
			System.out.println(lineNumber);
		} else {
			lineNumber = Thread.currentThread().getStackTrace()[3]
					.getLineNumber();
		}
		return lineNumber;
	}

	/**
	 * The location comes from the stack at the call site, not from the exception's own trace. The
	 * result ends with a CRLF and e.getMessage(), which appears as the text null when the message
	 * is null.
	 */
	public static String GetErrorReport(Exception e) {
		String err = "";

		String fileName = "";
		String className = "";
		String methodName = "";
		int numLine = -1;
		if (Debugger.isDebug) {
			fileName = Thread.currentThread().getStackTrace()[2].getFileName();
			className = Thread.currentThread().getStackTrace()[2]
					.getClassName();
			methodName = Thread.currentThread().getStackTrace()[2]
					.getMethodName();
			numLine = Thread.currentThread().getStackTrace()[2]
					.getLineNumber();
		} else {
			fileName = Thread.currentThread().getStackTrace()[3].getFileName();
			className = Thread.currentThread().getStackTrace()[3]
					.getClassName();
			methodName = Thread.currentThread().getStackTrace()[3]
					.getMethodName();
			numLine = Thread.currentThread().getStackTrace()[3]
					.getLineNumber();
		}
		err = String.format("File %s \r\n Class %s \r\nMethod %s \r\nLine %s 错误!",
				fileName, className, methodName, numLine);
		err += "\r\n"+e.getMessage();
		return err;
	}
}
