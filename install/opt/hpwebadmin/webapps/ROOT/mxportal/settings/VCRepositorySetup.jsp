<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="vcRepositorySetup" class="com.hp.mx.portal.settings.VCRepositorySetup" scope="session"/>
<%
   int status = vcRepositorySetup.initialize(loginBean);
   String saved = null;
   if (request.getMethod().equals("POST") && request.getParameter("row") != null)
   {
      int row = Integer.parseInt(request.getParameter("row"));
      vcRepositorySetup.selectRepositoryDeviceRow(row);
      saved = "Saving the default repository gave " + vcRepositorySetup.saveDefaultRepository(row) + ".";
   }
   javax.swing.table.AbstractTableModel devices = vcRepositorySetup.getVCRDevsTableModel();
   int selected = status == com.hp.mx.portal.settings.VCRepositorySetup.STATUS_OKAY ? vcRepositorySetup.getDefaultSelectRowIndex() : -1;
%>
<html>
<head><title>Software Repository</title></head>
<body>
<h3>Software Repository</h3>
<% if (saved != null) { %><p><%= saved %></p><% } %>
<% if (status == com.hp.mx.portal.settings.VCRepositorySetup.STATUS_NO_DEVICES) { %><p>No system holds a software repository.</p><% } else { %>
<form method="post" action="VCRepositorySetup.jsp">
<table border="1">
<tr><th></th><% for (int c = 0; c < devices.getColumnCount(); c++) { %><th><%= devices.getColumnName(c) %></th><% } %></tr>
<% for (int r = 0; r < devices.getRowCount(); r++) { %>
<tr><td><input type="radio" name="row" value="<%= r %>" <%= r == selected ? "checked" : "" %>></td>
<% for (int c = 0; c < devices.getColumnCount(); c++) { %><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(devices.getValueAt(r, c))) %></td><% } %></tr>
<% } %>
</table>
<input type="submit" value="Make Default">
</form>
<% } %>
</body>
</html>
