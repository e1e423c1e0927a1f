package com.hp.mx.core.tools.discovery.components;

//==========================================================================
/**
 * class to represent one entry*/
class HostsFormattedFileEntry {
	/** member to hold this entry device type */
	private int nDeviceType;

	/** member to hold this entry ip address */
	private String ipAddress;

	/** member to hold this entry hostname */
	private String hostName;

	/** member to hold this entry hostname alias */
	private String hostNameAlias;

	/** member to hold this entry DMI enabled or not */
	private boolean bDmiEnabled;

	/** member to hold this entry SNMP enabled or not */
	private boolean bSnmpEnabled;

	/** member to hold this entry HTTP enabled or not */
	private boolean bHttpEnabled;

	/** member to hold this entry SNMP timeout value */
	private int nSnmpTimeout;

	/** member to hold this entry SNMP retry count */
	private int nSnmpRetries;

	/** member to hold this nodes SNMP monitoring community string */
	private String monitorCommunity;

	/** member to hold this nodes SNMP controlling community string */
	private String controlCommunity;

	//constructors ----------------------------------------------------------
	public HostsFormattedFileEntry() {
		//set defaults
		nDeviceType = 0;
		// Every string field starts as "" rather than null, so getters on a fresh entry never
		// return null; only the setters below can store null.
		ipAddress = "";
		hostName = "";
		hostNameAlias = "";
		bDmiEnabled = false;
		bSnmpEnabled = false;
		bHttpEnabled = false;
		nSnmpTimeout = 0;
		nSnmpRetries = 0;
		monitorCommunity = "";
		controlCommunity = "";
	}

	//public methods -----------------------------------------------------------
	public void setDeviceType(int nDevType) {
		nDeviceType = nDevType;
	}

	public void setIpAddress(String addr) {
		if (addr != null) {
			// Surrounding whitespace is trimmed so values parsed from a file compare and print
			// without padding; a null argument is stored as null rather than mapped back to "".
			ipAddress = addr.trim();
		} else {
			ipAddress = null;
		}
	}

	public void setHostname(String hostname) {
		if (hostname != null) {
			// Same rule as the address: trimmed when present, null stays null.
			hostName = hostname.trim();
		} else {
			hostName = null;
		}
	}

	/**
	 * Same trim/null rule as the other string setters.
	 */
	public void setHostnameAlias(String alias) {
		if (alias != null) {
			hostNameAlias = alias.trim();
		} else {
			hostNameAlias = null;
		}
	}

	public void setDmiEnabled(boolean bEnabled) {
		bDmiEnabled = bEnabled;
	}

	public void setSnmpEnabled(boolean bEnabled) {
		bSnmpEnabled = bEnabled;
	}

	public void setHttpEnabled(boolean bEnabled) {
		bHttpEnabled = bEnabled;
	}

	/**
	 * Stored as given with no range check; the default of 0 stays until a caller sets it.
	 */
	public void setSnmpTimeout(int nTimeout) {
		nSnmpTimeout = nTimeout;
	}

	public void setSnmpRetries(int nRetries) {
		nSnmpRetries = nRetries;
	}

	/**
	 * Same trim/null rule; getSnmpControl returns whatever this stored.
	 */
	public void setSnmpControl(String controlCommunityIn) {
		if (controlCommunityIn != null) {
			controlCommunity = controlCommunityIn.trim();
		} else {
			controlCommunity = null;
		}
	}

	/**
	 * Same trim/null rule; getSnmpMonitor returns whatever this stored.
	 */
	public void setSnmpMonitor(String monitorCommunityIn) {
		if (monitorCommunityIn != null) {
			monitorCommunity = monitorCommunityIn.trim();
		} else {
			monitorCommunity = null;
		}
	}

	public int getDeviceType() {
		return nDeviceType;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostNameAlias() {
		return hostNameAlias;
	}

	public boolean getDmiEnabled() {
		return bDmiEnabled;
	}

	public boolean getSnmpEnabled() {
		return bSnmpEnabled;
	}

	public boolean getHttpEnabled() {
		return bHttpEnabled;
	}

	public int getSnmpTimeout() {
		return nSnmpTimeout;
	}

	public int getSnmpRetries() {
		return nSnmpRetries;
	}

	public String getSnmpControl() {
		return controlCommunity;
	}

	public String getSnmpMonitor() {
		return monitorCommunity;
	}
}
