package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject;
import com.hp.mx.core.querymanager.criteria.RackEnclosureObject;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Handler for the enclosure-to-rack association. The generic discovery hooks getAssociationData,
 * cleanUpAssociationData and setAssociationType have empty bodies, so all work happens in the load
 * and store methods. Names such as myNodeRelationshipManager, myNodeRelationships,
 * containerDeviceDebug and device are not declared here and come from the base class.
 */
public class RackEnclosureTopologyHandler extends BaseNodeRelationshipHandler {


   /**
    * The parent rack device
    */
   private MxNode theRackDevice;


   /**
    *  Stuff to specify that the enclosure is either above or below another encl in the rack.
    */
   private static final int BOGUS_DEVKEY      = -1;
   /**
    * Modes for storeNeighborInfoInDb. With TOP_NEIGHBOR_EMPTY only the Right_Neighbor_DeviceKey
    * (bottom) column is written, with BOTTOM_NEIGHBOR_EMPTY only Left_Neighbor_DeviceKey (top),
    * and with NEITHER_NEIGHBOR_EMPTY or any other value both. BOGUS_DEVKEY (-1) is the value
    * stored for no neighbor on a side.
    */
   private static final int NEITHER_NEIGHBOR_EMPTY  = 1;
   private static final int BOTTOM_NEIGHBOR_EMPTY = 2;
   private static final int TOP_NEIGHBOR_EMPTY = 3;
   
   
   /**
    *  Flag indicating whether the topology has been changed, so at the end of the data the rack's
    *  associations are reloaded.
    */
   private boolean hasTopologyChanged = false;
   
   
   /**
    *  Id used to make up the enclosure name (name_id or Encl_id) when the enclosure has no name
    *  or its name is already taken.
    */
   private String useThisIdForNamingEnclosures = "";

   /**
    *  Lock objects for adding enclosures and for moving racks.
    */
   static private Integer syncEnclAdds = new Integer(0);
   /**
    * Static, so every handler instance shares them: syncRackMoves serializes getRackInformation
    * and syncEnclAdds serializes getEnclosureDevice. Each is a separate Integer made with new, so
    * holding one lock never blocks the other.
    */
   static private Integer syncRackMoves = new Integer(1);
   
   /**
    *  Specific Debug for Enclosure data
    */
   private static final DebugSubsystem debugOutput = new DebugSubsystem(com.hp.mx.core.tools.identification.associations.RackEnclosureTopologyHandler.class);
   
     /**
      * Separate debug channel registered by name and used by the tree placement and move helpers;
      * level 20 logs each placement decision and level 40 the details of moves.
      */
     public static DebugSubsystem rackTopologyDebug = DebugOutput.getDebugSubsystem( "ServerSideRackTopology", "Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information" );
    
   
/**
 * Not used by this handler.  Use loadAssociationDataFromDb() instead.
 *
 * @param device - The device being discovered
 * @see com.hp.mx.core.nodemanager.NodeAssociations
  */

public void getAssociationData(MxNode device, DeviceIdentificationData idInfo)
   {
   }



public void cleanUpAssociationData(MxNode device) {
    
}



/**
 * Not used by this handler.
 */



 public void setAssociationType( String associationType )
   {
   }

/**
 * This method loads the container device's information from the database.
 * Loads the rack container information and the enclosure container information.
 *
 * @return NodeAssociations
 */

   public NodeAssociations loadAssociationDataFromDb(MxNode theDevice) {
        // Declared outside the try so the finally block can release whatever was opened, even when
        // the query fails.
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        int deviceDbKey = theDevice.getDeviceKey();

        // A fresh object is filled from the tables. The finally block hands it to the manager's
        // update, so whatever was loaded, even a partial result after an exception, becomes the
        // stored associations for this key.
        NodeAssociations tempNodeAssociations = new NodeAssociations(deviceDbKey);

        try {
            DebugOutput.log(
                containerDeviceDebug,
                5,
                "In Loading Device Associations for " + deviceDbKey);

            // Fetch all associations this device takes part in

            myConnection =
                DatabaseManager
                    .getDefaultDatabase()
                    .getConnection("DeviceAssociation.loadDeviceAssociations");
            myStatement = myConnection.createStatement();
            // Matches rows with the device on either side of a pair, so one query serves an
            // enclosure (side one) and its rack (side two).
            myResultSet =
                myStatement.executeQuery(
                    "select * from device_associations where devicekey1="
                        + deviceDbKey
                        + " or devicekey2="
                        + deviceDbKey);
        // Columns are read by position: first device key, second device key, then the association
        // type, which is trimmed before a case-insensitive match; every other association type is
        // ignored.
        int deviceKey1 = -1;
        int deviceKey2 = -1;
        String associationTypeNumber = null;

            while (myResultSet.next()) {

                deviceKey1 = myResultSet.getInt(1);
                deviceKey2 = myResultSet.getInt(2);
                associationTypeNumber = myResultSet.getString(3).trim();

                if (associationTypeNumber.equalsIgnoreCase("EnclosureToRack")) {

                    MxNode dev1 = null;
                    // When the device itself is on side one its own node is used. Otherwise side
                    // one is fetched, and an undefined key leaves dev1 null so the row is skipped.
                    if (deviceKey1 == deviceDbKey) {
                        dev1 = theDevice;
                    } else {
                          try
                        {
                        dev1 = 
                            MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                                    deviceKey1);
                        } catch (MxUndefinedNodeException ex)
                        {
                            dev1 = null;   
                        }
                    }
                    DebugOutput.log(
                        containerDeviceDebug,
                        5,
                        "load assn for "
                            + deviceDbKey
                            + " k1 "
                            + deviceKey1
                            + " k2 "
                            + deviceKey2
                            + " dev1 "
                            + dev1);
                            
                             // Only pairs whose side one is an Enclosure count. If this device is
                             // that enclosure it is marked as contained with side two as its
                             // parent rack; if this device is side two, the rack, only its
                             // topology tree is started here and loadContainerTree fills it.
                             if (dev1 != null && dev1.getDeviceType().equals("Enclosure")) {
                    
                    
                   if (deviceKey1 == deviceDbKey) {

                          tempNodeAssociations.setInContainer(true); // device is in my rack
                          tempNodeAssociations.initializeTopologyTree();
                          tempNodeAssociations.setParent(deviceKey2);
                          tempNodeAssociations.setTheAssociation(deviceKey1,deviceKey2,"EnclosureToRack",false);

                           } else if (deviceKey2 == deviceDbKey) {
                          
                          tempNodeAssociations.initializeTopologyTree();
                            }
                        }
                    }
                }
            // Closed and nulled here, so the finally block passes nulls for them and releases only
            // the connection.
            myResultSet.close();
            myStatement.close();
            myResultSet = null;
            myStatement = null;

            if (containerDeviceDebug.check(10)) {
                DebugOutput.log(
                        containerDeviceDebug, 10, "loaded, In container flag is now " + tempNodeAssociations.inContainer() + " parent " + tempNodeAssociations.getParent());
            }
           
           

             // loadContainerTree adds neighbor keys for an enclosure or the placed enclosures for
             // a rack; dimension data is loaded afterwards into the same object.
             tempNodeAssociations = loadContainerTree(deviceDbKey, tempNodeAssociations);

            // Load any physical dimensions that may exist.
            tempNodeAssociations =
                myNodeRelationshipManager.loadDeviceDimensionInfo(
                    deviceDbKey,
                    tempNodeAssociations);

           } catch (SQLException myException) {
               // A database error is logged and the object as built so far is returned; the
               // finally block still releases resources and stores the object.
               DebugOutput.log(
                        containerDeviceDebug,
                        5,
                        "Failed to get the vector of devices that have associations " + myException);
            return tempNodeAssociations;
        } catch (Exception e) {

               containerDeviceDebug.exception(e);
            return tempNodeAssociations;
        } finally {
            // Runs on every exit, so the manager always receives the object this call built,
            // replacing what it held for this key.
            myNodeRelationshipManager.releaseConnections(
                myConnection,
                myStatement,
                myResultSet);

            // We've got the NodeAssociations object, so let's store it
            myNodeRelationshipManager.update(tempNodeAssociations);
        }

        return tempNodeAssociations;
   }

/**
 * This method loads the container information for this device.
 * If the device is an enlcosure - loads the nieghbor information,
 * If the device is a rack - loads the contained devices for the enclosure
 *
 * @return NodeAssociations
 */



public NodeAssociations loadContainerTree(int theDeviceKey, NodeAssociations na)
   {

    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;

        debugOutput.log(5, "In Loading Container Tree for " + theDeviceKey );

    MxNode theDevice = null;
    String deviceName = null;

         try
        {
    // An undefined key leaves theDevice null, which is logged below and ends the load with na
    // unchanged.
    theDevice = 
        MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(theDeviceKey);
        deviceName = theDevice.getDeviceNameStandard();
        }
        catch (MxUndefinedNodeException ex)
        {
        };

    if (theDevice == null)
       {
        debugOutput.log(5, "Device association error, could not load on delete!! " + theDeviceKey );
        return na;
       }

    try {
            // The Enclosure and Rack branches are tested one after the other, but a device type
            // matches at most one of them.
            if (theDevice.getDeviceType().equals("Enclosure"))
               {
                debugOutput.log(5, "Loading container Tree for ENCLOSURE : " + deviceName );
                myConnection =
                    DatabaseManager
                        .getDefaultDatabase()
                        .getConnection("DeviceAssociation.loadDeviceAssociations");
                myStatement = myConnection.createStatement();
                // One rackTopology row per enclosure holds its neighbors; with no row the neighbor
                // keys and flags in na are left as they were.
                myResultSet =
                    myStatement.executeQuery(
                        "select * from rackTopology where Encl_DeviceKey=" + theDeviceKey );
                if (myResultSet.next())
                   {

                    // Right_Neighbor_DeviceKey holds the enclosure below and
                    // Left_Neighbor_DeviceKey the one above. Example: a row with Right 12 and Left
                    // -1 gives bottom neighbor 12 and flags the enclosure as top-most.
                    Integer bottomDeviceKey = new Integer(myResultSet.getInt("Right_Neighbor_DeviceKey"));

                    if (bottomDeviceKey.intValue() != BOGUS_DEVKEY)
                       {
                        na.setBottomNeighborDeviceKey(bottomDeviceKey);
                        debugOutput.log(5, "Setting the enclosure's bottom neighbor to " + bottomDeviceKey);
                       }
                    else
                       {
                        // -1 means nothing below, so the enclosure is flagged as the lowest item
                        // instead of getting a bottom neighbor key.
                        na.setBottomMostItem(true);

                        debugOutput.log(5, "Bottom Neighboring Enclosure for Enclosure " + deviceName + " in the RACK  : is null" );
                       }
                    
                    Integer topDeviceKey = new Integer(myResultSet.getInt("Left_Neighbor_DeviceKey"));
                    
                    if (topDeviceKey.intValue() != BOGUS_DEVKEY)
                       {
                        na.setTopNeighborDeviceKey(topDeviceKey);
                        debugOutput.log(5, "Setting the enclosure's top neighbor to " + topDeviceKey);
                       }
                    else
                       {
                        na.setTopMostItem(true);

                        debugOutput.log(5, "Top Enclosure for Enclosure " + deviceName + " in the RACK  : is null" );
                       }

                   }

                // Load container information
                Vector containedDevices = myNodeRelationshipManager.getDevicesThatHaveAssociations(theDeviceKey, true);

                debugOutput.log(5, "Vector contained Devices : " + containedDevices.size() );

                // Every contained device returned by the manager is considered; each one kept goes
                // into the enclosure's own tree and gets an association pointing at this
                // enclosure.
                for (int i = 0; i < containedDevices.size(); i++)
                   {
                    DeviceAssociationObject dao = (DeviceAssociationObject) containedDevices.elementAt(i);

                    debugOutput.log(5, "Adding device key is " + dao.getDeviceKey());

                     MxNode daoDev = null;
                     try
                    {
                    daoDev = 
                        MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(dao.getDeviceKey());
                    }
                    catch (MxUndefinedNodeException ex)
                    {
                    };

                    // Devices of type MgmtProc, and keys that no longer resolve, are left out of
                    // the tree and get no association.
                    if (daoDev != null && !daoDev.getDeviceType().equals("MgmtProc"))
                       {
                        // addDeviceToTopologyTree skips keys already among the children, so
                        // repeated loads do not duplicate entries.
                        addDeviceToTopologyTree(na, dao.getDeviceKey());
                        na.setTheAssociation(dao.getDeviceKey(),theDeviceKey,dao.getAssociationType(), false);
                       }
                   }
               }
               if (theDevice.getDeviceType().equals("Rack"))
                  {
                    debugOutput.log(5, "Loading container Tree for RACK : " + theDevice );

                    // Load container information
                    Vector containedDevices = myNodeRelationshipManager.getDevicesThatHaveAssociations(theDeviceKey, true);

                    // Reset for every enclosure so neighbors found for one enclosure never carry
                    // over to the next.
                    int topDeviceKey = -1;
                    int bottomDeviceKey = -1;

                    MxNode bottomDev = null;
                    MxNode topDev = null;

                    debugOutput.log(5, "Vector contained Devices : " + containedDevices.size() );

                    for (int i = 0; i < containedDevices.size(); i++)
                       {
                        DeviceAssociationObject dao = (DeviceAssociationObject) containedDevices.elementAt(i);

                        Integer theEnclDeviceKey = new Integer(dao.getDeviceKey());
                        topDeviceKey = -1;
                        bottomDeviceKey = -1;
                        topDev = null;
                        bottomDev = null;


                       debugOutput.log(5, "Enclosure " + i + " in the RACK  : device Key: " + dao.getDeviceKey());

                        try
                        {
                        MxNode theEnclDev = 
                            MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                                    theEnclDeviceKey.intValue());
                        
                        // Neighbor keys come from each enclosure's cached associations, filled
                        // when that enclosure was loaded; -1 means no neighbor on that side and no
                        // node is fetched.
                        NodeAssociations tmpEnclNA = myNodeRelationshipManager.getNodeAssociations(theEnclDeviceKey);

                        topDeviceKey = tmpEnclNA.getTopNeighborDeviceKey();
                        bottomDeviceKey = tmpEnclNA.getBottomNeighborDeviceKey();

                        if (topDeviceKey != -1)
                           {
                            topDev = 
                                MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                                        topDeviceKey);
                           }
                        if (bottomDeviceKey != -1)
                           {
                            bottomDev = 
                                MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                                        bottomDeviceKey);
                           }
                        // Places the enclosure's own tree node in the rack tree next to its
                        // neighbors, using the same rules as during discovery.
                        addTreeNodeToTopologyTree(na, theEnclDev, topDev, bottomDev);
                        } catch (MxUndefinedNodeException ex)
                        {
                            // An undefined enclosure or neighbor skips only that enclosure; the
                            // loop goes on with the rest.
                            containerDeviceDebug.exception(ex);
                        }


                       }
                  }

            }
            catch (SQLException myException) {

             // SQL failures are logged and na is returned as filled so far.
             DebugOutput.log(
                        containerDeviceDebug,
                        5,
                        "Failed to get the vector of devices that have associations " + myException);

            return na;
            }
            catch ( Exception e ) {

               containerDeviceDebug.exception( e );
               
               return na;
            }
            finally {

                // Runs on every exit; on the rack path the three references are still null.
                myNodeRelationshipManager.releaseConnections(myConnection, myStatement, myResultSet);

         }




  return na;
};


