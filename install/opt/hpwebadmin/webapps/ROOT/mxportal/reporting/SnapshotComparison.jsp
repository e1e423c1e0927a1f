<%@ page import="java.util.*, com.hp.mx.core.client.MxInventoryClient, com.hp.mx.core.nodemanager.MxNode, com.hp.mx.core.tools.comparison.MxNodeSnapshot, com.hp.mx.html.core.MxSnapshotTable" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="snapshotComparison" class="com.hp.mx.portal.reporting.SnapshotComparisonBean" scope="session"/>
<jsp:useBean id="snapshotTable" class="com.hp.mx.html.core.MxSnapshotTable" scope="session"/>
<%
   // Snapshot comparison of a system (SnapshotComparisonBean, MxInventoryClient.compareSnapshots): its
   // data collection snapshots (MxSnapshotTable), two to four of them compared in the chosen
   // categories; the difference report is written to the reports folder under the session's id.
   // A snapshot's description is the one getNodeSnapshot gives, the report's status is told in the
   // SnapshotComparison bundle.
   snapshotComparison.initialize(loginBean);
   snapshotComparison.initBean(out, loginBean);
   MxInventoryClient inventory = loginBean.getInventoryCtlr();
   snapshotComparison.setSessionID(session.getId().hashCode() & 0x7fffffff);
   String system = request.getParameter("system");
   MxNode node = null;
   for (Iterator i = loginBean.getNodeCtlr().getNodesForSessionUser().iterator(); i.hasNext();)
   {
      MxNode n = (MxNode)i.next();
      if (n.getDeviceName().equals(system))
         node = n;
   }
   if (node != null && request.getParameter("compare") == null)
   {
      snapshotComparison.setOSName(node.getOSName());
      snapshotTable.initTable(1, inventory.getNodeSnapshots(node.getObjectID()), "System", "Collected", "Description",
                              loginBean.getLocale(), loginBean.getTimeZone());
   }
   String[] selected = request.getParameterValues("snapshot");
   String[] categories = request.getParameterValues("category");
   if (request.getParameter("compare") != null && selected != null && categories != null)
   {
      int[] rows = new int[selected.length];
      for (int i = 0; i < rows.length; i++)
         rows[i] = Integer.parseInt(selected[i]);
      snapshotComparison.setCompareCategories(Arrays.asList(categories));
      snapshotComparison.setNodeSnapshots(snapshotTable.getSelectedSnapshot(rows));
      snapshotComparison.setIsRunning(inventory.compareSnapshots(Arrays.asList(categories), snapshotComparison.getNodeSnapshots(),
         snapshotComparison.getOSName(), 0, loginBean.getLocale(), snapshotComparison.getSessionID()));
   }
   int id = snapshotComparison.getSessionID();
   ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.res.SnapshotComparison", loginBean.getLocale());
%>
<html>
<head><title>Snapshot Comparison</title></head>
<body>
<% if (snapshotComparison.getIsRunning()) {
      if (inventory.isDiffReportDone(id)) snapshotComparison.setIsRunning(false); %>
<% String status = inventory.getDiffReportStatus(id); %>
<p>Status: <%= rb.containsKey(status) ? rb.getString(status) : status %></p>
<% if (!snapshotComparison.getIsRunning()) { %><a href="/mxportal/reports/<%= id %>/report.txt">Difference report</a><% } else { %><a href="SnapshotComparison.jsp">Refresh</a><% } %>
<% } else { %>
<form method="post" action="SnapshotComparison.jsp">
System <input name="system" value="<%= system == null ? "" : system %>"> <input type="submit" value="Show snapshots">
</form>
<form method="post" action="SnapshotComparison.jsp">
<% if (snapshotTable.getColumnCount() > 0) { %>
<table border="1">
<tr><th></th><th><%= snapshotTable.getColumnName(0) %></th><th><%= snapshotTable.getColumnName(1) %></th><th><%= snapshotTable.getColumnName(2) %></th></tr>
<% for (int i = 0; i < snapshotTable.getRowCount(); i++) { MxNodeSnapshot s = (MxNodeSnapshot)snapshotTable.getSelectedSnapshot(new int[] {i}).get(0); %>
<tr><td><input type="checkbox" name="snapshot" value="<%= i %>"></td><td><%= snapshotTable.getValueAt(i, 0) %></td><td><%= snapshotTable.getValueAt(i, 1) %></td><td><%= inventory.getNodeSnapshot(s.getNodeID(), s.getNodeName(), s.getSnapshotID()).getDescription() %></td></tr>
<% } %>
</table>
<% } %>
<% for (Iterator c = inventory.getComparableCategory(snapshotComparison.getOSName()).iterator(); c.hasNext();) { String category = (String)c.next(); %>
<input type="checkbox" name="category" value="<%= category %>"> <%= category %>
<% } %>
<input type="submit" name="compare" value="Compare">
</form>
<% } %>
</body>
</html>
