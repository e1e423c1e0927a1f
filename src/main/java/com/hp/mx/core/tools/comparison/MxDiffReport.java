/*
 * Builds a difference report on its own thread by comparing stored snapshots of nodes against the
 * first snapshot, which serves as the baseline. run reads the categories and snapshots from the
 * params and, for each table group, builds one query per snapshot with generateQuery.
 * compareTableBaselineMethod then walks those result sets side by side, collecting baseline rows
 * missing from a snapshot, rows only a snapshot holds, and changed field values. The per-table
 * results go to MxDiffReportOutputEngine, which can call back setTooManyPages; run then sets a
 * status string and a completion flag that callers poll through getReportStatus and isDone.
 * setDiffReportParam must be called before start, and removeReports is a separate static helper
 * that deletes a session's output folder.
 */
package com.hp.mx.core.tools.comparison;

import com.hp.mx.core.repository.MxResultSet;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Extends Thread so that each instance produces one report when started. A Thread can be started
 * only once, so every report needs a fresh instance, which getDiffReport supplies.
 */
public class MxDiffReport extends Thread {
    /**
     * Holds the category filter, OS type, snapshot list and locale. It stays null until
     * setDiffReportParam is called, and run dereferences it immediately without a null check.
     */
    private MxDiffReportParams myDrp;
    /**
     * run writes this flag together with myReportStatus, and other threads poll both through
     * isDone and getReportStatus.
     */
    private boolean myIsComplete = false;
    private String myReportStatus = null;
    private static final String OUR_RESOURCE_BUNDLE_NAME="com.hp.mx.core.tools.comparison.resources.messages";
    private ResourceBundle myResourceBundle = null;
    /**
     * Counts the tables whose comparison got past the result-set check. run reports DIFF_NO_OUTPUT
     * when this count is still zero.
     */
    private int myQueriesWithOutputData = 0;
    /**
     * Passed to the output engine together with the results.
     */
    private int mySessionID = 0;
    /**
     * Set to wall-clock milliseconds only when run ends with DIFF_COMELETED; on every other
     * outcome it stays 0.
     */
    private long myReportTime = 0;
    /**
     * The output engine sets this through setTooManyPages during its run. run checks it first
     * afterwards, so it overrides the other outcomes.
     */
    private boolean myIsTooManyPages = false;
    /**
     * Runs the per-snapshot queries. It is also the lock that makes each query and its wrapping
     * atomic.
     */
    private MxDBWrapper myDbWrapper = new MxDBWrapper();
    private static final MxTracer DEBUG = new MxTracer(MxDiffReport.class);
    public static MxDiffReport getDiffReport()
    {
        return new MxDiffReport();
    }

    /**
     * Stores the session ID exactly as setSessionID does.
     */
    public void setIsUsed(int iSessionID)
    {
        mySessionID = iSessionID;
    }

    public void setSessionID(int iSessionID)
    {
        mySessionID = iSessionID;
    }

    /**
     * Must be called before start, because run reads the filter, snapshots, OS type and locale
     * from these params.
     */
    public void setDiffReportParam(
        MxDiffReportParams diffReportParams)
    {
        //make sure a database wrapper exists before it is used
        if (myDbWrapper == null) {
            myDbWrapper = new MxDBWrapper();
        }
        myDrp = diffReportParams;
    }

    public void setReportStatus(String reportStatus)
    {
        myReportStatus = reportStatus;
    }

    //Sends back a status string. Status will be "DIFF_*" (where * may
    //be COMELETED, NO_CATEGORY, etc.) or "Formatting Report "
    public String getReportStatus()
    {
        return myReportStatus;
    }

    public long getReportTime()
    {
        return myReportTime;
    }

