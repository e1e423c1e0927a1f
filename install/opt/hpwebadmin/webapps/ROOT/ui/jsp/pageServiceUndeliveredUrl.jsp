<%-- XeHdr.jsp's pageServiceUndeliveredUrl page: the link of a service event that the service
     provider has not received (GenericTrapNoticeHandler, ServiceStatusRenderer). --%>
<html>
<head><title>Service Event</title></head>
<body><p>The service event has not been delivered to the service provider, so it has no service page yet.</p></body>
</html>
