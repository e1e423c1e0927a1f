/*
 * Converts every media access device recorded for a device snapshot. Both ConvertData overloads
 * run initialize and then getSetCimData, which fetches the CIM_MediaAccessDevice beans matching
 * node, snapshot and class name, maps each bean's attributes in place with ObjectMapping and
 * writes each bean back. ObjectMapping handles two source attributes: OtherIdentifyingInfo is kept
 * only when it parses as an integer, and Dc_Type falls back to a dependent attribute when it is
 * empty. Mapping and write failures are logged per bean, and the result reflects only the last
 * write.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class MxRMediaAccessHdl extends MxRGenericHdl {
	// debug
	public static DebugSubsystem Reports = DebugOutput
			.getDebugSubsystem("Reports");
	
	public static final String CIM_CLASS_NAME = "CIM_MediaAccessDevice";
	public static final String CIM_CLASS_LUID_NAME = "MediaAccessDevice_LUID";
	/**
	 * Source attribute names compared case-sensitively with equals in ObjectMapping.
	 */
	public static final String OTHERIDENTIFINGINFO = "OtherIdentifyingInfo";
	public static final String NAME = "Name";
	public static final String RTYPE = "R_Type";
	public static final String DCTYPE = "Dc_Type";
	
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
	 * Picks up all the Media Access devices present on the Server.
	 * 
	 * @return boolean set to true if success.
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
		// Overwritten by each write, so the result is that of the last bean written; a null or
		// empty list gives false.
		boolean bRet = false;
		CIM_MediaAccessDevice tmpBean;
		
		try {
			CIM_MediaAccessDevice myBean = new CIM_MediaAccessDevice();
			myBean.setNodeID(new Long(deviceKey));
			myBean.setSnapshotID(new Long(snapshotID));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			DataOperations dop = new DataOperations();
			Object [] myList = getDataBeanList(myBean, dop);
			if (myList != null) {
				int count = myList.length;
				for (int i = 0; i < count; i++) {
					tmpBean = (CIM_MediaAccessDevice) myList[i];
					// Beans without a LUID are neither mapped nor written, so the existence flag
					// passed to writeDataBean is true here.
					if (tmpBean.getMediaAccessDevice_LUID() != null) {
						// Per-bean try so that one failing bean is logged and the loop continues
						// with the next.
						try {
							// ObjectMapping in this class returns true whenever it returns
							// normally, so every bean that reaches this point is written.
							boolean bMapOk = ObjectMapping(tmpBean);
							
							if (bMapOk) {
								bRet = writeDataBean(tmpBean, dop, 
										(tmpBean.getMediaAccessDevice_LUID() != null), CIM_CLASS_LUID_NAME);
								
							}
							
					    }
						catch (Exception e) {
							DebugOutput.log(Reports, 1, "MxRMediaAccessHdl:getSetCimData setBeanValue failure: " + e);
						}
					}
				}
			}
	    }
		catch (Exception e) {
			// Catches failures in fetching the list or casting a bean; bRet keeps whatever the
			// last write set.
			DebugOutput.log(Reports, 1, "MxRMediaAccessHdl:getSetCimDatasetBeanValue failure: " + e);
		}
		
		return bRet;
	}
	public boolean ObjectMapping(DataBean myBean)
	{
		boolean bRet = true; 
		List attribList = groupObj.getAttribList();
	    
	    // An empty attribute list changes nothing and the bean is still reported as mapped.
	    if (attribList.size() > 0) {
	        Iterator itr = attribList.iterator();
	        while (itr.hasNext()) {
	        	// Per-attribute try: an error on one mapping is logged at level 5 and the
	        	// remaining attributes are still processed.
	        	try {
	        		MxRAttrib attribObj = (MxRAttrib) itr.next();
	        		String fa = attribObj.getFromAttrib();
	        		String ta = attribObj.getToAttrib();
	        		String da = attribObj.getDepAttrib();
	        		String mapTbl = attribObj.getMapTbl();
	        		DebugOutput.log(Reports, 25, "MxRGenericHdl:ObjectMapping fa=" + fa + "; ta=" + ta+ "; maptbl=" + mapTbl + " for=" + device.getDeviceName());
	        		
	        		Object depobj = null;
	        		String depStr = null;
	        		Object obj = null;
		        
		        // handle dependency
		        depStr = attribObj.getDepMap();
		        // The dependent value is read only when the attribute names a dependent attribute.
		        if ((da != null) && (da.length() > 0)) {
		        	depobj = getBeanValue(myBean, da);
		        }
		        if (obj == null) {
		            obj = getBeanValue(myBean, fa);
		        }
		        
		        // execute depending on the attribute name
		        String str = "";
		        // Example: "12" parses and is stored as "12"; "other" fails to parse and "" is
		        // stored. A null source value leaves the target untouched, and a non-String value
		        // throws a cast error that the outer catch logs.
		        if (fa.equals(OTHERIDENTIFINGINFO)) {
		        	if (obj != null) {
		        		String strVal = (String) obj;
		        		// validate: for example, "other"
                        if (strVal != null){
                            try {
                                    Integer.parseInt(strVal);
                                    str = strVal;
                            }
                            catch (Exception e) {
                                    DebugOutput.log(Reports, 15, 
                                                    "MxRMediaAccessHdl:ObjectMapping not a integer fa=" + fa +
                                                    "; ta=" + ta + "; strVal=" + strVal + "; for=" + device.getDeviceName());
                            }
                        }
                        setBeanValue(myBean, ta, str);
                        DebugOutput.log(Reports, 25, "MxRMediaAccessHdl:ObjectMapping fa=" + fa +
                            "; ta=" + ta + "; str=" + str + "; for=" + device.getDeviceName());
		        	}
		        }
		        else if (fa.equals(DCTYPE)) {
		        	String strFa = null;
		        	String strDa = null;
		        	if (obj != null) {
		        		strFa = (String) obj;
		        	}
		        	if (depobj != null) {
		        		strDa = (String) depobj;
		        	}
                    if ((strFa != null) && (strFa.length() > 0)) {
                        str = strFa;
                    } else if ((strDa != null) && (strDa.length() > 0)) {
                        str = strDa;
                    }
                    setBeanValue(myBean, ta, str);
                    DebugOutput.log(Reports, 25, "MxRMediaAccessHdl:ObjectMapping fa=" + fa +
                        "; ta=" + ta + "; str=" + str + "; for=" + device.getDeviceName());
		        }
	    		}
	    		catch (Exception e) {
	    			DebugOutput.log(Reports, 5, "MxRMediaAccessHdl:ObjectMapping Error for=" + device.getDeviceName());
	    		}
	    	
	        }
	    }
	
	    return bRet;
	}
	}
