<%@ page import="com.hp.mx.portal.taskandjob.MxTaskWizardInstance" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="taskWizard" class="com.hp.mx.portal.taskandjob.MxTaskWizard" scope="session"/>
<%
   // The TASK_WIZARD action's page: a new task for the tool "id", or the task "taskID" to edit.
   String timeStamp = taskWizard.getNewTimeStamp(null);
   boolean loaded = request.getParameter("taskID") != null
      ? taskWizard.initializeEditTask(loginBean, selectionBean, request, timeStamp)
      : taskWizard.initializeNewTask(loginBean, actionList, selectionBean, request, timeStamp);
   MxTaskWizardInstance inst = (MxTaskWizardInstance)taskWizard.getInstance(timeStamp);
%>
<html>
<head><title>Task Wizard</title>
<script type="text/javascript">
var taskWizardPages = new Array();
function saveWizardParameter(name, value) { }
<% if (loaded) inst.dumpTaskWizardPageArray(out); %>
</script>
</head>
<body>
<% if (!loaded) { %>
<p class="error"><%= inst.getToolError() %></p>
<% } else { %>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %></h3>
<p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolDescription()) %></p>
<p><a id="start" href="javascript:document.location = taskWizardPages[0] + '?timeStamp=<%= timeStamp %>'">Next</a>
</p>
<% } %>
</body>
</html>
