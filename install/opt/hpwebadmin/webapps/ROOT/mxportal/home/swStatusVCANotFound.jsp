<%-- The software status link of a system whose software status is without a version control agent (or without collected data) (DeviceListUrlGenerator.getSoftwareStatusUrl). --%>
<html>
<head><title>Software Status</title></head>
<body><p>No version control agent was found on this system, or no software status data has been collected.</p></body>
</html>
