<%@ include file="/WEB-INF/jspf/MxSession.jspf" %>
<%-- The picture view of a rack or enclosure (target, its GUID) with its bays and the systems in
     them (MxBPV), and the list and icon views of its systems. --%>
<jsp:useBean id="bpv" class="com.hp.mx.portal.bpv.MxBPV" scope="request"/>
<html>
<head><title>Picture View</title></head>
<body>
<% if (!bpv.initialize(request.getParameter("target"), loginBean, selectionBean)) { %>
<p class="error">The system is not a rack or enclosure that the picture view shows.</p>
<% } else { %>
<p><a href="<%= bpv.getListViewURL() %>">List View</a> <a href="<%= bpv.getIconViewURL() %>">Icon View</a></p>
<% bpv.render(out); } %>
</body>
</html>
