<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The systems and events tree of the frame's organizer (MxMonitorTree): the menus' folders, the
     views of the systems, events and clusters, each opening its view in the workspace. --%>
<jsp:useBean id="monitorTree" class="com.hp.mx.portal.monitor.MxMonitorTree" scope="session"/>
<%
   if (monitorTree.isFirstTime())
      monitorTree.initBean(loginBean);
%>
<html>
<head>
<% com.hp.mx.portal.ui.MxPortalRender.dumpHeadContent(out); %>
<style type="text/css">
ul { list-style: none; padding-left: 12px; margin: 0; }
.mfolder-hide { display: none; }
.mfolder-show { display: block; }
</style>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
<script type="text/javascript">
function folderSelectToggle(e, szId, n)
{
   var oLi = document.getElementById(szId);
   var oUl = oLi ? oLi.getElementsByTagName('UL')[0] : null;
   if (oUl)
      oUl.className = (oUl.className == 'mfolder-hide') ? 'mfolder-show' : 'mfolder-hide';
   if (e && e.stopPropagation) e.stopPropagation();
}
function selectItem(e) { if (e && e.stopPropagation) e.stopPropagation(); }
function hiliteMenu(e) { }
function unhiliteMenu(e) { }
</script>
</head>
<body>
<% monitorTree.dumpMonitorTree(out, request); %>
</body>
</html>
