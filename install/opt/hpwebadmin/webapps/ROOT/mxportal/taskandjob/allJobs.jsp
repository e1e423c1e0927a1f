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
      inst = taskAndJob.initializeAllJobs(loginBean, request.getParameter("jobToSelect"), timeStamp);
      if (request.getParameter("jobToSelect") != null)
         inst.selectJob();
   }
   else if (inst.getJobsTableController().checkUrlForControllerMessages(request, out))
   {
      return;
   }
   // The controls act on the job selected in the table (select loads it after a row is picked).
   boolean done = true;
   if (request.getParameter("selectRow") != null)
      done = inst.selectJob();
   else if (request.getParameter("stop") != null)
      done = inst.stopJob(false);
   else if (request.getParameter("delete") != null)
      done = inst.deleteJob();
   MxTableView view = inst.getJobsTableView();
   boolean[] buttons = inst.getButtonStateForSelectedJob();
   String url = "allJobs.jsp?taskAndJobTimeStamp=" + timeStamp;
%>
<html>
<head><title>All Jobs</title><% view.dumpHeadContent(out); %>
<script type="text/javascript">
function mySelectionChanged() { document.location = "<%= url %>&selectRow=true"; }
</script>
</head>
<body>
<h3>All Jobs (<%= inst.getTotalNumJobs() %>)</h3>
<% if (!done) { %><p class="error"><%= inst.getMessages().getMessage() %></p><% } %>
<% view.dumpWholeTable(out); %>
<form method="post" action="allJobs.jsp">
<input type="hidden" name="taskAndJobTimeStamp" value="<%= timeStamp %>">
<input type="submit" name="stop" value="Stop"<%= buttons[0] ? "" : " disabled" %>>
<input type="submit" name="delete" value="Delete"<%= buttons[1] ? "" : " disabled" %>>
</form>
<% if (buttons[1]) { inst.dumpTaskInstanceResultInfo(out); inst.dumpJobFormatter(out); } %>
</body>
</html>
