<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The systems search (MxSystemSearchUI): one criterion (the bean's criteria and comparator boxes
     and a value) posted as the bean reads it (crit0, comp0, val0, incl0); the search runs as a
     new query whose view opens (XeHdr.jsp); a search that the query controller refuses (a value
     that no system has) stays here with the bean's message. --%>
<jsp:useBean id="searchSystem" class="com.hp.mx.portal.search.MxSystemSearchUI" scope="session"/>
<%
   java.util.ResourceBundle rbsearch = java.util.ResourceBundle.getBundle("com.hp.mx.portal.res.MxSearch", loginBean.getLocale());
   searchSystem.init(loginBean, rbsearch, 1);
   String invalidValue = null;
   if (request.getParameter("crit0") != null)
   {
      searchSystem.clearExceptionMsg();
      searchSystem.loadSearchCriteria(request);
      int id = searchSystem.runSearch();
      if (id > 0)
      {
         response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid=" + id + "&ViewType=DeviceViews");
         return;
      }
      invalidValue = searchSystem.getInvalidValueErrMsg();
   }
%>
<html>
<head>
<title>Systems Search</title>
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
<h3>Systems Search</h3>
<% if (invalidValue != null) { %><p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(rbsearch.getString("invalid") + " " + invalidValue) %></p><% } %>
<form method="post" action="MxSystemSearch.jsp" onsubmit="return submitSearch(this)">
<input type="hidden" name="crit0"><input type="hidden" name="comp0"><input type="hidden" name="incl0" value="none">
<% searchSystem.dumpInitCriteriaListBox(out); %>
<% searchSystem.dumpInitCompListBox(out); %>
<input type="text" name="val0">
<input type="submit" value="Search">
</form>
</body>
</html>
