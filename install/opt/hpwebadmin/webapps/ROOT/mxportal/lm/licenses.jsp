<%@ page import="com.hp.mx.portal.lm.Certificate" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="lmApi" class="com.hp.mx.portal.lm.lmAPI" scope="request"/>
<jsp:useBean id="lm" class="com.hp.mx.portal.lm.lmBean" scope="request"/>
<%
   String pcode = request.getParameter("pcode") == null ? "" : request.getParameter("pcode");
   String pver = request.getParameter("pver") == null ? "" : request.getParameter("pver");
   String node = request.getParameter("node") == null ? "" : request.getParameter("node");
   String enc = com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pcode);
   String encVer = com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pver);
%>
<html>
<head><title>Licenses</title></head>
<body>
<h3>Licenses</h3>
<%
   if (request.getMethod().equals("POST") && request.getParameter("key") != null)
   {
      int status = lm.sAddKeySimple(pcode, pver, request.getParameter("key"));
%><p><%= status == Certificate.STATUS_OK ? "The key is added." : "The key is refused (status " + status + ")." %></p><%
   }
   String[] keys = pcode.length() > 0 ? lmApi.lmEnumerateKeys(pcode, pver) : new String[] {Integer.toString(Certificate.STATUS_OK)};
%>
<form method="get" action="licenses.jsp">
<p>Product code <input name="pcode" value="<%= enc %>"> version code <input name="pver" value="<%= encVer %>">
system <input name="node" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(node) %>"> <input type="submit" value="Show"></p>
</form>
<p><%= keys.length - 1 %> licence keys<% if (!keys[0].equals(Integer.toString(Certificate.STATUS_OK))) { %> (status <%= keys[0] %>)<% } %>:</p>
<ul><% for (int i = 1; i < keys.length; i++) { %><li><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(keys[i]) %></li><% } %></ul>
<% if (node.length() > 0) { int licensed = lmApi.lmIsLicensed(node, pcode, pver); %>
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(node) %>: <%= licensed == Certificate.STATUS_OK ? "licensed" : licensed == Certificate.STATUS_NO_LICENSE ? "no licence" : "status " + licensed %></p>
<% } %>
<form method="post" action="licenses.jsp?pcode=<%= java.net.URLEncoder.encode(pcode, "UTF-8") %>&amp;pver=<%= java.net.URLEncoder.encode(pver, "UTF-8") %>">
<p>Licence key <input name="key" size="60"> <input type="submit" value="Add"></p>
</form>
</body>
</html>
