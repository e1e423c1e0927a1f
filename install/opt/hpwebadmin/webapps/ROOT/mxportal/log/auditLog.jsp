<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="auditLog" class="com.hp.mx.portal.log.MxAuditLogBean" scope="session"/>
<%
   try
   {
      if (request.getParameter("lower") != null && request.getParameter("upper") != null)
         auditLog.setBetweenEntries(Integer.parseInt(request.getParameter("lower").trim()), Integer.parseInt(request.getParameter("upper").trim()));
      else if (request.getParameter("last") != null)
         auditLog.setLastEntries(Integer.parseInt(request.getParameter("last").trim()));
   }
   catch (NumberFormatException e)
   {
      // not a number: the entries shown stay as they were
   }
%>
<html>
<head><title>Audit Log</title></head>
<body>
<h3>Audit Log</h3>
<form method="get" action="auditLog.jsp">
<p>The last <input name="last" value="<%= auditLog.getLastEntries() %>"> entries <input type="submit" value="Show"></p>
</form>
<form method="get" action="auditLog.jsp">
<p>Entries <input name="lower" value="<%= auditLog.getLowerEntry() %>"> to <input name="upper" value="<%= auditLog.getUpperEntry() %>"> <input type="submit" value="Show"></p>
</form>
<% auditLog.printEntries(out); %>
</body>
</html>
