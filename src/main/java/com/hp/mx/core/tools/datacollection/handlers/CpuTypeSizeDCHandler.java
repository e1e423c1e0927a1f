/*
 * Turns SNMP responses about a device's CPUs into PolledDataResponse objects and stores the CPU
 * name or speed in the DB_DeviceCpu table. parseRetrievedSNMPData takes the CPU index from the
 * tail of the response OID. For CpuSpeed it keeps the integer form as the parsed string. writeData
 * runs the inherited write first, then passes the parsed string and index to updateCpuInfo when
 * the item's handler info names a field. updateCpuInfo updates the row for that device and CPU
 * index, or inserts it with a default for the other column, and then tells the node controller
 * that the node's data changed.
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
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;


public class CpuTypeSizeDCHandler extends GenericStringHandler {
    

  /** 
   * parseRetrievedSNMPData - parses/processes the data retrieved via SNMP 
   * and returns the processed data as a PolledDataResponse
   */
  public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind varBind,
            DCPolledItems dcObject) {
        String indexStr = "";

        try {
            // The index is the text after the polled OID and its dot, e.g. polled OID "a.b" and
            // response OID "a.b.3" give "3". A response OID no longer than the polled one leaves
            // the index empty.
            indexStr = varBind.getOid().substring(dcObject.getSNMPOid().length()+1);
        } catch (StringIndexOutOfBoundsException e) {indexStr = "";}

        // Items flagged as unindexed get an empty index, which updateCpuInfo turns into CPU index
        // 0.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
            indexStr = "";

        String fieldName = dcObject.getHandlerInfo();
        PolledDataResponse thisResp = null;
        if ( (fieldName == null) || (fieldName.length() <= 0) ) {
            thisResp = new PolledDataResponse(varBind.getValue(), varBind.getValue(),
                        indexStr, dcObject);            
        }else{
              // For CpuSpeed the raw value stays as the original string and the integer value
              // becomes the parsed string, which setFieldValue later binds as a BigDecimal.
              if (fieldName.equals("CpuSpeed") ) 
                thisResp = new PolledDataResponse(varBind.getValue(), ""+varBind.getIntValue(),
							       indexStr, dcObject);	
           		else 
		      thisResp = new PolledDataResponse(varBind.getValue(), varBind.getValue(),
               		  indexStr, dcObject);
            }
	thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
  }



  public boolean writeData(int DeviceKey, PolledDataResponse parsedResponse, 
             DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask) {
    
    boolean retVal = true;
    String fieldName = null;
    
    // The inherited write always runs, but when handler info names a field the method returns
    // updateCpuInfo's result instead.
    retVal = super.writeData(DeviceKey, parsedResponse, dcObject, optStorage, myTask);

    fieldName = dcObject.getHandlerInfo();
    if (fieldName == null || fieldName.length() == 0)
        return retVal;
    else {    	
    	String textToWrite = parsedResponse.getParsedResponseString();
    	int catClass = 0;

	if (parsedResponse.getCategory() != null)
	    catClass = parsedResponse.getCategory().getClassId();
	String indexStr = parsedResponse.getIndexString();


	return updateCpuInfo(DeviceKey, catClass, textToWrite, indexStr, fieldName);
    }
  }

	/**
	 * Returns false when the node is unknown or any database step throws. Otherwise it returns
	 * true, including when fieldName is neither CpuName nor CpuSpeed and nothing is written.
	 */
	public static boolean updateCpuInfo(int DeviceKey, int catClass, String valueToWrite, String indexStr, String fieldName) {
	Connection myConnection = null;
	ResultSet rSet = null;
	PreparedStatement stmt = null;
	boolean retVal = true;
	int CpuIndex;
	String InsBlanksFieldName = null;
	MxNode theDevice = null;

	try {
		theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
	}
	catch (MxUndefinedNodeException ex) {
		return(false);
	}
	if (theDevice == null) return(false);


       String AllFields ="CpuName CpuSpeed";
       // Get the entry for the field we are NOT updating
       int pos1 = AllFields.indexOf(fieldName);
       // This check limits fieldName to two column names, so only those are ever concatenated into
       // the update and insert SQL.
       if (pos1 == -1 || !(fieldName.equals("CpuName") || fieldName.equals("CpuSpeed"))) {
           // unknown field: do nothing
           return retVal;
       }
       // Cuts fieldName out of the list to get the other column, e.g. "CpuName" at position 0
       // gives " CpuSpeed" and "CpuSpeed" at position 8 gives "CpuName ". The leftover space sits
       // harmlessly in the SQL column list.
       InsBlanksFieldName = AllFields.substring(0,pos1)+AllFields.substring(pos1+fieldName.length());

	   // defaults to 0 when the index string is not a number
       CpuIndex = 0;
       try {
           CpuIndex = Integer.parseInt(indexStr);
       }
       catch (NumberFormatException ex) {}


       try {
           // look for an existing row for this CPU
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCSysInfoWriteHandler");
           stmt = myConnection.prepareStatement("select DeviceKey from DB_DeviceCpu where DeviceKey=? and CpuIndex=?");
           stmt.setInt(1, DeviceKey);
           stmt.setInt(2, CpuIndex);

           rSet = stmt.executeQuery();

            // The timestamp expression is spliced into the SQL text: current_timestamp for
            // PostgreSQL, and getDate() for any other dbType, with MSSQL assumed when the setting
            // is absent.
            String dbType =  GlobalSettings.getProperty("dbType", "MSSQL");
            String dateStr = "getDate()";
            if ( dbType.equalsIgnoreCase("PostgreSQL") )
                dateStr = "current_timestamp";

           if (rSet.next()) {
               // The select's result set and statement are closed before the variables are reused,
               // so the finally block only closes what the last step left open.
               rSet.close();
               rSet = null;
               stmt.close();
               stmt = null;

               // Values longer than 255 characters are cut to their first 254 characters before
               // binding.
               String textToWrite = valueToWrite;
               // check length -- too big and it breaks
               if (textToWrite.length() > 255)
                   textToWrite = textToWrite.substring(0,254);

               stmt = myConnection.prepareStatement("update DB_DeviceCpu set " + fieldName + "=?" +
                                  ", UpdateTime = " +dateStr+
                                  " where DeviceKey=? and CpuIndex=?");
               setFieldValue(stmt, 1, fieldName, textToWrite);
               stmt.setInt(2, DeviceKey);
               stmt.setInt(3, CpuIndex);
               stmt.executeUpdate();

           }
           else {
               // an insert must be performed.
               rSet.close();
               rSet = null;
               stmt.close();
               stmt = null;


               String textToWrite = valueToWrite;
               // check length -- too big and it breaks
               if (textToWrite.length() > 255)
                   textToWrite = textToWrite.substring(0,254);

               // Writing CpuSpeed fills CpuName with an empty string, and writing CpuName sets
               // CpuSpeed to 0. The three placeholders take the device key, the CPU index and the
               // value.
               if ( fieldName.equals("CpuSpeed") )//this should be ideally all character fields excluding this one


               stmt = myConnection.prepareStatement("insert into DB_DeviceCpu (DeviceKey, UpdateTime, CpuIndex, " +
                                fieldName + ","+InsBlanksFieldName+") "+
                   " values (?, "+dateStr+", ?, ?, \'\')");
               else
                   stmt = myConnection.prepareStatement("insert into DB_DeviceCpu (DeviceKey, UpdateTime, CpuIndex, " +
                                      fieldName + ","+InsBlanksFieldName+") "+
                                      " values (?, "+dateStr+", ?, ?, 0)");
               stmt.setInt(1, DeviceKey);
               stmt.setInt(2, CpuIndex);
               setFieldValue(stmt, 3, fieldName, textToWrite);
               stmt.executeUpdate();

           }
           // Reached only after a successful update or insert; an undefined-node error here is
           // ignored and leaves the result true.
           try {
               // mark the node as needing an update
               MxNodeController.getDefaultControllerNoEx().informNodeDbDataChanged(new MxCoreTransaction(), theDevice);
           }
           catch (MxUndefinedNodeException ex) {}

       }
       catch (SQLException sqle) {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:CPUH: SQL Exception "+sqle);
           retVal = false;
       }
       catch (Exception sqle) {
          // Other exceptions, such as BigDecimal rejecting a non-numeric CpuSpeed text, are logged
          // and also make the method return false.
          DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:CPUH: Exception "+sqle);
           retVal = false;
       }
       finally {
           try {
               if (rSet != null) {
                   rSet.close();
                   rSet = null;
               }
               if (stmt != null) {
                   stmt.close();
                   stmt = null;
               }
           }
           catch (SQLException sqle) {
              DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,
                              1,"DatabaseError:Data Collection gen handler  " + sqle);
           }
           try {
               // The connection is released even after a failed select or write; errors while
               // releasing are ignored.
               DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
           }
           catch (SQLException sqle) {}

       }
       return retVal;
    }

	/**
	 * CpuSpeed is bound as a number parsed from the trimmed text, e.g. " 800 " becomes 800. Every
	 * other field is bound as the given string.
	 */
	private static void setFieldValue(PreparedStatement ps, int idx, String fieldName, String text) throws SQLException {
		if (fieldName.equals("CpuSpeed"))
			ps.setBigDecimal(idx, new BigDecimal(text.trim()));
		else
			ps.setString(idx, text);
	}


}
