/*
 * Discovers and records where an SNMP-managed server sits among management processors, enclosures
 * and racks. getAssociationData is the entry point: for a device of type Server it walks a
 * physical-location MIB table. When a row reports type 3, it links the server to the management
 * processor whose serial number that row gives. It then hands a PbleClassAssociationDataHandler
 * built for that processor to doRackEnclosureDeviceProcessing, which records slot, size and
 * enclosure membership, and afterwards copies the enclosure and rack names onto the node. The
 * shared myNodeRelationships record is filled by these steps and saved in getAssociationData's
 * finally block; non-servers are cleared by cleanUpAssociationData, and loadAssociationDataFromDb
 * rebuilds a record from stored rows.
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

/**
 * snmpPdh, myNodeRelationships, myNodeRelationshipManager, containerDeviceDebug, device and the
 * topology helpers used below are not declared here and come from SnmpRackMibHandler.
 */
public class EClassServerHandler extends SnmpRackMibHandler
{
    /**
     * Source label written onto the server's relationship record and used to pick which dimension
     * rows cleanUpAssociationData deletes; it stays empty until setAssociationType is called.
     */
    private String associationType = "" ;
    
    public EClassServerHandler(MxNode d) {
        super(d); 
    }
    
    /**
     * Returns early without touching the write lock when SNMP is off globally, the node lacks SNMP
     * or has no working address; a non-server is cleaned up instead. On every path that reaches
     * the outer try, exceptions are logged, myNodeRelationships is saved and the associations
     * write lock is released.
     */
    public void getAssociationData( MxNode d, DeviceIdentificationData idInfo )
    {
        int ribLoc = 0 ;
		String theRibSerialNo = null ;
		String theCpqSiSysSerialNo = null ;
		boolean isThisAGardianServer = false ;
		int associatedDeviceKey = 0;
		
			if(containerDeviceDebug.check(10) )
				DebugOutput.log(containerDeviceDebug, 10, "IN "+
						"The EClassServerHandler.... for device " +d.getDeviceName()+" And product type "+d.getDeviceType() );
			
			// The setting must read exactly "checked"; a missing setting defaults to that, so only
			// an explicit other value disables the lookup.
			String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
					if( !snmpEnabled.equals("checked") ) {
						DebugOutput.log(IdentificationComponent.identificationDebug, 20, "EClass Server" +
								" Association skipped (SNMP DISABLED GLOBALLY) on "+d.getDeviceName() );
						return;
					}
					if( !d.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) ) {
						DebugOutput.log(IdentificationComponent.identificationDebug, 20, "EClass Server" +
								" Association skipped ; snmp not detected on "+d.getDeviceName() );
						return;
					}
					
		       // Any device whose type is not Server, including one whose type has changed, loses
		       // its management-processor and enclosure associations here.
		       if (! d.getDeviceType().equals("Server") )
		       {
		       		// go through and release all old associations...
		       	  DebugOutput.log(containerDeviceDebug, 10, "IN "+
		       		"The EClassServerHandler.... - Cleaning up the associations" ) ;
		       	  cleanUpAssociationData( d ) ;	
		       	  return;
		       }
		       else
		       {
		          DebugOutput.log(containerDeviceDebug, 10, "IN "+
		         	"The EClassServerHandler.... - Getting the new associations" ) ;	
		       }
		       
			       String workingAddress = d.getWorkingAddress() ;
		    
		      if( workingAddress == null )
			  {
				  if(containerDeviceDebug.check(10) ) {
					DebugOutput.log(containerDeviceDebug, 10, "EClassServerHandler : Working Address is null for device : "+d.getDeviceName() );
	              }
			   	   return ;	
			  }
		    
