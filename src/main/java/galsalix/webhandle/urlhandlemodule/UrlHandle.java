/*
 * Base class that gives the request path relative to the web context, plus its query string.
 */
package galsalix.webhandle.urlhandlemodule;

import baselib.tools.log.LogInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class UrlHandle {
	
	
	public String GetRequestUrl(ServletRequest req) {

		String requestUrl = "";
		HttpServletRequest request = (HttpServletRequest) req;
		String ContextPath = request.getContextPath();
		String path = request.getRequestURI();// 访问路径
		String param = request.getQueryString();// 获取参数
		if (param == null) {
			param = "";
		}
		param = (param.equals("") ? "" : "?" + param);// 创建查询字符串
		// Example: context "/app", URI "/app/news/1" and query "p=2" give "/news/1?p=2". With an
		// empty context the first "/" is replaced by "/", so the path does not change.
		Pattern ptn = Pattern.compile("(" + Pattern.quote(ContextPath) + "/)");
		Matcher m = ptn.matcher(path);
		boolean result = m.find();
		if (result) {
			path = m.replaceFirst("/");
		}
		requestUrl = path + param;
		LogInfo.println(requestUrl);
		return requestUrl;
	}
}