/**
 * The device given here is kept by the base class and read through device in the log messages of
 * getRackInformation and getEnclosureInformation.
 */
public RackEnclosureTopologyHandler( MxNode device ) {
  super(device);
}

public RackEnclosureTopologyHandler() {
  super();
}


public NodeAssociations getRackInformation( String theRackName, String theRuid, int theEnclDeviceKey ) {

   // Stays null unless this call creates a new rack node; for an existing rack the caller gets
   // null even when the call succeeds.
   NodeAssociations theRackNodeAssociations = null;
   
   DebugOutput.log(containerDeviceDebug, 40,"Storing Rack Information from Device "+ device.getDeviceName());

   // Both arguments are trimmed before the try, so a null name or id throws NullPointerException
   // straight to the caller.
   String rackName = theRackName.trim();
   String rUid = theRuid.trim();

   try {
     // Held across lookup, creation or rename, and re-parenting, so two discoveries of the same
     // rack cannot both create it.
     synchronized(syncRackMoves)   //  Locks the procedure.  Ensures this is a single-threaded operation.
     {

      // Local variable hiding the field of the same name; the field is only written through
      // this.theRackDevice.
      MxNode theRackDevice = null;
      
      try
         {
         // Rack nodes are stored with agent UUID "Rack_" plus the id, so an id without "Rack" in
         // it gets that prefix. Example: "ABC123" is looked up as "Rack_ABC123", while
         // "Rack_ABC123" is looked up unchanged. An undefined UUID leaves the local null.
         if (rUid.indexOf("Rack") == -1)
            {
            theRackDevice = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID("Rack_" + rUid);
            }
         else
            {
            theRackDevice = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(rUid);
            }
         }
         catch (MxUndefinedNodeException ex)
         {
         };

      if (rackName != null)
      {
      // Spaces become underscores before any name comparison, e.g. "Rack 7" becomes "Rack_7".
      rackName = validateName (rackName);
      }
       // A node found under that UUID that is not of type Rack is neither renamed nor replaced.
       if (theRackDevice != null && theRackDevice.getDeviceType().equals("Rack")) {

           DebugOutput.log(containerDeviceDebug, 20,"Rack Device : " + theRackDevice.getDeviceName() + " is not null" );

         // Need to update name in the db
               if ( theRackDevice.getDeviceName()!= null && rackName != null && !theRackDevice.getDeviceName().equalsIgnoreCase(rackName)  
                   && !theRackDevice.getDeviceName().equalsIgnoreCase(rackName + "_" + rUid) ) {

                  // check to see if that name exists
               MxNode otherRackDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(rackName);
               // Renaming happens only when the current name matches neither the reported name nor
               // the name with the id suffix; the copy keeps the old state that renameNode takes
               // along with the changed node. Example: current "Rack_7_ABC", reported "Rack_7", id
               // "ABC" matches the suffixed form, so nothing is renamed.
               MxNode origNode = (MxNode) theRackDevice.clone();   // A copy of the original node before any changes are made to it.
               
               // If another node already holds the name, the rack takes name_id instead, e.g.
               // "Rack_7_ABC".
               if (otherRackDevice != null)
                  {
                   theRackDevice.setDeviceName(rackName + "_" + rUid);
                  }
                  else 
                  {
               theRackDevice.setDeviceName(rackName);
                  }
                  MxNodeController.getDefaultControllerNoEx().renameNode(new MxCoreTransaction(), origNode, theRackDevice);

               DebugOutput.log(containerDeviceDebug, 20, "Just updated the rack device name to " + theRackDevice.getDeviceName() );
               }
         // Snooze time is set to -2 when it differs, and modifyNode saves the rack on every visit
         // whether or not anything changed.
         if (theRackDevice.getSnoozeTime() != -2) {      
         theRackDevice.setSnoozeTime( -2 );
         }
         MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theRackDevice, false);

         DebugOutput.log(containerDeviceDebug, 20,"Just updated the rack device name to " + theRackDevice.getDeviceName() );

       } else if (theRackDevice == null) {

           DebugOutput.log(containerDeviceDebug, 20,"Rack device is null" );

          boolean foundRackInDb = false;
                                 // Only create the new rack if we have a uniqueId.
               if ((rUid != null) && (rUid.trim().length()>0) && (!rUid.equalsIgnoreCase("unknown"))) {

               theRackDevice = new MxNode();

               if (rackName != null && rackName.trim().length() > 0 && !rackName.equalsIgnoreCase("unknown"))
               {
               
                MxNode otherRackDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(rackName);

                // If the name is held by a node with a different agent UUID, the new rack gets
                // name_id; if the holder's UUID equals the id as given, that node is stored in the
                // field and no new node is added.
                if (otherRackDevice != null)
                  {
                  // We might have have a device in the dB that is the one we want to use
                  if (!otherRackDevice.getAgentUUID().equalsIgnoreCase(rUid))
                     {
               theRackDevice.setDeviceName(rackName + "_" + rUid);
                     }
                  else
                     {
                      foundRackInDb = true;
                      this.theRackDevice = otherRackDevice;
                     }
                  }
                else
                  {
                  theRackDevice.setDeviceName(rackName);
                  }
               }
               else
               {
               // With no usable name the rack is named from its id, e.g. "Rack_ABC".
               theRackDevice.setDeviceName("Rack_" + rUid);
               }


            if (!foundRackInDb)
               {

               // The "Rack_" prefix matches the lookup above, so the next call with the same id
               // finds this node.
               theRackDevice.setAgentUUID("Rack_" + rUid);
               theRackDevice.setDeviceType("Rack");

                theRackDevice.setSnoozeTime(-2);
                
                MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(), theRackDevice);

               // The new rack's associations get an empty topology tree; this object is what the
               // method returns.
               theRackNodeAssociations = myNodeRelationshipManager.getNodeAssociations(theRackDevice.getDeviceKey());

                theRackNodeAssociations.initializeTopologyTree();

                this.theRackDevice = theRackDevice;
               
               DebugOutput.log(containerDeviceDebug, 20, "Created the new rack device " + theRackDevice.getDeviceName());
               }

              }

         }


     // Any lookup failure leaves the enclosure null, which skips the association step.
     MxNode theEnclDevice = null;

         try
        {
        theEnclDevice = 
            MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(theEnclDeviceKey);
        }
        catch (Exception ex)
        {
         };

        // Only nodes of type Enclosure are attached; any other key gets no association.
        if (theEnclDevice != null && theEnclDevice.getDeviceType().equals("Enclosure")) {
      NodeAssociations theEnclNodeAssociations = myNodeRelationshipManager.getNodeAssociations(theEnclDevice.getDeviceKey());
       if (theRackDevice != null)
          {
          
          int parentRackDeviceKey = theEnclNodeAssociations.getParentDeviceKey();
// If the new rack to which we are associating the enclosure is different from the rack
// to which the encl was associated previously; and previous rack was not -1, then break the
// previous Associations with the rack also.
          if ((parentRackDeviceKey != theRackDevice.getDeviceKey()) && (parentRackDeviceKey != -1))
            {
            // Example: an enclosure whose parent is rack 40, now reported in rack 55, is removed
            // from rack 40's tree, rack 40's updated associations are stored, and its associations
            // reset. A parent of -1 means the enclosure had no rack yet, so nothing is removed.
            NodeAssociations tempRackNodeAssociations = myNodeRelationshipManager.getNodeAssociations(parentRackDeviceKey);
            tempRackNodeAssociations.removeDeviceFromTopologyTree(new Integer(theEnclDevice.getDeviceKey()));
            myNodeRelationshipManager.update(tempRackNodeAssociations);
            myNodeRelationshipManager.resetDeviceAssociations(parentRackDeviceKey);
            }
        // Records the EnclosureToRack pair and the parent on the enclosure's associations, then
        // stores them through the manager.
        theEnclNodeAssociations.setTheAssociation(theEnclDevice.getDeviceKey(),theRackDevice.getDeviceKey(),"EnclosureToRack",false);

          theEnclNodeAssociations.setInContainer(true);
          theEnclNodeAssociations.setParent(theRackDevice.getDeviceKey());
          myNodeRelationshipManager.update(theEnclNodeAssociations);
          }
      // The field ends up holding the rack used here, which getTheRackDevice and
      // getEnclosureInformation read later.
      this.theRackDevice = theRackDevice;
      myNodeRelationshipManager.update(theRackNodeAssociations);
       }//  end getting the encl device...

       }//  end locking the procedure.
   } catch ( Exception ex ) {
    // Any exception is logged against the discovered device and the method still returns its
    // result.
    DebugOutput.log(containerDeviceDebug, 5,"Exception in storing rack information for device"+ device.getDeviceName()+" "+ex);
    containerDeviceDebug.exception( ex );
   }//  end try - catch

  return theRackNodeAssociations;
}


