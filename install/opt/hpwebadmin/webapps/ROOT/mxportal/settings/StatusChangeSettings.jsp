<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="statusChangeSettings" class="com.hp.mx.portal.settings.StatusChangeSettingsBean" scope="request"/>
<% statusChangeSettings.initialize(loginBean, null); %>
<jsp:setProperty name="statusChangeSettings" property="*"/>
<%= statusChangeSettings.getPropertyStatusMsg() %>
<html>
<head><title>Status Change Events</title></head>
<body>
<h3>Status Change Events</h3>
<form method="post" action="StatusChangeSettings.jsp">
<input type="hidden" name="postSent" value="true">
<p><input type="checkbox" name="statChangeEnabledState" <%= statusChangeSettings.getStatChangeEnabledState() %>> Send an event when a system's status changes</p>
<p><input type="checkbox" name="statClearEnabledState" <%= statusChangeSettings.getStatClearEnabledState() %>> Clear the system's earlier status change events</p>
<input type="submit" value="OK">
</form>
</body>
</html>
