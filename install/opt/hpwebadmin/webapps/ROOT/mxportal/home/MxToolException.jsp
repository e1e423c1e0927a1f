<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The launch error of a tool that the portal could not start (MxAction.getException). --%>
<% com.hp.mx.portal.core.MxAction action = actionList.getById(request.getParameter("id"));
   Throwable e = action == null ? null : action.getException(); %>
<html>
<head><title>Tool Error</title></head>
<body>
<h3><%= action == null ? "Tool Error" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(action.getName()) %></h3>
<p><%= e == null ? "The tool did not start." : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(e.getMessage() != null ? e.getMessage() : e.toString())) %></p>
</body>
</html>
