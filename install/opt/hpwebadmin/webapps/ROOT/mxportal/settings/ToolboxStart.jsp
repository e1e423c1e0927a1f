<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<% if (!loginBean.getMxUser().hasPrivilege(com.hp.mx.core.subjects.MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE)) { %><jsp:forward page="<%= com.hp.mx.portal.ui.MxOptions.getNotPrivUrl() %>"/><% } %>
<jsp:useBean id="toolboxUI" class="com.hp.mx.portal.settings.MxToolBoxUI" scope="session"/>
<jsp:useBean id="toolboxTableModel" class="com.hp.mx.portal.settings.MxToolboxTableModel" scope="session"/>
<jsp:useBean id="toolboxTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="toolboxTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="toolboxTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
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
   if (request.getParameter("delete") != null && toolboxUI.DoDeleteToolBoxes(loginBean, toolboxTableSelection, toolboxTableModel) != 0)
   {
      message = toolboxUI.getErrorMessage();
   }

   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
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
</body>
</html>
