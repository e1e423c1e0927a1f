<%@ page import="com.hp.mx.portal.core.MxDrillDown" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- Drill-down from a system (deviceId, its key) by its drill-down type (drillDownType): opens
     the page of the tool that MxDrillDown finds for the system. --%>
<%
   MxDrillDown drillDown = new MxDrillDown(loginBean, Integer.parseInt(request.getParameter("deviceId")),
                                           request.getParameter("drillDownType"));
   if (drillDown.existsDrillDownTool() && drillDown.getTheDrillDownURL() != null)
   {
      response.sendRedirect(drillDown.getTheDrillDownURL());
      return;
   }
%>
<html>
<head><title>Drill Down</title></head>
<body><p class="error">No tool shows this system.</p></body>
</html>
