<%@ page import="java.util.Enumeration, javax.swing.tree.DefaultMutableTreeNode, com.hp.mx.core.subjects.MxSubjectPrivilege, com.hp.mx.core.tools.reporting.ReportItemObj, com.hp.mx.portal.reporting.ReportsConfigBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%
   // A new report (ReportsConfigBean.reportAdd): its name, query, view option and the ids of its
   // items, picked from the report item tree. The bean alerts when the add fails.
   ReportsConfigBean reportsConfig = ReportsConfigBean.instance();
   reportsConfig.init(loginBean.getLocale());
   reportsConfig.setLoginBean(loginBean);
   reportsConfig.setupPrivilege();
   int privilege = reportsConfig.getViewDataPriv() ? MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode() : 0;
   reportsConfig.buildTree(privilege);
   int added = 0;
   if ("add".equals(request.getParameter("function")))
   {
      reportsConfig.setNewReportName(request.getParameter("newReportName"));
      reportsConfig.setQueryName(request.getParameter("queryName"));
      reportsConfig.setQueryId(reportsConfig.getCurrentQueryId());
      reportsConfig.setViewOption(Integer.parseInt(request.getParameter("viewOption")));
      reportsConfig.setItemList(request.getParameter("itemList"));
      added = reportsConfig.reportAdd(out);
   }
%>
<html>
<head><title>New Report</title></head>
<body>
<% if (added > 0) { %><p>Report <%= reportsConfig.getNewReportName() %> added.</p><% } %>
<form method="post" action="ReportsConfig.jsp">
<input type="hidden" name="function" value="add">
Name <input name="newReportName"><br>
Query <input name="queryName"><br>
View <select name="viewOption"><option value="0">All systems in one table</option><option value="1">One table per system</option></select><br>
Items <input name="itemList"> (ids, comma separated)
<ul>
<% for (Enumeration c = reportsConfig.getReportTree().getRoot().children(); c.hasMoreElements();) {
      DefaultMutableTreeNode category = (DefaultMutableTreeNode)c.nextElement(); %>
<li><%= category.getUserObject() %><ul>
<%    for (Enumeration i = category.children(); i.hasMoreElements();) {
         ReportItemObj item = (ReportItemObj)((DefaultMutableTreeNode)i.nextElement()).getUserObject(); %>
<li><%= item.getItemId() %> <%= item.getItemDisplayName() %></li>
<%    } %>
</ul></li>
<% } %>
</ul>
<input type="submit" value="Add">
</form>
</body>
</html>