public  NodeAssociations getEnclosureInformation( Vector enclosureInfo, String rackName, String rUid )
{

    // Stays null unless an enclosure that reports server blades is found or created.
    MxNode theEnclDevice = null;

    NodeAssociations theEnclNodeAssociations = null;
    
    try {

     String tmpStr = null;
     String enclUUID = null;
     String enclName = null;
     
         String enclSerialNumber = null; 
         String hasServerBlades = null;
         String hasPowerBlades = null;

             // Positions used: 0 UUID, 1 name, 4 server-blade flag, 5 power-blade flag, 8 serial
             // number; UUID, name and serial are trimmed when present. A null vector leaves all of
             // them null.
             if (enclosureInfo != null)
               {

                tmpStr = (String) enclosureInfo.elementAt(0);
         if (tmpStr != null)
                  {
                  enclUUID = tmpStr.trim();
                  }

                tmpStr = (String) enclosureInfo.elementAt(1);
         if (tmpStr != null)
                  {
                  enclName = tmpStr.trim();
                  }

                  tmpStr = (String) enclosureInfo.elementAt(8);
                  if (tmpStr != null) {
                     enclSerialNumber = tmpStr.trim();
                  }
                  
                  // The flags are kept as given; the server flag is trimmed only in the test
                  // below.
                  hasServerBlades = (String) enclosureInfo.elementAt(4);
                  hasPowerBlades = (String) enclosureInfo.elementAt(5);

               }

               DebugOutput.log(containerDeviceDebug, 35,"Encl Serial num : '" + enclUUID + "'");
               DebugOutput.log(containerDeviceDebug, 35,"ENclosure Name : '" + enclName + "'");
           DebugOutput.log(containerDeviceDebug, 35,"Has Server Blades  : " + hasServerBlades);

           if (enclName != null)
           {
           enclName = validateName (enclName);
           }
  
               // Only enclosures whose server-blade flag reads "true", ignoring case and
               // surrounding blanks, are processed; all others end with a null result.
               if (hasServerBlades != null && hasServerBlades.trim().equalsIgnoreCase("true")) 
               {

             // Key of an existing node tied to this serial number; 0 is taken below to mean there
             // is none.
             int theEnclDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(enclSerialNumber, 14);

             try
                {
            	// An undefined UUID leaves the node null, which leads to the serial-number path.
            	theEnclDevice = 
                    MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(enclUUID);
             	}
              catch (MxUndefinedNodeException ex)
              {
            	  
              };
              
             if (theEnclDevice != null && theEnclDevice.getDeviceType().equals("Enclosure"))
                     {

                      DebugOutput.log(containerDeviceDebug, 20, "Enclosure Device is already there in the dB " + theEnclDevice.getDeviceName() );

                      // The shared naming id becomes this UUID, so a name clash below yields
                      // name_UUID.
                      this.useThisIdForNamingEnclosures = enclUUID;  // reset this to be the UUID

                      // Renaming needs a non-empty reported name that differs from both the
                      // current name and name_UUID. Example: current "Encl_A_U1", reported
                      // "Encl_A", UUID "U1" is left alone.
                      if ( theEnclDevice.getDeviceName()!= null && enclName != null && !theEnclDevice.getDeviceName().equalsIgnoreCase(enclName) && (enclName.trim().length() > 0) &&
                            !theEnclDevice.getDeviceName().equalsIgnoreCase(enclName + "_" + this.useThisIdForNamingEnclosures) ) {

                      // We already got the device and the new name is different from the old name .. so update the name
                      

                            // check to see if that name exists
                         MxNode otherDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(enclName);

                         if (otherDevice != null)
                            {
                             theEnclDevice.setDeviceName(enclName + "_" + this.useThisIdForNamingEnclosures);
                            }
                        else
                            {
                              theEnclDevice.setDeviceName(enclName);
                            }

                           // The enclosure name follows the new device name, and modifyNode saves
                           // both.
                           theEnclDevice.setEnclosureName(theEnclDevice.getDeviceName()); 
                          MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theEnclDevice, false);


                         }

                      } else {

                   // Not found by UUID: look it up by the key associated with its serial number,
                   // or create it if there is none

                          if (theEnclDeviceKey == 0)
                            {

                            // Not found by UUID or serial key: a new enclosure is made only when a
                            // serial number is present. getEnclosureDevice receives the
                            // theRackDevice field, so it is attached to a rack only if
                            // getRackInformation set that field earlier.
                            if ((enclSerialNumber != null) && (enclSerialNumber.trim().length() > 0))
                               {
                                theEnclDevice = getEnclosureDevice( enclUUID, enclSerialNumber, enclName, hasServerBlades, hasPowerBlades, theRackDevice);
                               }

                            } else  {

                           // Get  the device and the node associations for this device
                           theEnclDevice = 
                               MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                                       theEnclDeviceKey);

                            // If the serial key no longer resolves, the lookup throws and the
                            // outer catch logs it.
                            DebugOutput.log(containerDeviceDebug, 20, "Enclosure Device is already there in the dB " + theEnclDevice.getDeviceName() );

                        // This path suffixes a clashing name with the serial number rather than
                        // the UUID, e.g. "Encl_A_SN9".
                        if ( theEnclDevice.getDeviceName()!= null && enclName != null && !theEnclDevice.getDeviceName().equalsIgnoreCase(enclName) && (enclName.trim().length() > 0) &&
                            !theEnclDevice.getDeviceName().equalsIgnoreCase(enclName + "_" + enclSerialNumber) ) {

                        // We already got the device and the new name is different from the old name .. so update the name

                        MxNode origEnclNode = (MxNode) theEnclDevice.clone();
                        // The clash check goes by node or host name; an undefined or invalid name
                        // leaves otherDevice null, which counts as the name being free.
                        MxNode otherDevice = null;
                           try
                        {
                        otherDevice = 
                            MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(enclName, false);
                        }
                         catch (MxUndefinedNodeException ex)
                        {
                        }
                        catch (MxInvalidNodeNameException ex)
                        {
                        };
                        
                         if (otherDevice != null)
                            {
                             theEnclDevice.setDeviceName(enclName + "_" + enclSerialNumber);
                            }
                        else
                            {
                              theEnclDevice.setDeviceName(enclName);
                            }

                            // The rack name is cleared and the enclosure name set to the new
                            // device name before renameNode saves the change against the copy
                            // taken above.
                            theEnclDevice.setRackName("");

                           theEnclDevice.setEnclosureName(theEnclDevice.getDeviceName());

                            MxNodeController.getDefaultControllerNoEx().renameNode(new MxCoreTransaction(), origEnclNode, theEnclDevice);

                        }

                        
                       }

                 }

               
                 // Snooze time -2 is saved only when the node holds some other value.
                 if (theEnclDevice != null && theEnclDevice.getSnoozeTime() != -2) {
                      theEnclDevice.setSnoozeTime( -2);
                     MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theEnclDevice, false);
                  }

                }  // End - Is a Server Enclosure

         } catch ( Exception ex ) {
          DebugOutput.log(containerDeviceDebug, 5,"Exception in storing enclosure information for device"+ device.getDeviceName()+" "+ex);
          containerDeviceDebug.exception( ex );
      } finally {  //  get the node associations
        // The return sits in finally, so the caller gets the enclosure's associations whenever a
        // node was found, even if a later step threw.
        if (theEnclDevice != null)
          {
           theEnclNodeAssociations = myNodeRelationshipManager.getNodeAssociations( theEnclDevice.getDeviceKey() );
          }
        return theEnclNodeAssociations;
      }
}



public void storeTopologyInformation( Vector topology, MxNode theRackDevice )
{
try {

   // Layout of each element: 0 UUID, 1 name, 2 top neighbor name, 3 bottom neighbor name, 4
   // server-blade flag, 5 power-blade flag, 6 top UUID, 7 bottom UUID, 8 serial, 9 top serial, 10
   // bottom serial. Left means top and right means bottom throughout.
   String enclUUID = null;        //topologyElement.elementAt(0)
   String enclName = null;        //topologyElement.elementAt(1)
   String enclSerialNumber = null;
   String leftNeighborName = null;         //topologyElement.elementAt(2)
   String leftNeighborUUID = null;
   String leftNeighborSerNo = null;
   String rghtNeighborName = null;         //topologyElement.elementAt(3)
   String rghtNeighborUUID = null;
   String rghtNeighborSerNo = null;
    String hasServerBlades = null;
    String hasPowerBlades = null;

    Vector topologyElement = null;

           DebugOutput.log(containerDeviceDebug, 20, "CREATING AND STORING TOPOLOGY INFORMATION");
           DebugOutput.log(containerDeviceDebug, 20, "\n*******************************************************************************************************************\n");
            DebugOutput.log(containerDeviceDebug, 20, "TOPOLOGY Vector Size : " + topology.size() );

  


  NodeAssociations theEnclNodeAssociations = null;
   
   
   // Each element describes one enclosure with its two neighbors; elements are handled in the
   // given order, and a later one can relink enclosures placed by an earlier one.
   for (int i = 0; i < topology.size(); i++)   // For each enclosure
      {


      topologyElement = (Vector) topology.elementAt(i);



      // Entries 0, 1 and 6 to 10 are trimmed without a null check, so a null there throws and the
      // outer catch skips all remaining enclosures.
      enclUUID = ((String) topologyElement.elementAt(0)).trim();
      enclName = ((String) topologyElement.elementAt(1)).trim();

      if (enclName != null)
      {
      enclName = validateName (enclName);
      }

      // Neighbor names are neither trimmed nor passed through validateName.
      leftNeighborName = (String) topologyElement.elementAt(2);
      rghtNeighborName = (String) topologyElement.elementAt(3);
           hasServerBlades = (String) topologyElement.elementAt(4);
           hasPowerBlades = (String) topologyElement.elementAt(5);
           leftNeighborUUID = ((String)topologyElement.elementAt(6)).trim();
           rghtNeighborUUID = ((String)topologyElement.elementAt(7)).trim();
           enclSerialNumber = ((String)topologyElement.elementAt(8)).trim();
           leftNeighborSerNo = ((String)topologyElement.elementAt(9)).trim();
           rghtNeighborSerNo = ((String)topologyElement.elementAt(10)).trim();


            DebugOutput.log(containerDeviceDebug, 20, "Enclosure UUID. [" + i + "] is " + enclUUID);
            DebugOutput.log(containerDeviceDebug, 20, "Enclosure Name [" + i + "] is " + enclName);
           DebugOutput.log(containerDeviceDebug, 20, "Top Neighbor Name [" + i + "] is " + leftNeighborName);
           DebugOutput.log(containerDeviceDebug, 20, "Bottom Neighbor Name [" + i + "] is " + rghtNeighborName);
           DebugOutput.log(containerDeviceDebug, 20, "Has Server Blades [" + i + "] is " + hasServerBlades);
           DebugOutput.log(containerDeviceDebug, 20, "Has Power Blades [" + i + "] is " + hasPowerBlades);
           DebugOutput.log(containerDeviceDebug, 20, "Top Neighbor serial No. : [" + i + "] is " + leftNeighborUUID);
           DebugOutput.log(containerDeviceDebug, 20, "Bottom neighbor serial no. [" + i + "] is " + rghtNeighborUUID);

      // Let's make the enclosure
      MxNode theEnclosure = getEnclosureDevice(enclUUID, enclSerialNumber, enclName, hasServerBlades, hasPowerBlades, theRackDevice);
      // Neighbors are resolved like the enclosure but with null blade flags, so a neighbor created
      // here gets subtype ServerEnc; a neighbor named "unknown" comes back null.
      MxNode itsTopNeighbor = getEnclosureDevice(leftNeighborUUID, leftNeighborSerNo, leftNeighborName, null, null, theRackDevice);
      MxNode itsBottomNeighbor = getEnclosureDevice(rghtNeighborUUID, rghtNeighborSerNo, rghtNeighborName, null,null, theRackDevice);


      if (theEnclosure != null)
        {
        theEnclNodeAssociations = myNodeRelationshipManager.getNodeAssociations( theEnclosure.getDeviceKey() );

         Vector children = new Vector(1);
         // The enclosure is attached to this rack first, which also detaches it from any rack it
         // was on before.
         getRackInformation(theRackDevice.getNameString(), theRackDevice.getAgentUUID(), theEnclosure.getDeviceKey());

         // Four cases by which neighbors exist. A missing side is stored as -1, and a neighbor
         // with no contained devices is linked back to this enclosure and, if its rack differs,
         // moved into this enclosure's rack.
         if (itsTopNeighbor == null && itsBottomNeighbor == null)
         {
               //neighbors are both null, so we put both as -1
               storeNeighborInfoInDb( theEnclosure.getDeviceKey(), -1, -1, NEITHER_NEIGHBOR_EMPTY );
               // storeNeighborInfoInDb writes only the table row, so cutOldNeighborLink still
               // finds the former neighbors in the enclosure's NodeAssociations and clears their
               // links back to it.
               cutOldNeighborLink(theEnclosure, true);
               cutOldNeighborLink(theEnclosure, false);
                  //remove the old neighbor associations on both sides
         }
         else if (itsTopNeighbor == null && itsBottomNeighbor != null)
            {
               //my top neighbor is null
               storeNeighborInfoInDb( theEnclosure.getDeviceKey(), -1, itsBottomNeighbor.getDeviceKey(), NEITHER_NEIGHBOR_EMPTY );
               // Flags the enclosure top-most in its cached associations; the bottom neighbor key
               // is set further down.
               theEnclNodeAssociations.setTopMostItem(true);

               //get the devices contained in my bottom neighbor
               
               children = myNodeRelationshipManager.getAllDevsInContainer(itsBottomNeighbor.getDeviceKey());
               // An empty list means the bottom neighbor contains nothing, so fixEmptyNeighbor
               // points it back at this enclosure, with true saying it lies below.
               if (children.size() == 0)
               {
                   if (containerDeviceDebug.check(40)) DebugOutput.log(containerDeviceDebug, 40, "in storeTopologyInformation - bottom enclosure empty (top null): "+itsBottomNeighbor.getDeviceName());                 
                   //fix the empty enclosure
                   fixEmptyNeighbor(theEnclosure, itsBottomNeighbor, true);
               } 
               //remove the old neighbor association: remove link with my old top neighbor
               cutOldNeighborLink(theEnclosure, true);
            }
            else if (itsBottomNeighbor == null && itsTopNeighbor != null)
            {
               //my bottom neighbor is null
               storeNeighborInfoInDb( theEnclosure.getDeviceKey(), itsTopNeighbor.getDeviceKey(), -1, NEITHER_NEIGHBOR_EMPTY );
               // Flags the enclosure bottom-most; only the old bottom link is cut afterwards,
               // since the top side was just rewritten.
               theEnclNodeAssociations.setBottomMostItem(true);
               
               //get the devices contained in my top neighbor
               children = myNodeRelationshipManager.getAllDevsInContainer(itsTopNeighbor.getDeviceKey());
               // An empty top neighbor is pointed back at this enclosure, with false saying it
               // lies above.
               if (children.size() == 0)
               {
                   if (containerDeviceDebug.check(40)) DebugOutput.log(containerDeviceDebug, 40, "in storeTopologyInformation - top enclosure empty (bottom null): "+itsTopNeighbor.getDeviceName());                 
                   //fix the empty enclosure
                   fixEmptyNeighbor(theEnclosure, itsTopNeighbor, false);
               }

               //remove the old neighbor association: remove link with my old bottom neighbor
               cutOldNeighborLink(theEnclosure, false);
               
            }
                    else {
            //they are both non null..
                //Close the gap
            storeNeighborInfoInDb( theEnclosure.getDeviceKey(), itsTopNeighbor.getDeviceKey(), itsBottomNeighbor.getDeviceKey(), NEITHER_NEIGHBOR_EMPTY );

                  //get the devices contained in my top and bottom neighbors
               
               children = myNodeRelationshipManager.getAllDevsInContainer(itsTopNeighbor.getDeviceKey());
               // Both neighbors exist: each is checked for contents on its own, and no old link is
               // cut because both sides were just rewritten.
               if (children.size() == 0)
               {
                   if (containerDeviceDebug.check(40)) DebugOutput.log(containerDeviceDebug, 40, "in storeTopologyInformation - top enclosure empty: "+itsTopNeighbor.getDeviceName());                 
                   //fix the empty enclosure
                   fixEmptyNeighbor(theEnclosure, itsTopNeighbor, false);
               }

               children = myNodeRelationshipManager.getAllDevsInContainer(itsBottomNeighbor.getDeviceKey());
               if (children.size() == 0)
               {
                   if (containerDeviceDebug.check(40)) DebugOutput.log(containerDeviceDebug, 40, "in storeTopologyInformation - bottom enclosure empty: "+itsBottomNeighbor.getDeviceName());                 
                   //fix the empty enclosure
                   fixEmptyNeighbor(theEnclosure, itsBottomNeighbor, true);
               }
        
         }

              
           DebugOutput.log(containerDeviceDebug, 20, "Getting ready to store the neighbor info in dB");


            // Caches the neighbor keys and attaches each neighbor to the same rack, so all three
            // share a parent before tree placement.
            if (itsTopNeighbor != null)
            {
            theEnclNodeAssociations.setTopNeighborDeviceKey(itsTopNeighbor.getDeviceKey());
            getRackInformation(theRackDevice.getNameString(), theRackDevice.getAgentUUID(), itsTopNeighbor.getDeviceKey());
            }


            if (itsBottomNeighbor != null) {
            theEnclNodeAssociations.setBottomNeighborDeviceKey(itsBottomNeighbor.getDeviceKey());
            getRackInformation(theRackDevice.getNameString(), theRackDevice.getAgentUUID(), itsBottomNeighbor.getDeviceKey());
            }
                   // Add them to the topology tree of the rack.
                   if (theRackDevice != null)
                      {
                              // Uses the rack's cached associations; if the manager returns none,
                              // the rack tree is not touched.
                              NodeAssociations theRackNodeAssociations = myNodeRelationshipManager.getNodeAssociations( theRackDevice.getDeviceKey() );
                              if (theRackNodeAssociations != null) {
                              addTreeNodeToTopologyTree(theRackNodeAssociations, theEnclosure, itsTopNeighbor, itsBottomNeighbor);
                              }
                          }

      } else {
          DebugOutput.log(containerDeviceDebug, 20, "The middle enclosure is null : " );
      }

   }    // for the number of enclosures in the rack

             //  update rack and enclosure names in the devContainerAndRole
             //  table.
              if ((hasTopologyChanged) && (theRackDevice != null)) {
               // Runs only when a neighbor row update or rack move set the flag: the rack's
               // associations are reloaded and the rack and enclosure names rewritten in
               // devContainerAndRole. The flag stays set on this instance afterwards.
               NodeAssociationsManager.getDefaultManager().reLoadDeviceAssociations( theRackDevice.getDeviceKey());


                  updateDevContainerAndRoleNames(theRackDevice);
              }
        
            } catch (Exception e) { 

              // Any exception ends the loop; enclosures not yet handled are left as they were and
              // the final reload does not run.
              containerDeviceDebug.exception( e );
  }
}



