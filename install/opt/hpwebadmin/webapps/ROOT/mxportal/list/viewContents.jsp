<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The page of a view (XeHdr.jsp's viewContents* pages): the view applet's table, with the view's
     buttons, as MxSystemsListRenderer writes it (it includes ViewsLoader.jsp for the applet). --%>
<% com.hp.mx.portal.list.MxSystemsListRenderer renderer =
      new com.hp.mx.portal.list.MxSystemsListRenderer(request, response, loginBean, out); %>
<html>
<head>
<title><%= renderer.rb.get("devicePageTitle") %></title>
<script type="text/javascript" src="/mxportal/js/MxPortalApi.js"></script>
<script type="text/javascript">
function myOnLoad() { <% renderer.dumpViewAsBPV(); %> }
function myOnResize() { }
function viewAsDropDownClicked() { }
function saveSelectionButtonClicked() { }
function deleteButtonClicked() { }
function printButtonClicked() { window.print(); }
</script>
</head>
<% renderer.dumpAppletTable(); %>
</body>
</html>
