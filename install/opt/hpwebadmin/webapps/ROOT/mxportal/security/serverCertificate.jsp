<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="serverCertificate" class="com.hp.mx.portal.security.ServerCertificateBean" scope="session"/>
<%
   serverCertificate.initBean(out, loginBean);
   serverCertificate.clearAllErrors();
   String result = null;
   String type = request.getContentType();
   if (type != null && type.startsWith("multipart/form-data"))
      result = serverCertificate.importServerCert(request);
   else if (request.getParameter("change") != null)
      serverCertificate.changeServerCert(request, out);
   else if (request.getParameter("csr") != null)
      result = serverCertificate.createCSR();
   else if (request.getParameter("export") != null)
      result = serverCertificate.export();
%>
<html>
<head><title>Server Certificate</title>
<script>
function validChars(field)
{
   return field.value.replace(/ /g, "").length > 0 && !new RegExp("<%= serverCertificate.regex_js %>").test(field.value);
}
function validate()
{
   var param;
<% serverCertificate.showValidateParams(out, "validChars"); %>
}
function confirmChange()
{
   var message = validate();
   if (message != null)
   {
      alert(message);
      return false;
   }
   return confirm(
<% serverCertificate.showWarning(request, out); %>
   );
}
</script>
</head>
<body>
<h3>Server Certificate</h3>
<% serverCertificate.displayErrorMessagesInHtml(out, "error"); %>
<% if (result != null) { %><p class="error"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(result) %></p><% } %>
<h4>Issued to</h4>
<table><% serverCertificate.showCertificate(com.hp.mx.portal.security.ServerCertificateBean.CERT_SUBJECT, out); %></table>
<h4>Issued by</h4>
<table><% serverCertificate.showCertificate(com.hp.mx.portal.security.ServerCertificateBean.CERT_ISSUER, out); %></table>
<% serverCertificate.showValidity(out); %>
<form method="post" action="serverCertificate.jsp">
<input type="submit" name="export" value="Export"> <input type="submit" name="csr" value="Create a Signing Request">
</form>
<form method="post" action="serverCertificate.jsp" enctype="multipart/form-data">
<p>Signed certificate <input type="file" name="certificate"> <input type="submit" value="Import"></p>
</form>
<h4><%= serverCertificate.getChangePageTitle(request) %></h4>
<p><%= serverCertificate.getChangePageDescription(request) %>
(<a href="serverCertificate.jsp?changeType=modify">modify</a>, <a href="serverCertificate.jsp?changeType=new">new</a>)</p>
<form method="post" action="serverCertificate.jsp" onsubmit="return confirmChange()">
<table><% serverCertificate.showChangeCertificateForm(request, out, "validChars"); %></table>
<input type="submit" name="change" value="OK">
</form>
</body>
</html>