public MxNode getTheRackDevice ( )
  {
  // Rack node last stored by getRackInformation, or null before any such call.
  return theRackDevice;
  }


  public void removeOldAssociationsFromThisSlot( int newDeviceKey, int theEnclDeviceKey )
  {

                             
                                    // Call a function that will look for an associaton that may be there in the slot
                                    // Now will be the time to remove the old associations if required
                                    int numSlotsUsed = myNodeRelationships.getNumBladeSlotsUsed();
                                    // Slot data come from myNodeRelationships: the first slot of
                                    // the incoming device and how many slots it spans.
                                    int slotNumber = myNodeRelationships.getSlotNumber();
  
                                    NodeAssociations theEnclDeviceNodeAssociations = myNodeRelationshipManager.getNodeAssociations( theEnclDeviceKey );

      if (theEnclDeviceNodeAssociations != null) {
      // Only the first slot decides whether anything is cleared.
      MxNode tmpDevice =  theEnclDeviceNodeAssociations.getDeviceBySlotNumber(slotNumber);
                                    
                                    containerDeviceDebug.log(10, "IN REMOVE OLD ASSOCIATIONS for " + theEnclDeviceKey);
                                      containerDeviceDebug.log(10, "Slot number - " + slotNumber);
                                       containerDeviceDebug.log(10, "Number of slots used - " + numSlotsUsed);
                                    containerDeviceDebug.log(10, "Current device over there - " + tmpDevice);
                                    containerDeviceDebug.log(10, "New device wanting to be in that slot - " + newDeviceKey);


                          // Clearing runs only when the first slot holds a device with another
                          // key. Example: slot 3 spanning 2 slots then clears slots 3 and 4,
                          // removing whatever device sits in each.
                          if ((tmpDevice != null) && (tmpDevice.getDeviceKey() != newDeviceKey))
                                             {
                                             // Lets remove the device that used to be in this slot
                                              for (int i = slotNumber; i < slotNumber+numSlotsUsed;i++)
                                                  {
                                                  tmpDevice = theEnclDeviceNodeAssociations.getDeviceBySlotNumber(i);
                                                  if (tmpDevice != null)
                                                    {
                                                     // Conflict so remove device
                                                     myNodeRelationshipManager.removeBladeFromTopology(tmpDevice.getDeviceKey());
                                                     // Each occupant is removed through the manager and
                                                     // from the enclosure's own tree, and the trimmed
                                                     // tree is stored back.
                                                     theEnclDeviceNodeAssociations.setContainerDeviceTree( 
                                                       removeBladeFromTopology(tmpDevice.getDeviceKey(), theEnclDeviceNodeAssociations.getContainerDeviceTree()) );
                                                    }                                                    
                                                  }
                                              }
                                         }
  }



  private void fixEmptyNeighbor(MxNode theEnclosure, MxNode emptyNeighbor, boolean emptyNeighborOnBottom) {
   // Links an enclosure that holds no devices to theEnclosure: with emptyNeighborOnBottom true
   // only the empty one's top column is set to theEnclosure's key, otherwise only its bottom
   // column. If the empty one has no row yet, both columns are inserted with -1 on the other side.
   // Example: empty E below A writes Left_Neighbor_DeviceKey=A for E.
   NodeAssociations theEnclosureNodeAssociations = myNodeRelationshipManager.getNodeAssociations( theEnclosure.getDeviceKey() );
   NodeAssociations emptyNeighborNodeAssociations = myNodeRelationshipManager.getNodeAssociations( emptyNeighbor.getDeviceKey() );
   
    //get the parents of the two enclosures
    //moving empty encl from other rack to my rack
    //get the new rack device for this enclosure
    if (containerDeviceDebug.check(35)) {
        DebugOutput.log(containerDeviceDebug, 35, "in fixEmptyNeighbor - enclosure: "+theEnclosure.getDeviceName()+
                                                                 " emptyNeighbor: "+emptyNeighbor.getDeviceName()+
                                                                 " bottom: "+new Boolean(emptyNeighborOnBottom));
    }
    //hook up the links to this non-emtpy enclosure
    if (emptyNeighborOnBottom)
    {
        //the empty neighbor gets this enclosure as its top neighbor
        //pass the parameter to indicate what should be done for the opposite
        //neighbor
        storeNeighborInfoInDb( emptyNeighbor.getDeviceKey(), theEnclosure.getDeviceKey(), BOGUS_DEVKEY, BOTTOM_NEIGHBOR_EMPTY );
    }
    else
    {
        //the empty neighbor gets this enclosure as its bottom neighbor
        //pass the parameter to indicate what should be done for the opposite
        //neighbor
        storeNeighborInfoInDb( emptyNeighbor.getDeviceKey(), BOGUS_DEVKEY, theEnclosure.getDeviceKey(), TOP_NEIGHBOR_EMPTY );
    }
   //first since this dev is non-empty and the other is empty,
   //the theEnclosure has priority,
   MxNode theEnclRack = theEnclosureNodeAssociations.getParent();
   // The non-empty enclosure's rack wins: if both have a parent and the two differ, the empty one
   // is moved into theEnclosure's rack and its cached parent updated.
   MxNode theEmptyRack = emptyNeighborNodeAssociations.getParent();

   if (theEnclRack != null &&
      theEmptyRack != null && 
      (theEnclRack.getDeviceKey() != theEmptyRack.getDeviceKey()))
      {
       MxNode rackDev = theEnclRack;
       if (rackDev != null)
       {
           if (containerDeviceDebug.check(35)) {
               DebugOutput.log(containerDeviceDebug, 35, "in fixEmptyNeighbor - setting new rack association for enclosure: "+emptyNeighbor.getDeviceName());                
           }

           //use rack of enc devive to move others
           myNodeRelationshipManager.setNewRack(emptyNeighbor.getDeviceKey(), rackDev.getDeviceKey());
           //change association of enc dev
           emptyNeighborNodeAssociations.setParent(rackDev.getDeviceKey());
           myNodeRelationshipManager.update(emptyNeighborNodeAssociations);
           // Makes storeTopologyInformation reload the rack and rewrite names at its end.
           hasTopologyChanged = true;
       }
    } else if (containerDeviceDebug.check(35)&&theEnclosureNodeAssociations.getParent()!= null && emptyNeighborNodeAssociations.getParent()!= null) {
      // When either parent is absent nothing moves; this log line covers only the same-rack case.
      DebugOutput.log(containerDeviceDebug, 35, "in fixEmptyNeighbor - both enclosures have same rack - enclosure: "+theEnclosure.getDeviceName()+" (" + new Integer(theEnclosureNodeAssociations.getParent().getDeviceKey()).intValue()+")"+ 
                                                                                                   " empty encl.: "+emptyNeighbor.getDeviceName()+" ("+ new Integer(emptyNeighborNodeAssociations.getParent().getDeviceKey()).intValue()+")");
    }
  
  }
  
  
  private void cutOldNeighborLink(MxNode enclDev, boolean topNeighbor)
  {

   // With topNeighbor true the link to the enclosure above is cut, otherwise the link below; the
   // former neighbor comes from the enclosure's cached keys.
   int neighborKey = -1;
   MxNode neighborDev = null;
  
   NodeAssociations theEnclDevNodeAssociations = myNodeRelationshipManager.getNodeAssociations(enclDev.getDeviceKey());
   if (topNeighbor)
   {
      neighborKey = theEnclDevNodeAssociations.getTopNeighborDeviceKey();
          try
     {
     // An undefined neighbor key leaves neighborDev null.
     neighborDev = 
         MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(neighborKey);
     }
     catch (MxUndefinedNodeException ex)
     {
        };
      // -1 means there was no former neighbor, so nothing is written.
      if (neighborKey != -1)
      {
         NodeAssociations theNeighborNodeAssociations = myNodeRelationshipManager.getNodeAssociations(neighborDev.getDeviceKey());
         // BOTTOM_NEIGHBOR_EMPTY mode writes only the Left column, so only the enclosure's top
         // link becomes -1 and its bottom link stays.
         storeNeighborInfoInDb(enclDev.getDeviceKey(), BOGUS_DEVKEY, BOGUS_DEVKEY, BOTTOM_NEIGHBOR_EMPTY);
         
         // The neighbor's reverse link is cleared only if it still names this enclosure, so a
         // neighbor already relinked elsewhere keeps its new link. Example: A above B; cutting B's
         // top sets B's top to -1 and, if A's bottom is still B, A's bottom to -1.
         if (neighborDev != null && theNeighborNodeAssociations.getBottomNeighborDeviceKey() == enclDev.getDeviceKey())
         {
            //cut the old dangling link: neighbor's bottom neighbor
            storeNeighborInfoInDb(neighborKey, BOGUS_DEVKEY, BOGUS_DEVKEY, TOP_NEIGHBOR_EMPTY);
         }
      }
   } else
   {
      neighborKey = theEnclDevNodeAssociations.getBottomNeighborDeviceKey();
          try
     {
     neighborDev = 
         MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                 neighborKey);
     }
     catch (MxUndefinedNodeException ex1)
     {
        };
      if (neighborKey!=-1)
      {
         NodeAssociations theNeighborNodeAssociations = myNodeRelationshipManager.getNodeAssociations(neighborDev.getDeviceKey());
         // Mirror case: only the enclosure's bottom column becomes -1, then the neighbor's top
         // column is cleared if it still names this enclosure.
         storeNeighborInfoInDb(enclDev.getDeviceKey(), BOGUS_DEVKEY, BOGUS_DEVKEY, TOP_NEIGHBOR_EMPTY);
         if (containerDeviceDebug.check(35)) {
            DebugOutput.log(containerDeviceDebug, 35, "in cutOldNeighborLink - bottom neighbor: "+neighborDev+" neighbor's top neighbor: "+theNeighborNodeAssociations.getTopNeighborDeviceKey());
         }
         if (neighborDev!=null && theNeighborNodeAssociations.getTopNeighborDeviceKey() == enclDev.getDeviceKey())
         {
            //cut the old dangling link: my bottom neighbor still has me as its top neighbor
            storeNeighborInfoInDb(neighborKey, BOGUS_DEVKEY, BOGUS_DEVKEY, BOTTOM_NEIGHBOR_EMPTY);
         }
      }
      
   }
  

  }


   public void updateDevContainerAndRoleNames( MxNode rackDev ) {

      // Builds one update for the rack name, then one per enclosure in the rack for the enclosure
      // name, all on a single connection.
      String rackName = rackDev.getDeviceName();

      StringBuffer sqlStr = new StringBuffer( 250 );

      Statement myStatement = null;
      Connection myConnection = null;
      // Statement text is "update devContainerAndRole set RackName='name' where " followed by what
      // buildSQLQuery appends for the rack object.
      sqlStr.append( "update devContainerAndRole set RackName='" );

      // quotes in the name are doubled so they stay inside the SQL literal
      sqlStr.append( rackName == null ? null : rackName.replace( "'", "''" ) );
      // A null rack name is appended by StringBuffer as the four letters null.
      sqlStr.append( "' where " );

      RackEnclosureObject reObj = new RackEnclosureObject( new Integer( rackDev.getDeviceKey() ), rackDev.getDeviceName(), rackDev.getAgentUUID(), new Integer( 13 ), null, null );



      if ( reObj != null ) {

         // The buffer ending in " where " is handed to buildSQLQuery to complete the statement for
         // the rack object.
         DeviceByRackDataObject.buildSQLQuery( sqlStr, reObj, 0, false );

            if (containerDeviceDebug.check( 35 ) ) DebugOutput.log( containerDeviceDebug, 35, "in updateDevContainerAndRoleNames - sqlStr: " + sqlStr.toString() );

      } else return;


      try {
         // One connection serves the rack update and every enclosure update; each statement is
         // closed right after it runs.
         myConnection =
            DatabaseManager.getDefaultDatabase().
            getConnection( "rackEnclosureTopologyHandler:updateDevContainerAndRoleNames" );

         myStatement = myConnection.createStatement();
         myStatement.executeUpdate( sqlStr.toString() );
         myStatement.close();
         myStatement = null;

         // Each entry is an Integer device key; only keys resolving to Enclosure nodes get their
         // EnclosureName rewritten, others are skipped.
         Vector devsInRack = myNodeRelationshipManager.getAllDevsInContainer(rackDev.getDeviceKey());

           for (int i = 0; i < devsInRack.size(); i++) {

           Integer tmpDevKey = (Integer) devsInRack.elementAt (i);

               MxNode tmpDev = null;
           try
          {
          tmpDev = 
              MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                      tmpDevKey.intValue());
              }catch (MxUndefinedNodeException ex)
              {
              };


                  if ((tmpDev != null) && (tmpDev.getDeviceType().equals("Enclosure"))) {
               // Update the enclosure name...

               reObj = new RackEnclosureObject( new Integer( tmpDev.getDeviceKey() ), tmpDev.getDeviceName(),tmpDev.getAgentUUID(), new Integer( 14 ), null, null );

               if ( reObj != null ) {
                  // The buffer is cleared and rebuilt for each enclosure, with quotes in the name
                  // doubled as for the rack.
                  sqlStr.setLength( 0 );
                  sqlStr.append( "update devContainerAndRole set EnclosureName='" );
                  sqlStr.append( tmpDev.getDeviceName() == null ? null : tmpDev.getDeviceName().replace( "'", "''" ) );
                  sqlStr.append( "' where " );

                  DeviceByRackDataObject.buildSQLQuery( sqlStr, reObj, 0, false );
                  myStatement = myConnection.createStatement();
                  if ( containerDeviceDebug.check( 35 ) ) DebugOutput.log( containerDeviceDebug, 35, "in updateDevContainerAndRoleNames - sqlStr: " + sqlStr );
                  myStatement.executeUpdate( sqlStr.toString() );
                  myStatement.close();
               }


                  }

            }

      } catch ( SQLException e ) {
         // An SQL error is logged and stops the remaining enclosure updates.
         containerDeviceDebug.exception( e );
      } finally {
         // No result set is used here, so null is passed for it.
         myNodeRelationshipManager.releaseConnections( myConnection, myStatement, null );
      }
   }
  



  public void storeNeighborInfoInDb(int theEnclDeviceKey, int topNeighbor, int bottomNeighbor, int neighborEmpty)
     {

    // Writes one enclosure's neighbor keys to rackTopology, creating the row when absent;
    // neighborEmpty picks which columns an update touches.
    Statement myStatement = null;
    Connection myConnection = null;
    ResultSet myResultSet = null;
    
    try
       {
                      myConnection =
                          DatabaseManager
                              .getDefaultDatabase()
                              .getConnection("rackEnclosureTopologyHandler:storeNeighborInfoInDb");
                      myStatement = myConnection.createStatement();
                      myResultSet =
                          myStatement.executeQuery(
                              "select * from rackTopology where Encl_DeviceKey=" + theEnclDeviceKey );
                      
                      // With a row present, an update runs only when the first two values read
                      // back differ from the requested pair; otherwise nothing is written and
                      // hasTopologyChanged is not set.
                      if (myResultSet.next())
                         {

                        int tNeighbor = myResultSet.getInt(1);
                          int bNeighbor = myResultSet.getInt(2);

                        if (tNeighbor != topNeighbor || bNeighbor != bottomNeighbor) {
                            // Result set and statement are closed before a new statement is
                            // created on the same connection.
                            myResultSet.close();
                      myResultSet = null;
                            myStatement.close();
                            myStatement = null;
                            myStatement = myConnection.createStatement();
                            String sqlStr = null;
                            // TOP_NEIGHBOR_EMPTY writes only the bottom (Right) column,
                            // BOTTOM_NEIGHBOR_EMPTY only the top (Left) column, anything else
                            // both. Example: key 7, top 3, mode BOTTOM_NEIGHBOR_EMPTY gives
                            // "update rackTopology set Left_Neighbor_DeviceKey=3 where
                            // Encl_DeviceKey=7".
                            if (neighborEmpty == TOP_NEIGHBOR_EMPTY) {
                                 sqlStr =   "update rackTopology set Right_Neighbor_DeviceKey=" + bottomNeighbor + "  where Encl_DeviceKey=" + theEnclDeviceKey;
                            } else if (neighborEmpty == BOTTOM_NEIGHBOR_EMPTY) {
                                 sqlStr =   "update rackTopology set Left_Neighbor_DeviceKey=" + topNeighbor + "  where Encl_DeviceKey=" + theEnclDeviceKey;
                            } else {
                                 sqlStr =   "update rackTopology set Right_Neighbor_DeviceKey=" + bottomNeighbor + ", Left_Neighbor_DeviceKey=" + topNeighbor + "  where Encl_DeviceKey=" + theEnclDeviceKey;
                            }

                            if (containerDeviceDebug.check(35)) DebugOutput.log(containerDeviceDebug, 35, "in storeNeighborInfoInDb - query: " + sqlStr);

                              myStatement.executeUpdate(sqlStr);
                              // Set only after an update executes, which triggers the reload at
                              // the end of storeTopologyInformation.
                              hasTopologyChanged = true;
                           }
                         }
                         else 
                         {
                            // No row yet: both neighbors are inserted whatever the mode, in the
                            // order enclosure key, bottom, top, and hasTopologyChanged is not set.
                            myResultSet.close();
                      myResultSet = null;
                            myStatement.close();
                            myStatement = null;
                            myStatement = myConnection.createStatement();
                            // Example: key 7, top -1, bottom 9 inserts (7, 9, -1).
                            myStatement.executeUpdate("insert into rackTopology values(" + theEnclDeviceKey + "," + bottomNeighbor + "," + topNeighbor + ")");
                         }


            } catch (SQLException myException) {

            }
            finally {

                // SQL errors above are dropped without logging; each resource is closed in its own
                // try so one failing close does not stop the others.
                if (myResultSet != null) {
                 try {
                 myResultSet.close();
                 myResultSet = null;
                 } catch (SQLException myException) { }
                }

                if (myStatement != null) {
                 try {
                 myStatement.close();
                 myStatement = null;
                 } catch (SQLException myException) { }
                }

                if (myConnection != null) {
                 try {
                     DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                 } catch (SQLException myException) { }
                }

         }

  }




