package example;

import baselib.interfaces.IServiceInterface;
import baselib.tools.define.ConstVar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The caller's service that CheckPowerFilter and LoginListener load by class name: pages under
 * /admin/ need a login, /admin/boss.jsp only user "boss"; visits and logins go to Records.
 */
public class ExampleService implements IServiceInterface {
	/**
	 * This list is static and synchronized because requests on several server threads add to it.
	 * The tests run in the same JVM and read it there.
	 */
	public static List<String> Records = Collections.synchronizedList(new ArrayList<String>());

	public void SaveAction(String url, String param, String powerType, String ip) {
		Records.add("visit " + url + "?" + param + " " + ip);
	}

	public Boolean CheckLogin(String url, HttpServletRequest request) {
		// Only URLs under /admin/ require a login.
		return url.startsWith("/admin/");
	}

	public Boolean IsLogin(HttpServletRequest request) {
		return GetUser(request) != null;
	}

	public Boolean CheckPower(String url, HttpServletRequest request) {
		// Only /admin/boss.jsp is restricted, and only to user "boss"; every other URL passes.
		return !url.equals("/admin/boss.jsp") || "boss".equals(GetUser(request));
	}

	public void RecordLogin(HttpServletRequest request, String LoginId, String ipaddr, String form, String type) {
		Records.add(type + " " + LoginId + " " + ipaddr + " " + form);
	}

	private Object GetUser(HttpServletRequest request) {
		// Passing false means a check never creates a session for a visitor who has none.
		HttpSession session = request.getSession(false);
		return session == null ? null : session.getAttribute(ConstVar.SESSION_NAME);
	}
}
