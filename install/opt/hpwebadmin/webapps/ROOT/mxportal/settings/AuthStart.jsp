<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<% if (!loginBean.getMxUser().hasPrivilege(com.hp.mx.core.subjects.MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) { %><jsp:forward page="<%= com.hp.mx.portal.ui.MxOptions.getNotPrivUrl() %>"/><% } %>
<jsp:useBean id="authUI" class="com.hp.mx.portal.settings.MxAuthUI" scope="session"/>
<jsp:useBean id="authTableModel" class="com.hp.mx.portal.settings.MxAuthTableModel" scope="session"/>
<jsp:useBean id="authTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="authTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="authTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<jsp:useBean id="userUI" class="com.hp.mx.portal.settings.MxUserUI" scope="session"/>
<jsp:useBean id="toolboxUI" class="com.hp.mx.portal.settings.MxToolBoxUI" scope="session"/>
<jsp:useBean id="nodeUI" class="com.hp.mx.portal.settings.MxNodeUI" scope="session"/>
<jsp:useBean id="groupUI" class="com.hp.mx.portal.settings.MxGroupUI" scope="session"/>
<%
   if (authTableController.getSortingModelOrNull() == null)
   {
      authTableView.setUrlHandler(request.getRequestURI());
      authTableController.setTableView(authTableView);
      authTableController.setSelectionModel(authTableSelection);
      authTableController.setTableModelWithSorting(authTableModel);
   }
   else if (authTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   String message = null;
   if (request.getParameter("delete") != null && authUI.DoDeleteAuths(loginBean, authTableSelection, authTableModel) != 0)
   {
      message = authUI.getErrorMessage();
   }
   else if (request.getParameter("add") != null && authUI.DoAddAuth(loginBean, request) != 0)
   {
      message = authUI.getErrorMessage();
   }

   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
   if (!authTableModel.loadAllAuths(loginBean, rb))
   {
      message = authTableModel.getErrorMessage();
   }
%>
<html>
<head><title>Authorizations</title><% authTableView.dumpHeadContent(out); %></head>
<body>
<h3>Authorizations</h3>
<% if (message != null) { %><p class="error"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(message) %></p><% } %>
<% authTableView.dumpWholeTable(out); %>
<form method="post" action="AuthStart.jsp"><input type="submit" name="delete" value="Delete"></form>
<h4>New Authorizations</h4>
<form method="post" action="AuthStart.jsp">
<p>Users <select name="available_users" multiple><% userUI.ListUsers(loginBean, out, "none", "no", rb.getBundle(), "no"); %></select>
Toolboxes <select name="available_toolboxes" multiple><% toolboxUI.ListToolBoxes(loginBean, out, "none", "no", rb.getBundle()); %></select></p>
<p><input type="radio" name="authAddNodeOrGroup" value="node" checked> Systems <select name="availableNodesOrGroups" multiple><% nodeUI.ListNodes(loginBean, out, "none", "no", rb.getBundle()); %></select></p>
<p><input type="radio" name="authAddNodeOrGroup" value="group"> System groups <select name="availableNodesOrGroups" multiple><% groupUI.ListGroups(loginBean, out, "none", "no", rb.getBundle()); %></select></p>
<p>Or copy the authorizations of <input type="checkbox" name="copy_auth_opt" value="copy"> <select name="copy_auth_src"><% userUI.ListUsers(loginBean, out, "none", "no", rb.getBundle(), "no"); %></select> to the users chosen above</p>
<input type="submit" name="add" value="Add">
</form>
</body>
</html>