public MxNode getEnclosureDevice( String enclUUID, String enclSerialNumber, String enclName, String hasServerBlades, String hasPowerBlades, MxNode theRackDevice )
{


   // Stays null unless a node is found, reused or created below.
   MxNode theEnclDevice = null;


   // A name of "unknown", ignoring case and blanks, returns null before any lookup or lock; a null
   // name throws NullPointerException to the caller, since this runs outside the try.
   if (enclName.trim().equalsIgnoreCase("unknown")) {
         return theEnclDevice;
      }


    // Looked up before taking the lock; 0 means no node is tied to this serial number.
    int theEnclDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(enclSerialNumber, 14);
    

    
   try {
   // The lock covers lookup, creation and the retry after MxDuplicateNodeException; Java monitors
   // are reentrant, so the recursive retry re-enters it on the same thread.
   synchronized(syncEnclAdds)   //  Locks the procedure.  Ensures this is a single-threaded operation.
   {
     
         try
        {
        theEnclDevice = 
            MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(enclUUID);
        }
        catch (MxUndefinedNodeException ex)
        {
        };
        
          // Outcomes: found by UUID (updated), found by serial key (updated), or neither (created,
          // but only with a serial number).
          if (theEnclDevice == null) {       // Enclosure is not there in the db

                // With neither a UUID match nor a serial key, and no serial number given, nothing
                // is created and null is returned.
                if (theEnclDeviceKey == 0)
                  {
                  // New enclosure.  Create it.


                  if ((enclSerialNumber != null) && (enclSerialNumber.trim().length() > 0))
                     {


                           theEnclDevice = new MxNode();
                           if (containerDeviceDebug.check(10)) containerDeviceDebug.log(10, "New ENclosure Device Created: ");

                           theEnclDevice.setSerialNumber(enclSerialNumber);
                           // The agent UUID is the UUID when given, else the serial number, and
                           // that same value becomes the shared naming id used in name_id and
                           // Encl_id names.
                           if ((enclUUID != null) && (enclUUID.trim().length()>0)) {
                              this.useThisIdForNamingEnclosures = enclUUID;   // overwrite this with enclosure's own uid
                              theEnclDevice.setAgentUUID(enclUUID);
                           } else  {
                              this.useThisIdForNamingEnclosures = enclSerialNumber;   // overwrite this with enclosure's own serial number
                              theEnclDevice.setAgentUUID(enclSerialNumber);
                           }

                           if (enclName != null && enclName.trim().length() > 0) {

               // An undefined name means the name is free; an invalid name is logged and treated
               // the same way.
               MxNode otherDevice = null;
                        try
                     {
                     otherDevice = 
                         MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(enclName, false);
                     }
                     catch (MxUndefinedNodeException ex2)
                     {
                     }
                     catch (MxInvalidNodeNameException ex2)
                     {
                         containerDeviceDebug.exception(ex2);
                     };

                  // A holder with the same agent UUID and serial number is already this enclosure,
                  // so it is returned and nothing is added; returning leaves the synchronized
                  // block and releases the lock.
                  if (otherDevice != null) {  // check if it is because of the same device
                     if (otherDevice.getAgentUUID().equalsIgnoreCase(theEnclDevice.getAgentUUID()) && otherDevice.getSerialNumber().equalsIgnoreCase(theEnclDevice.getSerialNumber())) {
                     return otherDevice;
                     } else {
                     // Example: name "Encl_A" held by another node with UUID "U1" for this one
                     // gives "Encl_A_U1".
                     theEnclDevice.setDeviceName(enclName + "_" + this.useThisIdForNamingEnclosures);
                     }
                  } else {
                     theEnclDevice.setDeviceName(enclName);
                  }
                           }  else  {
                              // No name: e.g. "Encl_U1", or "Encl_SN9" when only a serial number
                              // was given.
                              theEnclDevice.setDeviceName("Encl_" + this.useThisIdForNamingEnclosures);
                           }


                        theEnclDevice.setDeviceType("Enclosure");
                        // Subtype rules: both flags null gives ServerEnc (this is how neighbors
                        // arrive), server flag "true" gives ServerEnc, else power flag "true"
                        // gives PowerEnc; any other mix leaves the subtype unset.
                        if (hasServerBlades == null && hasPowerBlades == null) {
                        theEnclDevice.setDeviceSubType("ServerEnc");
                        } else {
                             if (hasServerBlades != null && hasServerBlades.equalsIgnoreCase("true")) {
                                 theEnclDevice.setDeviceSubType("ServerEnc");
                             } else {
                                 if (hasPowerBlades != null && hasPowerBlades.equalsIgnoreCase("true"))  {
                                 theEnclDevice.setDeviceSubType("PowerEnc");
                                 }
                             }
                        }

              if (theRackDevice != null)
              {
              theEnclDevice.setRackName(theRackDevice.getDeviceName());
              }

                        theEnclDevice.setSnoozeTime(-2);
                        try
                           {
                           // Most add failures are logged and the code goes on with the node as
                           // built. A duplicate means another path added it, so the whole lookup
                           // is repeated and its result replaces this node.
                           MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(), theEnclDevice);
                        }
                        catch (MxInvalidIPAddressException ex3)
                           { containerDeviceDebug.exception( ex3 ); }
                        catch (MxInvalidNodeNameException ex3)
                           { containerDeviceDebug.exception( ex3 ); }
                        catch (MxDuplicateNodeException ex3)
                           {
                     // already added: look it up again
                     theEnclDevice = getEnclosureDevice(enclUUID, enclSerialNumber, enclName, hasServerBlades, hasPowerBlades, theRackDevice);
                     }
                        catch (MxObjectPersistenceException ex3)
                           { containerDeviceDebug.exception( ex3 ); }
                        catch (MxInvalidTransactionException ex3)
                           { containerDeviceDebug.exception( ex3 ); }
                        

                        // The key read after addNode is used for the new enclosure's associations.
                        theEnclDeviceKey = theEnclDevice.getDeviceKey();

                     NodeAssociations theEnclNodeAssociations = myNodeRelationshipManager.getNodeAssociations( theEnclDeviceKey );

                        // A new enclosure starts with an empty tree, is marked as contained with
                        // source "Enclosure", and, when a rack was given, gets that parent and an
                        // EnclosureToRack pair before being stored.
                        theEnclNodeAssociations.initializeTopologyTree();
                        theEnclNodeAssociations.setInContainer( true );  // its now in a rack
                        theEnclNodeAssociations.setSource( "Enclosure" );


                        if (theRackDevice != null)
                           {
                           theEnclNodeAssociations.setParent(theRackDevice.getDeviceKey());
                           theEnclNodeAssociations.setTheAssociation(theEnclDeviceKey, theRackDevice.getDeviceKey (), "EnclosureToRack", false);

                           if (containerDeviceDebug.check( 40 ) ) DebugOutput.log( containerDeviceDebug, 40, "in RackEnclosureTopologyHandler.getEnclosureDevice - setting RackName for enclosure: "+theRackDevice.getDeviceName());
                           }
                           DebugOutput.log(containerDeviceDebug, 10, "Device key for enclosure : " + theEnclDeviceKey );

                           myNodeRelationshipManager.update( theEnclNodeAssociations );
                     }
                  }
                  else   // Is already in the db.
                     {
               try
              {
              // Known by serial key: a flag reading "true" updates the subtype, with no default
              // here, and modifyNode saves the node.
              theEnclDevice = 
                  MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                          theEnclDeviceKey);
                  }
                  catch (MxUndefinedNodeException ex1)
                  {
                  };
                  
                        if  (hasServerBlades != null && hasServerBlades.equalsIgnoreCase("true")) {
                        theEnclDevice.setDeviceSubType("ServerEnc");
                     } else if (hasPowerBlades != null && hasPowerBlades.equalsIgnoreCase("true")) {
                        theEnclDevice.setDeviceSubType("PowerEnc");
                     }

                     MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theEnclDevice, false);
                  }
         }
         else  // it already exists !
            {

                  // Found by UUID: the same subtype update, plus snooze time -2, then the node is
                  // saved.
                  if  (hasServerBlades != null && hasServerBlades.equalsIgnoreCase("true")) {
                    theEnclDevice.setDeviceSubType("ServerEnc");
                 } else if (hasPowerBlades != null && hasPowerBlades.equalsIgnoreCase("true")) {
                    theEnclDevice.setDeviceSubType("PowerEnc");
                 }

                        if (theEnclDevice.getSnoozeTime() != -2) {
                        theEnclDevice.setSnoozeTime(-2);
                        }

                 MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theEnclDevice, false);
            }
            
      }  // End for the Procedure Lock

   } catch ( Exception e ) {
      // Any failure is logged and the node as far as it got is returned, possibly null.
      containerDeviceDebug.exception( e );
   }

  return theEnclDevice;

}





