<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<% if (!loginBean.getMxUser().hasPrivilege(com.hp.mx.core.subjects.MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) { %><jsp:forward page="<%= com.hp.mx.portal.ui.MxOptions.getNotPrivUrl() %>"/><% } %>
<jsp:useBean id="authUI" class="com.hp.mx.portal.settings.MxAuthUI" scope="session"/>
<jsp:useBean id="authTableModel" class="com.hp.mx.portal.settings.MxAuthTableModel" scope="session"/>
<jsp:useBean id="authTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="authTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="authTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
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
</body>
</html>
