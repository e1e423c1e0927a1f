<%-- The software status link of a system whose software status is disabled (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><title>Software Status</title></head>
<body><p>Software status polling is disabled for this system.</p></body>
</html>