public void addDeviceToTopologyTree(NodeAssociations theNodeAssociations, int deviceKey) {

try
{
   // Each child of the tree holds an Integer device key as its user object.
   DefaultMutableTreeNode topologyTree = theNodeAssociations.getContainerDeviceTree();

     int treeCount = 0;
     int treeChildDeviceKey = -1;

    DebugOutput.log(containerDeviceDebug, 20,"Trying to add device "+ deviceKey + " into the topology tree");

    if (topologyTree != null)
    {
     treeCount = topologyTree.getChildCount();
     for (int i = 0;i < treeCount;i++)
      {
            // A key already among the direct children ends the call with nothing added, so
            // repeated loads do not duplicate entries.
            treeChildDeviceKey = ((Integer)((DefaultMutableTreeNode)topologyTree.getChildAt(i)).getUserObject()).intValue();
          if (treeChildDeviceKey == deviceKey)
          {
           return;
          }
      }
    } else  {
    // An absent tree is created first; the new child then goes under its root.
    theNodeAssociations.initializeTopologyTree();
    topologyTree = theNodeAssociations.getContainerDeviceTree();
      }

   // New keys are appended after the existing children.
   DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( new Integer( deviceKey ) );
      topologyTree.add(childNode);

     // Need to reset - since it is a new tree
   theNodeAssociations.setContainerDeviceTree(topologyTree);

 // Prints only when containerDeviceDebug is at level 5 or higher.
 printDebugTreeInformation(NodeAssociationsManager.getDefaultManager(), topologyTree, deviceKey);

}catch (Exception ex)
   {
    containerDeviceDebug.exception(ex);
   };
}



  public void addTreeNodeToTopologyTree(NodeAssociations theNodeAssociations, int theEnclosureDeviceKey, MxNode topEnclosure, MxNode bottomEnclosure) {

       // If getNodeByKey yields null, the other overload returns without changing the tree.
       MxNode theEnclosure = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theEnclosureDeviceKey));
      addTreeNodeToTopologyTree(theNodeAssociations, theEnclosure, topEnclosure, bottomEnclosure);
  }

  public void addTreeNodeToTopologyTree(NodeAssociations theNodeAssociations, MxNode theEnclosure, MxNode topEnclosure, MxNode bottomEnclosure) {

      // The rack tree's children are the enclosures' own container tree roots, so placing one
      // brings its contained devices along. DefaultMutableTreeNode.insert and add detach a node
      // from its current parent first, which is how nodes already in the tree get moved.
      DefaultMutableTreeNode topologyTree = theNodeAssociations.getContainerDeviceTree();

      try {

            if ((rackTopologyDebug.check(20)))
               {
               rackTopologyDebug.log(20, "\n\n\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
               rackTopologyDebug.log(20, "                Adding Tree Nodes to Topology Tree        ");
               rackTopologyDebug.log(20, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
         rackTopologyDebug.log(20,"ROOT OF THE TOPOLOGY TREE : " + ((DefaultMutableTreeNode)topologyTree.getRoot()).toString());
          }


       // A null enclosure returns at once; the finally block still stores the rack tree back.
       if (theEnclosure == null)
         {
         return;
         };


      NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();

         // bring them into the variables
         NodeAssociations theEnclDA = myNodeAssociationsManager.getNodeAssociations(theEnclosure.getDeviceKey());

         // childNode is the middle enclosure's own tree root; without one it cannot be placed and
         // the call ends.
         DefaultMutableTreeNode childNode = theEnclDA.getContainerDeviceTree();

         DefaultMutableTreeNode top = null;
         DefaultMutableTreeNode bottom = null;
         NodeAssociations topDA = null;
         NodeAssociations bottomDA = null;
         int index = 0;
         if (childNode==null) {
             rackTopologyDebug.log(20, "Container Tree for Child Node is null "+ theEnclosure.toString());
             return;   //we cannot add the node to other trees since the Container tree is null
         }

         // A neighbor is represented only by its tree root, so a neighbor without a tree counts as
         // absent in the cases below.
         if (topEnclosure != null) {
         topDA = myNodeAssociationsManager.getNodeAssociations(topEnclosure.getDeviceKey());
         top = topDA.getContainerDeviceTree();
          rackTopologyDebug.log(20,"GOING TO ADD enclosures 1: "+topEnclosure.getDeviceName()+" and '" +top+"'");
         }
                         
         rackTopologyDebug.log(20,"GOING TO ADD enclosures 2: "+theEnclosure.getDeviceName()+" and '" +childNode+"'");         
         if (bottomEnclosure != null) {
         bottomDA = myNodeAssociationsManager.getNodeAssociations(bottomEnclosure.getDeviceKey());
         bottom = bottomDA.getContainerDeviceTree();
         rackTopologyDebug.log(20,"GOING TO ADD enclosures 3: "+bottomEnclosure.getDeviceName()+" and '" +bottom+"'");
         }

         // Step 1 : Figure out if all three are there
         //
         //  If not - then add the one or two that are not


           rackTopologyDebug.log(20, "Tree Nodes : Top is "+top + " and middle "+childNode+ " and bottom "+bottom );

         // Case one: no top, bottom present, so the middle enclosure is first in the rack.
         if (top == null && bottom != null) { //  middle must be the first one in the rack

            rackTopologyDebug.log(20, "1 Top node is null so middle must be the first one in the rack");

             // doesTreeNodeExist matches by device key text, not object identity.
             if (!doesTreeNodeExist(childNode, topologyTree))
               {
                // Only Middle One and bottom exist...

                topologyTree.insert(childNode, 0);
                // Middle sits at index 0, is flagged top-most and gets -1 as its top neighbor.
                theEnclDA.setTopMostItem(true);
                theEnclDA.setTopNeighborDeviceKey(BOGUS_DEVKEY);		      // Bogus device key

                rackTopologyDebug.log(20, "2 Middle node did not exist in the rack tree so added it and set topmost property to true and top neighbor to -1");

               // An absent bottom goes directly after middle.
               if (!doesTreeNodeExist(bottom, topologyTree) && bottom != null)
                  {
                   // Bottom one is not in the tree yet ....

                  topologyTree.insert(bottom, topologyTree.getIndex(childNode)+1);

                   rackTopologyDebug.log(20, "3 Bottom neighbor does not exist and so inserted it at index 1");

                 } else {

                // Bottom one is there... If it is not under middle, move it there....
                int topNeighborDK = bottomDA.getTopNeighborDeviceKey();

                 rackTopologyDebug.log(20,"4 Bottom node does exist and its top neighbor device key is "+topNeighborDK);


                  // Example: bottom's cached top neighbor is 30 but middle is 25; the cache is set
                  // to 25 and, if bottom is not at middle's index plus one, it and the enclosures
                  // chained below it are moved there.
                  if ((topNeighborDK != theEnclosure.getDeviceKey()) && (bottom != null))
                     {
                      bottomDA.setTopNeighborDeviceKey(theEnclosure.getDeviceKey());
                       int middleIndex = topologyTree.getIndex(childNode);
              
              if (topologyTree.getIndex(bottom) != middleIndex + 1)
                 {
              rackTopologyDebug.log(20, "5a Bottom exists in the tree but is out of place so moving it and neighbors to after middle");
                 moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode, myNodeAssociationsManager);
                 }
              rackTopologyDebug.log(20, "5 Made the bottom encl to be next to the middle encl");
                     } else  rackTopologyDebug.log(20, "6 Bottom node was the neighbor of middle so do nothing");

                 }
                 
          // Reached only when middle was newly placed; the middle's bottom neighbor key is cached
          // before returning.
          theEnclDA.setBottomNeighborDeviceKey(bottomEnclosure.getDeviceKey())  ;
          return;           
            }
               else  {  //  Middle already exists in the tree
                     // Top was null and middle is already there

                           // If Middle is not the Top most item, we might want to make it so
            if (!theEnclDA.isTopMostItem()) {
                        // Middle already placed but not flagged top-most: it and the chain below
                        // it move to the front; no neighbor key is updated on this path.
                        rackTopologyDebug.log(20, "7 Middle node exists and is not the topmost item");

                       // move it and its linked neighbors to the top
                       topologyTree = moveNodeAndOtherNeighborsToTopOfTree(topologyTree, childNode, myNodeAssociationsManager);

                      } // end middle not topmost item
               return;
               }   // end top was null and middle was already there
            }    // end top is null and bottom is not
            else   
         if (bottom == null && top != null) {  //  middle must be LAST one in the rack!

          // Case two: no bottom, top present, so the middle enclosure is last in the rack.
          rackTopologyDebug.log(20, "9 The bottom node is null so middle node must be the last one in the rack");

             if (!doesTreeNodeExist(childNode, topologyTree))
               {
                rackTopologyDebug.log(20, "10 Middle node does not exist in the tree");

                topologyTree.add(childNode);
                // Middle is appended, flagged bottom-most and gets -1 as its bottom neighbor.
                theEnclDA.setBottomMostItem(true);
                theEnclDA.setBottomNeighborDeviceKey(BOGUS_DEVKEY);		      // Bogus device key

                rackTopologyDebug.log(20, "11 Added middle node to the end of the rack tree and set bottomMost property to true and bottom neighbor DK to -1");

                // Inserting top at middle's index puts it right before middle; if middle is the
                // only child (index 0), top is not inserted.
                if (!doesTreeNodeExist(top, topologyTree))
                  {
                   // Top one is not in the tree yet ....

                  index = topologyTree.getIndex(childNode);  // get middle node index
                  if ((index - 1)>= 0 )
                     {
                     topologyTree.insert(top, index);
                     rackTopologyDebug.log(20, "12 Top node did not exist and so added it to before middle node");
                     } else  rackTopologyDebug.log(20, "12a Top node did not exist but middle node was at index " + index);
                  } else {

                // Top one is there... If it is not above the middle, move it there....
                int bottomNeighborDK = topDA.getBottomNeighborDeviceKey();

                rackTopologyDebug.log(20, "13 Top node does exist and its bottom neighbor DK : " + bottomNeighborDK);


                  // Top's bottom neighbor names another enclosure: the cache is updated and top
                  // taken out, so getIndex then gives -1 for it and the move helper puts it back
                  // before middle whenever middle is not first; with middle first, top stays out
                  // of the tree.
                  if (bottomNeighborDK != theEnclosure.getDeviceKey())
                     {

                      topDA.setBottomNeighborDeviceKey(theEnclosure.getDeviceKey());	// Set bottom neighbor of top


                      topologyTree.remove(top);
                      int middleIndex = topologyTree.getIndex(childNode);

                 if ((middleIndex - 1) >= 0)
                    {

                   if (topologyTree.getIndex(top) != (middleIndex - 1))
                     {
                     rackTopologyDebug.log(20, "13a Top exists in the tree but is out of place so moving it and neighbors to before middle");

                     topologyTree = moveNodeAndOtherNeighborsToBeforeAnotherNode(topologyTree, top, childNode, myNodeAssociationsManager);
                       }


                         rackTopologyDebug.log(20, "14 Top node's bottom neighbor was not the middle encl so moved things around to make that happen");
                    } else   rackTopologyDebug.log(20,"14a Top node's bottom neighbor was not the middle encl but index was " + middleIndex );

                     } else  rackTopologyDebug.log(20, "15 Top node's bottom neighbor was the middle node so do nothing");
                     }  // top is there

             // The middle's top neighbor key is cached before returning.
             theEnclDA.setTopNeighborDeviceKey(topEnclosure.getDeviceKey());

             return;
               }
                                  else  {  //  middle is already in the tree
                           // Top was not null and middle is already there
                           if (!theEnclDA.isBottomMostItem()) {

             // Middle already placed but not flagged bottom-most: it and the chain above it move
             // to the end.
             rackTopologyDebug.log(20, "16 Yes, the middle node exists in the tree and it is not the bottom most");
               topologyTree = moveNodeAndOtherNeighborsToBottomOfTree(topologyTree, childNode, myNodeAssociationsManager);
                      }
                           return;
                     }
            }     // end bottom is null and top is not
            else if (top == null && bottom == null)
            {

               // Case three, no neighbors: an empty ServerEnc enclosure (no children in its tree)
               // is taken out of the topology and marked not contained; any other enclosure is
               // appended if not yet present.
               if ((theEnclosure.getDeviceSubType()).equals("ServerEnc") && childNode.getChildCount() == 0)
                  {


                  myNodeAssociationsManager.removeEnclosureFromTopology((Integer)childNode.getUserObject());
                  theEnclDA.setInContainer(false);
                  rackTopologyDebug.log(20, "17 Only middle node is not null, doesn't exist in tree and is empty so remove the enclosure to rack association");
                  return;
                  } else {
                  rackTopologyDebug.log(20, "17a Before adding the middle node, checking to see if it exists");
                  if (!doesTreeNodeExist(childNode, topologyTree)) { 
                  topologyTree.add(childNode);
                        rackTopologyDebug.log(20, "17 Only middle node is not null, doesn't exist in tree and is not empty so add to the tree");
                        return;
                     } else   rackTopologyDebug.log(20, "17b Only middle node is not null, but it exists in tree so do nothing");
                  }

               }

         else        // ALL THREE ELEMENTS ARE PRESENT.
            {

              // Case four, all three present: the branches depend on which of the three are
              // already in the tree, and on finishing, all four neighbor keys are cached below.
              rackTopologyDebug.log(20, "18 This means that all three enclosures exist.  But, do they exist in the tree?");
          
          
              if (!doesTreeNodeExist(top, topologyTree))
                  {
                  rackTopologyDebug.log(20, "19 Top node does not exist");

               if (!doesTreeNodeExist(childNode, topologyTree))
                  {
                  rackTopologyDebug.log(20, "20 Middle node does not exist");

                  if (!doesTreeNodeExist(bottom, topologyTree))
                     {
                     rackTopologyDebug.log(20, "21 Bottom node does not exist");

                     rackTopologyDebug.log(new StringBuffer().append("The topology Tree count : ").append(topologyTree.getChildCount()).toString());


                // None of the three is in the tree yet, and the tree already has children.
                if (topologyTree.getChildCount() > 0)
                   {
                   // Lets check to see if there is a topmost item
                    DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)topologyTree.getFirstChild();

                  //  If the first one is already the topmost item, check the last one
                   if (myNodeAssociationsManager.getNodeAssociations(new Integer(tmp.toString())).isTopMostItem())
                      {
                      // First child flagged top-most and last child flagged bottom-most: the trio
                      // is not added at all; otherwise it is appended. Each child's text is parsed
                      // back into its device key.
                      rackTopologyDebug.log(20, "21a Tree already has a topmost item that should be at the top");

                    tmp = (DefaultMutableTreeNode)topologyTree.getLastChild();

                      //  If the last one is already the bottom most item, nothing is added
                      if (myNodeAssociationsManager.getNodeAssociations(new Integer(tmp.toString())).isBottomMostItem())
                           {
                        rackTopologyDebug.log(20, "21b Tree already has a bottommost item that should be at the bottom");
                           } else {
                           //  else add at the end and in the tree
                              topologyTree.add(top);
                              topologyTree.add(childNode);
                              topologyTree.add(bottom);
                        rackTopologyDebug.log(20, "22 Inserted top, middle and bottom at end of the tree");
                           }
                      } else {  // We do not have a topmost item
                     // If a power enclosure is involved we just add to the end of the list.
                       // Else place at the top of the topology tree..
                       if (topEnclosure.getDeviceSubType().equals("PowerEnc") || theEnclosure.getDeviceSubType().equals("PowerEnc") || bottomEnclosure.getDeviceSubType().equals("PowerEnc"))
                           {
                           // With any PowerEnc among the three the trio is appended; otherwise it
                           // goes to the front in order top, middle, bottom at indexes 0, 1, 2.
                           topologyTree.add(top);
                           topologyTree.add(childNode);
                           topologyTree.add(bottom);
                           }
                           else
                           {
                           topologyTree.insert(top, 0);
                           topologyTree.insert(childNode, topologyTree.getIndex(top)+1);
                           topologyTree.insert(bottom, topologyTree.getIndex(childNode)+1);
                        rackTopologyDebug.log(20, "22 Inserted top at 0, middle at 1 and bottom at 2");

                           }
                      }
                 } else {   // Tree is empty
                        // Empty tree: the trio is appended in order top, middle, bottom.
                        topologyTree.add(top);
                        topologyTree.add(childNode);
                        topologyTree.add(bottom);
                        rackTopologyDebug.log(20, "22 Inserted top, middle and bottom at end of the tree");
                 }   // end tree is empty
                  } else {   // bottom exists
                  // Only bottom placed: middle is inserted at bottom's index and top at middle's,
                  // pushing each right; e.g. bottom at 2 ends as top 2, middle 3, bottom 4.
                  rackTopologyDebug.log(20, "23 Bottom node exists");

                  //  Just add to the front
                  topologyTree.insert(childNode,topologyTree.getIndex(bottom));
                  topologyTree.insert(top,topologyTree.getIndex(childNode));
                  rackTopologyDebug.log(20, "24 Inserted middle before bottom and top before middle");
                  }
               } else {  //  End - if childNode does not exist in tree
                  // Middle placed but not top: top is inserted at middle's index, which puts it
                  // just before middle, index 0 included.
                  rackTopologyDebug.log(20, "25 Middle node exists");

                  // top does not exist, just middle
                  index = topologyTree.getIndex(childNode);  // get middle node index

                  if (index > 0) topologyTree.insert(top, index);  // Insert before middle node in tree
                  else              topologyTree.insert(top, 0);  // Insert before everything in the tree

                     rackTopologyDebug.log(20, "26 Inserted top node before middle");

                  // An absent bottom goes right after middle; a present one not directly after
                  // middle is moved there with its chain.
                  if (!doesTreeNodeExist(bottom, topologyTree))
                     {
                     rackTopologyDebug.log(20, "27 bottom does not exist");
                     topologyTree.insert(bottom, topologyTree.getIndex(childNode)+1);   //  Insert after middle in tree
                     rackTopologyDebug.log(20, "28 Inserted bottom after middle");
                     } else {

                        // Bottom one exists...   Just check to see if directly after middle
                   rackTopologyDebug.log(20, "29 bottom already exists in the tree at index "+ getIndex(bottom, topologyTree));
                   rackTopologyDebug.log(20, "29 Index for child node (middle) in the tree : "  + getIndex(childNode, topologyTree));
                       // This getIndex is this class's key-text match, not the tree's identity
                       // lookup.
                       if (getIndex(bottom, topologyTree) != getIndex(childNode, topologyTree)+1)
                          {
                          rackTopologyDebug.log(20, "29a Bottom exists in the tree but is out of place so moving it and neighbors to after middle");

                          moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode, myNodeAssociationsManager);
                          }
                     }
               } //  End - if childNode does exists in tree  - could be middle or could be bottom
                  } else {  //  End - if top does not exist in tree
                  // top one already exists ....
                  rackTopologyDebug.log(20, "30 Top node exists");

                // Top placed, middle not: middle goes directly after top, appended if top is last,
                // and bottom is then handled the same way relative to middle.
                if (!doesTreeNodeExist(childNode, topologyTree))
                  {

                  rackTopologyDebug.log(20, "31 Middle node does not exist");

                   // Top exists... middle does not...  Just add after top
                   int topIndex = topologyTree.getIndex(top);

                  rackTopologyDebug.log(20, "31a Index of Top Node : " + topIndex + " And no. of children-1 : " + (topologyTree.getChildCount() - 1));

                  if (topIndex == topologyTree.getChildCount()-1)
                     {
                     topologyTree.add(childNode);			// add middle to end
                     }
                  else
                     {
                     topologyTree.insert(childNode, topIndex+1);	//  insert after top
                     }
                   rackTopologyDebug.log(20, "32 Added middle node after the top");

         if (!doesTreeNodeExist(bottom, topologyTree))
            {
           rackTopologyDebug.log(20, "33 Bottom does not exist" );


          int middleIndex = topologyTree.getIndex(childNode);

         if (middleIndex == topologyTree.getChildCount()-1)
            {
            topologyTree.add(bottom);
            }
         else
              {
              topologyTree.insert(bottom, middleIndex+1);
              }
         rackTopologyDebug.log(20, "34 Inserted bottom after middle");

             } else {     // Bottom does exist in the tree
                 rackTopologyDebug.log(20, "34a bottom already exists in the tree");

                 if (topologyTree.getIndex(bottom) != topologyTree.getIndex(childNode)+1)
                    {
                    rackTopologyDebug.log(20, "34a Bottom exists in the tree but is out of place so moving it and neighbors to after middle");

                    moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode, myNodeAssociationsManager);

                    }

               } // end else statement for bottom already exists          
                  } else {  //  End - if childNode does not exist in the tree
               // Top and middle both placed: if top is not directly before middle, top and the
               // chain above it move before middle; bottom is handled afterwards.
               rackTopologyDebug.log(20, "35 Middle node exists" );

              int tempTopIndex = topologyTree.getIndex(top);
              int tempMiddleIndex = topologyTree.getIndex(childNode);
                  if (tempTopIndex != -1 && tempMiddleIndex != -1 && (tempTopIndex != (tempMiddleIndex - 1)))
                     {
                     rackTopologyDebug.log(20, "35a Top exists in the tree but is out of place so moving it and neighbors to before middle");

                  topologyTree = moveNodeAndOtherNeighborsToBeforeAnotherNode(topologyTree, top, childNode, myNodeAssociationsManager);
                     }
                     // If the bottom does not exist yet, just insert it after middle.

                        if (!doesTreeNodeExist(bottom, topologyTree))
                           {
                            rackTopologyDebug.log(20, "36 Bottom node does not exist");
                           topologyTree.insert(bottom,topologyTree.getIndex(childNode)+1);
                           rackTopologyDebug.log(20, "37 Inserted bottom after middle");
                           } else {
                           rackTopologyDebug.log(20, "37a bottom already exists in the tree");
                     rackTopologyDebug.log(20,"37a PRINTING THE INDICES bottom "+ topologyTree.getIndex(bottom) + " and childNode (MIDDLE) : " + topologyTree.getIndex(childNode) );

                        int tempBottomIndex = topologyTree.getIndex(bottom);
                        // A bottom not adjacent to middle is moved after middle together with the
                        // chain below it.
                        if (tempBottomIndex != -1 && tempMiddleIndex != -1 && (tempBottomIndex != tempMiddleIndex + 1))
                           {
                           rackTopologyDebug.log(20, "37b Bottom exists in the tree but is out of place so moving it and neighbors to after middle");

                     moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode, myNodeAssociationsManager);
                        } // end if it is out of place statement
                  }  // For else statement if it already exists
               } // End if for childNode already exists in the tree
           }   //  End if for top already exists in the tree

            // Caches neighbor keys for all three in both directions; reached only when no
            // exception occurred above.
            topDA.setBottomNeighborDeviceKey(theEnclosure.getDeviceKey());               // Set bottom neighbor of top

            theEnclDA.setTopNeighborDeviceKey(topEnclosure.getDeviceKey());    // Set topNeighbor of middle neighbor
            theEnclDA.setBottomNeighborDeviceKey(bottomEnclosure.getDeviceKey());	 // Set bottom neighbor of middle

            bottomDA.setTopNeighborDeviceKey(theEnclosure.getDeviceKey());				// Set top neighbor of bottom

         } // end if to make sure all 3 components exist

            } catch (Exception e) {
               rackTopologyDebug.log(20, "Exception in adding node to the tree "+e.getMessage() );
            containerDeviceDebug.exception( e );
         } finally {
                         // Runs after every return and exception above, storing the possibly
                         // changed tree back on the container's associations.
                         theNodeAssociations.setContainerDeviceTree(topologyTree);  // This replaces the old one
         }
  
  
  }



