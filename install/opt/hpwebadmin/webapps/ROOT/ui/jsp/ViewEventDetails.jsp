<%@ page import="com.hp.mx.core.alertmanager.AlertObject, com.hp.mx.core.alertmanager.AlertTypeObject, com.hp.mx.core.controllers.AlertController" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The details of one event (alertId), as its event type's handler writes them (getHTML). --%>
<%
   AlertController alerts = AlertController.getDefaultController();
   AlertObject alert = alerts.getAlert(Integer.parseInt(request.getParameter("alertId")));
   AlertTypeObject type = alerts.getAlertType(alert.getType(), loginBean.getLocale());
%>
<html>
<head><title><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(type.getShortDescription()) %></title></head>
<body>
<% type.getHandlerClass().getHTML(alert, out, loginBean.getLocale(), loginBean.getTimeZone(), loginBean.getMxUser(), 1); %>
</body>
</html>
