<%@ page import="com.hp.mx.portal.taskandjob.MxListToSystemNames" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%
   // The systems of a list (queryID) or of the names given (nodes).
   MxListToSystemNames names = request.getParameter("queryID") != null
      ? new MxListToSystemNames(loginBean, Integer.parseInt(request.getParameter("queryID")))
      : new MxListToSystemNames(loginBean, request.getParameter("nodes"));
   if (request.getParameter("queryID") != null)
      names.executeQuery();
%>
<html>
<head><title>Systems</title></head>
<body>
<h3><%= names.getQueryName() == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(names.getQueryName()) %></h3>
<table><% names.dumpSystemNames(out); %></table>
</body>
</html>
