<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<html>
<head><title>Parameters</title></head>
<body>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %>: Parameters</h3>
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolComment()) %></p>
<form method="post" action="<%= nextWizardPage(inst, "defaultParameters") %>">
<table>
<% for (int i = 0; i < inst.getParameterLen(); i++) { %>
<tr><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getPrompt(i)) %><%= inst.getReqField(i) ? " *" : "" %></td>
<td><input type="text" name="param"></td></tr>
<% } %>
<% if (inst.isXwindow()) { %>
<tr><td>X display</td><td><input type="text" name="xWindowLoc"></td></tr>
<% } %>
</table>
<input type="submit" value="Next">
</form>
</body>
</html>
