<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The events search (MxEventSearchUI): one criterion (the bean's criteria and comparator boxes
     and a value) posted as the bean reads it (crit0, comp0, val0, incl0); the search runs as a
     new query whose view opens (XeHdr.jsp); a search that the query controller refuses (a value
     that nothing has) stays here with the bean's message. --%>
<jsp:useBean id="searchEvent" class="com.hp.mx.portal.search.MxEventSearchUI" scope="session"/>
<%
   java.util.ResourceBundle rbsearch = java.util.ResourceBundle.getBundle("com.hp.mx.portal.res.MxSearch", loginBean.getLocale());
   searchEvent.init(loginBean, rbsearch, 1, "false");
   String invalidValue = null;
   if (request.getParameter("crit0") != null)
   {
      searchEvent.clearExceptionMsg();
      searchEvent.loadSearchCriteria(request);
      int id = searchEvent.runSearch();
      if (id > 0)
      {
         response.sendRedirect("/ui/jsp/XeHdr.jsp?PageName=viewContentsEvents&viewid=" + id + "&ViewType=EventViews");
         return;
      }
      invalidValue = searchEvent.getInvalidValueErrMsg();
   }
%>
<html>
<head>
<title>Events Search</title>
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
<h3>Events Search</h3>
<% if (invalidValue != null) { %><p><%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(rbsearch.getString("invalid") + " " + invalidValue) %></p><% } %>
<form method="post" action="MxEventSearch.jsp" onsubmit="return submitSearch(this)">
<input type="hidden" name="crit0"><input type="hidden" name="comp0"><input type="hidden" name="incl0" value="none">
<% searchEvent.dumpInitCriteriaListBox(out, "false"); %>
<% searchEvent.dumpInitCompListBox(out); %>
<input type="text" name="val0">
<input type="submit" value="Search">
</form>
</body>
</html>
