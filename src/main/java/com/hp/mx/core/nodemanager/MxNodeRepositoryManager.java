/*
 * Stores network device nodes (MxNode) in a relational database through JDBC and rebuilds them
 * from it. Loading runs loadMxNode for each key in the devices table, which reads the main row and
 * then one side table after another. add inserts the devices row first and then upserts each side
 * table; modify writes only the tables whose change flag is set on the node and then clears the
 * flags; delete removes a key's rows from a fixed table list, the notice tables and rack topology.
 * Most methods borrow their own connection from DatabaseManager's default database, release it in
 * a finally block, and log SQL errors rather than throw them.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_NetworkAdapter;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.enum_.MxEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the main interface to mxdb for mxlibnode class
 *
 */

public class MxNodeRepositoryManager
{
    //
    // Private Data Members
    //
    static Class nodeRepositoryManagerClass;

    /**
     * The ternary runs during class initialization, while nodeRepositoryManagerClass is still
     * null, so it loads the class by name through classForName, caches it in that field and hands
     * it to DebugSubsystem. A missing class surfaces as the NoClassDefFoundError thrown by
     * classForName. Every method in this class logs through this one shared instance.
     */
    static private  DebugSubsystem    ourDebugLogger =
                        new DebugSubsystem(
                               ((nodeRepositoryManagerClass == null)
                              ? (nodeRepositoryManagerClass = classForName("com.hp.mx.core.nodemanager.MxNodeRepositoryManager"))
                              : nodeRepositoryManagerClass)
                        );
    /**
     * Tables whose rows are keyed by DeviceKey and are cleared one by one at the start of delete.
     * Any table added here gets a plain delete from <table> where DeviceKey = key, so it must have
     * a DeviceKey column. The loop follows this order, and a failure on one table is logged before
     * the loop moves to the next.
     */
    static private String [] cleanTableList = {"devices",
                                    "deviceMxObjValues",
                                    "DB_DeviceInfoEx",
                                    "deviceProperties",
                                    "deviceProtocolInfo",
                                    "DB_DeviceCpu",
                                    "deviceNames",
                                    "DB_DeviceInfo",
                                    "deviceStatusValue",
                                    "deviceSnmpSettings",
                                    "deviceUrls",
                                    "IPAddress",
                                    "IPXAddress",
                                    "SWComponentEvents",
                                    "deviceLicenseInfo",
                                    "deviceDimensionInfo",
                                    "devContainerAndRole",
                                    "GC_TaskResults",
                                    "ppaStatus",
                                    "lockdownStatus",
                                    "DeviceExtendedAttributes", "DeviceCustomAttributes",
                                    "vmmStatus"};

    /**
     * Protected, so instances can only be made from this package or from subclasses; the class
     * keeps no per-instance state, and all node data lives in the database.
     */
    protected MxNodeRepositoryManager()
    {
    }

    //
    // Private Methods
    //

    /**
     * convert a boolen value ro data base integer
     */
    private int booleanToDbInt(boolean bVal)
    {
        // true becomes 1 and false becomes 0. This is the form used for the 0/1 columns written by
        // add, modify and updateDeviceInfoExInformation, such as SNMP, HTTP, IPAddressable and
        // TrustStatus.
        if (bVal)
            return 1;
        return 0;
    }
    
    /**
     * convert null to empty string for DB storage
     */
    private String nullValToDB(String sVal)
    {
        // A null version string becomes an empty string, so it can sit between the quotes of the
        // protocol SQL built in add and modify. Any other value is passed through
        // InvalidCharCheck.sqlSafeThis first.
        if (sVal==null)
            return "";
        return InvalidCharCheck.sqlSafeThis(sVal);
    }
    
    //
    // Protected Methods
    //

    protected List loadAllNodesFromDB() 
    {

        // The start time is kept only for the timing message logged just before the list is
        // returned.
        long stTime = System.currentTimeMillis();
        ArrayList     allNodes   = new ArrayList();
        Connection    myInitConnection = null;
        
        // This connection serves the max query and the key scan; each loadMxNode call below takes
        // and releases connections of its own while this one is still held.
        try
        {
            myInitConnection = DatabaseManager.
                getDefaultDatabase().
                getConnection("NodeRepositoryManager.loadAllNodesFromDb()");
            
            Statement f;
            ResultSet rs;

            // Stays 1 only if executeQuery returns no result set. When devices is empty, MAX
            // yields SQL NULL, which JDBC getInt reads as 0, so the index is then seeded with 0.
            int minDevId = 1;
            int curDevId;

            f = myInitConnection.createStatement();

            // The max query runs before any node is loaded, so the DeviceKeys index exists by the
            // time the scan starts.
            rs = f.executeQuery("select max(deviceKey) from devices");
            if (rs != null) {
                rs.next();
                minDevId = rs.getInt(1);
                rs.close();
                rs = null;
            }
            f.close();
            
            // The index is seeded with the current highest key; for example, stored keys 1, 4 and
            // 9 seed it with 9. This does not depend on whether the loads below succeed.
            TableIndexer.createNewIndex("DeviceKeys", minDevId);
            
            f = myInitConnection.createStatement();
            rs = f.executeQuery("select deviceKey from devices");
    
            MxNode curNode = null;
            // Each key is loaded on its own. An exception from one device is logged and the loop
            // carries on, and a null result (no devices row for that key) is dropped, so the list
            // can be shorter than the number of keys scanned.
            while (rs.next()) {
                curDevId = rs.getInt(1);
                try {
                    curNode = loadMxNode( curDevId );
                    if (curNode != null) 
                       allNodes.add(curNode);
                } catch( Exception ex ) {
                    ourDebugLogger.error( "Error loading device " + curDevId + " " + ex );
                    ourDebugLogger.exception(ex);
                }
            }
            rs.close();
            rs = null;
            f.close();
        } catch (SQLException sqle) {
            // An SQL failure stops the scan, but the nodes gathered so far are still returned. The
            // connection is released in the finally below either way.
            ourDebugLogger.error("Error on init device class " + sqle);
        }
        finally // cleanup
        {
            try
            {
                DatabaseManager.getDefaultDatabase()
                    .releaseConnection(myInitConnection);
            }
            catch (SQLException sqle)
            {
            }
        }

        ourDebugLogger.fine("The devices were loaded in " + (System.currentTimeMillis() - stTime) + " ms ");
        return allNodes;
    }

