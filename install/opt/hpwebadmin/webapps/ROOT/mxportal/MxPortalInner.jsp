<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- One panel of the portal's frame set (panel=0 the left, panel=1 the workspace), or, given cmd,
     a command of the portal (MxPortalBean's setters and performCmd: start an action, open a url,
     a window's control) that the hidden frame runs and whose script redraws the panels. --%>
<jsp:setProperty name="portalBean" property="cmd"/>
<jsp:setProperty name="portalBean" property="winId"/>
<jsp:setProperty name="portalBean" property="winAction"/>
<jsp:setProperty name="portalBean" property="size"/>
<jsp:setProperty name="portalBean" property="title"/>
<jsp:setProperty name="portalBean" property="subTitle"/>
<jsp:setProperty name="portalBean" property="actionId"/>
<jsp:setProperty name="portalBean" property="params"/>
<jsp:setProperty name="portalBean" property="insidePortal"/>
<jsp:setProperty name="portalBean" property="targetFrame"/>
<%
   if (portalBean.getCmd() != null)
   {
      portalBean.setRequest(request);
      portalBean.performCmd();
%><html><head><script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script></head><body>
<% portalBean.dumpCmdScript(out); %>
</body></html><%
      portalBean.clearParams();
      return;
   }
   int panel = Integer.parseInt(request.getParameter("panel"));
   if (panel == 0)
   {
      actionList.populate(loginBean, selectionBean.getObjList(), actionMgr);
      portalBean.getManageMenu().setTreeModel(actionList.getTreeModel());
      portalBean.getManageMenu().setBrowserIsIe(com.hp.mx.html.core.MxHtmlUtil.isBrowserIe(request));
   }
%>
<html>
<head>
<% com.hp.mx.portal.ui.MxPortalRender.dumpHeadContent(out); %>
<% if (panel == 0) portalBean.getManageMenu().dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<body>
<% portalBean.dumpHtmlPanel(panel, loginBean, request, response, out); %>
</body>
</html>
