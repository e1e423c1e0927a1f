<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h3>Signed in as <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(loginBean.getUser()) %></h3>
<ul>
<li><a href="list/MxSystemList.jsp">All Systems</a></li>
<li><a href="taskandjob/allTasks.jsp">All Tasks</a></li>
<li><a href="taskandjob/allJobs.jsp">All Jobs</a></li>
<li><a href="settings/UserStart.jsp">Users</a></li>
<li><a href="settings/AuthStart.jsp">Authorizations</a></li>
<li><a href="settings/ToolboxStart.jsp">Toolboxes</a></li>
<li><a href="<%= request.getContextPath() %>/GetCertificate">Server Certificate</a></li>
<li><a href="home/MxLogout.jsp">Sign Out</a></li>
</ul>
</body>
</html>
