package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Shared debug subsystems and numeric codes for data collection.
 */
public class DcGlobals
{
    // RO manager debug.
    public static DebugSubsystem roDebug =
        DebugOutput.getDebugSubsystem( "DcROManager");

    // DC coordinator debug.
    public static DebugSubsystem dcDebug =
        DebugOutput.getDebugSubsystem( "DcCoordinator");

    // Errors from collection-plugins are represented here as a common-denominator.
    public static final int NO_ERROR = 0;
    /**
     * Return codes from plugins and from DcProtocols.checkSet. Callers compare against these exact
     * values.
     */
    public static final int TIME_OUT_OR_STOPPED = 1;
    public static final int NO_PROTO_SUPPORTED = 2;
    public static final int ERROR_GENERAL = 3;
    public static final int DEVICE_DELETED = 4;
    public static final int DEVICE_INACCESSIBLE = 5;
    public static final int DEVICE_NO_SNMP = 6;
    public static final int SNMP_DATA_ERROR = 7;

	// Errors from remote-protocols/poll-plugins.
	public static final int ERROR_SNMP_WINDMI_CONNECT = 1;
	public static final int ERROR_WBEM_CONNECT = 2;
	public static final int ERROR_HPUXDMI_CONNECT = 4;

	// Protocol error codes.
	public static final int NO_FEASIBLE_PROTO = 8;
	public static final int NO_PROTOCOL_SELECTED = 9;

	// Device-support and data error codes for DMI, WMI and WBEM.
	public static final int DEVICE_NO_DMI = 16;
	public static final int DEVICE_NO_WMI = 26;
	public static final int DEVICE_NO_WBEM = 36;
	public static final int DMI_DATA_ERROR = 17;
	public static final int WMI_DATA_ERROR = 27;
	public static final int WBEM_DATA_ERROR = 37;

    // Detached data collection types:
    public static final int DETACHED_DC_WBEM = 1;
    public static final int DETACHED_DC_HPUXDMI = 2;

    // Protocol identifiers for data collection:
    public static int DC_PROTOCOL_SNMP = 1;
    public static int DC_PROTOCOL_WINDMI = 2;
    public static int DC_PROTOCOL_HPUXDMI = 3;
    public static int DC_PROTOCOL_WMI = 4;
    public static int DC_PROTOCOL_HPUXWBEM = 5;
    public static int DC_PROTOCOL_LINUXWBEM = 6;
    public static int DC_PROTOCOL_WBEM = 7;
}
