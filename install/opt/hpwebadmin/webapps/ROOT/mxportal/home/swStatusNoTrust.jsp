<%-- The software status link of a system whose software status is that the system does not trust the server (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><title>Software Status</title></head>
<body><p>The system does not trust this server, so its software status cannot be read.</p></body>
</html>
