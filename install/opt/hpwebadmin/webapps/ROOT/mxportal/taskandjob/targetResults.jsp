<%@ page import="com.hp.mx.core.jobmanager.MxDefaultJobFormatter, com.hp.mx.portal.taskandjob.MxTaskAndJobInstance" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="taskAndJob" class="com.hp.mx.portal.taskandjob.MxTaskAndJob" scope="session"/>
<%
   // One target's results: the target picked in the targets table (select) or named (target),
   // its status and exit code, and the output of the tab shown, a page at a time.
   String timeStamp = request.getParameter("taskAndJobTimeStamp");
   MxTaskAndJobInstance inst = timeStamp == null ? null : (MxTaskAndJobInstance)taskAndJob.getInstance(timeStamp);
   if (inst == null || !(inst.getJobFormatter() instanceof MxDefaultJobFormatter))
   {
      response.sendError(404, "No job list " + timeStamp);
      return;
   }
   MxDefaultJobFormatter formatter = (MxDefaultJobFormatter)inst.getJobFormatter();
   if (request.getParameter("target") != null)
      formatter.selectTarget(request.getParameter("target"));
   else if (request.getParameter("select") != null)
      formatter.selectTarget();
   if (request.getParameter("tab") != null)
      formatter.selectTab(request.getParameter("tab"));
   formatter.setPageNum(request.getParameter("pageNum") == null ? 0 : Integer.parseInt(request.getParameter("pageNum")));
%>
<html>
<head><title>Target Results</title><% formatter.getMxTabs().dumpHeadContent(out); %></head>
<body>
<table>
<tr><td><%= formatter.getRB().getString("SYSTEM_NAME") %>:</td><td id="target"><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(formatter.getSelectedTargetName()) %></td></tr>
<tr><td><%= formatter.getRB().getString("STATUS") %>:</td><td id="status"><%= formatter.getSelectedTargetStatus() %></td></tr>
<tr><td><%= formatter.getRB().getString("EXIT_CODE_LOWER") %>:</td><td id="exitCode"><%= formatter.getSelectedTargetExitCode() %></td></tr>
</table>
<% formatter.getMxTabs().dumpTabs(out); %>
<pre id="output"><% formatter.dumpSelectedOutput(out); %></pre>
<% formatter.dumpTargetOutputPagingButtons(out); %>
</body>
</html>
