<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="ut" uri="usertag" %>
<html><body>
<h3>baselib example</h3>
<ul>
<li><a href="echo.jsp?msg=%3Cscript%3Ealert(1)%3C/script%3Ehello+badword">RequestHandleFilter: echo.jsp</a></li>
<li><a href="throw.jsp">ErrorLogFilter: throw.jsp</a></li>
<li><a href="admin/index.jsp">CheckPowerFilter: admin/index.jsp</a>, <a href="admin/boss.jsp">admin/boss.jsp</a></li>
<li><a href="login.jsp?user=tom">LoginListener: login as tom</a>, <a href="login.jsp?user=boss">as boss</a>, <a href="login.jsp?logout=1">logout</a></li>
<li><a href="news/1.html">UrlRewrite: news/1.html (cached)</a>, <a href="live/1.html">live/1.html (forwarded)</a></li>
<li><a href="resubmit.jsp">BasePage: resubmit.jsp</a></li>
<li><a href="tags.jsp?q=%E4%B8%AD%E6%96%87">JSP tags: tags.jsp</a></li>
<li><a href="echo.action?msg=%3Cscript%3Ealert(1)%3C/script%3Ehello+badword">RequestHandleInterceptor: echo.action</a></li>
</ul>
<h4>Records of ExampleService</h4>
<pre><% for (Object r : example.ExampleService.Records.toArray()) { out.println(r); } %></pre>
</body></html>
<ut:executeTime/>
