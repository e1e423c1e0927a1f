/*
 * Finds and stores the links between a management processor node and the server it belongs to or
 * serves, using SNMP reads on the processor and the inherited node relationship store.
 * getAssociationData first filters the device. It then matches a host server by UUID or system
 * serial number and records it as MgmtProcToServer_Rib, or, when MIB status entry 9 is not set,
 * links the nodes whose associated IP property equals the processor's working address as
 * MgmtProcToServer_Rcc. Finally it pushes the collected relationships to the relationship manager.
 * Devices that fail the filter, or that report an excluded status, have both association types
 * deleted instead. loadAssociationDataFromDb rebuilds the same two types from the
 * device_associations table.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.IdentificationComponent;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

public class RiloeAssociationDataHandler extends SnmpSm2MibHandler {

    private String associationType = "";

    public RiloeAssociationDataHandler(MxNode device) {
        super(device);
    }

    /**
     * Discovery runs only for devices of type MgmtProc whose lower-cased model contains neither
     * excluded phrase; every other device goes to the cleanup branch. Each early return below
     * (SNMP off globally, SNMP not supported, no working address) skips the final update of
     * myNodeRelationships, so stored relationships stay as they were.
     */
    public void getAssociationData(MxNode device, DeviceIdentificationData idInfo) {

        // declare the associations related params
        int ribLoc = 0;
        String theRibSerialNo = null;
        String systemUuid = null;
        boolean isThisAGardianServer = false;
        int associatedDeviceKey = 0;

        DebugOutput.log(containerDeviceDebug, 10,
                        "IN The RILOEASSOCIATIONDATAHANDLER....");


        if ((device.getDeviceType().equals("MgmtProc")) 
	    && (device.getModel().toLowerCase().indexOf("integrated lights-out") == -1)
	    && (device.getModel().toLowerCase().indexOf("remote insight lights-out edition ii") == -1) 
	    ) {

	 	// A missing setting defaults to "checked", so only an explicit other value turns this
	 	// handler off.
	 	String snmpEnabled = GlobalSettings.getProperty("snmp_check_state","checked");
	 	if(!snmpEnabled.equals("checked")) {
	   		DebugOutput.log(IdentificationComponent.identificationDebug, 20, "Riloe Association skipped (SNMP DISABLED GLOBALLY) on "+device.getDeviceName());
	    		return ;
	 	} 

	 	if(!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)){
	   		DebugOutput.log(IdentificationComponent.identificationDebug, 20, "Riloe Association skipped ; snmp not detected on "+device.getDeviceName());
	    		return ;
	 	} 


            DebugOutput.log(containerDeviceDebug, 10,
                            "IN The RILOEASSOCIATIONDATAHANDLER.... - Getting the new associations");

            // The working address is the match key for the Rcc lookup further down, so without it
            // no association can be found.
            String workingAddress = device.getWorkingAddress();
            if (workingAddress == null) {
                DebugOutput
                .log(containerDeviceDebug, 10, 
                     "    RiloeAssociationDataHandler : Working Address is null for device : "
                     + device.getDeviceName());
                return;
            }

	    // A status value of 5 or 6 means this processor's associations are removed rather than
	    // rediscovered. A failed SNMP read gives -1, which falls through to discovery.
	    if (isThisDeviceAnIloRiloe()) {
	      	DebugOutput.log(containerDeviceDebug, 10, "    IN The RILOEASSOCIATIONDATAHANDLER.... - Cleaning up the associations");
	      	cleanUpAssociationData(device);
              	return;
	    }

            // Get the 'CpqSm2MIBRibLocation' value
            ribLoc = snmpPdh.getIntValueFromMib(
                "1.3.6.1.4.1.232.9.2.2.10.0[1]", true);

	    // ribLoc is read before this check but is used only when the status entry is set. A failed
	    // read gives -1, which matches neither 2 nor 3, so no Rib association is formed.
	    boolean hasARib = device.checkMibStatusArrayForMib(9);
	

            DebugOutput.log(containerDeviceDebug, 10,"    hasARib = " + hasARib);
	    if (hasARib) {
                // Other locations add nothing, but the update at the end still runs with whatever
                // myNodeRelationships already holds.
                if ((ribLoc == 2) || (ribLoc == 3)) {
                    // Get the CpqSm2MIBRibSerialNumber
                    theRibSerialNo = 
                        snmpPdh.getStrValueFromMib(
                        "1.3.6.1.4.1.232.9.2.2.15.0[1]", true);

                    // The serial number is only logged; matching uses the UUID and then the system
                    // serial number below.
                    if (containerDeviceDebug.check(10)) {
                        DebugOutput.log(containerDeviceDebug,
                                        10,
                                        "    theRibSerialNo = " + theRibSerialNo);
                    }
                    // Get the system UUID
                    systemUuid = 
                        snmpPdh.getStrValueFromMib(
                        "1.3.6.1.4.1.232.11.2.10.3.0[1]", true);

                    if (containerDeviceDebug.check(10)) {
                        DebugOutput.log(containerDeviceDebug,
                                        10,
                                        "    systemUuid = " + systemUuid);
                    }

                    // isValidUuid rejects any value that parses as a Java int, so a numeric reply
                    // such as "0" or "42" skips the UUID lookup and goes to the serial-number
                    // fallback.
                    if ((systemUuid != null) && (isValidUuid(systemUuid))) {
                        // Look up the host server by its agent UUID
                        MxNode hostServer = null;
                        try {
                            // An undefined node is treated the same as no match, leaving
                            // associatedDeviceKey at 0 so the fallback runs.
                            hostServer = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(systemUuid);
                        } catch (MxUndefinedNodeException ex) {
                            hostServer = null;
                        }
                        if (hostServer != null) {
                            associatedDeviceKey = hostServer.getDeviceKey();
                            DebugOutput
                            .log(containerDeviceDebug, 10, 
                                 "    RILOEASSOCIATIONDATAHANDLER..... The associated device key (via UUID): "
                                 + associatedDeviceKey + 
                                 " for RIB " + device.getDeviceName());
                        }
                    }

                    // The key is still 0 when the UUID was missing, numeric or unmatched. The
                    // system serial number is then resolved through the relationship manager, and
                    // a null or blank serial is skipped, leaving the key at 0.
                    if (associatedDeviceKey == 0) {
                        String theCpqSiSysSerialNo = null;
                        theCpqSiSysSerialNo = 
                                snmpPdh.getStrValueFromMib("1.3.6.1.4.1.232.2.2.2.1.0[1]", 
                                                           true);

                        DebugOutput.log(containerDeviceDebug, 
                                        10, 
                                        "    theCpqSiSysSerialNo = " + 
                                        theCpqSiSysSerialNo);

                        if (theCpqSiSysSerialNo != null && theCpqSiSysSerialNo.trim().length() > 0) {
                            associatedDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(theCpqSiSysSerialNo);
                            if (containerDeviceDebug.check(10)) {
                                DebugOutput
                                        .log(containerDeviceDebug,
                                             10,
                                             "    RILOEASSOCIATIONDATAHANDLER..... The associated device key : "
                                             + associatedDeviceKey +
                                             " for device " +
                                             device.getDeviceName());
                            }
                        }
                    }

                    if (containerDeviceDebug.check(10)) {
                        DebugOutput.log(containerDeviceDebug,
                                        10,
                                        "    associatedDeviceKey = " +
                                        associatedDeviceKey);
                    }

                    // A key of 0 means neither lookup matched, so no Rib association is recorded.
                    if (associatedDeviceKey != 0) {

                        myNodeRelationships
                            .setTheAssociation(device.getDeviceKey(), 
                                               associatedDeviceKey, 
                                               "MgmtProcToServer_Rib",
                                               true);



                    }
                }
            } else {
		
		// Every node whose associatedIpAddress property equals this processor's working address is
		// linked, so several servers can be associated at once, and an empty list adds nothing.
		// The list must hold Integer device keys for the cast below to succeed.
		List listOfAssociatedDeviceKeys = 
                    MxNodeController.getDefaultControllerNoEx().getListOfNodesThatHaveThisProperty("compaq.Devices.associatedIpAddress", workingAddress);
                Iterator iter = listOfAssociatedDeviceKeys.iterator();
                while(iter.hasNext()) {
                    associatedDeviceKey = ((Integer)iter.next()).intValue();
                    // A zero key is skipped as no match.
                    if (associatedDeviceKey != 0) {
                       myNodeRelationships
                            .setTheAssociation(device.getDeviceKey(), 
                                               associatedDeviceKey, 
                                               "MgmtProcToServer_Rcc",
                                               true);

                    }
                }
            }

            if (containerDeviceDebug.check(10)) {
                DebugOutput.log(containerDeviceDebug, 
                                10, 
                                "    SnmpDevId " + device.getDeviceName() + 
                                " rib " + ribLoc);
            }
            // Commits the relationships gathered in myNodeRelationships; this is reached only when
            // none of the early returns fired.
            myNodeRelationshipManager.update(myNodeRelationships);
        } else {
	
	  DebugOutput.log(containerDeviceDebug, 10, 
                                "IN The RILOEASSOCIATIONDATAHANDLER.... - Cleaning up the associations");
	  // Devices that no longer pass the filter keep no earlier Rib or Rcc links.
	  cleanUpAssociationData(device);
	}
    }
    
    /**
     * Returns false for any trimmed value that parses as a Java int, whatever that value is, and
     * true otherwise. For example, "12" gives false, while a dashed UUID or "12345678901" (beyond
     * int range) throws NumberFormatException and gives true. The caller checks for null first,
     * because trim would otherwise fail.
     */
    private boolean isValidUuid(String systemUuid) {
        
        systemUuid = systemUuid.trim();
        
        try {
            Integer intUuid = new Integer(systemUuid);

            if (intUuid.intValue() == 0) {
                return false;
            } else {
                return false;
            }
            
        } catch(NumberFormatException ex) {
            return true;
        }
        
        
    }

    
    /**
     * Rebuilds this device's associations from rows whose devicekey1 is the device key. Only
     * MgmtProcToServer_Rib and MgmtProcToServer_Rcc types are kept, compared case-insensitively
     * after trimming, and only for MgmtProc devices; other devices get an empty NodeAssociations.
     * The result is passed to the manager's update before being returned, even when the query
     * failed and the result is partial or empty.
     */
    public NodeAssociations loadAssociationDataFromDb(MxNode device) {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
	int deviceDbKey = device.getDeviceKey();
	NodeAssociations na = new NodeAssociations(deviceDbKey);
        try {
            DebugOutput.log(containerDeviceDebug, 
                            5, 
                            "In Loading Device Associations for " + 
                            deviceDbKey);
            myConnection = 
                    DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.loadDeviceAssociations");
            myStatement = myConnection.createStatement();
            myResultSet = 
                    myStatement.executeQuery("select * from device_associations where devicekey1=" + 
                                             deviceDbKey);
            int deviceKey1 = -1;
            int deviceKey2 = -1;
            String associationTypeNumber = null;
            while (myResultSet.next()) {
                // Columns are read by position: 1 and 2 are the two device keys, and 3 is the
                // association type name.
                deviceKey1 = myResultSet.getInt(1);
                deviceKey2 = myResultSet.getInt(2);
                associationTypeNumber = myResultSet.getString(3).trim();
                if (device != null && 
                    device.getDeviceType().equals("MgmtProc")) {
                    if (associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Rib")) {
                        if (deviceKey1 == deviceDbKey) {
                            // Loaded entries pass false as the last argument, whereas discovery in
                            // getAssociationData passes true.
                            na.setTheAssociation(deviceKey1,
                                                       deviceKey2,
                                                       "MgmtProcToServer_Rib",
								       false);
                        }
                    } else if (associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Rcc")) {
                        if (deviceKey1 == deviceDbKey) {
                            na.setTheAssociation(deviceKey1,
                                                       deviceKey2,
                                                       "MgmtProcToServer_Rcc",
						       false);
                        }
                    }
                }
            }
            myResultSet.close();
            myStatement.close();
            // Nulling these after closing means the finally block hands only the connection to
            // releaseConnections on success. On failure it receives whatever was still open.
            myResultSet = null;
            myStatement = null;
            if (containerDeviceDebug.check(10)) {
                DebugOutput.log(containerDeviceDebug, 
                                10, 
                                "loaded, " + "In container flag is now " + 
                                na.inContainer() + " parent " + na.getParent());
            }
        } catch (SQLException myException) {
            // A failure is only logged; the method still updates and returns whatever was added
            // before the error.
            DebugOutput.log(containerDeviceDebug,
                            5, 
                            "Failed to get the vector of devices that have associations " + 
                            myException);
        } finally {
            // don't need to worry about closing statements, these methods will take care of that for you
            myNodeRelationshipManager.releaseConnections(myConnection, myStatement, myResultSet);
        }
	myNodeRelationshipManager.update(na);
	return na;
    }
    
    public void setAssociationType(String associationType){
    	this.associationType = associationType;
    }
    
    /**
     * Deletes both association types for this device key. It is used for devices that fail the
     * filter or report an excluded status in getAssociationData.
     */
    public void cleanUpAssociationData(MxNode device){
    	myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(), "MgmtProcToServer_Rib");
    	myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(), "MgmtProcToServer_Rcc");
    }

    public boolean isThisDeviceAnIloRiloe() {
      // Reads a single integer status. 5 or 6 gives true, and any other value, including -1 from a
      // failed read, gives false.
      int isThisAnIloRiloe = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.21.0[1]",true);
      if ((isThisAnIloRiloe == 5) || (isThisAnIloRiloe == 6)) {
      	return true;
      } else {
      	return false;
      }
    }



}
