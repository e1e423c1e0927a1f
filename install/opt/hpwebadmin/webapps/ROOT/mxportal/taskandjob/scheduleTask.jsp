<%@ page import="com.hp.mx.portal.taskandjob.MxTaskScheduleParams" %>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
   // The schedule (MxTaskScheduleParams' setters), saved as a task that may run now.
   String[] params = request.getParameterValues("param");
   String message = null;
   if (request.getParameter("save") != null)
   {
      MxTaskScheduleParams schedule = new MxTaskScheduleParams(loginBean);
      schedule.setTaskName(request.getParameter("taskName"));
      schedule.setMxParameterStrings(params);
      schedule.setXWindowLoc(request.getParameter("xWindowLoc"));
      String type = request.getParameter("scheduleType");
      schedule.setScheduleType(type);
      if ("periodical".equalsIgnoreCase(type))
      {
         schedule.setInterval(request.getParameter("interval"));
         schedule.setIntervalType(request.getParameter("intervalType"));
         if (request.getParameter("intervalTime") != null && request.getParameter("intervalTime").length() > 0)
            schedule.setIntervalTime(request.getParameter("intervalTime"), request.getParameter("intervalAM"));
      }
      else if ("once".equalsIgnoreCase(type))
      {
         schedule.setIntervalTime(request.getParameter("intervalDate"), request.getParameter("intervalTime"), request.getParameter("intervalAM"));
      }
      if (request.getParameter("filterName") != null && request.getParameter("filterName").length() > 0)
         schedule.setFilterName(request.getParameter("filterName"));
      schedule.setRunNow(request.getParameter("runNow") != null);
      schedule.setStartWithCMS(request.getParameter("runOnStartup") != null);
      schedule.setTaskDisabled(request.getParameter("disableTask") != null);
      if (inst.saveTask(schedule) == MxTaskWizardInstance.NO_SAVE_ERROR)
      {
         String jobID = inst.getNewJobID();
         response.sendRedirect(jobID.length() > 0 ? "allJobs.jsp?jobToSelect=" + jobID : "allTasks.jsp");
         return;
      }
      message = inst.getMessages().getMessage();
   }
%>
<html>
<head><title>Schedule Task</title></head>
<body>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %>: Schedule</h3>
<% if (message != null) { %><p class="error"><%= message %></p><% } %>
<form method="post" action="scheduleTask.jsp">
<input type="hidden" name="timeStamp" value="<%= timeStamp %>">
<% for (int i = 0; params != null && i < params.length; i++) { %>
<input type="hidden" name="param" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(params[i]) %>">
<% } %>
<p>Task name: <input type="text" name="taskName" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getUniqueTaskName()) %>"></p>
<p><input type="radio" name="scheduleType" value="periodical" id="runPeriodicallyBtn" checked> Periodically, every
<input type="text" name="interval" value="1"> <select name="intervalType"><option value="0">minutes</option><option value="1">hours</option><option value="2">days</option><option value="3">weeks</option><option value="4">months</option></select>
at <input type="text" name="intervalTime" value="12:00"> <select name="intervalAM"><option>AM</option><option>PM</option></select></p>
<p><input type="radio" name="scheduleType" value="once" id="runOnceBtn"> Once on <input type="text" name="intervalDate"></p>
<p><input type="radio" name="scheduleType" value="manual" id="manualBtn"> Manually</p>
<p><input type="checkbox" name="runNow" id="runNow"> Run now
<input type="checkbox" name="runOnStartup" id="runOnStartup"> Run when the CMS starts
<input type="checkbox" name="disableTask" id="disableTask"> Disabled</p>
<input type="submit" name="save" value="Schedule">
</form>
</body>
</html>
