/*
 * Builds and removes management-processor associations for a node. When the node is a MgmtProc
 * whose model contains "proliant bl e-class", getAssociationData reads a serial number and a
 * location value over SNMP. Only if entry 9 of the node's MIB status array is set and the location
 * is 4 does it load rack and enclosure data through inherited MIB readers, wait for the
 * association write lock, link the processor to its enclosure, and then link every Server or
 * Desktop that carries the serial number. Any other node has its processor associations deleted
 * instead. Changes collect in the inherited myNodeRelationships object and are pushed through
 * myNodeRelationshipManager. loadAssociationDataFromDb rebuilds a processor's links from the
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
import java.util.Vector;

/** The PblEclassAssociationHandler class does the following :
 * 1. binds to the SNMP MIB to get the serialnumber data and relevant rack/enclosure data.
 *    It calls the SnmpRackMibHandler class to do this
 * 2. It sets all the associations.
 */

public class PbleClassAssociationDataHandler extends SnmpRackMibHandler
{
    /**
     * Source label written with setSource onto each linked server or desktop in
     * setAssociationsForTheListOfAssociatedDevices; it stays empty until setAssociationType is
     * called.
     */
    private String associationType = "";

    public PbleClassAssociationDataHandler(MxNode node)
    {
        super(node);

    }


