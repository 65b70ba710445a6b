<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="sso.login.*"%>
<pre><%
SecuretyHandle handle = new SecuretyHandle(request.getParameter("keyFile"));
String ticket = request.getParameter("ticket");
String salt = request.getParameter("salt");
if (ticket != null) {
	String sealed = handle.Encrpt(request, ticket);
	CookieHandle.AddCookie(response, "ticket", sealed);
	out.println("sealed=" + sealed);
	out.println("sign=" + handle.GetSignFromTicket(request, ticket, salt));
	out.println("saltPassword=" + handle.GetSaltPassword(request, "secret", salt));
}
if (request.getParameter("logout") != null) {
	CookieHandle.RemoveCookie(request, response, "ticket");
}
String cookie = CookieHandle.GetCookieValueByName(request, response, "ticket");
out.println("cookie=" + cookie);
out.println("opened=" + (cookie == null ? null : handle.Decrpt(request, cookie)));
%></pre>
