<%-- The software status link of a system whose software status is not available for switches (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><title>Software Status</title></head>
<body><p>Software status is not available for switches.</p></body>
</html>
