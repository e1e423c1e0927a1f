<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The portal's frame: the banner with its links over the frame set of the panels
     (MxPortalRender.dumpPortal); "?inner" gives the frame set itself (dumpFrameSet). --%>
<html>
<head>
<title>Systems Insight Manager</title>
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
