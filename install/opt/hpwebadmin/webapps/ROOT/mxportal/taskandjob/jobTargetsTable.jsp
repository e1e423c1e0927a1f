<%@ page import="com.hp.mx.core.jobmanager.MxDefaultJobFormatter, com.hp.mx.portal.taskandjob.MxTaskAndJobInstance" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
   // The targets of the job that the job list shows (its formatter's table), read again from the
   // daemon; a row picked shows that target's results in the frame beside this one.
   String timeStamp = request.getParameter("taskAndJobTimeStamp");
   MxTaskAndJobInstance inst = timeStamp == null ? null : (MxTaskAndJobInstance)taskAndJob.getInstance(timeStamp);
   if (inst == null || !(inst.getJobFormatter() instanceof MxDefaultJobFormatter))
   {
      response.sendError(404, "No job list " + timeStamp);
      return;
   }
   MxDefaultJobFormatter formatter = (MxDefaultJobFormatter)inst.getJobFormatter();
   if (formatter.getJobTargetTableController().checkUrlForControllerMessages(request, out))
      return;
   if (request.getParameter("jobID") != null)
      formatter.initialize(request.getParameter("jobID"), loginBean.getLocale(), loginBean.getTimeZone(),
                           loginBean.getMxUser(), request.getParameter("msgType"));
   String results = "targetResults.jsp?taskAndJobTimeStamp=" + timeStamp
      + (formatter.getDisplayHeader() ? "&hdr=1" : "") + (formatter.getDisplayFilesCopied() ? "&files=1" : "");
%>
<html>
<head><title>Job Targets</title><% formatter.getJobTargetTableView().dumpHeadContent(out); %>
<script type="text/javascript">
function mySelectionChanged() { parent.frames["targetResults"].location = "<%= results %>&select=true"; }
</script>
</head>
<body>
<p><%= formatter.getTaskSummary() %></p>
<% formatter.getJobTargetTableView().dumpWholeTable(out); %>
</body>
</html>
