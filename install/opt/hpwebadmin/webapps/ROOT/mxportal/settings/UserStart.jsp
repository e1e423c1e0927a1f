<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<% if (!loginBean.getMxUser().hasPrivilege(com.hp.mx.core.subjects.MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE)) { %><jsp:forward page="<%= com.hp.mx.portal.ui.MxOptions.getNotPrivUrl() %>"/><% } %>
<jsp:useBean id="userUI" class="com.hp.mx.portal.settings.MxUserUI" scope="session"/>
<jsp:useBean id="userTableModel" class="com.hp.mx.portal.settings.MxUserTableModel" scope="session"/>
<jsp:useBean id="userTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="userTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="userTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<%
   if (userTableController.getSortingModelOrNull() == null)
   {
      userTableView.setUrlHandler(request.getRequestURI());
      userTableController.setTableView(userTableView);
      userTableController.setSelectionModel(userTableSelection);
      userTableController.setTableModelWithSorting(userTableModel);
   }
   else if (userTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   String message = null;
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
   if (request.getParameter("delete") != null && userUI.DoDeleteUsers(loginBean, userTableSelection, userTableModel) != 0)
   {
      message = userUI.getErrorMessage();
   }
   else if (request.getParameter("add") != null && userUI.DoAddUser(loginBean, request, rb.getBundle()) != 0)
   {
      message = userUI.getErrorMessage();
   }
   else if (request.getParameter("modify") != null && userUI.DoEditUser(loginBean, request) != 0)
   {
      message = userUI.getErrorMessage();
   }
   userUI.resetBean();
   if (request.getParameter("edit") != null && userUI.LoadUser(loginBean, request.getParameter("edit")) != 0)
   {
      message = userUI.getErrorMessage();
   }
   userTableModel.setShowPagerInfo(loginBean.showPagerInfo());
   if (!userTableModel.loadAllUsers(loginBean, rb))
   {
      message = userTableModel.getErrorMessage();
   }
%>
<html>
<head><title>Users</title><% userTableView.dumpHeadContent(out); %></head>
<body>
<h3>Users</h3>
<% if (message != null) { %><p class="error"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(message) %></p><% } %>
<% userTableView.dumpWholeTable(out); %>
<form method="post" action="UserStart.jsp"><input type="submit" name="delete" value="Delete"></form>
<form method="get" action="UserStart.jsp">
<select name="edit"><% userUI.ListUsers(loginBean, out, userUI.getID(), "no", rb.getBundle(), "no"); %></select>
<input type="submit" value="Edit">
</form>
<h4><%= userUI.getID() == null ? "New User" : "Edit User" %></h4>
<form method="post" action="UserStart.jsp">
<% if (userUI.getID() != null) { %><input type="hidden" name="UserGUID" value="<%= userUI.getID() %>"><% } %>
<p>Name <input name="name" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(userUI.getName()) %>">
Full name <input name="fullname" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(userUI.getFullname()) %>">
Phone <input name="phone" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(userUI.getPhone()) %>">
E-mail <input name="email" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(userUI.getEmail()) %>"></p>
<p>Rights <select name="privilege">
<% String[] rights = {"full", "limited", "none"};
   for (int i = 0; i < rights.length; i++) { %><option value="<%= rights[i] %>" <%= rights[i].equals(userUI.getPrivilege()) ? "selected" : "" %>><%= rb.getString("user.priv." + rights[i]) %></option><% } %>
</select></p>
<p>Sign-in addresses <input name="iplogininclusion" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(userUI.getIpLoginInclusionRange()) %>">
except <input name="iploginexclusion" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(userUI.getIpLoginExclusionRange()) %>"></p>
<% if (userUI.getID() == null) { %>
<p>Copy the authorizations of <select name="copy_auth_src"><option value="none">None</option><% userUI.ListUsers(loginBean, out, "none", "no", rb.getBundle(), "yes"); %></select></p>
<input type="submit" name="add" value="Add">
<% } else { %>
<input type="submit" name="modify" value="Save">
<% } %>
</form>
</body>
</html>
