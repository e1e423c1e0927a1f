/*
 * Converts HP_NParPartition records for a device snapshot and logs each step at level 1 for
 * tracing. getSetCimData builds a key bean from node and snapshot only, with no creation class
 * name, fetches the matching beans, maps each bean that has a LUID through this class's
 * ObjectMapping and writes it back. ObjectMapping translates the dc_HasInterleaveMem attribute
 * through MxREnumMapper using the attribute's map table. It writes "" to the target of any
 * attribute whose source value is null and leaves every other non-null attribute as it is.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParPartition;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class MxRPartitionHdl extends MxRGenericHdl {
	// debug
	public static DebugSubsystem Reports = DebugOutput
			.getDebugSubsystem("Reports");
	
	public static final String CIM_CLASS_NAME = "HP_NParPartition";
	public static final String CIM_CLASS_LUID_NAME = "NParPartition_LUID";
	
	public boolean ConvertData(String fc, String tc, String fa, String ta, String map) {
		boolean bRet = false;
		
		DebugOutput.log(Reports, 1, "MxRPartitionHdl/convertdata(5 parameters)");
		
		// set MxRGroup
		initialize(fc, tc, fa, ta, map);
		
		// do conversion: write to DB
		bRet = getSetCimData();
		
		return bRet;
	}
	
	/**
	 * Do the actual Data driven Attributes for Asset
	 *  
	 * @return boolean
	 */
	public boolean ConvertData(MxRGroup group) {
		boolean bRet = false;
		
		DebugOutput.log(Reports, 1, "MxRPartitionHdl/convertdata(group)");
		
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
		// Holds the outcome of the last write attempted; it stays false when the list is null or
		// empty.
		boolean bRet = false;
		HP_NParPartition tmpBean;
		
		DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData devicekey=" + this.deviceKey);
		try {
			HP_NParPartition myBean = new HP_NParPartition();
			myBean.setNodeID(new Long(deviceKey));
			myBean.setSnapshotID(new Long(snapshotID));
			DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData after setup myBean");
			DataOperations dop = new DataOperations();
			Object [] myList = getDataBeanList(myBean, dop);
			// The size is logged only for a non-null list; a null list skips the loop below.
			if (myList != null) {
				DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData getdatabeanlist size = " + myList.length);
			}
			if (myList != null) {
				int count = myList.length;
				for (int i = 0; i < count; i++) {
					tmpBean = (HP_NParPartition) myList[i];
					// Beans without a LUID are skipped, so the existence flag passed to
					// writeDataBean is true here.
					if (tmpBean.getNParPartition_LUID() != null) {
						try {
							DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData found LUID");
							boolean bMapOk = ObjectMapping(tmpBean);
							
							DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData after objectmap =" + bMapOk);
							if (bMapOk) {
								bRet = writeDataBean(tmpBean, dop, 
										(tmpBean.getNParPartition_LUID() != null), CIM_CLASS_LUID_NAME);
								DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData after writedatabean =" + bRet);
							}
							
					    }
						catch (Exception e) {
							DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData setBeanValue failure: " + e);
						}
					}
				}
			}
	    }
		catch (Exception e) {
			DebugOutput.log(Reports, 1, "MxRPartitionHdl:getSetCimData setBeanValue failure: " + e);
		}
		
		return bRet;
	}
	public boolean ObjectMapping(DataBean myBean)
	{
		// Never set to false, so getSetCimData writes every bean for which mapping returns
		// normally.
		boolean bRet = true; 
		List attribList = groupObj.getAttribList();
	    
	    if (attribList.size() > 0) {
	        Iterator itr = attribList.iterator();
	        while (itr.hasNext()) {
	        	try {
	        		MxRAttrib attribObj = (MxRAttrib) itr.next();
	        		String fa = attribObj.getFromAttrib();
	        		String ta = attribObj.getToAttrib();
	        		String da = attribObj.getDepAttrib();
	        		String mapTbl = attribObj.getMapTbl();
	        		DebugOutput.log(Reports, 25, "MxRDimmHdl:ObjectMapping fa=" + fa + "; ta=" + ta+ "; maptbl=" + mapTbl + " for=" + device.getDeviceName());
	        		
	        		Object depobj = null;
	        		String depStr = null;
	        		Object obj = null;
		        
		        
		            obj = getBeanValue(myBean, fa);
		        
		        // execute depending on the attribute name
		        String str = "";
		        // Example: a null source value makes the target "" whatever the attribute name. A
		        // non-null value of any attribute other than dc_HasInterleaveMem leaves the target
		        // unchanged.
		        if (obj != null) {
			        if (fa.equals("dc_HasInterleaveMem")) {
			        	// toString lets a Boolean or numeric bean value be used as the lookup key;
			        	// for a value of true the key is "true", and whatever MxREnumMapper
			        	// returns for it is stored.
			        	String strVal = obj.toString();
			        	if (strVal != null){
			        		str = MxREnumMapper.lookup(mapTbl, strVal);
			        	}
			        	setBeanValue(myBean, ta, str);
			        	DebugOutput.log(Reports, 25, "MxRDimmHdl:ObjectMapping fa=" + fa +
				        		"; value=" + str + " for=" + device.getDeviceName());
			        }
		        }
		        else {
		        	setBeanValue(myBean, ta, str);
		        }
	    		}
	    		catch (Exception e) {
	    			DebugOutput.log(Reports, 5, "MxRDimmHdl:ObjectMapping for=" + device.getDeviceName() +
	    					"; Error=" + e.getMessage());
	    		}
	    	
	        }
	    }
	
	    return bRet;
	}
}
