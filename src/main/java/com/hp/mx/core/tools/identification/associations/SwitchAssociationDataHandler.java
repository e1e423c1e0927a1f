package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.IdentificationComponent;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Builds and loads switch-to-enclosure associations for switches, using the rack and enclosure MIB
 * data read by the parent handler.
 */
public class SwitchAssociationDataHandler extends SnmpRackMibHandler {
	private String associationType = "";

	public SwitchAssociationDataHandler(MxNode device) {
		super(device);
	}

	@Override
	public void getAssociationData(MxNode device, DeviceIdentificationData idInfo) {
		// The feature is off unless the setting is exactly "true", ignoring case; any other value
		// skips all switch processing, including cleanup.
		boolean switchRuidOn = false;
		String switchRuidStr = GlobalSettings.getProperty("switch_code_wakeup", "false");
		if (switchRuidStr.equalsIgnoreCase("true")) {
			switchRuidOn = true;
		}

		// only determine switch associations if the switch code setting is on
		if (switchRuidOn) {
			int associatedDeviceKey = 0;

			if (containerDeviceDebug.check(10)) {
				DebugOutput.log(containerDeviceDebug, 10, new StringBuffer()
						.append("IN The SWITCHASSOCIATIONDATAHANDLER.... for device ")
						.append(device.getDeviceName()).toString());
			}

			// only care if device is a Switch. Otherwise, do
			// nothing aside from cleaning up previous association data
			if (!device.getDeviceType().equals("Switch")) {
				// If this device had associations defined -clean up is
				// necessary

				if (containerDeviceDebug.check(10))
					DebugOutput.log(containerDeviceDebug, 10,
							"IN The SWITCHASSOCIATIONDATAHANDLER.... - Cleaning up the associations");

				// A device that is no longer a switch may still have old SwitchToEnclosure rows,
				// so they are removed before returning.
				cleanUpAssociationData(device);

				return;
			}
			
			// Check to make sure SNMP is enabled and supported before doing any serious processing.
			// There is a preference to turn off SNMP completely.  Check this first.
			String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
			// Any value other than "checked" disables SNMP globally.
			if (!snmpEnabled.equals("checked")){
				 DebugOutput.log(IdentificationComponent.identificationDebug,20,"Switch Association skipped (SNMP DISABLED GLOBALLY) on "+device.getDeviceName());
				return;
			}
			
			if (!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)){
				DebugOutput.log(IdentificationComponent.identificationDebug,20,"Switch Association skipped ; snmp not detected on "+device.getDeviceName());
				return;
			}
		
			
			String workingAddress = device.getWorkingAddress();

			// With no working address there is nothing to query, so processing stops before the
			// lock is touched.
			if (workingAddress == null) {

				if (containerDeviceDebug.check(10))
					DebugOutput.log(containerDeviceDebug, 10,
							"SwitchAssociationDataHandler : Working Address is null for device : "
									+ device.getDeviceName());

				return;
			}

			try {
				getRackAttributesFromTheMib();
				getCommonEnclosureAttributesAndTopologyFromTheMib();
				getSwitchAttributesFromTheMib();
				// Spins until the shared association write lock is free, polling every 100 ms with
				// no timeout. The finally block below releases the lock even when the wait or the
				// MIB reads throw before it was obtained.
				while (true) {
					// wait for the lock
					if (myNodeRelationshipManager.isWriteLockForAssociationsAvailable()) {
						doRackEnclosureDeviceProcessing(device);
						break;
					} else {
						// the relationship lock was not immediately available,
						// wait, try again
						Thread.sleep(100);
					}
				}
			} catch (Exception e) {
				DebugOutput.log(containerDeviceDebug, 10, " EXCEPTION : " + e);
				containerDeviceDebug.exception(e);
			} finally {
				// no matter where or what happens, need to update the manager
				// with
				// the current copy of the relationships object and unlock.
				myNodeRelationshipManager.update(myNodeRelationships);
				myNodeRelationshipManager.releaseWriteLock();
			}

			int rackDevKey = 0;
			int enclDevKey = 0;
			String rackName = "";
			String enclName = "";

			DebugOutput.log(containerDeviceDebug, 10,
					"SWITCHASSOCIATIONDATAHANDLER....setting Encl/Rack name in devContainerAndRole");
			try {

				{
					// setting switches info

					enclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(device.getDeviceKey(),
							"SwitchToEnclosure");

					// A key of 0 or less means no SwitchToEnclosure association exists, and then
					// the node's rack and enclosure names are left as they were. When an enclosure
					// is found but a name lookup fails, that name is written back as an empty
					// string.
					if (enclDevKey > 0) {
						{
							try {
								// process enclosure
								enclName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(enclDevKey)
										.getDeviceName();
							} catch (MxUndefinedNodeException e) {

							}

							// get enclosure's rack name
							rackDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(enclDevKey,
									"EnclosureToRack");
							// Rack names are resolved only through the enclosure, since this
							// handler never relates a switch to a rack directly.
							if (rackDevKey > 0) {
								try {
									// process rack
									rackName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
											rackDevKey).getDeviceName();
								} catch (MxUndefinedNodeException f) {
								}
							}
						}
						device.setRackName(rackName);
						device.setEnclosureName(enclName);
						// also update the node
						MxCoreTransaction transaction = new MxCoreTransaction();
						// Persists the rack and enclosure names on the node. Failures land in the
						// outer catch and are only logged.
						MxNodeController.getDefaultControllerNoEx().modifyNode(transaction, device, false);

					}
				}
			} catch (Exception ex) {
				containerDeviceDebug.exception(ex);
			}

