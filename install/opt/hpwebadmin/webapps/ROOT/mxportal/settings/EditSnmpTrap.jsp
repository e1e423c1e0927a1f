<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="editSnmpTrap" class="com.hp.mx.portal.settings.EditSnmpTrapUI" scope="session"/>
<%
   if (editSnmpTrap.isFirstTime())
   {
      try
      {
         editSnmpTrap.initBean(out, loginBean);
      }
      catch (IndexOutOfBoundsException e)
      {
%><html><head><title>SNMP Trap Settings</title></head><body><h3>SNMP Trap Settings</h3><p>No MIB is installed (mxmib -a).</p></body></html><%
         return;
      }
   }
   if (request.getParameter("selectedMibName") != null)
      editSnmpTrap.setSelectedMibName(request.getParameter("selectedMibName"));
   if (request.getParameter("selectedTrapInMib") != null)
      editSnmpTrap.setSelectedTrapInMib(request.getParameter("selectedTrapInMib"));
   boolean saved = false;
   if (request.getMethod().equals("POST"))
   {
      editSnmpTrap.setTrapServiceEnable(request.getParameter("trapServiceEnable") != null ? "true" : "false");
%><jsp:setProperty name="editSnmpTrap" property="trapDescription"/><jsp:setProperty name="editSnmpTrap" property="trapType"/><jsp:setProperty name="editSnmpTrap" property="trapCategory"/><jsp:setProperty name="editSnmpTrap" property="trapSeverity"/><%
      saved = editSnmpTrap.update();
   }
%>
<html>
<head><title>SNMP Trap Settings</title></head>
<body>
<h3>SNMP Trap Settings</h3>
<% if (saved) { %><p>The trap settings are saved.</p><% } %>
<form method="get" action="EditSnmpTrap.jsp">
<p>MIB <select name="selectedMibName">
<% for (int i = 0; i < editSnmpTrap.getMibCount(); i++) { String mib = editSnmpTrap.getMib(i); %><option <%= mib.equals(editSnmpTrap.getSelectedMibName()) ? "selected" : "" %>><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(mib) %></option><% } %>
</select> <input type="submit" value="Show Traps"></p>
</form>
<form method="get" action="EditSnmpTrap.jsp">
<p>Trap <select name="selectedTrapInMib">
<% for (int i = 0; i < editSnmpTrap.getTrapCount(); i++) { String trap = editSnmpTrap.getTrap(i); %><option <%= trap.equalsIgnoreCase(editSnmpTrap.getSelectedTrapInMib()) ? "selected" : "" %>><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(trap) %></option><% } %>
</select> <input type="submit" value="Edit"></p>
</form>
<form method="post" action="EditSnmpTrap.jsp">
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(editSnmpTrap.getSelectedTrapInMib()) %>:
<input type="checkbox" name="trapServiceEnable" <%= "true".equalsIgnoreCase(editSnmpTrap.getTrapServiceEnable()) ? "checked" : "" %>> Enabled</p>
<p>Type <input name="trapType" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(editSnmpTrap.getTrapType()) %>">
Category <select name="trapCategory">
<% for (int i = 0; i < editSnmpTrap.getCategoryCount(); i++) { String category = editSnmpTrap.getCategory(i); %><option <%= category.equals(editSnmpTrap.getTrapCategory()) ? "selected" : "" %>><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(category) %></option><% } %>
</select>
Severity <input name="trapSeverity" value="<%= editSnmpTrap.getTrapSeverity() %>"></p>
<p>Description<br><textarea name="trapDescription" rows="6" cols="80"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(editSnmpTrap.getTrapDescription()) %></textarea></p>
<input type="submit" value="Save">
</form>
</body>
</html>
