/*
 * Holds the shared url type names for code that creates device urls. Implementing the interface,
 * as DeviceUrlType does, brings the names into scope unqualified.
 */
package com.hp.mx.core.nodemanager;

/**
 * constant values used by device urls. used for anything that creates these.
 */
public interface DeviceUrlNamesIfc {
    
    /**
     * The hmmo prefix is the leading part of the webagent, vcagent and vcrepository names.
     */
    public static final String 
    DEVICE_URLTYPE_REMOTECONSOLE = "compaq.hmmd.REMOTECONSOLE",
            DEVICE_URLTYPE_MGMTPROCESSOR = "compaq.hmmd.MANAGEMENTPROCESSOR",
            DEVICE_URLTYPE_ELM_HMMO_PREFIX = "compaq.hmmo.",
            DEVICE_URLTYPE_WEBAGENT = "compaq.hmmo.webagent",
            DEVICE_URLTYPE_WEBSERVER_PREFIX = "compaq.webserver.",
            DEVICE_URLTYPE_VERSIONCONTROLAGENT = "compaq.hmmo.vcagent",
            DEVICE_URLTYPE_VERSIONCONTROLREPOSITORY = "compaq.hmmo.vcrepository",
            DEVICE_URLTYPE_DEFMGMTURL = "hp.preferredUrl";
        
}
