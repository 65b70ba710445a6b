<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="ut" uri="usertag" %>
<% request.setAttribute("time", new java.util.Date(1700000000000L)); %>
<html><body>
<h4>userPage</h4><ut:userPage numValue="95"/>
<h4>managePage</h4><ut:managePage numValue="95"/>
<h4>wapPage</h4><ut:wapPage numValue="95"/>
<h4>ajaxUserPage</h4><ut:ajaxUserPage numValue="95"/>
<h4>showTime</h4>
<p id="mode0"><ut:showTime timeField="#request.time"/></p>
<p id="mode1"><ut:showTime timeField="#request.time" mode="1"/></p>
<p id="mode2"><ut:showTime timeField="#request.time" mode="2"/></p>
<p id="mode3"><ut:showTime timeField="#request.time" mode="3"/></p>
<p id="mode4"><ut:showTime timeField="#request.time" mode="4"/></p>
<h4>powerBlock (PowerTest gives actor 1)</h4>
<ut:powerBlock powerAccessClassName="baselib.taglib.power.PowerTest" actorIDString="1,2">[actor 1 in 1,2]</ut:powerBlock><ut:elsePowerBlock>[actor 1 not in 1,2]</ut:elsePowerBlock>
<ut:powerBlock powerAccessClassName="baselib.taglib.power.PowerTest" actorIDString="3,4">[actor 1 in 3,4]</ut:powerBlock><ut:elsePowerBlock>[actor 1 not in 3,4]</ut:elsePowerBlock>
</body></html>
