<%@ page import="com.hp.mx.html.table.MxTableView, com.hp.mx.portal.taskandjob.MxTaskAndJobInstance" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
   // The time stamp names this page's instance; the table's own requests carry it back.
   String timeStamp = request.getParameter("taskAndJobTimeStamp");
   MxTaskAndJobInstance inst = timeStamp == null ? null : (MxTaskAndJobInstance)taskAndJob.getInstance(timeStamp);
   if (inst == null)
   {
      inst = taskAndJob.initializeAllTasks(loginBean, request.getParameter("taskToSelect"), taskAndJob.getNewTimeStamp());
   }
   else if (inst.getTasksTableController().checkUrlForControllerMessages(request, out))
   {
      return;
   }
   MxTableView view = inst.getTasksTableView();
%>
<html>
<head><title>All Tasks</title><% view.dumpHeadContent(out); %></head>
<body>
<h3>All Tasks (<%= inst.getTotalNumTasks() %>)</h3>
<% view.dumpWholeTable(out); %>
</body>
</html>
