package com.hp.clustermonitor.identification;

import com.hp.clustermonitor.cmx.CmxApi;
import com.hp.clustermonitor.database.ClusterAlgorithm;
import com.hp.clustermonitor.database.ClusterDeviceCMX;
import com.hp.clustermonitor.database.ClusterInfo;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.database.ClusterType;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.tools.discovery.VirtualDeviceInterface;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.enum_.MxEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Class used in the discovery and the monitoring process.
 * The behavior is to find out (using the list of Identification Algorithms) if the node is a cluster.
 * Instances of this class do not share.
 */


public class ClusterIdentification implements VirtualDeviceInterface {

  static final long serialVersionUID = 5738092277051910032l;

  /**
   * Debug Definition
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmIdentification",
      "Cluster identification module. Used by discovery and id " + "tasks");

  public static final int CLUSTER_YES = 0;
  public static final int CLUSTER_NO = 1;
  public static final int CLUSTER_INDETERMINATE = 2;

  public static final int MEMBER_YES = 0;
  public static final int MEMBER_NO = 1;
  public static final int MEMBER_INDETERMINATE = 2;

  public static final int MscsType = 23200;

  static {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.static initializer");
  }

  // The device we want to work on.

  transient MxNode device = null;

  // If the device is found to be a cluster, this is another reference to it.
  // Set to null if device is not a cluster.

  transient MxNode clusterDev = null;

  // If the device is found to be a cluster, this is the cluster information.
  // Set to null if the device is not a cluster.

  transient CompaqClusterIdentificationAlgorithm actualClusterInfo = null;

  // This is the list of identification algorithms.

  transient Vector clusterAlgorithmList = null;
  static Vector AlgorithmList = null;

  transient String clusterName = null;
  transient String clusterIpAddr = null;
  transient String clusterTypeString = new String("");
  transient String clusterVendorId = null;
  transient int isaCluster = CLUSTER_INDETERMINATE;
  transient int isaMember = MEMBER_INDETERMINATE;

  private static Object lockObj = new Object();
  private static Object lockIdentification = new Object();

  /**
   * Constructor
   */

