/*
 * Reads, writes and deletes cookies using shared static settings for domain, secure flag and
 * lifetime, so changing them affects every later call in the process. Writes and deletions both
 * use path "/" and the same domain, so a deletion replaces the cookie an earlier write created.
 */
package sso.login;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieHandle {
	public static String DomainFieldName="Domain";
	public static String SSLFieldName="SSL";
	public static String domain = null;
	public static String ssl = "false";
    public static Integer CookieTimeout=-1;
	
	/**
	 * Returns the first cookie whose name matches exactly, or null when none matches or the
	 * request sent no cookies.
	 */
	protected static Cookie GetCookieByName(HttpServletRequest request,HttpServletResponse response,String cookieName){
		Cookie cookie=null;
		Cookie[] cookies=request.getCookies();
		if(cookies!=null){
			for(int i=0;i<cookies.length;i++){
				if(cookies[i].getName().equals(cookieName)){
					cookie=cookies[i];
					return cookie;
				}
			}
		}
		else{
			return null;
		}		
		return null;
	}
	
	public static String GetCookieValueByName(HttpServletRequest request,HttpServletResponse response,String cookieName){
		String cookieValue=null;
		Cookie cookie = GetCookieByName(request,response,cookieName);
		if (cookie != null) {
			cookieValue = cookie.getValue();			
			return cookieValue;
			
		}
		return cookieValue;
	}
	
	public static void AddCookie(HttpServletResponse resp,String cookieName,String cookieValue)
	{
		// The secure flag is true only when ssl is exactly "true".
		AddCookie(resp, cookieName, cookieValue, "true".equals(ssl));
	}
	
	public static void AddCookie(HttpServletResponse resp,String cookieName,String cookieValue,
			Boolean flag){
		Cookie ssoCookie = new Cookie(cookieName, cookieValue);
		if (domain != null && !"".equals(domain)) {
			ssoCookie.setDomain(domain);
		}		
		if (ssl != null && "true".equals(ssl)) {
						ssoCookie.setSecure(true);
					}
		else
		{
			ssoCookie.setSecure(false);
		}
		// The default of -1 makes a session cookie that the browser drops on close; 0 would delete
		// it instead.
		ssoCookie.setMaxAge(CookieTimeout);
		ssoCookie.setValue(cookieValue);
		ssoCookie.setPath("/");
		// This call runs last, so flag alone decides the Secure attribute of the sent cookie.
		ssoCookie.setSecure(flag);
		resp.addCookie(ssoCookie);		
	}	
	
	public static void RemoveCookie(HttpServletRequest req,
			HttpServletResponse resp, String cookieName) {
		Cookie cookie = GetCookieByName(req,resp,cookieName);
		if (cookie == null) {
			return;
		}
		
		// A max-age of 0 tells the browser to delete the cookie. Path and domain are set again
		// because cookies read from a request carry only a name and a value.
		cookie.setMaxAge(0);
		cookie.setPath("/");
		if (domain != null && !"".equals(domain)) {
			cookie.setDomain(domain);
		}
		cookie.setValue(null);
		resp.addCookie(cookie);		
	}
}
