<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
not logged in: <a href="login.jsp?user=tom">login</a>
