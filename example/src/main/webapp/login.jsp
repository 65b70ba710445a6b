<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<% if (request.getParameter("logout") != null) session.removeAttribute("UserIDSession"); else session.setAttribute("UserIDSession", request.getParameter("user")); %>
user: <%= session.getAttribute("UserIDSession") %>
