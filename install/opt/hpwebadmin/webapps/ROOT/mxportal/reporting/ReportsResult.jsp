<%@ page import="java.util.ResourceBundle, com.hp.mx.core.subjects.MxSubjectPrivilege, com.hp.mx.core.tools.reporting.*, com.hp.mx.portal.reporting.ReportsConfigBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%
   // Runs a report (ReportSQLStatement.runReport): as HTML into this page, or as CSV into a file of
   // the reports folder that the page then sends. The column links of the HTML report come back here
   // with their sort columns and orders.
   ReportsConfigBean reportsConfig = ReportsConfigBean.instance();
   reportsConfig.init(loginBean.getLocale());
   reportsConfig.setLoginBean(loginBean);
   reportsConfig.setupPrivilege();
   int privilege = reportsConfig.getViewDataPriv() ? MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode() : 0;
   String name = request.getParameter("templateName");
   ReportConfigObj report = reportsConfig.getReportObj(name, privilege);
   boolean csv = "csv".equals(request.getParameter("format"));
   ReportSQLStatement statement = new ReportSQLStatement();
   statement.setReportObject(report);
   statement.initialize();
   statement.setUserAccessLevel(privilege);
   statement.setUserId(loginBean.getUser());
   statement.setUserObjectId(loginBean.getMxUser().getObjectID());
   statement.setResBundle(ResourceBundle.getBundle("com.hp.mx.portal.res.ReportsManage", loginBean.getLocale()));
   statement.setBrowserLocale(loginBean.getLocale());
   String columns = request.getParameter("sortColumns");
   if (columns != null && !columns.equals("null"))
   {
      statement.setSortColList(columns);
      statement.setSortOrderList(request.getParameter("sortOrders"));
   }
   String file = session.getId() + System.currentTimeMillis() + ".csv";
   if (csv)
   {
      statement.setSaveFormat(ReportSQLStatement.CSV);
      statement.setFileName(file);
   }
   else
   {
      statement.setJspOut(out);
%>
<html>
<head><title><%= name %></title></head>
<body>
<h3><%= name %></h3>
<%
   }
   int error = report == null ? ReportSQLStatement.ERR_TEMPLATENAME : statement.runReport();
   if (csv && error == ReportSQLStatement.ERR_SUCCESS)
   {
      response.sendRedirect("/mxportal/reports/" + file);
      return;
   }
   if (error != ReportSQLStatement.ERR_SUCCESS)
   {
%>
<% if (csv) { %><html><body><% } %>
<p>The report could not be run (error <%= error %>).</p>
<%
   }
%>
</body>
</html>
