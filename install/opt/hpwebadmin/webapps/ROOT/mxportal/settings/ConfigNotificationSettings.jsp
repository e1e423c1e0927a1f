<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="notificationSettings" class="com.hp.mx.portal.settings.ConfigNotificationSettings" scope="request"/>
<%
   notificationSettings.initBean(out, loginBean);
   boolean post = request.getMethod().equals("POST");
   if (post)
      notificationSettings.clearFlags();
%>
<jsp:setProperty name="notificationSettings" property="*"/>
<%
   if (post && notificationSettings.updateSettings(out))
      out.println("<p>The settings are saved.</p>");
   notificationSettings.getSettings();
%>
<html>
<head><title>Event Settings</title></head>
<body>
<h3>Event Settings</h3>
<form method="post" action="ConfigNotificationSettings.jsp">
<p><input type="checkbox" name="acceptKnownEvents" <%= "on".equals(notificationSettings.getAcceptKnownEvents()) ? "checked" : "" %>> Accept known events of severity
<input type="checkbox" name="acceptKnownCritical" <%= "on".equals(notificationSettings.getAcceptKnownCritical()) ? "checked" : "" %>> critical
<input type="checkbox" name="acceptKnownMajor" <%= "on".equals(notificationSettings.getAcceptKnownMajor()) ? "checked" : "" %>> major
<input type="checkbox" name="acceptKnownMinor" <%= "on".equals(notificationSettings.getAcceptKnownMinor()) ? "checked" : "" %>> minor
<input type="checkbox" name="acceptKnownInformational" <%= "on".equals(notificationSettings.getAcceptKnownInformational()) ? "checked" : "" %>> informational</p>
<p><input type="checkbox" name="acceptUnknownEvents" <%= "on".equals(notificationSettings.getAcceptUnknownEvents()) ? "checked" : "" %>> Accept unknown events</p>
<p>Accept events from<br><textarea name="acceptIPRange" rows="4" cols="60"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(notificationSettings.getAcceptIPRange()) %></textarea></p>
<p>Discard events from<br><textarea name="discardIPRange" rows="4" cols="60"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(notificationSettings.getDiscardIPRange()) %></textarea></p>
<input type="submit" value="OK">
</form>
</body>
</html>
