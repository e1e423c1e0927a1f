<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="protocolSettings" class="com.hp.mx.portal.settings.ProtocolSettingsBean" scope="request"/>
<%
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "ProtocolSettings");
   protocolSettings.initialize(loginBean, rb, request);
%>
<jsp:setProperty name="protocolSettings" property="*"/>
<%= protocolSettings.getPropertyStatusMsg() %>
<html>
<head><title>Protocol Settings</title></head>
<body>
<h3>Protocol Settings</h3>
<% protocolSettings.displayErrorMessagesInHtml(out, "error"); %>
<form method="post" action="ProtocolSettings.jsp">
<input type="hidden" name="postSent" value="true">
<h4>Ping</h4>
<p><input type="radio" name="reachableState" value="icmp" <%= protocolSettings.getIcmpEnabledState() %>> ICMP
<input type="radio" name="reachableState" value="tcp" <%= protocolSettings.getTcpPingEnabledState() %>> TCP, port <%= protocolSettings.getTcpPingPortNumber() %></p>
<p>Timeout <input name="icmpTimeOut" value="<%= protocolSettings.getIcmpTimeOut() %>"> seconds,
retries <input name="icmpRetries" value="<%= protocolSettings.getIcmpRetries() %>"></p>
<h4>SNMP</h4>
<p><input type="checkbox" name="snmpEnabledState" <%= protocolSettings.getSnmpEnabledState() %>> Enabled.
Timeout <input name="snmpTimeOut" value="<%= protocolSettings.getSnmpTimeOutFormatted() %>"> seconds,
retries <input name="snmpRetries" value="<%= protocolSettings.getSnmpRetries() %>"></p>
<p>Read communities
<input name="snmpReadCommString1" value="<%= protocolSettings.getSnmpReadCommString1() %>">
<input name="snmpReadCommString2" value="<%= protocolSettings.getSnmpReadCommString2() %>">
<input name="snmpReadCommString3" value="<%= protocolSettings.getSnmpReadCommString3() %>">
<input name="snmpReadCommString4" value="<%= protocolSettings.getSnmpReadCommString4() %>">
<input name="snmpReadCommString5" value="<%= protocolSettings.getSnmpReadCommString5() %>">
<input name="snmpReadCommString6" value="<%= protocolSettings.getSnmpReadCommString6() %>">
<input name="snmpReadCommString7" value="<%= protocolSettings.getSnmpReadCommString7() %>">
<input name="snmpReadCommString8" value="<%= protocolSettings.getSnmpReadCommString8() %>"></p>
<p>Write community <input name="snmpWriteCommString" value="<%= protocolSettings.getSnmpWriteCommString() %>"></p>
<h4>Other protocols</h4>
<p><input type="checkbox" name="dmiEnabledState" <%= protocolSettings.getDmiEnabledState() %>> DMI
<input type="checkbox" name="httpEnabledState" <%= protocolSettings.getHttpEnabledState() %>> HTTP
<input type="checkbox" name="wbemEnabledState" <%= protocolSettings.getWbemEnabledState() %>> WBEM</p>
<p>WBEM users and passwords<br>
<input name="wbemUser1" value="<%= protocolSettings.getWbemUser1() %>"> <input type="password" name="wbemPass1" value="<%= protocolSettings.getWbemPass1() %>"><br>
<input name="wbemUser2" value="<%= protocolSettings.getWbemUser2() %>"> <input type="password" name="wbemPass2" value="<%= protocolSettings.getWbemPass2() %>"><br>
<input name="wbemUser3" value="<%= protocolSettings.getWbemUser3() %>"> <input type="password" name="wbemPass3" value="<%= protocolSettings.getWbemPass3() %>"><br>
<input name="wbemUser4" value="<%= protocolSettings.getWbemUser4() %>"> <input type="password" name="wbemPass4" value="<%= protocolSettings.getWbemPass4() %>"><br>
<input name="wbemUser5" value="<%= protocolSettings.getWbemUser5() %>"> <input type="password" name="wbemPass5" value="<%= protocolSettings.getWbemPass5() %>"></p>
<input type="submit" value="OK">
</form>
</body>
</html>
