<html>
<head><title>Sign In</title></head>
<body>
<h3>Sign In</h3>
<form method="post" action="<%= response.encodeURL("j_security_check") %>">
<table>
<tr><td>User:</td><td><input type="text" name="j_username"></td></tr>
<tr><td>Password:</td><td><input type="password" name="j_password"></td></tr>
<tr><td></td><td><input type="submit" value="Sign In"></td></tr>
</table>
</form>
</body>
</html>
