/*
 * Holds the state shared by association handlers: the device, the default NodeAssociationsManager,
 * the device's NodeAssociations and an SNMP protocol data handler. The constructor that takes a
 * device fills these fields. It then loads the associations through the subclass's
 * loadAssociationDataFromDb, so subclasses can read them from the fields. The no-argument
 * constructor leaves the instance fields null.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public abstract class BaseNodeRelationshipHandler implements AssociationDataHandlerIfc {
	
	public NodeAssociationsManager myNodeRelationshipManager = null;
   public NodeAssociations myNodeRelationships = null;
   public SnmpProtocolDataHandler snmpPdh = null;
	// The device object that this handler is created for.
	public MxNode device;

	/** Debug instrument for use by Rack containers class. */
	public static DebugSubsystem containerDeviceDebug = DebugOutput.getDebugSubsystem("ContainerDevice",
			"Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");

	public BaseNodeRelationshipHandler(MxNode d) {
		snmpPdh = new SnmpProtocolDataHandler(d);
		device = d;
		try {
			// The manager must be set before the load call below, since a subclass load such as
			// the desktop one uses it. If getting the manager throws, both fields stay null and
			// the exception is dropped.
			myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();
         myNodeRelationships = loadAssociationDataFromDb(d);
		}
		catch ( NodeAssociationsPersistenceException ex ) {
		}
	}
	
	public BaseNodeRelationshipHandler() {
	}
	
   /**
    * Gets the node associations
    *
    * @return the node associations for this device
    */
   public NodeAssociations getNodeAssociations() {
      return myNodeRelationships;
   }
	
	public abstract void getAssociationData(MxNode dev, DeviceIdentificationData idInfo);
	
	public abstract void cleanUpAssociationData(MxNode dev);

	public abstract NodeAssociations loadAssociationDataFromDb(MxNode dev);
	
	public abstract void setAssociationType(String s);
}
