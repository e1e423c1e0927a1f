package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Implementations need a public no-argument constructor, because IdentifierCoordinator creates
 * them by reflection.
 */
public interface IdentifierIfc {

    /**
     * @return a unique string to identify the system
     */
    public String getUniqueIdentifierFromSystem(MxNode curSystem);

    /**
     * Run the identifier to Identify a system.
     */
    public void identifyNode(MxNode curNode, DeviceIdentificationData myDeviceIdData);
    
    /**
     * sets the identification thread identifier of the coordinator that creates this instance  for debuging
     * @param threadIdentifierStr
     */
    public void setThreadIdentifier(String threadIdentifierStr);
}
