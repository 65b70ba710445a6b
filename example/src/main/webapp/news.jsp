<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
news id=<%= request.getParameter("id") %> time=<%= System.nanoTime() %>
