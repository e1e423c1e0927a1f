/*
 * Finds, over WBEM, the enclosure that a Desktop device is matched to and records the link between
 * them as node associations. getAssociationData reads the Win32_SystemEnclosure serial number and
 * matches it to another device's key through the NodeAssociationsManager. It then uses a
 * PbleClassAssociationDataHandler on that device to pull rack, enclosure and blade data, which
 * doRackEnclosureDeviceProcessing stores as slot, dimension and containment associations. The
 * serial number sits in a field shared by those two methods. loadAssociationDataFromDb rebuilds
 * the associations from the device_associations table, and cleanUpAssociationData removes them
 * when the device is not a Desktop.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxWMIProxyController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemGatherData;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.MxWBEMConnect;
import com.hp.mx.core.tools.identification.MxWMIIP;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.snia.wbem.client.CIMClient;

public class DesktopAssociationDataHandler extends RackEnclosureTopologyHandler {


	/**
	 * Enclosure serial number read by getAssociationData; doRackEnclosureDeviceProcessing stores
	 * nothing while it is null or empty.
	 */
	String associatedDeviceSerialNumber = null;
	/**
	 * Set through setAssociationType, used as the source of the blade data and as the key when
	 * dimension data is deleted; it stays empty until set.
	 */
	private String associationType = "";


	/**
	 * The base constructor already loads the associations through loadAssociationDataFromDb,
	 * before this class's field initializers run.
	 */
	public DesktopAssociationDataHandler(MxNode d) {
		super(d);
	}

	/**
	 * Runs only for a Desktop device with WBEM enabled globally, a working address and WBEM
	 * support; each failed check returns early, and only the device type check changes stored
	 * data.
	 */
	public void getAssociationData(MxNode dev, DeviceIdentificationData idInfo) {

		String hostOrIP = null ;
		long proxyId = 0;
		long startTime = 0;
		MxWBEMConnect aWBEMConnection = null;
		MxWMIProxy wmiProxy = null;
		String proxyIp = null;
		int associatedDeviceKey = 0;
		MxNode d = dev;
		
      if ( containerDeviceDebug.check ( 10 ) )
	   {
		   DebugOutput.log ( containerDeviceDebug , 10 ,
		                      "IN The DESKTOPASSOCIATIONDATAHANDLER.... for device " + d.getDeviceName() + " And product type " + d.getDeviceType() );
	   }

		// A device that is not a Desktop keeps no desktop associations, so they are removed before
		// returning.
		if(!d.getDeviceType().equals("Desktop") ) {
			DebugOutput.log ( containerDeviceDebug , 10 ,
                           "IN The DESKTOPASSOCIATIONDATAHANDLER.... - Cleaning up the associations" );
         cleanUpAssociationData(d);
			return;
		}

		DebugOutput.log ( containerDeviceDebug , 10 ,
                           "IN The DESKTOPASSOCIATIONDATAHANDLER.... - Getting the new associations" );
		
		String wbemEnabled = GlobalSettings.getProperty( "wbemEnableState", "enabled");

		if ( !wbemEnabled.equals("enabled") ) {
			containerDeviceDebug.log ( 20 , "WBEM Protocol Detection skipped (WBEM DISABLED GLOBALLY)  " ) ;
			return;
		}

      String workingAddress = d.getWorkingAddress();
		if( workingAddress == null ) {
			if ( containerDeviceDebug.check ( 10 ) )
            {
                DebugOutput.log ( containerDeviceDebug , 10 , "DesktopAssociationDataHandler : Working Address is null for device : " + d.getDeviceName() );
            }
			return;
		}
		hostOrIP = d.getWorkingAddress();
		proxyId = d.getWmiProxyID();

		aWBEMConnection = new MxWBEMConnect();

      if ( !d.getIsProtocolSupported ( MgmtProtoType_t.WBEM_PROTO ) )
      {
    	  containerDeviceDebug.log ( 20 , "System does not have wbem " );
         return;
      }

      try
      {
            aWBEMConnection.setUser ( MxNodeSecurityHandler.getWbemUserName( d ) ) ;
            aWBEMConnection.setPasswd ( MxNodeSecurityHandler.getWbemPassword( d ) );
			aWBEMConnection.setManagedSystem(hostOrIP);
			// A proxy id above zero routes the connection through that WMI proxy; if the lookup
			// returns null, the id is reset to 0 and the direct path below is used.
			if (proxyId > 0) { 
				wmiProxy = getWmiProxy(proxyId);
				if (wmiProxy != null) {
					proxyIp = wmiProxy.getWmiProxyIP();
				} else {
					proxyId = 0L;
				}
			}

			// Without a proxy the port is detected directly; with one, detection gets the host in
			// WMI IP format with the root/cimv2 namespace appended.
			if ( wmiProxy == null) {
				aWBEMConnection.determineConnectionPort();
			} else {
				aWBEMConnection.setProxy(wmiProxy.getWmiProxyIP());
				aWBEMConnection.setPort(wmiProxy.getPort(), true);
				// Hand the WMI IP format with the namespace to the port detection
				String wmiIP = MxWMIIP.getWMIIPFormat(hostOrIP);
				wmiIP = wmiIP + "root/cimv2";
				aWBEMConnection.determineConnectionPort(wmiIP, wmiProxy.getPort());
			}
         
				//Connect to the system and get the system information
				CIMClient cimClient = aWBEMConnection.getConnectHandle();
				
                WbemGatherData wbgd = new WbemGatherData();
                
              // Reads the SerialNumber property of Win32_SystemEnclosure, which is compared with
              // the device's own serial below.
              associatedDeviceSerialNumber = wbgd.getPropertySingleValue ( cimClient,
                                                    aWBEMConnection.getNamespace(),
                                                    "Win32_SystemEnclosure",                                                                                                            
                                                    "SerialNumber" );
                                                        // Polls every 100 ms until the manager reports the
                                                        // association write lock available, with no limit on
                                                        // tries; the finally block releases the write lock
                                                        // once the loop ends or fails.
                                                        while (true) 
                   {
                      if ( myNodeRelationshipManager.isWriteLockForAssociationsAvailable() ) 
                      {
						 // Links only when the enclosure serial differs from the device's own,
						 // compared trimmed and case-insensitively: for example "ABC1 " and "abc1"
						 // count as equal, so nothing is linked.
						 if ( ( associatedDeviceSerialNumber != null ) && d.getSerialNumber() != null && !associatedDeviceSerialNumber.trim().equalsIgnoreCase(
                       d.getSerialNumber().trim() ) )
						{
							// get the device key from the enclosure serial number
						    associatedDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(associatedDeviceSerialNumber, 12);
							// A key of 0 means no device with that serial was found; the serial is
							// then stored as a software attribute on this device instead, provided
							// it is not blank.
							if (associatedDeviceKey != 0) {
								// associate this device with the device found by serial number
								myNodeRelationships.setTheAssociation(d.getDeviceKey(), associatedDeviceKey, "MgmtProcToDesktop_Ia", false);

								// Persists the new MgmtProcToDesktop_Ia link from this device to
								// the matched device before the enclosure data is gathered.
								myNodeRelationshipManager.update ( myNodeRelationships );

							    MxNode associatedDevice = null;
                           try{
								   // If the node is undefined, the exception is ignored and
								   // associatedDevice stays null.
								   associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( associatedDeviceKey );
                           }
                           catch ( MxUndefinedNodeException ex ) {
                           }
                           getSnmpRequest ( associatedDevice );
								// The handler is built on the matched device and queried from its
								// MIB; the blade query gets this desktop's serial number, and
								// doRackEnclosureDeviceProcessing stores the results.
								PbleClassAssociationDataHandler pecadh = new PbleClassAssociationDataHandler(associatedDevice);
				
        							pecadh.getRackAttributesFromTheMib();
        							pecadh.getCommonEnclosureAttributesAndTopologyFromTheMib();
									pecadh.getServerEnclosureAttributesFromTheMib();
									pecadh.getServerBladeAttributesFromTheMib(true, d.getSerialNumber());

									doRackEnclosureDeviceProcessing( pecadh, d );
							} else {
								if (associatedDeviceSerialNumber != null && associatedDeviceSerialNumber.trim().length() > 0) {
									d.setSWAttribute(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(), associatedDeviceSerialNumber);
								}
							}
                     }
                     // Disconnects once the lock was available, whether or not a link was made.
                     aWBEMConnection.disconnect() ;  
                     containerDeviceDebug.log ( 10 , "Enclosure Serial Number from WMI/WBEM Association : " + associatedDeviceSerialNumber );
         					containerDeviceDebug.log ( 10 , "Device d Serial Number from WMI/WBEM Association : " + d.getSerialNumber() );
                    break;
                }
                else 
                {
                   Thread.sleep ( 100 );
                }
		}
		
		}

		catch(Exception e) {
			// On any failure the proxy setting is cleared and the connection closed; the exception
			// is only logged.
			if (aWBEMConnection.getProxy() != null)  {
				aWBEMConnection.setProxy(null);
			}
			aWBEMConnection.disconnect();
			containerDeviceDebug.exception ( e );
		} 
		finally {
			// Runs after success or failure: the current associations are persisted and the write
			// lock released.
			myNodeRelationshipManager.update ( myNodeRelationships );
         NodeAssociationsManager.releaseWriteLock();
		}

		DebugOutput.log ( containerDeviceDebug , 10 , "WBEM enabled device=" + hostOrIP + "; proxyIP=" + proxyIp
				+ ": Disc+ID = " + (System.currentTimeMillis() - startTime) );
	}

	/**
	 * Looks up the WMI proxy with the given id.
	 * @param id the proxy id
	 * @return the proxy, or null if it cannot be found
	 */
     public MxWMIProxy getWmiProxy (long id) {
         // Both lookup exceptions are ignored, so null covers both an unknown id and a persistence
         // failure.
         MxWMIProxy proxy = null;
         try{
               MxWMIProxyController wmproxyCtlr = MxWMIProxyController.getDefaultController();
               proxy = wmproxyCtlr.getWMIProxy( id );
         }
         catch ( MxObjectPersistenceException e ) {
         }
         catch ( MxUndefinedWMIProxyException e ) {
         }
     	return proxy;
     }	
    
      
   /**
    * Loads the associations from the device associations table for the device.
    *
    * @param device The device to get the associations for.
    * @return The node associations of the device.
    */
   public NodeAssociations loadAssociationDataFromDb ( MxNode device )
   {
      Statement myStatement = null;
      Connection myConnection = null;
      ResultSet myResultSet = null;
      // The result starts as an empty NodeAssociations for this key, so a failed query still
      // returns an object.
      int deviceDbKey = device.getDeviceKey();
      NodeAssociations na = new NodeAssociations( deviceDbKey );

      try
      {
         NodeAssociationsManager.getDefaultManager();
         DebugOutput.log ( containerDeviceDebug , 5 , "In Loading Device Associations for " + deviceDbKey );
         myConnection = DatabaseManager.getDefaultDatabase().getConnection
                                       ( "DeviceAssociation.loadDeviceAssociations" );
         myStatement = myConnection.createStatement();

         // Only rows with this device as devicekey1 are read; columns 1 to 3 are taken as the two
         // device keys and the association type name.
         myResultSet = myStatement.executeQuery (
                                                 "select * from device_associations where devicekey1=" + deviceDbKey );
         int deviceKey1 = -1;
         int deviceKey2 = -1;
         String associationTypeNumber = null;

         while ( myResultSet.next() )
         {
            deviceKey1 = myResultSet.getInt(1);
            deviceKey2 = myResultSet.getInt(2);
            associationTypeNumber = myResultSet.getString(3).trim();

            // Rows are kept only for a Desktop device. A DesktopToEnclosure row also marks the
            // device as contained, with the second key as parent, while a MgmtProcToDesktop_Ia row
            // only records the link; other types are skipped.
            if ( device != null && device.getDeviceType().equals("Desktop")) {
		         if (associationTypeNumber.equalsIgnoreCase ( "DesktopToEnclosure" ) )
					{
                   if(  deviceKey1 == deviceDbKey ) {
							 na.setInContainer ( true );
							 na.setParent(deviceKey2);
						    na.setTheAssociation (deviceKey1, deviceKey2, associationTypeNumber, false);
					    }
                } else if (associationTypeNumber.equalsIgnoreCase ("MgmtProcToDesktop_Ia") ) {
                   if(  deviceKey1 == deviceDbKey ) {
                          
						    na.setTheAssociation (deviceKey1, deviceKey2, associationTypeNumber, false);
         		 }
                }
            }
         }
         // On success these are closed here and handed to the release in the finally block as
         // null.
         myResultSet.close();
         myStatement.close();
         myResultSet = null;
         myStatement = null;
         if ( containerDeviceDebug.check ( 10 ) )
         {
            DebugOutput.log ( containerDeviceDebug , 10 ,
                              "loaded, In container flag is now " + na.inContainer() + " parent " + na.getParent() );
         }
      }
      catch ( NodeAssociationsPersistenceException nape )
      {
         DebugOutput.log ( containerDeviceDebug , 5 ,
                           "A Node Associations Persistence Exception: " + nape );
      }
      catch ( SQLException myException )
      {
         DebugOutput.log ( containerDeviceDebug , 5 ,
                           "Failed to get the vector of devices that have associations " +
                           myException );
      }
      finally
      {
         // Runs on success or failure.
         myNodeRelationshipManager.releaseConnections ( myConnection , myStatement , myResultSet );
      }
		// Dimension information is added and the result persisted even when the query failed.
		na=myNodeRelationshipManager.loadDeviceDimensionInfo( deviceDbKey, na );
		myNodeRelationshipManager.update( na );
      return na;
   }
   
   /**
    * Given the pable class association data handler, get the blade slot and positioning
    * information and store it in the database. 
    * 
    * @param pecadh The PBLE class association data handler object that has been 
    *                        populated with the required information
    * @return No return value.
    */
   public void doRackEnclosureDeviceProcessing (PbleClassAssociationDataHandler pecadh, MxNode d) {
 
		try {
         // Nothing is stored unless getAssociationData found a non-empty enclosure serial. The
         // blade slot, size and slots-used values of the PBLE handler are copied into this
         // device's associations, with associationType as their source.
         if ((associatedDeviceSerialNumber != null) && !associatedDeviceSerialNumber.equals("")) {
            DebugOutput.log ( containerDeviceDebug , 35, "DesktopADH : In rackEnclosure Device Processing" );
            myNodeRelationships.setSlotNumber(pecadh.getBladeSlot());
		      myNodeRelationships.setMmHeight(pecadh.getBladeHeight());      
		      myNodeRelationships.setMmWidth(pecadh.getBladeWidth());      
	      	myNodeRelationships.setMmDepth(pecadh.getBladeDepth());      
		      myNodeRelationships.setNumBladeSlotsUsed(pecadh.getBladeSlotsUsed());
		      myNodeRelationships.setNumBladeSlotsUsedXDir(pecadh.getBladeSlotsUsedXDir());
		      myNodeRelationships.setNumBladeSlotsUsedYDir(pecadh.getBladeSlotsUsedYDir());
		      myNodeRelationships.setSource(associationType);
		      DebugOutput.log ( containerDeviceDebug , 35, "DesktopADH : Finished storing blade attributes" );
	      	
				// An enclosure index of -1 means no enclosure was found, so no enclosure link is
				// made; the blade values set above are persisted by the caller's finally block.
				if (pecadh.getServerEnclosureIndex() != -1) {
				   DebugOutput.log ( containerDeviceDebug , 35, "DesktopADH : Before storing enclosure information" + pecadh.getServerEnclosureIndex()) ;
					NodeAssociations theEnclNodeAssociations = getEnclosureInformation(pecadh.getContainerEnclosureInformation(), pecadh.getRackName(), pecadh.getRuid());
					if (theEnclNodeAssociations != null) {
						// The key comes from the handler's own device field, not from parameter d.
						int myDeviceKey = device.getDeviceKey(); 
						int theEnclDeviceKey = theEnclNodeAssociations.getDeviceKey();
						DebugOutput.log ( containerDeviceDebug , 10, "The encl device is " + theEnclDeviceKey);
						DebugOutput.log ( containerDeviceDebug , 10, "Slot number for myNodeRelationships in storeenclosureinformation is " + myNodeRelationships.getSlotNumber());
						//set this here and set the contained-by for this device with blade
						if (myNodeRelationships.getSlotNumber() != -1) {
							// A slot of -1 means no slot. Otherwise any old association for this
							// slot is removed first, then this device is linked to the enclosure,
							// added to its topology tree and marked as contained, with the
							// enclosure as parent.
							removeOldAssociationsFromThisSlot(myDeviceKey, theEnclDeviceKey);
							myNodeRelationships.setTheAssociation(myDeviceKey, theEnclDeviceKey, "DesktopToEnclosure", false);
							addDeviceToTopologyTree(theEnclNodeAssociations, myDeviceKey);
							myNodeRelationships.setInContainer(true);
							myNodeRelationships.setParent(theEnclDeviceKey);
						}
						// The enclosure's capacity is updated whether or not a slot was found, and
						// both association objects are then persisted.
						theEnclNodeAssociations.setMaxNumItems(pecadh.getMaxNumBlades());
                  theEnclNodeAssociations.setMaxNumItemsXDir(pecadh.getMaxNumBladesXDir());
                  theEnclNodeAssociations.setMaxNumItemsYDir(pecadh.getMaxNumBladesYDir());
		            theEnclNodeAssociations.setSource("Enclosure");      
						myNodeRelationshipManager.update(theEnclNodeAssociations);
						myNodeRelationshipManager.update(myNodeRelationships);
					}
					DebugOutput.log ( containerDeviceDebug , 35, "DesktopADH : after storing enclosure and rack information");
				}
         }
		} catch (Exception e) {
			// Failures are only logged, leaving any values already set in place.
			containerDeviceDebug.exception ( e );
		}
   }

	/**
	 * Creates an SNMP request for d and clears its request information before returning it.
	 */
	public SnmpRequest getSnmpRequest ( MxNode d )
  	{
	   SnmpRequest snmpReq = new SnmpRequest( d );
      snmpReq.clearSnmpReqInfo();
	   return snmpReq;
  	}
	public void setAssociationType(String associationType){
		this.associationType = associationType;
	}

	public void cleanUpAssociationData(MxNode d){
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceKey(), "MgmtProcToDesktop_Ia");
      // The DesktopToEnclosure devices are collected before the delete below, so the list still
      // includes the links being removed; each listed device then has its associations reset.
      Vector v = myNodeRelationshipManager.getAssociatedDevicesUsingATNs("DesktopToEnclosure");
		myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceKey(), "DesktopToEnclosure");
		// Dimension data is deleted under the current associationType, which is empty unless
		// setAssociationType was called.
		myNodeRelationshipManager.deleteDimensionInformation(d.getDeviceKey(), associationType); 
      for (int i = 0; i < v.size(); i++) {
         myNodeRelationshipManager.resetDeviceAssociations( (Integer)v.elementAt(i));
      }
 	}
}