			if (containerDeviceDebug.check(10)) {
				DebugOutput.log(containerDeviceDebug, 10, new StringBuffer().append(
						"Done trying to find associations for SWITCH : ").append(device.getDeviceName()).toString());
			}
		}
	}

	/*
	 * Loads the association data of the given switch from the database. A
	 * switch-to-enclosure association marks the switch as contained, with the
	 * enclosure as its parent.
	 */
	@Override
	public NodeAssociations loadAssociationDataFromDb(MxNode device) {
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		int deviceDbKey = device.getDeviceKey();

		NodeAssociations associations = new NodeAssociations(deviceDbKey);

		try {
			DebugOutput.log(containerDeviceDebug, 5, new StringBuffer().append("In Loading Device Associations for ")
					.append(deviceDbKey).toString());
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
					"DeviceAssociation.loadDeviceAssociations");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery(new StringBuffer().append(
					"select * from device_associations where devicekey1=").append(deviceDbKey).toString());

			// Iterate the resultset and populate the NodeAssociations object
			int deviceKey1 = -1;
			int deviceKey2 = -1;
			String associationTypeNumber = null;
			// Only rows where this switch is devicekey1 are returned by the query. Of these, only
			// SwitchToEnclosure rows are kept, and each one overwrites the parent, so the last
			// matching row wins.
			while (myResultSet.next()) {

				deviceKey1 = myResultSet.getInt(1);
				deviceKey2 = myResultSet.getInt(2);
				// Column 3 holds the association type name. A null value here throws and is not
				// caught, because only SQLException is handled.
				associationTypeNumber = myResultSet.getString(3).trim();
				if (device != null && device.getDeviceType().equals("Switch")) {
					// if devicekey1 equals this devicekey and this is a
					// switchtoencl,
					// this switch is inContainer and its parent is enclosure
					if (associationTypeNumber.equalsIgnoreCase("SwitchToEnclosure")) {

						if (deviceKey1 == deviceDbKey) {
							associations.setInContainer(true);
							associations.setParent(deviceKey2);
							associations.setTheAssociation(deviceKey1, deviceKey2, "SwitchToEnclosure",
									false);
						}
					}
				}

			} // while ResultSet

			myResultSet.close();
			myStatement.close();
			myResultSet = null;
			myStatement = null;

			if (containerDeviceDebug.check(10))
				DebugOutput.log(containerDeviceDebug, 10, new StringBuffer()
						.append("loaded, In container flag is now ").append(associations.inContainer())
						.append(" parent ").append(associations.getParent()).toString());

		} catch (SQLException myException) {
			DebugOutput.log(containerDeviceDebug, 5, new StringBuffer().append(
					"Failed to get the vector of devices that have associations ").append(myException).toString());
		} finally {
			// Closes whatever is still open. The statement and result set are nulled above once
			// closed on the normal path, so they are not released twice.
			myNodeRelationshipManager.releaseConnections(myConnection, myStatement, myResultSet);
		}
		// Finally, load the dimension info for the device.
		associations = myNodeRelationshipManager.loadDeviceDimensionInfo(deviceDbKey, associations);

		// Registers the loaded result with the manager, replacing any cached entry for this device
		// key.
		myNodeRelationshipManager.update(associations);
		return associations;
	}

	/**
	 * Links this switch to its enclosure and records which switch bays are populated. This must
	 * run while holding the association write lock.
	 */
	public void doRackEnclosureDeviceProcessing(MxNode device) {
		try {
			DebugOutput.log(containerDeviceDebug, 35, "SwitchADH : In rackEnclosure Device Processing");
			// store the switch attributes in my own associations
			myNodeRelationships.setSlotNumber(getSwitchSlot());
			myNodeRelationships.setSource(associationType);
			DebugOutput.log(containerDeviceDebug, 35, "SwitchADH : Finished storing switch attributes");

			// get the enclosure node relationship.
			NodeAssociations theEnclNodeAssociations = getEnclosureInformation(getContainerEnclosureInformation(),
					getRackName(), getRuid());

			// When no enclosure can be resolved, this switch's own relationships are left
			// unchanged apart from the slot and source set above.
			if (theEnclNodeAssociations != null) {
				// got enclosure node relationship
				int myDeviceKey = device.getDeviceKey();
				int theEnclDeviceKey = theEnclNodeAssociations.getDeviceKey();

				// set my relationship to my enclosure
				myNodeRelationships.setTheAssociation(myDeviceKey, theEnclDeviceKey,
						"SwitchToEnclosure", false);

				// add the switch as this node's container/peer
				addDeviceToTopologyTree(theEnclNodeAssociations, myDeviceKey);
				// fill in the enclosure's switch diagram
				if (getLeftSwitchPresent()) {
					theEnclNodeAssociations.setHasLeftSwitch(true);
					theEnclNodeAssociations.setHasLeftSwitchSlot(true);
				} else if (getRightSwitchPresent()) {
					theEnclNodeAssociations.setHasRightSwitch(true);
					theEnclNodeAssociations.setHasRightSwitchSlot(true);
				}

				myNodeRelationships.setInContainer(true);
				myNodeRelationships.setParent(theEnclDeviceKey);

				// Bit encoding: left switch = 2, right switch = 1, both = 3, none = 0.
				int switchesPresent = 0;
				// set switch apis.
				if (getLeftSwitchPresent() && getRightSwitchPresent()) {
					switchesPresent = 3;
				} else if (getLeftSwitchPresent() && !getRightSwitchPresent()) {
					switchesPresent = 2;
				}

				else if (!getLeftSwitchPresent() && getRightSwitchPresent()) {
					switchesPresent = 1;
				}
				if (!getLeftSwitchPresent() && !getRightSwitchPresent()) {
					switchesPresent = 0;
				}
				DebugOutput.log(containerDeviceDebug, 5, new StringBuffer()
						.append("LeftSwitchPresent in Rack enclosure topology handler : ").append(getLeftSwitchPresent())
						.toString());
				DebugOutput.log(containerDeviceDebug, 5, new StringBuffer()
						.append("RightSwitchPresent in rack enclosure topology handler : ")
						.append(getRightSwitchPresent()).toString());
				theEnclNodeAssociations.setSwitchApis(switchesPresent);
				theEnclNodeAssociations.setSource("Enclosure");

				// get rack node relationship, if required
				NodeAssociations theRackNodeAssociations = getRackInformation(getRackName(), getRuid(),
						theEnclDeviceKey);

				if (theRackNodeAssociations != null) {
					// The enclosure is placed under the rack before either object is updated in
					// the manager.
					addTreeNodeToTopologyTree(theRackNodeAssociations, theEnclDeviceKey, null, null);

					// updating the node relationship in the manager
					myNodeRelationshipManager.update(theRackNodeAssociations);
				}
				// updating the node relationship in the manager
				myNodeRelationshipManager.update(theEnclNodeAssociations);
				myNodeRelationshipManager.update(myNodeRelationships);
			}

		} // try

		catch (Exception ex) {
			containerDeviceDebug.exception(ex);
		}

	}

	public void setAssociationType(String somestring) {
		associationType = somestring;
	}

	// THIS method cleans up dimension and association data
	public void cleanUpAssociationData(MxNode device) {
		Vector associatedDevices;

		try {
			// The manager is re-fetched here because this path can run before anything else has
			// set it.
			myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();

			// The list of affected devices is captured before deletion, so that each can still be
			// reset afterwards.
			associatedDevices = myNodeRelationshipManager
					.getAssociatedDevicesUsingATNs("SwitchToEnclosure");

			myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(),
					"SwitchToEnclosure");

			myNodeRelationshipManager.deleteDimensionInformation(device.getDeviceKey(), associationType);

			// refreshes all device_assoc records to reflect current data for
			// each ASSOC record.
			for (int i = 0; i < associatedDevices.size(); i++) {
				// reset appropriate devices in the tree structure
				myNodeRelationshipManager.resetDeviceAssociations((Integer) associatedDevices.elementAt(i));
			}
		} catch (NodeAssociationsPersistenceException nape) {

		}
	}

}
