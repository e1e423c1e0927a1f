/*
 * Finds the management-processor associations of a server device, records them, and loads them
 * back from the database. getAssociationData is the entry point. Non-servers only have their Ilo,
 * Rib and Rcc links deleted. Otherwise it reads values over SNMP and links devices either by a
 * stored serial-number property and processor serial, or by getAssociatedDeviceInfoFromTheMib,
 * which fills the sysObjId, relationShip and ipAddress fields that are read right after it. The
 * inherited association set is written through the manager and the write lock is released in a
 * finally block that only the path entering the try reaches.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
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
import java.util.Iterator;
import java.util.List;

/**
 * This class finds the associated ILO or the associated RCC
 * for nonblade servers.
 */
public class NonBladeServerHandler extends BaseNodeRelationshipHandler {

    /**
     * Set only by getAssociatedDeviceInfoFromTheMib when it finds a matching row, and read right
     * after by getAssociationData. They live on the instance, so a later call that finds no
     * matching row keeps the values from an earlier call.
     */
    private String sysObjId = null;
    private int relationShip = 0;
    private String associationType = "";
    private String ipAddress = null;

    /**
     * Constructor
     */
    public NonBladeServerHandler(MxNode device)
    {
        // Hands the device to the base class; this class adds no construction state of its own.
        super(device);
    }

    /**
     * Finds the ILO, RIB or RCC management processor associated with
     * a non blade server and records the association. Devices that are
     * not "SERVERS" get their management processor associations cleaned up.
     */
    public void getAssociationData(MxNode device, DeviceIdentificationData idInfo)
    {
        // ribLoc stays 0 unless the MIB read returns a value, and only the value 1 leads into the
        // property and serial lookup branch.
        int ribLoc = 0;
        String theRibSerialNo = null;
        String theCpqSiSysSerialNo = null;
        boolean isThisAGardianServer = false;
        int associatedDeviceKey = 0;
        
        if(containerDeviceDebug.check(10))
        	DebugOutput.log(containerDeviceDebug, 10, "IN The SERVERASSOCIATIONDATAHANDLER.... for device "+device.getDeviceName() + " And product type "+ device.getDeviceType());
        
        // Exact, case-sensitive comparison: any other type, such as "MgmtProc", loses its three
        // processor association types and the call returns before any SNMP work.
        if (!device.getDeviceType().equals("Server"))
        {
            DebugOutput.log(containerDeviceDebug, 10, "IN The SERVERASSOCIATIONDATAHANDLER.... - Cleaning up the associations");
            cleanUpAssociationData(device);
            return;
        }
        
        // Defaults to "checked" when the setting is absent, so association runs unless the setting
        // holds some other value.
        String snmpEnabled = GlobalSettings.
        	getProperty("snmp_check_state", "checked");
        
        
        if (!snmpEnabled.equals("checked")) {
        	DebugOutput.log(IdentificationComponent.identificationDebug, 20, "Non blade Server Association skipped (SNMP DISABLED GLOBALLY) on " + device.getDeviceName());
        	return;
        }
        
        if(!(device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))){
        	DebugOutput.log(IdentificationComponent.identificationDebug, 20
					, "Non Blade Server Association skipped ; snmp not detected on " + device.getDeviceName());
			return;
        }
        
        DebugOutput.log(containerDeviceDebug, 10, "IN The SERVERASSOCIATIONDATAHANDLER.... - Getting the new associations");

        String workingAddress = device.getWorkingAddress();
        
        // This return, like the earlier ones, happens before the try block, so neither the update
        // nor releaseWriteLock in the finally block runs on these paths.
        if (workingAddress == null)
        {
            if (containerDeviceDebug.check(10))
            	DebugOutput.log(containerDeviceDebug,10,"ServerAssociationDataHandler : Working Address is null for device : " + device.getDeviceName());
            return;
        }
        
        
        if(containerDeviceDebug.check(10))
        	DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....Before getting server serial no. for device " + device.getDeviceName());
        
        // The server serial number read here is used only in the log message after the RIB branch.
        theCpqSiSysSerialNo = snmpPdh.getStrValueFromMib("1.3.6.1.4.1.232.2.2.2.1.0[1]",true);
        
