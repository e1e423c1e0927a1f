/*
 * Abstract layer over RackEnclosureTopologyHandler that requires subclasses to supply association
 * discovery, cleanup and type setting. Database loading and construction pass straight through to
 * the parent unchanged.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;

public abstract class SnmpSm2MibHandler extends RackEnclosureTopologyHandler {

    
    public abstract void getAssociationData(MxNode device, DeviceIdentificationData idInfo);
    
    public abstract void cleanUpAssociationData(MxNode device);
    
    public NodeAssociations loadAssociationDataFromDb(MxNode device){
    	return super.loadAssociationDataFromDb(device);
    }
    
    public abstract void setAssociationType(String associationType);
    
    public SnmpSm2MibHandler(MxNode device) {
        super(device);
    }
    
}
