<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="groupUI" class="com.hp.mx.portal.settings.MxGroupUI" scope="session"/>
<jsp:useBean id="nodeUI" class="com.hp.mx.portal.settings.MxNodeUI" scope="session"/>
<jsp:useBean id="groupTableModel" class="com.hp.mx.portal.settings.MxNodeGroupTableModel" scope="session"/>
<jsp:useBean id="groupTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="groupTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="groupTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<%
   if (groupTableController.getSortingModelOrNull() == null)
   {
      groupTableView.setUrlHandler(request.getRequestURI());
      groupTableController.setTableView(groupTableView);
      groupTableController.setSelectionModel(groupTableSelection);
      groupTableController.setTableModelWithSorting(groupTableModel);
   }
   else if (groupTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   String message = null;
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
   if (request.getParameter("delete") != null && groupUI.DoDeleteGroups(loginBean, groupTableSelection, groupTableModel) != 0)
   {
      message = groupUI.getErrorMessage();
   }
   else if (request.getParameter("add") != null && groupUI.DoAddGroup(loginBean, request, rb.getBundle()) != 0)
   {
      message = groupUI.getErrorMessage();
   }
   else if (request.getParameter("modify") != null && groupUI.DoEditGroup(loginBean, request) != 0)
   {
      message = groupUI.getErrorMessage();
   }
   groupUI.resetBean();
   if (request.getParameter("edit") != null && groupUI.LoadGroup(loginBean, request.getParameter("edit")) != 0)
   {
      message = groupUI.getErrorMessage();
   }
   groupTableModel.setShowMembers(true);
   if (!groupTableModel.loadAllNodeGroups(loginBean, rb))
   {
      message = groupTableModel.getErrorMessage();
   }
%>
<html>
<head><title>System Groups</title><% groupTableView.dumpHeadContent(out); %></head>
<body>
<h3>System Groups</h3>
<% if (message != null) { %><p class="error"><%= message %></p><% } %>
<% groupTableView.dumpWholeTable(out); %>
<form method="post" action="GroupStart.jsp"><input type="submit" name="delete" value="Delete"></form>
<form method="get" action="GroupStart.jsp">
<select name="edit"><% groupUI.ListGroups(loginBean, out, groupUI.getID(), "no", rb.getBundle()); %></select>
<input type="submit" value="Edit">
</form>
<h4><%= groupUI.getID() == null ? "New System Group" : "Edit System Group" %></h4>
<form method="post" action="GroupStart.jsp">
<p>Name <input name="name" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(groupUI.getName()) %>">
Description <input name="description" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(groupUI.getDescription()) %>"></p>
<p><input type="radio" name="copy_group_opt" value="none" checked> Members (names separated by |)
<input name="nodeAddList" size="60" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(groupUI.getNodeAddList()) %>"></p>
<% if (groupUI.getID() == null) { %>
<p><input type="radio" name="copy_group_opt" value="copy"> The members of <select name="copy_group_src"><% groupUI.ListGroups(loginBean, out, "none", "no", rb.getBundle()); %></select></p>
<input type="submit" name="add" value="Add">
<% } else { %>
<input type="submit" name="modify" value="Save">
<% } %>
</form>
</body>
</html>
