<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="trustedCertificate" class="com.hp.mx.portal.security.TrustedCertificateBean" scope="session"/>
<jsp:useBean id="trustedTableSelection" class="com.hp.mx.html.table.MxDefaultTableSelectionModel" scope="session"/>
<jsp:useBean id="trustedTableView" class="com.hp.mx.html.table.MxTableView" scope="session"/>
<jsp:useBean id="trustedTableController" class="com.hp.mx.html.table.MxTableController" scope="session"/>
<%
   trustedCertificate.initBean(out, loginBean, trustedTableSelection);
   if (trustedTableController.getSortingModelOrNull() == null)
   {
      trustedCertificate.getColumnNames(trustedCertificate.getTableModel());
      trustedTableView.setUrlHandler(request.getRequestURI());
      trustedTableController.setTableView(trustedTableView);
      trustedTableController.setSelectionModel(trustedTableSelection);
      trustedTableController.setTableModelWithSorting(trustedCertificate.getTableModel());
   }
   else if (trustedTableController.checkUrlForControllerMessages(request, out))
   {
      return;
   }

   int status = 0;
   String type = request.getContentType();
   if (type != null && type.startsWith("multipart/form-data"))
   {
      status = trustedCertificate.processDetailsPost(request, out);
   }
   else if (request.getParameter("delete") != null)
   {
      status = trustedCertificate.delete(request, out);
   }
   trustedCertificate.refreshTableModel(trustedCertificate.getTableModel());
%>
<html>
<head><title>Trusted Certificates</title><% trustedTableView.dumpHeadContent(out); %></head>
<body>
<h3>Trusted Certificates</h3>
<% if (status != 0) { %><p class="error"><% trustedCertificate.printResString("tcert.error", out); %> (<%= status %>)</p><% } %>
<% trustedTableView.dumpWholeTable(out); %>
<form method="post" action="TrustedCertificate.jsp"><input type="submit" name="delete" value="Delete"></form>
<form method="post" action="TrustedCertificate.jsp" enctype="multipart/form-data">
<p>Certificate file <input type="file" name="certificate"> <input type="submit" value="Import"></p>
</form>
</body>
</html>
