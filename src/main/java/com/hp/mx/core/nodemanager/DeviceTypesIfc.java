/*
 * Constant pairs naming device product types and subtypes, each an int code alongside the string
 * used for the same type. Product type codes run from 0 to 24 without gaps, subtype codes start at
 * 1, and some cluster and Serviceguard subtypes exist only as strings. Interface fields are
 * implicitly public, static and final, so other classes read them as constants.
 */
package com.hp.mx.core.nodemanager;

/**
 * This class encapsulates the device product type and product subtype
 * constants.
 */
public interface DeviceTypesIfc {

    // General product types
    // The default value when neither product type nor subType has been discovered
    static final int DEVICE_PRODUCTTYPE_UNMANAGED = 0;
    /**
     * Not the same as DEVICE_PRODUCTTYPE_UNKNOWN, which has code 11 and string "Unknown".
     */
    static final String DEVICE_PRODUCTTYPE_UNMANAGED_STR = "Unmanaged";
    static final int DEVICE_PRODUCTTYPE_SERVER = 1;
    static final String DEVICE_PRODUCTTYPE_SERVER_STR = "Server";
    static final int DEVICE_PRODUCTTYPE_DESKTOP = 2;
    static final String DEVICE_PRODUCTTYPE_DESKTOP_STR = "Desktop";
    static final int DEVICE_PRODUCTTYPE_WORKSTATION = 3;
    static final String DEVICE_PRODUCTTYPE_WORKSTATION_STR = "Workstation";
    static final int DEVICE_PRODUCTTYPE_PORTABLE = 4;
    static final String DEVICE_PRODUCTTYPE_PORTABLE_STR = "Portable";
    static final int DEVICE_PRODUCTTYPE_ROUTER = 5;
    static final String DEVICE_PRODUCTTYPE_ROUTER_STR = "Router";
    static final int DEVICE_PRODUCTTYPE_CLUSTER = 6;
    static final String DEVICE_PRODUCTTYPE_CLUSTER_STR = "Cluster";
    static final int DEVICE_PRODUCTTYPE_PRINTER = 7;
    static final String DEVICE_PRODUCTTYPE_PRINTER_STR = "Printer";
    static final int DEVICE_PRODUCTTYPE_SWITCH = 8;
    static final String DEVICE_PRODUCTTYPE_SWITCH_STR = "Switch";
    static final int DEVICE_PRODUCTTYPE_REPEATER = 9;
    /**
     * The string does not follow the constant's name, so code that matches on type strings must
     * use this constant rather than a spelling built from REPEATER.
     */
    static final String DEVICE_PRODUCTTYPE_REPEATER_STR = "Hub";
    static final int DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE = 10;
    /**
     * The string is abbreviated, as are MgmtProc, KVM, PDU and Env below, so comparisons must go
     * through the constants rather than spelled-out names.
     */
    static final String DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE_STR = "RAS";
    static final int DEVICE_PRODUCTTYPE_UNKNOWN = 11;
    static final String DEVICE_PRODUCTTYPE_UNKNOWN_STR = "Unknown";
    static final int DEVICE_PRODUCTTYPE_MGMT_PROC = 12;
    static final String DEVICE_PRODUCTTYPE_MGMT_PROC_STR = "MgmtProc";
    static final int DEVICE_PRODUCTTYPE_RACK = 13;
    static final String DEVICE_PRODUCTTYPE_RACK_STR = "Rack";
    static final int DEVICE_PRODUCTTYPE_ENCLOSURE = 14;
    static final String DEVICE_PRODUCTTYPE_ENCLOSURE_STR = "Enclosure";
    static final int DEVICE_PRODUCTTYPE_KVM_SWITCH = 15;
    static final String DEVICE_PRODUCTTYPE_KVM_SWITCH_STR = "KVM";
    static final int DEVICE_PRODUCTTYPE_UPS = 16;
    static final String DEVICE_PRODUCTTYPE_UPS_STR = "UPS";
    static final int DEVICE_PRODUCTTYPE_POWER_DIST_UNIT = 17;
    static final String DEVICE_PRODUCTTYPE_POWER_DIST_UNIT_STR = "PDU";
    static final int DEVICE_PRODUCTTYPE_ENV_MON = 18;
    static final String DEVICE_PRODUCTTYPE_ENV_MON_STR = "Env";
    static final int DEVICE_PRODUCTTYPE_COMPLEX = 19;
    static final String DEVICE_PRODUCTTYPE_COMPLEX_STR = "Complex";
    static final int DEVICE_PRODUCTTYPE_HANDHELD = 20;
    static final String DEVICE_PRODUCTTYPE_HANDHELD_STR = "Handheld";
    static final int DEVICE_PRODUCTTYPE_PARTITION = 21;
    static final String DEVICE_PRODUCTTYPE_PARTITION_STR = "Partition";
    static final int DEVICE_PRODUCTTYPE_POWERSUPPLY = 22;
    static final String DEVICE_PRODUCTTYPE_POWERSUPPLY_STR = "PowerSupply";
    static final int DEVICE_PRODUCTTYPE_THINCLIENT = 23;
    static final String DEVICE_PRODUCTTYPE_THINCLIENT_STR = "ThinClient";
    /**
     * 24 is the highest product type code, so valid product type codes span 0 to 24.
     */
    static final int DEVICE_PRODUCTTYPE_STORAGE = 24;
    static final String DEVICE_PRODUCTTYPE_STORAGE_STR = "Storage";


    // Product sub-types
    // The default
    static final int DEVICE_PRODUCTSUBTYPE_NONE = 1;
    /**
     * DeviceAssociationObject uses this string as the default subtype in its association
     * constructors.
     */
    static final String DEVICE_PRODUCTSUBTYPE_NONE_STR = "None";
    /**
     * Subtype codes are numbered separately from product type codes, so 2 here is unrelated to
     * DEVICE_PRODUCTTYPE_DESKTOP, which is also 2.
     */
    static final int DEVICE_PRODUCTSUBTYPE_SERVERENCL = 2;
    static final String DEVICE_PRODUCTSUBTYPE_SERVERENCL_STR = "ServerEnc";
    /**
     * This is the last subtype with an int code; the cluster and Serviceguard subtypes that follow
     * are defined only as strings.
     */
    static final int DEVICE_PRODUCTSUBTYPE_POWERENCL = 3;
    static final String DEVICE_PRODUCTSUBTYPE_POWERENCL_STR = "PowerEnc";
    // The HAA (High-Availability Array) Sub-type of CLUSTER type
    static final String DEVICE_PRODUCTSUBTYPE_CL_HAA_STR = "HighAvailabilityArray";
    // The HAC (High-Availability Cluster) Sub-type of CLUSTER type
    static final String DEVICE_PRODUCTSUBTYPE_CL_HAC_STR = "HighAvailabilityCluster";
    // The MSCS Sub-type of CLUSTER type
    static final String DEVICE_PRODUCTSUBTYPE_CL_MSCS_STR = "MSCS";

   // The productsubtype for HPUX Serviceguard device
    static final String DEVICE_PRODUCTSUBTYPE_SERVICEGUARD_STR = "HP Serviceguard";


}
