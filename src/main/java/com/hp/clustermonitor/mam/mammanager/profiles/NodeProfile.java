/*
 * Builds per-node profiles for a cluster monitor. Each NodeProfile wraps a ClusterNodeInfo record
 * and adds the cluster and node device names and the node's address from the node controller. It
 * also adds location and asset tag read from the device tables. The static factories build one
 * profile or a whole cluster's list, and the scope-taking variants then attach that node's CMX
 * profiles for the scope. reduceProfileLists walks two such lists node by node and strips matching
 * entries, and the update methods write each wrapped ClusterNodeInfo back through a database
 * connection.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.database.DBException;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class NodeProfile implements Serializable, Cloneable {

    /**
     * Shared debug channel for every log call in this class; each call passes its own level
     * number.
     */
    public static DebugSubsystem deviceDebug=
            DebugOutput.getDebugSubsystem("CmProfile");

    /**
     * Prefix joined to a method signature to build the sMeth text that opens each log message.
     */
    static String sMod =
            "clustermonitor.mam.mammanager.profiles.NodeProfile.";


    String nodeName = null;
    String clusterName = null;
    String assetTag = null;
    /**
     * Only getProfileList(Integer) sets this; profiles built by getProfile leave it null.
     */
    String ipAddress = null;
    String nodeLocation = null;
    /**
     * Stays null unless a scope-taking factory attaches CMX profiles; getCMXProfileList hands out
     * a shallow copy.
     */
    Vector cmxProfileList = null;

    /**
     * Backing record for the keys and the contact, modem, application and comment fields; it is
     * null in a newly constructed profile, so the delegating getters and setters need a profile
     * built by one of the factories.
     */
    ClusterNodeInfo nodeInfo = null;

    String NodeDvUrlString, NodeDvTargetFrame;


    /* ----------------------------------------------------------------------
    // Returns a Vector (list) of NodeProfile objects for the cluster, each
    // filled with its CMX profiles for the given scope,
    //   or null (e.g. if no records found)
    // ---------------------------------------------------------------------*/
    public static Vector getProfileList(
            String scopeName
            ,Integer clusterId
    ) {
        // Both arguments must be non-null: clusterId is unboxed here and scopeName is trimmed just
        // below, outside any try block.
        int iCluId = clusterId.intValue();

        String sMeth = sMod+"getProfileList("
                +"String scopeName='"+scopeName.trim()+"', cluId="+iCluId+") -- ";

        Enumeration enumeration = null;
        Vector nodeProfileList = null;
        Vector nodeInfoList = null;
        NodeProfile nodeProfile = null;
        ClusterNodeInfo nodeInfo = null;
        boolean nodeFlag = true;

        // get the list of nodeProfiles first...
        try {
            // Builds the base profiles first; a thrown exception or a null result both make this
            // method return null before any CMX lookup.
            nodeProfileList =  NodeProfile.getProfileList(clusterId);
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 5
                    ,sMeth+"returning null nodeProfileList since"
                    +" .getProfileList("+iCluId+") thrown exception!");
            return null;
        }
        if (null == nodeProfileList) {
            DebugOutput.log(deviceDebug, 5
                    ,sMeth+" rec'd null nodeProfileList"
                    +" from .getProfileList("+iCluId+")");
            return null;
        }

        // then query the cmx objects of that scope for each node
        enumeration = nodeProfileList.elements();
        while (enumeration.hasMoreElements()) {
            nodeProfile = (NodeProfile) enumeration.nextElement();
            try {
                // nodeFlag is passed as true for every node. If this lookup throws, the profile
                // still stays in the returned list with cmxProfileList left null, so callers must
                // allow for a null CMX list.
                nodeProfile.cmxProfileList =
                        CMXProfile.getProfileList(
                                scopeName
                                ,nodeProfile.nodeInfo.getClusterDeviceKey()
                                ,nodeProfile.nodeInfo.getNodeDeviceKey(), nodeFlag);
            }
            catch(Exception e) {
                DebugOutput.log(deviceDebug, 5
                        ,sMeth+"skipped 1 nodeProfile due to exception thrown in \n  "
                        +"CMXProfile.getProfileList(scopeName='"+scopeName
                        +"', nodeProfile.nodeInfo.getClusterDeviceKey()"
                        +", nodeProfile.nodeInfo.getNodeDeviceKey(), nodeFlag)!");
                continue; // next profile in nodeProfileList
            }
        }
        if (nodeProfileList.isEmpty()) {
            DebugOutput.log(deviceDebug, 10
                    ,sMeth+"returning null nodeProfileList since it is empty!");
            return null;
        }
        DebugOutput.log(deviceDebug, 20
                ,sMeth+"returning non-null nodeProfileList!");
        return nodeProfileList;
    }

    /**
     * Returns a Vector with one NodeProfile per resolvable ClusterNodeInfo of the cluster, in the
     * record list's order, or null if the record lookup throws, returns null, or leaves no
     * profile.
     */
    public static Vector getProfileList(Integer clusterId) {

        int iCluId = clusterId.intValue();

        String sMeth = sMod+"getProfileList(cluId="+iCluId+") -- ";

        Vector nodeInfoList = null;
        Vector nodeProfileList = new Vector();
        NodeProfile nodeProfile = null;
        MxNode device = null;

        Enumeration enumeration = null;


        try {
            nodeInfoList = ClusterNodeInfo.getClusterNodeInfoList(clusterId);
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 5
                    ,sMeth+"returning null nodeProfileList since"
                    +" ClusterNodeInfo.getClusterNodeInfoList("+iCluId+") thrown exception!");
            return null;
        }

        if (null == nodeInfoList) {
            DebugOutput.log(deviceDebug, 5
                    ,sMeth+" rec'd null nodeInfoList from"
                    +" ClusterNodeInfo.getClusterNodeInfoList("+iCluId+")");
            return null;
        }

        enumeration = nodeInfoList.elements();
        while (enumeration.hasMoreElements()) {
            nodeProfile = new NodeProfile();
           nodeProfile.nodeInfo =
                    (ClusterNodeInfo) enumeration.nextElement();
           try {
           // The cluster device key gives clusterName, then the node device key gives nodeName and
           // ipAddress (its working address); getDatabaseDetails then re-reads both names and
           // loads location and asset tag.
           device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                   nodeProfile.nodeInfo.getClusterDeviceKey().intValue());
           nodeProfile.clusterName = device.getDeviceName();
           device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                   nodeProfile.nodeInfo.getNodeDeviceKey().intValue());
           nodeProfile.nodeName = device.getDeviceName();
           nodeProfile.ipAddress = device.getWorkingAddress();

           nodeProfile.getDatabaseDetails();

           // Only reached when every step above succeeded; any exception leaves this node out,
           // e.g. three records with one unknown device yield a list of two.
           nodeProfileList.addElement(nodeProfile);
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 5
                    ,sMeth+"skipped 1 nodeProfile due to exception thrown in \n  either "
                    +"Device.getDeviceById(nodeProfile.nodeInfo.getClusterDeviceKey())"
                    +" -- returned clusterName="+nodeProfile.clusterName
                    +"\n  or Device.getDeviceById(nodeProfile.nodeInfo.getNodeDeviceKey())"
                    +" -- retruned nodeName="+nodeProfile.nodeName
                    +"\n  or nodeProfile.getDatabaseDetails()!");
            continue; // next profile in nodeProfileList
        }
    }
        if (nodeProfileList.isEmpty()) {
            DebugOutput.log(deviceDebug, 10
                    ,sMeth+"returning null nodeProfileList since it is empty!");
            return null;
        }
        DebugOutput.log(deviceDebug, 20
                ,sMeth+"returning non-null nodeProfileList!");
        return nodeProfileList;
    }

    /* ---------------------------------------------------------------------
    // Returns the profile of one node of a cluster, or null if not found
    // -------------------------------------------------------------------
    */
    public static NodeProfile getProfile(
            Integer clusterId
            ,Integer nodeId) {
              // Unlike the list factory this leaves ipAddress and cmxProfileList null. A missing
              // record returns null and any exception yields null, but an undefined device does
              // not, because getDatabaseDetails just returns early, so the names may still be
              // null.
              NodeProfile nodeProf = new NodeProfile();
              try {

              if ((nodeProf.nodeInfo = ClusterNodeInfo.getClusterNodeInfo(clusterId, nodeId)) == null)
                  return null;
              nodeProf.getDatabaseDetails();
              }
              catch(Exception e) {
                  nodeProf = null;
              }
              return nodeProf;
    }


    public static NodeProfile getProfile(
            Integer clusterId
            ,Integer nodeId
            ,String scopeName) {
              NodeProfile nodeProf = null;
              try {
             // Reuses the two-argument factory, so a missing record or failed lookup returns null
             // before CMX profiles are fetched.
             if ((nodeProf = NodeProfile.getProfile(clusterId, nodeId)) == null)
                 return null;
              boolean nodeFlag = true;
              // Unlike getProfileList(String, Integer), a failure fetching CMX profiles here
              // discards the whole profile and returns null.
              nodeProf.cmxProfileList =
                      CMXProfile.getProfileList(
                              scopeName
                              ,nodeProf.nodeInfo.getClusterDeviceKey(), nodeProf.nodeInfo.getNodeDeviceKey(), nodeFlag);
              if (null != nodeProf.cmxProfileList) {
                      DebugOutput.log(deviceDebug, 30
                              ,sMod+"getProfile(): cmxprofilelist is not empty for node "
                              +nodeProf.nodeInfo.getNodeDeviceKey());
              }

              }
              catch(Exception e) {
                  nodeProf = null;
              }
              return nodeProf;
    }


    public static void update(Vector nodeProfileList
            )throws SQLException, Exception {
    }


    /**
     * Writes each profile's ClusterNodeInfo through the caller's connection, which this method
     * does not release; the first exception stops the loop and propagates, leaving later profiles
     * unwritten.
     */
    public static void update(Vector nodeProfileList, Connection con
            )throws SQLException, DBException {
       String sMeth = sMod+"update(nodeProfileList='"+nodeProfileList
                        +"', con) -- ";

        Enumeration enumeration = null;
                   NodeProfile nodeProfile = null;


                 // A null list is logged and ignored rather than thrown.
                 if (null == nodeProfileList) {
                    DebugOutput.log(deviceDebug, 5
                                   ,sMeth+"nodeProfile is null"
                                   +" since rec'd null nodeProfileList param!");
                    return;
                 }

                  enumeration = nodeProfileList.elements();
                  while (enumeration.hasMoreElements()) {
                      nodeProfile = (NodeProfile) enumeration.nextElement();

                      nodeProfile.nodeInfo.update(con);
                  }
    }


    /*
     * Removes the nodes whose CMX profile lists are equal from both lists
     * (both sorted by node key). Returns true if nothing is left in either list.
     */
    public static boolean reduceProfileLists(
            Vector nodeList1, Vector nodeList2
    ) throws Exception {
        boolean result = true;

        int nodeIndex1=0;
        int nodeIndex2=0;
        boolean cmxSame = false;

        NodeProfile node1 = null;
        NodeProfile node2 = null;

        int nodeKey1 = 0;
        int nodeKey2 = 0;

        // Two null lists count as equal (true); exactly one null counts as different (false).
        // Non-null lists are changed in place.
        if (nodeList1 == null || nodeList2 == null) {
            return (nodeList1 == null && nodeList2 == null);
        }

        try {
            // Merge walk over two lists sorted ascending by node device key: equal keys are
            // compared via CMXProfile.reduceProfileLists and otherwise the lower side advances.
            // Example: keys [1,3] and [3,5]; 1<3 moves index1; 3==3 with equal CMX lists removes
            // both; the loop ends leaving [1] and [5], so the result is false.
            for (nodeIndex1 = 0, nodeIndex2 = 0
                    ; (nodeIndex1 < nodeList1.size() && nodeIndex2 < nodeList2.size());) {
                node1 = (NodeProfile)nodeList1.elementAt(nodeIndex1);
                node2 = (NodeProfile)nodeList2.elementAt(nodeIndex2);
                nodeKey1 = node1.getNodeDeviceKey().intValue();
                nodeKey2 = node2.getNodeDeviceKey().intValue();
                if (nodeKey1 == nodeKey2) {
                    if (CMXProfile.reduceProfileLists(
                            node1.cmxProfileList, node2.cmxProfileList)) {
                        // After removal the next element shifts into the same index, so neither
                        // index advances.
                        nodeList1.removeElementAt(nodeIndex1);
                        nodeList2.removeElementAt(nodeIndex2);
                    }
                    else {
                        nodeIndex1++;
                        nodeIndex2++;
                    }
                }
                else if (nodeKey1 > nodeKey2) {
                    nodeIndex2++; // incr the one with lower key, it needs to catch up!
                }
                else
                    nodeIndex1++;
            }
            // Any leftover on either side makes the result false, e.g. [2] against an empty list
            // leaves size 1.
            if (nodeList1.size() > 0 || nodeList2.size() > 0)
                result = false; // not all entries compared equal, or 1 empty only
        }
        catch (Exception e) {
            result = false;
            throw e;
        }
        finally {
            // any failure is reported through the result
            return(result);
        }
    }


    /**
     * Refreshes clusterName and nodeName from the node controller, then reads Location and
     * AssetTag for the node key. If either device is undefined it returns before the query,
     * leaving location and asset tag as they were; clusterName may already be updated.
     */
    private void getDatabaseDetails() throws SQLException
    {
        Connection con = null;
        ResultSet rSet = null;
        Statement statement = null;
        try {
        clusterName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                nodeInfo.getClusterDeviceKey().intValue()).getDeviceName();
        nodeName = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(
                nodeInfo.getNodeDeviceKey().intValue()).getDeviceName();
        }
        catch (MxUndefinedNodeException ex) {
            return;
        }
        try
         {
            con = DatabaseManager.getDefaultDatabase().getConnection(
                "clustermonitor.mam.mammanager.profiles.NodeProfile:534");
            statement = con.createStatement();

            StringBuffer sqlStatement = new StringBuffer();
            sqlStatement.append("select Location ");
            sqlStatement.append("      ,AssetTag ");
            sqlStatement.append("from   DB_DeviceInfo ");
            sqlStatement.append("        ,DB_DeviceInfoEx ");
            // Both tables are filtered on the same node key, and only the first returned row is
            // read.
            sqlStatement.append("where  DB_DeviceInfo.DeviceKey =").append(nodeInfo.getNodeDeviceKey());
            sqlStatement.append(" and    DB_DeviceInfoEx.DeviceKey =").append(nodeInfo.getNodeDeviceKey());

            // An SQLException from the query is swallowed below, leaving location and asset tag
            // unchanged; only errors while closing in the finally block reach the caller.
            rSet = statement.executeQuery(sqlStatement.toString());
            if (rSet.next())
            {
                nodeLocation = rSet.getString("Location");
                assetTag = rSet.getString("AssetTag");
            }
            rSet.close();
            // Nulled after closing so the finally block does not close it a second time.
            rSet = null;
        }
        catch(SQLException ex){
        }
        finally {
            if (rSet != null)
                rSet.close();
            if (statement != null)
                statement.close();
            if (con != null)
            {
              // The connection is handed back through releaseConnection whether or not the query
              // worked.
              DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
        }
    }

    /*
     * Returns 100 on success, otherwise an error code.
     */
    public int update(){

           Connection con = null;

           // Stays 100 unless a catch changes it: 116 for an SQLException, or the DBException's
           // global symbol.
           int error = 100;
           try
           {
               // This method gets its own connection and releases it in finally, ignoring any
               // error from the release.
               con = DatabaseManager.getDefaultDatabase().getConnection(
                    "clustermonitor.mam.mammanager.profiles.NodeProfile:584");
               update(con);
           }
           catch (java.sql.SQLException ex)
           {
            error = 116;
           }
           catch (com.hp.clustermonitor.database.DBException ex)
           {
            error = ex.getGlobalSymbol();
           }
           finally {
               try
               {
                   if (con != null)
                       DatabaseManager.getDefaultDatabase().releaseConnection(con);
               }
               catch (Exception e){
            }
               return error;
           }
    }


    /**
     * The caller supplies and keeps the connection; exceptions from the record's update pass
     * straight through.
     */
    public void update(Connection con
            )throws SQLException, DBException {
        nodeInfo.update(con);
    }



    /**
     * Reads the key from the wrapped record, so it throws NullPointerException on a profile
     * without nodeInfo.
     */
    public Integer getClusterDeviceKey(){
        return nodeInfo.getClusterDeviceKey();
    }
    public Integer getNodeDeviceKey() {
        return nodeInfo.getNodeDeviceKey();
    }


    public String getClusterName() {
        return clusterName;
    }

    public String getNodeName() {
        // Trims the stored name, so it throws if nodeName was never set, e.g. when
        // getDatabaseDetails returned early on an undefined cluster device.
        return nodeName.trim();
    }

    public String getIPAddress() {
        return ipAddress;
    }


    /**
     * The contact, modem, application and comment accessors from here on read and write the
     * wrapped ClusterNodeInfo, so changes are held in that record, which the update methods pass
     * to a connection.
     */
    public String getContactPerson() {
        return nodeInfo.getContactPerson();
    }

    public void setContactPerson(String contactperson){
        nodeInfo.setContactPerson(contactperson);
    }


    public String getContactPhoneNumber() {
        return nodeInfo.getContactPhone();
    }

    public void setContactPhone(String number){
        nodeInfo.setContactPhone(number);
    }


    public String getAssetTag() {
        return assetTag;
    }
    public String getNodeLocation() {
        return nodeLocation;
    }

    public String getModemDialinNumber() {
        return nodeInfo.getDialInModem();
    }

    public void setDialInModem(String dialInModem) {
        nodeInfo.setDialInModem(dialInModem);
    }


    public String getDialOutModem() {
        return nodeInfo.getDialOutModem();
    }

    public void setDialOutModem(String dialOutModem) {
        nodeInfo.setDialOutModem(dialOutModem);
    }


    public String getContactEMAILAddress() {
        return nodeInfo.getContactEmail();
    }

    public void setContactEMAILAddress(String email) {
        nodeInfo.setContactEmail(email);
    }


    public String getContactPagerNumber() {
        return nodeInfo.getContactPager();
    }

    public void setContactPagerNumber(String pager) {
        nodeInfo.setContactPager(pager);
    }


    public Vector getCMXProfileList(){
        // Shallow copy: callers can add or remove entries without affecting this profile, but the
        // CMX profile objects are shared.
        return cmxProfileList != null ? (Vector)cmxProfileList.clone() : null;
    }


    public String getApplicationList() {
        return nodeInfo.getApplications();
    }

    public void setApplicationList(String applications) {
        nodeInfo.setApplications(applications);
    }


    public String getComments() {
        return nodeInfo.getComments();
    }

    public GregorianCalendar getUpdateTime() {
        return nodeInfo.getUpdateTime();
    }


    public void setComments(String comments){
        nodeInfo.setComments(comments);
    }

    public String toString() {
        // Returns the same text as ProfileCodes.NODEPROFILESTRING, identical for every node.
        return "NodeProfile";
    }


    public void clearPreviousValues() {
        nodeInfo.clearPreviousValues();
    }
}
