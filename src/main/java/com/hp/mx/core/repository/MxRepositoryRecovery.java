/*
 * Checks and repairs key references between repository tables using a fixed list of
 * MxTableDependence entries, each naming a table and column whose trimmed values must appear in a
 * column of another table. checkDependence runs one count query per entry, prints an ERROR or
 * Warning line for each entry with unmatched rows, then prints a summary, and returns true only if
 * an entry whose isMust() is true has unmatched rows. fixDependence alternates that check with
 * fixDependenceOnce, which deletes unmatched rows for every entry, for six rounds. The caller owns
 * the Connection, and each pass creates and closes its own Statement on it.
 */
package com.hp.mx.core.repository;

import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Utilities to help check the database.
 */

class MxRepositoryRecovery
{
    private static final MxTracer DEBUG = new MxTracer(MxRepositoryRecovery.class);

    /**
     * Filled only in the constructor and then read in list order by both the check pass and the
     * delete pass.
     */
    private Vector myDependence;

    public MxRepositoryRecovery()
    {
        final String METHOD_NAME = "MxRepositoryRecovery";
        DEBUG.enter(METHOD_NAME);

        // Each entry whose referenced table is itself a child appears after that table's own
        // entry, so one delete pass cleans a chain such as hpmxObject, hpmxSubject, hpmxUser from
        // the top down: rows removed from hpmxSubject are already gone before hpmxUser is compared
        // against it.
        myDependence = new Vector();
        // Every entry in this first block passes true as the last constructor argument, while the
        // six entries after the blank line pass false; checkDependence uses isMust() to report a
        // hit as ERROR or Warning.
        myDependence.add(new MxTableDependence("hpmxSubject", "LUID",
                                               "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxUser", "LUID",
                                               "hpmxSubject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxGroup", "LUID",
                                               "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroup", "LUID",
                                               "hpmxGroup", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxTool", "LUID",
                                               "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxCommandTool", "LUID",
                                               "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxMSACommandTool", "LUID",
                                               "hpmxCommandTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxSSACommandTool", "LUID",
                                               "hpmxCommandTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxAppLaunchTool", "LUID",
                                               "hpmxCommandTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxWebLaunchTool", "LUID",
                                               "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxAutomationTool", "LUID",
                                               "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxAuthorization", "LUID",
                                               "hpmxObject", "LUID", true));
        // One table can have several entries, one per column: hpmxAuthorization is checked on LUID
        // against hpmxObject.LUID and on UserID and ToolBoxID against hpmxObject.GUID, each with
        // its own query.
        myDependence.add(new MxTableDependence("hpmxAuthorization", "UserID",
                                               "hpmxObject", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxAuthorization", "ToolBoxID",
                                               "hpmxObject", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeAuthorization", "LUID",
                                               "hpmxAuthorization", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroupAuthorization", "LUID",
                                               "hpmxAuthorization", "LUID", true));
        // Authorization rows are also checked against the devices table on GUID, while
        // hpmxNodeGroupObjects below is checked against the devices column mxGUID.
        myDependence.add(new MxTableDependence("hpmxNodeAuthorization", "NodeID",
                                               "devices", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroupAuthorization", "NodeGroupLUID",
                                               "hpmxNodeGroup", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxToolBox", "LUID",
                                               "hpmxObject", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxToolAssignedToolBoxes", "ToolLUID",
                                               "hpmxTool", "LUID", true));
        myDependence.add(new MxTableDependence("hpmxToolAssignedToolBoxes", "ToolBoxID",
                                               "hpmxObject", "GUID", true));
        myDependence.add(new MxTableDependence("hpmxNodeGroupObjects", "NodeID",
                                               "devices", "mxGUID", true));

        myDependence.add(new MxTableDependence("hpmxClientAttributes", "ObjectLUID",
                                               "hpmxObject", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxEnvironmentVariable","ObjectLUID",
                                               "hpmxObject", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxPagerInfo", "UserLUID",
                                               "hpmxSubject", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxParameter", "ToolLUID",
                                               "hpmxTool", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxNameValueOperator", "ToolLUID",
                                               "hpmxTool", "LUID", false));
        myDependence.add(new MxTableDependence("hpmxFileCopyPair", "ToolLUID",
                                               "hpmxTool", "LUID", false));

        DEBUG.exit(METHOD_NAME);
    } // MxRepositoryRecovery


