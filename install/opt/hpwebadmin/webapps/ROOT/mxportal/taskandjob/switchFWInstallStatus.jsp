<%@ page import="java.io.*" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%
   // The log of a switch firmware deployment (SWDeploymentComponent's link to the log that
   // SwitchFWDeployment names after the job in its log folder).
   String logfile = request.getParameter("logfile");
   String folder = com.hp.mx.utilities.MxPathProperty.getExpandedPath("LOG") + File.separator + "hpsim_switchfw_logs" + File.separator;
   if (logfile == null || !logfile.startsWith(folder) || logfile.indexOf("..") >= 0)
   {
      response.sendError(404);
      return;
   }
%>
<html>
<head><title>Switch Firmware Installation</title></head>
<body>
<pre><%
   BufferedReader in = new BufferedReader(new FileReader(logfile));
   try
   {
      for (String line; (line = in.readLine()) != null; )
         out.println(com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(line));
   }
   finally
   {
      in.close();
   }
%></pre>
</body>
</html>