  public ClusterIdentification() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.ClusterIdentification()");
  }

  /**
   * Constructor
   */
  public ClusterIdentification(MxNode dev) {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.ClusterIdentification(" + dev.getDeviceName() + ")");
    initialize(dev);
  }

  // Zeroizes my fields, getting ready for a new device.
  private void initialize(MxNode dev) {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.initialize(" + dev.getDeviceName() + ")");
    device = dev;
    clusterDev = null;
    actualClusterInfo = null;
    clusterName = null;
    clusterIpAddr = null;
    clusterVendorId = null;
    isaCluster = CLUSTER_INDETERMINATE;
    isaMember = MEMBER_INDETERMINATE;
    getAllClusterAlgorithms();
  }

  /*
   * Get a list of cluster algorithms from the database. This routine will parse the returned data and make a list of class instances.
   */

  private synchronized void getAllClusterAlgorithms() {

    Enumeration enumeration = null;
    ClusterAlgorithm clusterAlgorithmFromTableEnumeration = null;

    clusterAlgorithmList = new Vector();

    // The sorted algorithm list is static and is built only once, the first time it is found null
    // or empty, then shared by every instance. It is refilled only if it ends up empty. Changes to
    // the algorithm table after that are not picked up.
    if (AlgorithmList == null || AlgorithmList.isEmpty()) {
      // The constructed object is discarded, and the list comes from the static getter on the next
      // line.
      new ClusterAlgorithm();
      Vector algorithmListFromTable = ClusterAlgorithm.getAllClusterAlgorithm();
      ClusterAlgorithm clusterAlgorithmFromVector = null;

      // Put algorithms into sequence-ordered Vector

      AlgorithmList = new Vector();
      boolean inserted = false;
      int vectorSize = 0;
      int index = 0;

      enumeration = algorithmListFromTable.elements();
      while (enumeration.hasMoreElements()) {

        clusterAlgorithmFromTableEnumeration = (ClusterAlgorithm) enumeration.nextElement();
        inserted = false;
        vectorSize = AlgorithmList.size();
        int i = 0;

        // This is an insertion sort by sequence. A new entry goes before the first entry whose
        // sequence is strictly greater, so entries with equal sequence keep their table order. For
        // example, sequences 5, 2, 5 become 2, 5(first), 5(second).
        try {
          for (; !inserted && i < vectorSize; i++) {

            clusterAlgorithmFromVector = (ClusterAlgorithm) AlgorithmList.elementAt(i);
            int sequenceFromTable = clusterAlgorithmFromTableEnumeration.getSequence();
            int sequenceFromVector = clusterAlgorithmFromVector.getSequence();

            // After the insert, inserted is set to true, so the loop ends before it can see the
            // shifted element again.
            if (sequenceFromVector > sequenceFromTable) {
              AlgorithmList.insertElementAt(clusterAlgorithmFromTableEnumeration, i);
              inserted = true;
            }
          }

          if (!inserted) {
            AlgorithmList.insertElementAt(clusterAlgorithmFromTableEnumeration, vectorSize);

          }

        } catch (Exception e) {
          DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getAllClusterAlgorithms: exception " + e);

        }
      }
    }

    // Now we should have the clusterAlgorithms in sequence

    enumeration = AlgorithmList.elements();
    String classString = null;
    Class classObject = null;
    CompaqClusterIdentificationAlgorithm className = null;
    CompaqClusterIdentificationAlgorithm clusterAlgorithmClass = null;

    // A single try covers the whole loop, so one class name that fails to load or instantiate
    // stops every algorithm after it from being added.
    try {
      while (enumeration.hasMoreElements()) {

        DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getAllClusterAlgorithms: Getting algorithm class objects from names");
        clusterAlgorithmFromTableEnumeration = (ClusterAlgorithm) enumeration.nextElement();
        if (clusterAlgorithmFromTableEnumeration != null) {
          classString = clusterAlgorithmFromTableEnumeration.getClusterAlgorithmClassName().trim();
          DebugOutput.log(deviceDebug, 50,
              "ClusterIdentification.getAllClusterAlgorithms: "
                  + "Getting ready to call Class.forName on the Name = "
                  + classString);

          classObject = Class.forName(classString);
          DebugOutput.log(deviceDebug, 50,
              "ClusterIdentification.getAllClusterAlgorithms: "
                  + "Successfully called Class.forName on the Name = "
                  + classString);

          // Every class named in the table must have a public no-argument constructor and must be
          // a CompaqClusterIdentificationAlgorithm. Otherwise this line throws and ends the loop.
          className = (CompaqClusterIdentificationAlgorithm) classObject.newInstance();
          DebugOutput.log(deviceDebug, 50,
              "ClusterIdentification.getAllClusterAlgorithms: "
                  + "Successfully instaniated the object.");

          clusterAlgorithmList.addElement(className);
        }
      }
    } catch (Exception e) {
      DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getAllClusterAlgorithms: exception " + e);

    }
  }

  /**
   * getDevice()
   */

  public MxNode getDevice() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.getDevice(" + device.getDeviceName() + ")");
    return device;
  }

  /**
   * setDevice()
   */

  public void setDevice(MxNode dev) {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.setDevice(" + dev.getDeviceName() + ")");
    initialize(dev);
  }

  /**
   * getClusterVendorId()
   */
  public String getClusterVendorId() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.getClusterVendorId(" + clusterVendorId + ")");
    return clusterVendorId;
  }

  /**
   * getClusterTypeString()
   */
  public String getClusterTypeString() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.getClusterTypeString(" + clusterTypeString + ")");
    return clusterTypeString;
  }

  /**
   * getClusterIpAddr()
   */

  public String getClusterIpAddr() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterIpAddr(" + clusterIpAddr + ")");
    return clusterIpAddr;
  }

  /**
   * getClusterName()
   */

  public String getClusterName() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterName(" + clusterName + ")");
    return clusterName;
  }

  /**
   * getNodeList - interface. Return list of nodes for a cluster
   * 
   * @return: OK: Vector of node info records (ClusterNodeInfo) NOT OK: null
   *          
   */

  public Vector getNodeList() {
    // clusterDev must already be set by isaCluster or isaClusterMember. Otherwise this line throws
    // a NullPointerException before the try. Database errors return null instead of an empty list.
    Integer deviceKey = new Integer(clusterDev.getDeviceKey());

    try {
      Vector dbNode = null;
      dbNode = ClusterNodeInfo.getClusterNodeInfoList(deviceKey);
      return dbNode;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * getClusterDev()
   */

  public MxNode getClusterDev() {
    DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterDev(" + ((clusterDev == null) ? "null" : clusterDev.getDeviceName()) + ")");
    return clusterDev;
  }

  /**
   * isaClusterMember()
   */
  public int isaClusterMember(MxNode memberDevice) {
    boolean found = false;
    Enumeration enumeration = null;
    CompaqClusterIdentificationAlgorithm clusterId = null;

    // This uses the algorithm list from the last initialize or isaCluster call. An instance
    // created with the no-argument constructor has none, and this line throws a
    // NullPointerException.
    enumeration = clusterAlgorithmList.elements();

    while (!found && enumeration.hasMoreElements()) {
      clusterId = (CompaqClusterIdentificationAlgorithm) enumeration.nextElement();
      // The first algorithm that recognises the member decides the cluster name, vendor and IP
      // address used below.
      if (clusterId.isThisAMember(memberDevice)) {

        found = true;
      }
    }

    if (!found) {
      isaMember = MEMBER_NO;
    } else {
      clusterName = clusterId.getClusterName();

      actualClusterInfo = clusterId;

      clusterVendorId = actualClusterInfo.getClusterVendor();

      try {
        clusterIpAddr = (String) actualClusterInfo.getClusterIpAddresses().firstElement();
      } catch (NoSuchElementException e) {
        clusterIpAddr = null;
      }

      try {
        ClusterType newClusterType = new ClusterType();
        ClusterType actualClusterType = newClusterType.getClusterType(actualClusterInfo.getClusterType());
        if (actualClusterType == null) {
          actualClusterType = new ClusterType();
          if (actualClusterInfo.getClusterProdId() != null) {
            actualClusterType.setClusterProdId(actualClusterInfo.getClusterProdId());
          }
          if (actualClusterInfo.getClusterProdName() != null && !actualClusterInfo.getClusterProdName().equals("")) {
            actualClusterType.setClusterProdName(actualClusterInfo.getClusterProdName());
          } else {
            if (actualClusterInfo.getClusterProdId() != null && clusterVendorId != null) {
              actualClusterType.setClusterProdName(clusterVendorId + " - " + actualClusterInfo.getClusterProdId());
            }
          }
          actualClusterType.setClusterType(actualClusterInfo.getClusterType());
          if (clusterVendorId != null) {
            actualClusterType.setClusterVendor(clusterVendorId);
          }
          if (actualClusterInfo.getDescription() != null) {
            actualClusterType.setDescription(actualClusterInfo.getDescription());
          } else {
            actualClusterType.setDescription(actualClusterType.getClusterProdName());
          }

          // Here the mapper is updated before the ClusterType row is inserted. If the insert
          // fails, the mapping stays registered without a matching row.
          NodeSubTypeMapper.getDefaultMapper().addPersistedMap(actualClusterType.getClusterProdId());

          actualClusterType.insert();
        }
        clusterTypeString = actualClusterType.getClusterProdId();

        newClusterType = null;

      } catch (Exception e) {
        DebugOutput.log(deviceDebug, 5,
            "ClusterIdentification.isaClusterMember: " + device.getDeviceName()
                + " (inserting ClusterType " + "record into ClusterType Table failed}");
      }
      try {
        // The cluster device is looked up first by name and then by IP address. A cluster that is
        // pending or deleted counts as not found, so the member result is MEMBER_NO even though an
        // algorithm matched.
        if (clusterDev == null && clusterName != null) {
          clusterDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusterName);
        }

        if (clusterDev == null && clusterIpAddr != null) {
          clusterDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(clusterIpAddr);
        }

        if (clusterDev != null) {
          if (clusterDev.isDevicePending() || clusterDev.isDeviceDeleted()) {
            clusterDev = null;
          }
        }

        if (clusterDev == null) {
          isaMember = MEMBER_NO;
        } else {
          isaMember = MEMBER_YES;
        }

      } catch (Exception e) {
        isaMember = MEMBER_INDETERMINATE;
      } finally {
        DebugOutput.log(deviceDebug, 5,
            "ClusterIdentification.isaClusterMember: " + device.getDeviceName() + "(" + device.getDeviceKey() + ")"
                + (isaMember == MEMBER_YES ? " yes" : isaMember == MEMBER_NO ? " no" : "indeterminate"));
        // Returning from finally swallows any exception raised in the try, so only the member
        // result comes back.
        return isaMember;
      }
    }
    return isaMember;
  }

  /**
   * isaCluster()
   */

  public int isaCluster(MxNode dev) {
    boolean found = false;
    Enumeration enumeration = null;
    CompaqClusterIdentificationAlgorithm clusterId = null;

    try {
      DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster:" + dev.getDeviceName() + "(" + dev.getDeviceKey() + "), IP address "
          + dev.getWorkingAddress());
      // Reinitializing first means results from an earlier device never leak into this call, at
      // the cost of a new algorithm instance list for every call.
      initialize(dev);
      enumeration = clusterAlgorithmList.elements();

      if (clusterAlgorithmList.isEmpty()) {
        DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster:" + dev.getDeviceName()
            + " Cluster algorithm list is empty");
      }
      // Algorithms are tried in sequence order, and the first one that claims the device wins.
      // Later algorithms are never asked.
      while (!found && enumeration.hasMoreElements()) {
        clusterId = (CompaqClusterIdentificationAlgorithm) enumeration.nextElement();

        if (clusterId.isThisACluster(dev)) {
          found = true;
        }
      }

      if (found) {
        isaCluster = CLUSTER_YES;
        // For a cluster, clusterDev is the device itself. identifyCluster and getNodeList depend
        // on it being set, and they fail if it is null.
        clusterDev = device; // this is a cluster

        actualClusterInfo = clusterId;
        clusterName = actualClusterInfo.getClusterName();

        try {
          // Any failure, including an empty address list, leaves the IP address null rather than
          // failing the identification.
          clusterIpAddr = (String) actualClusterInfo.getClusterIpAddresses().firstElement();
        } catch (Exception e) {
          clusterIpAddr = null;
        }

        clusterVendorId = actualClusterInfo.getClusterVendor();

        try {
          ClusterType newClusterType = new ClusterType();
          // A cluster type that is not yet in the ClusterType table is created from the
          // algorithm's data and inserted. The description falls back to the product name. The
          // product name falls back to "vendor - prodId", for example "V - 12".
          ClusterType actualClusterType = newClusterType.getClusterType(actualClusterInfo.getClusterType());
          if (actualClusterType == null) {
            actualClusterType = new ClusterType();
            if (actualClusterInfo.getClusterProdId() != null) {
              actualClusterType.setClusterProdId(actualClusterInfo.getClusterProdId());
            }
            if (actualClusterInfo.getClusterProdName() != null && !actualClusterInfo.getClusterProdName().equals("")) {
              actualClusterType.setClusterProdName(actualClusterInfo.getClusterProdName());
            } else {
              if (actualClusterInfo.getClusterProdId() != null && clusterVendorId != null) {
                actualClusterType.setClusterProdName(clusterVendorId + " - " + actualClusterInfo.getClusterProdId());
              }
            }
            actualClusterType.setClusterType(actualClusterInfo.getClusterType());
            if (clusterVendorId != null) {
              actualClusterType.setClusterVendor(clusterVendorId);
            }
            if (actualClusterInfo.getDescription() != null) {
              actualClusterType.setDescription(actualClusterInfo.getDescription());
            } else {
              actualClusterType.setDescription(actualClusterType.getClusterProdName());
            }

            // The mapper is updated only after the insert succeeds. isaClusterMember does these
            // two steps in the opposite order.
            actualClusterType.insert();

            NodeSubTypeMapper.getDefaultMapper().addPersistedMap(actualClusterType.getClusterProdId());
          }
          clusterTypeString = actualClusterType.getClusterProdId();

          newClusterType = null;

        } catch (Exception e) {
          DebugOutput.log(deviceDebug, 5,
              "ClusterIdentification.isaCluster: " + device.getDeviceName()
                  + " (inserting ClusterType " + "record into ClusterType Table failed}");
        }

      } else {
        isaCluster = CLUSTER_NO;
        clusterDev = null;
      }
    } catch (Exception e) {
      DebugOutput.log(deviceDebug, 0, "ClusterIdentification:isaCluster: " + device.getDeviceName() + "(" + device.getDeviceKey()
          + ")" + " Exception " + e);
      clusterDev = null;
    } finally {
      DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster: " + device.getDeviceName() + "(" + device.getDeviceKey()
          + ")" + (isaCluster == CLUSTER_YES ? " yes" : isaCluster == CLUSTER_NO ? " no" : "indeterminate"));
      return isaCluster;
    }
  }

  /**
   * deleteCluster
   * 
   * @param: dev
   *          - cluster device
   * 
   * Delete cluster information from database.
   * <p>
   * Deletes the cluster device info, cluster node info, and may delete some
   * clusterDeviceCmx records.
   * 
   * 
   * @return: True if delete succeeded, else false
   */

  public boolean deleteCluster(MxNode dev) {
    boolean result = false;
    int devKey = dev.getDeviceKey();
    Connection con = null;
    Statement s = null;
    ResultSet rSet = null;
    ClusterInfo clusterInfo = null;
    ClusterNodeInfo nodeInfo = null;
    Integer clusterKey = null;
    Integer nodeKey = null;
    Vector nodeList = null;
    Enumeration enumeration = null;

    try {
      device = dev;
      DebugOutput.log(deviceDebug, 5, "ClusterIdentification.deleteCluster:" + device.getDeviceName() + "("
          + device.getDeviceKey() + ")");

      con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.identification." + "ClusterIdentification:701");
      s = con.createStatement();

      // If the device has a ClusterInfo row, it is treated as a cluster and all of its node rows
      // are collected. If not, it is treated as a possible node, and every cluster membership it
      // has is collected instead.
      clusterInfo = ClusterInfo.getClusterInfo(new Integer(device.getDeviceKey()));

      // found the record for this node in the dimension tables
      if (clusterInfo != null) {

        // Get info about all attached nodes
        nodeList = ClusterNodeInfo.getClusterNodeInfoList(clusterInfo.getClusterDeviceKey());
        // delete the cluster record
        clusterInfo.delete(con);
      }

      // no data found for this device in the dimension table
      else {
        // Get all instances this device may be a member of a cluster
        nodeList = new Vector();
        rSet = s.executeQuery("select ClusterDeviceKey, NodeDeviceKey "
            + " from clusterNodeInfo " + " where NodeDeviceKey = " + devKey);
        while (rSet.next()) {
          clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
          nodeKey = new Integer(rSet.getInt("NodeDeviceKey"));
          // Add the nodes in the list
          nodeList.addElement(ClusterNodeInfo.getClusterNodeInfo(clusterKey, nodeKey));
        }

        rSet.close();
        rSet = null;
      }
      s.close();
      s = null;

      // Delete the cluster from the ClusterDeviceCmx table.
      s = con.createStatement();
      // The device's own CMX rows are removed whether it is a cluster or a node.
      s.executeUpdate("delete from clusterDeviceCmx " + "where DeviceKey = " + devKey);

      s.close();
      s = null;

      // Delete each node in the clusterNodeInfo table. If it's not in
      // any other clusterNodeInfo table, remove it from the ClusterDeviceCmx
      // table.

      final String deviceCmxDeleteStr = "delete from clusterDeviceCmx where " + "DeviceKey = ";

      if (nodeList != null) {
        enumeration = nodeList.elements();

        // Loop through all nodes this device is a member of
        while (enumeration.hasMoreElements()) {
          s = con.createStatement();
          nodeInfo = (ClusterNodeInfo) enumeration.nextElement();

          // See if node is a member of any other clusters
          rSet = s.executeQuery("select ClusterDeviceKey from " + "clusterNodeInfo where "
              + "NodeDeviceKey = " + nodeInfo.getNodeDeviceKey() + "   and ClusterDeviceKey <> "
              + nodeInfo.getClusterDeviceKey());
          if (!rSet.next()) {
            rSet.close();
            rSet = null;

            s.close();
            s = con.createStatement();
            s.executeUpdate(deviceCmxDeleteStr + nodeInfo.getNodeDeviceKey());
          }
          if (rSet != null) {
            rSet.close();
          }
          rSet = null;

          s.close();
          s = null;

          // The membership row is deleted after the check above, so the check never sees this
          // pairing.
          nodeInfo.delete(con);
        }
      }

      result = true;

    } catch (Exception e) {
      DebugOutput.log(deviceDebug, 0, "ClusterIdentification.deleteCluster( " + device.getDeviceName() + "," + device.getDeviceKey() + "):" + " Exception " + e);
    } finally {
      DebugOutput.log(deviceDebug, 5, "ClusterIdentification.deleteCluster( " + device.getDeviceName() + "," + device.getDeviceKey() + "):"
          + (result == true ? " delete complete" : " delete failed"));

      try {
        if (rSet != null) {
          rSet.close();
        }
        rSet = null;
        if (s != null) {
          s.close();
        }
        s = null;

        if (con != null) {
          DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        con = null;
      } catch (Exception e1) {
      }
      // Returning from finally means this method always reports through its boolean and never
      // throws.
      return result;
    }
  }

  /**
   * identifyCluster - insert appropriate dimension table records if a cluster
   * or node is identified.
   * <p>
   * Creates dimension table records for a new or updated cluster or node.
   * 
   * @return true If dimension records were updated successfully, else false.
   */

  public boolean identifyCluster() throws Exception {
    MxNode memberDevice = null;
    ClusterInfo dbCluster = null;
    ClusterNodeInfo dbNode = null;
    ClusterTypeProfile ctp = null;
    Vector dbNodeList = null;
    Integer deviceKey = new Integer(clusterDev.getDeviceKey());
    boolean nodeFound = false;
    Enumeration enumeration = null;
    Enumeration nodeEnum = null;
    Connection con = null;
    Statement s = null;
    boolean cmxsChanged = false; // any changes in CMX info for cluster or node
    boolean nodesChanged = false; // any changes in node list
    boolean newCluster = false; // this is a cluster we haven't seen before
    boolean result = true;
    boolean nodeflag = false;
    String nodeName = null;

    // The static lock lets only one identifyCluster run at a time across all instances. Concurrent
    // runs would otherwise race on the same cluster and node rows.
    synchronized (lockIdentification) {
      DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster:  START examining cluster "
          + clusterDev.getDeviceName());
      try {
        con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.identification." + "ClusterIdentification:834");

        // If cluster is not in database, insert it.
        if ((dbCluster = ClusterInfo.getClusterInfo(deviceKey)) == null) {
          // insertCluster returns null on failure, and newCluster is still set to true. This
          // suppresses the change event for this pass.
          dbCluster = insertCluster(con);
          newCluster = true;
        }

        // Set CMX info for cluster, no node IP address to be filtered
        ctp = ClusterTypeProfile.getClusterType(actualClusterInfo.getClusterType());
        if (ctp != null) {
          nodeflag = false;
          cmxsChanged = updateCmxList(con, clusterDev, ctp, nodeflag);
        }
        // Go through all nodes, insert or update if they are not already in
        // the database for the cluster.
        dbNodeList = ClusterNodeInfo.getClusterNodeInfoList(deviceKey);
        if (dbNodeList == null) {
          dbNodeList = new Vector();
        }

        // Member names that resolve to no device are left out of this list, so those nodes are
        // later treated as departed and removed from the database.
        nodeEnum = getListOfDeviceKeysforMembers(actualClusterInfo);

        while (nodeEnum.hasMoreElements()) {

          Integer nodeDeviceKey = (Integer) nodeEnum.nextElement();
          if ((memberDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nodeDeviceKey)) == null) {
            DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: member <" + nodeName + "> not "
                + "found in device table, skipped");
            continue;
          }

          // Determine if this node is already in the ClusterNodeInfo database

          enumeration = dbNodeList.elements();
          nodeFound = false;
          while (enumeration.hasMoreElements() && !nodeFound) {

            dbNode = (ClusterNodeInfo) enumeration.nextElement();
            if (memberDevice.getDeviceKey() == dbNode.getNodeDeviceKey().intValue()) {
              // Every matched node is removed from dbNodeList, so the entries left after the loop
              // are exactly the nodes that are no longer members.
              dbNodeList.removeElement(dbNode);
              nodeFound = true;
              DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: member <" + memberDevice.getDeviceName()
                  + "> found in ClusterNodeInfo " + "table");

            }
          }
          // If node not found in database, insert it.
          if (!nodeFound) {
            insertNode(memberDevice, con);
            nodesChanged = true;
          }

          // Set the CMX info for this node
          if (ctp != null) {
            nodeflag = true;
            // The result is ORed in, so one node with changes keeps cmxsChanged true for the whole
            // pass.
            cmxsChanged = (updateCmxList(con, memberDevice, ctp, nodeflag) ? true : cmxsChanged);
          }
        }

        // Nodes still left in the list are no longer members of the cluster;
        // remove them from the database.

        enumeration = dbNodeList.elements();
        while (enumeration.hasMoreElements()) {

          dbNode = (ClusterNodeInfo) enumeration.nextElement();
          nodesChanged = true;
          DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: removing member " + "with device key "
              + dbNode.getNodeDeviceKey());
          s = con.createStatement();
          s.execute("delete from clusterDeviceCmx where " + "DeviceKey = " + dbNode.getNodeDeviceKey());
          s.close();
          s = null;
          dbNode.delete(con);
        }

        // If changes in CMX or node lists, fire an event so that monitor
        // tasks can be updated.
        if ((!newCluster) && (cmxsChanged || nodesChanged)) {
          ClusterConfigChangeObj changeObj = new ClusterConfigChangeObj(0);
          Vector keyList = new Vector();
          keyList.addElement(deviceKey);
          changeObj.setChangeList(keyList);
          GenericEvent event = new GenericEvent(this, "compaq." + "clustermonitor.configChanged", changeObj);
          InterconnectEngine.maEngine.fireEvent(event);

        }
      } catch (Exception e) {
        DebugOutput.log(deviceDebug, 0, "ClusterIdentification.identifyCluster: exception: " + e);
        result = false;
        // The rethrow is overridden by the return in finally, so callers get false instead of the
        // exception, despite the throws clause.
        throw e;
      } finally {

        try {
          if (s != null) {
            s.close();
          }
          s = null;
          if (con != null) {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
            DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyCluster: DONE "
                + "examining cluster " + clusterDev.getDeviceName());
          }
          con = null;
        } catch (Exception e) {
        }
        return result;
      }
    }
  }

  /**
   * insertCluster()
   * 
   * Insert a record in ClusterInfo for a cluster if one is not already there.
   * Also update the Status table.
   * 
   * 
   * @exception SQLException
   *              on error
   * @return cluster info object if insert successful, else null
   */

  private synchronized ClusterInfo insertCluster(Connection con) throws java.sql.SQLException {
    ClusterInfo clusterInfo = null;
    Statement s = null;
    ResultSet rSet = null;
    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertCluster: " + clusterDev.getDeviceName());
    // This check for an existing row makes a repeated call return the existing record instead of
    // inserting a duplicate.
    clusterInfo = ClusterInfo.getClusterInfo(new Integer(clusterDev.getDeviceKey()));

    if (clusterInfo != null) {
      DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertCluster." + " Found device in db already. " + "Device name =  "
          + clusterDev.getDeviceName());
      return clusterInfo;
    }

    try {
      clusterInfo = new ClusterInfo();
      clusterInfo.setClusterDeviceKey(clusterDev.getDeviceKey());
      clusterInfo.setClusterType(actualClusterInfo.getClusterType());

      s = con.createStatement();
      // Location and contact are copied from the device's DB_DeviceInfo row when one exists.
      // Otherwise they stay unset.
      rSet = s.executeQuery("select Location, Contact from DB_DeviceInfo " + "where DeviceKey = " + clusterDev.getDeviceKey());
      if (rSet.next()) {
        clusterInfo.setClusterLocation(rSet.getString("Location"));
        clusterInfo.setContactPerson(rSet.getString("Contact"));
      }

      rSet.close();
      rSet = null;

      clusterInfo.insert(con);

      String source = "compaq.hmma.CLUSTER_MONITOR";
      updateStatusSource(clusterDev.getDeviceKey(), source);
    } catch (Exception sqle) {
      DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertCluster - if duplicate "
          + "key, don't worry: exception: " + sqle);
      clusterInfo = null;
    } finally {
      if (rSet != null) {
        rSet.close();
      }
      rSet = null;
      if (s != null) {
        s.close();
      }
      s = null;
      return clusterInfo;
    }
  }

  /**
   * insertNode()
   * 
   * Insert into the dimension tables for a cluster node.
   * 
   * @param: memberDevice
   *           - member node.
   * 
   * @exception: SQLException
   *               on database error
   */

  private void insertNode(MxNode memberDevice, Connection con) throws java.sql.SQLException {
    ClusterNodeInfo nodeInfo = null;
    ResultSet rSet = null;
    Statement s = null;

    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertNode: " + "(" + clusterDev.getDeviceName() + ","
        + memberDevice.getDeviceName() + ")");
    try {

      // An existing membership row is reused. The status source is still refreshed for both new
      // and existing nodes.
      nodeInfo = ClusterNodeInfo.getClusterNodeInfo(con, new Integer(clusterDev.getDeviceKey()), new Integer(memberDevice.getDeviceKey()));
      if (nodeInfo == null) { // node not found in the dimension table

        nodeInfo = new ClusterNodeInfo();
        nodeInfo.setNodeDeviceKey(memberDevice.getDeviceKey());
        nodeInfo.setClusterDeviceKey(clusterDev.getDeviceKey());

        s = con.createStatement();
        rSet = s.executeQuery("select Contact " + " from   DB_DeviceInfo " + " where  DeviceKey = "
            + memberDevice.getDeviceKey());
        if (rSet.next()) {
          nodeInfo.setContactPerson(rSet.getString("Contact"));
        }
        rSet.close();
        rSet = null;

        nodeInfo.insert(con);

      }
      String source = "compaq.hmma.CM_NODE";
      updateStatusSource(memberDevice.getDeviceKey(), source);
    } catch (java.sql.SQLException sqle) {
      throw sqle;

    } catch (Exception e) {

      DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertNode: exception " + e);
    } finally {

      if (rSet != null) {
        rSet.close();
      }
      rSet = null;
      if (s != null) {
        s.close();
      }
      s = null;
    }

  }

  /**
   * getListOfDeviceKeysforMembers
   * 
   * Get list of MxNode devices and return list of device keys for the cluster
   * members.
   * 
   * 
   * @return: nodeList.elements() List of member device keys.
   */

  public Enumeration getListOfDeviceKeysforMembers(CompaqClusterIdentificationAlgorithm clusterInfo) {
    Vector nodeList = new Vector();
    MxNode dev = null;
    Enumeration nodeEnum = clusterInfo.getMemberNames().elements();
    String nameInfo = null;

    // Loop through entire list, search through MxNode database for the
    // device name of each member.

    while (nodeEnum.hasMoreElements()) {
      nameInfo = (String) nodeEnum.nextElement(); // get member object
      DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member " + "name =  " + nameInfo);
      dev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(nameInfo);
      // Members are matched by device name first. The member's configured addresses are tried only
      // when that fails, and the first address that resolves wins.
      if (dev != null) {
        nodeList.add(new Integer(dev.getDeviceKey()));
        DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member " + "name =  " + nameInfo
            + " Found device object using name");
      } else {
        Enumeration addressEnum = clusterInfo.getMemberAddresses(nameInfo).elements();
        String addressInfo = null;
        boolean found = false;
        DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getListOfDeviceKeysforMembers: member " + "name =  " + nameInfo
            + " Did NOT find device object using name");
        while (addressEnum.hasMoreElements() && !found) {

          addressInfo = (String) addressEnum.nextElement();
          // lookup device using configured IP address
          if (addressInfo.compareTo("0.0.0.0") != 0) {

            try {
              // A member whose addresses all fail to resolve is left out of the result without any
              // error.
              dev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(addressInfo);
              nodeList.add(new Integer(dev.getDeviceKey()));
              found = true;
              DebugOutput.log(deviceDebug, 50,
                  "ClusterIdentification.getListOfDeviceKeysforMembers: member "
                      + "name =  " + nameInfo + " IP address = " + addressInfo + " Found device "
                      + "using this ip address");
            } catch (MxUndefinedNodeException ex) {
              dev = null;
            }
          } else {
            DebugOutput.log(deviceDebug, 50,
                "ClusterIdentification.getListOfDeviceKeysforMembers: member "
                    + "name =  " + nameInfo + " IP address = 0.0.0.0");
          }
        }
      }
    }
    return nodeList.elements();
  }

  /**
   * updateStatusSource()
   * 
   * Update the status source. Create a status object with specified key if
   * one doesn't already exist.
   * 
   * @param: devicekey
   *           - device key
   * @param: source
   *           - status source for status value
   */

  private void updateStatusSource(int devicekey, String source) {
    DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateStatusSource: source " + source);

    try {

      NodeStatus dStatusValueX = NodeStatusManager.getDefaultManager().getNodeStatus(devicekey,
          NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source));

      if (dStatusValueX == null) {
        dStatusValueX = new NodeStatus(devicekey);
      }

      // A status value of UNKNOWN is stored only when the status object has no values yet. An
      // existing entry is left as it is.
      if ((dStatusValueX != null) && dStatusValueX.getStatusValues().isEmpty()) {
        DebugOutput.log(deviceDebug, 10,
            "ClusterIdentification.updateStatusSource: insert " + source);
        dStatusValueX.getStatusValues().put(NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source),
            DeviceStatusType.UNKNOWN);
        NodeStatusManager.getDefaultManager().update(dStatusValueX);
      } else {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateStatusSource: already inserted " );
      }
    } catch (Exception e) {
      DebugOutput.log(deviceDebug, 0, "ClusterIdentification.updateStatusSource: exception " + e);

    }
  }

  /**
   * updateCmxList()
   * 
   * Update the cluster device or node CMX list.
   * 
   * @param: dev
   *           - MxNode device
   * @param: ctp
   *           - cluster type profile
   * @param: nodeflag
   *           - flag specifying if this is a node (true) or cluster (false)
   * 
   * @return: true if the database was changed, else false
   */

  public boolean updateCmxList(Connection con, MxNode dev, ClusterTypeProfile ctp, boolean nodeflag) throws java.sql.SQLException {
    boolean dbChanged = false;
    if (nodeflag) {
      // If not IP accessible, don't mess up database
      if (!isAccessible(dev)) {
        return dbChanged;
      }
    }

    // get current list of ClusterDeviceCmx records for the device
    Vector cmxProfileList = CMXProfile.getProfileList(con, new Integer(dev.getDeviceKey()), nodeflag);
    // Get the list of CMXs that have been requested by the user,
    // and that this device supports.
    Vector cmxSupportList = supportedCmxList(dev, ctp, nodeflag);

    CMXProfile cmx = null;
    Statement s = null;
    Enumeration enumeration = null;
    boolean first = true;

    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList(" + dev.getDeviceName() + "(" + dev.getDeviceKey() + "))");

    try {
      // If they both are empty, or both contain the same entries, do
      // nothing.
      if (CMXProfile.reduceProfileLists(cmxSupportList, cmxProfileList)) {
        DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: "
            + dev.getDeviceName() + "): no changes");
        return dbChanged;
      }

      s = con.createStatement();
      // Stale CMX rows are deleted only when no ClusterNodeInfo row pairs this device key with
      // itself as both cluster and node.
      if (ClusterNodeInfo.getClusterNodeInfo(con, new Integer(dev.getDeviceKey()),
          new Integer(dev.getDeviceKey())) == null) {

        // If elements in the cmxProfileList remain, these must be
        // deleted from the DB.

        String deleteStr = "delete from clusterDeviceCmx where DeviceKey = " + dev.getDeviceKey() + " and (";

        if (cmxProfileList != null && cmxProfileList.size() > 0) {
          enumeration = cmxProfileList.elements();
          first = true;
          while (enumeration.hasMoreElements()) {

            cmx = (CMXProfile) enumeration.nextElement();
            deleteStr = deleteStr + (first ? " CMX_Type = " : " or CMX_Type = ") + cmx.getCMXType();
            first = false;
          }
          deleteStr += ")";
          s.executeUpdate(deleteStr);
          dbChanged = true;
          DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " + dev.getDeviceName() + "): " + deleteStr);

        }
      }

      // if any profiles remain, these are requested and supported,
      // and not in the database. They must be inserted; duplicate key
      // errors are ignored.

      if (cmxSupportList != null && cmxSupportList.size() > 0) {

        ClusterDeviceCMX deviceCMXObj = new ClusterDeviceCMX();

        enumeration = cmxSupportList.elements();
        while (enumeration.hasMoreElements()) {

          cmx = (CMXProfile) enumeration.nextElement();
          if (!deviceCMXObj.isCMXTypeFoundForDevice(con, dev.getDeviceKey(), cmx.getCMXType())) {
            // The existence check and the insert are not atomic, so a concurrent insert can still
            // raise a duplicate-key SQLException. Only that insert's exception is swallowed here.
            try {
              s.executeUpdate(
                  "insert  into clusterDeviceCmx " + "(CMX_Type,            DeviceKey)          " + "values("
                      + "              " + cmx.getCMXType() + "," + dev.getDeviceKey() + ")");
            } catch (SQLException sqlE) {
              DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList: If duplicate key " + "exception - ignore. Sql exception = " + sqlE);

            }
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " + dev.getDeviceName() + "): inserting " + cmx.getCMXType());

          }
          String source = null;
          String cmxname = cmx.getName().trim();
          DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList: cmxname = " + cmxname);
          // Both "ENV" and "System" map to the same status source. A CMX name that matches none of
          // these leaves source null, and no status source is registered for it.
          if (cmxname.equalsIgnoreCase("Disk"))
            source = "compaq.hmma.CM_DISK";
          if (cmxname.equalsIgnoreCase("CPU"))
            source = "compaq.hmma.CM_CPU";
          if (cmxname.equalsIgnoreCase("ENV"))
            source = "compaq.hmma.CM_ENV";
          if (cmxname.equalsIgnoreCase("System"))
            source = "compaq.hmma.CM_ENV";
          if (cmxname.equalsIgnoreCase("MSCS"))
            source = "compaq.hmma.CM_MSCS";
          DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList: source = " + source);
          if (source != null) {
            updateStatusSource(dev.getDeviceKey(), source);
          }
        }
        // Any surviving supported entry marks the database as changed, even if every one was
        // already present and nothing was inserted.
        dbChanged = true;
      }
    } catch (SQLException e) {
      DebugOutput.log(deviceDebug, 0, "ClusterIdentification.updateCmxList: sql exception = " + e);
      throw e;
    } catch (Exception e) {
      DebugOutput.log(deviceDebug, 0, "ClusterIdentification.updateCmxList: exception = " + e);
    } finally {
      if (s != null) {
        s.close();
      }
      s = null;
      return dbChanged;
    }
  }

  /**
   * supportedCmxList()
   * 
   * Return a list of CMX descriptions that the node supports
   * 
   */

  public Vector supportedCmxList(MxNode dev, ClusterTypeProfile ctp, boolean nodeflag) {
    Vector cmxList = null;
    int cmxIndex = 0; // index for cmx list
    Class c; // class to find supported CMXs

    Boolean isSupportedObj = null;
    boolean isSupported = false;
    CMXProfile cmx = null; // cluster middleware info objects
    CmxApi cmxa = null;
    boolean isaCluster = false;
    Integer clusterType = ctp.getClusterType();

    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.supportedCmxList( " + dev.getDeviceName() + "(" + dev.getDeviceKey()
        + ")): product type=" + dev.getDeviceType() + " nodeflag " + nodeflag);

    // get all CMXs we support
    MxEnum devType = NodeTypeMapper.getDefaultMapper().getByLabel(dev.getDeviceType());
    // Only device-type ordinals 0 to 4 and 6 get a CMX list, and any other ordinal returns null.
    // Ordinals 0 to 4 always use the node profile list. Ordinal 6 uses the node list when nodeflag
    // is true and the cluster list when it is false. Callers must handle a null return, which is
    // distinct from an empty list.
    switch (devType.getOrdinal()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        cmxList = CMXProfile.getNodeProfileList(clusterType);
        break;
      case 6:
        if (nodeflag) {
          cmxList = CMXProfile.getNodeProfileList(clusterType);
        } else {
          cmxList = CMXProfile.getClusterProfileList(clusterType);
        }
        break;
      default:
        return null;
    }

    // loop through list of CMXs to see what this node supports

    if (cmxList != null) {
      // The list is filtered in place, so the index only advances when an entry is kept. Removing
      // entry i shifts the next entry down into slot i. For example, with three entries where the
      // second is unsupported, the index goes 0 to 1, entry 1 is removed, and the old entry 2 is
      // then tested at index 1.
      while (cmxIndex < cmxList.size()) {
        try {
          cmx = (CMXProfile) cmxList.elementAt(cmxIndex);

          // A blank support-class name means the CMX is taken as supported without asking the
          // device.
          if (cmx.getDeviceSupportClass().trim().equals("")) {
            // No method provided, assume device supports it
            isSupported = true;
          } else {
            // if a method is provided, call it to determine if the object
            // supports the specified CMX.

            c = Class.forName(cmx.getDeviceSupportClass().trim());
            if (c != null) {
              // The result of getMethod is discarded. The call only makes sure the class declares
              // isDeviceSupported(ClusterTypeProfile, CMXProfile, MxNode) before it is
              // instantiated. If the method is missing, the exception removes the entry.
              c.getMethod("isDeviceSupported",
                  new Class[] {
                      clusterTypeProfileClass == null ? clusterTypeProfileClass =
                          loadClass("com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile")
                          : clusterTypeProfileClass,
                      cmxProfileClass == null ? cmxProfileClass = loadClass("com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile")
                          : cmxProfileClass,
                      mxNodeClass == null ? mxNodeClass = loadClass("com.hp.mx.core.nodemanager.MxNode")
                          : mxNodeClass });
              // The support class must have a no-argument constructor and be castable to CmxApi.
              // Otherwise the exception drops this CMX.
              cmxa = (CmxApi) c.newInstance();
              isSupported = cmxa.isDeviceSupported(ctp, cmx, dev);
            }

          }
          DebugOutput.log(deviceDebug, 20, "ClusterIdentification.supportedCmxList: " + cmx.getCMXType()
              + (isSupported ? " supported on " : " not supported on") + dev.getDeviceName());

          if (isSupported) {
            cmxIndex++;
          } else {
            cmxList.removeElementAt(cmxIndex);
          }
        } catch (Exception e) {
          // Any failure while loading or calling a support class counts as unsupported. The index
          // is not advanced, so the loop still ends.
          cmxList.removeElementAt(cmxIndex);
        }
      }
    }
    return cmxList;
  }

  /**
   * isAccessible
   * 
   * If cluster CMX or cluster node CMX info, make sure node is IP accessible
   * before making any changes to cluster database info. If not, assume node is
   * not a cluster node or temporarily not accessible.
   * 
   * @param: dev
   *           - Cluster device or node device
   * 
   * @return: true - accessible false - not accessible
   * 
   */
  public boolean isAccessible(MxNode dev) {
    // This ping is a network round trip and runs once for every member node in identifyCluster.
    return NodePinger.Ping(dev);
  }

  public boolean isThisDeviceVirtual(MxNode tdo) {
    // A fresh instance is used so that the check does not disturb this object's state. The device
    // is tagged only when it is a cluster.
    ClusterIdentification myClusterId = new ClusterIdentification();
    int isaCluster = myClusterId.isaCluster(tdo);

    if (isaCluster == ClusterIdentification.CLUSTER_YES) {
      tdo.setClientAttribute("isThisACluster", "yes");
      return true;
    } else {
      return false;
    }
  }

  static Class clusterTypeProfileClass;
  static Class cmxProfileClass;
  static Class mxNodeClass;

  /**
   * Class lookups are cached in the static fields by the callers. A missing class is turned into
   * NoClassDefFoundError, with the original exception kept as its cause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName( className );
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }
}
