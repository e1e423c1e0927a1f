<%-- A new (reqType=new) or changed (reqType=edit&taskName=...) automatic event handling task on the
     Action on Events tool (ActionOnEventsUIBean): its name, event query, time filter and actions. --%>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<jsp:useBean id="aoneUI" class="com.hp.mx.portal.actiononevents.ActionOnEventsUIBean" scope="session"/>
<%
   String reqType = request.getParameter("reqType");
   boolean saved = false;
   if (request.getParameter("save") == null)
   {
%><jsp:setProperty name="aoneUI" property="taskName"/><%
      aoneUI.initBean(out, loginBean, reqType == null ? "new" : reqType);
   }
   else
   {
      // a check box that is not ticked posts nothing
      String off = aoneUI.getResString("CHECKBOX_STATE_OFF");
      aoneUI.setSendPage(off); aoneUI.setSendMail(off); aoneUI.setLaunchApp(off); aoneUI.setAssignEvent(off);
      aoneUI.setForwardTrap(off); aoneUI.setLogEvent(off); aoneUI.setClearEvent(off);
%><jsp:setProperty name="aoneUI" property="*"/><%
      if (aoneUI.getSendMail().equalsIgnoreCase(aoneUI.getResString("CHECKBOX_STATE_ON"))
          && aoneUI.getMailTo().trim().length() == 0 && aoneUI.getMailCC().trim().length() == 0)
         aoneUI.alert(out, "Enter the address that the e-mail goes to.");
      else if ("edit".equals(reqType))
         saved = aoneUI.modifyActionOnEventsTask(out);
      else if (aoneUI.isTaskNameValid(out, aoneUI.getTaskName(), session.getId()))
         saved = aoneUI.createActionOnEventsTask(out);
   }
   String h = null;
%>
<html>
<head><title>Action on Events</title></head>
<body>
<h3>Action on Events</h3>
<% if (saved) { %><p>Saved task <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getTaskName()) %>.</p><% } %>
<form method="post" action="ActionOnEventsUI.jsp">
<input type="hidden" name="reqType" value="<%= "edit".equals(reqType) ? "edit" : "new" %>">
<table>
<tr><td><% aoneUI.printResString("SELECT_NAME_LABEL", out); %></td><td><input name="taskName" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getTaskName()) %>"></td></tr>
<tr><td><% aoneUI.printResString("SELECT_EVENTS_LABEL", out); %> (event query id)</td><td><input name="queryId" value="<%= aoneUI.getQueryId() %>"></td></tr>
<tr><td><% aoneUI.printResString("SELECT_TIME_FILTER_LABEL", out); %></td><td><input name="timeFilter" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getTimeFilter() == null ? "" : aoneUI.getTimeFilter()) %>"></td></tr>
<tr><td colspan="2"><b><% aoneUI.printResString("SELECT_ACTIONS_LABEL", out); %></b></td></tr>
<tr><td><input type="checkbox" name="sendMail" <%= "on".equals(aoneUI.getSendMail()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_EMAIL", out); %></td>
    <td>To <input name="mailTo" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getMailTo()) %>">
        CC <input name="mailCC" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getMailCC()) %>">
        Subject <input name="mailSubject" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getMailSubject()) %>">
        <select name="mailFormat"><% String[] formats = {"MAIL_FORMAT_STD_LABEL", "MAIL_FORMAT_PGR_LABEL", "MAIL_FORMAT_HTML_LABEL"}; for (int i = 0; i < formats.length; i++) { h = aoneUI.getResString(formats[i]); %><option <%= h.equals(aoneUI.getMailFormat()) ? "selected" : "" %>><%= h %></option><% } %></select>
        <input name="mailEncoding" value="<%= aoneUI.getMailEncoding() %>"></td></tr>
<tr><td><input type="checkbox" name="sendPage" <%= "on".equals(aoneUI.getSendPage()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_PAGE", out); %></td>
    <td><select name="pagingUsers" multiple><% aoneUI.getUserList(out, loginBean, true); %></select></td></tr>
<tr><td><input type="checkbox" name="launchApp" <%= "on".equals(aoneUI.getLaunchApp()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_APPLAUNCH", out); %></td>
    <td><select name="appLaunchTool"><% aoneUI.getAppLaunchToolList(out, loginBean); %></select></td></tr>
<tr><td><input type="checkbox" name="assignEvent" <%= "on".equals(aoneUI.getAssignEvent()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_ASSIGN", out); %></td>
    <td><input name="assignee" value="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(aoneUI.getAssignee()) %>"></td></tr>
<tr><td><input type="checkbox" name="forwardTrap" <%= "on".equals(aoneUI.getForwardTrap()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_FORWARD", out); %></td>
    <td><input name="trapRecepients" value=""></td></tr>
<tr><td><input type="checkbox" name="clearEvent" <%= "on".equals(aoneUI.getClearEvent()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_CLEAR", out); %></td><td></td></tr>
<tr><td><input type="checkbox" name="logEvent" <%= "on".equals(aoneUI.getLogEvent()) ? "checked" : "" %>> <% aoneUI.printResString("ACTION_LOG", out); %></td><td></td></tr>
</table>
<input type="submit" name="save" value="Save">
</form>
<p><a href="ActionOnEventsManage.jsp">Manage tasks</a></p>
</body>
</html>
