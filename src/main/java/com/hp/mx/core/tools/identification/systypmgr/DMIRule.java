package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.tools.identification.DmiDeviceIdentifyTable;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DMIRule.Java - Abstraction for the DMI Rule table.
 * 
 * This class containing all of the methods and members to manipulate DMI rules
 * in the System Types Manager
 */
public class DMIRule implements STMRule_t
{
    ///////////////////////////
    // Table Members //
    ///////////////////////////
    protected String devName;
    protected int devType;
    protected int devSubType;
    protected String url;
    protected int rulePriority;
    protected String[] dmiElement;// to be set to at most 5 elements with each
    // elements separated with ^.
    protected String[] dmiVal;
    protected int[] compareRule;

    // Database state shared with getMaxPriority()
    private Connection con;
    private Statement stmt;
    private ResultSet rs;
    private String sqlcmd;

    /**
     * A new rule starts with three empty elements, compare rule 0 and priority 1. The getters
     * return these arrays directly, so changes made through them reach this object.
     */
    public DMIRule()
    {
        devName = new String("");
        devType = 0;
        devSubType = 0;
        url = new String("");
        rulePriority = 1;

        lastError = 0;
        dmiElement = new String[3];
        dmiVal = new String[3];
        compareRule = new int[3];

        for (int i = 0; i < 3; i++)
        {
            dmiElement[i] = new String("");
            dmiVal[i] = new String("");
            compareRule[i] = 0;
        }

    }

    private int lastError = 0;
    private String[] lastMessage = { "MSG_NULL" };

    /**
     * addRule - Add the rule in the table see STMRule_t.java for details.
     * 
     * @param devName
     * @param devType
     * @param devSubType
     * @param url
     * @param url_desc
     * @param override_flag
     * @param modifiedByUser_flag
     * @param rulePriority
     * @param dmiElement1
     * @param dmiVal1
     * @param compareRule1
     * @param dmiElement2
     * @param dmiVal2
     * @param compareRule2
     * @param dmiElement3
     * @param dmiVal3
     * @param compareRule3
     * @return returns true if the rule has been added.
     */
    public boolean addRule(String devName, int devType, int devSubType,
            String url, String url_desc, String override_flag,
            String modifiedByUser_flag, int rulePriority, String dmiElement1,
            String dmiVal1, int compareRule1, String dmiElement2,
            String dmiVal2, int compareRule2, String dmiElement3,
            String dmiVal3, int compareRule3)
    {
        int count = 0;
        int maxPriority = 1;

        /**
         * Clear the last error
         * */
        lastError = 0;

        // Parse the elements into their parts
        String[] comp =
        { "", "", "" };
        String[] group =
        { "", "", "" };
        String[] sgroup =
        { "", "", "" };
        String[] attrib =
        { "", "", "" };
        String[] index =
        { "", "", "" };
        StringTokenizer st;
        int i, j;
        String t;
        // Each element is split on '^' into up to five parts: component, group, subgroup,
        // attribute and index. Parts after the fifth are ignored. StringTokenizer skips empty
        // tokens, so "a^^b" gives component a and group b, not an empty group.
        for (i = 0; i < 3; i++)
        {
            if (i == 0)
                st = new StringTokenizer(dmiElement1, "^");
            else if (i == 1)
                st = new StringTokenizer(dmiElement2, "^");
            else
                st = new StringTokenizer(dmiElement3, "^");
            j = 0;
            while (st.hasMoreTokens())
            {
                t = st.nextToken();
                switch (j)
                {
                case 0:
                    comp[i] = t;
                    break;
                case 1:
                    group[i] = t;
                    break;
                case 2:
                    sgroup[i] = t;
                    break;
                case 3:
                    attrib[i] = t;
                    break;
                case 4:
                    index[i] = t;
                    break;
                default:
                    break;
                }
                j++;
            }
        }
        // A missing index is stored as "0", which matches the index that checkRule assumes for
        // stored rules.
        for (i = 0; i < 3; i++)
        {
            if (index[i].compareTo("") == 0)
                index[i] = "0";
        }

        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "compaq.Discovery.DTMgr.DMIRule.addRule");
            stmt = con.createStatement();

