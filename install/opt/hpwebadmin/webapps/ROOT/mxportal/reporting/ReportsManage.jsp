<%@ page import="com.hp.mx.portal.reporting.ReportsManageTableModel" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="reportsManage" class="com.hp.mx.portal.reporting.ReportsManageBean" scope="session"/>
<%
   // The reports (ReportsManageBean): each one's name and query, run as HTML or CSV by ReportsResult.jsp.
   reportsManage.initBean(out, loginBean);
   ReportsManageTableModel reports = new ReportsManageTableModel();
   reportsManage.getColumnNames(reports);
   reportsManage.refreshTableModel(reports);
%>
<html>
<head><title>Reports</title></head>
<body>
<h3>Reports (<%= reports.getRowCount() %>)</h3>
<table border="1">
<tr><th><%= reports.getColumnName(0) %></th><th><%= reports.getColumnName(1) %></th><th></th></tr>
<% for (int i = 0; i < reports.getRowCount(); i++) {
      String name = java.net.URLEncoder.encode(reportsManage.getReportName(i), "UTF-8"); %>
<tr><td><%= reports.getValueAt(i, 0) %></td><td><%= reports.getValueAt(i, 1) %></td>
<td><a href="ReportsResult.jsp?templateName=<%= name %>">HTML</a> <a href="ReportsResult.jsp?templateName=<%= name %>&format=csv">CSV</a></td></tr>
<% } %>
</table>
<a href="ReportsConfig.jsp">New Report</a>
</body>
</html>
