<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The systems and events tree's customize page (MxCustomizeBean, MxMonitorPostUI): the lists of a
     branch (system lists, event lists, the user's favorites) with the branch's operations, posted as
     MxMonitorPostUI.doDBOperation reads them (command, the selected list or folder, a new name and
     the favorites folder); the operation's error, if any, is shown. --%>
<jsp:useBean id="customizeBean" class="com.hp.mx.portal.monitor.MxCustomizeBean" scope="session"/>
<jsp:useBean id="monitorPostUI" class="com.hp.mx.portal.monitor.MxMonitorPostUI" scope="session"/>
<%
   if (customizeBean.isFirstTime())
      customizeBean.initBean(loginBean);
   if (monitorPostUI.isFirstTime())
      monitorPostUI.initBean(loginBean);
   if (request.getParameter("selBranchType") != null)
      customizeBean.setBranchType(request.getParameter("selBranchType"));
   String error = request.getParameter("command") == null ? "" : monitorPostUI.doDBOperation(request);
%>
<html>
<head>
<title>Customize</title>
<style type="text/css">.mxmenu-hide { display: none; } .mxmenu-show { display: block; padding-left: 12px; }</style>
<script type="text/javascript">
function menuSelect(e)
{
   var oForm = document.forms['customize'];
   var oItem = e.currentTarget;
   oForm.selQueryId.value = oItem.id;
   oForm.selectedQueryId.value = oItem.id;
   oForm.selectedQueryName.value = oItem.getAttribute('value');
   oForm.selValue.value = oItem.getAttribute('name');
}
function menuSelectToggle(e, szSelect, szArea, szId, n)
{
   menuSelect(e);
   var oMenu = document.getElementById('MXMENU_' + szId);
   if (oMenu)
      oMenu.className = (oMenu.className == 'mxmenu-hide') ? 'mxmenu-show' : 'mxmenu-hide';
}
function submitCustomize(oForm)
{
   var oFolder = document.getElementById('selFavFolder');
   if (oFolder)
      oForm.selectedFavParent.value = oFolder.options[oFolder.selectedIndex].value;
   return true;
}
</script>
</head>
<body>
<h3>Customize</h3>
<p><a href="MxCustomize.jsp?selBranchType=sysbranch">System lists</a> | <a href="MxCustomize.jsp?selBranchType=evbranch">Event lists</a>
 | <a href="MxCustomize.jsp?selBranchType=favbranch">Favorites</a></p>
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(error) %></p>
<% customizeBean.dumpSubBranch(out); %>
<form name="customize" method="post" action="MxCustomize.jsp" onsubmit="return submitCustomize(this)">
<input type="hidden" name="selBranchType" value="<%= customizeBean.getBranchType() %>">
<input type="hidden" name="selQueryId"><input type="hidden" name="selectedQueryId"><input type="hidden" name="selectedQueryName">
<input type="hidden" name="selValue"><input type="hidden" name="selectedFavParent"><input type="hidden" name="hideStatusFlag" value="false">
<select name="command">
<option value="newfavfolder">New favorites folder</option>
<option value="addtofav">Add the selected list to the favorites folder</option>
<option value="addtonewfav">Add the selected list to a new favorites folder</option>
<option value="dellist">Delete the selected list</option>
<option value="delfavlist">Delete the selected favorite</option>
</select>
Name: <input type="text" name="newFavName">
Favorites folder: <% customizeBean.dumpFavFolderOptionBox(out, "true"); %>
<input type="submit" value="OK">
</form>
</body>
</html>
