<%@ page import="com.hp.mx.core.nodemanager.MxNode, com.hp.mx.portal.ui.MxContextLaunch" %>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
   // The targets: a list ("queryID=..;queryName=..;queryType=.." as the list selector's options
   // give it) or systems by name or address, each replacing the selection; then the bucket.
   taskWizard.initTargetSelection(selectionBean, loginBean, true, timeStamp, inst.getMaxTargets(), request.getParameter("snapoff"));
   String list = request.getParameter("list");
   if (list != null && list.startsWith("queryID="))
   {
      String[] parts = list.split(com.hp.mx.portal.taskandjob.MxTaskWizardQueryListener.URL_PARAM_SEPARATOR);
      inst.saveListSelection(true, parts[1].substring("queryName=".length()), parts[0].substring("queryID=".length()));
   }
   String systems = request.getParameter("systems");
   if (systems != null)
   {
      MxContextLaunch lookup = new MxContextLaunch();
      lookup.setLoginBean(loginBean);
      selectionBean.clear();
      String[] names = systems.split(",");
      for (int i = 0; i < names.length; i++)
      {
         MxNode node = lookup.nodeLookup(names[i].trim());
         if (node != null)
            selectionBean.addNode(node);
      }
   }
   if (request.getParameter("remove") != null)
      inst.removeNode(request.getParameter("remove"));
   inst.saveSelectedNodes();
   if (request.getParameter("next") != null && (inst.isListSelected() || inst.getNumNodesSelected() > 0))
   {
      response.sendRedirect(nextWizardPage(inst, "targetSelection"));
      return;
   }
   inst.initializeViewTree();
%>
<html>
<head><title>Select Targets</title></head>
<body>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %>: Select Targets</h3>
<form method="post" action="targetSelection.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<select name="list"><% inst.dumpViewList(out, "systemLists"); %></select>
<input type="submit" value="Select list">
</form>
<form method="post" action="targetSelection.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
Systems: <input type="text" name="systems"> <input type="submit" value="Add">
</form>
<% inst.displayBucket(out); %>
<form method="post" action="targetSelection.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<input type="submit" name="next" value="Next">
</form>
</body>
</html>
