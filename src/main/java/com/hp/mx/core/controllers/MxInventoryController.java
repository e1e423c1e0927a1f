package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.comparison.MxDBWrapper;
import com.hp.mx.core.tools.comparison.MxDiffCategory;
import com.hp.mx.core.tools.comparison.MxDiffReport;
import com.hp.mx.core.tools.comparison.MxDiffReportParams;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * MxInventoryController is the controller for node snapshot retrieval and
 * snapshot comparison operations.
 */
public class MxInventoryController extends MxController  {

    /**
     * A reference to the inventory controller singleton instance.
     */
    private static MxInventoryController ourController = null;

  /**
   * The subsystem used to trace debugging
   */
  private static final MxTracer DEBUG = new MxTracer(MxInventoryController.class);

    /**
     *  db related variable
     */
    private MxDBWrapper myDBWrapper = null;

    /**
     * Map hold the Session ID and the diff report thread, in order to 
     * check the diff report thread status
     */
    private Map myDiffReport = new HashMap();

    /**
     * A reference to the session manager.
     */
    private MxSessionManager mySessionManager;

    /**
     * Constructor. It is private to enforce the singleton nature of the 
     * MxInventoryController. Use the getDefaultController() method to get the instance.
     */
    private MxInventoryController() throws MxObjectPersistenceException {

        String METHOD_NAME = "MxInventoryController()";
        DEBUG.enter(METHOD_NAME);

        myDBWrapper = new MxDBWrapper();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method returns the default instance of the inventory controller. 
     * The controller follows singleton pattern, and this method is the way to 
     * get the single instance.
     * @return com.hp.mx.core.controllers.MxInventoryController - 
     * The default controller instance, or null if it could not be created.
     */
    public static synchronized MxInventoryController getDefaultController() {
        if (null == ourController) {
            try {
              ourController = new MxInventoryController();
            } catch (MxObjectPersistenceException ex) {
              ourController = null;
            }
        }
        return ourController;
    }
    
    /**
     * Get back a list of snapshot for a given node
     * @param theTransaction MxTransaction object
     * @param theNodeObjID MxObjectID object
     * @return List object with the node snapshot information
     */
    public List getNodeSnapshots (
        MxTransaction theTransaction,
        MxObjectID theNodeObjID
    ) {
        
        ArrayList theSnapshots = new ArrayList();
        String METHOD_NAME = "getNodeSnapshots";
        DEBUG.enter(METHOD_NAME);
        String theTableName = "NodeSnapshot";

        if (null == theNodeObjID) {
            DEBUG.log("Passed null object of MxObjectID");
            DEBUG.exit(METHOD_NAME);
            return theSnapshots;
        }

        int resourceID = (int) theNodeObjID.getGUID().getLUID();
        String resourceName = theNodeObjID.getObjectName().toString();

        return getNodeSnapshots(theTransaction, resourceID, resourceName);
    }
    
    /**
     * Get back a list of snapshot for a node ID and Name
     * @param theTransaction MxTransaction object
     * @param nodeID Node ID.
     * @param nodeName Node Name.
     * @return List object with the node snapshot information
     */
    public List getNodeSnapshots (
        MxTransaction theTransaction,
        long nodeID,
        String  nodeName
    ) {
        
        ArrayList theSnapshots = new ArrayList();
        String METHOD_NAME = "getNodeSnapshots(long, String)";
        DEBUG.enter(METHOD_NAME);
        String tableName = "NodeSnapshot";
        
        try {
            String selectStat = new StringBuffer().append (
            "Select * from ").append(tableName).
            append(" where nodeID =\'").
            append(nodeID).append("\' order by Tag;").toString();

            DEBUG.log (selectStat);
            ResultSet rs = myDBWrapper.read(selectStat);
           
            while (rs.next()) {
                MxNodeSnapshot obj = new MxNodeSnapshot();
                
                long snapshotID = rs.getLong("SnapshotID");
                obj.setSnapshotID(snapshotID);
                
                String tag = rs.getString("Tag");
                obj.setTag(tag);
                
                String description = rs.getString("Description");
                
                long collectionTime = rs.
                    getLong("CollectionDateTime");
                obj.setCollectionDateTime(collectionTime);
                
                int returnCode = rs.
                    getInt("ReturnCode");
                obj.setReturnCode(returnCode);
                
                String status = rs.
                    getString("Status");
                obj.setStatus(status);
                
                int dataAvailable = rs.
                    getInt("DataAvailable");
                obj.setDataAvailable(dataAvailable);
                
                obj.setDescription(description);
                obj.setNodeID(nodeID);
                obj.setNodeName(nodeName);

                DEBUG.log("Add snapshot " + snapshotID + " with description: " +  description);
                theSnapshots.add (obj);
            }
            rs.close();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            return theSnapshots;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            return theSnapshots;
        } finally {
              DEBUG.exit(METHOD_NAME);
        }

        return theSnapshots;
    }
    
    /**
     * Get back detail of a snapshot for a node ID and snapshot ID,
     * including its description.
     * @param theTransaction MxTransaction object
     * @param nodeID Node ID.
     * @param nodeName Node Name.
     * @param snapshotID Snapshot ID 
     * @return MxNodeSnapshot object with the snapshot details
     */
    public MxNodeSnapshot getNodeSnapshot (
        MxTransaction theTransaction,
        long nodeID, 
        String nodeName, 
        long snapshotID
    ) {
        String METHOD_NAME = "getNodeSnapshot(long,String,long)";
        DEBUG.enter(METHOD_NAME);

        MxNodeSnapshot theSnapshot = new MxNodeSnapshot();
        String tableName = "NodeSnapshot";
        theSnapshot.setNodeID(nodeID);
        theSnapshot.setNodeName(nodeName);
        theSnapshot.setSnapshotID(snapshotID);

        // Get the resource bundle for the transaction's locale
        ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.res.SnapshotComparison", theTransaction.getLocale());

        try {
            String selectStat = new StringBuffer().append (
            "Select * from ").append(tableName).
            append(" where nodeID =").
            append(nodeID).append(" AND ").
            append("SnapshotID").
            append(" =").
            append(snapshotID).append(";").toString();
            
            DEBUG.log (selectStat);
            ResultSet rs = myDBWrapper.read(selectStat);
            
            if (rs.next()) {
                DEBUG.log("Get the data");
                String tag = rs.
                    getString("Tag");
                theSnapshot.setTag(tag);
                
                String description = rs.
                    getString("Description");
                
                long collectionTime = rs.
                    getLong("CollectionDateTime");
                theSnapshot.setCollectionDateTime(collectionTime);
                
                int returnCode = rs.
                    getInt("ReturnCode");
                theSnapshot.setReturnCode(returnCode);
                
                String status = rs.
                    getString("Status");
                theSnapshot.setStatus(status);
                
                int dataAvailable = rs.
                    getInt("DataAvailable");
                theSnapshot.setDataAvailable(dataAvailable);
                
                if (null == description || description.length() == 0) {
                    // -1 marks a single-instance snapshot
                    if (snapshotID == -1L) {
                        theSnapshot.setDescription(rb.getString("SNAPSHOT_SINGLE_INSTANCE"));
                    } else {
                        theSnapshot.setDescription(rb.getString("SNAPSHOT_NO_DESCRIPTION"));
                    }
                } else {
                    theSnapshot.setDescription(description);
                }
                DEBUG.log("Get snapshot " + snapshotID + " with description: " +  description);
            }
            rs.close();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            return theSnapshot;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            return theSnapshot;
        } finally {
              DEBUG.exit(METHOD_NAME);
        }

        return theSnapshot;
    }
    
    /**
     * Get the supported categories for a specified snapshot.
     * @param theTransaction transaction
     * @param osType A String represents the OS Name.
     * @return List of MxCategoryRef objects
     */
    public List getComparableCategory (
        MxTransaction theTransaction,
        String osType
    ) {

        return MxDiffCategory.getKnownCategories(osType);
    }

    /**
     * Get the OS type for the nodes
     * @param theTransaction transaction
     * @param theNodes list of MxNode objects
     * @return String of the OS name, or an empty string if the nodes differ
     */
    public String getNodesOsType (
        MxTransaction theTransaction,
        List theNodes
    ) {
        
        String os = null;
        if (theNodes != null) {
            Iterator it = theNodes.iterator();
            while(it.hasNext()) {
                MxNode theNode = (MxNode) it.next();
                String currentOS = theNode.getOSName();
                if (null == os) {
                    os = currentOS;
                } else {
                    if (! os.equalsIgnoreCase(currentOS)) {
                        os = "";
                    }
                }
            }
        }
        
        return os;
    }

  /**
   * Compare the snapshots of the specified categories.
   * @param theTransaction transaction
   * @param theSelectedCategories  list of categories
   * @param theSelectedSnapshots list of snapshots
   * @param osType       String represents the OS type.
   * @param baseLine     index of the snapshot used as the base line
   * @param theLocale    the Locale object chosen by user
   * @param sessionID    the id of the session
   * @return boolean     true if forking out a thread from 
   *                     diff-report generating
   */
  public boolean compareSnapshots(
    MxTransaction theTransaction,
    List theSelectedCategories,
    List theSelectedSnapshots,
    String osType,
    int baseLine,
    Locale theLocale,
    int sessionID) {

      String METHOD_NAME = "compareSnapShots(Vector,Vector)";
      DEBUG.enter(METHOD_NAME);

      MxDiffReportParams drp = new MxDiffReportParams();
      
      // Set category
      DEBUG.log("Set comparing categories: " + theSelectedCategories.size());
      drp.setFilter(theSelectedCategories);
      
      // Set the locale
      drp.setLocale(theLocale);

      // Set the output 
      drp.setOutputType(10);

      // Set the snapshot
      DEBUG.log("Set comparing snapshots:" + theSelectedSnapshots.size());

      // Sort the snapshot
      List sortedSnapshot = new ArrayList();
      DEBUG.log("Get baseline index:" + baseLine);

      if (baseLine == 0) {
          drp.setSnapshots(theSelectedSnapshots);
      } else {
          for (int i = 0; i < theSelectedSnapshots.size(); i ++) {
              if (i == baseLine) {
                  sortedSnapshot.add(0, theSelectedSnapshots.get(i));
              } else {
                  sortedSnapshot.add(theSelectedSnapshots.get(i));
              }
          }
          drp.setSnapshots(sortedSnapshot);
      }

      // Set the OS type
      drp.setOSType(osType);

      // Crank off the comparison thread
      DEBUG.log("Start the diff report thread.");
      MxDiffReport diffEngine = new MxDiffReport();
      try {
          diffEngine.setSessionID(sessionID);
          diffEngine.setDiffReportParam(drp);
          diffEngine.start();
      } catch (Exception ex) {
          diffEngine.setIsDone(true);
          diffEngine.setReportStatus(
            "Unexpected Exception: " + ex.toString()
          );

          DEBUG.exit(METHOD_NAME);
          return false;
      }

      // Add the diff engine to the myDiffReport map
      myDiffReport.put((Object)(new Integer(sessionID)), diffEngine);
      DEBUG.log("A DIFF-REPORT THREAD IS RUNNING: " + sessionID);

      DEBUG.exit(METHOD_NAME);
      
      return true;
  }

    /**
     * Determine whether the diff report generation is done.
     * @param  sessionID the id of session.
     * @return boolean   true if the diff report generation is done, or false.
     */
    public boolean isDiffReportDone(int sessionID) {
        MxDiffReport diffEngine = (MxDiffReport) (myDiffReport.
        get(new Integer(sessionID)));
        if (diffEngine != null) {
            return diffEngine.isDone();
        } else {
            return false;
        }
    }

    /**
     * Get the report status.
     * @param  sessionID the id of the session.
     * @return String    the status of diff report generator.
     */
    public String getDiffReportStatus(int sessionID) {
        MxDiffReport diffEngine = (MxDiffReport) (myDiffReport.
        get(new Integer(sessionID)));
        if (diffEngine != null) {
            return diffEngine.getReportStatus();
        } else {
            return "DIFF_ENGINE_UNKNOWN";
        }
    }
    
    /**
     * Get the diff report generating time in millisecond.
     * @param sessionID the id of the session.
     * @return long     the time of generating.
     */
    public long getDiffReportTime(int sessionID) {
        MxDiffReport diffEngine = (MxDiffReport) (myDiffReport.
        get(new Integer(sessionID)));
        if (diffEngine != null) {
            return diffEngine.getReportTime();
        } else {
            return 0;
        }
    }
    
    /**
     * Remove the generated report files.
     * @param sessionID the id of the session.
     */
    public void removeReports(int sessionID) {
        String METHOD_NAME = "removeReports(int)";
        DEBUG.enter(METHOD_NAME);
        
        Integer sessionInt = new Integer(sessionID);
        
        //Remove the report directory first
        MxDiffReport diffEngine = (MxDiffReport) (myDiffReport.get(sessionInt));
        if (diffEngine != null) {
            DEBUG.log("Remove report directory.");
            MxDiffReport.removeReports(sessionID);
        }
        
        //Remove from the myDiffReport map
        myDiffReport.remove(sessionInt);
        
        //Release database connection
        myDBWrapper.releaseConnection();
        
        DEBUG.log(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
    }
}
