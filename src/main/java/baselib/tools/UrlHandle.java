/*
 * Builds request paths with or without the context path and query string. The static helpers strip
 * getContextPath with plain string replacement. GetRequestUrl instead removes the first match of
 * the ContextPath field plus "/" using a regex, then logs the result.
 */
package baselib.tools;

import baselib.tools.log.LogInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * ClassName:UrlHandle function: URL处理类.
 * 
 */
public class UrlHandle {

	/**
	 * getRelativeUrl:获取相对URL. 如http://localhost/Admin/news/news.jsp 将获取到 /Admin/news/news.jsp
	 */
	public static String GetRelativeUrl(HttpServletRequest req) {
		// replace removes every occurrence, not just the prefix: context "/app" and URI
		// "/app/news/app/x.jsp" give "/news/x.jsp".
		return req.getRequestURI().replace(req.getContextPath(), "");
	}

	/**
	 * 
	 * getRelativeUrlAndParam:获取相对URL和URL的参数.
	 */
	public static String GetRelativeUrlAndParam(HttpServletRequest req) {
		String url = req.getRequestURI().replace(req.getContextPath(), "");
		String param = req.getQueryString();
		// A null or empty query string adds no "?".
		param = param != null && !param.equals("") ? "?" + param : "";
		return url + param;
	}

	/**
	 * 
	 * getUrlAndParam:获取URL和URL的参数.
	 */
	public static String GetUrlAndParam(HttpServletRequest req) {
		String url = req.getRequestURI();
		String param = req.getQueryString();
		param = param != null && !param.equals("") ? "?" + param : "";
		return url + param;
	}

	/** 工程 */
	public String ContextPath = "";

	/**
	 * 
	 * GetRequestUrl:(获取URL). <br/>
	 * 将请求路径中第一个 ContextPath + "/" 替换为 "/"，并附加URL参数。
	 */
	public String GetRequestUrl(ServletRequest req) {
		String result = "";
		HttpServletRequest request = (HttpServletRequest) req;
		String path = request.getRequestURI();
		String param = request.getQueryString();
		if (param == null)
			param = "";
		param = param.equals("") ? "" : "?" + param;
		// ContextPath is placed into the regex unescaped, so any regex metacharacters in it act as
		// pattern syntax. Example: "/app" and "/app/news/a.jsp" give "/news/a.jsp".
		String strPattern = "(" + ContextPath + "/)";
		Pattern ptn = Pattern.compile(strPattern);
		Matcher m = ptn.matcher(path);
		boolean b = m.find();
		if (b)
			path = m.replaceFirst("/");
		result = path + param;
		// Every computed URL is logged before it is returned.
		LogInfo.println(result);
		return result;
	}

}
