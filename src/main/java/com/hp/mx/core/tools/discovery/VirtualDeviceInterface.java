package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.nodemanager.MxNode;

/*
 * VirtualDeviceInterface:  lets third party code decide in code whether a
 * node found by discovery is a virtual device.
 */
public interface VirtualDeviceInterface
{
    /**
     * Return true when the node is a virtual device.
     */
    public boolean isThisDeviceVirtual (MxNode node); 
}
