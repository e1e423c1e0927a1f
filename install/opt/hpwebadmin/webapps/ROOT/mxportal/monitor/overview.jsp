<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The home page's overview (OverviewBean): the systems by status and type, and the events by
     severity. --%>
<jsp:useBean id="overviewBean" class="com.hp.mx.portal.monitor.OverviewBean" scope="page"/>
<% overviewBean.initialize(loginBean); %>
<html>
<head>
<title>Overview</title>
<% com.hp.mx.portal.ui.MxPortalRender.dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<body>
<% overviewBean.displayDvcOverviewTable(out); %>
<br>
<% overviewBean.displayEvntOverviewTable(out); %>
</body>
</html>
