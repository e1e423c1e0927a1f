<%@ page import="com.hp.mx.portal.taskandjob.MxTaskScheduleParams" %>
<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
   // A tool that is not scheduled runs at once on the targets; its job is then shown.
   MxTaskScheduleParams params = new MxTaskScheduleParams(loginBean);
   params.setMxParameterStrings(request.getParameterValues("param"));
   params.setXWindowLoc(request.getParameter("xWindowLoc"));
   if (inst.executeTask(params) == MxTaskWizardInstance.NO_SAVE_ERROR)
   {
      if (inst.getToolType() == MxTaskWizardInstance.TOOL_TYPE_WEBLAUNCH)
      {
%><html><head><script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script></head>
<body><script type="text/javascript"><%= inst.getWebLaunchScriptToLaunch() %></script></body></html><%
         return;
      }
      response.sendRedirect("allJobs.jsp?jobToSelect=" + inst.getNewJobID());
      return;
   }
%>
<html>
<head><title>Run Tool</title></head>
<body>
<h3><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(inst.getToolName()) %></h3>
<p class="error"><%= inst.getMessages().getMessage() %></p>
</body>
</html>
