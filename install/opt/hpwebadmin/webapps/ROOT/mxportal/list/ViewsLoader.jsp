<%@ page import="com.hp.mx.core.querymanager.View, com.hp.mx.core.querymanager.datamodel.WbemTableModel, com.hp.mx.portal.session.UserSession" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The view applet of a view (viewid): the view is opened for the user's session, its table model
     built, and the applet told the session, the model and its sender; the applet's posts to
     PostSerializedData find the session through XEUtil, its selections go to selectionBean; the
     user's Customize settings of the view (MxCustomColumn's view.<id>.* attributes) are handed on
     as the applet's filterCols, colOrder, sortCol and sortOrder. --%>
<%
   loginBean.initXeUtil(XEUtil);
   loginBean.setSelectionBean(selectionBean);
   UserSession xeSession = loginBean.getXeUserSession();
   View view = View.getView(Integer.parseInt(request.getParameter("viewid")));
   WbemTableModel model = view.openView(xeSession).build(xeSession);
%>
<APPLET CODE="com.hp.mx.portal.applet.view.WbemViewLoader" CODEBASE="<%= XEUtil.getAppletBasePathString() %>" WIDTH="100%" HEIGHT="100%" MAYSCRIPT>
<%= XEUtil.getAppletArchivePARAMs() %>
  <PARAM NAME="SessionId" VALUE="<%= xeSession.getId() %>">
  <PARAM NAME="colorDepth" VALUE="<%= xeSession.retrieveSessionVariable("colorDepth") %>">
  <PARAM NAME="viewid" VALUE="<%= view.getViewId() %>">
  <PARAM NAME="DataModelId" VALUE="<%= model.getModelId() %>">
  <PARAM NAME="SenderId" VALUE="<%= model.getClientSenderId(xeSession) %>">
  <PARAM NAME="QueryName" VALUE="<%= view.getViewName() %>">
  <PARAM NAME="ViewType" VALUE="<%= view.getViewType() %>">
<% String[] prefs = { "filterCols", "colFilter", "colOrder", "colOrder", "sortCol", "sortCol", "sortOrder", "sortOrder" };
   for (int i = 0; i < prefs.length; i += 2)
   {
      String pref = loginBean.getMxUser().getClientAttribute("view." + view.getViewId() + "." + prefs[i + 1]);
      if (pref != null) { %>
  <PARAM NAME="<%= prefs[i] %>" VALUE="<%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(pref) %>">
<%    }
   } %>
</APPLET>