    //return the unique field for those tables which have multiple records,
    //or an empty string.
    private String getUniqueFields(String tableName)
    {
        // generateQuery selects the returned column first and orders by it, and
        // compareTableBaselineMethod pairs rows across snapshots by comparing its values. An empty
        // result means rows are not matched by key. Example: R_CPU gives CPUSpeed, so CPU rows are
        // paired by speed.
        String fieldNames = "";

        // Table names match case-insensitively, so r_cpu also yields CPUSpeed.
        if (tableName.equalsIgnoreCase("R_HPUXSoftwareBundle"))
        {
            fieldNames = "BundleName";
        } else if (tableName.equalsIgnoreCase("R_HPUXKernelParam"))
        {
            fieldNames = "ParameterName";
        } else if (tableName.equalsIgnoreCase("R_HPUXSoftwareProduct"))
        {
            fieldNames = "ProductName";
        } else if (tableName.equalsIgnoreCase("R_PCIBoards"))
        {
            fieldNames = "Tag";
        } else if (tableName.equalsIgnoreCase("R_Process"))
        {
            fieldNames = "ID";
        } else if (tableName.equalsIgnoreCase("R_UnixLogicalMemory"))
        {
            fieldNames = "SwapSpaceName";
        } else if (tableName.equalsIgnoreCase("R_UnixIODevices"))
        {
            fieldNames = "DeviceType";
        } else if (tableName.equalsIgnoreCase("R_HPUXFileSystem"))
        {
            fieldNames = "MountPointName";
        } else if (tableName.equalsIgnoreCase("R_HPUXVolumeGroup"))
        {
            fieldNames = "VolumeGroupName";
        } else if (tableName.equalsIgnoreCase("R_HPUXLogicalVolume"))
        {
            fieldNames = "LogicalVolName";
        } else if (tableName.equalsIgnoreCase("R_HPUXPhysicalVolume"))
        {
            fieldNames = "PhysicalVolName";
        } else if (tableName.equalsIgnoreCase("R_Software"))
        {
            fieldNames = "Executable";
        } else if (tableName.equalsIgnoreCase("R_LogicalDisks"))
        {
            fieldNames = "Description";
        } else if (tableName.equalsIgnoreCase("R_InstalledBoards"))
        {
            fieldNames = "Tag";
        } else if (tableName.equalsIgnoreCase("R_CPU"))
        {
            fieldNames = "CPUSpeed";
        } else if (tableName.equalsIgnoreCase("R_DIMMSlots"))
        {
            fieldNames = "SlotNumber";
        } else if (tableName.equalsIgnoreCase("R_PhysicalDisks"))
        {
            fieldNames = "DriveSerial";
        } else if (tableName.equalsIgnoreCase("R_PowerSupply"))
        {
            fieldNames = "ConditionVal";
        }

        return fieldNames;
    }

    //return the field name of NODEID for table: "R_" tables use DeviceKey, all others NodeID.
    private String getNodeIDFieldName(String tableName)
    {
        // Example: R_CPU gives DeviceKey, and any name without the R_ prefix gives NodeID. The
        // prefix test is case-sensitive.
        String nodeIDFieldName = "";

        if (tableName.startsWith("R_"))
        {
            nodeIDFieldName = "DeviceKey";
        } else
        {
            nodeIDFieldName = "NodeID";
        }

        return nodeIDFieldName;
    }

    /**
     * run sets this true on each exit where it assigns a final status, including DIFF_EXCEPTION.
     */
    public boolean isDone()
    {
        return myIsComplete;
    }

    public void setIsDone(boolean bDone)
    {
        myIsComplete = bDone;
    }

    //Called by the output engine when the report would have too many pages
    void setTooManyPages()
    {
        // The method is package-private, so only classes in this package can raise the flag; the
        // output engine receives this instance for that purpose through setDiffReport.
        myIsTooManyPages = true;
    }

