<%@ page import="java.util.*, com.hp.mx.core.nodemanager.MxNode, com.hp.mx.html.table.*, com.hp.mx.portal.taskandjob.MxTaskAndJobTableModel" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="systemTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="systemTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<jsp:useBean id="systemTablePaging" class="com.hp.mx.html.table.MxDefaultTablePagingModel" scope="session"/>
<%
   if (systemTableController.getSortingModelOrNull() != null &&
       systemTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   // Every visit lists the systems the user may see, sorted by name.
   List cols = new Vector();
   cols.add("System Name");
   cols.add("IP Address");
   cols.add("Operating System");
   cols.add("Type");
   MxTaskAndJobTableModel model = new MxTaskAndJobTableModel(cols);
   Iterator nodes = loginBean.getNodeCtlr().getNodesForSessionUser().iterator();
   while (nodes.hasNext())
   {
      MxNode node = (MxNode)nodes.next();
      List row = new Vector();
      row.add(node.getNameString());
      row.add(node.getPrimaryIPAddress());
      row.add(node.getOSNameStr());
      row.add(node.getDeviceType());
      model.addRow(row);
   }
   systemTableView.setUrlHandler(request.getRequestURI());
   systemTableController.setTableView(systemTableView);
   systemTableController.setLocale(loginBean.getLocale());
   systemTableController.setPagingModel(systemTablePaging);
   systemTableController.setTableModelWithSorting(model);
   systemTableController.getSortingModelOrNull().sortTable(0, true);
%>
<html>
<head><title>All Systems</title><% systemTableView.dumpHeadContent(out); %></head>
<body>
<h3>All Systems (<%= model.getRowCount() %>)</h3>
<% systemTableView.dumpWholeTable(out); %>
</body>
</html>
