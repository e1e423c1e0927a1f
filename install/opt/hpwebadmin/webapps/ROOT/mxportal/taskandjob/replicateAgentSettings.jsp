<%@ page import="java.util.*, javax.swing.tree.*, com.hp.mx.core.tools.groupconfiguration.*" %>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<jsp:useBean id="gcBean" class="com.hp.mx.portal.taskandjob.GroupCfgBean" scope="session"/>
<%
   // Replicate Agent Settings' wizard page (GroupCfgBean): the source system, by name or from the
   // trusted systems that serve agent settings; then its settings tree, of which the chosen
   // settings become the task's parameters (the GCTaskModel) before the targets are selected.
   String source = request.getParameter("sourceSystemName");
   if (request.getParameter("enteredName") != null && request.getParameter("enteredName").length() > 0)
      source = request.getParameter("enteredName");
   String[] chosen = request.getParameterValues("setting");
   DefaultMutableTreeNode tree = null;
   if (source == null && request.getParameter("next") == null)
   {
      Object params = inst.getTaskUserParameters();
      gcBean.initialize(loginBean, params instanceof GCTaskModel ? (GCTaskModel)params : null);
   }
   else if (source != null)
   {
      gcBean.setSourceSystemName(source);
      if (gcBean.isDataValid())
         tree = gcBean.getXmlTreeForNode();
   }
   else
   {
      List paths = new ArrayList();
      List ids = Arrays.asList(chosen == null ? new String[0] : chosen);
      Hashtable roots = gcBean.getGcTaskModel().getXmlTreeRoots();
      for (Enumeration r = roots == null ? new Vector().elements() : roots.elements(); r.hasMoreElements();)
         for (Enumeration e = ((DefaultMutableTreeNode)r.nextElement()).depthFirstEnumeration(); e.hasMoreElements();)
         {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (ids.contains(((GroupConfigTreeData)node.getUserObject()).getSettingId()))
               paths.add(new TreePath(node.getPath()));
         }
      if (gcBean.setParamSelectionFromUiTree((TreePath[])paths.toArray(new TreePath[0])))
      {
         inst.setTaskUserParameters(gcBean.getGcTaskModel());
         response.sendRedirect("targetSelection.jsp?timeStamp=" + timeStamp);
         return;
      }
   }
%>
<html>
<head><title>Replicate Agent Settings</title></head>
<body>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %>: Source System</h3>
<% gcBean.displayErrorMessagesInHtml(out, "error"); %>
<form method="post" action="replicateAgentSettings.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<p>Source system: <select name="sourceSystemName">
<% javax.swing.table.AbstractTableModel systems = gcBean.getGcDevsTableModel();
   for (int i = 0; i < gcBean.getNumSourceSystems(); i++) { %>
<option><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(systems.getValueAt(i, 0))) %></option>
<% } %>
</select> or name: <input type="text" name="enteredName" value=""> <input type="submit" value="Read settings"></p>
</form>
<% if (tree != null) { %>
<form method="post" action="replicateAgentSettings.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<p>Settings of <%= gcBean.getSourceSystemName() %>, read <%= gcBean.getRefreshDate() %>:</p>
<% for (Enumeration e = tree.preorderEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      if (node.isRoot()) continue;
      GroupConfigTreeData data = (GroupConfigTreeData)node.getUserObject(); %>
<div style="margin-left:<%= 2 * node.getLevel() %>em">
<% if (data.getNodeType() == GroupConfigTreeData.LEAF_DATA) { %>
<input type="checkbox" name="setting" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(data.getSettingId()) %>">
<% } %>
<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(data.toString()) %></div>
<% } %>
<p><input type="submit" name="next" value="Next"></p>
</form>
<% } %>
</body>
</html>
