<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="templateBean" class="com.hp.mx.portal.discovery.DiscoveryTemplateBean" scope="session"/>
<jsp:useBean id="templateTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="templateTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="templateTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<%
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "DiscoveryTemplates");
   templateBean.initialize(loginBean, rb, templateTableSelection);
   if (templateTableController.getSortingModelOrNull() == null)
   {
      templateTableView.setUrlHandler(request.getRequestURI());
      templateTableController.setTableView(templateTableView);
      templateTableController.setSelectionModel(templateTableSelection);
      templateTableController.setTableModelWithSorting(templateBean.getTableModel());
   }
   else if (templateTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   String type = request.getContentType();
   if (type != null && type.startsWith("multipart/form-data"))
   {
      templateBean.clearAllErrorMessages();
      templateBean.processDetailsPost(request, out);
   }
   else if (request.getParameter("delete") != null)
   {
      templateBean.clearAllErrorMessages();
      templateBean.deleteFile(request, out);
   }
   if (request.getParameter("edit") == null)
      templateBean.setFileList();
   boolean details = request.getParameter("newTemplate") != null || request.getParameter("edit") != null;
%>
<html>
<head><title>Discovery Templates</title><% templateTableView.dumpHeadContent(out); %></head>
<body>
<h3>Discovery Templates</h3>
<% templateBean.displayErrorMessagesInHtml(out, "error"); %>
<% templateTableView.dumpWholeTable(out); %>
<form method="post" action="DiscoveryTemplates.jsp">
<input type="submit" name="delete" value="Delete">
</form>
<p><a href="DiscoveryTemplates.jsp?newTemplate=true">New</a> <a href="DiscoveryTemplates.jsp?edit=true">Edit</a></p>
<% if (details) { %>
<form method="post" action="DiscoveryTemplates.jsp?newOrEdit=<%= request.getParameter("edit") != null ? "edit" : "new" %>" enctype="multipart/form-data">
<p>Name <input name="fileName" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(templateBean.getFileName(request)) %>"></p>
<textarea name="fileContents" rows="20" cols="80"><% templateBean.getFileContents(request, response, out); %></textarea>
<p><input type="submit" name="saveIt" value="Save"></p>
</form>
<% } %>
</body>
</html>
