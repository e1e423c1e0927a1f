<%-- The cluster monitor's page when no cluster is there to monitor (RedwoodUIMonitorComponent.loadErrorPage). --%>
<p class="error">There are no clusters to monitor.</p>
