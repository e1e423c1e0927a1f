package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.Vector;

/**
 * The Dc Software Deployment concierge helps manage the merging of collected software element
 * information in the CIM_SoftwareElement table.
 */
public class DcSwConcierge
{
  //Initialization of debugging support
   /** The debug messaging subsystem object */
  public static DebugSubsystem dbg = DcGlobals.dcDebug;
  
  /**
   * Update the CIM_SoftwareElement table rows for this device with respect to this current data collection task.
   * (1) read new software elements from persistence layer (snapshot_id = -2)
   * (2) read old software elements from persistence layer (snapshot_id = -1)
   * (3) call the doSWHouseKeeping() method on the SWDeploymentDcComp class with the new and old lists as args
   * (4) if that method returns an empty list, just delete the new items from the table
   * (5) otherwise if it returns a merged list -- purge old items (if any), purge new items, insert merged list of items
   * (6) if curSnapShotId != -1 then purge the rows of that snapshot and insert the merged list of items once more
   *     into that snapshot
   */
  public static void mergeSwUpdates(long devKey, MxRunnableTask thisTask, long curSnapShotId)
  {
    boolean tr20 = dbg.check(20);    
    StringBuffer m;
    // The prefix is built only when tracing is on; otherwise the empty buffer keeps later log
    // arguments valid.
    if (tr20 || dbg.check(10))
    {
      m = new StringBuffer("  DcSwConcierge.mergeSwUpdates(");
      m.append(devKey);
      m.append(") ");
      dbg.finer(" ENTER{0}", new Object[]{m});      
    }
    else
    {
      m = new StringBuffer("");
    }
    long oldItemCount = 0;
    long newItemCount = 0;
    long savItemCount = 0;
    DataOperations dataOp = new DataOperations();
    Long nodeId = new Long(devKey);
    
    // (1) read new software elements from persistence layer (snapshot_id = -2)
    Long tmpSnapShotId = new Long(-2);
    CIM_SoftwareElement cim_SwElement = new CIM_SoftwareElement();
    cim_SwElement.setNodeID(nodeId);
    cim_SwElement.setSnapshotID(tmpSnapShotId);
    // read in new collection data from the db
    Vector newSwItems = new Vector();
    newItemCount = getCimDataBeans(cim_SwElement, dataOp, newSwItems);
    // An empty new set does not stop the merge; housekeeping still runs against the old rows.
    if (0 == newItemCount)
    {
        if (tr20) dbg.finer(" EXIT {0}-- no new (snpShotId=-2) entries in CIM_SoftwareElement table", new Object[]{m});
    }
    
    // (2) read old software elements from persistence layer (snapshot_id = -1)
    Long savSnapShotId = new Long(-1);
    cim_SwElement.setSnapshotID(savSnapShotId);
    Vector oldSwItems = new Vector();
    oldItemCount = getCimDataBeans(cim_SwElement, dataOp, oldSwItems);
    if (0 == oldItemCount)
    {
      if (tr20) dbg.finer("{0}-- no old (snpShotId=-1) entries in CIM_SoftwareElement table", new Object[]{m});
    }

    // (3) call the doSWHouseKeeping() method on the SWDeploymentDcComp class with the new and old lists as args
    Vector sw_changes = SWDeploymentDcComp.doSWHouseKeeping(newSwItems, oldSwItems, thisTask, (int) devKey );
    // A null result counts as zero rows to save, the same as an empty list.
    if (null != sw_changes)
    {
      savItemCount = sw_changes.size();
    }
    
    // (4) if that method returns an empty list, just delete the new items from the table
    if (0 == savItemCount)
    {
      // select the new (-2) table entries for purging and keep the old ones
      cim_SwElement.setSnapshotID(tmpSnapShotId);
      if (0 < newItemCount)
      {
        purgeCimTableRows(cim_SwElement, dataOp, newSwItems, newItemCount);
      }
      if (dbg.check(10)) dbg.warning(" EXIT {0}-- SWDeploymentDcComp.DoSWHouseKeeping() rtn 0 rows to be saved --{1}",
                                     new Object[]{m," just delete any new items (no version Weights) and keep any old ones"});
      return;
    }
    else
    {
      if (tr20) dbg.finer("{0}-- SWDeploymentDcComp.DoSWHouseKeeping() rtn {1} rows to be saved to the CIM_SoftwareElement table",
                          new Object[]{m, String.valueOf(savItemCount)});
    }

    // (5) otherwise if it returns a merged list -- purge old items (if any), purge new items, insert merged list of items
    if (0 < oldItemCount)
    {
      if (tr20) dbg.finer("{0}purging {1} old (snapShotId={2}) records",
                          new Object[]{m, String.valueOf(oldItemCount), savSnapShotId.toString()});
      cim_SwElement.setSnapshotID(savSnapShotId);
      purgeCimTableRows(cim_SwElement, dataOp, oldSwItems, oldItemCount);
    }
    if (tr20) dbg.finer("{0}purging {1} tmp (snapShotId={2}) records",
                        new Object[]{m, String.valueOf(newItemCount), tmpSnapShotId.toString()});
    cim_SwElement.setSnapshotID(tmpSnapShotId);
    purgeCimTableRows(cim_SwElement, dataOp, newSwItems, newItemCount);

    if (tr20) dbg.finer("{0}inserting {1} new merged (snapShotId={2}) records",
                        new Object[]{m, String.valueOf(savItemCount), savSnapShotId.toString()});
    // This setting does not affect the insert; insertSwTableRows sets each row's snapshot itself.
    cim_SwElement.setSnapshotID(savSnapShotId);
    insertSwTableRows(dataOp, sw_changes, savSnapShotId);

    // (6) if curSnapShotId != -1 then also store the merged records under that snapshot
    if (-1 != curSnapShotId)
    {
      Long mySnapShotId = new Long(curSnapShotId);
      cim_SwElement.setSnapshotID(mySnapShotId);
      // purge our existing records in that snapshot
      if (tr20) dbg.finer("{0}purging {1} exisitng (snapShotId={2}) records",
                          new Object[]{m, String.valueOf(newItemCount), mySnapShotId.toString()});
      // The fallback list passed here holds the -2 beans, whose snapshot id differs from this one,
      // so single deletes only help if the bulk delete missed rows.
      purgeCimTableRows(cim_SwElement, dataOp, newSwItems, newItemCount);
      // insert the newly merged SoftwareElement records into the current task's snapShotId
      if (tr20) dbg.finer("{0}inserting {1} new merged (snapShotId={2}) records",
                          new Object[]{m, String.valueOf(savItemCount), mySnapShotId.toString()});
      insertSwTableRows(dataOp, sw_changes, mySnapShotId);
    }
    if (tr20) dbg.finer(" EXIT {0}", new Object[]{m});
  }
  
