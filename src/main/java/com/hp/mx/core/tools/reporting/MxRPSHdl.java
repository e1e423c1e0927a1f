/*
 * Converts the power supply records of a device snapshot. Either ConvertData overload runs
 * initialize and then getSetCimData, which fetches CIM_PowerSupply beans by node, snapshot and
 * class name, maps each bean that has a LUID through the inherited ObjectMapping and writes it
 * back. The result is that of the last write, or false when none happens.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PowerSupply;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxRPSHdl extends MxRGenericHdl {
	// debug
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	
	public static final String CIM_CLASS_NAME = "CIM_PowerSupply";
	public static final String CIM_CLASS_LUID_NAME = "powerSupply_LUID";
	public boolean ConvertData(String fc, String tc, String fa, String ta, String map) {
		boolean bRet = false;

		// set MxRGroup
		initialize(fc, tc, fa, ta, map);
		
		// do conversion: write to DB
		bRet = getSetCimData();
		
		return bRet;
	}

	public boolean ConvertData(MxRGroup group) {
		boolean bRet = false;
		
		// set MxRGroup
		initialize(group);
		
		// do conversion: write to DB
		bRet = getSetCimData();
		
		return bRet;
	}
	
	public boolean getSetCimData() {
		boolean bRet = false;
		CIM_PowerSupply tmpBean;
		
		try {
			CIM_PowerSupply myBean = new CIM_PowerSupply();
			myBean.setNodeID(new Long(deviceKey));
			myBean.setSnapshotID(new Long(snapshotID));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			DataOperations dop = new DataOperations();
			Object [] myList = getDataBeanList(myBean, dop);
			if (myList != null) {
				int count = myList.length;
				for (int i = 0; i < count; i++) {
					tmpBean = (CIM_PowerSupply) myList[i];
					// Beans without a LUID are skipped, so the existence flag passed to
					// writeDataBean is true here.
					if (tmpBean.getPowerSupply_LUID() != null) {
						try {
							boolean bMapOk = ObjectMapping(tmpBean);
							
							if (bMapOk) {
								bRet = writeDataBean(tmpBean, dop, 
										(tmpBean.getPowerSupply_LUID() != null), CIM_CLASS_LUID_NAME);
								 
							}
							
					    }
						catch (Exception e) {
							DebugOutput.log(Reports, 1, "MxRPSHdl:getSetCimData setBeanValue failure: " + e);
						}
					}
				}
			}
	    }
		catch (Exception e) {
			DebugOutput.log(Reports, 1, "MxRPSHdl:getSetCimDatasetBeanValue failure: " + e);
		}
		
		return bRet;
	}
}
