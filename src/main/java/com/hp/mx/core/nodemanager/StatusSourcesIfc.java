/*
 * Collects the string keys that name device status sources, each a public constant passed to the
 * status source manager to look up a source. Most keys use the compaq.hmma prefix, and the last
 * few use an hp prefix.
 */
package com.hp.mx.core.nodemanager;

/**
 * Defines the set of constants for the various status sources we use during the <p>
 * management of devices. <p>
 */
public interface StatusSourcesIfc
{
	public static final String DEVICE_STATUS_SOURCE_DMI = "compaq.hmma.DMIStatus";
	public static final String DEVICE_STATUS_SOURCE_SNMP = "compaq.hmma.SNMPStatus";
	public static final String DEVICE_STATUS_SOURCE_INSIGHTAGENT = "compaq.hmma.InsightAgentStatus";
	public static final String DEVICE_STATUS_SOURCE_OVERALL = "compaq.hmma.OverallStatus";
	public static final String DEVICE_STATUS_SOURCE_CMDISK = "compaq.hmma.CM_DISK";
	public static final String DEVICE_STATUS_SOURCE_HTTP = "compaq.hmma.HTTPStatus";
	public static final String DEVICE_STATUS_SOURCE_CMCADMIN =
		"compaq.hmma.CM_CLUSTERADMIN";
	/**
	 * CheckDisabledNodeStates passes this same key as a literal to fetch the software source. It
	 * removes a status from that source only when the value equals DeviceStatusType.DISABLED.
	 */
	public static final String DEVICE_STATUS_SOURCE_SOFTWARE =
		"compaq.hmma.swStatus";
	public static final String DEVICE_STATUS_SOURCE_CMNODE = "compaq.hmma.CM_NODE";
	public static final String DEVICE_STATUS_SOURCE_CM =
		"compaq.hmma.CLUSTER_MONITOR";
	public static final String DEVICE_STATUS_SOURCE_PING =
		"compaq.hmma.PingStatus";
	public static final String DEVICE_STATUS_SOURCE_CMMSCS =
		"compaq.hmma.CM_MSCS";
	public static final String DEVICE_STATUS_SOURCE_CMCPU = "compaq.hmma.CM_CPU";
	public static final String DEVICE_STATUS_SOURCE_CMENV = "compaq.hmma.CM_ENV";
	/**
	 * CheckDisabledNodeStates passes this same key as a literal to fetch the source whose status
	 * it removes once a node can be polled again.
	 */
	public static final String DEVICE_STATUS_SOURCE_DISABLED =
		"hp.nodedisabled";
	public static final String DEVICE_STATUS_SOURCE_VM = "hp.vmstatus";
	public static final String DEVICE_STATUS_SOURCE_PMP = "hp.pmpstatus";
	public static final String DEVICE_STATUS_SOURCE_SEC = "hp.secstatus";
	public static final String DEVICE_STATUS_SOURCE_RDP = "hp.rdpstatus";
}
