package com.hp.mx.core.nodemanager;

/**
 * This is a list of the possible sources from which an device
 * name might be derived.
 *
 * SNMP corresponds to the sysName value obtained through SNMP
 * DMI corresponds to the Computer System Name returned by DMI
 * FULLDNS indicates the use of the fully qualified domain name
 */
public interface DeviceNameSourcesIfc {

    /**
     * Indexes for the possible sources of a device name; host name is 0 and the others run from 1
     * to 4.
     */
    static int DEVICE_HOST_NAME = 0;

    /**
     * Count of name slots; it is larger than the highest index used here (4).
     */
    static  int MAX_DEVICE_NAMES = 6;

    static int DEVICE_NAME_SNMP = 1;

    static int DEVICE_NAME_IPX = 2;

    static int DEVICE_NAME_DMI = 3;

    static int DEVICE_NAME_FULL_DNS = 4;
}
