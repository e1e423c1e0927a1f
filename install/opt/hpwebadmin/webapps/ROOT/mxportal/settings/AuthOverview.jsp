<%@ page import="com.hp.mx.portal.res.MxResourceBean" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="authTabModel" class="com.hp.mx.portal.settings.MxAuthTabModel" scope="session"/>
<%
   MxResourceBean rb = new MxResourceBean();
   rb.init(loginBean, "MxPortal");
   authTabModel.load(rb);
   authTabModel.setMxTagSelectionId(com.hp.mx.portal.settings.MxAuthTabModel.MX_OVERVIEW_ID);
   com.hp.mx.html.core.MxTabs tabs = new com.hp.mx.html.core.MxTabs(authTabModel);
%>
<html>
<head><title>Users and Authorizations</title><% tabs.dumpHeadContent(out); %></head>
<body>
<h3>Users and Authorizations</h3>
<% tabs.dumpTabs(out); %>
<p>A user works on the systems and system groups of the user's authorizations, with the tools of a toolbox.
The tabs list the users, toolboxes, system groups and authorizations and add, change and delete them.</p>
</body>
</html>
