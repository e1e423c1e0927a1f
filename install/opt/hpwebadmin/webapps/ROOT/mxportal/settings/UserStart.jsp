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
   if (request.getParameter("delete") != null && userUI.DoDeleteUsers(loginBean, userTableSelection, userTableModel) != 0)
   {
      message = userUI.getErrorMessage();
   }

   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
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
</body>
</html>
