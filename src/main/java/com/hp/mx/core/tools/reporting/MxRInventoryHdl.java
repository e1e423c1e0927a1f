/*
 * Fills the reporting computer-system record for one device from integer values read out of the
 * database. ConvertData(group) runs initialize before any other step, then setCimData gets a
 * CIM_ComputerSystem bean for the device key and snapshot through checkDataBean, fills it in
 * getAllAttribData and writes it back with writeDataBean. getAllAttribData reads each mapped
 * source attribute as an integer through getIntData and turns two known attributes, OverallStatus
 * and ProductType, into display strings. getIntData opens and releases its own connection on every
 * call, so each mapped attribute costs one query.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_ComputerSystem;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.enum_.MxEnum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MxRInventoryHdl extends MxRGenericHdl {
	// debug
	public static DebugSubsystem Reports = DebugOutput
			.getDebugSubsystem("Reports");
	
	public static final String CIM_CLASS_NAME = "CIM_ComputerSystem";
	/**
	 * Column name passed to writeDataBean along with the flag telling whether the bean already has
	 * a LUID.
	 */
	public static final String CIM_CLASS_LUID_NAME = "ComputerSystem_LUID";
	
	public boolean ConvertData(String fc, String tc, String fa, String ta, String map) {
		boolean bRet = false;
		return bRet;
	}
	
	/**
	 * Do the actual Data driven Attributes for Asset
	 * Convert the Attrib names, based on the Mapping table that is provided.
	 * Particularly fetches server-specific Attributes
	 * 
	 * @return boolean set to true if success.
	 */
	public boolean ConvertData(MxRGroup group) {
		// Stays false when setCimData fails, so the caller sees a failed conversion.
		boolean bRet = false;
		
		// set MxRGroup
		initialize(group);
		
		// do conversion: write to DB
		bRet = setCimData();
		
		return bRet;
	}
	
	/**
	 * performs get and set operation to the databean
	 * The computer system bean of the device is fetched with checkDataBean(),
	 * its attributes are filled from the attribute list and it is written
	 * back to DB
	 */
	public boolean setCimData() {
		boolean bRet = false;
		CIM_ComputerSystem myBean = new CIM_ComputerSystem();
		myBean.setNodeID(new Long(deviceKey));
		myBean.setSnapshotID(new Long(snapshotID));
		myBean.setCreationClassName(CIM_CLASS_NAME);
		myBean.setCreationClassName(CIM_CLASS_NAME);
		DataOperations dop = new DataOperations();
		
		// get CIM data
		myBean = (CIM_ComputerSystem) checkDataBean(myBean, dop);
		// A bean without a LUID gets its Name from the device's standard name before the mapped
		// attributes are applied.
		if (myBean.getComputerSystem_LUID() == null) {
			myBean.setName(device.getDeviceNameStandard());
		}
		
		try {
			getAllAttribData(myBean);
			bRet = writeDataBean(myBean, dop, 
					(myBean.getComputerSystem_LUID() != null), CIM_CLASS_LUID_NAME);
	    }
		catch (Exception e) {
			DebugOutput.log(Reports, 1, "MxRInventoryHdl"
					+ "setBeanValue failure: " + e);
		}
		
		return bRet;
	}
	public void getAllAttribData(DataBean tmpBean)
	{
		// An empty attribute list leaves the bean unchanged, and it is still written.
		List attribList = groupObj.getAttribList();
	    
	    if (attribList.size() > 0) {
	        Iterator itr = attribList.iterator();
	        while (itr.hasNext()) {
	        	try {
	        		MxRAttrib attribObj = (MxRAttrib) itr.next();
	        		String fa = attribObj.getFromAttrib();
	        		// getIntData returns -100 when no row is found or the query fails, and the
	        		// test below skips every negative value, so such an attribute is left unset
	        		// without a log entry.
	        		int value = getIntData(attribObj.getFromClass(), fa);
	        		// execute depending on the attribute name
	        		DeviceStatusType devStatus = null;
	        		if (value >= 0) {
	        			if (fa.equalsIgnoreCase("OverallStatus")) {
	        				// get status string and update inventory
	        				devStatus = DeviceStatusType.getStatusTypeByVal(value);
	        				String str = devStatus.toString();
	        				if (str != null) {
	        					setBeanValue(tmpBean, attribObj.getToAttrib(), str);
	        				}
	        			}
	        			else if (fa.equalsIgnoreCase("ProductType")) {
	        				// lookup node type after conversion from _uint32
	        				NodeTypeMapper nodeTypeMgr = NodeTypeMapper.getDefaultMapper();
				        	MxEnum curEnum = nodeTypeMgr.getByOrdinal(value);
				        	String str = curEnum.toString();
				        	if (str != null) {
				        		String enDispName = nodeTypeMgr.getLocalizedDisplayString(str, Locale.getDefault());
				        		// Example: the enum string is found but the localized lookup for
				        		// the default locale gives null or "", so the raw enum string
				        		// itself is stored.
				        		if (enDispName == null || enDispName.length() < 1) {
				        			enDispName = str;
				        		}
				        		setBeanValue(tmpBean, attribObj.getToAttrib(), enDispName);
				        	}
	        			}
	        			else {
	        				// Source attributes other than the two handled names are logged at
	        				// level 5 and never written.
	        				DebugOutput.log(Reports, 5, "MxRInventoryHdl:getAllAttribData Attrib:" + fa + " not available: ");
	        			}
	        		}
	        	} 
	    		catch (Exception e) {
	    			DebugOutput.log(Reports, 1, "MxRInventoryHdl:getAllAttribData failure: " + e);
	    		}
	        	
	        }
	    }
	}
	
	public int getIntData(String fc, String fa) {
		// Sentinel returned when no row is read; callers treat any negative result as missing.
		int nRet = -100;
		Statement stmt = null;
		ResultSet rSet = null;
		Connection myConnection = null;
		
		try {
			myConnection = DatabaseManager.getDefaultDatabase()
					.getConnection("MxRInventoryHdl.ConvertData()");
			stmt = myConnection.createStatement();
			// Only the first column of the first row of the query built by selectStmt is used;
			// extra rows are ignored.
			String str = this.selectStmt(fc, fa, deviceKey);
			rSet = stmt.executeQuery(str);
			if (rSet.next()) {
				nRet = rSet.getInt(1);
			}
			
			// Closing and nulling here keeps the finally block from closing the same objects
			// twice.
			rSet.close();
			rSet = null;
			stmt.close();
			stmt = null;
		}
		catch (Exception ex) {
			// Query errors are reported only when debug output is enabled; either way the method
			// returns the sentinel.
			if (DebugOutput.debugEnabled) {
				DebugOutput.log(Reports, 1,
						"MxRInventoryHdl:getIntData DatabaseError reading device information for device "
								+ ex);
				ex.printStackTrace();
			}
		}
    finally {
	    try {
	        if (rSet != null) {
		    		rSet.close();
		    	}
	        if (stmt != null) {
		    		stmt.close();
	        }
	        // The connection goes back to the default database whether or not the query succeeded.
	        if (myConnection != null) {
		    		DatabaseManager.getDefaultDatabase().releaseConnection(
		    				myConnection);
	        }
	    }
	    catch (SQLException sqle) {
	    	DebugOutput.log(Reports, 1, "MxRInventoryHdl:getIntData failure: "
					+ sqle);
	    }
    }
		
		return nRet;
	}
	
}
