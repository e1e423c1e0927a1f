<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- XeHdr.jsp's pageDeviceUrls page: a task event's link to a system (devId, its key) without a
     web agent of its own opens the system's page. --%>
<%
   com.hp.mx.core.nodemanager.MxNode node = loginBean.getNodeCtlr().getNodeByKey(Integer.parseInt(request.getParameter("devId")), false);
   response.sendRedirect("/mxportal/DevicePage/devicepage.jsp?nodeId=" + node.getGUID() + "&selection=IDENTITY");
%>
