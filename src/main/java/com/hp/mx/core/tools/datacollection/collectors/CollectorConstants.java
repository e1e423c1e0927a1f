/*
 * Names the collector classes that can be loaded, the integer status codes a collection returns,
 * and the platform codes. DC_SUCCESS is zero and every failure code is negative, so a caller can
 * tell success from failure by the sign.
 */
package com.hp.mx.core.tools.datacollection.collectors;

public interface CollectorConstants {
    
    /**
     * These four class names match the ones CollectorFactory builds by string for the same
     * platforms.
     */
    public static final String UX_DMI_COLLECTOR =
            "com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMICollector";
    public static final String UX_WBEM_COLLECTOR =
            "com.hp.mx.core.tools.datacollection.collectors.wbem.UXWBEMCollector";
    public static final String LIN_WBEM_COLLECTOR =
            "com.hp.mx.core.tools.datacollection.collectors.wbem.LinWBEMCollector";
    public static final String WMI_COLLECTOR =
            "com.hp.mx.core.tools.datacollection.collectors.wbem.WMICollector";
    
    public static final int DC_SUCCESS = 0;
    public static final int FAILURE_UNKNOWN = -1;
    
    /**
     * Delete this ???
     */
    public static final int ABORT_NODE_DELETED = -2;
    public static final int FAILURE_TIMEOUT = -3;
    public static final int COULD_NOT_CONNECT = -4;
    public static final int ERROR_MISC = -5;
    
    /**
     * The platform codes start at 1, so none of them equals DC_SUCCESS or any failure code.
     */
    public static final int PLATFORM_HPUX_WBEM = 1;
    public static final int PLATFORM_WMI = 2;
    public static final int PLATFORM_LIN_WBEM = 3;
}
// end interface
