/*
 * Keeps process-wide cache state in static fields along with a time stamp. LoadCache resets that
 * state when it has never started or is older than timeOut seconds.
 */
package baselib.cache;

import baselib.interfaces.IServiceInterface;
import baselib.tools.define.ConstVar;

import java.util.Date;

import javax.servlet.http.HttpSession;

public final class ServerCache {

	public static Object CheckList = new Object();
	public static Object NoCheckList = new Object();
	public static Object FilterList = new Object();
	public static Boolean IsStart = false;
	public static Date updateTime = new Date();
	public static int timeOut = 3600;

	public static Boolean IsValid() {
		Date currTime = new Date();
		Long timeSpan = currTime.getTime() - updateTime.getTime();
		// timeOut is in seconds, so the default of 3600 allows up to 3,600,000 ms since the last
		// load.
		Boolean result = timeSpan < timeOut * 1000;
		System.out.println(result);
		return result;
	}

	public static void ClearCache() {
		CheckList = null;
		FilterList = null;
		NoCheckList = null;
		IsStart = false;
	}

	public static void LoadCache(IServiceInterface service) {
		if (!IsValid() || !IsStart) {
			ClearCache();
			IsStart = true;
			updateTime = new Date();
		}
	}

	/**
	 * Removes the request ID attribute from the given session; sess must not be null.
	 */
	public static void ClearRequestIdSession(HttpSession sess) {
		sess.setAttribute(ConstVar.RequestID_FieldName, null);
		sess.removeAttribute(ConstVar.RequestID_FieldName);
	}
}
