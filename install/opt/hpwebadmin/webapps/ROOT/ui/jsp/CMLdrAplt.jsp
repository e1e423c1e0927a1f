<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.session.UserSession" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The cluster monitor: its applet given the user's session, the view (viewid) and the cluster
     and node it opens on (clusterName, nodeName), as the cluster's device link and the applet's
     own reload name them. --%>
<%
   loginBean.initXeUtil(XEUtil);
   UserSession xeSession = loginBean.getXeUserSession();
%>
<html>
<head><title>Cluster Monitor</title></head>
<body>
<APPLET CODE="com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorApplet" CODEBASE="<%= XEUtil.getAppletBasePathString() %>" WIDTH="100%" HEIGHT="100%" MAYSCRIPT>
<%= XEUtil.getAppletArchivePARAMs() %>
  <PARAM NAME="SessionId" VALUE="<%= xeSession.getId() %>">
  <PARAM NAME="colorDepth" VALUE="<%= xeSession.retrieveSessionVariable("colorDepth") %>">
<% String[] names = {"viewid", "clusterName", "nodeName"};
   for (int i = 0; i < names.length; i++) { %>
  <PARAM NAME="<%= names[i] %>" VALUE="<%= MxHtmlUtil.encodeHtmlEntities(String.valueOf(request.getParameter(names[i]))) %>">
<% } %>
</APPLET>
</body>
</html>
