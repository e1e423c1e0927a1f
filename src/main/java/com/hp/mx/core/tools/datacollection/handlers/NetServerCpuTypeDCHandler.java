/*
 * Turns raw CPU-type enum readings into readable processor names, then records that name per CPU
 * in the DB_DeviceCpu table. Parsing runs first: the parent enum handler produces a label, and
 * this class replaces known labels with plain names. Writing then runs the parent writer before
 * inserting or updating the DB_DeviceCpu row keyed by device and CPU index. After the write, the
 * node controller is told that the device's database data changed.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class NetServerCpuTypeDCHandler extends GenericEnumHandler
{
    /**
     * Builds on the parent's enum parsing and only rewrites its parsed string. Each test is an
     * exact compareTo match against the parent's label text, so spacing and case must be
     * identical. Any label not listed passes through unchanged. The parent's response and its
     * parsed string must be non-null, or the first comparison throws.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)
    {
        //reformat the enum to the string version of the data
        //because there are some dups with multiple values

        PolledDataResponse pResp = super.parseRetrievedSNMPData(vb,dcObject);


        // The labels have the form "NAME (n)", so "CPU_80286 (0)" becomes "80286".
        if( 0 == pResp.getParsedResponseString().compareTo("CPU_80286 (0)") )
        {
            pResp.setParsedResponseString("80286");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_8088 (1)") )
        {
            pResp.setParsedResponseString("8088");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_8086 (2)") )
        {
            pResp.setParsedResponseString("8086");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_80386 (3)") )
        {
            pResp.setParsedResponseString("80386");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_80386_SX (4)") )
        {
            pResp.setParsedResponseString("80386 SX");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_486_DX (5)") )
        {
            pResp.setParsedResponseString("486 DX");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_486_SX (6)") )
        {
            pResp.setParsedResponseString("486 SX");
        }
        else if( 0 == pResp.getParsedResponseString().compareTo("CPU_486_DX2_or_OverDrive (8)") )
        {
            pResp.setParsedResponseString("486 DX2 or OverDrive");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_487_SX (10)"))
        {
            pResp.setParsedResponseString("487 SX");
        }
        else if ((0 == pResp.getParsedResponseString().compareTo("CPU_486_P23T (9)")) ||
                 (0 == pResp.getParsedResponseString().compareTo("CPU_486_24C (13)")))
        {
            // Two distinct enum values, 9 and 13, collapse to the same name "486".
            pResp.setParsedResponseString("486");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_SL (18)"))
        {
            pResp.setParsedResponseString("486 SL");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_SX2 (17)"))
        {
            pResp.setParsedResponseString("486 SX2");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium (11)"))
        {
            pResp.setParsedResponseString("Pentium");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_OverDrive (12)"))
        {
            pResp.setParsedResponseString("Pentium OverDrive");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P54C (14)"))
        {
            pResp.setParsedResponseString("Pentium Series P54C");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P54CT (15)"))
        {
            pResp.setParsedResponseString("Pentium Series P54CT");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P54CM (16)"))
        {
            pResp.setParsedResponseString("Pentium Series P54CM");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Dual_Pentium (254)"))
        {
            // The dual-processor value reports the same name as a single Pentium.
            pResp.setParsedResponseString("Pentium");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P6 (19)"))
        {
            pResp.setParsedResponseString("Pentium P6");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_II (20)"))
        {
            pResp.setParsedResponseString("Pentium II");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_II_Xeon (21)"))
        {
            pResp.setParsedResponseString("Pentium II Xeon");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_III (22)"))
        {
            pResp.setParsedResponseString("Pentium III");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_III_Xeon (23)"))
        {
            pResp.setParsedResponseString("Pentium III Xeon");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Itanium(25)"))
        {
            // This pattern has no space before the parenthesis, so only a label with exactly that
            // text matches it.
            pResp.setParsedResponseString("Itanium");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("25"))
        {
            // A bare numeric "25" is also accepted and mapped to the same name.
            pResp.setParsedResponseString("Itanium");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("notPresent (253)"))
        {
            pResp.setParsedResponseString("Not Present");
        }
        else if (0 == pResp.getParsedResponseString().compareTo("CPU_Unknown (255)"))
        {
            pResp.setParsedResponseString("Unknown");
        }

        return pResp;
    }

    /**
     * Calls the parent writer, then stores the CPU name in the DB_DeviceCpu table.
     */
    public boolean writeData(int DeviceKey, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask)
    {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        boolean retVal = true;
        String fieldName = null;
        String InsBlanksFieldName = null;
        MxNode theDevice = null;

        // Get a the device information
        try
        {
            // Uses the read-only node view, and only to confirm the device exists and to pass it
            // to the change notification later.
            theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
        }
        catch (MxUndefinedNodeException ex2)
        {
            // if it isn't there there is nothing we can do about it.
        }

        // An unknown device means no row is written at all, and the parent writer is not called.
        if (theDevice == null)
            return false;

        String dateStr = "";
        // The timestamp is inlined into the SQL text as a database function, getDate() on SQL
        // Server and current_timestamp elsewhere.
        if (MxCMS.isMsSQL())
        {
            dateStr = "getDate()";
        }
        else
        {
            dateStr= "current_timestamp";
        }

        // Call the parent
        retVal = super.writeData(DeviceKey,parsedResponse, dcObject, optStorage, myTask);

        //work the Carry over data
        fieldName="CpuName";

        // Make sure that a necessary fields have contents
        if ( fieldName == null || fieldName.length() == 0)
            return retVal;

        // Lists both writable columns so that the column not being written can be derived by
        // cutting fieldName out of this string.
        String AllFields = "CpuName CpuSpeed";

        int pos1 = AllFields.indexOf(fieldName);
        if (pos1 == -1)
            return retVal;

        // Example: fieldName "CpuName" gives pos1 = 0, so InsBlanksFieldName = "" + " CpuSpeed" =
        // " CpuSpeed", with a leading space that SQL ignores in the column list.
        InsBlanksFieldName = AllFields.substring(0, pos1) + AllFields.substring(pos1 + fieldName.length());

        int CpuIndex = 0;
        try
        {
            // A null or non-numeric index makes parseInt throw NumberFormatException, which is
            // caught below. The row is then keyed under CPU index 0.
            CpuIndex = Integer.parseInt(parsedResponse.getIndexString());
        }
        catch (NumberFormatException ex)
        {
            // An unparsable index leaves CpuIndex at 0
        }


        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCSysInfoWriteHandler");
            stmt = myConnection.createStatement();

            // DeviceKey and CpuIndex are ints, so concatenating them into this lookup cannot
            // inject text. The query only checks whether a row for this device and CPU already
            // exists.
            rSet = stmt.executeQuery("select DeviceKey from DB_DeviceCpu where DeviceKey=" + DeviceKey +
                                     " and CpuIndex=" + CpuIndex);

            if (rSet.next())
            {
                // it is there: update
                rSet.close();
                // The lookup statement is closed and nulled before stmt is reused. The finally
                // block then closes only the statement that is currently open.
                rSet = null;
                stmt.close();
                stmt = null;
                String textToWrite = parsedResponse.getParsedResponseString();
                // Values over 255 characters are cut to their first 254. For example, a
                // 300-character string is stored as 254 characters.
                if ( textToWrite.length() > 255 )
                    textToWrite = textToWrite.substring(0,254);
                PreparedStatement pstmt = myConnection.prepareStatement("update DB_DeviceCpu set " + fieldName + "=?" +
                                       ", UpdateTime = " + dateStr + " where DeviceKey=?" +
                                       " and CpuIndex=?");
                // The prepared statement is kept in stmt so that the finally block closes it even
                // if binding or execution fails.
                stmt = pstmt;
                if (fieldName.equals("CpuSpeed"))
                {
                    // In the CpuSpeed case the text is trimmed and parsed as a number. Non-numeric
                    // text throws NumberFormatException, which the generic catch turns into a
                    // false result.
                    pstmt.setBigDecimal(1, new BigDecimal(textToWrite.trim()));
                }
                else
                {
                    pstmt.setString(1, textToWrite);
                }
                pstmt.setInt(2, DeviceKey);
                pstmt.setInt(3, CpuIndex);
                pstmt.executeUpdate();
            }
            else
            {
                // it not there, create it
                rSet.close();
                rSet = null;
                stmt.close();
                stmt = null;
                // The category's class id is read into catClass only when a category is present;
                // otherwise catClass stays 0.
                int catClass = 0;
                if ( parsedResponse.getCategory() != null )
                    catClass = parsedResponse.getCategory().getClassId();
                String textToWrite = parsedResponse.getParsedResponseString();
                if ( textToWrite.length() > 255 )
                    textToWrite = textToWrite.substring(0,254);
                PreparedStatement pstmt;
                if (fieldName.equals("CpuSpeed"))
                {
                    // A new row fills the other column with a placeholder. When writing CpuSpeed,
                    // the CpuName column receives an empty string.
                    pstmt = myConnection.prepareStatement("insert into DB_DeviceCpu " +
                                       "(DeviceKey, UpdateTime, CpuIndex, " + fieldName + "," + InsBlanksFieldName + ") "+
                                       " values (?, " + dateStr + ", ?, ?, ''" +
                                       ")");
                    stmt = pstmt;
                    pstmt.setInt(1, DeviceKey);
                    pstmt.setInt(2, CpuIndex);
                    pstmt.setBigDecimal(3, new BigDecimal(textToWrite.trim()));
                }
                else
                {
                    // When writing CpuName, the other column, CpuSpeed, is inserted as 0.
                    pstmt = myConnection.prepareStatement("insert into DB_DeviceCpu " +
                                       "(DeviceKey, UpdateTime, CpuIndex, " + fieldName + "," + InsBlanksFieldName + ") "+
                                       " values (?, " + dateStr + ", ?, ?, 0" +
                                       ")");
                    stmt = pstmt;
                    pstmt.setInt(1, DeviceKey);
                    pstmt.setInt(2, CpuIndex);
                    pstmt.setString(3, textToWrite);
                }
                pstmt.executeUpdate();
            }

            try
            {
                // Reached only after the insert or update succeeds, since any exception above
                // skips straight to the catch blocks.
                MxNodeController.getDefaultControllerNoEx().informNodeDbDataChanged(new MxCoreTransaction(), theDevice);
            }
            catch (MxUndefinedNodeException ex1)
            {
               // not much we can do about it now !!
            }
        }
        catch (SQLException sqle)
        {
            // A SQL failure is logged at level 4 and overrides the parent writer's result with
            // false.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,
                            "DC:CPUH: SQL Exception " + sqle);
            retVal = false;
        }
        catch (Exception sqle)
        {
            // Other exceptions, such as a non-numeric CpuSpeed or a null parsed string, are
            // handled the same way.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,
                            "DC:CPUH: Exception " + sqle);
            retVal = false;
        }
        finally
        {
            try
            {   if (rSet!=null) { rSet.close(); rSet = null; }
                // Close failures are logged at level 1 and do not change the returned result.
                if (stmt!=null) { stmt.close(); stmt = null; }
            }catch (SQLException sqle)
            {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
                                "DatabaseError:Data Collection gen handler  " + sqle);
            }
            try
            {
                // The connection is returned to the database manager on every path; a failure to
                // release it is ignored.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }catch (SQLException sqle)
            {
            }
        }
        // The result is false if the device was missing or the table write failed. Otherwise it is
        // whatever the parent writer returned.
        return retVal;
    }
}
