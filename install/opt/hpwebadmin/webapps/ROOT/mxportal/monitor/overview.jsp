<%@ page import="com.hp.mx.core.querymanager.FilterApi" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The home page's overview (OverviewBean): the systems by status and type, and the events by
     severity; a count's link (loadList) opens the list of what it counts, a query that the daemon
     makes for it (createOverviewHotLinkQuery), as the view page of XeHdr.jsp. --%>
<%
   String szListType = request.getParameter("listType");
   if (szListType != null)
   {
      int id = loginBean.getQueryClient().createOverviewHotLinkQuery(Integer.parseInt(request.getParameter("status")),
         Integer.parseInt(request.getParameter("code")), szListType.equals(FilterApi.DEVICE_VIEWS));
      response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=" + FilterApi.getViewLink(szListType) + "&viewid=" + id
         + "&ViewType=" + szListType);
      return;
   }
%>
<jsp:useBean id="overviewBean" class="com.hp.mx.portal.monitor.OverviewBean" scope="page"/>
<% overviewBean.initialize(loginBean); %>
<html>
<head>
<title>Overview</title>
<% com.hp.mx.portal.ui.MxPortalRender.dumpHeadContent(out); %>
<link type="text/css" rel="stylesheet" href="/mxhtml/css/MxTable.css">
<script type="text/javascript">
function loadList(szListType, nCode, szStatus, szName)
{
   location.assign('overview.jsp?listType=' + szListType + '&code=' + nCode + '&status=' + szStatus);
}
</script>
</head>
<body>
<h3>Systems</h3>
<table class="mxtable">
<tr><th class="mxtable-header">Status</th><th class="mxtable-header">Servers</th><th class="mxtable-header">Clusters</th>
<th class="mxtable-header">Clients</th><th class="mxtable-header">Networking</th><th class="mxtable-header">Printers</th>
<th class="mxtable-header">Other</th><th class="mxtable-header">Total</th></tr>
<% overviewBean.displayDvcOverviewTable(out); %>
</table>
<h3>Events</h3>
<table class="mxtable">
<tr><th class="mxtable-header">Severity</th><th class="mxtable-header">Servers</th><th class="mxtable-header">Clusters</th>
<th class="mxtable-header">Clients</th><th class="mxtable-header">Networking</th><th class="mxtable-header">Printers</th>
<th class="mxtable-header">Other</th><th class="mxtable-header">Total</th></tr>
<% overviewBean.displayEvntOverviewTable(out); %>
</table>
</body>
</html>
