<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The lockdown (vulnerability and patch management) state of a system (devName, pvmState) that
     the lockdown column links to (LockdownStatusURLGenerator); Error=1 when it could not be read. --%>
<%
   String state = request.getParameter("pvmState");
   String name = com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(request.getParameter("devName")));
%>
<html>
<head><title>Vulnerability and Patch Management</title></head>
<body>
<% if (request.getParameter("Error") != null || state == null) { %>
<p class="error">The lockdown state of the system could not be read.</p>
<% } else if (state.equals("100")) { %>
<p><%= name %> is ready for vulnerability and patch management.</p>
<% } else if (state.equals("0")) { %>
<p><%= name %> is not ready for vulnerability and patch management.</p>
<% } else { %>
<p><%= name %>: lockdown state <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(state) %>.</p>
<% } %>
</body>
</html>
