/*
 * Finds, stores and clears the rack and enclosure associations of server nodes. getAssociationData
 * returns early unless the node is a Server, SNMP is enabled globally and on the node, and a
 * working address exists; non-servers are sent to cleanUpAssociationData instead. When an integer
 * read from the MIB equals 1, it walks a two-column SNMP table with get-next until it reaches a
 * row of type 2. It then gathers rack, enclosure, blade and switch attributes into inherited
 * topology state, which doRackEnclosureDeviceProcessing turns into persisted associations. After
 * that, the enclosure and rack names are resolved from stored associations and written onto the
 * node. loadAssociationDataFromDb rebuilds a device's server associations from the
 * device_associations table.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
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

import javax.swing.tree.DefaultMutableTreeNode;

public class PClassServerHandler extends SnmpRackMibHandler {
	/**
	 * Written as the source of the server's associations in doRackEnclosureDeviceProcessing and
	 * used as the key for deleting dimension data in cleanUpAssociationData; it stays empty until
	 * setAssociationType is called.
	 */
	private String associationType = "";

	public PClassServerHandler(MxNode device) {
		super(device);
	}

	@Override
	public void getAssociationData(MxNode device,
			DeviceIdentificationData idInfo) {

		int ribLoc = 0;
		String theRibSerialNo = null;
		String theCpqSiSysSerialNo = null;
		boolean isThisAGardianServer = false;
		int associatedDeviceKey = 0;

		if (containerDeviceDebug.check(10)) {
			DebugOutput.log(containerDeviceDebug, 10,
					"IN The PClassServerHandler.... for device "
							+ device.getDeviceName() + " And product type "
							+ device.getDeviceType());
		}
		// The comparison is case-sensitive, so any type other than exactly "Server" has its stored
		// associations removed rather than discovered.
		if (!device.getDeviceType().equals("Server")) {
			DebugOutput.log(containerDeviceDebug, 10,
					"IN The PClassServerHandler.... - Cleaning up the associations");
			cleanUpAssociationData(device);
			return;
		}
		// check to see if snmp is enabled
		String snmpEnabled = GlobalSettings.getProperty("snmp_check_state",
				"checked");
		if (!snmpEnabled.equals("checked")) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20,
					"PClass Server Association skipped (SNMP DISABLED GLOBALLY) on "
							+ device.getDeviceName());
			return;
		}
		// check to see if protocol is snmp
		if (!device
				.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
			DebugOutput
					.log(IdentificationComponent.identificationDebug,
							20,
							"PClass Server Association skipped ; snmp not detected on "
									+ device.getDeviceName());
			return;
		}
		DebugOutput.log(containerDeviceDebug, 10,
				"IN The PClassServerHandler.... - Getting the new associations");
		String workingAddress = device.getWorkingAddress();

		// This and the early returns above come before the try block, so on these paths the
		// finally block's update and releaseWriteLock do not run.
		if (workingAddress == null) {
			if (containerDeviceDebug.check(10))
				DebugOutput
						.log(containerDeviceDebug, 10,
								"PClassServerHandler : Working Address is null for device : "
										+ device.getDeviceName());
			return;
		}

		// The OID string and flag are passed to snmpPdh as they stand. Only a result of exactly 1
		// starts the table walk; any other value goes straight to the enclosure and rack name
		// lookup.
		ribLoc = snmpPdh.getIntValueFromMib(
				"1.3.6.1.4.1.232.9.2.2.10.0[1]", true);
		if (containerDeviceDebug.check(10))
			DebugOutput.log(containerDeviceDebug, 10,
					"PClassServerHandler....After getting rib location  "
							+ ribLoc + " for device "
							+ device.getDeviceName());

		boolean endOfTable;

		String serialNumber = null;
		String serialNoResponseOID = null;
		String typeResponseOID = null;
		int doesThisHaveEnclosureMgmt = 0;

		try {
			if (ribLoc == 1) {
				// walk the rack device table (type and serial number columns)
				snmpPdh.snmpReq
						.setAsn1Numbers("1.3.6.1.4.1.232.2.2.13.1.1.2[0],1.3.6.1.4.1.232.2.2.13.1.1.6[1]");
				endOfTable = false;
				// wait until the associations write lock is available
				while (!NodeAssociationsManager
						.isWriteLockForAssociationsAvailable()) {
					Thread.sleep(100);
				}
				while (!endOfTable) {
					// Each get-next advances both columns one row from the OIDs now in the
					// request. The else branch below reloads the request with the OIDs just
					// returned, so the next pass moves on by one row.
					snmpPdh.snmpReq.SnmpGetNext();
					SnmpResponse curResp = snmpPdh.snmpReq
							.getResponseVarbinds();
					SnmpResponseVarBind vb = curResp.findById(0);
					// A missing or errored varbind means the agent has no further row, so the walk
					// stops without processing.
					if ((vb == null) || (vb.isError())) {
						endOfTable = true;
						break;
					}
					typeResponseOID = vb.getOid();
					if (containerDeviceDebug.check(45))
						DebugOutput
								.log(containerDeviceDebug, 45,
										" The TYPE RESPONSE OID : "
												+ typeResponseOID);

					SnmpResponseVarBind vb2 = curResp.findById(1);
					if ((vb2 == null) || (vb2.isError())) {
						endOfTable = true;
						break;
					}

					serialNoResponseOID = vb2.getOid();
					if (containerDeviceDebug.check(45))
						DebugOutput
								.log(containerDeviceDebug, 45,
										" The SERIAL no. RESPONSE OID : "
												+ serialNoResponseOID);

					// Once get-next runs past the last row, the returned type OID leaves the
					// column prefix and the walk ends. For example, 1.3.6.1.4.1.232.2.2.13.1.1.3.1
					// fails this check.
					if (!(typeResponseOID.startsWith("1.3.6.1.4.1.232.2.2.13.1.1.2.")))
						break;

					doesThisHaveEnclosureMgmt = vb.getIntValue();
					if (containerDeviceDebug.check(10))
						DebugOutput
								.log(containerDeviceDebug, 10,
										"Value returned from type OID : "
												+ doesThisHaveEnclosureMgmt);
					// The attribute getters run in this order and fill the topology state that
					// doRackEnclosureDeviceProcessing reads. The walk stops after the first type-2
					// row, so later rows are never examined.
					if (doesThisHaveEnclosureMgmt == 2) {
						// this is an enclosure
						getRackAttributesFromTheMib();
						getCommonEnclosureAttributesAndTopologyFromTheMib();
						getServerEnclosureAttributesFromTheMib();
						getServerBladeAttributesFromTheMib(false, null);
						getSwitchAttributesFromTheMib();
						doRackEnclosureDeviceProcessing(device);
						break;
					} else {
						// The request is cleared and then rebuilt with the same ids "0" and "1",
						// so findById keeps matching the two columns on the next response.
						snmpPdh.snmpReq.clearSnmpReqInfo();
						snmpPdh.snmpReq.addSnmpGetVarbind(typeResponseOID,
								"0");
						snmpPdh.snmpReq.addSnmpGetVarbind(
								serialNoResponseOID, "1");
					}
				}
			}
			// These stay empty when a node cannot be resolved, so an empty name is stored on the
			// device in that case.
			String rackName = "", enclName = "";
			int rackDevKey = 0;
			int enclDevKey = 0;

			DebugOutput.log(containerDeviceDebug, 10,
					"PClassServerHandler ....setting Encl/Rack name in devContainerAndRole");
			try {
				// A positive key means a ServerToEnclosure association exists; zero or a negative
				// value is treated as none.
				enclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(
						device.getDeviceKey(), "ServerToEnclosure");
				if (enclDevKey > 0) {
					// store the enclosure and rack names on the node
					try {
						// If the enclosure node is undefined, the exception is ignored and
						// enclName stays empty, but the rack lookup still uses the enclosure key.
						enclName = MxNodeController.getDefaultControllerNoEx()
								.getReadOnlyNodeObject(enclDevKey)
								.getDeviceName();
					} catch (MxUndefinedNodeException ex) {
					}
					rackDevKey = myNodeRelationshipManager
							.getAssociatedDeviceKey(enclDevKey,
									"EnclosureToRack");
					if (rackDevKey > 0) {
						try {
							rackName = MxNodeController
									.getDefaultControllerNoEx()
									.getReadOnlyNodeObject(rackDevKey)
									.getDeviceName();
						} catch (MxUndefinedNodeException ex1) {
						}
					}
					device.setRackName(rackName);
					device.setEnclosureName(enclName);
					// Saves the new rack and enclosure names on the node in a fresh transaction.
					MxNodeController.getDefaultControllerNoEx().modifyNode(
							new MxCoreTransaction(), device, false);
				} else if (myNodeRelationships.inContainer()) {
					// flagged as contained but without an enclosure
					// association; remove it from the enclosure topology
					if (containerDeviceDebug.check(10))
						DebugOutput
								.log(containerDeviceDebug, 10,
										"device "
												+ device.getDeviceName()
												+ " thinks it's in an enclosure, but we have nothing for it - fix that");
					// The node is flagged as contained but has no enclosure association. Its entry
					// is removed from the enclosure's topology tree, and both association objects
					// are written back.
					MxNode encl = MxNodeController.getDefaultControllerNoEx()
							.getContainerDev(device, "Enclosure");
					if (encl != null) {
						NodeAssociations theEnclNodeAssociations = myNodeRelationshipManager
								.getNodeAssociations(encl.getDeviceKey());
						if (theEnclNodeAssociations != null) {
							DefaultMutableTreeNode topologyTree = theEnclNodeAssociations
									.getContainerDeviceTree();
							topologyTree = removeBladeFromTopology(
									device.getDeviceKey(), topologyTree);
							theEnclNodeAssociations
									.setContainerDeviceTree(topologyTree);
							myNodeRelationshipManager
									.update(theEnclNodeAssociations);
						}
						myNodeRelationshipManager.update(myNodeRelationships);
					}
				}
			} catch (Exception e) {
				// A failure here is only logged; the outer finally block still saves
				// myNodeRelationships and releases the lock.
				containerDeviceDebug.exception(e);
			}
			if (containerDeviceDebug.check(10))
				DebugOutput
						.log(containerDeviceDebug, 10,
								"Done trying to find associations for SERVER : "
										+ device.getDeviceName());
		} catch (Exception e) {
			containerDeviceDebug.exception(e);
		}
		finally {
			// Runs on every path that reaches the try block, including exceptions, so the server's
			// associations are saved and releaseWriteLock is called even when no wait loop ran.
			myNodeRelationshipManager.update(myNodeRelationships);
			// release the lock of the manager
			NodeAssociationsManager.releaseWriteLock();
		}
	}

	// Get the persisted associations for this device
	@Override
	public NodeAssociations loadAssociationDataFromDb(MxNode device) {
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		int deviceDbKey = device.getDeviceKey();
		// Starts from an empty association object for this device. It is filled from rows in which
		// the device appears on either side.
		NodeAssociations na = new NodeAssociations(deviceDbKey);
		try {
			// The returned manager is not used here.
			NodeAssociationsManager.getDefaultManager();
			MxNode theDevice = null;
			// If the device itself is undefined, theDevice is null and every row naming it as
			// devicekey1 is skipped by the Server check below.
			try {
				theDevice = MxNodeController
						.getDefaultControllerNoEx()
						.getReadOnlyNodeObject(deviceDbKey);
			} catch (MxUndefinedNodeException ex1) {
				theDevice = null;
			}
			DebugOutput.log(containerDeviceDebug, 5,
					"In Loading Device Associations for " + deviceDbKey);
			// get all the associations for the device
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(
					"DeviceAssociation.loadDeviceAssociations");
			myStatement = myConnection.createStatement();
			// The key is an int concatenated into the SQL, so only digits enter the query. Column
			// 1 and column 2 are the two device keys and column 3 is the association type.
			myResultSet = myStatement
					.executeQuery("select * from device_associations where devicekey1="
							+ deviceDbKey
							+ " or devicekey2="
							+ deviceDbKey);

			int deviceKey1 = -1;
			int deviceKey2 = -1;
			String associationTypeNumber = null;
			while (myResultSet.next()) {
				deviceKey1 = myResultSet.getInt(1);
				deviceKey2 = myResultSet.getInt(2);
				associationTypeNumber = myResultSet.getString(3).trim();

				MxNode dev1 = null;
				// Reuses the node already fetched for the device instead of looking it up again
				// for each row.
				if (deviceKey1 == deviceDbKey)
					dev1 = theDevice;
				else
					try {
						dev1 = MxNodeController.getDefaultControllerNoEx()
								.getReadOnlyNodeObject(deviceKey1);
					} catch (MxUndefinedNodeException ex) {
						dev1 = null;
					}
				DebugOutput.log(containerDeviceDebug, 5,
						"load assn for " + deviceDbKey + " k1 " + deviceKey1
								+ " k2 " + deviceKey2 + " dev1 " + dev1);
				// The Server check always tests the devicekey1 side. When loading an enclosure,
				// the row's server node passes the check.
				if ((dev1 == null)
						|| !(dev1.getDeviceType().equals("Server")))
					continue;

				if (associationTypeNumber.equalsIgnoreCase("ServerToEnclosure")) {
					// Parent and container state are set only when this device is the server side.
					// For example, row (42, 7, ServerToEnclosure) loaded for device 42 sets parent
					// 7 and inContainer true. Loaded for device 7, the same row records nothing.
					if (deviceKey1 == deviceDbKey) {
						na.setInContainer(true);
						na.setParent(deviceKey2);
						na.setTheAssociation(deviceKey1,deviceKey2,associationTypeNumber,false);
					}
				} else if (associationTypeNumber
						.startsWith("MgmtProcToServer")) {
					// management processor association
					na.setTheAssociation(deviceKey1, deviceKey2,
							associationTypeNumber, false);
				}
			}
			// On the normal path these are closed and nulled here, so the finally block hands
			// releaseConnections only the connection plus nulls.
			myResultSet.close();
			myStatement.close();
			myResultSet = null;
			myStatement = null;
			if (containerDeviceDebug.check(10))
				DebugOutput.log(containerDeviceDebug, 10,
						"loaded, In container flag is now "
								+ na.inContainer()
								+ " parent " + na.getParent());

		}
		catch (NodeAssociationsPersistenceException nape) {
			DebugOutput.log(containerDeviceDebug, 5,
					"A Node Associations Persistence Exception: " + nape);
		} catch (SQLException myException) {
			DebugOutput
					.log(containerDeviceDebug, 5,
							"Failed to get the vector of devices that have associations "
									+ myException);
		} finally {
			myNodeRelationshipManager.releaseConnections(myConnection,
					myStatement, myResultSet);
		}
		// get the remaining device dimensions from the database
		na = myNodeRelationshipManager.loadDeviceDimensionInfo(deviceDbKey, na);
		myNodeRelationshipManager.update(na);
		return na;
	}

	// Store the enclosure devices and its rack topology in the database
	public void doRackEnclosureDeviceProcessing(MxNode device) {
		NodeAssociations theEnclNodeAssociations;
		int theEnclDeviceKey = 0;
		int myDeviceKey = 0;
		try {
			/* Before anything else, check to see if we have an enclosure */
			String enclSerNo = null;
			// The enclosure serial is element 8 of the topology row at getServerEnclosureIndex. An
			// empty topology, a null row, or an empty serial means the MIB shows no enclosure for
			// this server.
			if (getTopology().size() > 0) {
				Vector enclosureInfo = (Vector) getTopology().elementAt(
						getServerEnclosureIndex());
				if (enclosureInfo != null)
					enclSerNo = (String) enclosureInfo.elementAt(8);
			}
			if ((enclSerNo == null) || (enclSerNo.equals(""))) {
				// With no enclosure in the MIB, the server is removed from the tree of any
				// enclosure it was placed in before. The method then returns without storing blade
				// data or topology.
				MxNode dTmp = MxNodeController.getDefaultControllerNoEx()
						.getContainerDev(device, "Enclosure");
				if (dTmp != null) {
					if (containerDeviceDebug.check(10))
						DebugOutput
								.log(containerDeviceDebug, 10,
										"MIB shows server "
												+ new Integer(device.getDeviceKey())
												+ " was not in enclosure - removing it from topology");
					// it doesn't belong to an enclosure anymore; remove it from
					// the tree
					NodeAssociations dTmpNodeAssociations = myNodeRelationshipManager
							.getNodeAssociations(dTmp.getDeviceKey());
					if (dTmpNodeAssociations != null) {
						DefaultMutableTreeNode topologyTree = dTmpNodeAssociations
								.getContainerDeviceTree();
						topologyTree = removeBladeFromTopology(
								device.getDeviceKey(), topologyTree);
						dTmpNodeAssociations
								.setContainerDeviceTree(topologyTree);
						myNodeRelationshipManager.update(dTmpNodeAssociations);
					}
				}
				return;
			}

			DebugOutput.log(containerDeviceDebug, 35,
					"ServerADH :" + " In rackEnclosure Device Processing");
			// Blade geometry from the MIB goes onto the server's own association object first. It
			// is saved either by the update further down or by the finally block of
			// getAssociationData.
			myNodeRelationships.setSlotNumber(getBladeSlot());
			myNodeRelationships.setMmHeight(getBladeHeight());
			myNodeRelationships.setMmWidth(getBladeWidth());
			myNodeRelationships.setMmDepth(getBladeDepth());
			myNodeRelationships.setNumBladeSlotsUsed(getBladeSlotsUsed());
			myNodeRelationships
					.setNumBladeSlotsUsedXDir(getBladeSlotsUsedXDir());
			myNodeRelationships
					.setNumBladeSlotsUsedYDir(getBladeSlotsUsedYDir());
			myNodeRelationships.setSource(associationType);
			myNodeRelationships.setSwitchApis(getSwitchesPresent());
			DebugOutput.log(containerDeviceDebug, 35,
					"ServerADH : Finished storing blade attributes");

			// IF the server belongs to an enclosure then store the enclosure
			// information
			theEnclNodeAssociations = null;
			if (getServerEnclosureIndex() != -1) {
				DebugOutput.log(containerDeviceDebug, 35,
						"ServerADH : Before storing enclosure information");
				// Builds the enclosure's association object from its topology row, the rack name
				// and the ruid. A null result skips all enclosure linking and capacity updates.
				theEnclNodeAssociations = getEnclosureInformation(
						(Vector) getTopology()
								.elementAt(getServerEnclosureIndex()),
						getRackName(), getRuid());
				DebugOutput
						.log(containerDeviceDebug, 35,
								"ServerADH : after storing enclosure and rack information");
				// First check to see if it has an enclosure nodeAssocs
				if (theEnclNodeAssociations != null) {
					myDeviceKey = device.getDeviceKey();
					theEnclDeviceKey = theEnclNodeAssociations.getDeviceKey();
					DebugOutput.log(containerDeviceDebug, 10,
							"The encl device is " + theEnclDeviceKey);
					DebugOutput
							.log(containerDeviceDebug, 10,
									"Slot number for myNodeRelationships in storeenclosureinformation is "
											+ myNodeRelationships.getSlotNumber());
					// A slot of -1 leaves the server unlinked and out of the tree, but the
					// enclosure's capacity values below are still set and saved.
					if (myNodeRelationships.getSlotNumber() != -1) {
						// Removing the old associations from this slot
						removeOldAssociationsFromThisSlot(myDeviceKey,
								theEnclDeviceKey);

						// associate the server with the enclosure and add it
						// to the enclosure tree
						if (device.getDeviceType().equals("Server")) {
							// Only a Server gets the ServerToEnclosure link. The tree entry,
							// container flag and parent are set for any device that has a slot.
							myNodeRelationships
									.setTheAssociation(
											myDeviceKey,
											theEnclDeviceKey,
											"ServerToEnclosure",
											false);
						}
						addDeviceToTopologyTree(theEnclNodeAssociations, myDeviceKey);
						myNodeRelationships.setInContainer(true);
						myNodeRelationships.setParent(theEnclDeviceKey);
					}
					// These capacity and switch values come from the attributes gathered from the
					// MIB before this method was called.
					theEnclNodeAssociations.setMaxNumItems(getMaxNumBlades());
					theEnclNodeAssociations.setSwitchApis(getSwitchesPresent());
					theEnclNodeAssociations
							.setMaxNumItemsXDir(getMaxNumBladesXDir());
					theEnclNodeAssociations
							.setMaxNumItemsYDir(getMaxNumBladesYDir());
					theEnclNodeAssociations
							.setSource("Enclosure");
					// Links the enclosure key to the rack named in the MIB before the enclosure
					// and server are saved.
					getRackInformation(getRackName(), getRuid(),
							theEnclDeviceKey);

					// Persist the encl and the nodeAssociations
					myNodeRelationshipManager
							.update(theEnclNodeAssociations);
					myNodeRelationshipManager
							.update(myNodeRelationships);

				}
			}
			// Store the topology for all the devices here
			storeTopologyInformation(getTopology(), getTheRackDevice());
		} catch (Exception e) {
			// An exception is only logged. Any blade values already set on myNodeRelationships
			// stay in memory and are saved by the caller's finally block.
			containerDeviceDebug.exception(e);
		}
	}

	/*
	 * Function to set the association type as MP, RIB, ... etc
	 */
	@Override
	public void setAssociationType(String associationType) {
		// Stored for later use as the association source and as the key for dimension cleanup.
		this.associationType = associationType;
	}

	public void cleanUpAssociationData(MxNode device) {
		try {
			// Remove association data for this device
			myNodeRelationshipManager = NodeAssociationsManager
					.getDefaultManager();
			myNodeRelationshipManager
					.deleteBothEntriesForThisDeviceAndAssocType(
							device.getDeviceKey(),
							"MgmtProcToServer_Ia");
			myNodeRelationshipManager
					.deleteBothEntriesForThisDeviceAndAssocType(
							device.getDeviceKey(),
							"MgmtProcToServer_Rib");
			myNodeRelationshipManager
					.deleteBothEntriesForThisDeviceAndAssocType(
							device.getDeviceKey(),
							"MgmtProcToServer_Rcc");
			myNodeRelationshipManager
					.deleteBothEntriesForThisDeviceAndAssocType(
							device.getDeviceKey(),
							"MgmtProcToServer_Ilo");
			// The devices holding ServerToEnclosure associations are read before that type is
			// deleted for this device, so each one can be reset afterward.
			Vector v = myNodeRelationshipManager
					.getAssociatedDevicesUsingATNs("ServerToEnclosure");
			myNodeRelationshipManager
					.deleteBothEntriesForThisDeviceAndAssocType(
							device.getDeviceKey(),
							"ServerToEnclosure");
			// delete any dimensional information that has been stored for this
			// device
			myNodeRelationshipManager.deleteDimensionInformation(
					device.getDeviceKey(), associationType);
			// Each element is cast to Integer, so the vector must hold device keys as Integer.
			for (int i = 0; i < v.size(); i++) {
				myNodeRelationshipManager.resetDeviceAssociations((Integer) v
						.elementAt(i));
			}

		} catch (NodeAssociationsPersistenceException nape) {

		}

	}
}