// Moves the node and the neighbors linked below it to the top of the tree.

  private DefaultMutableTreeNode moveNodeAndOtherNeighborsToTopOfTree(DefaultMutableTreeNode topologyTree, DefaultMutableTreeNode childNode, NodeAssociationsManager myNodeAssociationsManager) {

    // Collects childNode and the enclosures after it while each one's cached bottom neighbor is
    // the next child's key; the scan stops at the first break or at the last child.
    Vector tmpVector = new Vector();
    tmpVector.insertElementAt(childNode, 0);

    MxNode firstDev = null;
    MxNode secondDev = null;

    boolean done = false;
    int lastOneAdded = 0;

    for (int i = topologyTree.getIndex(childNode); !done && i < topologyTree.getChildCount()-1; i++)
       {
       DefaultMutableTreeNode first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
       DefaultMutableTreeNode second = (DefaultMutableTreeNode)topologyTree.getChildAt(i+1);
       firstDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)first.getUserObject());
       secondDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)second.getUserObject());

       if (myNodeAssociationsManager.getNodeAssociations(firstDev.getDeviceKey()).getBottomNeighborDeviceKey() == secondDev.getDeviceKey())
          {
          tmpVector.add(second);
          rackTopologyDebug.log(20, "8 Added node " + second.toString() + " to the tmp tree");
          }  else {
          done = true;
          }
       }

       // Now, the tmp vector has them all... insert them at the top
    for (int i = 0;i < tmpVector.size();i++) {
      // insert detaches each node first, so inserting at 0, 1, 2 moves the chain to the front in
      // order. Example: [A,B,C,D] with C's bottom D gives [C,A,B,D], then [C,D,A,B].
      topologyTree.insert((MutableTreeNode)tmpVector.get(i), i);
    }

    return topologyTree;
  }

  private DefaultMutableTreeNode moveNodeAndOtherNeighborsToBottomOfTree(DefaultMutableTreeNode topologyTree, DefaultMutableTreeNode childNode, NodeAssociationsManager myNodeAssociationsManager) {

  Vector tmpVector = new Vector();
  // Walks back from childNode collecting predecessors while each node's cached top neighbor is the
  // previous child's key; prepending keeps top-to-bottom order.
  tmpVector.add(childNode);

    MxNode firstDev = null;
    MxNode secondDev = null;

    boolean done = false;

    for (int i = topologyTree.getIndex(childNode); !done && i > 0; i--)
     {
    DefaultMutableTreeNode first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
    DefaultMutableTreeNode second = (DefaultMutableTreeNode)topologyTree.getChildAt(i-1);
    firstDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)first.getUserObject());
    secondDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)second.getUserObject());

  // We'll get all the things that have to go at the bottom.
   if (myNodeAssociationsManager.getNodeAssociations(firstDev.getDeviceKey()).getTopNeighborDeviceKey() == secondDev.getDeviceKey())
      {
      tmpVector.insertElementAt(second, 0);  //  Insert in front of the index.

      rackTopologyDebug.log(20, "17 Added node " + second.toString() + " to the tmp tree");
     }   else {
     done = true;
     }
     } //  end for loop

    for (int j = 0;j < tmpVector.size();j++) {
    // add detaches each node first. Example: [A,B,C,D] with B's top A moves A then B to the end:
    // [B,C,D,A], then [C,D,A,B].
    topologyTree.add((MutableTreeNode)tmpVector.get(j));
    }

  return topologyTree;
  }

  private DefaultMutableTreeNode moveNodeAndOtherNeighborsToAfterAnotherNode(DefaultMutableTreeNode topologyTree, DefaultMutableTreeNode bottom, DefaultMutableTreeNode childNode, NodeAssociationsManager myNodeAssociationsManager)
     {

  Vector tmpVector = new Vector();
  // Starts with bottom and collects the nodes chained below it by cached bottom keys; a pair with
  // an undefined key is logged and skipped, and the scan moves on.
  tmpVector.insertElementAt(bottom, 0);
  boolean getOut = false;
  int i = 0;

    MxNode firstDev = null;
    MxNode secondDev = null;

  rackTopologyDebug.log(40, " PRINTING THE Indices : Bottom : "+ topologyTree.getIndex(bottom) + " and Middle " + topologyTree.getIndex(childNode) );


   for (i = topologyTree.getIndex(bottom); !getOut && i < topologyTree.getChildCount()-1; i++) // bottom index
      {
    DefaultMutableTreeNode first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
    DefaultMutableTreeNode second = (DefaultMutableTreeNode)topologyTree.getChildAt(i+1);

        try
        {
    firstDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                ((Integer)first.getUserObject()).intValue() );
    secondDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                ((Integer)second.getUserObject()).intValue() );
        } catch (MxUndefinedNodeException ex)
        {
        containerDeviceDebug.exception(ex);
        continue;
        };

  rackTopologyDebug.log(40," i " +i + " comparison between "+myNodeAssociationsManager.getNodeAssociations(firstDev.getDeviceKey()).getBottomNeighborDeviceKey() + " and " + secondDev.getDeviceKey());

   if (myNodeAssociationsManager.getNodeAssociations(firstDev.getDeviceKey()).getBottomNeighborDeviceKey() == secondDev.getDeviceKey())
      {
      tmpVector.add(second);

      rackTopologyDebug.log(40, " Added node "  + second.toString() + " to the tmp tree");
     }   else {
     getOut = true;
     }
     } //  end for loop

    DebugOutput.log(containerDeviceDebug, 40, "Going to print the list of nodes in the vector");
  for (i = 0; i < tmpVector.size();i++)
   {
         rackTopologyDebug.log(40," Contents of vector at " + i + " is " + tmpVector.get(i));
   }


   boolean addToEndOfTree = false;
