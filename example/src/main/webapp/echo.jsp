<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<pre><% for (java.util.Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) { String n = e.nextElement(); out.println(n + "=" + request.getParameter(n)); } %></pre>
