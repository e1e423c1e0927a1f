<jsp:useBean id="loginBean" class="com.hp.mx.portal.ui.MxLoginBean" scope="session"/>
<% loginBean.logoff(session); %>
<html>
<head><title>Signed Out</title></head>
<body>
<h3>Signed Out</h3>
<p><a href="<%= request.getContextPath() %>/mxportal/">Sign In</a></p>
</body>
</html>
