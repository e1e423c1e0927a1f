<%@ page import="com.hp.mx.html.core.MxHtmlUtil, com.hp.mx.portal.session.UserSession" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- A cluster monitor data viewer or property sheet (XeHdr.jsp's Cm*DV and *CmxPropertySheet
     pages): its applet (code) given the user's session and the page's par/value pairs as its
     parameters, as the monitor and the resource settings name them. --%>
<%
   loginBean.initXeUtil(XEUtil);
   UserSession xeSession = loginBean.getXeUserSession();
   String[] pars = request.getParameterValues("par");
   String[] values = request.getParameterValues("value");
%>
<html>
<head><title><%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("PageName")) %></title></head>
<body>
<APPLET CODE="<%= MxHtmlUtil.encodeHtmlEntities(request.getParameter("code")) %>" CODEBASE="<%= XEUtil.getAppletBasePathString() %>" WIDTH="100%" HEIGHT="100%" MAYSCRIPT>
<%= XEUtil.getAppletArchivePARAMs() %>
  <PARAM NAME="SessionId" VALUE="<%= xeSession.getId() %>">
  <PARAM NAME="colorDepth" VALUE="<%= xeSession.retrieveSessionVariable("colorDepth") %>">
<% for (int i = 0; pars != null && values != null && i < pars.length && i < values.length; i++) { %>
  <PARAM NAME="<%= MxHtmlUtil.encodeHtmlEntities(pars[i]) %>" VALUE="<%= MxHtmlUtil.encodeHtmlEntities(values[i]) %>">
<% } %>
</APPLET>
</body>
</html>
