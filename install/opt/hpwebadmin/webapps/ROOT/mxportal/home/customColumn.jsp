<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The view applet's Customize page (MxCustomColumn): the view's columns to show, in order, the
     hidden ones, the sort column and order; saved, it goes back to the view (getXeHdrURL). --%>
<jsp:useBean id="customColumn" class="com.hp.mx.portal.custom.MxCustomColumn" scope="page"/>
<%
   customColumn.initialize(loginBean, Integer.parseInt(request.getParameter("queryID")));
   String[] cols = request.getParameterValues("colsToShow");
   if (cols != null)
   {
      customColumn.saveCustomColumns(java.util.Arrays.asList(cols), request.getParameter("sortColumn"),
         request.getParameter("sortOrder"), request.getParameter("applyToAll") != null);
      response.sendRedirect(customColumn.getXeHdrURL());
      return;
   }
%>
<html>
<head><title>Customize: <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(customColumn.getQueryName()) %></title></head>
<body>
<h3>Customize: <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(customColumn.getQueryName()) %></h3>
<form method="post" action="customColumn.jsp">
<input type="hidden" name="queryID" value="<%= customColumn.getQueryID() %>">
<table>
<tr><td>Columns to show:</td><td>Hidden columns:</td></tr>
<tr><td><select name="colsToShow" multiple size="10"><% customColumn.listUserColumns(out); %></select></td>
<td><select name="colsToShow" multiple size="10"><% customColumn.listAvailableColumns(out); %></select></td></tr>
<tr><td>Sort by: <select name="sortColumn"><% customColumn.listUserColumnsWithSortColumnSelected(out); %></select></td>
<td><input type="radio" name="sortOrder" value="ascending"<%= customColumn.isSortUp() ? " checked" : "" %>>Ascending
<input type="radio" name="sortOrder" value="descending"<%= customColumn.isSortUp() ? "" : " checked" %>>Descending</td></tr>
<tr><td colspan="2"><input type="checkbox" name="applyToAll"><%= customColumn.getApplyToText() %></td></tr>
</table>
<input type="submit" value="OK">
</form>
</body>
</html>
