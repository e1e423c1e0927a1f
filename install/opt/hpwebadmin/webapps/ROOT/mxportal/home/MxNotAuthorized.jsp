<html>
<head><title>Not Authorized</title></head>
<body>
<h3>Not Authorized</h3>
<p>The user name or password is not valid, or the user is not authorized to use this server.</p>
<p><a href="<%= request.getContextPath() %>/mxportal/">Sign In</a></p>
</body>
</html>