    /**
     * Resets the status, loads the bundle and checks the categories and snapshot count. It then
     * compares each table group, formats the output and sets the final status. The final status is
     * one of DIFF_NO_CATEGORY, DIFF_WRONG_NUM_SNAPSHOT, DIFF_TOO_MANY, DIFF_NO_OUTPUT,
     * DIFF_COMELETED or DIFF_EXCEPTION.
     */
    public void run()
    {
        final String METHOD_NAME = "run()";
        DEBUG.enter(METHOD_NAME);
        myIsComplete = false;
        myReportStatus = "DIFF_ENGINE_START";
        Vector vecQueries = new Vector();
        Vector vResults = new Vector();
        // The bundle must be loaded before any lookup below. Its locale comes from myDrp, and this
        // call is outside the try block, so a missing bundle ends the thread with the status still
        // DIFF_ENGINE_START and isDone false.
        getResourceBundle();

        List lCategory = myDrp.getFilter();

        // An empty filter stops at once. Otherwise the OS type and the filter select the table
        // groups; each group is an MxDataField carrying a table, a label and a field list.
        if (lCategory.size() == 0)
        {
            myIsComplete = true;
            myReportStatus = "DIFF_NO_CATEGORY";

            return;
        }

        List diffFields = MxDiffCategory.getCompareFields(myDrp.getOSType(), lCategory);
        DEBUG.log("The number of compare fields is: " + diffFields.size());

        Iterator itFields = diffFields.iterator();
        List vSnapshots = myDrp.getSnapshots();

        // Only 2 to 4 snapshots are accepted: one baseline plus one to three compared against it.
        // For example, 5 snapshots end with DIFF_WRONG_NUM_SNAPSHOT before any query runs.
        if( (null == vSnapshots) ||
            (vSnapshots.size()< 2)||
            (vSnapshots.size() > 4)
          )
        {
            myIsComplete=true;
            myReportStatus = "DIFF_WRONG_NUM_SNAPSHOT";
            return;
        }

        //compare all the tables
        while (itFields.hasNext())
        {
            MxDataField value = (MxDataField) itFields.next();
            String tableName = value.getTable();
            String sLabel = value.getLabled();
            Vector vDataFld = value.getFields();

            DEBUG.log("Compare table: " + tableName);
            // Cleared for each table so that the queries line up index for index with the snapshot
            // list; query 0 always belongs to the baseline snapshot.
            vecQueries.clear();

            Iterator itSnapshot = vSnapshots.iterator();

            while (itSnapshot.hasNext())
            {
                MxNodeSnapshot oNodeSnapshot = (MxNodeSnapshot) itSnapshot.next();

                DEBUG.log("Compare the difference of table: " + tableName);

                String sSQL=generateQuery(tableName, vDataFld, oNodeSnapshot);
                DEBUG.log(sSQL);
                vecQueries.addElement(sSQL);
            }

            DEBUG.log("USING LABEL: "+ sLabel);
            int numOfColumn = vDataFld.size();
            // numOfColumn counts only the data fields. compareTableBaselineMethod uses it as the
            // column count when the baseline has no rows.
            Vector vResult = compareTableBaselineMethod(vecQueries, myDrp.getSnapshots(), sLabel, tableName,numOfColumn);
            sLabel = "";

            // A null result means the table's result sets could not be opened or the comparison
            // threw, so the table is left out. Otherwise vResults gains two entries per table, the
            // display name followed by the result vector, and that is the layout the output engine
            // receives.
            if (null != vResult)
            {
                DEBUG.log("Add comparing category: " + tableName);
                String locTableName = myResourceBundle.getString(tableName);

                // Falls back to the raw table name when the translation is empty.
                if( (null != locTableName) &&(locTableName.length()>0))
                    vResults.addElement(locTableName);
                else
                    vResults.addElement(tableName);

                vResults.addElement(vResult);
            }
        }

        // Intermediate status while the output engine runs.
        myReportStatus = "Formatting Report ";

        //Generate output Report format
        try {
            String[] args = { };
            // The engine gets this instance through setDiffReport so it can call setTooManyPages
            // during its own run. That is why myIsTooManyPages is read only after droe.run
            // returns.
            MxDiffReportOutputEngine droe = new MxDiffReportOutputEngine( vResults, myDrp, myResourceBundle, mySessionID);
            droe.setDiffReport( this );
            droe.run(args);

            DEBUG.log("diffreport: generation complete, processing near end");

            //see if there were too many pages to create, before proceeding further
            if( myIsTooManyPages )
            {
                myReportStatus = "DIFF_TOO_MANY";
                myIsComplete = true;
            }
            // no output means that no snapshots were complete.
            else if (myQueriesWithOutputData < 1 ) {
                DEBUG.log("Incomplete snapshots were compared.  Diff report has no output.");
                myIsComplete = true;
                myReportStatus = "DIFF_NO_OUTPUT";

            } else {
                // The report time is stamped only on this path.
                myReportTime = System.currentTimeMillis();
                myReportStatus = "DIFF_COMELETED";
                myIsComplete = true;
                DEBUG.log("set bIsComplete to TRUE");
            }

        }catch(Exception e){
            DEBUG.log("Report OUTPUT Generation error.");
            // Any exception from the output engine still marks the report done, with status
            // DIFF_EXCEPTION, so that pollers stop waiting.
            myIsComplete = true;
            DEBUG.log("set bIsComplete to FALSE");
            myReportStatus = "DIFF_EXCEPTION";
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Builds the SELECT for one table and one snapshot. Columns come in this order: the unique
     * field if any, the node key, SnapshotID, then the data fields; compareTableBaselineMethod
     * relies on this order when it starts comparing at column 2. Example: R_CPU with fields A and
     * B, node 5 and snapshot 7 gives select CPUSpeed,DeviceKey,SnapshotID, A, B from R_CPU where
     * (DeviceKey=5 and SnapshotID=7) order by CPUSpeed.
     */
    private String generateQuery(String tableName, Vector vDataFld, MxNodeSnapshot oNodeSnapshot)
    {
        final String METHOD_NAME = "GenerateQuery";
        DEBUG.enter(METHOD_NAME);

        String sSQL = "";

        String sUniqueFields = getUniqueFields(tableName);

        String sNodeIDFieldName = getNodeIDFieldName(tableName);

        // With a unique field the query also gets an ORDER BY on it. The row pairing needs that
        // sort order, because it decides between extra and missing rows by comparing unique
        // values.
        if (sUniqueFields.length() > 0)
            sSQL = "select " + sUniqueFields + "," + sNodeIDFieldName + ",SnapshotID";
        else
            sSQL = "select " + sNodeIDFieldName + ",SnapshotID";

        Iterator itField = vDataFld.iterator();

        while (itField.hasNext())
            sSQL += ", " + (String) itField.next();

        sSQL += " from " + tableName;
        sSQL += " where ";

        sSQL += "(" + sNodeIDFieldName + "=" + oNodeSnapshot.getNodeID() + " and SnapshotID=" + oNodeSnapshot.getSnapshotID() + ")";

        //order by the unique field
        if (sUniqueFields.length() > 0)
            sSQL += " order by " + sUniqueFields;

        DEBUG.exit(METHOD_NAME);
        return sSQL;
    }

    /**
     * Walks the snapshots' result sets against the first one as baseline. It builds one
     * MxDiffRecObj per pass over the baseline, plus a single MxDiffExtraRecObj holding rows that
     * only snapshots have. It returns a two-element vector, or null when too few result sets were
     * processed or any exception occurs. vecQueries and vecSnapshots must have the same order and
     * size.
     */
    private Vector compareTableBaselineMethod(List vecQueries, List vecSnapshots, String sLabel, String tableName, int numOfColumn)
    {
        final String METHOD_NAME = "CompareTableBaselineMethod";
        DEBUG.enter(METHOD_NAME);

        int i;
        int numOfSnapshots = vecQueries.size();
        DEBUG.log("Number of comparing snapshots:" + numOfSnapshots);
        DEBUG.log("Number of Query is: " + vecQueries.size());

        // noMoreResultSet[i] is true when cursor i is past its last row or never had a row. Every
        // cursor move below updates it.
        MxResultSet[] rs = new MxResultSet[numOfSnapshots];
        boolean[] noMoreResultSet = new boolean[numOfSnapshots];

        //results of the comparing
        Vector vResults = new Vector();

        Vector vAllResults = new Vector();

        // first run the queries against the database, and create a list of result sets to operate the snapshot comparison with
        Iterator itQueries = vecQueries.iterator();

        String sUniqueFields = getUniqueFields(tableName);

        i = 0;

        while (itQueries.hasNext())
        {
            //make sure the query and result set are made an atomic operation!
            synchronized(myDbWrapper)
            {

                String query = (String) itQueries.next();
                ResultSet trs = null;

                DEBUG.log("Running script: " + query);

                try
                {
                    // A failed read is logged and leaves trs null. That snapshot is then treated
                    // as having no rows instead of aborting the whole table.
                    trs = myDbWrapper.read(query);
                } catch (Exception sqle2)
                {
                    try { trs.close(); } catch (Exception e) {}

                    DEBUG.exception(sqle2);
                    trs = null;
                }

                if (trs != null)
                {
                    DEBUG.log("ResulstSet has value " + i);
                    noMoreResultSet[i] = false;
                    // The raw ResultSet is closed right after it is wrapped; every later read and
                    // cursor move goes through rs[i].
                    rs[i] = new MxResultSet(trs);

                    try
                    {
                        trs.close();
                    } catch (SQLException el)
                    { }

                    // if we could not seek to the first record, no record exists
                    if (!rs[i].first())
                    {
                        DEBUG.log("There is no result:" + i);
                        noMoreResultSet[i] = true;
                    }

                } else
                {
                    noMoreResultSet[i]=true;
                    DEBUG.log("The ResultSet is null"+i);
                    DEBUG.log("FAILED: " + query);
                }
                i++;
            }//end of synchronize
        }

        // verify we have enough result sets
        if (i + 1 < numOfSnapshots)
        {
            // i counts the queries processed, one per loop pass. null is returned only when i
            // falls more than one short of the snapshot count.
            DEBUG.log("ERROR OPENING DIFF REPORT RESULT SETS.");
            DEBUG.log("There are just " + i + " result sets for " + numOfSnapshots + " queries.");

            return null;
        }

        //
        //now run the difference
        //
        DEBUG.log("Run the difference");

        try
        {
            // prepare the output name of this table's records.
            // (the key field, or first label if this is a list).

            String sRecName = "";
            int isSameRow = 0;
            int snapshotID1=-1;
            int deviceName1 = -1;
            int devKey = -1;
            int label =-1;
            int uname =-1;
            int nLexographDiff = 0;//the alphabetic or lexographic units which the two strings differ

            boolean bMoreRecords = true;
            boolean bMoreWork = true;
            boolean bDiff = false;

            MxDiffRecObj  currRecDiff = null;
            MxDiffExtraRecObj alldeviants = null;

            // Counted once per table that reaches this point, whether or not its result sets hold
            // any rows.
            myQueriesWithOutputData++;
            int numColumns=0;

            // The column count comes from the baseline when it has rows, and otherwise from the
            // data-field count passed in by run.
            if (!noMoreResultSet[0])
                numColumns = rs[0].getColumnNumber();
            else
                numColumns = numOfColumn;

            alldeviants = new MxDiffExtraRecObj (numOfSnapshots);

            // now loop over all records
            while (bMoreRecords)
            {
                // Each pass handles the baseline's current row, or pending snapshot rows once the
                // baseline is exhausted. Each pass appends one MxDiffRecObj to vResults, even when
                // it found no difference.
                DEBUG.log("Have more record");

                MxNodeSnapshot SnapshotBaseline = (MxNodeSnapshot)vecSnapshots.get(0);

                // The record is named from the label column when the category has one, and
                // otherwise from the table name minus its R_ prefix plus the unique value. uname
                // still holds the previous pass's value here, -1 on the first pass, so the first
                // record carries only the bare table name.
                if (currRecDiff == null && !noMoreResultSet[0])//baseline is not empty
                {
                    DEBUG.log("Creating diff object title");

                    // find a suitable key field
                    sRecName = "";
                    String sNodeIDFieldName = "";

                    if (sLabel.length()>0){
                        //use label as the name of diffreport
                        try{
                            label = rs[0].findColumn(sLabel);
                            if (label>=0)
                                sRecName = rs[0].getString(label);
                        }catch( Exception e) {
                            DEBUG.log("Error getting label info: "+sLabel);
                        }
                    }else{
                        sRecName = tableName.substring(2); //exclude "R_"

                        if (uname >= 0)
                            sRecName += "," + rs[0].getString(uname);
                    }

                    // Get the field name of NODEID for table.
                    sNodeIDFieldName = getNodeIDFieldName(tableName);

                    // Column positions are looked up on the baseline and reused for every
                    // snapshot. This holds because all queries for a table share one select list.
                    devKey = rs[0].findColumn(sNodeIDFieldName);
                    uname = rs[0].findColumn(sUniqueFields);
                    snapshotID1 = rs[0].findColumn("SnapshotID");
                    deviceName1 = rs[0].findColumn("DeviceName");

                    currRecDiff = new MxDiffRecObj(sRecName, numOfSnapshots);

                } else {
                    // With the baseline exhausted, the record gets the localized
                    // NO_CAP_SINGLE_VALUE name, while the extra rows themselves go to alldeviants.
                    sRecName = myResourceBundle.getString("NO_CAP_SINGLE_VALUE");//for the empty result sets
                    currRecDiff = new MxDiffRecObj(sRecName, numOfSnapshots);
                }

                // Compares every other snapshot against the same baseline row. The baseline cursor
                // advances only when j is the last index, so every snapshot sees a row before it
                // moves on.
                for (int j = 1; j < numOfSnapshots; j++)//j is the snapshot index
                { 
                    MxNodeSnapshot SnapshotCurr = (MxNodeSnapshot)vecSnapshots.get(j);
                    boolean bAppleToApple = true;
                    bMoreWork = true;
                    nLexographDiff = 0;

                    // An exhausted cursor on either side cannot be paired, so the branch further
                    // down decides whether the row is missing or extra.
                    if (noMoreResultSet[j] || noMoreResultSet[0]) {
                        //we make the decision here when either resultset is empty
                        bAppleToApple = false;
                    } else {
                        DEBUG.log("Both have value:" + j);

                        // Rows are paired by key, with isSameRow =
                        // snapshotKey.compareTo(baselineKey). A negative value means the snapshot
                        // row sorts first and is extra, a positive value means the baseline row is
                        // missing from the snapshot, and zero means the same key. A null key on
                        // either side counts as zero.
                        if(uname>=0) {
                            DEBUG.log("This comparison may have several Rows");

                            if(rs[0].getString(uname)!=null && rs[j].getString(uname)!=null) {
                                DEBUG.log("Compare unique name:" + rs[0].getString(uname) + "to" + rs[j].getString(uname));
                                isSameRow = rs[j].getString(uname).compareTo(rs[0].getString(uname));
                            } else {
                                isSameRow = 0;
                            }
                        } else {
                            // Without a unique field rows are not matched by key: the snapshot
                            // cursor jumps to its last row and is paired with the baseline as if
                            // the keys matched.
                            rs[j].last();
                            isSameRow = 0;
                        }

                        //compare the j-th snapshot with the baseline
                        for (i = 2; i <= numColumns; i++)//the first column is skipped
                        {
                            // This quick scan skips only the SnapshotID and DeviceName columns.
                            // With a unique field, a differing node key in column 2 therefore also
                            // sends the pair to the field-by-field comparison below, which does
                            // skip the node key. Blank values count as null, values are trimmed
                            // and compared case-sensitively, and the first mismatch ends the scan.
                            if (i == snapshotID1 || i == deviceName1)
                                continue;
                            
                            String baseline = rs[0].getString(i);

                            if(baseline != null && baseline.trim().length() == 0){
                                baseline = null;
                            }

                            String current = rs[j].getString(i);

                            if(current != null && current.trim().length() == 0){
                                current = null;
                            }

                            if (baseline != null && current != null && !baseline.trim().equals(current.trim()))
                            {
                                nLexographDiff += current.compareTo(baseline);

                                DEBUG.log("Diff values" + nLexographDiff + ": " + baseline + "  " + current);
                                bAppleToApple = false;
                                break;
                            } else if (current != null && baseline == null) {
                                DEBUG.log("Null value is found in baseline");
                                bAppleToApple = false;
                                break;
                            } else if (baseline != null && current == null) {
                                DEBUG.log("Null value is found in snapshot");
                                bAppleToApple = false;
                                break;
                            }
                        }
                    }

                    // Three cases follow: only the snapshot is exhausted (missing), only the
                    // baseline is exhausted (extra), or both have rows and differ in key or
                    // values. When both are exhausted none of the cases applies and nothing is
                    // recorded.
                    if (!bAppleToApple) {
                        DEBUG.log("Not apple to apple");

                        if (noMoreResultSet[j] && !noMoreResultSet[0]) {
                            //an empty resultset is no failure condition
                            //Note also that missing is being added to the snapshot j
                            DEBUG.log("Snapshot is empty:" + j);
                            DEBUG.log("MISSING (N" + SnapshotCurr.getNodeID() + " S" + SnapshotCurr.getSnapshotID() + ") ");
                            // Example: baseline keys a and b against an empty snapshot. Each is
                            // marked missing for snapshot j, and the baseline advances once per
                            // pass.
                            currRecDiff.setMissing(j);//missing
                            if(j==numOfSnapshots-1)
                                noMoreResultSet[0]=!rs[0].next();//move the pointer of baseline

                        } else if (noMoreResultSet[0] && !noMoreResultSet[j]) {//baseline is empty
                            DEBUG.log("Basline is empty, snapshot: " + j);
                            DEBUG.log("EXTRA_DATA (N" + SnapshotCurr.getNodeID() + " S" + SnapshotCurr.getSnapshotID() + ") ");

                            DEBUG.log(rs[0].getColumnName(1) + ": " + rs[j].getString(1));

                            // The extra text is the row's values from column 2 on, with nulls
                            // replaced by the NULL resource. A unique field replaces that text
                            // with Table,uniqueValue, and a label value is appended in either
                            // case. Example: an R_CPU row with speed 2000 gives CPU,2000.
                            String sExtraRec = "";
                            for (i = 2; i <= numColumns; i++) {
                                String currString = rs[j].getString(i);

                                if (currString == null) {
                                    currString = myResourceBundle.getString("NULL");
                                }

                                sExtraRec +=  currString.trim() + " ";

                                DEBUG.log("EXTRA: " + sExtraRec);
                            }

                            if (uname >= 0)
                                sExtraRec = tableName.substring(2) + "," + rs[j].getString(uname);

                            try
                            {
                                if ((sLabel.length() > 0))                                       
                                    sExtraRec += rs[j].getString(rs[j].findColumn(sLabel));

                            } catch( Exception e) {
                                DEBUG.log("Error getting label info: "+sLabel);
                            }

                            alldeviants.setExtraMsg(j, sExtraRec);
                            // Only cursor j advances, so the remaining snapshot rows drain one per
                            // pass while the baseline stays exhausted.
                            noMoreResultSet[j] = !rs[j].next();

                        } else if (!noMoreResultSet[0] && !noMoreResultSet[j]) {

                            DEBUG.log("Both snapshot and baseline have value, snapshot:" + j);

                            // Example: baseline keys a,c and snapshot keys a,b,c. After a matches,
                            // comparing b to c gives a negative value, so b is recorded as extra
                            // and the snapshot moves to c. Then j - 1 together with the loop's j++
                            // repeats the same j, which now finds c equal to c.
                            if (isSameRow < 0)
                            {

                                //current contains one entry and base does not contain this entry
                                DEBUG.log("EXTRA_DATA (N" + SnapshotCurr.getNodeID() + " S" + SnapshotCurr.getSnapshotID() + ") ");

                                DEBUG.log(rs[j].getColumnName(1) + ": " + rs[j].getString(1));

                                String sExtraRec = "";

                                for (i = 2; i <= numColumns; i++) {
                                    String currString = rs[j].getString(i);

                                    if (currString == null) {
                                        currString = myResourceBundle.getString("NULL");
                                    }

                                    sExtraRec += currString + " ";
                                }

                                if (uname >= 0)
                                    sExtraRec = tableName.substring(2) + "," + rs[j].getString(uname);

                                try
                                {
                                    if ((sLabel.length() > 0))
                                        sExtraRec += rs[j].getString(rs[j].findColumn(sLabel));
                                } catch (Exception e)
                                {
                                    DEBUG.log("Error getting label info: "+sLabel);
                                }

                                //add the extra record
                                DEBUG.log("Get EXTRA: " + sExtraRec);
                                alldeviants.setExtraMsg(j, sExtraRec);
                                noMoreResultSet[j] = !rs[j].next();

                                //compare the same baseline row against snapshot j again
                                j = j - 1;

                            } else if (isSameRow > 0) {

                                //the baseline row is missing from snapshot j
                                DEBUG.log("MISSING (N" + SnapshotCurr.getNodeID() + " S" + SnapshotCurr.getSnapshotID() + ") ");
                                // Example: baseline keys a,b and snapshot key b. Since
                                // b.compareTo(a) > 0, a is marked missing for j, and on the last j
                                // the baseline moves on to b while the snapshot stays put.
                                DEBUG.log(rs[0].getColumnName(1) + ": " + rs[0].getString(1));

                                currRecDiff.setMissing(j);
                                if(j==numOfSnapshots-1)
                                    noMoreResultSet[0]=!rs[0].next();

                            } else {

                                //comparing fields one by one for the snapshot j
                                int nMaxColumnNo = rs[0].getColumnNumber();
                                // Same key but differing values. Each baseline column from 2 on is
                                // compared, skipping SnapshotID, the node key and DeviceName. Null
                                // and blank values both become the NULL resource text, so they
                                // compare equal.
                                bDiff = false;

                                for (int k = 2; k <= nMaxColumnNo; k++)
                                {

                                    if (k == snapshotID1 || k == devKey || k == deviceName1) {
                                        continue;
                                    }

                                    DEBUG.log("Compare snapshot: " + j + " column:" + k);

                                    String baselineRs = rs[0].getString(k);
                                    String snapshotRs = rs[j].getString(k);
                                    String fieldName = rs[0].getColumnName(k);

                                    if (baselineRs == null || baselineRs.trim().length() == 0)
                                    {
                                        baselineRs = myResourceBundle.getString("NULL");
                                    }

                                    if (snapshotRs == null || snapshotRs.trim().length() == 0)
                                    {
                                        snapshotRs = myResourceBundle.getString("NULL");
                                    }

                                    // Column names are translated through the bundle when an entry
                                    // exists. A missing key throws MissingResourceException, which
                                    // is caught to keep the raw name.
                                    if (fieldName == null || fieldName.length() == 0)
                                    {
                                        fieldName = myResourceBundle.getString("NULL");
                                    } else
                                    {
                                        // translate the column name when the
                                        // resource bundle has an entry for it.

                                        String tmpFieldName = fieldName;

                                        try {
                                            tmpFieldName = myResourceBundle.getString(fieldName);
                                        } catch (Exception e) {
                                            // use the column name for those without entry in 
                                            // properties file.
                                            tmpFieldName = fieldName;
                                        }

                                        fieldName = tmpFieldName;
                                    }

                                    DEBUG.log("Values :"+fieldName+":"+baselineRs+":"+snapshotRs);

                                    //the values are compared as strings, ignoring case
                                    if (!baselineRs.equalsIgnoreCase(snapshotRs)) {
                                        // This comparison ignores case but the quick scan above
                                        // does not, so a row that differs only in letter case
                                        // reaches this loop yet adds no fields.
                                        if(!bDiff){
                                            bDiff = true;
                                        }

                                        try {
                                            DEBUG.log("Field: " + fieldName + ":" + baselineRs);
                                            DEBUG.log(currRecDiff.toString());

                                            // addField takes the baseline value and returns the
                                            // field object on which snapshot j's value is then
                                            // stored.
                                            MxDiffFieldObj fieldDiff = currRecDiff.addField(fieldName, baselineRs);
                                            DEBUG.log("Finished add");
                                            fieldDiff.setFieldVal(j, snapshotRs);

                                        } catch (Exception oddie) {
                                            DEBUG.exception(oddie);
                                            oddie.printStackTrace();
                                        }
                                    }
                                }

                                // After a field comparison both sides move on. Without a unique
                                // field the baseline is marked exhausted instead of advanced,
                                // which ends the table after this pass.
                                noMoreResultSet[j] = !rs[j].next();

                                if(j == numOfSnapshots-1){

                                    if(uname<0)
                                        noMoreResultSet[0]=true;
                                    else
                                        noMoreResultSet[0]=!rs[0].next();
                                }
                            }
                        }
                    } else {
                        // the rows are the same, move ahead
                        noMoreResultSet[j] = !rs[j].next();

                        // Matching rows record nothing, and the baseline still waits for the last
                        // snapshot before it advances.
                        if (j == numOfSnapshots-1) {
                            noMoreResultSet[0] = !rs[0].next();
                        }
                    }

                    // determine if we even need to look at all the others, or if we're finished!
                    if (noMoreResultSet[0] && noMoreResultSet[j]) {
                        // bMoreRecords is reassigned for every j, so the state after the last
                        // snapshot decides whether another pass runs. The walk stops once the
                        // baseline and that snapshot are both exhausted.
                        bMoreRecords = false;
                    } else{
                        bMoreRecords=true;
                    }

                }

                //add the record of this row
                vResults.addElement(currRecDiff);

                currRecDiff = null;//to the next iteration
            }

            // The layout returned to run is the extras object at index 0 and the list of per-row
            // records at index 1.
            vAllResults.addElement(alldeviants);
            vAllResults.addElement(vResults);

            DEBUG.exit(METHOD_NAME);
            return vAllResults;

        } catch (SQLException excSQL) {
            // Any failure during the walk discards the table's partial results, and run then
            // leaves the table out of the report.
            DEBUG.log("SQL Exception trying to do the diff report.");
            DEBUG.exception(excSQL);

            DEBUG.exit(METHOD_NAME);
            return null;
        } catch (Exception exe) {
            DEBUG.log("Exception trying to do the diff report.");
            DEBUG.exception(exe);
            exe.printStackTrace();

            DEBUG.exit(METHOD_NAME);
            return null;
        }
    }

    //this function loads the localization bundle, only if it's not already loaded

    private void getResourceBundle() throws MissingResourceException
    {
        // The bundle is loaded once per instance with the locale from myDrp, so setDiffReportParam
        // must come before the first call. ResourceBundle.getBundle throws
        // MissingResourceException when no bundle matches.
        if (myResourceBundle == null)
        {
            myResourceBundle = ResourceBundle.getBundle(OUR_RESOURCE_BUNDLE_NAME, myDrp.getLocale());
        }
    }

    /**
     * Deletes a session's report folder by removing each entry listed directly in it and then the
     * folder itself. Non-positive session IDs are ignored, and failures are logged rather than
     * thrown.
     */
    public static void removeReports(int sId)
    {
        final String METHOD_NAME = "removeReports(int)";
        DEBUG.enter(METHOD_NAME);
        //	Check to validate the session ID.
        if (sId <= 0) {
            DEBUG.exit(METHOD_NAME);
            return;
        }

        //	Remove the report folder of this session and the files in it.
        String rStr = MxDiffReportOutputEngine.getOutputPath(sId);

        try
        {
            File pDir = new File(rStr);

            if (pDir.exists())
            {
                File[] fileArray = pDir.listFiles();
                for (int i = 0; i < fileArray.length; i++)
                {
                    DEBUG.log("Deleting: " + fileArray[i].toString());
                    fileArray[i].delete();
                }
            }

            DEBUG.log("Deleting: " + pDir.toString());
            pDir.delete();

        } catch (Exception e)
        {
            DEBUG.exception(e);

        } finally
        {
            DEBUG.exit(METHOD_NAME);
        }
    }

    // only used for testing.
    public static void main(String[] args)
    {
        final String METHOD_NAME = "main()";

        // Manual run: initializes debugging and builds params with the All category filter and two
        // snapshots. It then starts the report thread and joins it, so the report finishes before
        // main returns.
        System.out.println("Begin to generate reports");

        MxManagerInitialization.initDebug("com.hp.mx.core.tools.comparison.MxDiffReport.class");

        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Test diff report...");
        MxDiffReportParams drp = new MxDiffReportParams();

        Vector vFilter = new Vector();
        vFilter.addElement("All");

        drp.setFilter(vFilter);

        drp.setOutputType(10);
        drp.setOSType("HPUX");

        Vector vecSnapshots = new Vector();
        vecSnapshots.addElement(new MxNodeSnapshot(1,-1,"hosta.example", "I don't know"));
        vecSnapshots.addElement(new MxNodeSnapshot(3,-1,"hostb.example", "I don't now either"));
        drp.setSnapshots(vecSnapshots);

        MxDiffReport dr = getDiffReport();
        dr.setDiffReportParam(drp);

        // Set before start because run passes the session ID to the output engine.
        dr.setSessionID(8983931);
        dr.start();
        DEBUG.log("The Calling thread is started");

        try {
            dr.join(); // let the reports finish before completing work.
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        DEBUG.log("The calling thread has ended");
        DEBUG.exit(METHOD_NAME);

        System.out.println("Finish generating reports");
    }
}
