<%-- The Action on Events tasks (ActionOnEventsManageBean): the tasks and their actions; a task's
     jobs (task=row), a job's results (job=row) and a result's details (result=row); delete and
     enable or disable a task. --%>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="aoneManage" class="com.hp.mx.portal.actiononevents.ActionOnEventsManageBean" scope="session"/>
<jsp:useBean id="aoneTasks" class="com.hp.mx.portal.actiononevents.ActionOnEventsTableModel" scope="session"/>
<jsp:useBean id="aoneJobs" class="com.hp.mx.portal.actiononevents.ActionOnEventsTableModel" scope="session"/>
<jsp:useBean id="aoneResults" class="com.hp.mx.portal.actiononevents.ActionOnEventsTableModel" scope="session"/>
<%!
   static void table(javax.servlet.jsp.JspWriter out, com.hp.mx.portal.actiononevents.ActionOnEventsTableModel m, String link)
      throws java.io.IOException
   {
      out.print("<table border=\"1\"><tr>");
      for (int c = 0; c < m.getColumnCount(); c++)
         out.print("<th>" + m.getColumnName(c) + "</th>");
      out.print("</tr>");
      for (int r = 0; r < m.getRowCount(); r++)
      {
         out.print("<tr>");
         for (int c = 0; c < m.getColumnCount(); c++)
            out.print("<td>" + (c == 0 && link != null ? "<a href=\"ActionOnEventsManage.jsp?" + link + "=" + r + "\">" : "")
                      + m.getValueAt(r, c) + (c == 0 && link != null ? "</a>" : "") + "</td>");
         out.print("</tr>");
      }
      out.print("</table>");
   }
%>
<%
   aoneManage.initBean(out, loginBean);
   String task = request.getParameter("task"), job = request.getParameter("job"), result = request.getParameter("result");
   if (request.getParameter("delete") != null)
      aoneManage.deleteActionOnEventsTask(Integer.parseInt(request.getParameter("delete")), out);
   if (request.getParameter("enable-disable") != null)
      aoneManage.enableDisableActionOnEventsTask(Integer.parseInt(request.getParameter("enable-disable")), out);
   if (job == null && result == null)
   {
      aoneManage.getColumnNames(aoneTasks);
      aoneManage.refreshTasks(out, aoneTasks);
   }
%>
<html>
<head><title>Manage Action on Events</title></head>
<body>
<h3>Action on Events tasks</h3>
<% table(out, aoneTasks, "task"); %>
<p><a href="ActionOnEventsUI.jsp?reqType=new">New task</a></p>
<% if (task != null) { int t = Integer.parseInt(task); %>
<h4><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneManage.getTaskName(t)) %>
    (<%= aoneManage.getTaskOwner(t) %>, <%= aoneManage.getTaskModifiedTime(t) %>)</h4>
<p><a href="ActionOnEventsUI.jsp?reqType=edit&taskName=<%= java.net.URLEncoder.encode(aoneManage.getTaskName(t), "UTF-8") %>">Edit</a>
   <a href="ActionOnEventsManage.jsp?enable-disable=<%= t %>">Enable or disable</a>
   <a href="ActionOnEventsManage.jsp?delete=<%= t %>">Delete</a></p>
<% aoneManage.getJobsTableColumnNames(aoneJobs); aoneManage.refreshJobs(out, t, aoneJobs); table(out, aoneJobs, "job"); } %>
<% if (job != null) { int j = Integer.parseInt(job); %>
<h4>Job <%= aoneManage.getJobID(j) %>: <%= aoneManage.getJobSummaryStatus(j) %>, <%= aoneManage.getJobStatus(j) %>,
    run by <%= aoneManage.getJobRunBy(j) %>, <%= aoneManage.getJobStartTime(j) %> - <%= aoneManage.getJobEndTime(j) %> (<%= aoneManage.getJobDuration(j) %>)</h4>
<% aoneManage.getJobResultsTableColumnNames(aoneResults); aoneManage.refreshJobResults(j, aoneResults); table(out, aoneResults, "result"); } %>
<% if (result != null) { %><h4>Details</h4><% aoneManage.dumpResultDetails(out, Integer.parseInt(result)); } %>
</body>
</html>