  /**
   * Get one or more CIM_SoftwareElement beans (rows) from the persistece layer db
   */
  public static long getCimDataBeans(Object cimTable, DataOperations dataOp, Vector dataBeans)
  {
    try
    {
      int beanCount;
      Object[] tableRows = dataOp.read(cimTable); 
      // A read failure returns 0, so callers treat it exactly like an empty table.
      beanCount = tableRows.length;
      if (0 < beanCount)
      {
        for (int i = 0; i < beanCount; i++)
        {
          dataBeans.add(tableRows[i]); 
        }
      }
      if (dbg.check(40)) dbg.finest("  ENTERED & EXITED DcSwConcierge.getCimDataBeans()");
      return beanCount;
    }
    catch(Exception e)  
    { 
      dbg.error("  DcSwConcierge.getCimDataBeans() -- EXCEPTION: {0}!", new Object[]{e});
      dbg.exception(e);
    }   
    return 0;
  }

  /**
   * Purge the matching rows from the persistece layer db
   */
  public static void purgeCimTableRows(Object cimTable, DataOperations dataOp, Vector dataBeans, long beanCount)
  {
    boolean tr15 = dbg.check(15);
    StringBuffer m;
    if (tr15)
    {
      m = new StringBuffer("   DcSwConcierge.purgeCimTableRows() -- "); 
    }
    else
    {
      m = new StringBuffer(""); 
    }    
    try
    {
      Long tableRowsPurged = dataOp.delete(cimTable);
      // Bulk delete is by the bean's node and snapshot; fewer deleted rows than were read triggers
      // a per-bean delete of the rows read earlier.
      if (tableRowsPurged < beanCount)
      {
        if (tr15) dbg.fine("{0} dataOp.delete(CIM_SoftwareElement) missed some rows somehow -- attempt manual iterative single purge next!",
                             new Object[]{m});
        // fall back to deleting the previously read beans one at a time
        Iterator tableRows = dataBeans.iterator();
        while (tableRows.hasNext())
        {
          Object tableRow = tableRows.next();
          Long tableRowsDeleted = dataOp.delete(tableRow);
          long rowsZapped = tableRowsDeleted.longValue();
          // Each bean should match one row; more than one means duplicate rows.
          if (0 < rowsZapped)
          {
            if (1 == rowsZapped)
            {
              if (tr15) dbg.fine("{0} purged 1 additional row that was missed!", new Object[]{m});
            }
            else
            {
              if (dbg.check(10)) dbg.warning("   DcSwConcierge.purgeCimTableRows() -- single purge resulted in {0} rows removed -- not good -- each row should be unique!!??",
                                             new Object[]{new Long(rowsZapped)});
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      dbg.error("  DcSwConcierge.purgeCimTableRows() -- EXCEPTION: {0}!", new Object[]{e});
      dbg.exception(e);
    }
    if (dbg.check(40)) dbg.finest("  ENTERED & EXITED DcSwConcierge.purgeCimTableRows()");
  }

  /**
   * Insert the merged SoftwareElements beans (rows) back into the persistence layer db
   */
  public static void insertSwTableRows(DataOperations dataOp, Vector dataBeans, Long snapShotId)
  {
    String luidName = "softwareElement_LUID";
    try
    {
      Iterator tableRows = dataBeans.iterator();
      while (tableRows.hasNext())
      {
        CIM_SoftwareElement tableRow = (CIM_SoftwareElement) tableRows.next();
        // Clearing the LUID lets insert assign a fresh key, so the same beans can be inserted
        // again under another snapshot.
        tableRow.setSoftwareElement_LUID(null);
        tableRow.setSnapshotID(snapShotId);
        Long tableRowLuid = dataOp.insert(tableRow, luidName);
        long rc = tableRowLuid.longValue();
        // A negative returned key marks a failed insert; the loop goes on with the remaining rows.
        if (0 > rc && dbg.check(10)) dbg.warning("   DcSwConcierge.insertSwTableRows() -- unsuccessful insert -- nodeId={0}, snapShotId={1}, name={2}",
                                                 new Object[]{tableRow.getNodeID(), tableRow.getSnapshotID(), tableRow.getName()});
      }
    }
    catch(Exception e)
    { 
      dbg.error("  DcSwConcierge.insertSwTableRows() -- EXCEPTION: {0}!", new Object[]{e});
      dbg.exception(e);
    }
    if (dbg.check(40)) dbg.finest("  ENTERED & EXITED DcSwConcierge.insertSwTableRows()");
  }
  
}
