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
      // the cluster monitor's pages (RedwoodUIMonitorComponent, AddClusterMonitor's url types, the
      // resource settings): its error pages, its data viewers and resource property sheets
      PAGES.put("International", "/ui/jsp/International.jsp");
      String cm = "/ui/jsp/CmApplet.jsp?code=com.hp.clustermonitor.applet.";
      PAGES.put("CmClusterDV", cm + "dataviewer.clusterdata.ClusterDV");
      PAGES.put("CmNodeDV", cm + "dataviewer.nodedata.NodeDV");
      PAGES.put("CmNodeCpuDV", cm + "cmx.cpu.CpuDV");
      PAGES.put("CmNodeDiskDV", cm + "cmx.disk.DiskDV");
      PAGES.put("CmMscsDV", cm + "cmx.mscs.MscsDV");
      PAGES.put("CmAggrCpuDV", cm + "cmx.cpu.AggrCpuDV");
      PAGES.put("CmAggrDiskDV", cm + "cmx.disk.AggrDiskDV");
      PAGES.put("CpuCmxPropertySheet", cm + "properties.cpu.CpuCmxPropertySheet");
      PAGES.put("DiskCmxPropertySheet", cm + "properties.disk.DiskCmxPropertySheet");
      PAGES.put("EnvCmxPropertySheet", cm + "properties.env.EnvCmxPropertySheet");
      PAGES.put("MscsCmxPropertySheet", cm + "properties.mscs.MscsCmxPropertySheet");
      // the event details' links: a system's page, an undelivered service event
      PAGES.put("pageDeviceUrls", "/ui/jsp/pageDeviceUrls.jsp");
      PAGES.put("pageServiceUndeliveredUrl", "/ui/jsp/pageServiceUndeliveredUrl.jsp");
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
