<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- A popup that the frame opens for the user (MxPopups): its page, and "do not show again"
     (stopUserPopup). --%>
<jsp:useBean id="popups" class="com.hp.mx.portal.ui.MxPopups" scope="session"/>
<%
   if (request.getParameter("stop") != null)
   {
      popups.stopUserPopup(request.getParameter("id"));
%><html><body><script type="text/javascript">window.close();</script></body></html><%
      return;
   }
%>
<html>
<head><title></title></head>
<body>
<iframe src="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("url")) %>" width="<%= Integer.parseInt(request.getParameter("w")) %>"
        height="<%= Integer.parseInt(request.getParameter("h")) %>" frameborder="0"></iframe>
<form method="post" action="displayPopup.jsp">
<input type="hidden" name="id" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(request.getParameter("id")) %>">
<input type="checkbox" name="stop" value="1">Do not show this again
<input type="submit" value="Close" onclick="if (!this.form.stop.checked) { window.close(); return false; }">
</form>
</body>
</html>
