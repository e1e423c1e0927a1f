<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- A page that the portal opens in a window of its own (MxPortalBean's snap-off): its title and
     subtitle over the page, the help of its title bar. --%>
<html>
<head>
<title><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("title")) %></title>
<% com.hp.mx.portal.ui.MxPortalRender.dumpHeadContent(out); %>
</head>
<body>
<% com.hp.mx.portal.ui.MxPortalRender.dumpTitleHtml(com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("title")),
      request.getParameter("subtitle"), out); %>
<% if (request.getParameter("help") != null) { %>
<script type="text/javascript">MxSnapOffSetHelpUrl('<%= com.hp.mx.html.core.MxHtmlUtil.encodeJScriptEntities(request.getParameter("help")) %>');</script>
<% } %>
<iframe id="<%= com.hp.mx.portal.ui.MxPortalRender.ID_SNAP_OFF_WORKSPACE %>" width="100%" height="90%" frameborder="0"
        src="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("url")) %>"></iframe>
</body>
</html>
