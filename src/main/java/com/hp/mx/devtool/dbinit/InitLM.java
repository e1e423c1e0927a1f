/*
 * Reseeds license-related lookup tables through a single Statement created on the caller's
 * Connection, which these methods leave open. The product-name and license-type methods first
 * delete every row and then insert a fixed list, while the certificate method only appends one
 * sample row. Each failure is printed to standard output and swallowed, so callers get no signal
 * back. The delete and each insert run as separate statements, so a failure part-way leaves
 * whatever already ran in place unless the caller's connection defers commits.
 */
package com.hp.mx.devtool.dbinit;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class InitLM
{
    /**
     * Replaces the contents of LMProductNameList with the fixed set of 21 rows (nameIndex,
     * productName, keyDispose) inserted below.
     */
    public static void updateProductNameList42(Connection myConnection)
    {
        // Holds only the exception just caught so its text can be printed; it is never rethrown.
        SQLException myException;
        Statement myStatement = (Statement) null;
        try
        {
            // One Statement is reused for the delete and for every insert, each executeUpdate
            // running after the previous one has finished.
            myStatement = myConnection.createStatement();
            try
            {
                // clear out the lmProductNameList table for 4.2
                myStatement.executeUpdate("delete from lmProductNameList");
            }
            catch (SQLException ex)
            {
                myException = ex;
                System.out.println("clearing lmProductNameList table failure: [" + myException + "]");
                // Returning here means the inserts are never attempted on a table that was not
                // emptied, where the old rows would otherwise remain alongside the new ones.
                return;
            }
            // The delete names lmProductNameList and the inserts LMProductNameList; unquoted SQL
            // identifiers are case-insensitive, so both refer to the same table.
            try
            {
                // populate the 4.2 data
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  0,'Reserved',0)");
                // nameIndex is not contiguous: it runs 0 to 15, then 784, 900 to 902 and 999. The
                // same productName appears at index 1 and index 900, so names are not unique
                // across rows.
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  1,'Integrated_Lights-Out',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  2,'WMP',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  3,'VCRM',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  4,'Performance_Management',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  5,'ADG',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  6,'Reserved_Test(#1)',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  7,'RSO',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  8,'WMP_demo',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (  9,'SnapShot',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 10,'VPM',3)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 11,'Intelligent_Network',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 12,'Integrity_MP',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 13,'LDAP_IP_Console',1)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 14,'Virtual_Machine_Management',3)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values ( 15,'VPM_Client',3)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (784,'Reserved_Test(#2)',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (900,'Integrated_Lights-Out',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (901,'RPM',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (902,'Rapid_Deployment_Pack',0)");
                myStatement.executeUpdate("insert into LMProductNameList (nameIndex,productName,keyDispose) values (999,'Other',0)");
                // Reached only when all 21 inserts succeed; on any failure the catch below runs
                // instead.
                myStatement.close();
            }
            catch (SQLException ex1)
            {
                myException = ex1;
                // Rows inserted before the failing statement remain and the later ones are
                // skipped; for example, a failure at nameIndex 10 leaves rows 0 to 9 in the table.
                System.out.println("updating for 42 LMProductNameList table failure: [" + myException + "]");
            }
        }
        catch (SQLException exc)
        {
            myException = exc;
            // Reached only when createStatement itself fails, before any table is touched.
            System.out.println("allocating database statement (update lmProductNameList42) failure: [" + myException + "]");
        }
        return;
    }

    /**
     * Replaces LMLicenseTypeList with 14 fixed (lictypIndex, licenseType) rows, using the same
     * delete-then-insert steps and early return as updateProductNameList42.
     */
    public static void updateLicenseTypeList42(Connection myConnection)
    {
        // 4.2 update for LMLicenseTypeList table
        SQLException myException;
        Statement myStatement = (Statement) null;
        try
        {
            // open the database statement
            myStatement = myConnection.createStatement();
            try
            {
                // clear out the LMLicenseTypeList for 4.2
                myStatement.executeUpdate("delete from LMLicenseTypeList");
            }
            catch (SQLException ex)
            {
                myException = ex;
                System.out.println("clearing LMLicenseTypeList(42) table failure: [" + myException + "]");
                return;
            }
            try
            {
                // populate the LMLicenseTypeList with data	
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (0,'reserved')");
                // lictypIndex runs 0 to 7, then jumps to 900 to 902, 950, 952 and 999; index 4 is
                // the license type that the sample certificate row refers to.
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (1,'Flexible_Quantity')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (2,'Demo_(time)')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (3,'Beta')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (4,'Demo_(seats_and_time)')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (5,'Activation_Key_Agreement')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (6,'Evaluation')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (7,'Free_Flexible_Quantity')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (900,'INDIVIDUAL')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (901,'rpm')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (902,'altiris')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (950,'Not_licensed')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (952,'altiris_trial')");
                myStatement.executeUpdate("insert into LMLicenseTypeList (lictypIndex,licenseType) values (999,'Other')");
                myStatement.close();
            }
            catch (SQLException ex)
            {
                myException = ex;
                // As with the product list, rows inserted before the failure stay in the table and
                // the rest are skipped.
                System.out.println("populating LMLicenseTypeList(42) table failure: [" + myException + "]");
            }
        }
        catch (SQLException ex)
        {
            myException = ex;
            System.out.println("allocating database statement failure  LMLicenseTypeList(42): [" + myException + "]");
        }
        return;
    }

    /**
     * Appends one sample certificate row to LMCertificateList without deleting first, so repeated
     * calls add further copies unless a table constraint rejects them, in which case the failure
     * is only printed.
     */
    public static void updateLicenseCertificateList42(Connection myConnection)
    {
        SQLException myException;
        //	4.2 changes for LMCertificateList
        Statement myStatement = (Statement) null;
        try
        {
            // open the database statement
            myStatement = myConnection.createStatement();
            // The row ties into the other lookup tables. productCode '14' is the nameIndex whose
            // productName matches this productName with underscores in place of spaces, and
            // licenseTypeCode '4' is the lictypIndex of the seats-and-time demo type that the
            // status text names. Values such as seatsMax '5' and daysMax '30' are written as
            // quoted strings, while deviceKey and source are unquoted 0.
            try
            {
                // populate the LMCertificateList with data	
                myStatement.executeUpdate(
                    "insert into LMCertificateList " +
                    "(deviceKey,deviceType,deviceIP,deviceSN,nodeName,licenseKey,licenseKeyVer,licenseTypeCode,certificateDate," +
                    "certificateVersion,productCode,productVcode,productName,productVersion,seatsMax," +
                    "seatsUsed,daysMax,daysUsed,status,collectDate,source) values " +
                    "(0,'','','','','XXXXX-XXXXX-XXXXX-XXXXX-XXXXX' , '1','4','','','14','1','Virtual Machine Management','1','5','0','30','0','Demo (seats and time)','0',0)");
                myStatement.close();
            }
            catch (SQLException ex)
            {
                myException = ex;
                System.out.println("populating LMCertificateList table failure: [" + myException + "]");
            }
        }
        catch (SQLException ex)
        {
            myException = ex;
            System.out.println("allocating database statement failure: [" + myException + "]");
        }
        return;
    }
}
