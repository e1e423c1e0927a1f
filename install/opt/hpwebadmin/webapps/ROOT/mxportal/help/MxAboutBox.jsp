<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- About (MxAboutBox): the product, its version, the server, and the products of the tools. --%>
<jsp:useBean id="aboutBox" class="com.hp.mx.portal.help.MxAboutBox" scope="page"/>
<% aboutBox.initialize(loginBean, new com.hp.mx.portal.res.MxResourceBean(loginBean.getLocale(), "MxAboutBox")); %>
<html>
<head><title><%= aboutBox.getTitle() %></title></head>
<body>
<h3><%= aboutBox.getProduct() %></h3>
<p><%= aboutBox.getDisplayVersion() %> (<%= aboutBox.getBuildVersion() %>, <%= aboutBox.getBuildDate() %>)<br>
<%= aboutBox.getDistribution() %><br>
<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aboutBox.getHostname()) %>: <%= aboutBox.getOSname() %> <%= aboutBox.getOsversion() %><br>
<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aboutBox.getUserName()) %></p>
<table>
<tr><th><%= aboutBox.getProductName() %></th><th><%= aboutBox.getVersionNumber() %></th></tr>
<% javax.swing.table.AbstractTableModel model = aboutBox.getMxAboutBoxModel();
   for (int i = 0; i < model.getRowCount(); i++) { %>
<tr><td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(model.getValueAt(i, 0))) %></td>
<td><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(model.getValueAt(i, 1))) %></td></tr>
<% } %>
</table>
<p><%= aboutBox.getCopyright() %><br><%= aboutBox.getRights() %></p>
</body>
</html>
