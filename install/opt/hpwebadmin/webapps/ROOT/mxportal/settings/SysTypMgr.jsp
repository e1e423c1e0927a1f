<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="sysTypMgr" class="com.hp.mx.portal.settings.SysTypMgrUI" scope="session"/>
<%
   sysTypMgr.initBean(out, loginBean);
   int productType = 999;
   try { productType = Integer.parseInt(request.getParameter("productType")); } catch (Exception e) { }
   javax.swing.table.DefaultTableModel rules = new javax.swing.table.DefaultTableModel();
   sysTypMgr.getColumnNames(rules);
   sysTypMgr.refreshRules(productType, rules);
   int row = -1;
   try { row = Integer.parseInt(request.getParameter("row")); } catch (Exception e) { }
   String done = null;
   if (request.getMethod().equals("POST"))
   {
      if (request.getParameter("new") != null || request.getParameter("edit") != null)
      {
%><jsp:setProperty name="sysTypMgr" property="*"/><%
      }
      if (request.getParameter("new") != null && sysTypMgr.createRule(out))
         done = "The rule is added.";
      else if (request.getParameter("edit") != null && row >= 0 && row < rules.getRowCount() && sysTypMgr.modifyRule(out, row))
         done = "The rule is changed.";
      else if (request.getParameter("delete") != null && row >= 0 && row < rules.getRowCount() && sysTypMgr.deleteRule(out, row))
         done = "The rule is deleted.";
      sysTypMgr.refreshRules(productType, rules);
      row = -1;
   }
   if (row >= rules.getRowCount())
      row = -1;
   if (row >= 0)
      sysTypMgr.readRule(row);
   else
      sysTypMgr.clearData();
%>
<html>
<head><title>System Type Manager</title></head>
<body>
<h3>System Type Manager</h3>
<% if (done != null) { %><p><%= done %></p><% } %>
<form method="get" action="SysTypMgr.jsp">
<p>System type number <input name="productType" value="<%= productType %>"> (999: all) <input type="submit" value="Show"></p>
</form>
<form method="post" action="SysTypMgr.jsp?productType=<%= productType %>">
<table border="1">
<tr><th></th><% for (int c = 0; c < rules.getColumnCount(); c++) { %><th><%= rules.getColumnName(c) %></th><% } %></tr>
<% for (int r = 0; r < rules.getRowCount(); r++) { %>
<tr><td><a href="SysTypMgr.jsp?productType=<%= productType %>&amp;row=<%= r %>"><%= r == row ? "&gt;" : "edit" %></a></td>
<% for (int c = 0; c < rules.getColumnCount(); c++) { %><td><%= String.valueOf(rules.getValueAt(r, c)).replaceAll("</?html>", "") %></td><% } %></tr>
<% } %>
</table>
<% if (row >= 0) { %><input type="hidden" name="row" value="<%= row %>"><% } %>
<p>Product model <input name="devName" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(sysTypMgr.getDevName()) %>">
type <input name="devType" value="<%= sysTypMgr.getDevType() %>"> subtype <input name="devSubType" value="<%= sysTypMgr.getDevSubType() %>">
priority <input name="rulePriority" value="<%= sysTypMgr.getRulePriority() %>"></p>
<p>sysObjectID <input name="sysOID" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(sysTypMgr.getSysOID()) %>"> rule <input name="sysOIDRule" value="<%= sysTypMgr.getSysOIDRule() %>">
OID <input name="oid" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(sysTypMgr.getOid()) %>"> rule <input name="oidRule" value="<%= sysTypMgr.getOidRule() %>">
data type <input name="dataType" value="<%= sysTypMgr.getDataType() %>"> value <input name="oidVal" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(sysTypMgr.getOidVal()) %>"></p>
<p>Link <input name="url" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(sysTypMgr.getUrl()) %>"> text <input name="url_desc" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(sysTypMgr.getUrl_desc()) %>"></p>
<% if (row >= 0) { %><input type="submit" name="edit" value="Save"> <input type="submit" name="delete" value="Delete"><% } else { %><input type="submit" name="new" value="New Rule"><% } %>
</form>
</body>
</html>
