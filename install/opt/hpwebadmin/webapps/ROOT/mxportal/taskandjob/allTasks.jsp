<%@ page import="com.hp.mx.html.table.MxTableView, com.hp.mx.portal.taskandjob.MxTaskAndJobInstance" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
   // The time stamp names this page's instance; the table's own requests carry it back.
   String timeStamp = request.getParameter("taskAndJobTimeStamp");
   MxTaskAndJobInstance inst = timeStamp == null ? null : (MxTaskAndJobInstance)taskAndJob.getInstance(timeStamp);
   if (inst == null)
   {
      timeStamp = taskAndJob.getNewTimeStamp();
      // select: the task to show (the Launching Task link of a job)
      inst = taskAndJob.initializeAllTasks(loginBean, request.getParameter("select"), timeStamp);
      if (request.getParameter("select") != null)
         inst.selectTask();
   }
   else if (inst.getTasksTableController().checkUrlForControllerMessages(request, out))
   {
      return;
   }
   // The controls act on the task selected in the table (select loads it after a row is picked).
   boolean done = true;
   if (request.getParameter("selectRow") != null)
      done = inst.selectTask();
   else if (request.getParameter("runNow") != null)
      done = inst.runTaskNow();
   else if (request.getParameter("delete") != null)
      done = inst.deleteTask();
   MxTableView view = inst.getTasksTableView();
   boolean[] buttons = inst.getButtonStateForSelectedTask();
   String url = "allTasks.jsp?taskAndJobTimeStamp=" + timeStamp;
%>
<html>
<head><title>All Tasks</title><% view.dumpHeadContent(out); %>
<script type="text/javascript">
function mySelectionChanged() { document.location = "<%= url %>&selectRow=true"; }
</script>
</head>
<body>
<h3>All Tasks (<%= inst.getTotalNumTasks() %>)</h3>
<% if (!done) { %><p class="error"><%= inst.getMessages().getMessage() %></p><% } %>
<% view.dumpWholeTable(out); %>
<form method="post" action="allTasks.jsp">
<input type="hidden" name="taskAndJobTimeStamp" value="<%= timeStamp %>">
<input type="submit" name="runNow" value="Run Now"<%= buttons[0] ? "" : " disabled" %>>
<input type="submit" name="delete" value="Delete"<%= buttons[2] ? "" : " disabled" %>>
</form>
<% if (inst.getSelectedTaskID().length() > 0) inst.dumpTaskResultInfo(out); %>
</body>
</html>