    /**
     * The model test is case-insensitive because the model is lowercased before the substring
     * search, so "ProLiant BL e-Class" also matches. Each early return (no working address, SNMP
     * turned off in the global settings, SNMP not supported by the node) leaves any stored
     * associations untouched, unlike the else branch, which deletes them.
     */
    public void getAssociationData(MxNode node, DeviceIdentificationData idInfo)
    {
        int ribLoc = 0;
        String theCpqSiSysSerialNo = null;
        boolean hasARib = false;

        DebugOutput.log(containerDeviceDebug, 10, "IN The PBLECLASSASSOCIATIONDATAHANDLER.... for device "+node.getDeviceName());
        if(node.getDeviceType().equals("MgmtProc") && node.getModel().toLowerCase().indexOf("proliant bl e-class") != -1){
            DebugOutput.log(containerDeviceDebug, 10, "IN The PblEclassASSOCIATIONDATAHANDLER.... - Getting the new associations");
            String workingAddress = node.getWorkingAddress();
            if(workingAddress == null){
                DebugOutput.log(containerDeviceDebug, 10, "PbleclassAssociationDataHandler : Working Address is null for device : "+node.getDeviceName());
                return;
            }
            // With the default "checked", SNMP counts as enabled when the setting is absent; any
            // other stored value skips the association work.
            String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
            if (! snmpEnabled.equals("checked")) {
                DebugOutput.log(IdentificationComponent.identificationDebug, 20, "Integrated Administrator Association skipped (SNMP DISABLED GLOBALLY) on "+node.getDeviceName() );
                return;
            }
            if (node.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) == false) {
                DebugOutput.log(IdentificationComponent.identificationDebug, 20, "Integrated Administrator Association skipped ; snmp not detected on "+node.getDeviceName());
                return;
            }

            //getting the server serial number
            theCpqSiSysSerialNo = snmpPdh.getStrValueFromMib("1.3.6.1.4.1.232.2.2.2.1.0[1]", true);
            DebugOutput.log(containerDeviceDebug, 10, "PBLECLASSASSOCIATIONDATAHANDLER....After getting server serial no. "+theCpqSiSysSerialNo+" for device "+node.getDeviceName());

            //next find the rib location number
            ribLoc = snmpPdh.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.10.0[1]",true);
            DebugOutput.log(containerDeviceDebug, 10, "PBLECLASSASSOCIATIONDATAHANDLER....After getting rib location  "+ribLoc+" for device "+node.getDeviceName());

            //find out if a snmpRibMib was seen.
            hasARib = node.checkMibStatusArrayForMib( 9 );

            // If hasARib is false, or if ribLoc is anything other than 4, nothing is written and
            // the method only logs the serial number and location.
            if (hasARib){

                if(ribLoc == 4) {
                    // The three MIB reads run before the lock loop, so they happen without waiting
                    // on the lock. An exception in any of them skips both processing steps but
                    // still reaches the finally block.
                    try {
                        getRackAttributesFromTheMib();
                        getCommonEnclosureAttributesAndTopologyFromTheMib();
                        getServerEnclosureAttributesFromTheMib();

                        // Polls every 100 ms with no timeout until the availability check returns
                        // true. Both processing steps then run back to back before the loop ends.
                        // An interrupt during the sleep lands in the catch below.
                        while(true){
                            if(myNodeRelationshipManager.isWriteLockForAssociationsAvailable()){
                                doRackEnclosureDeviceProcessing(node);
                                setAssociationsForTheListOfAssociatedDevices(node, theCpqSiSysSerialNo);
                                break;
                            }
                            Thread.sleep(100);
                        }

                    }
                    catch ( Exception e ) {
                        DebugOutput.log(containerDeviceDebug, 10, " EXCEPTION : "+e);
                        containerDeviceDebug.exception( e );
                    }
                    finally {
                        // Runs on both success and failure, so the shared myNodeRelationships is
                        // pushed and releaseWriteLock is called even when an earlier step threw.
                        myNodeRelationshipManager.update( myNodeRelationships );
                        myNodeRelationshipManager.releaseWriteLock();
                    }
                } //end if(ribLoc==4)
                DebugOutput.log(containerDeviceDebug, 10, " HASARIB IS TRUE for HALO and SSN : "+theCpqSiSysSerialNo );
            }//end hasARib
            DebugOutput.log(containerDeviceDebug, 10, "SnmpDevId "+node.getDeviceName()+ " rib "+ribLoc);

        }//end of if deviceType etc...
        else{
            // This branch is reached for every node that is not a MgmtProc with a matching model,
            // including a MgmtProc of another model. Its processor associations are removed here.
            DebugOutput.log(containerDeviceDebug, 10, "IN The PBLECLASSASSOCIATIONDATAHANDLER.... - Cleaning up the associations");
            cleanUpAssociationData(node);
        }
    }//end getAssociationData


    /**
     * Reads every device_associations row that names the device in either key column, and keeps
     * rows only when the device is a MgmtProc. It keeps MgmtProcToEnclosure rows where the device
     * is key1, which also mark it as in a container, and MgmtProcToServer_Ia or
     * MgmtProcToDesktop_Ia rows where it is key2. Example: for key 17, the rows
     * (17,40,MgmtProcToEnclosure) and (17,5,MgmtProcToServer_Ia) keep only the first. Other device
     * types get an empty NodeAssociations, which is still completed with dimension info and
     * pushed.
     */
    public NodeAssociations loadAssociationDataFromDb( MxNode device ){

        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        int deviceDbKey = device.getDeviceKey();
        NodeAssociations na = new NodeAssociations( deviceDbKey );

        try {
            DebugOutput.log( containerDeviceDebug, 5, "In Loading Device Associations for " + deviceDbKey );

            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "DeviceAssociation.loadDeviceAssociations" );
            myStatement = myConnection.createStatement();
            // Columns are read by position, not by name: column 1 and column 2 are the two device
            // keys, and column 3 is the association type.
            myResultSet = myStatement.executeQuery( "select * from device_associations where devicekey1=" + deviceDbKey + " or devicekey2=" + deviceDbKey );

            int deviceKey1 = -1;
            int deviceKey2 = -1;
            String associationTypeNumber = null;

            while ( myResultSet.next() == true ) {
                deviceKey1 = myResultSet.getInt( 1 );
                deviceKey2 = myResultSet.getInt( 2 );
                // trim() strips padding from the stored type so that the case-insensitive
                // comparisons below can match exactly.
                associationTypeNumber = myResultSet.getString( 3 ).trim();

                String mgmtEnclAssocType = "MgmtProcToEnclosure";

                if(device != null && device.getDeviceType().equals("MgmtProc")){

                    if( associationTypeNumber.equalsIgnoreCase(mgmtEnclAssocType)) {
                        if (deviceKey1 == deviceDbKey) {
                            na.setInContainer (true);
                            na.setTheAssociation(deviceKey1, deviceKey2, associationTypeNumber, false);
                        }
                    }
                    else if ( (associationTypeNumber.equalsIgnoreCase("MgmtProcToServer_Ia") ||
                                associationTypeNumber.equalsIgnoreCase("MgmtProcToDesktop_Ia") ) && deviceKey2 == deviceDbKey) {
                        na.setTheAssociation(deviceKey1, deviceKey2, associationTypeNumber, false);
                    }
                }
            }

            // These are closed and nulled here, so the finally block receives null for objects
            // that are already closed and only the connection still needs releasing.
            myResultSet.close();
            myStatement.close();
            myResultSet = null;
            myStatement = null;

            if ( containerDeviceDebug.check( 10 ) ) {
                DebugOutput.log( containerDeviceDebug, 10, "loaded, In container flag is now " + na.inContainer() + " parent " + na.getParent() );
            }
        }
        catch ( SQLException myException ) {
            // On an SQL failure, the partly filled na still gets dimension info below and is
            // returned, so callers cannot tell a failed query from an empty result.
            DebugOutput.log( containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException );
        }
        finally {
            myNodeRelationshipManager.releaseConnections( myConnection, myStatement, myResultSet );
        }
        // Runs after the finally block, so dimension info is added whether or not the query
        // succeeded. The manager returns the object that is then stored and returned.
        na = myNodeRelationshipManager.loadDeviceDimensionInfo( deviceDbKey, na );
        myNodeRelationshipManager.update( na );
        return( na );
    }
    
    /**
     * Looks up the enclosure by using the serial number as an agent UUID. It then loops over every
     * node key whose serial-number property equals that value and records a processor association
     * in myNodeRelationships for Server and Desktop types. It copies blade geometry read for that
     * device's own serial number. When an Enclosure node was found and a slot exists, it also
     * places the device in the enclosure's topology and stores the rack and enclosure names on the
     * node. An exception stops the loop for the devices that remain.
     */
    public void setAssociationsForTheListOfAssociatedDevices(MxNode device, String theSerialNumber)
    {
        MxNode associatedDevice = null;
        NodeAssociations theAssociatedDeviceNodeAssociations = null;
        NodeAssociations theEnclosureNodeAssociations = null;
        // associate every device carrying this serial number property with the management processor
        try{
            MxNode theEnclosure= null;
            try {
                // A missing enclosure leaves theEnclosure null. That only skips the enclosure
                // placement; links to the processor and blade attributes are still stored.
                theEnclosure = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID( theSerialNumber );
            } catch(MxUndefinedNodeException ex) {/*not really Exceptional*/}
            List allDevicesWithThisProperty = MxNodeController.getDefaultControllerNoEx().getListOfNodesThatHaveThisProperty(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(), theSerialNumber );
            Iterator iter = allDevicesWithThisProperty.iterator();
            containerDeviceDebug.log(20, "Size of the associated devices iteration : " + allDevicesWithThisProperty.size());
            while (iter.hasNext())
            {
                // The list holds device keys as Integer objects, not node objects.
                Integer associatedDeviceKey = (Integer)iter.next();
                DebugOutput.log(containerDeviceDebug, 20, " Adding association for device keys : "+associatedDeviceKey+" and "+device.getDeviceKey());
                try {
                    associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( associatedDeviceKey );
                } catch(MxUndefinedNodeException ex) {/*not really Exceptional*/}
                // Device types other than Server or Desktop get no processor association, but they
                // still receive the blade attributes below.
                if(associatedDevice.getDeviceType().equals("Server")){
                    myNodeRelationships.setTheAssociation(associatedDeviceKey, device.getDeviceKey(), "MgmtProcToServer_Ia", false);
                }
                else if(associatedDevice.getDeviceType().equals("Desktop")){
                    myNodeRelationships.setTheAssociation(associatedDeviceKey, device.getDeviceKey(), "MgmtProcToDesktop_Ia", false);
                }
                //set the new enclosure number database field
                theAssociatedDeviceNodeAssociations = myNodeRelationshipManager.getNodeAssociations(associatedDeviceKey);
                // Reloads blade data for this device's serial number, so the getters below are
                // read after the reload for the current device rather than for the previous one.
                getServerBladeAttributesFromTheMib( true, associatedDevice.getSerialNumber() );
                theAssociatedDeviceNodeAssociations.setMaxNumItems( getMaxNumBlades( ) );
                theAssociatedDeviceNodeAssociations.setSlotNumber( getBladeSlot() );
                theAssociatedDeviceNodeAssociations.setMmHeight( getBladeHeight() );
                theAssociatedDeviceNodeAssociations.setMmWidth( getBladeWidth() );
                theAssociatedDeviceNodeAssociations.setMmDepth( getBladeDepth() );
                theAssociatedDeviceNodeAssociations.setNumBladeSlotsUsed( getBladeSlotsUsed( ) );
                theAssociatedDeviceNodeAssociations.setMaxNumItemsXDir( getMaxNumBladesXDir( ) );
                theAssociatedDeviceNodeAssociations.setMaxNumItemsYDir( getMaxNumBladesYDir( ) );
                theAssociatedDeviceNodeAssociations.setNumBladeSlotsUsedXDir( getBladeSlotsUsedXDir( ) );
                theAssociatedDeviceNodeAssociations.setNumBladeSlotsUsedYDir( getBladeSlotsUsedYDir( ) );
                theAssociatedDeviceNodeAssociations.setSource(associationType);
                

                // Placement needs the UUID lookup to have returned a node of type Enclosure. A
                // slot number of -1 then skips the topology tree, the containment flags and the
                // name update.
                if(theEnclosure!= null && theEnclosure.getDeviceType().equals("Enclosure")){

                    theEnclosureNodeAssociations = myNodeRelationshipManager.getNodeAssociations(theEnclosure.getDeviceKey());
                    if(theAssociatedDeviceNodeAssociations.getSlotNumber() != -1){
                        //we found a valid enclosure and slot number.. Add the devices to the topology tree.
                        if(associatedDevice.getDeviceType().equals("Server")){
                            theAssociatedDeviceNodeAssociations.setTheAssociation(associatedDeviceKey , theEnclosure.getDeviceKey(), "ServerToEnclosure", false);
                        }
                        else if(associatedDevice.getDeviceType().equals("Desktop")){
                            theAssociatedDeviceNodeAssociations.setTheAssociation(associatedDeviceKey , theEnclosure.getDeviceKey(), "DesktopToEnclosure", false);
                        }
                        DebugOutput.log(containerDeviceDebug, 20, " Just before adding the device "+associatedDeviceKey+" to the topology tree of "+theEnclosure.toString());
                        
                        // The enclosure's NodeAssociations is changed here and pushed to the
                        // manager at the end of this block.
                        addDeviceToTopologyTree( theEnclosureNodeAssociations, associatedDeviceKey );
                        DebugOutput.log(containerDeviceDebug, 20, "Finished adding the device to the topology tree");
                        theAssociatedDeviceNodeAssociations.setInContainer(true);
                        theAssociatedDeviceNodeAssociations.setParent(theEnclosure.getDeviceKey());

                        //store rack-encl name in associated server for appear view purpose
                        
                        getContainerEnclosureInformation( );
                        // The rack name comes from the superclass getter after
                        // getContainerEnclosureInformation, while the enclosure name is taken from
                        // the enclosure node itself. modifyNode saves both names in a new
                        // transaction.
                        associatedDevice.setRackName( getRackName() );
                        associatedDevice.setEnclosureName( theEnclosure.getDeviceName() );
                        MxNodeController.getDefaultControllerNoEx().modifyNode( new MxCoreTransaction(), associatedDevice, false );
                        
                        myNodeRelationshipManager.update( theEnclosureNodeAssociations );
                    }
                }
                // Both objects are pushed on every iteration, so links made for earlier devices
                // are already stored if a later device throws.
                myNodeRelationshipManager.update( theAssociatedDeviceNodeAssociations );
                myNodeRelationshipManager.update( myNodeRelationships );
            }//end while the devices iteration...
        }
        catch(Exception e){
            containerDeviceDebug.exception(e);
        }
    }//end setAssociationsForTheListOfAssociatedDevices

 /*
  * Associates the management processor with its enclosure and stores the enclosure and rack names on the node.
  */
    private void doRackEnclosureDeviceProcessing(MxNode node){

        // The outer try covers the enclosure association and the inner try covers the name lookup,
        // so a failure in the lookup does not affect associations that were already pushed.
        try {
            DebugOutput.log( containerDeviceDebug, 35, "PbleClass : In rackEnclosure Device Processing" );
            DebugOutput.log( containerDeviceDebug, 35, "PbleClass : Before storing enclosure information" );
            // Turn the list of enclosure attributes into the encl node associations and content containers.
            NodeAssociations theEnclNodeAssociations = getEnclosureInformation(getContainerEnclosureInformation(),null,null);

            // A null result means no enclosure record came back. No association is made then, but
            // the name lookup below still runs against any link stored earlier.
            if( theEnclNodeAssociations != null){
                // Setup the association between the management device and the enclosure.

                int myDeviceKey = device.getDeviceKey();
                int theEnclDeviceKey = theEnclNodeAssociations.getDeviceKey();
                DebugOutput.log( containerDeviceDebug, 10, "The encl device is "+ theEnclDeviceKey);
                // Drop any earlier management processor associations of this enclosure.
                myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(theEnclDeviceKey, "MgmtProcToEnclosure");

                // Set only after the enclosure's earlier MgmtProcToEnclosure entries were deleted,
                // so the enclosure ends up linked to this processor.
                myNodeRelationships.setTheAssociation( myDeviceKey, theEnclDeviceKey, "MgmtProcToEnclosure", false );

                // Marks the processor itself as contained, with the enclosure as its parent, in
                // the same shared object that getAssociationData pushes again in its finally
                // block.
                myNodeRelationships.setInContainer( true );
                myNodeRelationships.setParent( theEnclDeviceKey );

                theEnclNodeAssociations.setMaxNumItems( getMaxNumBlades( ) );
                theEnclNodeAssociations.setSwitchApis( getSwitchesPresent( ) );
                theEnclNodeAssociations.setMaxNumItemsXDir( getMaxNumBladesXDir( ) );
                theEnclNodeAssociations.setMaxNumItemsYDir( getMaxNumBladesYDir( ) );
                // The enclosure's source is the fixed text "Enclosure", while blades receive
                // associationType.
                theEnclNodeAssociations.setSource("Enclosure");

                myNodeRelationshipManager.update( theEnclNodeAssociations );
                myNodeRelationshipManager.update( myNodeRelationships );
                
            }

            DebugOutput.log( containerDeviceDebug, 35, "PbleClass : after storing enclosure and rack information" );

            //Now find the name of the rack/enclosure this belongs to and set name on node
            int rackDevKey = 0;
            int enclDevKey = 0;
            String rackName = "";
            String enclName = "";
            DebugOutput.log( containerDeviceDebug, 10, "PBLECLASSASSOCIATIONDATAHANDLER....setting Encl/Rack name in devContainerAndRole");
            try{
                // Reads the link back from the manager instead of using theEnclDeviceKey, so the
                // names match what the manager holds.
                enclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey( node.getDeviceKey(), "MgmtProcToEnclosure");
                // A key of 0 or below means there is no link, and the node is left unchanged. A
                // failed node lookup, or a missing EnclosureToRack link, leaves an empty name, and
                // that empty name is still written to the node.
                if (enclDevKey > 0){
                    try {
                        enclName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( enclDevKey ).getDeviceName();
                    } catch(MxUndefinedNodeException ex) {/*not really Exceptional*/}
                    rackDevKey = myNodeRelationshipManager.getAssociatedDeviceKey( enclDevKey, "EnclosureToRack" );
                    if (rackDevKey > 0){
                        try {
                            rackName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( rackDevKey ).getDeviceName();
                        } catch(MxUndefinedNodeException ex) {/*not really Exceptional*/}
                    }
                    node.setRackName( rackName );
                    node.setEnclosureName( enclName );
                    MxNodeController.getDefaultControllerNoEx().modifyNode( new MxCoreTransaction(), node, false );
                }
            } catch (Exception e) {
                containerDeviceDebug.exception(e);
            }
        } catch(Exception e) {
            containerDeviceDebug.exception( e );
        }
    }

    /**
     * This must be called before getAssociationData for blades to receive a non-empty source.
     */
    public void setAssociationType(String associationType){
        this.associationType = associationType;
    }

    /** Function : cleanUpAssociationData
     *  Deletes the management processor associations of this node and resets the
     *  devices that still hold 'MgmtProcToEnclosure' associations.
     */
    public void cleanUpAssociationData(MxNode node){
        // Removes all three processor association types for this node before resetting devices
        // below.
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), "MgmtProcToServer_Ia");
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(), "MgmtProcToDesktop_Ia");
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType(node.getDeviceKey(),
                                                                             "MgmtProcToEnclosure");

        // Resets every device in the Vector that getAssociatedDevicesUsingATNs returns for
        // "MgmtProcToEnclosure", not only the devices tied to this node. Each element is cast to
        // Integer.
        Vector v = myNodeRelationshipManager.getAssociatedDevicesUsingATNs( "MgmtProcToEnclosure" ); // get all the ATNs relationships
        for(int i=0; i<v.size(); i++){
        //  reset the associations of each associated device
            myNodeRelationshipManager.resetDeviceAssociations((Integer)v.elementAt(i));
        }
    }
}
