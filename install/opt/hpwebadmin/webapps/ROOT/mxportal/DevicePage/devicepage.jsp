<%@ page import="com.hp.mx.portal.device.MxDeviceResourceBundle" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The device page of one system (nodeId, its GUID): its identity and software status (MxDeviceBean), its attributes
     as a form posting to DeviceAttributesBean's setters, and its suspend (snooze) setting. --%>
<jsp:useBean id="deviceBean" class="com.hp.mx.portal.device.MxDeviceBean" scope="session"/>
<jsp:useBean id="attributesBean" class="com.hp.mx.portal.device.DeviceAttributesBean" scope="request"/>
<jsp:setProperty name="attributesBean" property="*"/>
<%
   MxDeviceResourceBundle rb = new MxDeviceResourceBundle();
   rb.initialize();
   String nodeId = request.getParameter("nodeId");
   int rc = deviceBean.initialize(nodeId, loginBean);
   if (rc != 0)
   {
%><html><head><title><%= rb.getString("title") %></title></head>
<body><p class="error"><%= rb.getString(rc == 1 ? "error.nodeNotFound" : "error.initialize") %></p></body></html>
<%
      return;
   }
   boolean post = request.getMethod().equals("POST");
   boolean snooze = request.getParameter("rbSnooze") != null;
   attributesBean.initialize(loginBean, deviceBean.getDeviceKey(), post && !snooze);
   boolean saved = false;
   if (post && !attributesBean.hasErrorMessages())
   {
      saved = snooze ? attributesBean.saveSnoozeSettings(request) : attributesBean.saveSystemAttributes();
      if (saved)
      {
         deviceBean.initialize(nodeId, loginBean);
         attributesBean.initialize(loginBean, deviceBean.getDeviceKey(), false);
      }
   }
%>
<html>
<head><title><%= rb.getString("title") %>: <%= deviceBean.getSystemName() %></title></head>
<body>
<h3><%= deviceBean.getSystemName() %></h3>
<% attributesBean.displayErrorMessagesInHtml(out, "error"); %>
<% if (saved) { %><p><%= rb.getString("saved") %> <%= attributesBean.getDisplayNameChangeWarning() %></p><% } %>
<h4><%= rb.getString("identity") %></h4>
<table>
<tr><td><%= rb.getString("identity.ipAddress") %></td><td><%= deviceBean.getIPAddress() %></td></tr>
<tr><td><%= rb.getString("identity.dnsName") %></td><td><%= deviceBean.getDNSName() %></td></tr>
<tr><td><%= rb.getString("identity.systemType") %></td><td><%= deviceBean.getSystemType() %></td></tr>
<tr><td><%= rb.getString("identity.productModel") %></td><td><%= deviceBean.getProductModel() %></td></tr>
<tr><td><%= rb.getString("identity.osName") %></td><td><%= deviceBean.getOSName() %></td></tr>
<tr><td><%= rb.getString("identity.contact") %></td><td><%= deviceBean.getContact() %></td></tr>
<tr><td><%= rb.getString("identity.location") %></td><td><%= deviceBean.getLocation() %></td></tr>
<tr><td><%= rb.getString("identity.protocols") %></td><td><%= deviceBean.getManagmentProtocol() %></td></tr>
<% String swStatus = deviceBean.getSWStatus(); if (swStatus.length() > 0) { %>
<tr><td><%= rb.getString("identity.swStatus") %></td><td><a href="<%= deviceBean.getSWStatusUrl() %>"><img src="<%= swStatus %>" alt="<%= rb.getString("identity.swStatus") %>"></a></td></tr>
<% } %>
</table>
<h4><%= rb.getString("attributes") %></h4>
<form method="post" action="devicepage.jsp?nodeId=<%= attributesBean.getNodeGuid() %>">
<table>
<tr><td>displayName</td><td><input name="displayName" value="<%= attributesBean.getDisplayName() %>"> (<%= attributesBean.getDefaultSystemName() %>)</td></tr>
<tr><td>systemType</td><td><select name="systemType"><% attributesBean.displaySystemTypeTags(out); %></select></td></tr>
<tr><td>systemSubtype</td><td><select name="systemSubtype"><% attributesBean.displaySystemSubTypeTags(out); %></select></td></tr>
<tr><td>productModel</td><td><input name="productModel" value="<%= attributesBean.getProductModel() %>"></td></tr>
<tr><td>contact</td><td><input name="contact" value="<%= attributesBean.getContact() %>"></td></tr>
<tr><td>location</td><td><input name="location" value="<%= attributesBean.getLocation() %>"></td></tr>
<tr><td>assetNumber</td><td><input name="assetNumber" value="<%= attributesBean.getAssetNumber() %>"></td></tr>
<tr><td>hwDescription</td><td><input name="hwDescription" value="<%= attributesBean.getHwDescription() %>"></td></tr>
<tr><td>osDescription</td><td><input name="osDescription" value="<%= attributesBean.getOsDescription() %>"></td></tr>
<tr><td>osType</td><td><select name="osType"><% attributesBean.displayOSTypeTags(out); %></select></td></tr>
<tr><td>osVersion</td><td><input name="osVersion" value="<%= attributesBean.getOsVersion() %>"></td></tr>
<tr><td>serialNumber</td><td><input name="serialNumber" value="<%= attributesBean.getSerialNumber() %>"<%= attributesBean.getSerialNumSetByDiscovery() ? " disabled" : "" %>></td></tr>
<tr><td>nameLock</td><td><input type="checkbox" name="nameLock" value="true"<%= attributesBean.isNameLock() ? " checked" : "" %>></td></tr>
<tr><td>attributeLock</td><td><input type="checkbox" name="attributeLock" value="true"<%= attributesBean.isAttributeLock() ? " checked" : "" %>></td></tr>
</table>
<input type="submit" value="<%= rb.getString("save") %>">
</form>
<h4><%= rb.getString("suspend") %></h4>
<p><%= attributesBean.getSnoozeMessage() %></p>
<% if (!attributesBean.getSnoozeSetting().equals(com.hp.mx.portal.device.DeviceAttributesBean.SNOOZE_NEVER)) { %>
<form method="post" action="devicepage.jsp?nodeId=<%= attributesBean.getNodeGuid() %>">
<input type="radio" name="rbSnooze" value="off"> off
<input type="radio" name="rbSnooze" value="sometimes"> <input name="snoozeTime" size="5"> min
<input type="radio" name="rbSnooze" value="always"> always
<input type="submit" value="<%= rb.getString("save") %>">
</form>
<% } %>
</body>
</html>
