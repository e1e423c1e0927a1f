<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="autoDiscovery" class="com.hp.mx.portal.discovery.AutoDiscovery" scope="session"/>
<jsp:useBean id="discoveryFilters" class="com.hp.mx.portal.discovery.DiscoveryFilters" scope="session"/>
<%
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "AutoDiscovery");
   discoveryFilters.initialize(loginBean, rb);
   autoDiscovery.initialize(loginBean, rb, request, discoveryFilters);
   boolean ran = false;
   if (request.getMethod().equals("POST") && request.getParameter("save") != null)
   {
      autoDiscovery.setIpInclusionRangeStr(request.getParameter("ipInclusionRangeStr"));
      if (request.getParameter("ipExclusionRangeStr") != null)
         autoDiscovery.setIpExclusionRangeStr(request.getParameter("ipExclusionRangeStr"));
      autoDiscovery.setIPPingEnabledState(request.getParameter("ipPing"));
      autoDiscovery.setIPXEnabledState(request.getParameter("ipx"));
      autoDiscovery.setEventDiscEnabledState(request.getParameter("eventDisc"));
      autoDiscovery.setILODiscEnabledState(request.getParameter("iloDisc"));
      autoDiscovery.setDiscFilterEnableStateStr(request.getParameter("discFilter"));
      autoDiscovery.setTaskDisabled(request.getParameter("taskEnabled"));
      autoDiscovery.setIntervalType(request.getParameter("intervalType"));
      autoDiscovery.setInterval(request.getParameter("interval"));
      autoDiscovery.setIntervalDOM(request.getParameter("intervalDOM"));
      autoDiscovery.setIntervalDOW(request.getParameter("intervalDOW"));
      if (request.getParameter("intervalTime") != null)
         autoDiscovery.setIntervalTime(request.getParameter("intervalTime"), request.getParameter("ampm"));
      autoDiscovery.validateAll();
      autoDiscovery.storeData();
   }
   else if (request.getMethod().equals("POST") && request.getParameter("runNow") != null)
   {
      ran = autoDiscovery.runTaskNow();
   }
%>
<html>
<head><title>Automatic Discovery</title></head>
<body>
<h3>Automatic Discovery</h3>
<% autoDiscovery.displayErrorMessagesInHtml(out, "error"); %>
<% if (!autoDiscovery.doesDiscoveryTaskExist()) { %><p>No task runs the System Automatic Discovery tool.</p><% } %>
<% if (ran) { %><p>Automatic discovery is running.</p><% } %>
<p>Last run: <%= autoDiscovery.getLastRunTime() %>. Next run: <%= autoDiscovery.getScheduleNextRun() %>.
Addresses to ping: <%= autoDiscovery.getAddressCount() %> (at most <%= autoDiscovery.getMaxAddressCount() %>).</p>
<form method="post" action="AutoDiscovery.jsp">
<p><input type="checkbox" name="taskEnabled" <%= autoDiscovery.getTaskCheckStr() %>> Schedule enabled,
every <input name="interval" value="<%= autoDiscovery.getInterval() %>">
<select name="intervalType">
<% for (int t = 1; t <= 8; t++) { %><option value="<%= t %>" <%= autoDiscovery.getIsIntervalTypeSelected(t) %>><%= t %></option><% } %>
</select>
day of month <input name="intervalDOM" value="<%= autoDiscovery.getIntervalDOM() %>">
day of week <select name="intervalDOW"><% for (int d = 1; d <= 7; d++) { %><option value="<%= d %>" <%= autoDiscovery.getIntervalDOWSelStr(d) %>><%= d %></option><% } %></select>
at <input name="intervalTime" value="<%= autoDiscovery.getIntervalTimeStr() %>">
<select name="ampm"><option <%= autoDiscovery.getIsAmChecked() %>>AM</option><option <%= autoDiscovery.getIsPmChecked() %>>PM</option></select></p>
<p><input type="checkbox" name="ipPing" <%= autoDiscovery.IPPingEnabledCBStr() %>> Ping the ranges
<input type="checkbox" name="ipx" <%= autoDiscovery.IPXEnabledCBStr() %>> IPX
<input type="checkbox" name="eventDisc" <%= autoDiscovery.EventDiscEnabledCBStr() %>> Discover on SNMP traps
<input type="checkbox" name="iloDisc" <%= autoDiscovery.ILODiscEnabledCBStr() %>> Discover on management processor events
<input type="checkbox" name="discFilter" <%= autoDiscovery.getDiscFilterEnableStateStr() %>> Discovery filters</p>
<p>Discovery filters: <%= discoveryFilters.getDiscoveryFilterStateStr() %>; the system types kept
(<input type="checkbox" disabled<%= discoveryFilters.getDiscFilterAnyCBStr() %>> any system,
<input type="checkbox" disabled<%= discoveryFilters.getDiscFilterMgmtCBStr() %>> managed systems only,
<input type="checkbox" disabled<%= discoveryFilters.getDiscFilterHPMgmtCBStr() %>> with the vendor's management only):</p>
<table><tr><%= discoveryFilters.getCbDispString() %></tr></table>
<p>Ranges to ping<br><textarea name="ipInclusionRangeStr" rows="5" cols="60"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(autoDiscovery.getIpInclusionRangeStr()) %></textarea></p>
<p>Ranges to leave out<br><textarea name="ipExclusionRangeStr" rows="5" cols="60"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(autoDiscovery.getIpExclusionRangeStr()) %></textarea></p>
<input type="submit" name="save" value="Save"> <input type="submit" name="runNow" value="Run Now" <%= autoDiscovery.getExeNowButtonState() ? "" : "disabled" %>>
</form>
</body>
</html>