        if(containerDeviceDebug.check(10))
        	DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....After getting server serial no. "+ theCpqSiSysSerialNo +" for device " + device.getDeviceName());
        
        ribLoc = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.10.0[1]",true);
        
        if(containerDeviceDebug.check(10))   
        	DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....After getting rib location  "+ ribLoc +" for device " + device.getDeviceName());
        
        try {
            
        	// Chooses between the two strategies. True leads to matching by agent UUID or
        	// processor serial. False leads to walking the associated-device table in the MIB.
        	boolean hasARib = device.checkMibStatusArrayForMib(9);
        	
        	if(containerDeviceDebug.check(10))
        		DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER....After checking mib status array "+ hasARib +" for device " + device.getDeviceName());
        
        	if (hasARib) {
            	
        		// When hasARib is true but ribLoc is not 1, nothing is associated; the finally
        		// block still writes the unchanged set.
        		if (ribLoc ==1) {
            		//THIS ILO is integrated.. 
                    //find the devices in the database whose associated serial number
                    //property is my agent uuid - if there are none, look up the
                    //device by the rib serial number instead.
                    List allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().
                    getListOfNodesThatHaveThisProperty(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),device.getAgentUUID());
                    
                    // An empty result means no node carries this server's agent UUID in the
                    // associated-serial property, so the processor serial is read and resolved to
                    // a device key instead.
                    if(allDevicesWithThisProperty.size() <=0) {
                    	
                    	theRibSerialNo = snmpPdh.getStrValueFromMib("1.3.6.1.4.1.232.9.2.2.15.0[1]",true);                    	                    
                    	
                        // A null or whitespace-only serial skips the lookup entirely and no
                        // association is made.
                        if (theRibSerialNo !=null && theRibSerialNo.trim().length() >0) {
                        	associatedDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(theRibSerialNo);
                        	
                        	if(containerDeviceDebug.check(10))
                        		DebugOutput.log(containerDeviceDebug,10,"SERVERASSOCIATIONDATAHANDLER..... The associated device key : "+ associatedDeviceKey  +" for device " + device.getDeviceName());
                            // A key of 0 is treated as no matching device.
                            if (associatedDeviceKey !=0)
                            {
                            	int isThisIloRilo = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.21.0[1]",true);
                            	// A value of 5 or 6 records an Ilo link; any other value, for
                            	// example 3, records a Rib link. Here the server key is the first
                            	// argument. In the list branch below, the found node's key comes
                            	// first.
                            	if(isThisIloRilo == 5 || isThisIloRilo == 6) {
                                	myNodeRelationships.setTheAssociation(
        							device.getDeviceKey(),
        							associatedDeviceKey,
        							"MgmtProcToServer_Ilo",
        							true);
                                }
                                else  {
                                	
                                	myNodeRelationships.setTheAssociation(device.getDeviceKey(),
        							associatedDeviceKey,
        							"MgmtProcToServer_Rib",
        							true);
                                }
                            	
                            }
                            
                        }
                    }
                    else
                    {
                       //We have already found devices - add them in too
                    	Iterator iter = allDevicesWithThisProperty.iterator();
                        containerDeviceDebug.log(20,"Size of the associated devices iteration : "+ allDevicesWithThisProperty.size());
                        while (iter.hasNext())
                        {
                        	// Elements are cast to Integer. A non-Integer element throws
                        	// ClassCastException, which the outer catch logs; links added before
                        	// it are still written in finally.
                        	Integer assocDeviceKey = (Integer) iter.next();
                            DebugOutput.log(containerDeviceDebug, 20," Adding association for device keys : "+ assocDeviceKey +" and "+ device.getDeviceKey() );
                            myNodeRelationships.setTheAssociation(
                            					assocDeviceKey, 
                            					device.getDeviceKey(),
                            					"MgmtProcToServer_Ilo",
                            					true);
                            
                        }
                    }
            	}
                if(containerDeviceDebug.check(10))
                	DebugOutput.log(containerDeviceDebug,10," Rib Serial Number : "+ theRibSerialNo + " and Server Serial Number : "+ theCpqSiSysSerialNo);
        	} else
        	   {
            	   DebugOutput.log(containerDeviceDebug,10,"hasARib is false so check and see if this is a hP Netserver");
            	   // Fills sysObjId, relationShip and ipAddress from the first table row, or
            	   // leaves earlier values untouched when no row matches.
            	   getAssociatedDeviceInfoFromTheMib(device);                	   
            	   // Needs both a matching sysObjId and relationShip equal to 1. For example,
            	   // "1.3.6.1.4.1.11.5.7.5" passes the prefix test, but a relationship of 2 still
            	   // sends control to the cleanup branch.
            	   if (sysObjId !=null && 
            			(sysObjId.equals("1.3.6.1.4.1.11.5.5.1.1") || 
            			 sysObjId.startsWith("1.3.6.1.4.1.11.5.7")) && relationShip ==1 ) {
            		   MxNode assocDev = null;
            		   try {
            			   // An unknown address throws MxUndefinedNodeException, which is
            			   // swallowed so that assocDev stays null.
            			   assocDev = MxNodeController.getDefaultControllerNoEx().
            			   				getNodeByIPAddress(ipAddress);                
           				}
           				catch(MxUndefinedNodeException ex) {
           						//Do Nothing - catch it
           				}
           				// With no usable node, the address is stored as a software attribute on
           				// the server instead of creating a link.
           				if (assocDev ==null || assocDev.isDevicePending() ) 
           				{
           					device.setSWAttribute("compaq.devices.associatedIpAddress",ipAddress);
           				}
           				else {
           					//We've a device -- so add an entry ..
                            if (containerDeviceDebug.check(10))
                                DebugOutput.log(containerDeviceDebug, 10,"Assoc device by ip address " + assocDev.toString());
                            
                            // Only a node of type "MgmtProc" gets an Rcc link; any other type is
                            // just logged.
                            if(assocDev.getDeviceType().equals("MgmtProc"))
                                myNodeRelationships.setTheAssociation(device.getDeviceKey(),
                                                                      assocDev.getDeviceKey(),
                                                                      "MgmtProcToServer_Rcc",                                                
                                                                       true);
                            else
                                containerDeviceDebug.log(10,"Associated Device Product TYPE " + assocDev.getDeviceType());
           				}
            	   } else {
                        containerDeviceDebug.log(10,
                                "Association could not be made between NETSERVER/RCC and sysobjectid returned :"+ sysObjId);
                        // Existing processor links are removed first, then Ilo links are rebuilt
                        // from the property lookup. This cleanup also reassigns the association
                        // manager field used by the update in finally.
                        cleanUpAssociationData(device);
                        List allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().
                            getListOfNodesThatHaveThisProperty(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(), device.getAgentUUID());
                        // Falls back to the device serial number only when the first lookup
                        // returns null; an empty list does not trigger it. A second null result
                        // makes the iterator call throw, and the outer catch logs it.
                        if (allDevicesWithThisProperty == null) {
                            allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().
                                getListOfNodesThatHaveThisProperty(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(), device.getSerialNumber());
                        }
                        Iterator iter = allDevicesWithThisProperty.iterator();
                        containerDeviceDebug.log(20,"Size of the associated devices iteration : "+ allDevicesWithThisProperty.size());
                        
                        while (iter.hasNext())
                        {
                        	Integer assocDeviceKey = (Integer) iter.next();
                        	DebugOutput.log(containerDeviceDebug, 20," Adding association for device keys : "+ assocDeviceKey +" and "+ device.getDeviceKey() );
                        	// Unlike the other calls in this method, this one passes false as the
                        	// last argument.
                        	myNodeRelationships.setTheAssociation(
                        					assocDeviceKey, 
                        					device.getDeviceKey(),
                        					"MgmtProcToServer_Ilo",
                        					false);
                        }
                   }
            }
                 
