<%@ page import="com.hp.mx.core.nodemanager.MxNode, com.hp.mx.core.nodemanager.MxNodeName, com.hp.mx.core.objectmodel.MxObjectID" %>
<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The management processor status link of a view's row (ManagementProcessorStatusRenderer):
     the page of the associated system that deviceName names, its system page (the picture view
     of a rack or enclosure), as DeviceListUrlGenerator links a system without an agent page. --%>
<%
   MxNode node = loginBean.getNodeCtlr().getNode(new MxObjectID(new MxNodeName(request.getParameter("deviceName"))), false);
   if (node.getDeviceType().equals("Enclosure") || node.getDeviceType().equals("Rack"))
      response.sendRedirect("/mxportal/home/MxBPV.jsp?target=" + node.getGUID());
   else
      response.sendRedirect("/mxportal/DevicePage/devicepage.jsp?nodeId=" + node.getGUID() + "&selection=IDENTITY");
%>
