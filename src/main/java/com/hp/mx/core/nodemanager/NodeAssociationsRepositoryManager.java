/*
 * Moves device association and dimension data between in-memory objects and two database tables.
 * device_associations holds directed key pairs tagged with an association type string.
 * deviceDimensionInfo holds slot, size and capacity figures per device key. Most methods borrow a
 * connection from the default DatabaseManager, run one or a few SQL statements, and return the
 * connection, statement and result set through releaseConnections in a finally block. SQL failures
 * are logged or printed and turned into an empty vector, a zero key or a silent return rather than
 * thrown. The write path starts at update, which stores each DeviceAssociationObject through
 * setTheAssociation and then merges the dimension row through updateDeviceDimensionInfo.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject;
import com.hp.mx.core.querymanager.criteria.RackEnclosureObject;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Reads and writes device associations and device dimension information
 * in the database.
 */
public class NodeAssociationsRepositoryManager
{
    /**
     * Shared debug subsystem for every method here. Level 5 is used for failures and entry
     * messages, 10 and 25 for association writes, and 60 for per-row tracing in
     * getAllDevsInContainer.
     */
    private final static DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("ContainerDevice", "Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");


    /**
    * This is where we read all of the device keys that are in a container with the given device key.
    *
    * @param devKey - the key of the container device
    *
    * @return Vector
    */
    public Vector getAllDevsInContainer ( int devKey )
    {
        // Stays empty if the node lookup fails or the query fails, so callers cannot tell a
        // container with no members from an error.
        Vector retVec = new Vector ( 1 );
        StringBuffer sb = new StringBuffer ( 250 );

        // Only the select and from clauses are written here, ending in "where". buildSQLQuery
        // below must append the conditions before the text is usable SQL.
        sb.append ( "select distinct devicekey from devices, device_associations where " );

        /** build a hand crafted enclosure object to drive the query **/
        MxNode containerDev = null;
        // An unknown key is swallowed. containerDev stays null, no query runs, and the method
        // returns the empty vector.
        try
        {
            containerDev = MxNodeController.getDefaultControllerNoEx ( ).getReadOnlyNodeObject ( devKey );
        }
        catch ( MxUndefinedNodeException ex )
        {

        }
        if ( containerDev != null )
        {
            // The enclosure object is built from the container's key, device name and agent UUID.
            // The fixed 13 and the two nulls are passed as they stand.
            RackEnclosureObject reObj = new RackEnclosureObject ( new Integer ( devKey ), containerDev.getDeviceName ( ), containerDev.getAgentUUID ( ), new Integer ( 13 ), null, null );
            if ( reObj != null )
            {
                // Completes the query in place in sb. The finished text is what gets logged at
                // level 60 and executed below.
                DeviceByRackDataObject.buildSQLQuery ( sb, reObj, 0, true );

                String sqlStr = sb.toString ( );

                // Checking the level first avoids building the log string when tracing is off.
                if ( myDebugLevel.check ( 60 ) )
                    DebugOutput.log ( myDebugLevel, 60, "in getAllDevsInContainer - SQL string: " + sqlStr );

                Statement myStatement = null;
                Connection myConnection = null;
                ResultSet rs = null;

                try
                {
                    myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociations 2727" );
                    myStatement = myConnection.createStatement ( );
                    rs = myStatement.executeQuery ( sqlStr );

                    // Because the select is distinct, each device key appears at most once even
                    // when several association rows match it.
                    while ( rs.next ( ) )
                    {
                        Integer key = new Integer ( rs.getInt ( 1 ) );

                        if ( myDebugLevel.check ( 60 ) )
                            DebugOutput.log ( myDebugLevel, 60, "in getAllDevsInContainer - adding deviceKey " + key );

                        retVec.addElement ( key );
                    }
                }
                catch ( SQLException myException )
                {
                    // Keys read before the failure stay in retVec, so a partial list can be
                    // returned as if complete.
                    DebugOutput.log ( myDebugLevel, 5, "failed to retrieve device keys " + myException );
                }
                finally
                {
                    // Runs on both the success and failure paths. rs is still open here because
                    // this method never closes it itself.
                    releaseConnections ( myConnection, myStatement, rs );
                }
            }

        }

        return retVec;
    }