    // check dependence of the database
    // return true if a required dependence is broken (error),
    //        false if there are no problems or only warnings
    public boolean checkDependence(Connection con)
    {
        final String METHOD_NAME = "checkDepdence";
        DEBUG.enter(METHOD_NAME);

        // An error outranks a warning in the summary, and only the error flag is returned, so
        // entries with isMust() false never make the check fail.
        boolean isDependencyError = false;
        boolean isDependencyWarning = false;

        Statement stmt = null;
        try
        {
            stmt = con.createStatement();
        }
        catch (SQLException ex)
        {
        }

        DEBUG.log("Check...");
        System.out.println("Checking possible database corruption...");

        StringBuffer sqlString = new StringBuffer();
        for( int i = 0; i < myDependence.size(); i++ )
        {
            MxTableDependence aDep = (MxTableDependence)myDependence.get(i);

            // One buffer is reused for every entry, and setLength(0) drops the previous query.
            sqlString.setLength(0);
            // For the hpmxUser entry this builds: select count(*) from hpmxUser where rtrim(LUID)
            // not in ( select rtrim(LUID) from hpmxSubject); rtrim on both sides lets values that
            // differ only by trailing blanks match.
            sqlString.append("select count(*) from ");
            sqlString.append(aDep.getTableName());
            sqlString.append(" where rtrim(");
            sqlString.append(aDep.getKeyName());
            sqlString.append(") not in ( select rtrim(");
            sqlString.append(aDep.getContainsKey());
            sqlString.append(") from ");
            sqlString.append(aDep.getContainsTableName());
            sqlString.append(");");

            ResultSet rs = null;
            try
            {
                DEBUG.log("Run: "+sqlString.toString());
                // A failing query is logged and printed, sets neither flag, and the loop goes on
                // with the next entry.
                rs = stmt.executeQuery(sqlString.toString());
                if( rs.next() )
                {
                    int cnt = rs.getInt(1);
                    // When got back cnt, show the counter entries.
                    if( cnt > 0 )
                    {
                        StringBuffer errMsg = null;
                        // The prefix and the flag are chosen together, so every ERROR line printed
                        // means the method returns true.
                        if( aDep.isMust() )
                        {
                            errMsg = new StringBuffer("ERROR: ");
                            isDependencyError = true;
                        }
                        else
                        {
                            errMsg = new StringBuffer("Warning: ");
                            isDependencyWarning = true;
                        }
                        errMsg.append("TABLE ");
                        errMsg.append(aDep.getTableName());
                        errMsg.append(" KEY ");
                        errMsg.append(aDep.getKeyName());
                        errMsg.append(" may contains ");
                        errMsg.append(cnt);
                        errMsg.append(" entries not in table ");
                        errMsg.append(aDep.getContainsTableName());
                        errMsg.append(" KEY ");
                        errMsg.append(aDep.getContainsKey());
                        // With 3 unmatched hpmxUser rows the line reads: ERROR: TABLE hpmxUser KEY
                        // LUID may contains 3 entries not in table hpmxSubject KEY LUID.
                        System.out.println(errMsg);
                    }
                }
                rs.close();
            }
            catch (SQLException ex)
            {
                DEBUG.exception(ex);
                System.out.println("EXCEPTION: "+ex.toString());
            }
        } // for ( checking dependence )

        // The three endings are exclusive: no flags set, any error regardless of warnings, or
        // warnings only.
        if( !isDependencyError && !isDependencyWarning )
        {
            System.out.println("Completed database checking with no errors.");
        }
        else if( isDependencyError )
        {
            System.out.println("Completed database checking with errors, CMS may not be able to run.");
        }
        else if( isDependencyWarning )
        {
            System.out.println("Completed database checking with errors, CMS should be able to run.");
        }

        try
        {
            stmt.close();
        }
        catch (SQLException ex) {}

        DEBUG.exit(METHOD_NAME);

        // fixDependence uses this result to decide whether a delete pass is needed.
        return isDependencyError;
    } // checkDependence


    // One delete can leave further orphaned entries behind,
    // so check and fix the database several times.
    public void fixDependence(Connection con)
    {
    // Each round runs a full check, which prints its report, and deletes only when an isMust()
    // entry has unmatched rows; rows that only raise warnings are deleted only in a round that
    // also finds an error. A round whose check returns false makes no change of its own, so later
    // rounds repeat the same check.
    for(int i=0; i<6; i++)  // Tried many times to make sure the database has been fixed.
        {
        if(checkDependence(con))//fix the database only when there is some corruption
            {
        fixDependenceOnce(con);
            }
        }
    }

    // Done with the delete command.
    private void fixDependenceOnce(Connection con)
    {
        final String METHOD_NAME = "fixDependence";
        DEBUG.enter(METHOD_NAME);

        Statement stmt = null;
        try
        {
            stmt = con.createStatement();
        }
        catch (SQLException ex)
        {
        }

        DEBUG.log("Fix Once...");
        System.out.println("Fixing possible database corruption...");

        StringBuffer sqlString = new StringBuffer();
        for( int i = 0; i < myDependence.size(); i++ )
        {
            MxTableDependence aDep = (MxTableDependence)myDependence.get(i);


            sqlString.setLength(0);//Erase everything
            // This is the same predicate as the check query, run as a delete: for the hpmxUser
            // entry it is delete from hpmxUser where rtrim(LUID) not in ( select rtrim(LUID) from
            // hpmxSubject); and it runs for every entry, including those with isMust() false.
            sqlString.append("delete from ");
            sqlString.append(aDep.getTableName());
            sqlString.append(" where rtrim(");
            sqlString.append(aDep.getKeyName());
            sqlString.append(") not in ( select rtrim(");
            sqlString.append(aDep.getContainsKey());
            sqlString.append(") from ");
            sqlString.append(aDep.getContainsTableName());
            sqlString.append(");");

            try
            {
                DEBUG.log("Run: "+sqlString);
                // Each delete runs on its own, and a failure is logged and printed while the
                // remaining entries are still processed; whether a delete is committed at once
                // depends on the caller's autocommit setting.
                stmt.executeUpdate(sqlString.toString());
            }
            catch(SQLException ex)
            {
                DEBUG.exception(ex);
                System.out.println("EXCEPTION: "+ex.toString());
            }
        } // fix it


        try
        {
            stmt.close();
        }
        catch (SQLException ex) {}

        DEBUG.exit(METHOD_NAME);
    } // fixDependence
} // MxRepositoryReovery
