<%@ page extends="baselib.filters.resubmit.BasePage" contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
RequestID=<%= session.getAttribute(baselib.tools.define.ConstVar.RequestID_FieldName) %>
