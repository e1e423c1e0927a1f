<%@ include file="/WEB-INF/jspf/MxTaskWizardPage.jspf" %>
<%
   // The selected systems (displayBucket's frame); its table's own requests come back here.
   if (inst.getNodeBucketTableController().checkUrlForControllerMessages(request, out))
      return;
%>
<html>
<head><title>Selected Systems</title><% inst.getNodeBucketTableView().dumpHeadContent(out); %>
<script type="text/javascript">
function removeNode(timeStamp, node)
{
   parent.document.location = "/mxportal/taskandjob/targetSelection.jsp?timeStamp=" + encodeURIComponent(timeStamp)
      + "&remove=" + encodeURIComponent(node);
}
</script>
</head>
<body>
<% inst.getNodeBucketTableView().dumpWholeTable(out); %>
</body>
</html>
