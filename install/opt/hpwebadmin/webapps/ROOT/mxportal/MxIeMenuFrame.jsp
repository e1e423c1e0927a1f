<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The manage menu in a frame of its own, as the frame gives it to Internet Explorer. --%>
<%
   actionList.populate(loginBean, selectionBean.getObjList(), actionMgr);
   portalBean.getManageMenu().setTreeModel(actionList.getTreeModel());
   portalBean.getManageMenu().setBrowserIsIe(com.hp.mx.html.core.MxHtmlUtil.isBrowserIe(request));
%>
<html>
<head>
<% portalBean.getManageMenu().dumpHeadContent(out); %>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
</head>
<body>
<% com.hp.mx.portal.ui.MxPortalRender.dumpManageMenuTable(loginBean, out); %>
</body>
</html>
