<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="webAgentTrustCfg" class="com.hp.mx.portal.taskandjob.WebAgentTrustCfgBean" scope="session"/>
<%
   // The trust table's link (DeviceTrustTable): the system's web agent options page, signed on.
   webAgentTrustCfg.initialize(loginBean);
   String link = webAgentTrustCfg.getSsoLink(Integer.parseInt(request.getParameter("deviceId")));
%>
<html>
<head><title>Web Agent Trust</title></head>
<body>
<% if (link.length() > 0) { %><a href="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(link) %>">Options</a><% } %>
</body>
</html>
