<%@ page import="com.hp.mx.html.table.MxTableView, com.hp.mx.portal.taskandjob.MxTaskAndJobInstance" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
   // The time stamp names this page's instance; the table's own requests carry it back.
   String timeStamp = request.getParameter("taskAndJobTimeStamp");
   MxTaskAndJobInstance inst = timeStamp == null ? null : (MxTaskAndJobInstance)taskAndJob.getInstance(timeStamp);
   if (inst == null)
   {
      inst = taskAndJob.initializeAllJobs(loginBean, request.getParameter("jobToSelect"), taskAndJob.getNewTimeStamp());
   }
   else if (inst.getJobsTableController().checkUrlForControllerMessages(request, out))
   {
      return;
   }
   MxTableView view = inst.getJobsTableView();
%>
<html>
<head><title>All Jobs</title><% view.dumpHeadContent(out); %></head>
<body>
<h3>All Jobs (<%= inst.getTotalNumJobs() %>)</h3>
<% view.dumpWholeTable(out); %>
<% // the job asked for (jobToSelect), shown by its tool's job formatter
   if (request.getParameter("jobToSelect") != null && inst.selectJob()) inst.dumpJobFormatter(out); %>
</body>
</html>
