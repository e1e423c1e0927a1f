<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="hostsBean" class="com.hp.mx.portal.discovery.ManualDiscoveryHostsBean" scope="session"/>
<jsp:useBean id="hostsTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="hostsTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="hostsTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<%
   hostsBean.initialize(loginBean, hostsTableSelection);
   if (hostsTableController.getSortingModelOrNull() == null)
   {
      hostsTableView.setUrlHandler(request.getRequestURI());
      hostsTableController.setTableView(hostsTableView);
      hostsTableController.setSelectionModel(hostsTableSelection);
      hostsTableController.setTableModelWithSorting(hostsBean.getTableModel());
   }
   else if (hostsTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   String type = request.getContentType();
   if (type != null && type.startsWith("multipart/form-data"))
   {
      hostsBean.clearAllErrorMessages();
      hostsBean.processDetailsPost(request, out);
   }
   else if (request.getParameter("delete") != null)
   {
      hostsBean.clearAllErrorMessages();
      hostsBean.deleteFile(request, out);
   }
   else if (request.getParameter("discover") != null)
   {
      hostsBean.addSystemsFromHostsFile();
   }
   if (request.getParameter("edit") == null)
      hostsBean.setFileList();
   boolean details = request.getParameter("newTemplate") != null || request.getParameter("edit") != null;
%>
<html>
<head><title>Discover from Hosts Files</title><% hostsTableView.dumpHeadContent(out); %></head>
<body>
<h3>Hosts Files</h3>
<% hostsBean.displayErrorMessages(out); %>
<% hostsTableView.dumpWholeTable(out); %>
<form method="post" action="manualDiscoveryHost.jsp">
<input type="submit" name="discover" value="Discover Systems"> <input type="submit" name="delete" value="Delete">
</form>
<p><a href="manualDiscoveryHost.jsp?newTemplate=true">New</a> <a href="manualDiscoveryHost.jsp?edit=true">Edit</a></p>
<% if (details) { %>
<form method="post" action="manualDiscoveryHost.jsp?newOrEdit=<%= request.getParameter("edit") != null ? "edit" : "new" %>" enctype="multipart/form-data">
<p>Name <input name="fileName" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(hostsBean.getFileName(request)) %>"></p>
<textarea name="fileContents" rows="20" cols="80"><% hostsBean.getFileContents(request, response, out); %></textarea>
<p><input type="submit" name="saveIt" value="Save"></p>
</form>
<% } %>
</body>
</html>
