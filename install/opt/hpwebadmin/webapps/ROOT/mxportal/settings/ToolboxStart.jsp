<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<% if (!loginBean.getMxUser().hasPrivilege(com.hp.mx.core.subjects.MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE)) { %><jsp:forward page="<%= com.hp.mx.portal.ui.MxOptions.getNotPrivUrl() %>"/><% } %>
<jsp:useBean id="toolboxUI" class="com.hp.mx.portal.settings.MxToolBoxUI" scope="session"/>
<jsp:useBean id="toolboxTableModel" class="com.hp.mx.portal.settings.MxToolboxTableModel" scope="session"/>
<jsp:useBean id="toolboxTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="toolboxTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="toolboxTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<jsp:useBean id="toolUI" class="com.hp.mx.portal.settings.MxToolUI" scope="session"/>
<%
   if (toolboxTableController.getSortingModelOrNull() == null)
   {
      toolboxTableView.setUrlHandler(request.getRequestURI());
      toolboxTableController.setTableView(toolboxTableView);
      toolboxTableController.setSelectionModel(toolboxTableSelection);
      toolboxTableController.setTableModelWithSorting(toolboxTableModel);
   }
   else if (toolboxTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   String message = null;
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
   if (request.getParameter("delete") != null && toolboxUI.DoDeleteToolBoxes(loginBean, toolboxTableSelection, toolboxTableModel) != 0)
   {
      message = toolboxUI.getErrorMessage();
   }
   else if (request.getParameter("add") != null && toolboxUI.DoAddToolBox(loginBean, request, rb.getBundle()) != 0)
   {
      message = toolboxUI.getErrorMessage();
   }
   else if (request.getParameter("modify") != null && toolboxUI.DoEditToolBox(loginBean, request) != 0)
   {
      message = toolboxUI.getErrorMessage();
   }
   toolboxUI.resetBean();
   if (request.getParameter("edit") != null && toolboxUI.LoadToolBox(loginBean, request.getParameter("edit")) != 0)
   {
      message = toolboxUI.getErrorMessage();
   }
   toolboxTableModel.setShowTools(true);
   if (!toolboxTableModel.loadAllToolboxes(loginBean, rb))
   {
      message = toolboxTableModel.getErrorMessage();
   }
%>
<html>
<head><title>Toolboxes</title><% toolboxTableView.dumpHeadContent(out); %></head>
<body>
<h3>Toolboxes</h3>
<% if (message != null) { %><p class="error"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(message) %></p><% } %>
<% toolboxTableView.dumpWholeTable(out); %>
<form method="post" action="ToolboxStart.jsp"><input type="submit" name="delete" value="Delete"></form>
<form method="get" action="ToolboxStart.jsp">
<select name="edit"><% toolboxUI.ListToolBoxes(loginBean, out, toolboxUI.getID(), "no", rb.getBundle()); %></select>
<input type="submit" value="Edit">
</form>
<h4><%= toolboxUI.getID() == null ? "New Toolbox" : "Edit Toolbox" %></h4>
<form method="post" action="ToolboxStart.jsp">
<p>Name <input name="name" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(toolboxUI.getName()) %>">
Description <input name="description" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(toolboxUI.getDescription()) %>">
<input type="checkbox" name="enabled" <%= toolboxUI.getID() == null || "YES".equals(toolboxUI.getEnabled()) ? "checked" : "" %>> Enabled</p>
<p>Tools (entries name|id:category, separated by *)<br>
<textarea name="toolsAddList" rows="4" cols="80"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(toolboxUI.getToolsAddList()) %></textarea></p>
<% if (toolboxUI.getID() == null) { %><input type="submit" name="add" value="Add"><% } else { %><input type="submit" name="modify" value="Save"><% } %>
</form>
<form method="get" action="ToolboxStart.jsp">
<p>The tools of category <input name="category" value="<%= request.getParameter("category") == null ? "" : com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("category")) %>"> <input type="submit" value="Show">
(categories: <select><% toolUI.ListToolCategories(loginBean, out); %></select>)</p>
</form>
<% if (request.getParameter("category") != null) { %><p><% toolUI.ListToolsForCategory(loginBean, out, request.getParameter("category")); %></p><% } %>
</body>
</html>
