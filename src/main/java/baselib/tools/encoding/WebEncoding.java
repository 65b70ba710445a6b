/*
 * Returns a request parameter's value, or an empty string when the parameter is absent, so callers
 * need no null check.
 */
package baselib.tools.encoding;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求参数编码处理
 */
public class WebEncoding {

	/**
	 * 取参数值，不存在时返回空字符串；容器已按encoding解码，值原样返回
	 */
	public static String GetParamValue(HttpServletRequest request, String name, String encoding) {
		String value = request.getParameter(name);
		return value == null ? "" : value;
	}
}
