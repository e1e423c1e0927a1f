<%-- The page dispatcher that the code links to with PageName=: the page named for PageName gets the
     request with all its parameters. One line per PageName; a part adds the lines of its pages. --%>
<%!
   static final java.util.Map PAGES = new java.util.HashMap();
   static
   {
      // the views of the systems/events tree, HomePageBean, MxCustomColumn, bpv.MxBPV, SvcGuard
      PAGES.put("viewContentsDevices", "/mxportal/list/viewContents.jsp");
      PAGES.put("viewContentsEvents", "/mxportal/list/viewContents.jsp");
      PAGES.put("viewContentsClusters", "/mxportal/list/viewContents.jsp");
      // part P: pageDeviceUrls, pageServiceUndeliveredUrl (alerts handlers), International,
      // CmClusterDV, CmNodeDV, CmNodeCpuDV, CmNodeDiskDV, CmMscsDV, CmAggrCpuDV, CmAggrDiskDV,
      // CpuCmxPropertySheet, DiskCmxPropertySheet, EnvCmxPropertySheet, MscsCmxPropertySheet
   }
%>
<%
   String szPage = (String)PAGES.get(request.getParameter("PageName"));
   if (szPage == null)
   {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No page of that name");
      return;
   }
%><jsp:forward page="<%= szPage %>"/>
