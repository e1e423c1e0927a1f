<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="manualDiscovery" class="com.hp.mx.portal.discovery.ManualDiscoveryBean" scope="request"/>
<jsp:setProperty name="manualDiscovery" property="*"/>
<%
   manualDiscovery.initialize(loginBean);
   boolean added = request.getMethod().equals("POST") && manualDiscovery.addSystem();
   String ip = manualDiscovery.getIpOrName().equals("ip") ? "checked" : "";
   String name = ip.length() == 0 ? "checked" : "";
%>
<html>
<head><title>Manual Discovery</title></head>
<body>
<h3>Manual Discovery</h3>
<% if (added) { %><p>The system is being discovered.</p><% } %>
<% manualDiscovery.displayErrorMessagesInHtml(out, "error"); %>
<form method="post" action="manualDiscovery.jsp">
<p><input type="radio" name="ipOrName" value="name" <%= name %>> System name <input name="sysName" value="<%= manualDiscovery.getSysName() %>">
<input type="radio" name="ipOrName" value="ip" <%= ip %>> IP address <input name="sysIp" value="<%= manualDiscovery.getSysIp() %>"></p>
<p>System type <select name="productType"><% manualDiscovery.displaySystemTypeTags(out); %></select>
Subtype <select name="productSubType"><% manualDiscovery.displaySystemSubTypeTags(out); %></select>
Model <input name="productModel" value="<%= manualDiscovery.getProductModel() %>"></p>
<p>WBEM user <select name="wbemUserDefaultOrCustom"><option>default</option><option>custom</option></select> <input name="wbemUser">
WBEM password <select name="wbemPwdDefaultOrCustom"><option>default</option><option>custom</option></select>
<input type="password" name="wbemPassword"> <input type="password" name="wbemPasswordVerify"></p>
<p>SNMP timeout <select name="snmpTimeoutDefaultOrCustom"><option>default</option><option>custom</option></select> <input name="snmpTimeout">
SNMP retries <select name="snmpRetriesDefaultOrCustom"><option>default</option><option>custom</option></select> <input name="snmpRetries"></p>
<p>SNMP read community <select name="snmpReadStringDefaultOrCustom"><option>default</option><option>custom</option></select> <input name="snmpReadCommunityString">
SNMP write community <select name="snmpWriteStringDefaultOrCustom"><option>default</option><option>custom</option></select> <input name="snmpWriteCommunityString"></p>
<input type="submit" value="Add System">
</form>
</body>
</html>