        	if (containerDeviceDebug.check(10))
        		DebugOutput.log(containerDeviceDebug, 10, "Done trying to find associations for SERVER : " + device.getDeviceName());
                
                
        } catch(Exception e) {
        	// Any exception, runtime ones included, is logged and swallowed; links set before the
        	// failure are still persisted by the finally block.
        	containerDeviceDebug.exception(e);
        }  finally {
        
                // Writes the collected associations before giving up the write lock.
                myNodeRelationshipManager.update(myNodeRelationships);
        		NodeAssociationsManager.releaseWriteLock();
        }
    }
        
    /**
     * Loads device association for NODEs from the database.
     */
    public NodeAssociations loadAssociationDataFromDb(MxNode device)
    {
        Statement myStatement = null;
        Connection myConnection  = null;
        ResultSet myResultSet = null;
        // Builds a fresh association set from the device_associations rows in which this device
        // appears as either key, then registers that set with the manager.
        int deviceDbKey = device.getDeviceKey();
        
        
        
        NodeAssociations na = new NodeAssociations(
                deviceDbKey);
        
        try {
        	DebugOutput.log(containerDeviceDebug, 5, "In Loading Device Associations for " + deviceDbKey);
        	
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.loadDeviceAssociations");
            myStatement = myConnection.createStatement();
            // Columns are read by position: 1 and 2 are the two device keys, 3 is the association
            // type.
            myResultSet = myStatement.executeQuery("select * from device_associations where devicekey1=" + deviceDbKey + " or devicekey2=" + deviceDbKey);
            int deviceKey1 = -1, deviceKey2 = -1;
            String associationTypeNumber = null;
            
            while(myResultSet.next()) {
                deviceKey1 = myResultSet.getInt(1);
                deviceKey2 = myResultSet.getInt(2);
                associationTypeNumber = myResultSet.getString(3).trim();
                // Rows for non-server devices are skipped, so such a device gets an empty set that
                // is still registered at the end.
                if(device != null && device.getDeviceType().equals("Server")) {
                    if(associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Rib")||
                       associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Rcc")||
                       associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Ilo")) {
                        // Only rows where this server is devicekey1 are kept. They are stored with
                        // the keys swapped, so the processor key comes first, matching the order
                        // used by the list branches of getAssociationData.
                        if(deviceKey1 == deviceDbKey) {
                            na.setTheAssociation(deviceKey2, deviceKey1, associationTypeNumber, false);
                        }
                    }   else if( associationTypeNumber.equalsIgnoreCase("ServerToEnclosure")) {
                        // A ServerToEnclosure row counts only when this server is devicekey1 and
                        // its standard name starts with "Serv". The enclosure key becomes the
                        // parent, and na is replaced by the object returned from
                        // loadDeviceDimensionInfo, so later rows go into that object.
                        if( deviceKey1 == deviceDbKey && device.getDeviceNameStandard().startsWith("Serv")) {
                            na.setInContainer(true);
                            na.setParent(deviceKey2);
                            na.setTheAssociation(deviceKey1, deviceKey2, associationTypeNumber, false);
                            na = myNodeRelationshipManager.loadDeviceDimensionInfo(deviceDbKey, na);
                        }
                    }       
                }
            }
            
            // Closing and nulling these here means the releaseConnections call in finally gets
            // nulls for them and only the connection is still open there.
            myResultSet.close();
            myStatement.close();
            
            myResultSet = null;
            myStatement= null;
            
            if(containerDeviceDebug.check(10))
            	DebugOutput.log(containerDeviceDebug, 10, "loaded, In container flag is now " + na.inContainer() +
                            " parent " + na.getParent());
            
        } catch (SQLException myException)  {
            // On failure the partly filled set is still registered and returned, because the
            // update and return sit outside the try.
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException );
        }  finally {
        	myNodeRelationshipManager.releaseConnections(myConnection,myStatement,myResultSet);   	
        }
        myNodeRelationshipManager.update(na);
        return na;
    }
    
    /**
     * Reads the first entry of the associated device table from the MIB
     * and keeps its sys object id, relationship type and ip address.
     */
    
    public void getAssociatedDeviceInfoFromTheMib(MxNode device) {
        
        // Walks the associated-device table with GetNext on three columns at once. It stops at the
        // first row whose first column still lies under the requested column, and keeps that row's
        // values in the instance fields.
        boolean endOfTable = false;
        String sysObjIdOID = null;
        String relationShipOID = null;
        String ipAddressOID = null;
        boolean thisIsTheOne = true;
        
        SnmpRequest snmpReq = snmpPdh.getSnmpRequest();
        
        SnmpResponseVarBind vb3 = null;
        
        // The bracketed ids 0, 1 and 2 tag the three columns so each response varbind is fetched
        // below with findById.
        snmpReq.setAsn1Numbers("1.3.6.1.4.1.11.2.36.1.1.3.1.1.2[0],1.3.6.1.4.1.11.2.36.1.1.3.1.1.3[1],1.3.6.1.4.1.11.2.36.1.1.3.1.1.7[2]");
        while(!endOfTable) {
         snmpReq.SnmpGetNext();
         SnmpResponse curResp = snmpReq.getResponseVarbinds();
            
         SnmpResponseVarBind vb = curResp.findById(0);
         // A missing or error varbind in any of the three columns ends the walk, leaving the
         // fields as they were.
         if (vb==null || vb.isError()) {   break; }
            
         sysObjIdOID = vb.getOid();
         if(containerDeviceDebug.check(45))
         	DebugOutput.log(containerDeviceDebug, 45, "The Sys Object ID OID : " + sysObjIdOID);
         SnmpResponseVarBind vb2 =  curResp.findById(1);
         if (vb2==null || vb2.isError()) { break; }
         
         relationShipOID = vb2.getOid();
         if(containerDeviceDebug.check(45))
      	  DebugOutput.log(containerDeviceDebug, 45, " The relationship OID : " + relationShipOID);
         vb3 =  curResp.findById(2);
         
         if (vb3==null || vb3.isError()) { break; }
         ipAddressOID = vb3.getOid();

         if(containerDeviceDebug.check(45))
        	 DebugOutput.log(containerDeviceDebug, 45, " The ip Address OID : " + ipAddressOID);
         
         // The trailing dot keeps a sibling column, for example one ending in ".1.1.20", from
         // matching; any OID outside the column means the walk has left the table, and the else
         // branch breaks.
         if (sysObjIdOID.startsWith("1.3.6.1.4.1.11.2.36.1.1.3.1.1.2.") ) {
             sysObjId = vb.getValue();
             if(containerDeviceDebug.check(10))
            	 DebugOutput.log(containerDeviceDebug, 10, "Sys Obj Id of assoc dev  for device "+ device.getDeviceName() +" is " + sysObjId);
             relationShip = vb2.getIntValue();
             if(containerDeviceDebug.check(10))
            	 DebugOutput.log(containerDeviceDebug, 10, "Relationship Type of assoc dev for device " + device.getDeviceName() +" is "+ relationShip); 
             ipAddress = vb3.getValue();
             if(containerDeviceDebug.check(10))
            	 DebugOutput.log(containerDeviceDebug, 10, "Ip address of assoc dev for device "+ device.getDeviceName() +" is " + ipAddress);                
             // Only the first matching row is used. The loop ends here, and the request is left
             // holding plain get varbinds for the OIDs just read.
             endOfTable = true;
             snmpReq.clearSnmpReqInfo();
             snmpReq.addSnmpGetVarbind(sysObjIdOID,"0");
             snmpReq.addSnmpGetVarbind(relationShipOID,"1");
             snmpReq.addSnmpGetVarbind(ipAddressOID,"2");
         } else { break; }
        }
        return;
    }
    
    /**
     * Sets the association type
     */
    public void setAssociationType(String associationType)
    {
        this.associationType = associationType;
    }    
    
    /**
     * This method will clean up association data that may be no longer relevant
     */
    public void cleanUpAssociationData(MxNode device) {
        try {
            // The inherited manager field is replaced by the default manager; getAssociationData
            // later calls update through this same field.
            myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();
            // Deletes each of the three processor association types in turn. A persistence failure
            // on one type is swallowed and also skips the deletes that follow it.
            myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(), 
                                                                                 "MgmtProcToServer_Ilo");
            myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(), 
                                                                                 "MgmtProcToServer_Rib");
            myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(device.getDeviceKey(), 
                                                                                 "MgmtProcToServer_Rcc");
        }
        catch (NodeAssociationsPersistenceException nape)
        {
            //we won't complain - or freak out
        }
    }    
}