// Just add it after the middle node.
   i = topologyTree.getIndex(childNode);
   for (int j = 0;j < tmpVector.size();j++) {

        // Once childNode is last, this node and every later one are appended; otherwise each goes
        // into the slot after the previous one. Example: [M,X,B] with B placed after M: B is
        // detached and inserted at 1, giving [M,B,X].
        if ((topologyTree.getIndex(childNode) == topologyTree.getChildCount() - 1) || (addToEndOfTree)) {
          addToEndOfTree = true;
          topologyTree.add((MutableTreeNode)tmpVector.get(j));
        }
         else {
          topologyTree.insert((MutableTreeNode)tmpVector.get(j), i+1);
         }
         rackTopologyDebug.log(40, " Inserted " + tmpVector.get(j) + " from vector into position " + (i+1));
         i++;
  }

  return topologyTree;
  }

  private DefaultMutableTreeNode moveNodeAndOtherNeighborsToBeforeAnotherNode(DefaultMutableTreeNode topologyTree, DefaultMutableTreeNode top, DefaultMutableTreeNode childNode, NodeAssociationsManager myNodeAssociationsManager) {

  Vector tmpVector = new Vector();
  // Starts with top and prepends the nodes chained above it by cached top keys, so the vector runs
  // top to bottom.
  tmpVector.insertElementAt(top, 0);

  boolean getOut = false;
  int i = 0;

    MxNode firstDev = null;
    MxNode secondDev = null;


  for (i = topologyTree.getIndex(top); !getOut && i > 0; i--) // top index
     {
    DefaultMutableTreeNode first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
    DefaultMutableTreeNode second = (DefaultMutableTreeNode)topologyTree.getChildAt(i-1);

         try
        {
    firstDev = 
        MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                ((Integer)first.getUserObject()).intValue());
    secondDev = 
        MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                ((Integer)second.getUserObject()).intValue());
        } catch (MxUndefinedNodeException ex)
        {
        }

   if (myNodeAssociationsManager.getNodeAssociations(firstDev.getDeviceKey()).getTopNeighborDeviceKey() == secondDev.getDeviceKey())
     {
      tmpVector.insertElementAt(second, 0);  //  Insert in front of the index.
      rackTopologyDebug.log(20, "17 Added node "  + second.toString() + " to the tmp vector");
     }   else {
     getOut = true;
     }
     } //  end for loop

  // Add the items in the vector before the childNode
   i = topologyTree.getIndex(childNode);
  // Inserted one after another starting at childNode's index, which puts them before childNode.
  // Example: [M,X,T] with T alone: T is detached and inserted at 0, giving [T,M,X]. A failing
  // insert is logged and the rest continue.
  for (int j =0;j < tmpVector.size();j++) {
    try
     {
          topologyTree.insert((MutableTreeNode)tmpVector.get(j), i);
     } catch (Exception e)
      {
      containerDeviceDebug.exception( e );
      }
     i++;
         }

  return topologyTree;
  }





  public boolean doesTreeNodeExist(DefaultMutableTreeNode childNode, DefaultMutableTreeNode topologyTree)
     {

    // Compares the text of each direct child with childNode's text;
    // DefaultMutableTreeNode.toString gives its user object's text, the device key, so a different
    // node object for the same key counts as present. A null childNode gives false.
    int treeCount = topologyTree.getChildCount();
      // for each tree - get the device key.  See if device is in the list.  If yes, then return true

    for (int i = 0;i < treeCount;i++)
   {
    DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)topologyTree.getChildAt(i);

    if (tmp!=null && childNode!=null && tmp.toString().equals(childNode.toString())) {

     rackTopologyDebug.log(20,"DOES TREE NODE Exist : Yes, and the tree node at "+ i + " is " + tmp.toString());

    return true;
    }
    }
    return false;
  }


  public int getIndex(DefaultMutableTreeNode childNode, DefaultMutableTreeNode topologyTree) {

    // Same key-text match, returning the child's position or -1; unlike
    // DefaultMutableTreeNode.getIndex it does not require the same object.
    int treeCount = topologyTree.getChildCount();
      // for each tree - get the device key.  See if device is in the list.  If yes, then return its index

    for (int i = 0;i < treeCount;i++)
   {
    DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)topologyTree.getChildAt(i);

    if (tmp!=null && childNode!=null && tmp.toString().equals(childNode.toString())) {
   rackTopologyDebug.log(20,"INDEX of childNode "+ childNode.toString()+" is "+i);
    return i;
    }
    }
    return -1;
  }


public DefaultMutableTreeNode removeBladeFromTopology(int deviceKey, DefaultMutableTreeNode topologyTree)
   {

    // A null tree skips the search, but the view is still notified of a change on every call.
    if (topologyTree != null) {
         int treeCount = topologyTree.getChildCount();
         int treeChildDeviceKey = -1;

           // for each tree - get the device key.  See if device is in the list.  If yes, then remove it

         for (int i = 0;i < treeCount;i++)
         {
            treeChildDeviceKey = ((Integer)((DefaultMutableTreeNode)topologyTree.getChildAt(i)).getUserObject()).intValue();

            // Only the first child with this key is removed, and that device's associations are
            // reloaded.
            if (treeChildDeviceKey == deviceKey)
               {
               topologyTree.remove(i);
               myNodeRelationshipManager.reLoadDeviceAssociations(deviceKey);
               break;
               }
         }
      }
               // Let's notify the view that this thing changed....
               TableModelHandler.notifyViewTopoHasChanged();

   return topologyTree;
  }

public void printDebugTreeInformation(NodeAssociationsManager myNodeAssociationsManager, DefaultMutableTreeNode topologyTree, int deviceKey) {
	try{
		// Only at level 5: lists the container's children with their cached neighbor keys and each
		// child's own children, two levels deep; keys that do not resolve are skipped, and any
		// exception is logged.
		if (containerDeviceDebug.check(5)) {
			if (topologyTree!=null) {
				DefaultMutableTreeNode childNode2;
				DebugOutput.log(containerDeviceDebug, 5, "\n\n");
				DebugOutput.log(containerDeviceDebug, 5, "*****************************************");
				DebugOutput.log(containerDeviceDebug, 5, "                TOPOLOGY TREE    - for "+deviceKey);
				DebugOutput.log(containerDeviceDebug, 5, "*****************************************");						
				MxNode dev3 = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)((DefaultMutableTreeNode)topologyTree.getRoot()).getUserObject());
				if (dev3 != null) {
					DebugOutput.log(containerDeviceDebug, 5, "----- " + dev3.getDeviceName() + "   (" + (Integer)((DefaultMutableTreeNode)topologyTree.getRoot()).getUserObject() + ")");
					int treeCount = topologyTree.getChildCount();
					MxNode dev1;
					for (int i = 0;i < treeCount;i++) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
						if (childNode!=null) {
							dev1 = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)childNode.getUserObject());
							if (dev1 != null) {						
								DebugOutput.log(containerDeviceDebug, 5, "  |   ");
								DebugOutput.log(containerDeviceDebug, 5, "   ----- " + dev1.getDeviceName() + "   (" + (Integer)childNode.getUserObject() + ") at Index : "+i );						
								DebugOutput.log(containerDeviceDebug, 5, "   ----------- Top Neighbor : "+myNodeAssociationsManager.getNodeAssociations(dev1.getDeviceKey()).getTopNeighborDeviceKey());						
								DebugOutput.log(containerDeviceDebug, 5, "   ----------- Bot Neighbor : "+myNodeAssociationsManager.getNodeAssociations(dev1.getDeviceKey()).getBottomNeighborDeviceKey());						
								MxNode dev4 = null;
								for (int j=0; j<childNode.getChildCount(); j++) {
									childNode2=(DefaultMutableTreeNode)childNode.getChildAt(j);
									if (childNode2!=null) {
										dev4 = MxNodeController.getDefaultControllerNoEx().getNodeByKey((Integer)childNode2.getUserObject());
										if (dev4 != null) {
											DebugOutput.log(containerDeviceDebug, 5, "    |     ");						
											DebugOutput.log(containerDeviceDebug, 5, "     ----- " + dev4.getDeviceName() + "   (" + (Integer)childNode2.getUserObject() + ")");						
										}
									}
								}
							}
						}
					}
				}
				DebugOutput.log(containerDeviceDebug, 5, "\n\n");
				DebugOutput.log(containerDeviceDebug, 5, "*****************************************");
				DebugOutput.log(containerDeviceDebug, 5, "         END  TOPOLOGY TREE              ");	
				DebugOutput.log(containerDeviceDebug, 5, "*****************************************");						
			}
		}
	} catch (Exception e) { containerDeviceDebug.exception( e );}
}


public String validateName(String nameToValidate)
{
  //First let's make sure there are no spaces in the name.
  if (nameToValidate.indexOf(' ') != -1)
  {
  // Only spaces change, e.g. "Encl A 2" becomes "Encl_A_2"; tabs and other characters stay, and a
  // null argument throws NullPointerException.
  nameToValidate = nameToValidate.replace(' ', '_');
  }

return nameToValidate;
}

}
