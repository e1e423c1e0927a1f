<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="deviceProtocolSettings" class="com.hp.mx.portal.settings.DeviceProtocolSettingsBean" scope="request"/>
<%
   String devKey = request.getParameter("devKey") == null ? "-1" : request.getParameter("devKey");
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "ProtocolSettings");
   deviceProtocolSettings.initialize(loginBean, rb, devKey, request);
%>
<jsp:setProperty name="deviceProtocolSettings" property="*"/>
<%= deviceProtocolSettings.getPropertyStatusMsg() %>
<html>
<head><title>System Protocol Settings</title></head>
<body>
<h3>Protocol Settings of <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(deviceProtocolSettings.getDevName()) %></h3>
<form method="get" action="DeviceProtocolSettings.jsp"><p>System key <input name="devKey" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(devKey) %>"> <input type="submit" value="Show"></p></form>
<% if (!devKey.equals("-1")) { %>
<form method="post" action="DeviceProtocolSettings.jsp?devKey=<%= java.net.URLEncoder.encode(devKey, "UTF-8") %>">
<input type="hidden" name="postSent" value="yes">
<h4>Ping</h4>
<p><input type="radio" name="icmpUseValsOrDefaults" value="default" <%= deviceProtocolSettings.getIcmpUseDefault() %>> The defaults
(timeout <%= deviceProtocolSettings.getIcmpTimeOutDefault() %>, retries <%= deviceProtocolSettings.getIcmpRetriesDefault() %>)
<input type="radio" name="icmpUseValsOrDefaults" value="custom" <%= deviceProtocolSettings.getIcmpUseCustom() %>>
timeout <input name="icmpTimeOut" value="<%= deviceProtocolSettings.getIcmpTimeOut() %>"> retries <input name="icmpRetries" value="<%= deviceProtocolSettings.getIcmpRetries() %>"></p>
<h4>SNMP</h4>
<p><input type="radio" name="snmpUseValsOrDefaults" value="default" <%= deviceProtocolSettings.getSnmpUseDefault() %>> The defaults
(timeout <%= deviceProtocolSettings.getSnmpTimeOutDefault() %>, retries <%= deviceProtocolSettings.getSnmpRetriesDefault() %>, read communities <%= deviceProtocolSettings.getSnmpReadCommStringDefaults() %>)
<input type="radio" name="snmpUseValsOrDefaults" value="custom" <%= deviceProtocolSettings.getSnmpUseCustom() %>>
timeout <input name="snmpTimeOut" value="<%= deviceProtocolSettings.getSnmpTimeOut() %>"> retries <input name="snmpRetries" value="<%= deviceProtocolSettings.getSnmpRetries() %>">
read community <input name="snmpReadCommString" value="<%= deviceProtocolSettings.getSnmpReadCommString() %>">
write community <input name="snmpWriteCommString" value="<%= deviceProtocolSettings.getSnmpWriteCommString() %>"></p>
<h4>WBEM</h4>
<p><input type="radio" name="wbemUseValsOrDefaults" value="default" <%= deviceProtocolSettings.getWbemUseDefault() %>> The defaults (users <%= deviceProtocolSettings.getWbemUserDefaults() %>)
<input type="radio" name="wbemUseValsOrDefaults" value="custom" <%= deviceProtocolSettings.getWbemUseCustom() %>>
user <input name="wbemUser" value="<%= deviceProtocolSettings.getWbemUser() %>">
password <input type="password" name="wbemPass"> again <input type="password" name="wbemPassConfirm"></p>
<input type="submit" value="OK">
</form>
<% } %>
</body>
</html>
