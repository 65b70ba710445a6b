/*
 * Picks the client address from the X-Forwarded-For header, or from the connection when that
 * header is absent or blank.
 */
package baselib.tools.request;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求相关工具
 */
public class RequestTools {

	/**
	 * 客户端IP：经过代理时取X-Forwarded-For的第一个地址，否则取getRemoteAddr
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (ip == null || ip.trim().length() == 0) {
			return request.getRemoteAddr();
		}
		return ip.split(",")[0].trim();
	}
}
