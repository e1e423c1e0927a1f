/*
 * Copies processor data for one device snapshot using helpers inherited from MxRGenericHdl. Both
 * ConvertData overloads first run initialize, either with explicit class and attribute names or
 * with a whole group. getSetCimData then queries CIM_Processor rows matching the device key,
 * snapshot ID and class name, maps each row and writes it back.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Processor;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Report handler for processor data
 */
public class MxRCPUHdl extends MxRGenericHdl
{
	/** DebugOutput subsystem for this module */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem( "Reports" );
    /** Class Name */
    public static final String CIM_CLASS_NAME = "CIM_Processor";
    /**
     * Passed to writeDataBean as the name of the key attribute for processor rows.
     */
    public static final String CIM_CLASS_LUID_NAME = "processor_LUID";
    

    public boolean ConvertData(String fc, String tc, String fa, String ta, String map)
	{
    	boolean bRet = false;
		initialize(fc,tc,fa,ta,map);
		bRet = getSetCimData();
		return bRet;
	}
	public boolean ConvertData(MxRGroup group)
	{
    	boolean bRet = false;
		initialize(group);
		bRet = getSetCimData();
		return bRet;
	}
	
	/**
	 * Rows without a processor LUID are skipped, and a failure on one row is logged while the loop
	 * goes on. The result is that of the last write attempted, so false means either that no row
	 * passed mapping or that the last write failed.
	 */
	public boolean getSetCimData(){
		boolean bRet = false;
		try{
			CIM_Processor myBean = new CIM_Processor();
			myBean.setNodeID(new Long(deviceKey));
			myBean.setSnapshotID(new Long(snapshotID));
			myBean.setCreationClassName(CIM_CLASS_NAME);

			DataOperations dop = new DataOperations();
			Object [] myList = getDataBeanList(myBean, dop);
			if(myList != null){
				int count = myList.length;
				for(int i=0; i < count; i++){
					myBean = (CIM_Processor) myList[i];
					if(myBean.getProcessor_LUID() != null){
						try{
							boolean bMapOk = ObjectMapping(myBean);
							if(bMapOk)
								bRet = writeDataBean(myBean, dop, myBean.getProcessor_LUID()!=null, CIM_CLASS_LUID_NAME );
						}catch(Exception e){
							DebugOutput.log(Reports, 1, "MxRCPUHdl:getSetCimData setBeanValue failure: "+e);
						}
					}
				}
			}
		}catch(Exception e){
			DebugOutput.log(Reports, 1, "MxRCPUHdl:getSetCimData"+"setBeanValue failure: "+e);
		}
        return bRet;
	}
}
