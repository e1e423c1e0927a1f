<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="popups" class="com.hp.mx.portal.ui.MxPopups" scope="session"/>
<%-- The portal's frame: the banner with its links over the frame set of the panels
     (MxPortalRender.dumpPortal), the user's popups (MxPopups); "?inner" gives the frame set itself
     (dumpFrameSet). --%>
<html>
<head>
<title>Portal</title>
<% com.hp.mx.portal.ui.MxPortalRender.dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<%
   if ("inner".equals(request.getQueryString()))
   {
      portalBean.dumpFrameSet(out);
   }
   else
   {
%>
<body>
<% portalBean.dumpHtml(loginBean, request, response, out); %>
<% popups.dumpIFrame(out); %>
<script type="text/javascript">
<% popups.dumpPopups(loginBean, actionMgr, out); %>
</script>
<iframe id="ID_MXPORTAL_HIDDEN_NEW" style="display:none"></iframe>
<script type="text/javascript">
var oHidden = document.getElementById('ID_MXPORTAL_HIDDEN_NEW');
<% portalBean.dumpHiddenFrameScript("oHidden", out); %>
</script>
</body>
<%
   }
%>
</html>
