<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<% if (true) throw new IllegalStateException("throw.jsp fails"); %>
