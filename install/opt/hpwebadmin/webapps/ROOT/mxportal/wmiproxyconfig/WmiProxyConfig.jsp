<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="wmiProxyConfig" class="com.hp.mx.portal.wmiproxyconfig.WmiProxyConfigManageBean" scope="session"/>
<jsp:useBean id="wmiProxyTable" class="com.hp.mx.portal.wmiproxyconfig.WmiProxyConfigTableModel" scope="session"/>
<jsp:setProperty name="wmiProxyConfig" property="wmiName"/>
<%
   wmiProxyConfig.initBean(out, loginBean);
   wmiProxyConfig.getColumnNames(wmiProxyTable);
   wmiProxyConfig.refreshWmiProxy(wmiProxyTable);
   String[] rows = request.getParameterValues("row");
   int[] selected = new int[rows == null ? 0 : rows.length];
   for (int i = 0; i < selected.length; i++)
      selected[i] = Integer.parseInt(rows[i]);
   int rc = 0;
   if (request.getMethod().equals("POST"))
   {
      if (request.getParameter("add") != null)
         rc = wmiProxyConfig.DoAddWmiProxy(loginBean, request, null);
      else if (request.getParameter("edit") != null && selected.length == 1)
         rc = wmiProxyConfig.DoEditWmiProxy(request, selected[0]);
      else if (request.getParameter("delete") != null)
         rc = wmiProxyConfig.DoDeleteWmiProxies(selected);
      wmiProxyConfig.refreshWmiProxy(wmiProxyTable);
   }
%>
<html>
<head><title>WMI Mapper Proxies</title></head>
<body>
<h3>WMI Mapper Proxies</h3>
<% if (rc != 0) { %><p class="error">The request failed (<%= rc %>).</p><% } %>
<form method="post" action="WmiProxyConfig.jsp">
<table border="1">
<tr><th></th><% for (int c = 0; c < wmiProxyTable.getColumnCount(); c++) { %><th><%= wmiProxyTable.getColumnName(c) %></th><% } %></tr>
<% for (int r = 0; r < wmiProxyTable.getRowCount(); r++) { %>
<tr><td><input type="checkbox" name="row" value="<%= r %>"></td>
<% for (int c = 0; c < wmiProxyTable.getColumnCount(); c++) { %><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(wmiProxyTable.getValueAt(r, c))) %></td><% } %></tr>
<% } %>
</table>
<p>Name <input name="wmiName"> port <input name="wmiPort"></p>
<input type="submit" name="add" value="Add"> <input type="submit" name="edit" value="Change the Selected"> <input type="submit" name="delete" value="Delete">
</form>
</body>
</html>