            // This must come after stmt is created, because getMaxPriority() queries through the
            // same statement.
            maxPriority = getMaxPriority();

            // A priority past the end is appended instead. For example, with 4 rules a request for
            // 7 is stored as 5, and the message becomes MSG_PRIORITY_CHANGED, 7, 5.
            if (rulePriority > maxPriority)
            {
                lastMessage = new String[3];
                lastMessage[0] = "MSG_PRIORITY_CHANGED";
                lastMessage[1] = Integer.toString(rulePriority);
                rulePriority = maxPriority + 1;
                lastMessage[2] = Integer.toString(rulePriority);
            }
            else
            {
                lastMessage = new String[1];
                lastMessage[0] = "MSG_NULL";

                //Reorder table before entering new priority
                sqlcmd = "UPDATE stm_rules_dmi "
                        + " SET priority = priority+1 WHERE priority >= "
                        + rulePriority;
                stmt.executeUpdate(sqlcmd);
            }

            // The three element groups always go in as columns 1 to 3 in argument order. A group
            // with no text is stored as empty strings.
            sqlcmd = "INSERT INTO stm_rules_dmi ( productModel, productType, productSubType, "
                    + "management_url, management_url_desc, priority, override_flag, modified_by_user_flag, "
                    + "Comp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, "
                    + "Comp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, "
                    + "Comp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 ) VALUES ( '"
                    + InvalidCharCheck.sqlSafeThis((devName.trim())) + "',";
            sqlcmd = sqlcmd
                    + InvalidCharCheck.sqlSafeThis((Integer.toString(devType)))
                    + ",";
            sqlcmd = sqlcmd
                    + InvalidCharCheck
                            .sqlSafeThis((Integer.toString(devSubType)))
                    + ",";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((url)) + "',";
            sqlcmd = sqlcmd + "'"
                    + InvalidCharCheck.sqlSafeThis((url_desc)) + "',";
            sqlcmd = sqlcmd
                    + InvalidCharCheck
                            .sqlSafeThis((Integer.toString(rulePriority))) + ",";
            sqlcmd = sqlcmd + "'"
                    + InvalidCharCheck.sqlSafeThis((override_flag)) + "',";
            sqlcmd = sqlcmd + "'"
                    + InvalidCharCheck.sqlSafeThis((modifiedByUser_flag))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((comp[0]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((group[0]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((sgroup[0]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((attrib[0]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((index[0]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((dmiVal1))
                    + "',";
            sqlcmd = sqlcmd
                    + InvalidCharCheck
                            .sqlSafeThis((Integer.toString(compareRule1)))
                    + ",";

            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((comp[1]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((group[1]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((sgroup[1]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((attrib[1]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((index[1]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((dmiVal2))
                    + "',";
            sqlcmd = sqlcmd
                    + InvalidCharCheck
                            .sqlSafeThis((Integer.toString(compareRule2)))
                    + ",";

            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((comp[2]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((group[2]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((sgroup[2]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((attrib[2]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((index[2]))
                    + "',";
            sqlcmd = sqlcmd + "'" + InvalidCharCheck.sqlSafeThis((dmiVal3))
                    + "',";
            sqlcmd = sqlcmd
                    + InvalidCharCheck
                            .sqlSafeThis((Integer.toString(compareRule3))) + ")";

            //           Execute it
            stmt.executeUpdate(sqlcmd);
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

        } catch (SQLException e)
        {
            // Any SQL failure returns false with lastError 1. The connection is not released on
            // this path.
            lastError = 1;
            return false;
        }
        //delete DMIDeviceIdentifyTable
        DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable();
        return true;
    }

    /**
     * getRules - Return a list of rules for the given product type. The
     * product type 999 returns the rules of all product types.
     * 
     * @param productType the specific product type, see TYPES
     */
    public List getRules(int productType)
    {
        Vector rules = new Vector();
        int count = 0;
        int retval = 0;

        try
        {
            sqlcmd = "SELECT productType, productSubType, productModel, management_url, priority, "
                    + "\t\tComp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, "
                    + "\t\tComp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, "
                    + "\t\tComp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 "
                    + " FROM stm_rules_dmi ";
            // 999 is the wildcard that removes the type filter.
            if (999 != productType)
            {
                sqlcmd += " WHERE productType="
                        + InvalidCharCheck.sqlSafeThis((Integer
                                .toString(productType)));
            }
            sqlcmd += " ORDER BY productModel";

            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "compaq.Discovery.DTMgr.DTMui.getProductNames");
            stmt = con.createStatement();
            rs = stmt.executeQuery(sqlcmd);

            while (rs.next())
            {
                DMIRule dmiRule = new DMIRule();
                dmiRule.devType = rs.getInt("productType");
                dmiRule.devSubType = rs.getInt("productSubType");
                dmiRule.devName = rs.getString("productModel");
                dmiRule.url = rs.getString("management_url");

                dmiRule.rulePriority = rs.getInt("priority");
                // Resolve individual elements
                dmiRule.dmiElement[0] = rs.getString("Comp1").trim() + " ^"
                        + rs.getString("Group1").trim() + " ^"
                        + rs.getString("SGroup1").trim() + " ^"
                        + rs.getString("Attrib1").trim() + " ^"
                        + rs.getString("Index1").trim();
                dmiRule.dmiVal[0] = rs.getString("Val1");
                dmiRule.compareRule[0] = rs.getInt("Rule1");
                dmiRule.dmiElement[1] = rs.getString("Comp2").trim() + " ^"
                        + rs.getString("Group2").trim() + " ^"
                        + rs.getString("SGroup2").trim() + " ^"
                        + rs.getString("Attrib2").trim() + " ^"
                        + rs.getString("Index2").trim();
                dmiRule.dmiVal[1] = rs.getString("Val2");
                dmiRule.compareRule[1] = rs.getInt("Rule2");
                dmiRule.dmiElement[2] = rs.getString("Comp3").trim() + " ^"
                        + rs.getString("Group3").trim() + " ^"
                        + rs.getString("SGroup3").trim() + " ^"
                        + rs.getString("Attrib3").trim() + " ^"
                        + rs.getString("Index3").trim();
                dmiRule.dmiVal[2] = rs.getString("Val3");
                dmiRule.compareRule[2] = rs.getInt("Rule3");

                // Add to the end of the list.
                rules.add(dmiRule);
                count++;

            }
            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

        } catch (SQLException e)
        {
            // On failure the rules read so far are still returned, possibly an empty list. No
            // error is recorded in lastError.
            retval = -1;

        } // END: sql exception block

        return rules;
    }

    /**
     * Return the rule for the device driver specified. This method creates a DMI
     * class with values that is returned if the rule is found. If the rule is
     * not found, the last error is set to appropriate value and null is returned.
     * 
     * @param devName the device name for the rule to be returned.
     * @return DMIRule populated DMI rule class, if found. Otherwise, null.
     */
    public DMIRule getRule(String devName)
    {
        lastError = 0;
        DMIRule dmiRule = new DMIRule();
        int count = 0;

        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "compaq.Discovery.DTMgr.DMIRule.getRule");
            stmt = con.createStatement();
            sqlcmd = "SELECT productType, productSubType, productModel, management_url, priority, "
                    + "\t\tComp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, "
                    + "\t\tComp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, "
                    + "\t\tComp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 "
                    + " FROM stm_rules_dmi " + " WHERE productModel='"
                    + InvalidCharCheck.sqlSafeThis((devName)) + "'";
            rs = stmt.executeQuery(sqlcmd);

            // Process the matching rows; the last one wins
            while (rs.next())
            {

                count++;
                dmiRule.devType = rs.getInt("productType");
                dmiRule.devSubType = rs.getInt("productSubType");
                dmiRule.devName = rs.getString("productModel");
                dmiRule.url = rs.getString("management_url");

                dmiRule.rulePriority = rs.getInt("priority");
                // Resolve individual elements
                dmiRule.dmiElement[0] = rs.getString("Comp1").trim() + " ^"
                        + rs.getString("Group1").trim() + " ^"
                        + rs.getString("SGroup1").trim() + " ^"
                        + rs.getString("Attrib1").trim() + " ^"
                        + rs.getString("Index1").trim();
                dmiRule.dmiVal[0] = rs.getString("Val1");
                dmiRule.compareRule[0] = rs.getInt("Rule1");
                dmiRule.dmiElement[1] = rs.getString("Comp2").trim() + " ^"
                        + rs.getString("Group2").trim() + " ^"
                        + rs.getString("SGroup2").trim() + " ^"
                        + rs.getString("Attrib2").trim() + " ^"
                        + rs.getString("Index2").trim();
                dmiRule.dmiVal[1] = rs.getString("Val2");
                dmiRule.compareRule[1] = rs.getInt("Rule2");
                dmiRule.dmiElement[2] = rs.getString("Comp3").trim() + " ^"
                        + rs.getString("Group3").trim() + " ^"
                        + rs.getString("SGroup3").trim() + " ^"
                        + rs.getString("Attrib3").trim() + " ^"
                        + rs.getString("Index3").trim();
                dmiRule.dmiVal[2] = rs.getString("Val3");
                dmiRule.compareRule[2] = rs.getInt("Rule3");
            }
            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } // END: try block

        catch (SQLException e)
        {
            lastError = 1;
        } // END: sql exception block

        // No matching row is reported the same way as an SQL error: lastError 1 and a null result.
        if (0 == count)
        {
            lastError = 1;
        }

        if (0 == lastError)
        {
            return dmiRule;
        }
        else
        {
            return null;
        }
    }

    /**
     * deleteRule - delete the rule specified.
     * 
     * @param devName device name for the rule to be removed
     * @return false if rule could not be deleted
     */
    public boolean deleteRule(String devName)
    {
        lastError = 0;
        int count = 0;
        int maxPriority = 1;

        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "compaq.Discovery.DTMgr.DMIRule.deleteRule");
            stmt = con.createStatement();

            //RE-ORDER TABLE AFTER DELETING FROM ONLY DELETED PRIORITY VALUE
            maxPriority = getMaxPriority();

            //get previous priority of the rule to delete
            sqlcmd = "SELECT priority  FROM stm_rules_dmi" + " WHERE productModel='"
                    + InvalidCharCheck.sqlSafeThis((devName)) + "'";
            rs = stmt.executeQuery(sqlcmd);
            // Only the last matching row's priority is kept. If nothing matches, rulePriority
            // keeps whatever value this object already held.
            while (rs.next())
            {
                rulePriority = rs.getInt("priority");
            }
            rs.close();

            sqlcmd = "DELETE FROM stm_rules_dmi " + " WHERE productModel='"
                    + InvalidCharCheck.sqlSafeThis((devName)) + "'";
            stmt.executeUpdate(sqlcmd);

            // Move the following rules up by one priority
            sqlcmd = "UPDATE stm_rules_dmi"
                    + " SET priority=priority-1 WHERE priority BETWEEN "
                    + InvalidCharCheck.sqlSafeThis(Integer
                            .toString(rulePriority)) + " ";
            sqlcmd = sqlcmd + "AND " + Integer.toString(maxPriority);

            stmt.executeUpdate(sqlcmd);
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

        } // END: try block

        catch (SQLException e)
        {
            //error condition
            lastError = 1;
            return false;
        } // END: sql exception block

        // clean DMI device identify table
        DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable();

        return true;
    }

    /**
     * editRule updates the rule for a specific device driver name.
     * 
     * @param devType type of device to be updated
     * @param devSubType subtype of the device to update
     * @param devName name of the device to be updated
     * @param url the management URL sent when the device is identified
     * @param rulePriority the priority of the rule, 1 is the highest
     * @param compareRule1 compare rule of the first element, empty means 0
     * @param compareRule2 compare rule of the second element, empty means 0
     * @param compareRule3 compare rule of the third element, empty means 0
     * @return returns false if the rule could not be updated
     */
    public boolean editRule(int devType, int devSubType, String devName,
            String url, int rulePriority, String compareRule1,
            String compareRule2, String compareRule3)
    {
        lastError = 0;
        int count = 0;
        int maxPriority = 1;

        // introduced to check the current priority of the rule and the max priority
        int nCurrentPriority = 0;
        int nDesiredPriority = 1;
        int nRequestedPriority = 1;

        try
        {
            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "compaq.Discovery.DTMgr.DMIRule.editRule");
            stmt = con.createStatement();

            //RE-ORDER TABLE AFTER EDITING PRIORITY VALUE
            //get max Priority
            maxPriority = getMaxPriority();

            //do a check for compare rule strings if empty make it "0"
            if (compareRule1.trim().compareTo("") == 0)
                compareRule1 = "0";
            if (compareRule2.trim().compareTo("") == 0)
                compareRule2 = "0";
            if (compareRule3.trim().compareTo("") == 0)
                compareRule3 = "0";

            nCurrentPriority = 0;
            nDesiredPriority = rulePriority;
            nRequestedPriority = rulePriority;

            //get the current priority of the rule
            sqlcmd = "SELECT  priority "
                    + "FROM stm_rules_dmi "
                    + " WHERE productModel="
                    + "'"
                    + InvalidCharCheck.sqlSafeThis((devName)) + "'";
            rs = stmt.executeQuery(sqlcmd);

            // nCurrentPriority stays 0 when the model is not found, so any desired priority counts
            // as a move down the list.
            while (rs.next())
            {
                nCurrentPriority = rs.getInt("priority");
            }
            rs.close();

            // Reorder table
            if (nDesiredPriority < nCurrentPriority)
            {
                sqlcmd = "UPDATE stm_rules_dmi "
                        + "SET priority=priority+1 WHERE "
                        + "(priority BETWEEN "
                        + Integer.toString(nDesiredPriority);
                sqlcmd = sqlcmd + " AND "
                        + Integer.toString(nCurrentPriority - 1) + ") ";
                stmt.executeUpdate(sqlcmd);
            } else if (nDesiredPriority > nCurrentPriority)
            {
                // the desired priority reaches or exceeds the max priority
                if (nDesiredPriority >= maxPriority)
                {
                    sqlcmd = "UPDATE stm_rules_dmi "
                            + "SET priority=priority-1 "
                            + "WHERE priority BETWEEN "
                            + Integer.toString(nCurrentPriority + 1)
                            + " ";
                    sqlcmd = sqlcmd + "AND " + Integer.toString(maxPriority);
                    stmt.executeUpdate(sqlcmd);
                    nDesiredPriority = maxPriority;
                }
                // the desired priority is below the max priority
                else
                {

                    // Moving down within range: the rules between the old and new slots shift up
                    // by one. For example, moving 2 to 4 turns 3,4 into 2,3.
                    sqlcmd = "UPDATE stm_rules_dmi "
                            + "SET priority=priority-1 "
                            + "WHERE priority BETWEEN "
                            + Integer.toString(nCurrentPriority + 1)
                            + " ";
                    sqlcmd = sqlcmd + "AND "
                            + Integer.toString(nDesiredPriority);
                    stmt.executeUpdate(sqlcmd);

                }
            }

            // Update the rule itself
            sqlcmd = "UPDATE stm_rules_dmi " + "SET productType=?, "
                    + " productSubType=?, "
                    + " modified_by_user_flag='Y', " + " management_url=?, "
                    + " priority=?, "
                    + " Rule1=?, " + " Rule2=?,"
                    + " Rule3=?"
                    + " WHERE productModel=?";
            PreparedStatement pstmt = con.prepareStatement(sqlcmd);
            try
            {
                pstmt.setInt(1, devType);
                pstmt.setInt(2, devSubType);
                pstmt.setString(3, url);
                pstmt.setInt(4, nDesiredPriority);
                pstmt.setString(5, compareRule1.trim());
                pstmt.setString(6, compareRule2.trim());
                pstmt.setString(7, compareRule3.trim());
                pstmt.setString(8, devName);
                pstmt.executeUpdate();
            } finally
            {
                pstmt.close();
            }

            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

        } // END: try block

        catch (SQLException e)
        {
            lastError = 1;
            return false;

        } // END: sql exception block

        // clean DMI device identify table
        DmiDeviceIdentifyTable.DeleteDmiDeviceIdentifyTable();

        // A clamped priority is reported as MSG_PRIORITY_CHANGED with the requested and the stored
        // value.
        if (nRequestedPriority != nDesiredPriority)
        {
            lastMessage = new String[3];
            lastMessage[0] = "MSG_PRIORITY_CHANGED";
            lastMessage[1] = Integer.toString(nRequestedPriority);
            rulePriority = maxPriority + 1;
            lastMessage[2] = Integer.toString(nDesiredPriority);
        } else
        {
            lastMessage = new String[1];
            lastMessage[0] = "MSG_NULL";
        }
        return true;
    }

    /**
     * checkRule - Verifies that a rule is unique
     * 
     * @param dmiElement1 first DMI element to be used in identification
     * @param dmiVal1 value of the first element
     * @param compareRule1 compare rule of the first element
     * @param dmiElement2 second DMI element to be used in identification
     * @param dmiVal2 value of the second element
     * @param compareRule2 compare rule of the second element
     * @param dmiElement3 third DMI element to be used in identification
     * @param dmiVal3 value of the third element
     * @param compareRule3 compare rule of the third element
     * @return True if rule is duplicating another rule
     */
    public boolean checkRule(String dmiElement1, String dmiVal1,
            int compareRule1, String dmiElement2, String dmiVal2,
            int compareRule2, String dmiElement3, String dmiVal3,
            int compareRule3)
    {
        lastError = 0;
        int count = 0;
        boolean bDup = false;
        String dupModel = new String("");
        //
        //  Define the Query statement.
        sqlcmd = "SELECT productModel, " + "\t\tComp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1, "
                + "\t\tComp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2, "
                + "\t\tComp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3 " + " FROM\tstm_rules_dmi";

        try
        {
            //  Parse all three elements sent in:
            String[] comp =
            { "", "", "" };
            String[] group =
            { "", "", "" };
            String[] sgroup =
            { "", "", "" };
            String[] attrib =
            { "", "", "" };
            String[] index =
            { "", "", "" };

            //  Chop up the provided elements into their respective
            // Azymuth temp string descriptors -- To aid in the
            // lookup and duplicate check.
            StringTokenizer st;
            int i, j;
            String t;
            // This uses the same '^' splitting as addRule, so empty parts are skipped and at most
            // five parts are used.
            for (i = 0; i < 3; i++)
            {
                if (i == 0)
                    st = new StringTokenizer(dmiElement1, "^");
                else if (i == 1)
                    st = new StringTokenizer(dmiElement2, "^");
                else
                    st = new StringTokenizer(dmiElement3, "^");
                j = 0;
                while (st.hasMoreTokens())
                {
                    t = st.nextToken();
                    switch (j)
                    {
                    case 0:
                        comp[i] = t;
                        break;
                    case 1:
                        group[i] = t;
                        break;
                    case 2:
                        sgroup[i] = t;
                        break;
                    case 3:
                        attrib[i] = t;
                        break;
                    case 4:
                        index[i] = t;
                        break;
                    default:
                        break;
                    }
                    j++;
                }
            }

            // An element without a component is cleared completely
            if (comp[0].trim().compareTo("") == 0)
            {
                dmiElement1 = "";
                dmiVal1 = "";
                compareRule1 = 0;
            }
            if (comp[1].trim().compareTo("") == 0)
            {
                dmiElement2 = "";
                dmiVal2 = "";
                compareRule2 = 0;
            }
            if (comp[2].trim().compareTo("") == 0)
            {
                dmiElement3 = "";
                dmiVal3 = "";
                compareRule3 = 0;
            }

            //  Concatenate the provided elements into a Source (local)
            //   Azymith (Product type match attribute) string.
            //*** Note: this concatenation needs to be the exact same form as
            //    to the database fields - see aggregate calculations below.
            String dmiAggregate = new String("");
            // This concatenation is compared as raw text. For a match, the caller's element
            // strings must already be in the stored form "comp ^group ^sgroup ^attrib ^0", with a
            // space before each caret and index 0.
            dmiAggregate = dmiElement1 + dmiVal1 + compareRule1 + dmiElement2
                    + dmiVal2 + compareRule2 + dmiElement3 + dmiVal3
                    + compareRule3;

            int rcount = 0;
            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "compaq.Discovery.DTMgr.DMIRule.checkRule");
            stmt = con.createStatement();

            rs = stmt.executeQuery(sqlcmd);

            // Time to process each rule in result
            while (rs.next())
            {
                //  Need to parse all three elements of the stored rule.
                dupModel = rs.getString("productModel").trim();

                //  Parse the rule snap shot into three elements
                String[] dbElement = new String[3];
                String[] dbVal = new String[3];
                String[] dbRule = new String[3]; // compare functions stored as
                // Int values!!!
                String[] dbAggregate = new String[6];

                // Check to see if this element is defined.
                String Comp1 = rs.getString("Comp1").trim();
                if (Comp1.compareTo("") != 0)
                {
                    // The stored index is replaced by "0", so rules differing only by index
                    // compare as equal.
                    dbElement[0] = Comp1 + " ^" + rs.getString("Group1").trim()
                            + " ^" + rs.getString("SGroup1").trim() + " ^"
                            + rs.getString("Attrib1").trim() + " ^" + "0";
                    dbVal[0] = rs.getString("Val1").trim();
                    dbRule[0] = Integer.toString(rs.getInt("Rule1")).trim();
                } else
                {
                    dbElement[0] = "";
                    dbVal[0] = "";
                    dbRule[0] = "0";
                }
                String Comp2 = rs.getString("Comp2").trim();
                if (Comp2.compareTo("") != 0)
                {
                    dbElement[1] = Comp2 + " ^" + rs.getString("Group2").trim()
                            + " ^" + rs.getString("SGroup2").trim() + " ^"
                            + rs.getString("Attrib2").trim() + " ^" + "0";
                    dbVal[1] = rs.getString("Val2").trim();
                    dbRule[1] = Integer.toString(rs.getInt("Rule2")).trim();
                } else
                {
                    dbElement[1] = "";
                    dbVal[1] = "";
                    dbRule[1] = "0";
                }

                String Comp3 = rs.getString("Comp3").trim();
                if (Comp3.compareTo("") != 0)
                {
                    dbElement[2] = Comp3 + " ^" + rs.getString("Group3").trim()
                            + " ^" + rs.getString("SGroup3").trim() + " ^"
                            + rs.getString("Attrib3").trim() + " ^" + "0";
                    dbVal[2] = rs.getString("Val3").trim();
                    dbRule[2] = Integer.toString(rs.getInt("Rule3")).trim();
                } else
                {
                    dbElement[2] = "";
                    dbVal[2] = "";
                    dbRule[2] = "0";
                }

                /////////////////////////////////////////////////////////////////////////
                // Okay, we have the rule.  At this point, rebuild the rule into
                //  an aggregate concatenation.  There are several form factor
                //  possibilities (6 to be exact).  Brute force it.
                dbAggregate[0] = dbElement[0] + dbVal[0] + dbRule[0]
                        + dbElement[1] + dbVal[1] + dbRule[1] + dbElement[2]
                        + dbVal[2] + dbRule[2];
                dbAggregate[1] = dbElement[0] + dbVal[0] + dbRule[0]
                        + dbElement[2] + dbVal[2] + dbRule[2] + dbElement[1]
                        + dbVal[1] + dbRule[1];
                dbAggregate[2] = dbElement[1] + dbVal[1] + dbRule[1]
                        + dbElement[0] + dbVal[0] + dbRule[0] + dbElement[2]
                        + dbVal[2] + dbRule[2];
                dbAggregate[3] = dbElement[1] + dbVal[1] + dbRule[1]
                        + dbElement[2] + dbVal[2] + dbRule[2] + dbElement[0]
                        + dbVal[0] + dbRule[0];
                dbAggregate[4] = dbElement[2] + dbVal[2] + dbRule[2]
                        + dbElement[0] + dbVal[0] + dbRule[0] + dbElement[1]
                        + dbVal[1] + dbRule[1];
                dbAggregate[5] = dbElement[2] + dbVal[2] + dbRule[2]
                        + dbElement[1] + dbVal[1] + dbRule[1] + dbElement[0]
                        + dbVal[0] + dbRule[0];

                //  Check for String equal match.
                DebugOutput
                        .log(DebugOutput.getDebugSubsystem("systypmgr"), 5,
                                "Rule='" + dmiAggregate + "'");
                for (i = 0; i < 6; i++)
                {
                    DebugOutput.log(DebugOutput
                            .getDebugSubsystem("systypmgr"), 5, "Agg"
                            + Integer.toString(i) + "='" + dbAggregate[i]
                            + "'");
                    if (dbAggregate[i].compareToIgnoreCase(dmiAggregate) == 0)
                    {
                        // Match Found!
                        bDup = true;
                        break;
                    } //  Else, keep trying to match.

                } // END: for all possible combinations.

                // The scan stops at the first duplicate, so dupModel names that rule.
                if (bDup)
                {
                    break;
                } //  Return DMI duplicate match.

                count++;
            } // END: for each record of the result set.

            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } // END: try block

        catch (SQLException e)
        {
            // A query failure returns true, so callers see it as a duplicate and do not go on to
            // add the rule.
            lastError = 1;
            e.printStackTrace();
            return true;
        } // END: sql exception block

        if (bDup)
        {
            // A duplicate found in a row with a blank model name gets no model in the message.
            if (dupModel.compareTo("") != 0)
            {
                lastMessage = new String[2];
                lastMessage[0] = "MSG_DUPLICATE_RULE";
                lastMessage[1] = dupModel.trim();
            } else
            {
                lastMessage = new String[1];
                lastMessage[0] = "MSG_NULL";
            }
        } else
        { // (!bDup)
            lastMessage = new String[1];
            lastMessage[0] = "MSG_NULL";
        } // END: else !bDup

        //
        // If Dup, Msg = duplicate model name,
        // else if ! Dup, Msg = null string
        return bDup;
    }

    // Uses the statement opened by the caller
    private int getMaxPriority()
    {
        lastError = 0;

        int count = 0;
        int maxPriority = 0;
        // Define the Query statement:

        sqlcmd = "SELECT COUNT(*) AS maxP "
                + " FROM\tstm_rules_dmi";
        try
        {
            int pcount = 0;

            // Count the rules in the table
            rs = stmt.executeQuery(sqlcmd);

            while (rs.next())
            {

                maxPriority = rs.getInt("maxP");
                count++;
            }
            rs.close();

        } // END: try block

        catch (SQLException e)
        {
            lastError = 0;
            return -1;
        } // END: sql exception block

        return maxPriority;
    }

    public String[] getLastMessage()
    {
        return lastMessage;
    }

    public int getLastError()
    {
        return lastError;
    }

    public int[] getCompareRule()
    {
        return compareRule;
    }

    public String getDevName()
    {
        return devName;
    }

    public int getDevSubType()
    {
        return devSubType;
    }

    public int getDevType()
    {
        return devType;
    }

    public String[] getDmiElement()
    {
        return dmiElement;
    }

    public String[] getDmiVal()
    {
        return dmiVal;
    }

    public String getUrl()
    {
        return url;
    }

    public int getRulePriority()
    {
        return rulePriority;
    }

}