		   	  // Only a rib location of 0 or -1 leads into the table search below; any other value
		   	  // skips straight to the enclosure and rack name step.
		   	  ribLoc = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.10.0[1]", true);
		   	  if( containerDeviceDebug.check(10) ) {
				  DebugOutput.log(containerDeviceDebug, 10,
						  "EClassServerHandler....After getting rib location  " + ribLoc
						  + " for device " + d.getDeviceName() );
		   	  }
		   	  // Holds the type value of the latest table row read.
		   	  int doesThisHaveEnclosureMgmt = 0;
		   	  try
		   	  {
					// Now lets continue to check for a
					// gardian server...
		 			if( ribLoc == 0 || ribLoc == -1)	// no rib? let's
		 												// check for a Gardian
		 												// server...
		 			{
                        // Seeds the walk with two column OIDs tagged 0 and 1 so findById can tell
                        // them apart: the first gives a type value and the second the value used
                        // as a serial number.
                        snmpPdh.snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.13.1.1.2[0]," + "1.3.6.1.4.1.232.2.2.13.1.1.6[1]");
                        
		 				// | iLOCATION | iPRODTYPE | iSERIAL |
				        // cpqsInfoPhysicalLocationTable
				        //
				        // 1.3.6.1.4.1.232.2.2.13.1.1
		 				boolean endOfTable = false;
						String typeResponseOID = null;
						String serialNoResponseOID = null;
				        String serialNumber = null ;
						
                        // wait until the associations write lock is available
                        do
		 				{
                            // Polls every 100 ms, with no time limit, until
                            // isWriteLockForAssociationsAvailable returns true; releaseWriteLock
                            // in the finally block is the matching release.
                            if (  ! NodeAssociationsManager.isWriteLockForAssociationsAvailable() ) {
                                Thread.sleep(100);
                            } else {
                                break;
                            }
		 				}
                        while (true);
		 				
                        // Each pass issues a GetNext on the two current OIDs; the loop ends on a
                        // missing or error varbind, when the type OID leaves its column, or after
                        // the first row of type 3.
                        while( ! endOfTable )
		 				{
						  snmpPdh.snmpReq.SnmpGetNext();
						  SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();
						  SnmpResponseVarBind vb = curResp.findById(0);
						  
	 		   			  if (vb == null || vb.isError()) {
	 		   			      break;
	 		   			  }
	 		   			  typeResponseOID = vb.getOid();
						  
	 		   			  if (containerDeviceDebug.check( 45 ) )
	 		   			  		DebugOutput.log(containerDeviceDebug, 45, " The TYPE RESPONSE OID : " + typeResponseOID ) ;
						  
	 		   			  SnmpResponseVarBind vb2 = curResp.findById(1);
						  
   		   			     if (vb2 == null || vb2.isError()) {
   		   			            break;
   		   			        }
   		   			     serialNoResponseOID = vb2.getOid();
   		   			    if (containerDeviceDebug.check( 45 ) )
   		   			        	DebugOutput.log(containerDeviceDebug, 45, " The SERIAL no. RESPONSE OID : " +
                    				  serialNoResponseOID) ;
						  
   		   			  // Past the last row, GetNext returns an OID from another column, so this
   		   			  // prefix test is the end-of-table check; the trailing dot stops a column
   		   			  // such as 20 from matching column 2.
   		   			  if( !typeResponseOID.startsWith("1.3.6.1.4.1.232.2.2.13.1.1.2." ) )
	 		   			  {
	 		   		 		// no more records
	 		   		 		break;
	 		   			  }
	 		   		 		      
    		   			 doesThisHaveEnclosureMgmt = vb.getIntValue();	// for cpqsInfoPhysicalLocationTable
                        
    		   			 if(containerDeviceDebug.check(10) )
    		   			      DebugOutput.log(containerDeviceDebug, 10, "Value returned from type OID : " + doesThisHaveEnclosureMgmt ) ;
		 		   	 // Only the first row whose type value is 3 is used; for rows with types 1, 1,
		 		   	 // 3 the first two go to the else branch and the walk stops at the third.
		 		   	 if( doesThisHaveEnclosureMgmt == 3 )
		 		   	 {
		 		   	 	isThisAGardianServer = true;
                            // The row's serial value is looked up with the argument 12; a key of 0
                            // means no known device, so no association or enclosure processing
                            // happens, though the serial is still stored below.
                            associatedDeviceKey = this.myNodeRelationshipManager.getAssociatedDeviceKey(vb2.getValue(),
                                12);
							if( associatedDeviceKey != 0 )
							{
								myNodeRelationships.setTheAssociation(
								        d.getDeviceKey(),
										associatedDeviceKey,
										"MgmtProcToServer_Ia" ,
										false );
                                
		   		    		// now let's see if this gardian server points to any
		   		   		 	// racks and enclosures, and add them to the
		   		   		 	// association list...
					    	MxNode associatedDevice = null;
                            try {
                                // An undefined node is swallowed here and associatedDevice stays
                                // null.
                                associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(associatedDeviceKey);
                            } catch ( MxUndefinedNodeException ex ) {
                            }
				    		PbleClassAssociationDataHandler pecadh = new PbleClassAssociationDataHandler( associatedDevice ) ;
					    	// The sub-handler's requestor is reset before its four MIB reads,
					    	// which fill the topology and blade attributes that
					    	// doRackEnclosureDeviceProcessing reads; the blade read is given this
					    	// server's serial number.
					    	pecadh.snmpPdh.resetSnmpRequestSettings() ;	 
					    	pecadh.getRackAttributesFromTheMib();	
				    	   	pecadh.getCommonEnclosureAttributesAndTopologyFromTheMib();
				    	 	pecadh.getServerEnclosureAttributesFromTheMib();
				    	 	pecadh.getServerBladeAttributesFromTheMib(true,d.getSerialNumber()) ;	
                    
		   		   			// Records slot, size and enclosure membership for this server from the
		   		   			// sub-handler's data; the reset that follows clears the table-walk
		   		   			// configuration this handler's own requestor still holds.
		   		   			doRackEnclosureDeviceProcessing(pecadh, d);
		   		   			// reset this snmp requestor to previous settings !
                            snmpPdh.resetSnmpRequestSettings();
							}	
		   		   		 	// get this device's serial number , and store it in
		   		   		 	// its extended info !
								serialNumber = vb2.getValue() ;
					
								// Blank or whitespace-only serial values are not stored.
								if( serialNumber != null && serialNumber.trim().length() > 0 )
								{
                                    d.setSWAttribute( this.myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),
									 vb2.getValue());						
								if(containerDeviceDebug.check(10) )
									DebugOutput.log(containerDeviceDebug, 10, " Value returned from SERIAL NO OID : " + serialNumber ) ;	
								}
								// Stops after the first type-3 row whether or not a device key was
								// found.
								break ;
		 		   	  }
		 		   	  else
		 		   	  {
					    // Replaces the request with the OIDs just returned so the next GetNext
					    // moves to the following row; without this the walk would not advance.
					    snmpPdh.snmpReq.clearSnmpReqInfo();
					    // Type value
		 		   		snmpPdh.snmpReq.addSnmpGetVarbind(typeResponseOID,"0");
					    // The indexing object.
                        snmpPdh.snmpReq.addSnmpGetVarbind(serialNoResponseOID,"1");
		 		      }
		 		}
		 			}
			// now let's set up the rack devices knowledge of its
		 	   // enclosures....
			int rackDevKey = 0 ;
			int enclDevKey = 0 ;
			String rackName = "" ;
			String enclName = "" ;
			DebugOutput.log(containerDeviceDebug, 10, "EClassServerHandler....setting Encl/Rack name in devContainerAndRole");
			try
			{
				// This step runs whether or not the table walk happened, using whatever
				// ServerToEnclosure association the manager holds now, including one just made by
				// doRackEnclosureDeviceProcessing.
				enclDevKey = this.myNodeRelationshipManager.getAssociatedDeviceKey( d.getDeviceKey(), "ServerToEnclosure" ) ;
		
				if( enclDevKey > 0 )
				{
                    try {
                        // An undefined node leaves the name empty rather than failing the step.
                        enclName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(enclDevKey).getDeviceName();
                    } catch ( MxUndefinedNodeException ex1 ) {
                    }	        
					rackDevKey = this.myNodeRelationshipManager.getAssociatedDeviceKey( enclDevKey, "EnclosureToRack" ) ;
		
					if( rackDevKey > 0 )
					{
						try {
                            rackName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(rackDevKey).getDeviceName();
                        } catch ( MxUndefinedNodeException ex2 ) {
                        }
					}
                    
                    // Both names are written and saved even when no rack is found, in which case
                    // the rack name is empty.
                    d.setRackName( rackName );
		   			d.setEnclosureName( enclName ) ;	
		   			// Passes the node with its new names to the controller's modifyNode in a new
		   			// transaction.
		   			MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
				}
		   	   //	 The MIB does not show it is in a container, so if it is
		   	   //	 still in one, we must fix the topology to show this
		   	   else if (myNodeRelationships.inContainer( )) {
		   		if (containerDeviceDebug.check( 10 ))
		   		    DebugOutput.log(containerDeviceDebug, 10, "device " + d.getDeviceName() + " thinks it's in an enclosure, but we have nothing for it - fix that");
		   		   	   // No enclosure association exists but the record still says the server is
		   		   	   // in a container, so the server is taken out of the topology tree of the
		   		   	   // enclosure that getContainerDev reports.
		   		   	   MxNode encl = MxNodeController.getDefaultControllerNoEx().getContainerDev (d, "Enclosure");
		   		   	   if (encl != null) {

		   		   	       // assert ! getParent () != encl . getDeviceKey (), because that would have caused it to be found as a
		   		   	       // container device !
								
		   		   	       NodeAssociations theEnclNodeAssociations = this.myNodeRelationshipManager.getNodeAssociations(encl.getDeviceKey());
                        						   		   	       
                               // The tree is edited only when the enclosure has an association
                               // record; the updates below run in either case.
                               if (theEnclNodeAssociations != null) {
		   		   	           DefaultMutableTreeNode topologyTree = theEnclNodeAssociations.getContainerDeviceTree();
		   		   	           topologyTree = removeBladeFromTopology(d.getDeviceKey(), topologyTree);
		   		   	           theEnclNodeAssociations.setContainerDeviceTree(topologyTree);
		   		   	           myNodeRelationshipManager.update(theEnclNodeAssociations);
		   		   	       }

		   		   	   myNodeRelationshipManager.update(myNodeRelationships);

		   		   	   myNodeRelationshipManager.update(theEnclNodeAssociations);
		   		   	   }
		   		     }
			    }
			    catch( Exception e )
			    {
			    	// Failures in the name step are logged here so the completion log line below
			    	// still runs.
			    	containerDeviceDebug.exception(e) ;
			    }
            
