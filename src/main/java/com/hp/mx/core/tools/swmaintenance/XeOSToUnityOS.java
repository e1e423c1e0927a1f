/*
 * Maps operating system names between three naming schemes: MIB, CIM and package. The static block
 * reads every distinct row of the MIBOSToVCOS table once, when the class loads, into three
 * parallel vectors, so one index holds the three names of one row. The lookup methods find a
 * name's index in one vector and read the same index from another. They match by exact string
 * equality, so case matters, and a key with surrounding spaces never matches the trimmed stored
 * values.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class XeOSToUnityOS{

/**
 * These three vectors must always grow together so their indexes stay aligned.
 */
static Vector mibOSVector = new Vector(1);
static Vector cimOSVector = new Vector(1);
static Vector pkgOSVector = new Vector(1);
static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

/**
 * If the query fails partway, the vectors keep the rows read so far, and every lookup works on
 * that partial data.
 */
static
{
    ResultSet rs = null;
    Connection myConnection = null;
    Statement stmt = null;
    String sReturn = "";

    try {

       myConnection =
          DatabaseManager.getDefaultDatabase().getConnection("compaq.Devices.SWDeployment.XeOSToUnityOS:101");

      stmt = myConnection.createStatement();
      rs = stmt.executeQuery("SELECT DISTINCT mibOS, cimOS, packageOS From MIBOSToVCOS ");

      while(rs.next()){
        String mibOS = rs.getString("mibOS");
        String cimOS = rs.getString("cimOS");
        String packageOS = rs.getString("packageOS");

        // A null column is stored as an empty string rather than skipped, so the row keeps the
        // same index in all three vectors.
        if (packageOS != null)
            pkgOSVector.add(packageOS.trim());
        else
            pkgOSVector.add("");

        if (cimOS != null)
            cimOSVector.add(cimOS.trim());
        else
            cimOSVector.add("");

        if (mibOS != null)
            mibOSVector.add(mibOS.trim());
        else
            mibOSVector.add("");

      }  // end while

    }
    catch(Exception e){

       DebugOutput.log(viewDebug,5,"XeOsToUnityOs error: " + e);
       e.printStackTrace();

    }
    finally{
       try{
         if(rs != null){
           rs.close();
           rs = null;
         }
         if(stmt != null){
           stmt.close();
           stmt = null;
         }

       }catch(SQLException sqle){
         DebugOutput.log(viewDebug,5,
         "XeOsToUnityOs.Close connection error " +sqle);
       }

       // The connection is released here, after the result set and statement have been closed.
       SWVerWeightTable.closeConnection(myConnection, stmt, rs);

       DebugOutput.log(viewDebug,20,"XeOsToUnityOs completed");
    }


}   // end static class creation

/**
 * Only the first row with this MIB name is used. If the name is absent, the result is null, not an
 * empty string.
 */
public static String getPkgOSFromMibOS(String xeOS){
    int key = -1;
    String sTmp = null;

    key = mibOSVector.indexOf(xeOS);

    if(key >= 0) {
        try {
            sTmp = ((String)pkgOSVector.get(key)).trim();
        }
        catch(Exception e) {
            e.printStackTrace();
            DebugOutput.log(viewDebug,5, "XeOsToUnityOs getKey error " + e);
            key = 0;
        }
    }
    return sTmp;
}


public static Vector getPkgOSFromCimOS(String xeOS){
    int key = -1;
    String sTmp = null;
    Vector cimOSValues = new Vector(1);

    // The search resumes one past the last hit, starting at 0. If rows 2 and 5 hold this CIM name,
    // it finds 2, then 5, then -1 and stops, returning their two package names in row order.
    do
    {
        key = cimOSVector.indexOf(xeOS, key+1);

        if(key >= 0)
        {
            try
            {
                sTmp = ((String)pkgOSVector.get(key)).trim();
                cimOSValues.add(sTmp);
            }
            catch(Exception e) {
                e.printStackTrace();
                DebugOutput.log(viewDebug,5,
                    "XeOsToUnityOs getKey error " + e);
                // Setting -1 ends the loop after an error instead of retrying the same index.
                key = -1;
            }
        }
    } while (key >= 0);

    return cimOSValues;
}

/**
 * The first row with this package name gives the answer. If there is no match, the result is an
 * empty string and the miss is logged.
 */
public static String getMibOSFromPkgOs(String osKey){
   int key = -1;
   String sTmp = "";
   String retVal = "";

    // find the position of the package OS
    key = pkgOSVector.indexOf(osKey);

    if (key >= 0)
    {  // key found
    	try {
    		sTmp = ((String) mibOSVector.get(key));

    		if (sTmp != null)
    			retVal = sTmp.trim();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		DebugOutput.log(viewDebug,5,"XeOsToUnityOs getOS error " + e);
    	}
    }
    else
    {  //not found
    	DebugOutput.log(viewDebug,20,
    			"XeOsToUnityOs OS not found -"+osKey+"-");
    }
    return(retVal);
}

/**
 * This works like getMibOSFromPkgOs but reads the CIM column, and also returns an empty string
 * when there is no match.
 */
public static String getCimOSFromPkgOs(String osKey){
   int key = -1;
   String sTmp = "";
   String retVal = "";

    // find the position of the package OS
    key = pkgOSVector.indexOf(osKey);

    if (key >= 0)
    {  // key found
    	try {
    		sTmp = ((String) cimOSVector.get(key));

    		if (sTmp != null)
    			retVal = sTmp.trim();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		DebugOutput.log(viewDebug,5,"XeOsToUnityOs getOS error " + e);
    	}
    }
    else
    {  //not found
    	DebugOutput.log(viewDebug,20,
    			"XeOsToUnityOs OS not found -"+osKey+"-");
    }
    return(retVal);
}

}
