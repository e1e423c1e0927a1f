<%-- The cluster monitor's security error (RedwoodUIMonitorComponent.loadSecurityErrorPage): the
     user may not monitor the cluster's device. --%>
<p class="error">User <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(request.getParameter("userName"))) %>
is not authorized to monitor <%= com.hp.mx.html.core.MxHtmlUtil.encodeHtmlEntities(String.valueOf(request.getParameter("deviceName"))) %>.</p>