    /**
     * Reads devCustAttributeMap into a map keyed by plugin attribute id, with the internal id as
     * the value, which is the reverse of the column order in the select. Both ids are
     * right-trimmed in SQL. If a plugin id appears on two rows, the later row read wins. Any
     * exception is logged and whatever was read before it is returned, so an empty map can mean no
     * rows or a failed read.
     */
    protected HashMap loadUserDefAttributeMap()
    {
        HashMap userDefAttribMap = new HashMap();

        Statement   stmt        = null;
        ResultSet   rSet        = null;

        Connection myConnection = null;

        try
        {

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadData()");
            stmt = myConnection.createStatement();

            String selStr = "select RTRIM(internalAttributeId), RTRIM(pluginAttributeId) " +
                            "from devCustAttributeMap";
            rSet = stmt.executeQuery(selStr);
            while( rSet.next() )
            {
                String internalId   = rSet.getString(1);
                String pluginId     = rSet.getString(2);

                // The key is the plugin id, so lookups go from a plugin attribute id to the
                // internal id.
                userDefAttribMap.put(pluginId, internalId);
            }

            // On the success path the result set and statement are closed here; the finally block
            // below only releases the connection.
            try
            {
                if( null != rSet )
                {
                    rSet.close();
                    rSet = null;
                }
                if( null != stmt )
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch( SQLException sqle )
            {
            }

        } catch( Exception ex ) {
            ourDebugLogger.error( "DatabaseError:device constructor() Error reading device information for device " + ex );
            ourDebugLogger.exception(ex);
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch(SQLException sqle){};
        }

        return userDefAttribMap;
    }

    /**
     * Adds one mapping row and is the write side of loadUserDefAttributeMap. The parameters come
     * plugin id first, the reverse of the column order in the insert. Both values go through
     * InvalidCharCheck.sqlSafeThis before being quoted. Nothing checks for an existing row, and a
     * later load keeps the last row read for a repeated plugin id.
     */
    protected void addUserDefAttributeMap(String pluginAttibuteId, String internalId)
    {
        DatabaseUtils.executeUpdate( "insert into  devCustAttributeMap  (internalAttributeId, pluginAttributeId ) " +
                                        "VALUES ( '" + InvalidCharCheck.sqlSafeThis(internalId) + "', '" + InvalidCharCheck.sqlSafeThis(pluginAttibuteId) + "')" );

    }

    /**
     * Deletes every mapping row for the given plugin id, so repeated rows added through
     * addUserDefAttributeMap all go in one call.
     */
    protected void removeUserDefAttributeMap(String pluginAttibuteId)
    {
        DatabaseUtils.executeUpdate( "delete from devCustAttributeMap where pluginAttributeId = '" + InvalidCharCheck.sqlSafeThis(pluginAttibuteId) + "'" );
    }

    /*********************************************************************
    *
    * loadMxNode(int deviceKey) reads the node with the given key out of
    *  the DB and places it in an MxNode; returns null if it is not there
    *
    *********************************************************************/
    private final MxNode loadMxNode(int deviceKey)
    {
        // The node is created up front so that setDeviceDeleted can be called on it when the key
        // has no devices row. Otherwise it is filled in table by table below, and it is returned
        // even if some of the later reads fail.
        MxNode loadedDev = new MxNode();

        Statement   stmt        = null;
        ResultSet   rSet        = null;

        Connection myConnection = null;

        // The outer try owns the connection for the devices, deviceNames and deviceMxObjValues
        // reads. Its finally releases that connection before the sub-loaders run, and each
        // sub-loader takes a connection of its own.
        try
        {

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadData()");

        try
        {
            stmt = myConnection.createStatement();

            // The getter calls that follow use column positions 1 to 11 of this select, so
            // reordering the select list means renumbering them.
            String selStr = "select RTRIM(Name), RTRIM(Guid), Discovered, RTRIM(ProductSubType), RTRIM(ProductTypeStr), RTRIM(ProductName),  " +
                            "LockFlags, overallStatus, RTRIM(MxGUID), fullDnsName, discoveredName " +
                               "from devices " +
                               "where DeviceKey = " +  deviceKey;

            rSet = stmt.executeQuery( selStr);
            // With no row, the statement is closed here, the node is marked deleted and null is
            // returned. The return still runs the outer finally, so the connection is released,
            // and loadAllNodesFromDB drops the null.
            if (!rSet.next()) // checking the devices table to determine whether the device exists
            {
                // device does not exists

            try
            {
                if( null != rSet )
                {
                    rSet.close();
                    rSet = null;
                }
                if( null != stmt )
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch( SQLException sqle )
            {
                ourDebugLogger.error( "DatabaseError:device constructor()  " + sqle );
            }

                loadedDev.setDeviceDeleted();
                return null;
            }

            // Name and Guid are trimmed without a null check. A NullPointerException here is not
            // an SQLException, so it skips the inner catch and lands in the outer
            // catch(Exception), after which loading carries on with the node only partly filled.
            loadedDev.setDeviceName( rSet.getString(1).trim() );
            loadedDev.setAgentUUID( rSet.getString(2).trim() );

            try {
                // the discovered timestamp is read but not used
                rSet.getLong(3);
            } catch( Exception ex ) {
                ourDebugLogger.error( "error processing the device discover timestamp " + ex );
            }

            // change the product sub type
            try {
                // Sub type and type each sit in their own try, so a null column or a rejected
                // value is logged without stopping the remaining columns from being read.
                loadedDev.setDeviceSubType( rSet.getString(4).trim() );
            } catch( Exception ex ) {
                ourDebugLogger.error( "error processing the device sub type " + ex );
            }

            // change the product type
            try {
                loadedDev.setDeviceType( rSet.getString(5).trim() );
            } catch( Exception ex ) {
                ourDebugLogger.error( "error processing the device type " + ex );
            }

            // store the model
            loadedDev.setModel( rSet.getString(6));

            // Column 7, LockFlags, is read and discarded; add and modify write 0 to it.
            rSet.getInt(7);

            // store the overall status
            DeviceStatusType statType = DeviceStatusType.getStatusTypeByVal( rSet.getInt(8));
            // The integer that add and modifyNodeOverallStatus store through getStatusValue is
            // turned back into a status type by DeviceStatusType.getStatusTypeByVal.
            loadedDev.setOverallStatus(statType);

            String mxGuidString = rSet.getString(9);
            // The object id is rebuilt from the stored MxGUID text and named after the device name
            // set above, so setDeviceName must run before this step.
            MxGUID tmpGuid = new MxGUID( mxGuidString );
            MxObjectID tmpObjectID = new MxObjectID( tmpGuid );
            tmpObjectID.setObjectName( loadedDev.getName() );
            loadedDev.setObjectID( tmpObjectID );

            // The finer message, with its string building, runs only when the logger check passes.
            if (ourDebugLogger.check(20)) {
                ourDebugLogger.finer("loaded node, GUIDString " + mxGuidString + " the deviceKey from the guid string is " + loadedDev.getKey() );
            }

            // fullDnsName becomes the host name. add and modify write this value back to
            // devices.fullDNSName and deviceNames.nameFullDNS.
            loadedDev.setHostName( rSet.getString(10));

            // If MxNodeName rejects the stored discovered name, the node's current name is used as
            // the discovered name instead.
            MxNodeName discName = null;
            try {
                discName = new MxNodeName( rSet.getString(11) );
            } catch (MxInvalidNodeNameException ex1) {
                discName = loadedDev.getName();
            }
            loadedDev.setDiscoveredName( discName );

            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

            // The deviceNames row is optional. When it exists, its first three columns fill name
            // slots 1 to 3, the same slots that insertDeviceNames and updateDeviceNames write
            // back.
            stmt = myConnection.createStatement();
            selStr = "select RTRIM(nameSnmp), RTRIM(nameIPX), RTRIM(nameDMI), RTRIM(nameFullDNS) " +
                        "from deviceNames " +
                        "where DeviceKey = " + deviceKey;
            rSet = stmt.executeQuery(selStr);
            if( rSet.next() )
            {
                String name = rSet.getString(1);
                loadedDev.setDeviceName(1, name);
                name = rSet.getString(2);
                loadedDev.setDeviceName(2, name);
                name = rSet.getString(3);
                loadedDev.setDeviceName(3, name);
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;


        } catch( SQLException sqle ) {
            ourDebugLogger.error( "DatabaseError:device constructor() Error reading device information for device " + sqle );
            ourDebugLogger.exception(sqle);
        } 
        finally
        {
            try
            {
                if( null != rSet )
                {
                    rSet.close();
                    rSet = null;
                }
                if( null != stmt )
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch( SQLException sqle )
            {
            }
        }

        // Creation and modification audit values come from deviceMxObjValues. A missing row leaves
        // the values the new MxNode started with.
        try
        {
            stmt = myConnection.createStatement();
            String selStr = "select RTRIM(createdBy), createdTime, RTRIM(modifiedBy), modifiedTime  " +
                              "from deviceMxObjValues " +
                              "where DeviceKey = " + deviceKey;

            rSet = stmt.executeQuery( selStr );
            if( rSet.next() )
            {
                loadedDev.setCreatedBy(          rSet.getString(1) );
                loadedDev.setCreatedTime(        rSet.getLong(2) );
                loadedDev.setModifiedBy(         rSet.getString(3) );
                loadedDev.setModifiedTime(       rSet.getLong(4) );
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

        }
        catch( SQLException sqle )
        {
            ourDebugLogger.error( "DatabaseError:device constructor() Error reading device information for device " + sqle );
            ourDebugLogger.exception(sqle);
        }
        finally
        {
            try
            {
                if( null != rSet )
                {
                    rSet.close();
                }
                if( null != stmt )
                {
                    stmt.close();
                }
            }
            catch( SQLException sqle )
            {
            }
        }
        } catch( Exception ex ) {
            // Anything thrown in the first phase, including a failure to get the connection, is
            // logged here. The method still goes on to the sub-loaders and the protocol read, with
            // the node as filled so far.
            ourDebugLogger.error( "DatabaseError:device constructor() Error reading device information for device " + ex );
            ourDebugLogger.exception(ex);
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch(SQLException sqle){};
        }

        // Each sub-loader opens and releases its own connection and logs its own errors, so a
        // missing or unreadable table does not stop the others. loadDevContainerAndRole can also
        // write: when there is no devContainerAndRole row, it inserts one from the node's current
        // values.
        loadDevContainerAndRole(loadedDev);
        
        loadDeviceInfoExInformation(loadedDev);

        loadDeviceInfoInformation(loadedDev);

        loadPropertiesFromDb(loadedDev);

        loadDeviceExtendedAttributes(loadedDev);

        loadDeviceCustomAttributes(loadedDev);

        try {
            // A fresh connection is needed because the previous one was released in the finally
            // above.
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("NodeRepoMgr.loadData()");

            stmt = myConnection.createStatement();

            int proto;
            String protoVer;

            // load protocol information
            String selStr = "select  SNMP, SNMPverStr, HTTP, DMI, DMIverStr, WBEM, WBEMVerStr, SSH, SSHVerStr, " +
                            "SMH, SMHVerStr, RTRIM(PrimaryAddress), WMIProxyID " + 
                            "from deviceProtocolInfo " +
                            "where DeviceKey = " + deviceKey;

            rSet = stmt.executeQuery(selStr);
            // A protocol counts as supported when its column is above 0, and the matching version
            // text is attached to it. HTTP has no version column and is recorded with version 1.0.
            if( rSet.next() ) {
                proto       = rSet.getInt(1);
                protoVer    = rSet.getString(2);

                if( proto > 0 ) {
                    loadedDev.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, protoVer);
                }

                proto       = rSet.getInt(3);
                if( proto > 0 )
                    loadedDev.addProtocolSupport(MgmtProtoType_t.HTTP_PROTO, "1.0" );

                proto       = rSet.getInt(4);
                protoVer    = rSet.getString(5);
                if( proto > 0 ) {
                    loadedDev.addProtocolSupport(MgmtProtoType_t.DMI_PROTO, protoVer);
                }

                proto       = rSet.getInt(6);
                protoVer    = rSet.getString(7);
                if( proto > 0 ) {
                    loadedDev.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, protoVer);
                }

                proto       = rSet.getInt(8);
                protoVer    = rSet.getString(9);
                if( proto > 0 ) {
                    loadedDev.addProtocolSupport(MgmtProtoType_t.SSH_PROTO, protoVer);
                }

                proto       = rSet.getInt(10);
                protoVer    = rSet.getString(11);
                if (proto > 0) {
                    loadedDev.addProtocolSupport(MgmtProtoType_t.SMH_PROTO, protoVer);
                }
                
                // Both empty text and the literal string null are treated as having no primary
                // address.
                String ipAddr = rSet.getString(12);
                if (ipAddr.length() > 0 && !ipAddr.equals("null"))
                    loadedDev.setPrimaryIPAddress(ipAddr);
              
                // WMIProxyID is read as a long, matching the unquoted number that add and modify
                // write.
                loadedDev.setWmiProxyID(rSet.getLong(13));
            }

            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;


            // Addresses are appended to the node in the order the queries return them. Neither
            // query has an ORDER BY on the ipindex or ipxIndex columns written at insert time.
            try
            {
                stmt = myConnection.createStatement();
                selStr = "select RTRIM(IPAddress) from IPAddress where DeviceKey = " + deviceKey;
                rSet = stmt.executeQuery(selStr);
                while( rSet.next() )
                {
                    loadedDev.addIPAddress(rSet.getString(1));
                }
                rSet.close();
                rSet = null;
                stmt.close();
                stmt = null;

                stmt = myConnection.createStatement();
                selStr = "select RTRIM(IPXAddress) from IPXAddress where DeviceKey = " + deviceKey;
                rSet = stmt.executeQuery(selStr);
                while( rSet.next() )
                {
                    loadedDev.addIPXAddress(rSet.getString(1));
                }
                rSet.close();
                rSet = null;
                stmt.close();
                stmt = null;

                stmt = myConnection.createStatement();
                selStr = "select networkTimeout,networkRetries,icmpTimeout,icmpRetries, defaultProtoMask  " + 
                            "from deviceSnmpSettings " +
                            "where DeviceKey = " + deviceKey;

                rSet = stmt.executeQuery(selStr);
                if( rSet.next() )
                {
                    // The getter positions follow the select: network timeout, network retries,
                    // ICMP timeout, ICMP retries, then the defaults mask, which is passed with
                    // true as the first argument.
                    loadedDev.setSnmpTimeOut    (rSet.getInt(1) );
                    loadedDev.setSnmpRetry      (rSet.getInt(2) );
                    loadedDev.setIcmpTimeOut    (rSet.getInt(3) );
                    loadedDev.setIcmpRetry      (rSet.getInt(4) );
                    loadedDev.setDefaultsMask   ( true, rSet.getInt(5) );
                }
                rSet.close();
                rSet = null;
                stmt.close();
                stmt = null;

            } catch( SQLException sqle ) {
                // Here and in the outer catch, errors are logged only while
                // DebugOutput.debugEnabled is set, so with debugging off a failed protocol or
                // address read leaves no log entry.
                if( DebugOutput.debugEnabled )
                {
                    ourDebugLogger.error( "DatabaseError:device constructor() Error reading device information for device " + sqle );
                    ourDebugLogger.exception(sqle);
                }
            }finally {
                try
                {
                    if( null != rSet )
                    {
                        rSet.close();
                    }
                    if( null != stmt )
                    {
                        stmt.close();
                    }
                }
                catch( SQLException sqle )
                {
                }
            }

        } catch ( Exception ex ) {
           if( DebugOutput.debugEnabled ) {
              ourDebugLogger.error( "DatabaseError:device constructor() Error reading device information for device " + ex );
              ourDebugLogger.exception(ex);
           }
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch(SQLException sqle){};
        }

        // Marking the node as stored and clearing its change flags last means the values just read
        // do not count as edits. modify writes only the tables whose flags are set, so it then
        // sees only changes made after loading.
        loadedDev.setDeviceInDb();
        loadedDev.clearTableChangedFlag();

        return loadedDev;
    }

    /**
     * Reads only ServerRole from devContainerAndRole; enclosure and rack names are not loaded
     * here. When there is no row for the key, it calls updateDevContainerAndRole, which inserts a
     * row from the node's values and then runs markDeviceInfoAsChanged. Loading such a node
     * therefore also bumps devices.timestamp and the node's modified time. That insert uses a
     * second connection while this one is still held.
     */
    private void loadDevContainerAndRole(MxNode theNode)
    {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.devContainerAndRole()");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery
                    (new StringBuffer("select  RTRIM(ServerRole)  from devContainerAndRole where DeviceKey=")
                            .append(theNode.getDeviceKey()).toString());

            if (myResultSet.next())
            {
                // found  record in database
                theNode.setServerRole(myResultSet.getString(1));
            }
            else
            {
                updateDevContainerAndRole(theNode);
            }
        }
        catch (SQLException myException)
        {
            // After an SQL error the node's server role stays as it was; the error is only logged.
            ourDebugLogger.error(new StringBuffer("failed to load devContainerAndRole ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {
                }
            }
        }
    }
    
    /**
     * Copies one DB_DeviceInfoEx row onto the node. OSName goes to setOSNameStr, OSType to
     * setOSName, OSVersion to setOSRevision and OSDescription to setOSRevisionText.
     * updateDeviceInfoExInformation writes them back with getOSNameStr, getOSType, getOSRevision
     * and getOSRevisionText. When there is no row, the node's fields are not touched.
     */
    private void loadDeviceInfoExInformation(MxNode theNode) {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        try     
        {
            StringBuffer sqlTxt = new StringBuffer(250);
            int trustStatusInt;
            
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.loadDeviceInfoExInformation()");
            myStatement = myConnection.createStatement();
            sqlTxt.append("select  RTRIM(SerialNumber), RTRIM(OSName), RTRIM(OSType), RTRIM(OSVersion), RTRIM(OSDescription), RTRIM(OSVendor), TrustStatus, RTRIM(ProductID), totalMemory, RTRIM(ROMVersion), RTRIM(AssetTag), RTRIM(ClusterName)  ");
            sqlTxt.append("  from DB_DeviceInfoEx where DeviceKey = ");
            
            sqlTxt.append(theNode.getDeviceKey());
            myResultSet = myStatement.executeQuery(sqlTxt.toString());
            
            if (myResultSet.next())
            {
                theNode.setSerialNumber(myResultSet.getString(1));
                theNode.setOSNameStr(myResultSet.getString(2));
                theNode.setOSName(myResultSet.getString(3));
                // An OS revision that the node rejects is ignored, leaving the previous revision
                // in place, and the remaining columns are still read.
                try {
                    theNode.setOSRevision(myResultSet.getString(4));
                } catch (MxInvalidOsRevisionException ex) {
                    // for now don't throw error
                }
                theNode.setOSRevisionText(myResultSet.getString(5));
                theNode.setOSVendor(myResultSet.getString(6));
                trustStatusInt = myResultSet.getInt(7);
                theNode.setProductId(myResultSet.getString(8));
                theNode.setTotalMemory(myResultSet.getInt(9));
                theNode.setSysROMVersion(myResultSet.getString(10));
                theNode.setAssetNumber(myResultSet.getString(11));
                theNode.setClusterName(myResultSet.getString(12));
                
                // Any non-zero TrustStatus counts as trusted; booleanToDbInt writes it back as 1
                // or 0.
                if (trustStatusInt != 0)
                {
                    theNode.setTrustStatus(true);
                }
                else
                {
                    theNode.setTrustStatus(false);
                }
            }
            
            // The result set is closed here and again in the finally; closing a JDBC result set
            // that is already closed has no effect.
            myResultSet.close();
        }
        catch (SQLException myException)
        {
            ourDebugLogger.error(new StringBuffer("failed to get product name and other DB device Info ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {
                }
            }
        }
    }
    
    /**
     * Loads the asset, service, purchase and polling fields from DeviceExtendedAttributes. Columns
     * 1 to 13 are text. hwPollFailCount goes to setHwStatusFailTime, snoozeTimeMin to
     * setSnoozeTime, and snoozeStartTimeMs, read as a long, to setSnoozeStartTime, in the same
     * order that updateExtendedDeviceInformation writes them. A missing row changes nothing.
     */
    private void loadDeviceExtendedAttributes(MxNode theNode)
    {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        try     
        {
            StringBuffer sqlTxt = new StringBuffer(250);
            
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadDeviceExtendedAttributes()");
            myStatement = myConnection.createStatement();
            sqlTxt.append("select  ");
            sqlTxt.append("assetType, assetClass, sysAdmin, sysDepartment, sysSupplier, ");
            sqlTxt.append("warrantyText, serviceDate, serviceContract, serviceContact, ");
            sqlTxt.append("purchasePrice, purchaseDate, comments, applications,");
            sqlTxt.append("hwPollFailCount, snoozeTimeMin, snoozeStartTimeMs");
            sqlTxt.append("  from DeviceExtendedAttributes where DeviceKey = ");
            sqlTxt.append(theNode.getDeviceKey());
            myResultSet = myStatement.executeQuery(sqlTxt.toString());
            
            if (myResultSet.next())
            {
                theNode.setAssetType(myResultSet.getString(1));
                theNode.setAssetClass(myResultSet.getString(2));
                theNode.setSysAdministrator(myResultSet.getString(3));
                theNode.setSysDepartment(myResultSet.getString(4));
                theNode.setSysSupplier(myResultSet.getString(5));
                theNode.setWarrantyText(myResultSet.getString(6));
                theNode.setServiceDate(myResultSet.getString(7));
                theNode.setServiceContract(myResultSet.getString(8));
                theNode.setServiceContact(myResultSet.getString(9));
                theNode.setPurchasePrice(myResultSet.getString(10));
                theNode.setPurchaseDate(myResultSet.getString(11));
                theNode.setComments(myResultSet.getString(12));
                theNode.setApplications(myResultSet.getString(13));   
                theNode.setHwStatusFailTime(myResultSet.getInt(14));
                theNode.setSnoozeTime(myResultSet.getInt(15));
                theNode.setSnoozeStartTime(myResultSet.getLong(16));
            }
            
            myResultSet.close();
        }
        catch (SQLException myException)
        {
            ourDebugLogger.error(new StringBuffer("failed to get ExtendedAttributes ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {
                }
            }
        }
    }
    
    /**
     * Loads the twenty custField columns into the node's custom values under the keys FIELD1 to
     * FIELD20. A null or empty column is skipped rather than stored, and stored values are
     * trimmed; for example, custField7 holding ' rack 3 ' becomes FIELD7 = 'rack 3'.
     * updateDeviceCustomAttributes writes an unset key back as an empty string, which this loop
     * skips again on the next load.
     */
    private void loadDeviceCustomAttributes(MxNode theNode)
    {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        try     
        {
            StringBuffer sqlTxt = new StringBuffer(250);
            
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.loadDeviceCustomAttributes()");
            myStatement = myConnection.createStatement();
            sqlTxt.append("select  ");
            sqlTxt.append("custField1, custField2, custField3, custField4,  ");
            sqlTxt.append("custField5, custField6, custField7, custField8, ");
            sqlTxt.append("custField9, custField10, custField11, custField12,");
            sqlTxt.append("custField13, custField14, custField15, custField16, ");
            sqlTxt.append("custField17, custField18, custField19, custField20");

            sqlTxt.append("  from DeviceCustomAttributes where DeviceKey = ");
            sqlTxt.append(theNode.getDeviceKey());
            myResultSet = myStatement.executeQuery(sqlTxt.toString());
            
            if (myResultSet.next())
            {
                // i is both the JDBC column number and the suffix of the key, so the select list
                // must stay in custField1 to custField20 order.
                for (int i = 1; i <= 20; i++) {
                    String fieldVal = myResultSet.getString(i);
                    // only add value to hashtable if it is non-blank
                    if (fieldVal != null && fieldVal.length() > 0) {
                        String fieldName = new StringBuffer("FIELD").append(i).toString();
                        theNode.setCustomValue( fieldName, fieldVal.trim() );
                    }
                }
               
            }
            
            myResultSet.close();
        }
        catch (SQLException myException)
        {
            ourDebugLogger.error(new StringBuffer("failed to get custom field data ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {
                }
            }
        }
    }
    
    /**
     * Loads Description, Location and Contact from DB_DeviceInfo, each right-trimmed in SQL. The
     * UpdateTime column set by updateDeviceInfoInformation is not read.
     */
    private void loadDeviceInfoInformation(MxNode theNode)
    {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        try     
        {
            StringBuffer sqlTxt = new StringBuffer(250);
            
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.loadDeviceInfoInformation()");
            myStatement = myConnection.createStatement();
            sqlTxt.append("select  RTRIM(Description), RTRIM(Location), RTRIM(Contact) ");
            sqlTxt.append("  from DB_DeviceInfo where DeviceKey = ");
            
            sqlTxt.append(theNode.getDeviceKey());
            myResultSet = myStatement.executeQuery(sqlTxt.toString());
            
            if (myResultSet.next())
            {
                theNode.setSysDescription(myResultSet.getString(1));
                theNode.setLocation(myResultSet.getString(2));
                theNode.setContact(myResultSet.getString(3));
            }
            
            myResultSet.close();
        }
        catch (SQLException myException)
        {
            ourDebugLogger.error(new StringBuffer("failed to get product name and other DB device Info ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {
                }
            }
        }
    }
    
    /**
     * Copies every deviceProperties row for the key into the node's client attributes. Rows with a
     * null name or value are skipped. Each setClientAttribute call has its own try, so a rejected
     * attribute is logged and the rest still load; after a failed query the node keeps whatever
     * was already copied.
     */
    private void loadPropertiesFromDb(MxNode theNode)
    {
        ourDebugLogger.finer("[DP] [ID " + theNode.getDeviceKey() + "] Reading DB for Properties");
        String rVal = null;
        String rName = null;

        Connection con = null;
        Statement Stmt = null;
        ResultSet rs = null;

        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection("MxNode.getMxNodeProperty ");
            Stmt = con.createStatement();
            String selstr = "select RTRIM(PropertyName), RTRIM(PropertyValue) from deviceProperties " +
                                "where DeviceKey=" + theNode.getDeviceKey();
            rs = Stmt.executeQuery(selstr);
            while (rs.next()) {
                rName = rs.getString(1);
                rVal = rs.getString(2);
                if (rName != null && rVal != null) {
                    if (ourDebugLogger.check(30)) {
                        ourDebugLogger.finest("     NAME/VAL=" + rName.trim() + "/" + rVal.trim());
                    }
                    
                    try {
                        theNode.setClientAttribute(rName, rVal);
                    } catch (Exception ex) {
                        ourDebugLogger.exception(ex);
                    }
                }
            }

            rs.close();
            rs = null;
            Stmt.close();
            Stmt = null;

        }
        catch (SQLException e)
        {
            ourDebugLogger.error("Could not read properties from DB" + e);
        }
        finally
        {
            if (rs != null)
            {
                try {rs.close();} catch (SQLException sqle) {}
            }
            if (Stmt != null)
            {
                try {Stmt.close();} catch (SQLException sqle) {}
            }
            if (con != null)
            {
                try {DatabaseManager.getDefaultDatabase().releaseConnection(con);} catch (SQLException sqle) {}
            }
        }
    }

    /**
     * Writes a new node across all its tables and returns true only when both insert phases raise
     * no error. Phase one inserts the devices and deviceNames rows; a failure there returns false
     * before anything else is written. The side-table upserts that follow log their own errors and
     * do not affect the result. Phase two inserts deviceProtocolInfo, address rows and SNMP
     * settings; an SQLException there returns false, but the rows already written stay, and
     * setDeviceInDb is not called.
     */
    protected boolean add( MxNode theNode )
    {
        Connection con = null;
        Statement InsertStmt = null;
        StringBuffer insertRequest = new StringBuffer(512);
        ourDebugLogger.fine("Inserting new device to repository " + theNode.getDeviceName());

        // One timestamp feeds Discovered, timeStamp and the created and modified times set below,
        // so they all agree for a new node.
        long createTime = System.currentTimeMillis();

        try {
            /**********************************
            *
            * Add row to the devices table
            *
            *********************************/
            // create the insert command for the devices table
            insertRequest.append("INSERT into devices (DeviceKey, Name, Guid, LockFlags, Discovered, ProductSubType, " +
                                 "OverallStatus, ProductType, ProductTypeStr, ProductName, fullDNSName, MxGuid, " +
                                 "timeStamp, discoveredName) values ( ");

            // This runs before the key and the other values are read into the statement.
            theNode.setDeviceBeingAddedToDB();

            insertRequest.append(" ");
            insertRequest.append( theNode.getDeviceKey() );
            insertRequest.append( ",'" );
            insertRequest.append( InvalidCharCheck.sqlSafeThis(theNode.getDeviceName()) );
            insertRequest.append( "', '" );
            insertRequest.append( InvalidCharCheck.sqlSafeThis(theNode.getAgentUUID()) );
            insertRequest.append( "',  " );
            // LockFlags is written as 0, as modify also does.
            insertRequest.append( 0 );
            insertRequest.append( ", " );
            insertRequest.append( createTime );
            insertRequest.append( ", '" );
            insertRequest.append( InvalidCharCheck.sqlSafeThis(theNode.getDeviceSubType()) );
            insertRequest.append( "',  " );
            insertRequest.append( theNode.getOverallStatus().getStatusValue() );

            insertRequest.append( ",  " );

            // NodeTypeMapper turns the type label into an ordinal for the numeric ProductType
            // column, and the label itself goes to ProductTypeStr. If getByLabel gave null,
            // getOrdinal would throw, and the generic catch below would make add return false.
            MxEnum devTypeEnum = NodeTypeMapper.getDefaultMapper().getByLabel(theNode.getDeviceType());
            insertRequest.append(devTypeEnum.getOrdinal());

            insertRequest.append( ", '" );
            insertRequest.append( InvalidCharCheck.sqlSafeThis(theNode.getDeviceType()) );
            insertRequest.append("', '");
            insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getModel()));
            insertRequest.append("', '");
            insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getHostName()));
            insertRequest.append("', '");
            // loadMxNode rebuilds the node's object id from this MxGuid column.
            insertRequest.append( theNode.getGUID().toString() );
            insertRequest.append( "', " );
            insertRequest.append( createTime );
            insertRequest.append(", '");
            insertRequest.append(InvalidCharCheck.sqlSafeThis(theNode.getDiscoveredName().toString()));
            insertRequest.append("'  )" );

            con = DatabaseManager.getDefaultDatabase().getConnection("MxNode.insert");
            InsertStmt = con.createStatement();

            InsertStmt.executeUpdate(insertRequest.toString());
            InsertStmt.close();
            // deviceNames is inserted on the same connection with a fresh statement.
            // insertDeviceNames ignores its own SQL errors, so a failed names insert does not make
            // add return false.
            InsertStmt = con.createStatement();
            insertDeviceNames(theNode, con, InsertStmt);
            InsertStmt.close();

        } catch (SQLException sqle) {
            ourDebugLogger.error("DatabaseError:device.insert() error inserting new device " + sqle.toString() + " " + insertRequest);
            return false;
        } catch (Exception ex) {
            ourDebugLogger.error("DatabaseError:device.insert() error inserting new device " + ex);
            return false;
        } finally {
            if (con != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                } catch (SQLException sqle) {
                }
            }
        }

        // Each of these upserts selects by key first and inserts when no row exists, which is the
        // usual case for a new node. They run whatever the change flags say; custom attributes are
        // the exception and are written only when flag 2048 is set.
        updateDeviceInfoExInformation(theNode);

        updateDeviceInfoInformation(theNode);

        updateExtendedDeviceInformation(theNode);

        // custom attributes changed
        if (theNode.getTableChangedFlag(2048)) {
            updateDeviceCustomAttributes(theNode);
        }

        // With no client attributes, updateNodeAttributes returns at once; otherwise it inserts
        // each property that has a non-null value.
        updateNodeAttributes(theNode);

        // updateDevContainerAndRole ends with markDeviceInfoAsChanged, which updates
        // devices.timestamp and runs updateDeviceMxObjectValues. No deviceMxObjValues row exists
        // yet at this point, so that update matches no row, and the insert below creates the row.
        updateDevContainerAndRole(theNode);

        // A node without a creator is recorded as created by Discovery. The modifier starts out
        // equal to the creator, with the same time, replacing the time markDeviceInfoAsChanged
        // just set.
        if (theNode.getCreatedBy() == null)
          theNode.setCreatedBy("Discovery");

        theNode.setCreatedTime(createTime);
        theNode.setModifiedBy(theNode.getCreatedBy());
        theNode.setModifiedTime(createTime);

        insertDeviceMxObjectValues(theNode);

        // Flags are cleared after the upserts, so edits made before add are not written again by
        // the next modify.
        theNode.clearTableChangedFlag();

        /**********************************
        *
        * Add row to the deviceProtocolInfo table
        *
        *********************************/

        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("MxNode.insert()");

            insertRequest = new StringBuffer(512);
            // IPAddressable and IPXAddressable come from the list sizes rather than from stored
            // flags: 1 when the node has at least one address of that kind, otherwise 0.
            int ipAddressable = booleanToDbInt( theNode.getIPAddressList().size() > 0 );
            int ipxAddressable = booleanToDbInt( theNode.getIPXAddressList().size() > 0 );

            insertRequest.append("INSERT into deviceProtocolInfo (DeviceKey, IPAddressable, IPXAddressable, SNMP, SNMPverStr, " +
                                "HTTP, DMI, DMIverStr, WBEM, WBEMVerStr, SSH, SSHVerStr, SMH, SMHVerStr, PrimaryAddress, WMIProxyID ) values ( ");

            insertRequest.append(" ");
            insertRequest.append( theNode.getDeviceKey() );

            insertRequest.append( ",  " );
            insertRequest.append( ipAddressable );
            insertRequest.append( ",  " );
            insertRequest.append( ipxAddressable );

            insertRequest.append( ",  " );
            // Each protocol adds a 0/1 support flag and, except HTTP, a version text. nullValToDB
            // turns a missing version into an empty string between the quotes.
            insertRequest.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.SNMP_PROTO )) );
            insertRequest.append( ",  '" );
            insertRequest.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.SNMP_PROTO )) );
            insertRequest.append( "',  " );
            insertRequest.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.HTTP_PROTO )) );

            insertRequest.append( ", " );
            insertRequest.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.DMI_PROTO )) );
            insertRequest.append( ", '" );
            insertRequest.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.DMI_PROTO )) );
            insertRequest.append( "',  " );
            insertRequest.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.WBEM_PROTO )) );

            insertRequest.append( ", '" );
            insertRequest.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.WBEM_PROTO )) );
            insertRequest.append( "',  " );
            insertRequest.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.SSH_PROTO )) );
            insertRequest.append( ", '" );
            insertRequest.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.SSH_PROTO )) );
            insertRequest.append( "',  " );
            insertRequest.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.SMH_PROTO )) );
            insertRequest.append( ", '" );
            insertRequest.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.SMH_PROTO )) );
            insertRequest.append( "',  '" );
            // The primary address and WMI proxy id complete the row. On load, loadMxNode ignores a
            // stored primary address that is empty or the literal text null.
            insertRequest.append( InvalidCharCheck.sqlSafeThis(theNode.getPrimaryIPAddress()) );
            insertRequest.append( "', " );
            insertRequest.append( theNode.getWmiProxyID() );
            
            insertRequest.append( "  )" );
            InsertStmt = con.createStatement();
            InsertStmt.executeUpdate(insertRequest.toString());
            InsertStmt.close();

            if( theNode.getIPAddressList().size() > 0 ) {
                InsertStmt = con.createStatement();

                // Add all IP addresses that are associated to the device
                for (int x = 0; x < theNode.getIPAddressList().size(); x++) {
                    insertIPAddress(theNode, x, InsertStmt);
                }
                InsertStmt.close();
                InsertStmt = null;
            }
            if( theNode.getIPXAddressList().size() > 0 ) {
                InsertStmt = con.createStatement();
                // Add all IPX address that are associated to the device
                for (int x = 0; x < theNode.getIPXAddressList().size(); x++) {
                    insertIPXAddress(theNode, x, InsertStmt);
                }

                InsertStmt.close();
                InsertStmt = null;
            }

            // updateSnmpSettings tries an UPDATE first and inserts when no row matched, which for
            // a new node means the insert path.
            InsertStmt = con.createStatement();
            updateSnmpSettings(theNode, InsertStmt);
            InsertStmt.close();
            InsertStmt = null;


        } catch (SQLException sqle) {
            ourDebugLogger.error("DatabaseError:device.insert() error inserting new device " + sqle.toString());
            return false;
        } finally {
            try {
                if (InsertStmt != null) {
                    InsertStmt.close();
                }
            } catch (Exception ex) {
            }

            if (con != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                } catch (SQLException sqle) {
                }
            }
        }

        // Reached only when the second phase raised no SQLException.
        theNode.setDeviceInDb();

        return true;
    }

    /**
     * Inserts the deviceNames row using the caller's connection and statement. Name slots 1 to 3
     * go to nameSNMP, nameIPX and nameDMI, the host name goes to nameFullDNS, and nameActiveDisc
     * is written as an empty string. An SQLException is dropped without logging, so callers cannot
     * tell whether the row now exists.
     */
    private void insertDeviceNames(MxNode theNode, Connection con, Statement InsertStmt)  {
        try {
            StringBuffer insertRequest = new StringBuffer(512);
            insertRequest.append("INSERT INTO deviceNames (DeviceKey, nameSNMP, nameIPX, nameDMI, nameFullDNS, nameActiveDisc) VALUES (");
            insertRequest.append( theNode.getDeviceKey() );
            insertRequest.append(",  '");
            insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getDeviceName(1)) );
            insertRequest.append("',  '");
            insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getDeviceName(2)) );
            insertRequest.append("',  '");
            insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getDeviceName(3)) );
            insertRequest.append("', ");
            insertRequest.append(" '");
            insertRequest.append( InvalidCharCheck.sqlSafeThis(theNode.getHostName()) );
            insertRequest.append("', '");

            insertRequest.append("')");

            InsertStmt.executeUpdate(insertRequest.toString());

        } catch (SQLException sqle) {
        }
    }

    /**
     * Updates the deviceNames row for the key and falls back to insertDeviceNames when no row
     * changed, so it works as an upsert. An SQLException from the update also leads to an insert
     * attempt before the error is logged. nameActiveDisc is not touched by the update.
     */
    private void updateDeviceNames(MxNode theNode, Connection con, Statement InsertStmt) {
        try {
            StringBuffer updateStr = new StringBuffer(300);

            updateStr.append("UPDATE deviceNames SET nameSnmp='");
            updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(1)));
            updateStr.append( "', nameIPX='" );
            updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(2)));
            updateStr.append("', nameDMI='");
            updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceName(3)));

            updateStr.append("', nameFullDNS='");

            updateStr.append(InvalidCharCheck.sqlSafeThis(theNode.getHostName()));

            updateStr.append( "' WHERE DeviceKey=" );
            updateStr.append(theNode.getDeviceKey());
            // Zero rows updated means this key has no deviceNames row yet.
            int rowsUpdated = InsertStmt.executeUpdate(updateStr.toString());
            if (rowsUpdated == 0) {
                insertDeviceNames(theNode, con, InsertStmt);
            }
        } catch (SQLException sqle) {
            insertDeviceNames(theNode, con, InsertStmt);
            ourDebugLogger.error("DatabaseError:device.dbUpdateDeviceNames() error adding device name " + sqle);
        }
    }

    /**
     * modifyNodeOverallStatus updates the node status in the db
     */
    protected void modifyNodeOverallStatus(MxNode theNode)
    {
        // Writes only OverallStatus and the devices timestamp, using getStatusValue, the number
        // that loadMxNode maps back through DeviceStatusType.getStatusTypeByVal. The node's change
        // flags are neither checked nor cleared.
        Connection con = null;
        Statement Stmt = null;
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection( "MxNode.updateOverallStatus " + theNode.getDeviceName() );

            Stmt = con.createStatement();
            StringBuffer sb = new StringBuffer(256);
            sb.append( "update devices set OverallStatus=" );
            sb.append( theNode.getOverallStatus().getStatusValue() );
            sb.append( ", timestamp = " );
            sb.append( new Date().getTime() );
            sb.append( " where DeviceKey=" );
            sb.append( theNode.getDeviceKey() );
            Stmt.executeUpdate( sb.toString() );
            Stmt.close();
            Stmt = null;
        }
        catch (SQLException e) {
            ourDebugLogger.error("Could not save overall Status " + theNode.getOverallStatus() + " " + theNode.getDeviceName() + " " + e );
        } finally {
            if (Stmt != null) {
                try {Stmt.close();} catch (SQLException sqle) {}
            }
            if (con != null) {
                try {DatabaseManager.getDefaultDatabase().releaseConnection(con);} catch (SQLException sqle) {}
            }
        }
        // For a node whose type label is exactly MgmtProc, the topology view is told to refresh.
        // This runs even when the status write failed.
        if( theNode.getDeviceType().equals("MgmtProc")) {
            TableModelHandler.notifyViewTopoHasChanged();
        }
    }

    /**
     * update node attributes to DB
     */
    private void updateNodeAttributes(MxNode theNode)
    {
        // Syncs deviceProperties with the node's client attributes: existing names are updated,
        // new names are inserted, and stored names that the node no longer holds with a value are
        // deleted.
        MxNameValuePair[] theMap = theNode.getClientAttributes();

        // An empty attribute array returns before the deletion pass, so when the node has no
        // attributes the stored properties are left as they are.
        if( theMap.length == 0 ) {
            return;
        }

        Connection      con = null;
        Statement       stmt = null;
        ResultSet rs=null;

        try {
            // Stored names are kept in lower case so that the deletion match ignores case: a
            // stored Location counts as present when the node has location and is not deleted.
            List currentPropsInDb = new ArrayList();
            con = DatabaseManager.getDefaultDatabase().getConnection("Device.setDeviceProperty ");
            stmt = con.createStatement();
            rs = stmt.executeQuery("select RTRIM(PropertyName) from deviceProperties where deviceKey = " + theNode.getDeviceKey());

            while (rs.next()) {
                String propName = rs.getString(1);
                currentPropsInDb.add(propName.toLowerCase());
            }
            rs.close();

            stmt.close();
            stmt = null;

            MxNameValuePair curPair = null;
            String propName = null;
            String propVal = null;

            for( int pos=0; pos<theMap.length; pos++ )
            {
                curPair = theMap[pos];

                propName = curPair.getName();
                propVal = curPair.getValue();

                // A pair with a null value is neither written nor removed from the list, so it is
                // deleted in the pass below. For example, stored {a, b} with node values a=1,
                // b=null, c=2 gives an update of a, an insert of c and a delete of b.
                if (propVal != null) {
                    currentPropsInDb.remove(propName.toLowerCase());

                    PreparedStatement updateStmt = con.prepareStatement(
                            "update deviceProperties set PropertyValue=? where DeviceKey=? and PropertyName=?");
                    // stmt follows whichever prepared statement is open, so the finally can close
                    // it if a call throws midway.
                    stmt = updateStmt;
                    updateStmt.setString(1, propVal);
                    updateStmt.setInt(2, theNode.getDeviceKey());
                    updateStmt.setString(3, propName);
                    int cntUpdated = updateStmt.executeUpdate();
                    stmt.close();
                    stmt = null;

                    // An update that touched no row means the property is new for this key, so it
                    // is inserted instead.
                    if( cntUpdated == 0 ) {
                        PreparedStatement insertStmt = con.prepareStatement(
                                "insert into deviceProperties (DeviceKey, PropertyName, PropertyValue) Values (?, ?, ?)");
                        stmt = insertStmt;
                        insertStmt.setInt(1, theNode.getDeviceKey());
                        insertStmt.setString(2, propName);
                        insertStmt.setString(3, propVal);
                        insertStmt.executeUpdate();
                        stmt.close();
                        stmt = null;
                    }
                }
            }

            // remove the properties that are no longer set on the node
            Iterator iter = currentPropsInDb.iterator();
            while (iter.hasNext()) {
                String propNameToDel = (String)iter.next();
                PreparedStatement deleteStmt = con.prepareStatement(
                        "delete from deviceProperties where DeviceKey = ? and PropertyName = ?");
                stmt = deleteStmt;
                deleteStmt.setInt(1, theNode.getDeviceKey());
                deleteStmt.setString(2, propNameToDel);
                deleteStmt.executeUpdate();
                stmt.close();
                stmt = null;
            }
        }
        catch (SQLException e) {
            // The first SQL error abandons the rest of the sync; properties already written stay
            // written.
            ourDebugLogger.error("Could not save all properties " + e );
        } finally {
            if (stmt != null) {
                try {stmt.close();} catch (SQLException sqle) {}
            }
            
            if (con != null) {
                try {DatabaseManager.getDefaultDatabase().releaseConnection(con);} catch (SQLException sqle) {}
            }
        }
    }

    /***********************************************************
     * Returns the keys of the nodes that have the given property value
     *
     ************************************************************/
    protected static List getListOfNodesThatHaveThisProperty(String propertyName, String propertyValue)
    {
        // Static, so it needs no instance. Name and value must match exactly and are passed as
        // bound parameters. Keys come back as Integer objects in query order, and on failure the
        // keys gathered so far are returned, possibly none.
        Connection myConnection = null;
        PreparedStatement myStatement = null;
        ResultSet myResultSet = null;

        List allDevicesThatHaveThisProperty = new ArrayList();

        try
        {
            myConnection = DatabaseManager.
                    getDefaultDatabase().getConnection( "Identification.miDevIDRequestor:556" );

            myStatement = myConnection.prepareStatement(
                    "select devicekey from deviceproperties where propertyname=? and propertyvalue=?");
            myStatement.setString(1, propertyName);
            myStatement.setString(2, propertyValue);

        myResultSet = myStatement.executeQuery();

        while (myResultSet.next())
        {
           // The column is read by the label DeviceKey although the select names it devicekey;
           // JDBC matches column labels without regard to case.
           allDevicesThatHaveThisProperty.add(new Integer(myResultSet.getInt( "DeviceKey" )));
        }
        myResultSet.close();
        }

        catch (SQLException myException)
        {
            ourDebugLogger.error(new StringBuffer
            ("setAssociationsForTheListOfAssociatedDevices failed to produce a list of devicekeys  ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {}
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {}
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {}
            }
        }
        return allDevicesThatHaveThisProperty;
    }

    /**
     *  DB Row, ProductId, OSName,OSDescription, OSVendor, TrustStatus, TotalMemory, ROMVersion,
     */
    private void updateDeviceInfoExInformation(MxNode theNode) {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;

        try {
            // The SQL for the current time depends on the backend: getDate() by default,
            // current_timestamp when MxCMS reports PostgreSQL. It is used only by the insert
            // branch, so UpdateTime holds the time of the first insert and the update branch
            // leaves it alone.
            String dateStr = "getDate()";
            if (MxCMS.isPostgreSQL()) {
                dateStr = "current_timestamp";
            }

            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "MxNodeRepositoryManager.updateDeviceInfoExInformation()" );

            myStatement = myConnection.createStatement();

            // The probe for an existing row decides between UPDATE and INSERT. The probe's result
            // set and statement are closed before a new statement runs the write.
            myResultSet = myStatement.executeQuery
             (new StringBuffer( "select DeviceKey from DB_DeviceInfoEx where DeviceKey=").append( theNode.getDeviceKey() ).toString() );
            StringBuffer insertRequest = new StringBuffer(512);

            if( myResultSet.next() )
            { // found record in database

                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();

                // Every column is overwritten from the node's current getters. These pairs must
                // stay in step with the setters in loadDeviceInfoExInformation (OSName with
                // getOSNameStr, OSType with getOSType); otherwise a load followed by a save would
                // move values between columns.
                insertRequest.append( "update DB_DeviceInfoEx set SerialNumber = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSerialNumber() ) );
                insertRequest.append("', ProductId = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getProductId() ) );
                insertRequest.append("', OSName = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSNameStr() ) );
                insertRequest.append( "', OSDescription = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSRevisionText() ) );
                insertRequest.append( "', OSVersion = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSRevision() ) );
                insertRequest.append( "', OSVendor = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSVendor() ) );
                insertRequest.append( "', OSType = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSType() ) );
                insertRequest.append("', TrustStatus = " );
                insertRequest.append( booleanToDbInt(theNode.getTrustStatus()));
                insertRequest.append( ", TotalMemory = " );
                insertRequest.append( theNode.getTotalMemory() );
                insertRequest.append( ", ROMVersion = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysROMVersion() ) );
                insertRequest.append( "', AssetTag = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getAssetNumber() ) );
                
                insertRequest.append("', ClusterName = '");
                insertRequest.append(InvalidCharCheck.sqlSafeThis( theNode.getClusterName() ) );

                insertRequest.append( "' where DeviceKey = " );
                insertRequest.append( theNode.getDeviceKey() );

                myStatement.executeUpdate(insertRequest.toString());
            }
            else
            {
               // no record in the database
               // so insert the information to the database
               myResultSet.close();
               myResultSet = null;
               myStatement.close();
               myStatement = null;
               myStatement = myConnection.createStatement();

               insertRequest.append( "insert into DB_DeviceInfoEx (DeviceKey, UpdateTime, " );
               insertRequest.append( "TotalMemory, TrustStatus, ROMVersion,  SerialNumber, ProductId, AssetTag, ClusterName, " +
                                     "OSName, OSVersion, OSType, OSDescription, OSVendor) values (" );

               // The values follow the column list above: key, UpdateTime, TotalMemory,
               // TrustStatus, ROMVersion, SerialNumber, ProductId, AssetTag, ClusterName, OSName,
               // OSVersion, OSType, OSDescription, OSVendor.
               insertRequest.append( theNode.getDeviceKey() );
               insertRequest.append( ", " );
               insertRequest.append( dateStr );
               insertRequest.append( ", " );
               insertRequest.append( theNode.getTotalMemory() );
               insertRequest.append( ", " );
               insertRequest.append( booleanToDbInt(theNode.getTrustStatus()) );
               insertRequest.append( ", '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysROMVersion() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSerialNumber() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getProductId() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getAssetNumber() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getClusterName() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSNameStr() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSRevision() ) );
               insertRequest.append( "','" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSType() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSRevisionText() ) );
               insertRequest.append( "', '" );
               insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getOSVendor() ) );
               insertRequest.append( "')" );

               myStatement.executeUpdate(insertRequest.toString());
            }
        } catch (SQLException ex) {
            // The error is logged with its stack trace and not rethrown, so add and modify carry
            // on with the next table.
            ourDebugLogger.error( "failed to update product name " + ex );
            ourDebugLogger.exception(ex);
        } finally {
            if( myResultSet != null ) {
                try { myResultSet.close(); } catch (SQLException myException) { }
            }

            if( myStatement != null ) {
                try { myStatement.close(); } catch (SQLException myException) { }
            }

            if( myConnection != null ) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) { }
            }
        }
    }
    
    /**
     * update or add device extended information 
     */
    private void updateExtendedDeviceInformation(MxNode theNode)
    {
        // Uses the same select-then-update-or-insert pattern as updateDeviceInfoExInformation,
        // here for DeviceExtendedAttributes; no timestamp column is written.
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "MxNodeRepository.updateExtendedDeviceInformation()" );
            myStatement = myConnection.createStatement();

            myResultSet = myStatement.executeQuery
             (new StringBuffer( "select DeviceKey from DeviceExtendedAttributes where DeviceKey=").append( theNode.getDeviceKey() ).toString() );
            StringBuffer insertRequest = new StringBuffer(512);

            if ( myResultSet.next() )
            { // found record in database

                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();

                insertRequest.append( "update DeviceExtendedAttributes set assetType = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getAssetType() ) );
                insertRequest.append("', assetClass = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getAssetClass() ) );
                insertRequest.append("', sysAdmin = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysAdministrator() ) );
                insertRequest.append( "', sysDepartment = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysDepartment() ) );
                insertRequest.append( "', sysSupplier = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysSupplier() ) );
                insertRequest.append( "', warrantyText = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getWarrantyText() ) );
                insertRequest.append( "', serviceDate = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getServiceDate() ) );
                insertRequest.append( "', serviceContract = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getServiceContract() ) );
                insertRequest.append( "', serviceContact = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getServiceContact() ) );
                insertRequest.append( "', purchasePrice = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getPurchasePrice() ) );
                insertRequest.append( "', purchaseDate = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getPurchaseDate() ) );
                insertRequest.append( "', comments = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getComments() ) );
                insertRequest.append( "', applications = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getApplications() ) );
                // The last three values are numbers and go in unquoted; the text columns before
                // them are quoted after passing through InvalidCharCheck.sqlSafeThis.
                insertRequest.append( "', hwPollFailCount = " );
                insertRequest.append( theNode.getHwStatusFailTime() );
                insertRequest.append( ", snoozeTimeMin = " );
                insertRequest.append( theNode.getSnoozeTime() );  
                insertRequest.append( ", snoozeStartTimeMs = " );                  
                insertRequest.append( theNode.getSnoozeStartTime() );        
                
                insertRequest.append( " where DeviceKey = ");
                insertRequest.append( theNode.getDeviceKey() );

                myStatement.executeUpdate(insertRequest.toString());
            }
            else
            { // no record. Insert the information in database
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();

                insertRequest.append( "insert into DeviceExtendedAttributes (DeviceKey,  " );
                insertRequest.append( "assetType, assetClass, sysAdmin, sysDepartment, sysSupplier, " );
                insertRequest.append( "warrantyText, serviceDate, serviceContract, serviceContact, " );
                insertRequest.append( "purchasePrice, purchaseDate, comments, applications," );
                insertRequest.append( "hwPollFailCount, snoozeTimeMin, snoozeStartTimeMs ) Values (");
                
                // The values follow the column list: key, the thirteen text fields in the order
                // loadDeviceExtendedAttributes reads them, then hwPollFailCount, snoozeTimeMin and
                // snoozeStartTimeMs.
                insertRequest.append( theNode.getDeviceKey() );
                insertRequest.append( ", '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getAssetType() ) );
                insertRequest.append( "', '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getAssetClass() ) );
                insertRequest.append( "', '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysAdministrator() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysDepartment() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysSupplier() ) );
                insertRequest.append( "', '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getWarrantyText() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getServiceDate() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getServiceContract() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getServiceContact() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getPurchasePrice() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getPurchaseDate() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getComments() ) );
                insertRequest.append( "',  '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getApplications() ) );
                insertRequest.append("',  " );
                insertRequest.append( theNode.getHwStatusFailTime() );
                insertRequest.append( ",  " );
                insertRequest.append( theNode.getSnoozeTime() );     
                insertRequest.append( ",  " );                
                insertRequest.append( theNode.getSnoozeStartTime() );                           
                insertRequest.append( ")" );

                myStatement.executeUpdate(insertRequest.toString());
            }
           
        } catch (SQLException ex) {
            ourDebugLogger.error( "failed to update device extened attributes " + ex );
            ourDebugLogger.exception(ex);
        } finally {
            if( myResultSet != null ) {
                try { myResultSet.close(); } catch (SQLException myException) {}
            }

            if( myStatement != null ) {
                try { myStatement.close(); } catch (SQLException myException) {}
            }

            if( myConnection != null ) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) {}
            }
        }
    }

    /**
     * update or add custom fields 
     */
    private void updateDeviceCustomAttributes(MxNode theNode)
    {
        // Writes all twenty custom fields on every call, not only the ones that are set: a key
        // FIELDn that is missing on the node is stored as an empty string in custFieldn.
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "MxNodeRepository.updateDeviceCustomAttributes()" );
            myStatement = myConnection.createStatement();

            myResultSet = myStatement.executeQuery
             (new StringBuffer( "select DeviceKey from DeviceCustomAttributes where DeviceKey=").append( theNode.getDeviceKey() ).toString() );
            StringBuffer insertRequest = new StringBuffer(512);

            if ( myResultSet.next() )
            { // found record in database

                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();

                insertRequest.append( "update DeviceCustomAttributes set " );
                
                // Builds custField1 = 'v1', custField2 = 'v2' and so on up to custField20 = 'v20'.
                // The quote and comma separator is left out after field 20, whose closing quote
                // comes from the where clause appended next. With only FIELD2 = x set, the text
                // begins custField1 = '', custField2 = 'x', custField3 = ''.
                for (int i=1; i<=20; i++) {
                    String fieldName = new StringBuffer("FIELD").append(i).toString();
                    String dbfieldName = new StringBuffer("custField").append(i).toString();
                    String sVal = theNode.getCustomValue(fieldName);
                    if (sVal==null)
                        sVal = "";
                    
                    insertRequest.append( dbfieldName );
                    insertRequest.append( " = '" );
                    insertRequest.append( InvalidCharCheck.sqlSafeThis( sVal ) );
                    
                    if (i != 20)
                        insertRequest.append("', ");
                }
                insertRequest.append( "' where DeviceKey = ");
                insertRequest.append( theNode.getDeviceKey() );

                myStatement.executeUpdate(insertRequest.toString());
            }
            else
            { // no record. Insert the information in database
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();

                insertRequest.append( "insert into DeviceCustomAttributes (DeviceKey,  " );
                insertRequest.append( "custField1, custField2, custField3, custField4,  " );
                insertRequest.append( "custField5, custField6, custField7, custField8, " );
                insertRequest.append( "custField9, custField10, custField11, custField12," );
                insertRequest.append( "custField13, custField14, custField15, custField16, " );
                insertRequest.append( "custField17, custField18, custField19, custField20" );
                insertRequest.append( " ) Values (");
                insertRequest.append( theNode.getDeviceKey() );
                insertRequest.append( ", '" );
                // The insert follows the same idea: the opening quote of field 1 was appended just
                // above, every field but the last is followed by ', ', and the final quote comes
                // from ' )'.
                for (int i=1; i<=20; i++) {
                    String fieldName = new StringBuffer("FIELD").append(i).toString();
                    
                    String sVal = theNode.getCustomValue(fieldName);
                    if (sVal==null)
                        sVal = "";
                    
                    insertRequest.append( InvalidCharCheck.sqlSafeThis( sVal ));
                    if (i != 20)
                        insertRequest.append("', '");
                }
                
                insertRequest.append( "' )" );

                myStatement.executeUpdate(insertRequest.toString());
            }
            
        } catch (SQLException ex) {
            ourDebugLogger.error( "failed to update device custom attributes " + ex );
            ourDebugLogger.exception(ex);
        } finally {
            if( myResultSet != null ) {
                try { myResultSet.close(); } catch (SQLException myException) {}
            }

            if( myStatement != null ) {
                try { myStatement.close(); } catch (SQLException myException) {}
            }

            if( myConnection != null ) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) {}
            }
        }
    }

    /*********************************************************************
    *
    * to update the device information to the database
    *
    *********************************************************************/
    private void updateDeviceInfoInformation(MxNode theNode) {
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        try {
            // Uses the same backend switch for the current-time SQL as
            // updateDeviceInfoExInformation; UpdateTime is set only when the row is first
            // inserted.
            String dateStr = "getDate()";
            if (MxCMS.isPostgreSQL()) {
                dateStr = "current_timestamp";
            }
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "device.updateDeviceInfoInformation()" );

            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery
            (new StringBuffer( "select DeviceKey from DB_DeviceInfo where DeviceKey=").append( theNode.getDeviceKey() ).toString());

            StringBuffer insertRequest = new StringBuffer(512);
            // A probe-then-write upsert on DB_DeviceInfo; both branches write Description,
            // Location and Contact from the node.
            if( myResultSet.next() ) {
                // found  record in database

                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();
                insertRequest.append("update DB_DeviceInfo set Description = '");
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysDescription() ) );

                insertRequest.append("', Location = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getLocation() ) );
                insertRequest.append( "', Contact = '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getContact() ) );
                insertRequest.append( "' where DeviceKey = " );
                insertRequest.append( theNode.getDeviceKey() );

                myStatement.executeUpdate(insertRequest.toString());
            }
            else
            { // no record in the database
                // so insert the information to the database
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();

                insertRequest.append( "insert into DB_DeviceInfo (DeviceKey, UpdateTime, Description, Location, Contact) " );
                insertRequest.append( new StringBuffer( "values (" ).append( theNode.getDeviceKey() ).toString() );
                insertRequest.append( ", " );
                insertRequest.append( dateStr );
                insertRequest.append(", '");
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getSysDescription() ) );

                insertRequest.append("', '");
                insertRequest.append(InvalidCharCheck.sqlSafeThis( theNode.getLocation() ));
                insertRequest.append( "', '" );
                insertRequest.append( InvalidCharCheck.sqlSafeThis( theNode.getContact() ) );
                insertRequest.append( "')" );

                myStatement.executeUpdate(insertRequest.toString());
            }
        } catch (SQLException myException) {
            // Only the message is logged here, without the stack trace that the other update
            // methods record.
            ourDebugLogger.error( "failed to update dev info " + myException );
        } finally {
            if( myResultSet != null ) {
                try { myResultSet.close(); } catch (SQLException myException) {}
            }

            if (myStatement != null) {
                try { myStatement.close(); } catch (SQLException myException) {}
            }

            if (myConnection != null) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) {}
            }
        }
    }
    
    /**
     * update container chain and rack name and role
     */
    private void updateDevContainerAndRole(MxNode theNode) {
        // Upserts devContainerAndRole with the node's enclosure name, rack name and server role,
        // then calls markDeviceInfoAsChanged even when the write failed. It is called from add,
        // from modify when flag 256 is set, and from loadDevContainerAndRole when no row exists.
        Connection myConnection = null;
        Statement myStatement = null;
        ResultSet myResultSet = null;
        
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.updatedevContainerAndRole()");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery
                    (new StringBuffer("select * from devContainerAndRole where DeviceKey=")
                    .append(theNode.getDeviceKey()).toString());
            
            if (myResultSet.next())
            {
                // found  record in database
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();
                
                // The update leaves ContainerChain untouched; only the insert sets it, to an empty
                // string.
                PreparedStatement updateStmt = myConnection.prepareStatement(
                        "update devContainerAndRole set EnclosureName=?, RackName=?, ServerRole=? where DeviceKey=?");
                myStatement = updateStmt;
                updateStmt.setString(1, String.valueOf(theNode.getEnclosureName()));
                updateStmt.setString(2, String.valueOf(theNode.getRackName()));
                updateStmt.setString(3, String.valueOf(theNode.getServerRole()));
                updateStmt.setInt(4, theNode.getDeviceKey());
                updateStmt.executeUpdate();
            }
            else
            {
                //no record, insert
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                PreparedStatement insertStmt = myConnection.prepareStatement(
                        "insert into devContainerAndRole (DeviceKey, EnclosureName , RackName ,ContainerChain , ServerRole ) values(?, ?, ?, ?, ?)");
                myStatement = insertStmt;
                
                insertStmt.setInt(1, theNode.getDeviceKey());
                insertStmt.setString(2, String.valueOf(theNode.getEnclosureName()));
                insertStmt.setString(3, String.valueOf(theNode.getRackName()));
                insertStmt.setString(4, "");  // container chain, not used
                insertStmt.setString(5, String.valueOf(theNode.getServerRole()));
                insertStmt.executeUpdate();
            }
        }
        catch (SQLException myException)
        {
            ourDebugLogger.error(new StringBuffer("failed to update devContainerAndRole ").append(myException).toString());
        }
        finally
        {
            if (myResultSet != null)
            {
                try
                {
                    myResultSet.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myStatement != null)
            {
                try
                {
                    myStatement.close();
                }
                catch (SQLException myException)
                {
                }
            }
            if (myConnection != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
                catch (SQLException myException)
                {
                }
            }
        }
        // markDeviceInfoAsChanged bumps devices.timestamp and the node's modified time and writes
        // them to deviceMxObjValues.
        markDeviceInfoAsChanged(theNode);
        return;
    }
    
    /**
     * Inserts the audit row (creator, creation time, modifier, modification time) for a new node.
     * It is called only from add, after those four fields have been set. A duplicate key or any
     * other SQL error is only logged.
     */
    private void insertDeviceMxObjectValues(MxNode theNode)
    {
        Statement stmt = null;
        Connection myConnection = null;

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "device.insertDeviceMxObjectValues()" );
            stmt = myConnection.createStatement();
            StringBuffer sqlStr = new StringBuffer(250);
            sqlStr.append( "insert into deviceMxObjValues (deviceKey, createdBy, createdTime, modifiedBy, modifiedTime) values (");
            sqlStr.append(theNode.getDeviceKey());
            sqlStr.append(", '");
            sqlStr.append(InvalidCharCheck.sqlSafeThis(theNode.getCreatedBy()));
            sqlStr.append("' , ");
            sqlStr.append(theNode.getCreatedTime());
            sqlStr.append(", '");
            sqlStr.append(InvalidCharCheck.sqlSafeThis(theNode.getModifiedBy()));
            sqlStr.append("' , ");
            sqlStr.append(theNode.getModifiedTime());
            sqlStr.append(")");
            stmt.executeUpdate( sqlStr.toString() );
            stmt.close();
            stmt = null;
        } catch (SQLException myException) {
            ourDebugLogger.error( "failed to insert mxobject vals " + myException );
        } finally {
            if (stmt != null) {
                try { stmt.close(); } catch (SQLException myException) { }
            }

            if (myConnection != null) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) { }
            }
        }
    }

    /**
     * Writes only modifiedBy and modifiedTime for the key; the creator columns stay as
     * insertDeviceMxObjectValues wrote them. Zero matching rows is not treated as an error, and no
     * row is inserted.
     */
    private void updateDeviceMxObjectValues(MxNode theNode)
    {
        Statement stmt = null;
        Connection myConnection = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "device.updateDeviceMxObjectValues()" );
            stmt = myConnection.createStatement();
            StringBuffer sqlStr = new StringBuffer(250);
            sqlStr.append( "update deviceMxObjValues set " );
            sqlStr.append(" modifiedBy = '");
            sqlStr.append(InvalidCharCheck.sqlSafeThis(theNode.getModifiedBy()));
            sqlStr.append("', modifiedTime=");
            sqlStr.append(theNode.getModifiedTime());
            sqlStr.append(" where DeviceKey = ");
            sqlStr.append(theNode.getDeviceKey());
            stmt.executeUpdate( sqlStr.toString() );
            stmt.close();
            stmt = null;
        } catch (SQLException myException) {
            ourDebugLogger.error( "failed to update mxobject vals " + myException );
        } finally {
            if (stmt != null) {
                try { stmt.close(); } catch (SQLException myException) { }
            }

            if (myConnection != null) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) { }
            }
        }
    }

    /**
     * Sets devices.timestamp to the current time, then sets the node's modified time and saves it
     * through updateDeviceMxObjectValues. The two times come from separate clock reads, so they
     * can differ by a few milliseconds.
     */
    protected void markDeviceInfoAsChanged(MxNode theNode) {
        Connection con = null;
        Statement updateStmt = null;

        try { // Opening the connection.
            ourDebugLogger.fine("Device table timestamp " + theNode.getDeviceName());
            
            con = DatabaseManager.getDefaultDatabase().getConnection("Device.markDeviceInfoAsChanged");

            updateStmt = con.createStatement();
            StringBuffer updateStr = new StringBuffer(512);
            updateStr.append("UPDATE devices SET ");
            updateStr.append( "timestamp = ");
            long curTime = new Date().getTime();
            updateStr.append(curTime);
            updateStr.append(" WHERE deviceKey = ");
            updateStr.append(theNode.getDeviceKey());
            updateStmt.executeUpdate(updateStr.toString());

            updateStmt.close();
            updateStmt = null;

        } catch (SQLException sqle) {
            // SQL failures are logged only while DebugOutput.debugEnabled is set, while other
            // exceptions are always logged. Either way, the node's modified time is still updated
            // and saved afterwards.
            if( DebugOutput.debugEnabled )
                ourDebugLogger.error("DatabaseError:device.markDeviceInfoAsChanged() error updating device information");
        } catch (Exception ex) {
            ourDebugLogger.error("device.markDeviceInfoAsChanged() error updating device information " + ex);
        } finally {
            if (con != null) {
                try { DatabaseManager.getDefaultDatabase().releaseConnection(con);  } catch (SQLException sqle) { }
            }
        }
        theNode.setModifiedTime(System.currentTimeMillis());
        updateDeviceMxObjectValues(theNode);
    }

    // Function for converting a ip address string in xx.xx.xx.xx format to long number
    // the result is stored with each ip address in the IPAddress table
    private long getIPAddressNumber(String addressString) {
        long[] longBuffer = new long[4];    // temp buffer for storing the 4 number of the ip address
        long addressInLongForm = 0;         // long value of entier address

        // Splits on dots and reads only the first four parts, so any further parts are ignored.
        // Too few parts or a part that is not a number sets all four slots to 0, and the result is
        // then 0.
        StringTokenizer ipAddressTokened = new StringTokenizer(addressString, ".");
        String stringValue = ""; // constituent token , string represenation
        try {
            for (int i = 0; i < 4; i++) // we need to do this for 4 times only
            {
                stringValue = ipAddressTokened.nextToken();
                Long tempLong = new Long(stringValue);
                longBuffer[i] = tempLong.longValue();
            }
        } catch (NoSuchElementException e) {
            ourDebugLogger.error("Trouble Converting: " + e);
            // if get here there is something wrong
            // so make all the long buffer entry to zero
            // so that a valid long value for the wrong address is impossible
            for( int x = 0; x<4 ; x++) {
                longBuffer[x] = 0;
            }
        } catch (NumberFormatException nfe) {
            ourDebugLogger.error("Trouble Converting IP : =>" + addressString + "<= " + nfe);
            ourDebugLogger.error("cur value is =>" + stringValue + "<=" );
            // if get here there is something wrong
            // so make all the long buffer entry to zero
            // so that a valid long value for the wrong address is impossible
            for( int x = 0; x<4 ; x++) {
                longBuffer[x] = 0;
            }
        }

        addressInLongForm =
            (longBuffer[0] << 24)
            + (longBuffer[1] << 16)
            + (longBuffer[2] << 8)
            + (longBuffer[3] << 0);
        return addressInLongForm;
    }


    // this method rewrites the IPAddress table rows of the node
    private void updateIPAddress(MxNode theNode) {
        // Replaces the node's IPAddress rows wholesale: it deletes every row for the key and
        // inserts the current list, using list positions as indexes. The new rows do not carry the
        // MACaddr, IPsubnetMask and IFType values that saveMagPacData stored on the old rows.
        Connection con = null;
        Statement stmt;
        try {
            // identify the db row and delete
            con = DatabaseManager.getDefaultDatabase().getConnection("Device.removeIpAddress");
            stmt = con.createStatement();

            if (ourDebugLogger.check(15)) {
                ourDebugLogger.fine("Update  IP address for device " + theNode.getDeviceName() +
                        " ip table size " + theNode.getIPAddressList().size());
            }

            // clearing all existing entry by device key
            stmt.executeUpdate("delete from IPAddress where devicekey=" +
                        theNode.getDeviceKey());
            stmt.close();

            stmt = con.createStatement();
            // now insering again
            for (int x = 0; x < theNode.getIPAddressList().size(); x++) {
                insertIPAddress(theNode, x, stmt);
            }
            stmt.close();

        } catch (SQLException sqle) {
            ourDebugLogger.error("DatabaseError:device.RemoveIPAddress() - failed to remove IPAddress");
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException sqle) {
            }

            con = null;
        }

    }

    // this method is to update the IPX addresses table
    // very similar to updateIPAddress() method
    private void updateIPXAddress(MxNode theNode) {
        // Uses the same delete-then-reinsert scheme for IPXAddress rows, with each list position
        // as the ipxIndex.
        Connection con = null;
        Statement deleteStmt;
        try {

            con = DatabaseManager.getDefaultDatabase().getConnection("Device.updateIPXAddress");
            deleteStmt = con.createStatement();

            if (ourDebugLogger.check(5)) {
                ourDebugLogger.fine("Update IPX address for device " + theNode.getDeviceName() + " IPX table size " + theNode.getIPXAddressList().size());
            }

            // clearing all existing entry by device key
            deleteStmt.executeUpdate("delete from IPXAddress where devicekey=" +
                        theNode.getDeviceKey());
            deleteStmt.close();

            deleteStmt = con.createStatement();
            // now insering again
            for (int x = 0; x < theNode.getIPXAddressList().size(); x++) {
                insertIPXAddress(theNode, x, deleteStmt);
            }
            deleteStmt.close();

        } catch (SQLException sqle) {
            ourDebugLogger.error("DatabaseError:device.RemoveIPXAddress() - failed to remove IPAddress");
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException sqle) {
            }
            con = null;
        }
    }

    /**
     * Inserts one IPAddress row on the caller's statement: key, list position, the address text
     * and its numeric form from getIPAddressNumber, which is 0 for text that cannot be parsed. A
     * failure is logged, not thrown.
     */
    private void insertIPAddress(
            MxNode theNode,
            int index,
            Statement InsertStmt) {
        try {
            String insertRequest =
                    new StringBuffer("INSERT INTO IPAddress (DeviceKey, ipindex, IPAddress, IPAddressNumber) VALUES ( ")
                .append(theNode.getDeviceKey())
                .append(", ")
                .append(index)
                .append(", '")
                .append(InvalidCharCheck.sqlSafeThis(theNode.getIPAddress(index)))
                .append("', ")
                .append(getIPAddressNumber(theNode.getIPAddress(index)))
                .append(")").toString();

            InsertStmt.executeUpdate(insertRequest);

        } catch (SQLException sqle) {
            ourDebugLogger.error("DatabaseError:device.insertIpAddress() error inserting ip address");
        }
    }

    /**
     * Inserts the deviceSnmpSettings row. It is called only by updateSnmpSettings, after its
     * update matched no row. A row count of zero is logged as an error.
     */
    private void insertSnmpSettings(MxNode theNode, Statement InsertStmt) {

        // insert new values into DB
        try {
            StringBuffer insertRequest = new StringBuffer(100);

            insertRequest.append("INSERT INTO deviceSnmpSettings ");
            insertRequest.append("(DeviceKey, networkTimeout, networkRetries, ");
            insertRequest.append("icmpTimeout, icmpRetries, defaultProtoMask  ) ");
            insertRequest.append("VALUES (");

            insertRequest.append(theNode.getDeviceKey());
            insertRequest.append(", ");
            insertRequest.append(theNode.getSnmpTimeOut());
            insertRequest.append(", ");
            insertRequest.append(theNode.getSnmpRetry());
            insertRequest.append(", ");
            insertRequest.append(theNode.getIcmpTimeOut());
            insertRequest.append(", ");
            insertRequest.append(theNode.getIcmpRetry());
            insertRequest.append(", ");
            insertRequest.append(theNode.getDefaultsMask());
            insertRequest.append(")");

            int rowsUpdated = InsertStmt.executeUpdate(insertRequest.toString() );
            if (rowsUpdated == 0 ) {
                ourDebugLogger.error("DatabaseError:device.dbInsertSnmpSettings() error " );
            }
        } catch (SQLException sqle) {
            ourDebugLogger.error("DatabaseError:device.dbInsertSnmpSettings() error " + sqle );
        }
    }

    /**
     * An upsert for deviceSnmpSettings on the caller's statement: UPDATE first, INSERT when no row
     * matched. An SQLException from the update is logged, and the insert is then not tried.
     */
    private void updateSnmpSettings(MxNode theNode, Statement InsertStmt) {
        try {
            StringBuffer updateStr = new StringBuffer(100);
            updateStr.append( "UPDATE deviceSnmpSettings " ).append(" SET ");
            updateStr.append("networkTimeout = ");
            updateStr.append(theNode.getSnmpTimeOut());
            updateStr.append(", networkRetries = ");
            updateStr.append(theNode.getSnmpRetry());
            updateStr.append(", icmpTimeout = ");
            updateStr.append(theNode.getIcmpTimeOut());
            updateStr.append(", icmpRetries = ");
            updateStr.append(theNode.getIcmpRetry());
            updateStr.append(", defaultProtoMask = ");
            updateStr.append(theNode.getDefaultsMask());
            updateStr.append(" WHERE DeviceKey = ");
            updateStr.append(theNode.getDeviceKey());

            int rowsUpdated = InsertStmt.executeUpdate(updateStr.toString());
            if( rowsUpdated == 0 ) {
                this.insertSnmpSettings(theNode, InsertStmt);
            }
        } catch (SQLException sqle) {
            ourDebugLogger.error("Error on update snmp settings " + sqle );
        }
    }

    /**
     * Inserts one IPXAddress row with the list position as ipxIndex. A failure is logged without
     * the SQL error text.
     */
    private void insertIPXAddress(
        MxNode theNode ,
        int index,
        Statement InsertStmt) {

        try
        {
            String insertRequest =new StringBuffer( "INSERT INTO IPXAddress " )
                .append("(DeviceKey, IPXAddress, ipxIndex) ")
                .append("VALUES ( ").append(theNode.getDeviceKey())
                .append(", '").append(InvalidCharCheck.sqlSafeThis(theNode.getIPXAddress(index)))
                .append("', ").append(index).append(")").toString();
            InsertStmt.executeUpdate(insertRequest);

        } catch( SQLException sqle ) {
            ourDebugLogger.error( "DatabaseError:device.insertIpxAddress() error inserting ipx address");
        }
    }

    /********************************************************************************
    *
    * This method is called to save changes to an existing device.
    *
    ********************************************************************************/
    protected void modify(MxNode theNode) {

        // Writes only the tables whose change flag is set on the node. The devices, deviceNames,
        // deviceProtocolInfo and SNMP blocks share one connection, opened by the first block that
        // needs it and released in the finally; the later blocks use connections of their own. An
        // error in the shared part is logged, and the flag-driven updates after it still run.
        Connection con = null;
        Statement updateStmt = null;

        try { // Opening the connection.
            ourDebugLogger.fine( "Device UPDATE " + theNode.getDeviceName() + " change fields " + theNode.getTableChangedFlags() );

            // save the device to the device table
            if( theNode.getTableChangedFlag(1) )
            {
                // Flag 1 rewrites the devices row: names, type ordinal and label, LockFlags set to
                // 0, host name, product name, discovered name and a fresh timestamp. OverallStatus
                // is not part of this update; modifyNodeOverallStatus writes it.
                con = DatabaseManager.getDefaultDatabase().getConnection("MxNodeRepositoryManager.update()");
                updateStmt = con.createStatement();

                StringBuffer sb = new StringBuffer(512);
                sb.append( "UPDATE devices SET ProductSubType='" );
                sb.append( InvalidCharCheck.sqlSafeThis( theNode.getDeviceSubType() ) );
                sb.append( "', name='" );
                sb.append( InvalidCharCheck.sqlSafeThis( theNode.getDeviceName() ) );
                sb.append( "', guid='" );
                sb.append( InvalidCharCheck.sqlSafeThis( theNode.getAgentUUID() ) );
                sb.append("', ProductType=");

                MxEnum devTypeEnum = NodeTypeMapper.getDefaultMapper().getByLabel(theNode.getDeviceType());
                sb.append(devTypeEnum.getOrdinal());
                sb.append(", ProductTypeStr='");
                sb.append(InvalidCharCheck.sqlSafeThis(theNode.getDeviceType()));
                sb.append("', LockFlags=");
                sb.append(0);
                sb.append( ", fullDNSName='");
                sb.append( InvalidCharCheck.sqlSafeThis( theNode.getHostName() ));

                sb.append( "', timestamp = " );
                sb.append( new Date().getTime() );
                sb.append(", productName = '");
                sb.append( InvalidCharCheck.sqlSafeThis(theNode.getModel()) );
                sb.append("', discoveredName = '");
                sb.append( InvalidCharCheck.sqlSafeThis(theNode.getDiscoveredName().toString()) );
                sb.append( "' WHERE DeviceKey=" );
                sb.append( theNode.getDeviceKey() );

                updateStmt.executeUpdate( sb.toString() );
                updateStmt.close();
                updateStmt = null;
            }
            else {
                ourDebugLogger.fine( "Attempt to update device table, but not needed " );
            }

            // device names changed
            if( theNode.getTableChangedFlag(16) )
            {
                // The connection is opened lazily, so the shared connection is taken only when one
                // of these four flags is set.
                if (con == null) {
                    con = DatabaseManager.getDefaultDatabase().getConnection("Device.update() b");
                }
                updateStmt = con.createStatement();
                updateDeviceNames(theNode, con, updateStmt);
                updateStmt.close();
                updateStmt = null;
            }

            // save the device to the DeviceProtocols table
            if( theNode.getTableChangedFlag(4) )
            {
                if (con == null) {
                    con = DatabaseManager.getDefaultDatabase().getConnection("Device.update");
                }
                updateStmt = con.createStatement();
                StringBuffer sb = new StringBuffer(512);

                // As in add, the addressable flags are worked out again from the current list
                // sizes.
                int ipAddressable = booleanToDbInt( theNode.getIPAddressList().size() > 0 );
                int ipxAddressable = booleanToDbInt( theNode.getIPXAddressList().size() > 0 );

                sb.append( "UPDATE deviceProtocolInfo SET " );
                sb.append( "IPAddressable=" );
                sb.append( ipAddressable );
                sb.append( ", " );

                sb.append( "IPXAddressable=" );
                sb.append( ipxAddressable );
                sb.append( ", " );

                sb.append( "SNMP=" );
                sb.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.SNMP_PROTO )) );
                sb.append( ", " );

                sb.append( "SNMPverStr='" );
                sb.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.SNMP_PROTO )) );
                sb.append( "', " );

                sb.append( "HTTP=" );
                sb.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.HTTP_PROTO )) );
                sb.append( ", " );

                sb.append( "DMI=" );
                sb.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.DMI_PROTO )) );
                sb.append( ", " );

                sb.append( "DMIverStr='" );
                sb.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.DMI_PROTO )) );
                sb.append( "', " );

                sb.append( "WBEM=" );
                sb.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.WBEM_PROTO )) );
                sb.append( ", " );

                sb.append( "WBEMverStr='" );
                sb.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.WBEM_PROTO )) );
                sb.append( "', " );

                sb.append( "SSH=" );
                sb.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.SSH_PROTO )) );
                sb.append( ", " );

                sb.append( "SSHverStr='" );
                sb.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.SSH_PROTO )) );
                sb.append( "', " );

                sb.append( "SMH=" );
                sb.append( booleanToDbInt( theNode.getIsProtocolSupported( MgmtProtoType_t.SMH_PROTO )) );
                sb.append( ", " );

                sb.append( "SMHverStr='" );
                sb.append( nullValToDB(theNode.getProtocolVerStr( MgmtProtoType_t.SMH_PROTO )) );
                sb.append( "', " );

                sb.append( "PrimaryAddress ='" );
                sb.append( InvalidCharCheck.sqlSafeThis( theNode.getPrimaryIPAddress() ) );
                sb.append( "', " );
                
                sb.append( "WMIProxyID =" );
                sb.append( theNode.getWmiProxyID() );
                                
                sb.append( " WHERE DeviceKey=" );
                sb.append( theNode.getDeviceKey() );

                updateStmt.executeUpdate( sb.toString() );
                updateStmt.close();
                updateStmt = null;
            }


            // snmp settings changed
            if (theNode.getTableChangedFlag(2)) {
                if (con == null) {
                    con = DatabaseManager.getDefaultDatabase().getConnection("Device.update");
                }
                updateStmt = con.createStatement();
                updateSnmpSettings(theNode, updateStmt);
                updateStmt.close();
                updateStmt = null;
            }

            
        } catch (SQLException sqle) {
            ourDebugLogger.error( "DatabaseError:device.update() error updating device information" );
            ourDebugLogger.exception( sqle );
        } catch (Exception ex) {
            ourDebugLogger.error( "NodeRepoMgr.modify() error updating device information " + ex );
        } finally {
            if (con != null) {
                try { 
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                } catch (SQLException sqle) { }
            }
        }

        // device info changed
        if( theNode.getTableChangedFlag(8) )
        {
            // Flag 8 covers both DB_DeviceInfoEx and DB_DeviceInfo, so a change to either rewrites
            // both rows.
            updateDeviceInfoExInformation(theNode);
            updateDeviceInfoInformation(theNode);
        }

        // extended attributes changed
        if( theNode.getTableChangedFlag(1024) )
            updateExtendedDeviceInformation(theNode);

        // custom attributes changed
        if( theNode.getTableChangedFlag(2048) )
            updateDeviceCustomAttributes(theNode);

        // was a change made the IP address table
        if( theNode.getTableChangedFlag(32) )
            updateIPAddress(theNode);

        // was a change made the IPX address table
        if( theNode.getTableChangedFlag( 64 ) )
            updateIPXAddress( theNode );

        // node attributes changed
        if( theNode.getTableChangedFlag(128) ){
            // Runs the full property sync, including deletions, unless the node has no attributes
            // at all.
            updateNodeAttributes( theNode );
        }

        // container and role changed
        if( theNode.getTableChangedFlag(256) ){
            updateDevContainerAndRole(theNode);
        }

        // Runs on every modify, even with no flags set, saving the node's current modifiedBy and
        // modifiedTime.
        updateDeviceMxObjectValues(theNode);

        // With any flag set, markDeviceInfoAsChanged also bumps devices.timestamp and the modified
        // time and saves them again, so deviceMxObjValues is written at least twice in that case.
        if (theNode.getTableChangedFlags() > 0)
           markDeviceInfoAsChanged(theNode);

        // Flags are cleared even if some writes above failed, since each failure was only logged.
        theNode.clearTableChangedFlag();
    }

    /*********************************************************************
     *
     * @param theNodeToDelete the node to be deleted from the db
     * @return 0 on success, 5 on a database error
     *
     *********************************************************************/
     protected int delete(MxNode theNodeToDelete) {
        // Removes what is stored for one device key and returns 0, or 5 when the connection cannot
        // be obtained or released. A failure of a single statement is logged and skipped, so a
        // return of 0 does not mean every row is gone.
        Connection con = null;
        Statement stmt = null;
        int tabListPos = 0;
        // Only the key is taken from the node, which lets verifyNodeDbIntegrity pass a node that
        // has little more than a GUID.
        int deleteDeviceId = theNodeToDelete.getDeviceKey();

         try
         {
            con = DatabaseManager.getDefaultDatabase().getConnection("NodeRepositoryManger.delete()");

            // remove the device's rows from each table in cleanTableList
            while (tabListPos < cleanTableList.length)
            {
                try {
                    // Each table gets its own statement and try, so a table that fails is logged
                    // and the loop goes on to the next entry.
                    stmt = con.createStatement();

                    StringBuffer sqlStr = new StringBuffer(250);
                    sqlStr.append( "delete from " );
                    sqlStr.append( cleanTableList[tabListPos] );
                    sqlStr.append( " where DeviceKey = " );
                    sqlStr.append( deleteDeviceId );

                    stmt.executeUpdate( sqlStr.toString() );

                } catch (SQLException ex) {
                    ourDebugLogger.error( "failed to remove from DB table " + cleanTableList[tabListPos] + " " + ex );
                    ourDebugLogger.exception(ex);
                } finally {
                    stmt.close();
                    stmt = null;
                }
                tabListPos++;
            }

            // The notice-linked deletes run in dependency order. trapVarBindData comes first
            // because its subquery goes through trapData; then trapData, deviceStatusResults,
            // swComponentEvents, noticeDetails and cmEventText, which all find their rows through
            // notices; and only then notices itself. Deleting notices earlier would leave those
            // subqueries with nothing to match.
            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from trapVarBindData where trap_rec_id IN (Select rec_id from trapData where notice_id IN (Select NoticeId  from notices WHERE DeviceKey = ").append(deleteDeviceId).append("))").toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }

            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from trapData where notice_id IN (Select NoticeId  from notices WHERE DeviceKey = ").append(deleteDeviceId).append(")").toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }

            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from deviceStatusResults where noticeid IN (Select NoticeId  from notices WHERE DeviceKey = ").append(deleteDeviceId).append(")").toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }

            try
            {
                stmt = con.createStatement();
                // GC_TaskResults is also in cleanTableList, so this delete matches rows only if
                // the earlier pass left some behind.
                String command = new StringBuffer("DELETE from GC_TaskResults where DeviceKey = ").append(deleteDeviceId).toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }

            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from swComponentEvents where noticeid IN (Select NoticeId  from notices WHERE DeviceKey = ").append(deleteDeviceId).append(")").toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }

            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from noticeDetails where noticeid IN (Select NoticeId  from notices WHERE DeviceKey = ").append(deleteDeviceId).append(")").toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }
            
            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from cmEventText where noticeid IN (Select NoticeId  from notices WHERE DeviceKey = ").append(deleteDeviceId).append(")").toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }
            
            try
            {
                stmt = con.createStatement();
                String command = new StringBuffer("DELETE from notices  WHERE DeviceKey = ").append(deleteDeviceId).toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }

            // now removing the reference to the device from the association table
            try
            {
                stmt = con.createStatement();
                // Associations are removed whichever side of the pair the device is on.
                String command = new StringBuffer("DELETE from device_associations WHERE DeviceKey1 = ").append(deleteDeviceId).append(" or DeviceKey2 = ").append(deleteDeviceId).toString();
                stmt.executeUpdate(command);

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }
           
            try
            {
                // Relinks the rack chain around the deleted enclosure before removing its row.
                // With enclosures A, D, B side by side and D deleted, the first query finds B,
                // whose left neighbour is D, as rightNeighbor, and the second finds A as
                // leftNeighbor. A's right neighbour then becomes B and B's left neighbour becomes
                // A. A side with no neighbour stays -1, and -1 is what gets written.
                int rightNeighbor = -1, leftNeighbor = -1;
                
                stmt = con.createStatement();
                String command = new StringBuffer("SELECT distinct Encl_DeviceKey from rackTopology where Left_Neighbor_DeviceKey = ").append(deleteDeviceId).toString();
                ResultSet rs = stmt.executeQuery(command);
                // If several rows name this device as neighbour, only the first row returned is
                // used.
                if (rs.next())
                    rightNeighbor = rs.getInt(1);
                rs.close();
                stmt.close();

                stmt = con.createStatement();
                command = new StringBuffer("SELECT distinct Encl_DeviceKey from rackTopology where Right_Neighbor_DeviceKey = ").append(deleteDeviceId).toString();
                rs = stmt.executeQuery(command);
                if (rs.next())
                    leftNeighbor = rs.getInt(1);
                rs.close();
                stmt.close();
                
                stmt = con.createStatement();
                command = new StringBuffer("UPDATE rackTopology SET Right_Neighbor_DeviceKey = ").append(rightNeighbor).append(" WHERE Right_Neighbor_DeviceKey = ").append(deleteDeviceId).toString();
                int nRowCount = stmt.executeUpdate(command);
                stmt.close();

                stmt = con.createStatement();
                command = new StringBuffer("UPDATE rackTopology SET Left_Neighbor_DeviceKey = ").append(leftNeighbor).append(" WHERE Left_Neighbor_DeviceKey = ").append(deleteDeviceId).toString();
                nRowCount = stmt.executeUpdate(command);
                
                stmt = con.createStatement();
                // The device's own rackTopology row is removed last, after the rows pointing at it
                // have been relinked.
                command = new StringBuffer("DELETE from rackTopology WHERE Encl_DeviceKey = ").append(deleteDeviceId).toString();
                nRowCount = stmt.executeUpdate(command);        
                
                stmt.close();                

            } catch (SQLException sqle) {
                ourDebugLogger.log(1, "Delete devices error " + sqle);
            } finally {
                stmt.close();
            }
            
        } catch (SQLException e) {
            ourDebugLogger.exception( e );
            return 5;
        }
        finally
        {
            // A failure to release the connection returns 5, replacing the 0 the method would
            // otherwise return after this finally.
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection( con );
            }
            catch( SQLException sqlE )
            {
                ourDebugLogger.exception( sqlE );
                return 5;
            }
        }
        return 0;
    }


    /**
     * adds a discovered device alert for every device in the devices table that has none,
     * and deletes the data of devices that are only left in the notices table
     */
    public void verifyNodeDbIntegrity( ) {

        // Runs two repair passes on one connection. The first raises an active informational
        // Insight.DiscoveredDevice alert for each device key that has no notice of noticetype 1
        // and is known to MxNodeController. The second finds noticetype 1 keys with no devices row
        // and removes their data through delete. Any exception ends the remaining work and is only
        // logged.
        Statement stmt      = null;
        ResultSet rSet      = null;
        Connection myConnection = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("Device.Device.CleanDeviceAndNoticeTables");
            stmt = myConnection.createStatement();
            int curDevKey = 0;

            rSet = stmt.executeQuery("select distinct devices.devicekey from devices, notices where devices.devicekey not in (select devicekey from notices where noticetype=1)");
            while (rSet.next()) {
                curDevKey = rSet.getInt(1);
                MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(curDevKey));
                // Keys the controller does not know are skipped. An undefined alert type or any
                // other MxException is logged, and the loop goes on.
                if (dev != null) {
                    try {
                        AlertController.getDefaultController().addNewAlert( "Insight.DiscoveredDevice",
                                                                            AlertState.ACTIVE,
                                                                            AlertSeverity.INFORMATIONAL,
                                                                            dev );
                    } catch (UndefinedAlertTypeException ne) {
                        ourDebugLogger.exception(ne);
                    } catch (MxException mxe) {
                        ourDebugLogger.exception( mxe );
                    }
                }
            }                
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

            stmt = myConnection.createStatement();
            // Keys found here have notices of noticetype 1 but no devices row left.
            rSet = stmt.executeQuery("select distinct notices.devicekey from  notices where noticetype = 1 and notices.devicekey not in (select devicekey from devices)");

            while (rSet.next()) {
                curDevKey = rSet.getInt(1);
                ourDebugLogger.warning("in startup, verify node db integrity - node not in device table" + new Integer(curDevKey));
                // delete needs only the key, so a new MxNode is given a GUID built from the
                // orphaned key and nothing else. The return code of delete is not checked.
                MxNode delNode = new MxNode();
                MxGUID tmpGuid = MxGUID.getNewInstance(delNode, curDevKey);
                delNode.setGUID(tmpGuid);
                    delete(delNode);
                }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

        } catch (SQLException sqle) {
            ourDebugLogger.exception(sqle);
        } catch( Exception e ) {
            ourDebugLogger.exception(e);
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch(SQLException sqle) {}
        }
    }
    

    /*
     *  Methods for the  MP 
     */
    
    /*********************************************************************
    *
    * saveMagPacData() stores the MAC address, subnet mask and interface
    *                  type in the IPAddress table rows of the node
    *
    ********************************************************************/
    protected synchronized void saveMagPacData(MxNode theNode, String IpAddr, String MacAddr, String IpSubnetMask, String IfType) {
        // Stores MAC address, subnet mask and interface type on IPAddress rows of the node. It is
        // synchronized on this manager, as is getMagPacData, so the two never overlap on one
        // instance. A node marked deleted is skipped, and null arguments become empty strings, the
        // others being trimmed.
        String label;
        String updateReq;

        if (theNode.isDeviceDeleted())
          return;

        String ipAddr   = "";
        String macAddr  = "";
        String ipMask   = "";
        String ifType   = "";

        Connection conn = null;
        Statement stmt  = null;

        if (IpAddr != null)
            ipAddr = IpAddr.trim();

        if (MacAddr != null)
            macAddr = MacAddr.trim();

        if (IpSubnetMask != null)
            ipMask = IpSubnetMask.trim();

        if (IfType != null)
            ifType = IfType.trim();

        int devkey = theNode.getKey();
        String devname = theNode.getNameString();

        // An empty IP address widens the update to every IPAddress row of the device; otherwise
        // only the row with that exact address changes. For example, saveMagPacData(node, null,
        // mac, mask, type) stamps the same three values on all of the node's addresses. The fifth
        // parameter is bound only in the second form.
        if (ipAddr.equals(""))
            updateReq = "update IPAddress set  MACaddr = ?, IPsubnetMask = ?, IFType = ? where DeviceKey = ?";
        else
            updateReq = "update IPAddress set  MACaddr = ?, IPsubnetMask = ?, IFType = ? where DeviceKey = ? and   IPAddress = ?";

        try
        {
            conn = DatabaseManager.getDefaultDatabase().getConnection(new StringBuffer().append("Device.saveMagPacData ").append(devname).toString());

            // stmt holds the prepared statement so the finally can close it on every path.
            PreparedStatement updateStmt = conn.prepareStatement(updateReq);
            stmt = updateStmt;
            updateStmt.setString(1, macAddr);
            updateStmt.setString(2, ipMask);
            updateStmt.setString(3, ifType);
            updateStmt.setInt(4, devkey);
            if (!ipAddr.equals(""))
                updateStmt.setString(5, ipAddr);
            // The row count is not checked, so an address that has no IPAddress row, such as one
            // not yet written by add or updateIPAddress, does not get these values.
            updateStmt.executeUpdate();
        }
        catch (SQLException sqle) {
            // The error is logged only when the logger check passes.
            if (ourDebugLogger.check(1)) {
            label = new StringBuffer(" device.saveMagPacData(").append(ipAddr).append(", ").append(macAddr).append(", ").append(ipMask).append(", ").append(ifType).append(") for ").append(devname).append(", devkey=").append(devkey).toString();
            ourDebugLogger.error(new StringBuffer().append("DatabaseError:").append(label).append(", error ").append(sqle).toString());
                }
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch(SQLException sqle)
            {
            }

            if (conn != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(conn);
                }
                catch (SQLException sqle) { }
            }
        }
    }

    /*********************************************************************
    *
    * getMagPacData() adds the rows of the IPAddress table for the node
    *                 to MPdat
    *
    ********************************************************************/
    protected synchronized void getMagPacData(MxNode theNode, Vector MPdat) {
        // Appends one String[4] for each IPAddress row of the node to the caller's vector, in
        // query order, keeping the elements already there. A null vector or a deleted node returns
        // without a query.
        String label;

        if (MPdat == null)
            return;

        if (theNode.isDeviceDeleted())
            return;

        Connection conn = null;
        Statement stmt  = null;
        ResultSet rSet  = null;

        int devkey = theNode.getKey();
        String devname = theNode.getNameString();

        label = new StringBuffer(" device.getMagPacData() for ").append(devname).append(", devkey=").append(devkey).toString();

        try
        {
            conn = DatabaseManager.getDefaultDatabase().getConnection("Device.getMagPacData");

            stmt = conn.createStatement();

            rSet = stmt.executeQuery(new StringBuffer("select IPAddress, MACaddr, IPsubnetMask, IFType from IPAddress where DeviceKey = ").append(devkey).toString());

            while (rSet.next()) {
                // Positions 0 to 3 hold IP address, MAC address, subnet mask and interface type,
                // the same order as saveMagPacData's parameters.
                String[] MagPacDat = new String[4];
                MagPacDat[0] = rSet.getString("IPAddress").trim();
                MagPacDat[1] = rSet.getString("MACaddr").trim();
                MagPacDat[2] = rSet.getString("IPsubnetMask").trim();
                MagPacDat[3] = rSet.getString("IFType").trim();
                MPdat.addElement(MagPacDat);
                if( ourDebugLogger.check(41)) {
                      ourDebugLogger.finer(label + " -- ipAddr=" + MagPacDat[0] + ", MACaddr=" + MagPacDat[1] + ", ipMask=" + MagPacDat[2] + ", ifType=" + MagPacDat[3]);
                }
            }

            // This second pass only writes the whole vector to the log while debugging is on,
            // including elements the caller added earlier.
            if( DebugOutput.debugEnabled ) {
                Enumeration em = MPdat.elements();
                while (em.hasMoreElements()) {
                    String[] mpd = (String[]) em.nextElement();
                    if( ourDebugLogger.check( 20 ) ) {
                        ourDebugLogger.finer(label + " = doubleCheck => IpAddr=" + mpd[0] + ", MacAddr=" + mpd[1] + ", IpMask=" + mpd[2] + ", IfType=" + mpd[3]);
                    }
                }
            }
        }
        catch (SQLException sqle)
        {
            ourDebugLogger.error(new StringBuffer().append("DatabaseError: ").append(label).append(", error ").append(sqle).toString());
        }
        finally
        {
            try
            {
                if (rSet != null) rSet.close();
                if (stmt != null) stmt.close();
            }
            catch(SQLException sqle)
            {
            }

            if (conn != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(conn);
                }
                catch (SQLException sqle) { }
            }
        }
    }

    /**
     * Returns the number of distinct MAC addresses of the node's network adapters,
     * 0 if they could not be read.
     */
    protected int getMACAddressCount(MxNode theNode) {
        List list = getMACAddresses(theNode);
        return list == null ? 0 : list.size();
    }

    /**
     * Reads the node's CIM_NetworkAdapter records through DataOperations, with the device key as
     * node id and snapshot id -1, and collects distinct trimmed permanent addresses in first-seen
     * order. Null or blank addresses are skipped. Returns null when the read gives null or
     * anything throws, and an empty list when adapters exist but none has an address. For example,
     * ' aa ', 'aa', null, 'bb' gives [aa, bb].
     */
    protected List getMACAddresses(MxNode theNode) 
    {
        ArrayList allMacs = new ArrayList();
        CIM_NetworkAdapter na = new CIM_NetworkAdapter();
        na.setNodeID(new Long(theNode.getDeviceKey()));
        na.setSnapshotID(new Long(-1));

        DataOperations dop = new DataOperations();
        try {
            // Each element is cast to CIM_NetworkAdapter; an element of another type throws, and
            // the catch below then returns null.
            Object[] adapterArray = dop.read(na);
            if (adapterArray == null) {
                return null;
            }
            
            for (int i=0; i< adapterArray.length; i++) {
                CIM_NetworkAdapter cna = (CIM_NetworkAdapter)adapterArray[i];
                String macAddr = cna.getPermanentAddress();
                // The contains check uses the trimmed text, so addresses that differ only by
                // surrounding spaces count once; letter case is not folded.
                if (macAddr != null && macAddr.trim().length() > 0 && !allMacs.contains(macAddr.trim())) {
                    allMacs.add(macAddr.trim());
                }
            }
        } catch( Exception e ) {
            ourDebugLogger.error( "Data access error in getMACAddresses: " + e );
            return null;
        }

        return allMacs;
    }
    
    /**
     * Returns the <code>Class</code> with the given name.  If the Class has not yet been loaded,
     * it will be loaded.
     */
    static Class classForName(final String $class) 
    {
        try
        {
            return Class.forName($class);
        }
        // mask any CNFE and return generic NCDFE
        catch (final ClassNotFoundException $cnfe)
        {
            // A missing class is rethrown as NoClassDefFoundError with the original exception as
            // its cause, so when this happens in the static logger initializer, initialization of
            // this class fails with that Error.
            final NoClassDefFoundError $ncdfe = new NoClassDefFoundError();
            $ncdfe.initCause($cnfe);
            throw $ncdfe;
        }
    }
}
