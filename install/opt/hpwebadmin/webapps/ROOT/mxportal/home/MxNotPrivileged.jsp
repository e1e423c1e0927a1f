<html>
<head><title>Not Privileged</title></head>
<body>
<h3>Not Privileged</h3>
<p>You do not have the privilege that this page needs.</p>
</body>
</html>