    /**
    * This is where we set the parent device key ( rack key ) of this enclosure device
    *
    * @param deviceKey
    * @param rackId
    */
    protected void setNewRack ( int deviceKey, int rackId )
    {
        // Never assigned. It exists so the shared releaseConnections call receives a null result
        // set.
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "rackEnclosureTopologyHandler:setNewRack" );
            myStatement = myConnection.createStatement ( );
            // Rewrites the EnclosureToRack row whose first key is the enclosure so its second key
            // becomes the new rack. If the enclosure has no such row, nothing changes and no row
            // is inserted.
            myStatement.executeUpdate ( "update device_associations set devicekey2=" + new Integer ( rackId ) +
            " where devicekey1=" + deviceKey + " and associationTypeNumber='EnclosureToRack'" );
        }
        catch ( SQLException myException )
        {
            // Failure is only logged, so the caller gets no signal that the rack was not
            // reassigned.
            DebugOutput.log ( myDebugLevel, 5, "failed to assign new rack " + myException );
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
    }

    /**
     * Closes the result set, then the statement, then hands the connection back through the
     * default database's releaseConnection. This order closes dependents before what they depend
     * on. Each step is null-checked and its SQLException swallowed, so one failed close never
     * stops the later ones and nothing escapes into the caller's finally block.
     */
    protected void releaseConnections ( Connection myConnection, Statement myStatement, ResultSet myResultSet )
    {
        if ( myResultSet != null )
        {
            try
            {
                myResultSet.close ( );
            }
            catch ( SQLException myException )
            {
                // This just means the connection had some errors
            }
        }
        if ( myStatement != null )
        {
            try
            {
                myStatement.close ( );
            }
            catch ( SQLException myException )
            {
                // This just means the connection had some errors
            }
        }
        if ( myConnection != null )
        {
            try
            {
                DatabaseManager.getDefaultDatabase ( ).releaseConnection ( myConnection );
            }
            catch ( SQLException myException )
            {
                // This just means the connection had some errors
            }
        }
    }

    /**
     * Fills the caller's NodeAssociations from the deviceDimensionInfo row for deviceKey and
     * returns that same object. When no row exists, or the query fails, the object comes back
     * without new values, so whatever it held before stands. na must be non-null whenever a row
     * exists.
     */
    public NodeAssociations loadDeviceDimensionInfo ( int deviceKey, NodeAssociations na )
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        // An alias of na, not a copy, so the setters below change the caller's object directly.
        NodeAssociations tempAssociations = na;

        // Logged at level 5 on every call, not only on failure.
        DebugOutput.log ( myDebugLevel, 5, "In Loading Device Dimension Info for " + deviceKey );

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.loadDeviceDimensionInformation" );
            myStatement = myConnection.createStatement ( );
            myResultSet = myStatement.executeQuery ( "select * from deviceDimensionInfo where devicekey=" + deviceKey );

            // Only the first matching row is used. updateDeviceDimensionInfo inserts a row for a
            // key only when none exists.
            if ( myResultSet.next ( ) )
            {
                tempAssociations.setSlotNumber ( myResultSet.getInt ( "Slot" ) );
                tempAssociations.setMmHeight ( myResultSet.getInt ( "Height" ) );
                tempAssociations.setMmWidth ( myResultSet.getInt ( "Width" ) );
                tempAssociations.setMmDepth ( myResultSet.getInt ( "Depth" ) );
                tempAssociations.setMaxNumItems ( myResultSet.getInt ( "MaxNumItems" ) );
                tempAssociations.setNumBladeSlotsUsed ( myResultSet.getInt ( "NumBladeSlotsUsed" ) );
                // The SwitchesPresent column goes into setSwitchApis here, while
                // updateDeviceDimensionInfo reads the value back through getSwitchesPresent.
                tempAssociations.setSwitchApis ( myResultSet.getInt ( "SwitchesPresent" ) );
                tempAssociations.setMaxNumItemsXDir ( myResultSet.getInt ( "MaxNumItemsXDir" ) );
                tempAssociations.setMaxNumItemsYDir ( myResultSet.getInt ( "MaxNumItemsYDir" ) );
                tempAssociations.setNumBladeSlotsUsedXDir ( myResultSet.getInt ( "SlotsUsedXDir" ) );
                tempAssociations.setNumBladeSlotsUsedYDir ( myResultSet.getInt ( "SlotsUsedYDir" ) );
                // Source is trimmed, matching the trimmed value deleteDimensionInformation
                // compares against objId.
                tempAssociations.setSource ( myResultSet.getString ( "Source" ).trim ( ) );
            }
            // Closing and nulling here makes the finally block skip a second close of the result
            // set.
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the vector of devices that have associations " + myException );
        	// Returns na even on failure. Any setters applied before the exception remain on it.
        	return na;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return tempAssociations;
    }

    /**
     * Deletes a device's dimension row only when its recorded Source equals objId, so one source
     * cannot remove dimensions written by another. For example, with a stored Source of "A", objId
     * "A" deletes the row, while "B" or null leaves it.
     */
    public void deleteDimensionInformation ( int deviceKey, String objId )
    {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.deleteDimensionInformation" );
            myStatement = myConnection.createStatement ( );

            // Retrieve the source info for the passed device
            myResultSet = myStatement.executeQuery ( "select Source from deviceDimensionInfo where DeviceKey=" + deviceKey );
            // Stays null when the device has no dimension row, which skips the delete below.
            String sourceObjectId = null;

            if ( myResultSet.next ( ) )
            {
                sourceObjectId = myResultSet.getString ( "Source" ).trim ( );

            }
            // The result set and statement are closed and nulled before a second statement is
            // opened, so the finally block only releases what is still open.
            myResultSet.close ( );
            myResultSet = null;
            myStatement.close ( );
            myStatement = null;
            // A null on either side means nothing is deleted.
            if ( sourceObjectId != null && objId != null )
            {
                // The comparison is case sensitive and uses the trimmed stored value against objId
                // exactly as passed, so padding in objId prevents a match.
                if ( sourceObjectId.equals ( objId ) ) //Only if source object is the one you want to delete
                {
                    myStatement = null;
                    myStatement = myConnection.createStatement ( );
                    // The delete is by key alone, since Source was already checked above.
                    myStatement.execute ( "delete from deviceDimensionInfo where Devicekey=" + deviceKey );
                    myStatement.close ( );
                    myStatement = null;
                }
            }
        }
        catch ( SQLException sqle )
        {
            DebugOutput.log ( myDebugLevel, 5, "failed to delete the device dimension record " + sqle );
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
    }

    /**
     * Detaches a server from the topology in these steps. First it deletes its association rows of
     * the server-to-enclosure type. It also deletes its rows of the management-server type whose
     * target is itself the first key of a row of the management-enclosure type. It then clears its
     * enclosure and rack names and notifies the view handler. The three type strings are bound as
     * parameters 1, 2 and 3 in that order.
     */
    public void removeBladeFromTopology ( int bladeKey, String serverEnclAssocType, String mgmtServerAssocType, String mgmtEnclAssocType )
    {
        MxNode blade = null;
        try
        {
            blade = MxNodeController.getDefaultControllerNoEx ( ).getReadOnlyNodeObject ( bladeKey );
        }
        catch ( MxUndefinedNodeException ex )
        {
            // An unknown key ends the call with nothing changed.
            return;
        }
        // Only nodes whose device type is exactly "Server" are handled. Any other type returns
        // without touching the database.
        if ( !blade.getDeviceType ( ).equals ( "Server" ) )
        {
            return;
        }
        Connection myConnection = null;
        PreparedStatement myStatement = null;
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.removeBladeFromTopology()" );
            // SQL gives AND precedence over OR, so this reads (DeviceKey1=blade and
            // type=serverEncl) or (DeviceKey1=blade and type=mgmtServer and DeviceKey2 in
            // subquery). For example, blade 42 loses a mgmt-server row pointing to key 7 only if
            // key 7 is the first key of some row of the mgmt-enclosure type.
            myStatement = myConnection.prepareStatement ( "delete from device_associations where DeviceKey1=" + bladeKey +
                                        " and AssociationTypeNumber=?" +
                                        " or (DeviceKey1=" + bladeKey +
                                        " and AssociationTypeNumber=?" +
                                        " and DeviceKey2 in" +
                                        "(select DeviceKey1 from device_associations where AssociationTypeNumber=?))" );
            myStatement.setString ( 1, serverEnclAssocType );
            myStatement.setString ( 2, mgmtServerAssocType );
            myStatement.setString ( 3, mgmtEnclAssocType );
            myStatement.executeUpdate ( );
            myStatement.close ( );
            myStatement = null;
            // Writes empty strings, not nulls, to both name columns.
            myStatement = myConnection.prepareStatement ( "update devContainerAndRole set EnclosureName='', RackName='' where DeviceKey=" + bladeKey );
            myStatement.executeUpdate ( );
            // Sent only after both statements succeed. An exception from either skips the
            // notification.
            TableModelHandler.notifyViewTopoHasChanged ( );
            myStatement.close ( );
            myStatement = null;
        }
        catch ( SQLException e )
        {
            // Exceptions go to the subsystem's exception handler rather than the level-5 log used
            // by the other methods.
            myDebugLevel.exception ( e );
        }
        finally
        {
            // No result set is opened in this method, so null is passed.
            releaseConnections ( myConnection, myStatement, null );
        }
    }

    /**
     * Lists outgoing associations of deviceKey1. Each row with that first key becomes a
     * DeviceAssociationObject holding the second key and the trimmed type string. An empty table
     * match or a failed query yields an empty vector.
     */
    public Vector getAssociatedDevices ( int deviceKey1 )
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        Vector tempObject = new Vector ( );

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:124" );
            myStatement = myConnection.createStatement ( );
            myResultSet = myStatement.executeQuery ( "select DeviceKey2, AssociationTypeNumber from device_associations where deviceKey1=" + deviceKey1 );

            while ( myResultSet.next ( ) )
            {
                // Trimming removes any padding around the stored type, so later comparisons with
                // type literals match.
                DeviceAssociationObject dao = new DeviceAssociationObject ( myResultSet.getInt ( "DeviceKey2" ), myResultSet.getString ( "AssociationTypeNumber" ).trim ( ) );
                tempObject.addElement ( dao );
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the vector of associated devices " + myException );
            // On failure, rows already added are returned exactly as on success.
            return tempObject;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return tempObject;
    }

    /**
     * Returns the second key of every association row of the given type across all devices, boxed
     * as Integer. Duplicates are kept, and order follows the database.
     */
    public Vector getAssociatedDevicesUsingATNs ( String associationType )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        Vector tempObject = new Vector ( );
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:190" );
            // associationType must be non-null because indexOf is called on it. Any type
            // containing "MgmtProcToServer" is widened to the whole family by a prefix LIKE, so
            // "MgmtProcToServer_Ilo" also returns rows of the other suffixes and the argument is
            // not bound.
            if ( associationType.indexOf ( "MgmtProcToServer" ) > -1 )
            {
                sqlQuery = "select DeviceKey2 from device_associations where AssociationTypeNumber like 'MgmtProcToServer%'";
                myStatement = myConnection.prepareStatement ( sqlQuery );
            }
            else
            {
                sqlQuery = "select DeviceKey2 from device_associations where AssociationTypeNumber=?";
                myStatement = myConnection.prepareStatement ( sqlQuery );
                // Every other type is bound as a parameter and matched exactly.
                myStatement.setString ( 1, associationType );
            }
            myResultSet = myStatement.executeQuery ( );

            while ( myResultSet.next ( ) )
            {
                tempObject.addElement ( new Integer ( myResultSet.getInt ( "DeviceKey2" ) ) );
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the vector of associated devices " + myException );
            return tempObject;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return tempObject;
    }

    /**
     * Returns the device at the other end of each association of the given type that touches
     * deviceKey on either side, so direction is ignored. For example, rows (5,9) and (3,5) with
     * deviceKey 5 give [9, 3].
     */
    public Vector getAssociatedDevicesUsingATNs ( int deviceKey, String associationType )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        Vector tempObject = new Vector ( );
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:190" );
            if ( associationType.indexOf ( "MgmtProcToServer" ) > -1 )
            {
                // Same prefix widening for the management family as the one-argument form.
                // deviceKey is concatenated into both key tests.
                sqlQuery = "select * from device_associations where AssociationTypeNumber like 'MgmtProcToServer%' and (devicekey1=" + deviceKey + " or devicekey2=" + deviceKey + ")";
                myStatement = myConnection.prepareStatement ( sqlQuery );
            }
            else
            {
                sqlQuery = "select * from device_associations where AssociationTypeNumber=?" +
                " and (devicekey1=" + deviceKey + " or devicekey2=" + deviceKey + ")";
                myStatement = myConnection.prepareStatement ( sqlQuery );
                myStatement.setString ( 1, associationType );
            }
            myResultSet = myStatement.executeQuery ( );
            while ( myResultSet.next ( ) )
            {
                int tempDevKey1 = myResultSet.getInt ( "DeviceKey1" );
                int tempDevKey2 = myResultSet.getInt ( "DeviceKey2" );
                // If the row's first key is deviceKey, its second key is taken. Otherwise the
                // match must have been on the second key, so the first is taken. A row (5,5) would
                // add 5.
                if ( deviceKey == tempDevKey1 )
                {
                    tempObject.addElement ( new Integer ( tempDevKey2 ) );
                }
                else
                {
                    tempObject.addElement ( new Integer ( tempDevKey1 ) );
                }
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the vector of associated devices " + myException );
            return tempObject;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return tempObject;
    }

    /**
     * The reverse of getAssociatedDevices. Rows whose second key is deviceKey2 become
     * DeviceAssociationObjects carrying the first key and the trimmed type. When
     * includeMgmtServerAssocObjects is false, the four listed MgmtProcToServer types are left out.
     */
    protected Vector getDevicesThatHaveAssociations ( int deviceKey2, boolean includeMgmtServerAssocObjects )
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        Vector tempObject = new Vector ( );
        try
        {
            // The manager returned here is not used. If a NodeAssociationsPersistenceException is
            // raised in this block, the second catch logs it and returns the empty vector.
            NodeAssociationsManager.getDefaultManager ( );
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:260" );
            myStatement = myConnection.createStatement ( );
            // filter used when mgmt server objects are not to be included
            StringBuffer assocQuery = new StringBuffer ( );
            // The filter excludes each type by exact name, unlike the prefix LIKE used elsewhere,
            // so a management type with any other suffix still passes. It is built even when the
            // unfiltered query runs.
            assocQuery.append ( "(AssociationTypeNumber != 'MgmtProcToServer_Rib'" ); // rib
            assocQuery.append ( " and AssociationTypeNumber != 'MgmtProcToServer_Ilo'" ); // ilo
            assocQuery.append ( " and AssociationTypeNumber != 'MgmtProcToServer_Ia'" ); // ia
            assocQuery.append ( " and AssociationTypeNumber != 'MgmtProcToServer_Rcc')" ); //rcc
            if ( includeMgmtServerAssocObjects )
            {
                myResultSet = myStatement.executeQuery ( "select DeviceKey1, AssociationTypeNumber from device_associations where deviceKey2=" + deviceKey2 );
            }
            else
            {
                myResultSet = myStatement.executeQuery ( "select DeviceKey1, AssociationTypeNumber from device_associations where deviceKey2=" + deviceKey2 + " and  " + assocQuery.toString ( ) );
            }
            while ( myResultSet.next ( ) )
            {
                DeviceAssociationObject dao = new DeviceAssociationObject ( myResultSet.getInt ( "DeviceKey1" ), myResultSet.getString ( "AssociationTypeNumber" ).trim ( ) );
                tempObject.addElement ( dao );
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            // Failures are logged at level 5, and rows already gathered are returned.
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the vector of devices that have associations Line 1174" + myException );
        	return tempObject;
        }
        catch ( NodeAssociationsPersistenceException nape )
        {
            DebugOutput.log ( myDebugLevel, 5, "A Node Associations Persistence Exception: " + nape );
        	return tempObject;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return tempObject;
    }

    /**
     * Mirror of the one-argument getAssociatedDevicesUsingATNs that returns first keys instead of
     * second keys. It uses the same MgmtProcToServer prefix widening and the same empty-vector
     * result on failure.
     */
    public Vector getDevicesThatHaveAssociationsUsingATNs ( String associationType )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        Vector tempObject = new Vector ( );
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:326" );
            if ( associationType.indexOf ( "MgmtProcToServer" ) > -1 )
            {
                sqlQuery = "select DeviceKey1 from device_associations where AssociationTypeNumber like 'MgmtProcToServer%'";
                myStatement = myConnection.prepareStatement ( sqlQuery );
            }
            else
            {
                sqlQuery = "select DeviceKey1 from device_associations where AssociationTypeNumber=?";
                myStatement = myConnection.prepareStatement ( sqlQuery );
                myStatement.setString ( 1, associationType );
            }
            myResultSet = myStatement.executeQuery ( );
            while ( myResultSet.next ( ) )
            {
                tempObject.addElement ( new Integer ( myResultSet.getInt ( "DeviceKey1" ) ) );
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the vector of associated devices using ATNs" + myException );
            return tempObject;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return tempObject;
    }

    /**
     * Finds the second key of deviceKey's association of the given type. It returns 0 when there
     * is no such row or the query fails, so 0 cannot be told apart from a real key of 0.
     */
    public int getAssociatedDeviceKey ( int deviceKey, String associationType )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String sqlQuery = null;
        int associatedDeviceKey = 0;
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:391" );

            // If we are looking to see what MgmtServer is attached to this specific type of AT ie: MgmtProc
            //  then we want to look for all possible types
            if ( associationType.indexOf ( "MgmtProcToServer" ) > -1 )
            {
                sqlQuery = "select DeviceKey2 from device_associations where DeviceKey1=" + deviceKey + " AND (AssociationTypeNumber like 'MgmtProcToServer%')";
                myStatement = myConnection.prepareStatement ( sqlQuery );
            }
            else
            {
                sqlQuery = "select DeviceKey2 from device_associations where DeviceKey1=" + deviceKey + " AND AssociationTypeNumber=?";
                myStatement = myConnection.prepareStatement ( sqlQuery );
                myStatement.setString ( 1, associationType );
            }

            myResultSet = myStatement.executeQuery ( );
            // Each row overwrites the result, so with several matches the last row returned wins.
            // With the prefix search, that can be any of the management types.
            while ( myResultSet.next ( ) )
            {
                associatedDeviceKey = myResultSet.getInt ( "DeviceKey2" );
            }

            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the associated device key " + myException );
            return associatedDeviceKey;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return associatedDeviceKey;
    }

    /**
     * Saves a NodeAssociations by writing each association in vector order, then the dimension
     * row. A null argument is logged at entry and otherwise ignored.
     */
    public void update ( NodeAssociations na )
    {
        DebugOutput.log ( myDebugLevel, 5, "In Update method of NodeAssociationsRepositoryManager " );
        if ( na != null )
        {
            Vector myNodeAssociationsVector = na.getAssociations ( );
            // Elements must be DeviceAssociationObject or the cast throws. Each one is written on
            // its own connection, so a failure part-way leaves the earlier ones stored.
            for ( int i = 0; i < myNodeAssociationsVector.size ( ); i++ )
            {
                updateAssociations ( ( DeviceAssociationObject ) myNodeAssociationsVector.elementAt ( i ) );
            }
            // Runs even when the association vector is empty.
            updateDeviceDimensionInfo ( na );
        }
    }

    /**
     * Passes the object's two keys, type and two-way flag straight to setTheAssociation.
     */
    private void updateAssociations ( DeviceAssociationObject dao )
    {
        DebugOutput.log ( myDebugLevel, 5, "In UpdateAssociations NodeAssociationsRepositoryManager " );
        setTheAssociation ( dao.getDeviceKey ( ), dao.getAssociatedDeviceKey ( ), dao.getAssociationType ( ), dao.isThisTwoWay ( ) );
    }

    /**
     * Merges in-memory dimension figures into deviceDimensionInfo. It inserts a full row when the
     * key has none. Otherwise it updates the row only when a test chosen by device type finds a
     * change. For servers, desktops and switches, an incoming -1 for slot or sizes, or 1 for the
     * slots-used fields, never triggers an update by itself.
     */
    private void updateDeviceDimensionInfo ( NodeAssociations na )
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        int bladeSlot = na.getSlotNumber ( );
        int bladeHeight = na.getMmHeight ( );
        int bladeWidth = na.getMmWidth ( );
        int bladeDepth = na.getMmDepth ( );
        int maxNumBlades = na.getMaxNumItems ( );
        int bladeSlotsUsed = na.getNumBladeSlotsUsed ( );
        int maxNumBladesXDir = na.getMaxNumItemsXDir ( );
        int maxNumBladesYDir = na.getMaxNumItemsYDir ( );
        int bladeSlotsUsedXDir = na.getNumBladeSlotsUsedXDir ( );
        int bladeSlotsUsedYDir = na.getNumBladeSlotsUsedYDir ( );
        int switchesPresent = na.getSwitchesPresent ( );
        String source = na.getSource ( );

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "NodeAssociationsRepostitoryManager" );
            myStatement = myConnection.createStatement ( );
            myResultSet = myStatement.executeQuery ( "select * from deviceDimensionInfo where DeviceKey=" + na.getDeviceKey ( ) );
            int slot;
            int height;
            int width;
            int depth;
            int maxNumItems;
            int slotsUsed;
            int switches;
            int maxNumItemsXDir;
            int maxNumItemsYDir;
            int slotsUsedXDir;
            int slotsUsedYDir;
            // An existing row: columns 2 to 13 are read by position. This relies on the table's
            // column order matching the insert list below, with DeviceKey first and Source last.
            if ( myResultSet.next ( ) )
            {
                // Previous Record Data
                slot = myResultSet.getInt ( 2 );
                height = myResultSet.getInt ( 3 );
                width = myResultSet.getInt ( 4 );
                depth = myResultSet.getInt ( 5 );
                maxNumItems = myResultSet.getInt ( 6 );
                slotsUsed = myResultSet.getInt ( 7 );
                switches = myResultSet.getInt ( 8 );
                maxNumItemsXDir = myResultSet.getInt ( 9 );
                maxNumItemsYDir = myResultSet.getInt ( 10 );
                slotsUsedXDir = myResultSet.getInt ( 11 );
                slotsUsedYDir = myResultSet.getInt ( 12 );
                String previousSource = myResultSet.getString ( 13 ).trim ( );
                boolean dimensionInfoChanged = false;

                MxNode d = null;
                try
                {

                    // Device type decides which fields count. An unknown key leaves d null, no
                    // branch matches, and nothing is written.
                    d = MxNodeController.getDefaultControllerNoEx ( ).getReadOnlyNodeObject ( na.getDeviceKey ( ) );
                }
                catch ( MxUndefinedNodeException ex )
                {
                }
                // For servers and desktops, a field counts as changed only when the new value
                // differs and is not the ignored value. For example, stored height 44 with
                // incoming -1 changes nothing, while incoming 45 triggers the update.
                if ( d != null && ( d.getDeviceType ( ).equals ( "Server" ) || d.getDeviceType ( ).equals ( "Desktop" ) ) )
                {
                    if ( ( slot != bladeSlot ) && ( bladeSlot != -1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                    if ( ( height != bladeHeight ) && ( bladeHeight != -1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                    if ( ( width != bladeWidth ) && ( bladeWidth != -1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                    if ( ( depth != bladeDepth ) && ( bladeDepth != -1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                    // For the three slots-used fields the ignored value is 1 rather than -1. So a
                    // change from 2 slots down to 1 is not written by these tests alone.
                    if ( ( slotsUsed != bladeSlotsUsed ) && ( bladeSlotsUsed != 1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                    if ( ( slotsUsedXDir != bladeSlotsUsedXDir ) && ( bladeSlotsUsedXDir != 1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                    if ( ( slotsUsedYDir != bladeSlotsUsedYDir ) && ( bladeSlotsUsedYDir != 1 ) )
                    {
                        dimensionInfoChanged = true;
                    }
                }
                else if ( d != null && d.getDeviceType ( ).equals ( "Enclosure" ) )
                {
                    //Incremental discovery need not have to change the maxnumitems, if it is less than maxnumitems discovered before.
                    if ( maxNumBlades > maxNumItems )
                        dimensionInfoChanged = true;
                    else
                        maxNumBlades = maxNumItems;
                    // The switch count triggers an update on any difference, up or down.
                    if ( switches != switchesPresent )
                        dimensionInfoChanged = true;
                    // As with MaxNumItems just above, the X and Y capacities only grow. A smaller
                    // incoming value is replaced by the stored one. For example, stored 16 with
                    // incoming 8 keeps 16, while incoming 20 triggers an update to 20.
                    if ( maxNumBladesXDir > maxNumItemsXDir )
                        dimensionInfoChanged = true;
                    else
                        maxNumBladesXDir = maxNumItemsXDir;
                    if ( maxNumBladesYDir > maxNumItemsYDir )
                        dimensionInfoChanged = true;
                    else
                        maxNumBladesYDir = maxNumItemsYDir;
                }
                else if ( d != null && d.getDeviceType ( ).equals ( "Switch" ) )
                {
                    // For switches only the slot is compared. Their other fields are written only
                    // if this test fires.
                    if ( ( slot != bladeSlot ) && ( bladeSlot != -1 ) )
                        dimensionInfoChanged = true;
                }

                // When an update happens, every column is overwritten with the incoming values,
                // including sentinel sizes and the source, not just the field that changed.
                if ( dimensionInfoChanged )
                {
                    // Keyed by d's key, which is the key of na because d was looked up with it.
                    PreparedStatement updateStatement = myConnection.prepareStatement ( "update deviceDimensionInfo set Slot=" + bladeSlot +
                    ",Height=" + bladeHeight + ",Width=" + bladeWidth +
                    ",Depth=" + bladeDepth + ",MaxNumItems=" + maxNumBlades +
                    ",NumBladeSlotsUsed=" + bladeSlotsUsed + ",SwitchesPresent=" + switchesPresent +
                    ",MaxNumItemsXDir=" + maxNumBladesXDir + ",MaxNumItemsYDir=" + maxNumBladesYDir +
                    ",SlotsUsedXDir=" + bladeSlotsUsedXDir + ",SlotsUsedYDir=" + bladeSlotsUsedYDir +
                    ",Source=?" + " where DeviceKey=" + d.getDeviceKey ( ) );
                    try
                    {
                        updateStatement.setString ( 1, source );
                        updateStatement.executeUpdate ( );
                    }
                    finally
                    {
                        // The inner finally closes the update statement even when executeUpdate
                        // throws. That exception then reaches the outer catch.
                        updateStatement.close ( );
                    }
                }
                myResultSet.close ( );
                myResultSet = null;
                myStatement.close ( );
                myStatement = null;
            }
            else
            {
                // No row yet, so the query statement is closed first. The insert statement then
                // takes its place in myStatement so the outer finally closes it.
                myResultSet.close ( );
                myResultSet = null;
                myStatement.close ( );
                myStatement = null;
                String insertStmt = "insert into deviceDimensionInfo (DeviceKey,Slot,Height,Width,Depth,MaxNumItems,NumBladeSlotsUsed,SwitchesPresent,MaxNumItemsXDir,MaxNumItemsYDir,SlotsUsedXDir,SlotsUsedYDir,Source) ";
                // The insert stores incoming values as given, sentinels included, with no capacity
                // merging.
                PreparedStatement insertStatement = myConnection.prepareStatement ( insertStmt +
                "values(" + na.getDeviceKey ( ) + "," + bladeSlot + "," + bladeHeight +
                "," + bladeWidth + "," + bladeDepth + "," + maxNumBlades + "," + bladeSlotsUsed +
                "," + switchesPresent + "," + maxNumBladesXDir + "," + maxNumBladesYDir +
                "," + bladeSlotsUsedXDir + "," + bladeSlotsUsedYDir + ",?)" );
                myStatement = insertStatement;
                insertStatement.setString ( 1, source );
                insertStatement.executeUpdate ( );
            }
        }
        catch ( SQLException myException )
        {
            // Failures return silently here, with no log entry, unlike the other methods.
            return;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
    }

    /**
     * Stores the directed row (deviceKey1, deviceKey2, type) and, when two-way, the reverse row
     * too. A direction is skipped if its exact row exists. Otherwise every row of that type from
     * the same first key is deleted before inserting. For example, with existing (5,7,T), storing
     * (5,9,T) one-way deletes (5,7,T) and inserts (5,9,T).
     */
    private void setTheAssociation ( int deviceKey1, int deviceKey2, String associationType, boolean isThisTwoWay )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;

        // check to see if they are equal. If they are, then don't continue
        if ( deviceKey1 == deviceKey2 )
        {
            // Associations of a device with itself are refused before any connection is taken.
            myDebugLevel.log ( 10, "Trying to SET ASSOCIATIONS between the same devices - kick out without doing anything" );
            return;
        }

        DebugOutput.log ( myDebugLevel, 10, "Setting device associations for device keys " + deviceKey1 + " and " + deviceKey2 + " and association type : " + associationType );

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.setTheAssociation:456" );
            myStatement = myConnection.prepareStatement ( "select * from device_associations where DeviceKey1=" + deviceKey1 + " and DeviceKey2=" + deviceKey2 + " and AssociationTypeNumber=?" );
            myStatement.setString ( 1, associationType );
            myResultSet = myStatement.executeQuery ( );
            // If the exact row is present, nothing is written for this direction, but the reverse
            // direction is still checked below.
            if ( myResultSet.next ( ) )
            {
                DebugOutput.log ( myDebugLevel, 25, "Tried adding the first association for " + deviceKey1 + " but it was already there" );
                myResultSet.close ( );
                myResultSet = null;
                myStatement.close ( );
                myStatement = null;
            }
            else
            {
                DebugOutput.log ( myDebugLevel, 25, "The record is not in the database so inserting a new record" );
                myResultSet.close ( );
                myResultSet = null;
                myStatement.close ( );
                myStatement = null;
                // Runs on this method's connection. The helper closes only its own statement, so
                // the connection stays usable for the insert.
                deleteAnyPreviousEntriesForThisDeviceAndAssocType ( deviceKey1, associationType, myConnection );
                myStatement = myConnection.prepareStatement ( "insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber) values(" +
                deviceKey1 + "," + deviceKey2 + ",?)" );
                myStatement.setString ( 1, associationType );
                myStatement.executeUpdate ( );
            }
            if ( isThisTwoWay )
            {
                if ( myResultSet != null )
                {
                    myResultSet.close ( );
                    myResultSet = null;
                }
                if ( myStatement != null )
                {
                    myStatement.close ( );
                    myStatement = null;
                }
                // The reverse direction with keys swapped. The same replace-before-insert rule
                // applies to deviceKey2.
                myStatement = myConnection.prepareStatement ( "select * from device_associations where DeviceKey1=" + deviceKey2 + " and DeviceKey2=" + deviceKey1 + " and AssociationTypeNumber=?" );
                myStatement.setString ( 1, associationType );
                myResultSet = myStatement.executeQuery ( );
                if ( myResultSet.next ( ) )
                {
                    try
                    {
                        // The node lookup only supplies the log text. An unknown key skips the
                        // message and nothing else.
                        DebugOutput.log ( myDebugLevel, 25, "Tried adding the second association for " + MxNodeController.getDefaultControllerNoEx ( ).getReadOnlyNodeObject ( deviceKey1 ).getDeviceName ( ) + " but it was already there" );
                    }
                    catch ( MxUndefinedNodeException ex )
                    {
                    }
                    myResultSet.close ( );
                    myResultSet = null;
                    myStatement.close ( );
                    myStatement = null;
                }
                else
                {
                    myResultSet.close ( );
                    myResultSet = null;
                    myStatement.close ( );
                    myStatement = null;
                    deleteAnyPreviousEntriesForThisDeviceAndAssocType ( deviceKey2, associationType, myConnection );
                    myStatement = myConnection.prepareStatement ( "insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber) values(" +
                    deviceKey2 + "," + deviceKey1 + ",?)" );
                    myStatement.setString ( 1, associationType );
                    myStatement.executeUpdate ( );
                }
            }
        }
        catch ( SQLException myException )
        {
            // Any earlier steps that already succeeded, such as the first insert, stay in the
            // database.
            DebugOutput.log ( myDebugLevel, 5, "failed to add device association record " + myException );
            return;
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
    }

    /**
     * Removes every row whose first key is deviceKey with the given type, using the caller's
     * connection. It closes only its own statement and leaves the connection open for the caller
     * to release.
     */
    public void deleteAnyPreviousEntriesForThisDeviceAndAssocType ( int deviceKey, String associationType, Connection myConnection )
    {
        PreparedStatement myStatement = null;
        boolean retVal = false;
        String sqlQuery = null;
        try
        {
            sqlQuery = "delete from device_associations where Devicekey1=" + deviceKey + " and AssociationTypeNumber=?";
            myStatement = myConnection.prepareStatement ( sqlQuery );
            myStatement.setString ( 1, associationType );
            retVal = myStatement.execute ( );
            if ( retVal )
            {
                DebugOutput.log ( myDebugLevel, 5, "Device Associations : Duplicate entries found for device Key " + deviceKey );
            }
        }
        catch ( SQLException sqle )
        {
            // Failure is only logged. setTheAssociation goes on to insert its new row regardless.
            DebugOutput.log ( myDebugLevel, 5, "failed to delete the previous device_association record " + sqle );
        }
        finally
        {
            if ( myStatement != null )
            {
                try
                {
                    myStatement.close ( );
                }
                catch ( SQLException myException )
                {
                    // This just means the connection had some errors
                }
            }
        }
    }

    /**
     * Deletes rows of the given type where deviceKey is on either side, so both directions of a
     * two-way association are removed.
     */
    public void deleteBothEntriesForThisDeviceAndAssocType ( int deviceKey, String associationType )
    {
        Connection myConnection = null;
        PreparedStatement myStatement = null;
        String sqlQuery = null;
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "DeviceAssociation.deleteBothEntriesForThisDeviceAndAssocType:1791" );
            sqlQuery = "delete from device_associations where (Devicekey1=" + deviceKey + " or devicekey2=" + deviceKey + ") and AssociationTypeNumber=?";
            myStatement = myConnection.prepareStatement ( sqlQuery );
            myStatement.setString ( 1, associationType );
            myStatement.execute ( );
        }
        catch ( SQLException sqle )
        {
            DebugOutput.log ( myDebugLevel, 5, "failed to delete the previous device_association record " + sqle );
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, null );
        }
    }

    /**
     * Removes only the enclosure's outgoing EnclosureToRack rows. Rows where the enclosure is the
     * second key are kept.
     */
    public void removeEnclosureFromTopology ( int enclDevKey )
    {
        Connection myConnection = null;
        Statement myStatement = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "NARM: NodeAssociationsRepository:1382" );
            myStatement = myConnection.createStatement ( );

            //delete any enclosure to rack associations..
            myStatement.executeUpdate ( "delete from device_associations where devicekey1=" + enclDevKey + " and associationtypenumber='EnclosureToRack'" );

        }
        catch ( SQLException e )
        {
            // Prints the stack trace to standard error instead of the debug log.
            e.printStackTrace ( );
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, null );
        }
    }

    /**
     * Looks up a device key by serial number in DB_DeviceInfoEx. It returns 0 for blank input, no
     * match or a failed query.
     */
    public int getAssociatedDeviceKey ( String associatedDeviceSerialNumber )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        int deviceKey = 0;

        // Null, empty or whitespace-only serials return 0 without a query. Non-blank serials are
        // bound untrimmed, so surrounding spaces take part in the match.
        if ( associatedDeviceSerialNumber == null || associatedDeviceSerialNumber.trim ( ).length ( ) == 0 )
            return deviceKey;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "Identification.miDevIDRequestor:556" );
            myStatement = myConnection.prepareStatement ( "select DeviceKey from DB_DeviceInfoEx where SerialNumber=?" );
            myStatement.setString ( 1, associatedDeviceSerialNumber );
            myResultSet = myStatement.executeQuery ( );
            // If several devices share the serial, the first row returned wins.
            if ( myResultSet.next ( ) )
            {
                deviceKey = myResultSet.getInt ( "DeviceKey" );
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the associated device key " + myException );
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return deviceKey;
    }

    /**
     * Narrows the serial lookup to devices of the given product type by joining devices with
     * db_deviceinfoex on DeviceKey. It uses the same 0 result for blank input, no match or
     * failure.
     */
    public int getAssociatedDeviceKey ( String associatedDeviceSerialNumber, int productType )
    {
        PreparedStatement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        int deviceKey = 0;

        if ( associatedDeviceSerialNumber == null || associatedDeviceSerialNumber.trim ( ).length ( ) == 0 )
            return deviceKey;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase ( ).getConnection ( "Identification.miDevIDRequestor:556" );
            // productType is concatenated as an integer, while the serial stays a bound parameter.
            myStatement = myConnection.prepareStatement ( "select devices.DeviceKey from devices, db_deviceinfoex where producttype=" + productType + " and  devices.devicekey=db_deviceinfoex.devicekey and serialnumber=?" );
            myStatement.setString ( 1, associatedDeviceSerialNumber );
            myResultSet = myStatement.executeQuery ( );
            if ( myResultSet.next ( ) )
            {
                deviceKey = myResultSet.getInt ( "DeviceKey" );
            }
            myResultSet.close ( );
            myResultSet = null;
        }
        catch ( SQLException myException )
        {
            DebugOutput.log ( myDebugLevel, 5, "Failed to get the associated device key " + myException );
        }
        finally
        {
            releaseConnections ( myConnection, myStatement, myResultSet );
        }
        return deviceKey;
    }
}
