<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The clusters search (MxClusterSearchUI): one criterion (the bean's criteria and comparator boxes
     and a value) posted as the bean reads it (crit0, comp0, val0, incl0); the search runs as a
     new query whose view opens (XeHdr.jsp); a search that the query controller refuses (a value
     that nothing has) stays here with the bean's message. --%>
<jsp:useBean id="searchCluster" class="com.hp.mx.portal.search.MxClusterSearchUI" scope="session"/>
<%
   java.util.ResourceBundle rbsearch = java.util.ResourceBundle.getBundle("com.hp.mx.portal.res.MxSearch", loginBean.getLocale());
   searchCluster.init(loginBean, rbsearch, 1);
   String invalidValue = null;
   if (request.getParameter("crit0") != null)
   {
      searchCluster.clearExceptionMsg();
      searchCluster.loadSearchCriteria(request);
      int id = searchCluster.runSearch();
      if (id > 0)
      {
         response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=viewContentsClusters&viewid=" + id + "&ViewType=ClusterViews");
         return;
      }
      invalidValue = searchCluster.getInvalidValueErrMsg();
   }
%>
<html>
<head>
<title>Clusters Search</title>
<script type="text/javascript">
function submitSearch(oForm)
{
   var oCrit = document.getElementById('criteria');
   var oComp = document.getElementById('comparator');
   oForm.crit0.value = oCrit.options[oCrit.selectedIndex].id;
   oForm.comp0.value = oComp.options[oComp.selectedIndex].text;
   return true;
}
</script>
</head>
<body>
<h3>Clusters Search</h3>
<% if (invalidValue != null) { %><p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(rbsearch.getString("invalid") + " " + invalidValue) %></p><% } %>
<form method="post" action="MxClusterSearch.jsp" onsubmit="return submitSearch(this)">
<input type="hidden" name="crit0"><input type="hidden" name="comp0"><input type="hidden" name="incl0" value="none">
<% searchCluster.dumpInitCriteriaListBox(out); %>
<% searchCluster.dumpInitCompListBox(out); %>
<input type="text" name="val0">
<input type="submit" value="Search">
</form>
</body>
</html>
