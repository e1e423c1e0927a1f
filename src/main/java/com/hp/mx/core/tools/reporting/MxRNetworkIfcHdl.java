package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_NetworkAdapter;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Handler that writes each network adapter bean with a LUID for the device after mapping it
 * through the base class.
 */
public class MxRNetworkIfcHdl extends MxRGenericHdl {
	// debug
	public static DebugSubsystem Reports = DebugOutput
			.getDebugSubsystem("Reports");
	
	public static final String CIM_CLASS_NAME = "CIM_NetworkAdapter";
	public static final String CIM_CLASS_LUID_NAME = "NetworkAdapter_LUID";
	
	public boolean ConvertData(String fc, String tc, String fa, String ta, String map) {
		boolean bRet = false;

		// set MxRGroup
		initialize(fc, tc, fa, ta, map);
		
		// do conversion: write to DB
		bRet = getSetCimData();
		
		return bRet;
	}
	
	/**
	 * Do the actual Data driven Attributes for Asset
	 * Convert the Attrib names, based on the Mapping table that is provided.
	 * 
	 * @return boolean
	 */
	public boolean ConvertData(MxRGroup group) {
		boolean bRet = false;
		
		// set MxRGroup
		initialize(group);
		
		// do conversion: write to DB
		bRet = getSetCimData();
		
		return bRet;
	}
	
	/**
	 * performs get and set operation to the databean
	 * With the help of getDataBeanList() function, databeanlist is fetched for specific device.
	 * if valid list, bean list is parsed, each bean CIM attributes
	 * are mapped with the corresp Altiris attributes, and written
	 * back to DB
	 */
	public boolean getSetCimData() {
		boolean bRet = false;
		CIM_NetworkAdapter tmpBean;
		
		try {
			CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();
			myBean.setNodeID(new Long(deviceKey));
			myBean.setSnapshotID(new Long(snapshotID));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			DataOperations dop = new DataOperations();
			Object [] myList = getDataBeanList(myBean, dop);
			
			// traverse through the List and set 1 each iteration value
			if (myList != null) {
				int count = myList.length;
				for (int i = 0; i < count; i++) {
					tmpBean = (CIM_NetworkAdapter) myList[i];
					// Adapters without a LUID are skipped; bRet reflects only the last bean
					// written.
					if (tmpBean.getNetworkAdapter_LUID() != null) {
						try {
							boolean bMapOk = ObjectMapping(tmpBean);
							
							if (bMapOk) {
							bRet = writeDataBean(tmpBean, dop, 
									(tmpBean.getNetworkAdapter_LUID() != null), CIM_CLASS_LUID_NAME);
							}
					    }
						catch (Exception e) {
							DebugOutput.log(Reports, 1, "MxRNetworkIfcHdl:getSetCimData setBeanValue failure: " + e);
						}
					}
				}
			}
	    }
		catch (Exception e) {
			DebugOutput.log(Reports, 1, "MxRNetworkIfcHdl:getSetCimDatasetBeanValue failure: " + e);
		}
		
		return bRet;
	}
	
	/**
	 * Helper routine to change the String
	 * 
	 * @return updated String
	 */
	public static String replaceString(String str, String regex, String repl) {
		String bStr = "";
		try {
			bStr = str.replaceAll(regex, repl);
		}
		catch (Exception e) {
			bStr = "";
		}
		return bStr;
	}
}
