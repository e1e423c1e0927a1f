<%-- XeHdr.jsp's International page: the page of this folder that IncludeBody names (the cluster
     monitor's cmErrorPage1.jsp and cmErrorPage2.jsp), with the request's parameters. --%>
<% String body = request.getParameter("IncludeBody");
   if (body == null || !body.matches("[A-Za-z0-9]+\\.jsp"))
   {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No page of that name");
      return;
   } %>
<html>
<head><title>Cluster Monitor</title></head>
<body>
<jsp:include page="<%= body %>" flush="true"/>
</body>
</html>