			if(containerDeviceDebug.check(10) ) {
				DebugOutput.log(containerDeviceDebug, 10, "Done trying to find associations for SERVER : " +
						d.getDeviceName() );
            }
		   }
		    catch( Exception e )
		    {
		    	containerDeviceDebug.exception(e) ;
		    }
		    finally
		    {
                // Saves the relationship record built above and releases the write lock awaited
                // during the table walk, including when the walk was skipped.
                this.myNodeRelationshipManager.update( myNodeRelationships ) ;
 		        NodeAssociationsManager.releaseWriteLock();
		    }
	}
	
	/**
	 * Rebuilds a NodeAssociations record for the device from its device_associations rows, then
	 * adds dimension data and passes it to the manager. For a Server, a ServerToEnclosure row
	 * marks it as in a container with the other key as parent, and MgmtProcToServer_Ia rows are
	 * kept as associations; other rows and all rows of non-servers are ignored. A SQLException is
	 * only logged, so a partly filled or empty record is still returned.
	 */
	public NodeAssociations loadAssociationDataFromDb(MxNode device ) {
	    Statement myStatement = null;
	    Connection myConnection = null; 
	    ResultSet myResultSet = null;				
	    int deviceDbKey = device.getDeviceKey();
	    NodeAssociations na = new NodeAssociations( deviceDbKey );		
	    
	    try {
	        DebugOutput.log(containerDeviceDebug, 5, "In Loading Device Associations for " + deviceDbKey  ) ;
	        myConnection = DatabaseManager.getDefaultDatabase().getConnection("DeviceAssociation.loadDeviceAssociations");
	        myStatement = myConnection.createStatement();
	        
	        // Only rows where this device is the first key are read, so associations where it is
	        // the second key are not loaded.
	        myResultSet = myStatement.executeQuery("select * from device_associations where devicekey1=" + deviceDbKey);
	        int deviceKey1 = -1 ;
	        int deviceKey2 = -1 ;
			String associationTypeNumber = null;
			
			
	        while(myResultSet.next()) {
	            deviceKey1 = myResultSet.getInt (1);
				deviceKey2 = myResultSet.getInt (2);
				// Column 3 is the association type name; it is trimmed and then compared
				// case-insensitively.
				associationTypeNumber = myResultSet.getString(3).trim() ;
				if ( device != null && device.getDeviceType().equals( "Server" ) ) {
				    if(associationTypeNumber.equalsIgnoreCase(
				            "ServerToEnclosure")) {
				        if( deviceKey1 == deviceDbKey) {
				            na.setInContainer( true ) ;
				            // If several ServerToEnclosure rows exist, the last one read sets the
				            // parent.
				            na.setParent( deviceKey2 ) ;
				            na.setTheAssociation( deviceKey1, deviceKey2, associationTypeNumber, false ) ;
				        }
				    } else if ( associationTypeNumber.equalsIgnoreCase(
						"MgmtProcToServer_Ia" ) ) {
							if( deviceKey1 == deviceDbKey ) {
				    		    na.setTheAssociation( deviceKey1, deviceKey2, associationTypeNumber, false ) ;
							}
						}
				}
			} // end while
	        myResultSet.close();
	        myStatement.close();
			
	        myResultSet = null;
	        myStatement = null;	
	   
			if( containerDeviceDebug.check(10) )
				DebugOutput.log(containerDeviceDebug, 10, "loaded, In container flag is now " +
						na.inContainer() + " parent "
						+ na.getParent() ) ;
	    }
	    catch (SQLException myException) { 
	        DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException  ) ;			
		}
	    finally {
	        // Closes whatever remains open; the normal path has already closed and nulled its
	        // result set and statement.
	        myNodeRelationshipManager.releaseConnections(myConnection, myStatement, myResultSet);
	    }
	    
		// Now load up the new dimension info too, for this PBLADE Server
		na = this.myNodeRelationshipManager.loadDeviceDimensionInfo( deviceDbKey, na);
		this.myNodeRelationshipManager.update( na ) ;
		return na;	
	}
	
	
	/**
	 * Copies blade placement from the sub-handler into myNodeRelationships and, when a slot is
	 * known, links the server to its enclosure. When the topology gives no enclosure serial, it
	 * instead takes the server out of the topology tree of any enclosure it is filed under.
	 * Exceptions are logged and not rethrown.
	 */
	public void doRackEnclosureDeviceProcessing( PbleClassAssociationDataHandler pecadh,
	        MxNode d )
	{
		try
		{      
			String enclSerNo = null;
			// The enclosure entry is the topology element at the server's enclosure index, and its
			// element 8 is read as the enclosure serial; an empty topology or a null entry leaves
			// the serial null and sends control to the removal branch.
			if (pecadh.getTopology().size( ) > 0) {
			    Vector enclosureInfo = (Vector) pecadh.getTopology().elementAt( pecadh.getServerEnclosureIndex( ) ) ;
			    if (enclosureInfo != null) {
				enclSerNo = (String ) enclosureInfo.elementAt( 8 );
			    }
			}

			if( enclSerNo != null && ! enclSerNo.equals( "" ) )	   
			{
			   DebugOutput.log(containerDeviceDebug, 35, "ServerADH : In rackEnclosure Device Processing" ) ;
			   // Blade slot, size and slot-usage counts are stored before the enclosure check, so
			   // they are kept even when no enclosure record is found.
			   myNodeRelationships.setSlotNumber(
			   		pecadh.getBladeSlot() );
			   myNodeRelationships.setMmHeight(
			   		pecadh.getBladeHeight() );
			   myNodeRelationships.setMmWidth(
			   		pecadh.getBladeWidth() );
			   myNodeRelationships.setMmDepth(
			   		pecadh.getBladeDepth() );
			   myNodeRelationships.setNumBladeSlotsUsed(
			   		pecadh.getBladeSlotsUsed() ) ;
			   myNodeRelationships.setNumBladeSlotsUsedXDir(
			   		pecadh.getBladeSlotsUsedXDir() ) ;
			   myNodeRelationships.setNumBladeSlotsUsedYDir(
			   		pecadh.getBladeSlotsUsedYDir() ) ;
			   // The source is the value set through setAssociationType, empty if it was never
			   // set.
			   myNodeRelationships.setSource(
			   		associationType );
			   myNodeRelationships.setSwitchApis( pecadh.getSwitchesPresent() ) ;
			   DebugOutput.log(containerDeviceDebug, 35, "ServerADH : Finished storing blade attributes" ) ;
			   
			   if( pecadh.getServerEnclosureIndex() != -1 )
			   {
			       DebugOutput.log(containerDeviceDebug, 35, "ServerADH : Before storing enclosure information" ) ;
				   // getEnclosureInformation returns the enclosure's association record from its
				   // topology entry, rack name and ruid; null skips all enclosure updates.
				   NodeAssociations theEnclNodeAssociations = getEnclosureInformation( (Vector) pecadh.getTopology().elementAt( pecadh.getServerEnclosureIndex() ),
				   getRackName(), getRuid() ) ;
			    
				   if( theEnclNodeAssociations != null )
				   {
					   int myDeviceKey = device.getDeviceKey();
					   int theEnclDeviceKey = theEnclNodeAssociations.getDeviceKey() ;

					   DebugOutput.log(containerDeviceDebug, 10, "The encl device is "+theEnclDeviceKey ) ;
					   
					   DebugOutput.log(containerDeviceDebug, 10, "Slot number for myNodeRelationships in storeenclosureinformation is " +myNodeRelationships.getSlotNumber()) ;
					   // A slot of -1 means the slot is unknown: capacities are still stored on
					   // the enclosure, but the server is not linked to it or placed in its tree.
					   if( myNodeRelationships.getSlotNumber() != -1 )
					   {
					   	   // Old associations for this slot are removed before the new
					   	   // ServerToEnclosure link and tree entry are added for this server.
					   	   removeOldAssociationsFromThisSlot( myDeviceKey, theEnclDeviceKey ) ;
						   myNodeRelationships.setTheAssociation( myDeviceKey, theEnclDeviceKey, "ServerToEnclosure", false );
						   addDeviceToTopologyTree( theEnclNodeAssociations, myDeviceKey ) ;
						   myNodeRelationships.setInContainer( true ) ;
						   myNodeRelationships.setParent( theEnclDeviceKey ) ;
					   }
				    
					   // Enclosure capacity comes from the sub-handler's blade maximums, in total
					   // and per direction.
					   theEnclNodeAssociations.setMaxNumItems( pecadh.getMaxNumBlades() ) ;		   						
					   theEnclNodeAssociations.setSwitchApis( pecadh.getSwitchesPresent() ) ;
					   theEnclNodeAssociations.setMaxNumItemsXDir( pecadh.getMaxNumBladesXDir() ) ;		   						
					   theEnclNodeAssociations.setMaxNumItemsYDir( pecadh.getMaxNumBladesYDir() ) ;
					   theEnclNodeAssociations.setSource( "Enclosure" ) ;
					   myNodeRelationshipManager.update( theEnclNodeAssociations ) ;
					   myNodeRelationshipManager.update( myNodeRelationships ) ;
			       }	
			      
			   DebugOutput.log(containerDeviceDebug, 35, "ServerADH : after storing enclosure and rack information" ) ;
			}
			}
			// no encl?  Fix association if we filed it
			else {
			    // Without an enclosure serial, any enclosure the controller still lists as this
			    // server's container has the server removed from its topology tree; the server's
			    // own associations are left unchanged.
			    MxNode dTmp = MxNodeController.getDefaultControllerNoEx().getContainerDev (d, "Enclosure");
			    if (dTmp != null) {
				if (containerDeviceDebug.check (10)) 
				    DebugOutput.log(containerDeviceDebug, 10, "MIB shows server " + new Integer (d.getDeviceKey ()) + " was not in enclosure - removing it from topology");
				NodeAssociations dTmpNodeAssociations = this.myNodeRelationshipManager.getNodeAssociations(dTmp.getDeviceKey());
				
 				if (dTmpNodeAssociations != null) {
 				    DefaultMutableTreeNode topologyTree = dTmpNodeAssociations.getContainerDeviceTree();
				    topologyTree = removeBladeFromTopology(d.getDeviceKey(), topologyTree);
 				    dTmpNodeAssociations.setContainerDeviceTree(topologyTree);
 				    myNodeRelationshipManager.update(dTmpNodeAssociations);
 				}
			    }
			}

		}
		catch( Exception e )
		{
            containerDeviceDebug.exception(e) ;
		}
	}
	
	// set the blade type (source)
		public void setAssociationType( String associationType )
		{
			// Stores the source label used by doRackEnclosureDeviceProcessing and by the dimension
			// delete in cleanUpAssociationData.
			this.associationType = associationType ;
		}
	
	    /**
	     * Removes this device's management-processor and enclosure associations and its dimension
	     * rows, then resets the associations of each device that had a ServerToEnclosure
	     * association. A persistence failure silently skips the remaining steps.
	     */
	    public void cleanUpAssociationData( MxNode d  ) {
                    try {
                        // Switches this handler to the default manager, which the later steps of
                        // this call and later calls on this handler use.
                        myNodeRelationshipManager =
                            NodeAssociationsManager.getDefaultManager();
                        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceKey(),
                            "MgmtProcToServer_Ia");
                        // The list of devices with ServerToEnclosure associations is taken before
                        // the delete so they can still be found and reset afterwards; its elements
                        // are Integer device keys.
                        Vector v = myNodeRelationshipManager.
                            getAssociatedDevicesUsingATNs("ServerToEnclosure");
                        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceKey(),
                            "ServerToEnclosure");
                        // The dimension delete is keyed by associationType, which is empty unless
                        // setAssociationType was called first.
                        myNodeRelationshipManager.deleteDimensionInformation(d.getDeviceKey(), associationType);
                        for (int i = 0; i < v.size(); i++) {
                            myNodeRelationshipManager.resetDeviceAssociations (((Integer) v.elementAt(i)).intValue ());
                        }    
                    } catch (NodeAssociationsPersistenceException nape) {
                        
                    }
	                } 
	}
