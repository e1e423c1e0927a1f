package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;

/**
 * Contract for handlers that gather, load and clean up the association data
 * of a device and hold it in a NodeAssociations object.
 */
public interface AssociationDataHandlerIfc {
	
	/**
	 * Gathers fresh association data for dev, using the identification data that has been
	 * collected.
	 */
	public abstract void getAssociationData(MxNode dev, DeviceIdentificationData idInfo);
	
	public abstract void cleanUpAssociationData(MxNode dev);

   /**
    * Reads the associations of dev from the database and returns them.
    */
   public abstract NodeAssociations loadAssociationDataFromDb(MxNode dev);
   
   public abstract NodeAssociations getNodeAssociations();
	
	public abstract void setAssociationType(String s);
}
