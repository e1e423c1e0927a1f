/*
 * Reads the chassis rows stored for one device and snapshot, fills in a report attribute on each
 * row, and writes each row back. Both ConvertData overloads call initialize and then
 * getSetCimData, which reads the inherited deviceKey and snapshotID. getSetCimData builds a query
 * template, gets the matching beans through getDataBeanList, and passes each bean that has a LUID
 * to ObjectMapping and then to writeDataBean. ObjectMapping walks groupObj's attribute list. A
 * ChassisTypes value of 23 copies Name into the target attribute, and a Tag that contains
 * "enclosure" copies Model into it.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Chassis;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

public class MxRRackHdl extends MxRGenericHdl  {
    /**
     * Debug channel shared by this handler's log calls: level 1 for read and write failures, 5 for
     * mapping errors and 25 for per-attribute tracing.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    /**
     * Set as CreationClassName on the template bean before it is handed to getDataBeanList.
     */
    public static final String CIM_CLASS_NAME = "CIM_Chassis";
    /**
     * Key column name passed to writeDataBean along with each bean.
     */
    public static final String CIM_CLASS_LUID_NAME = "chassis_LUID";
    /**
     * Dependency attribute name; when ObjectMapping sees it (case-insensitive), it reads the value
     * as a Short chassis type code.
     */
    public static final String CHASSISTYPES = "ChassisTypes";
    public static final String MODEL = "Model";
    public static final String TAG = "Tag";
    /**
     * Matched as a substring of the lowercased Tag value, so any casing of the word in the tag
     * qualifies.
     */
    public static final String ENCLOSURE = "enclosure";
    public static final String NAME = "Name";

    public MxRRackHdl(){
        super();
    }

    public boolean ConvertData(String fc, String tc, String fa, String ta, String map){
        boolean bRet = false;
        initialize(fc, tc, fa, ta, map); // set up report builder parameters; re-initialize report
        bRet = getSetCimData();
        return bRet;
    }

    public boolean ConvertData(MxRGroup group) {
        boolean bRet = false;
        initialize(group); // set up report builder parameters; re-initialize report
        bRet = getSetCimData();
        return bRet;
    }

    /**
     * Returns the result of the last writeDataBean call only, not of all of them. For example, if
     * three beans write true, true, false, the result is false. It returns false if the list is
     * null or empty, if no bean has a LUID, or if the outer block throws.
     */
    public boolean getSetCimData(){
        boolean bRet = false;
        try{
            // The template carries only node, snapshot and creation class; getDataBeanList fills
            // the array from it using the same DataOperations that is later used for writes.
            CIM_Chassis myBean = new CIM_Chassis();
            myBean.setNodeID(new Long(deviceKey));
            myBean.setSnapshotID(new Long(snapshotID));
            myBean.setCreationClassName(CIM_CLASS_NAME);
            DataOperations dop = new DataOperations();
            Object[] myList = getDataBeanList(myBean, dop);
            if (myList != null){
                int count = myList.length;
                for (int i=0; i< count; i++){
                    CIM_Chassis tmpBean = (CIM_Chassis)myList[i];
                    // Beans without a LUID are neither mapped nor written, so by the time of the
                    // write call the LUID test passed to writeDataBean is always true.
                    if (tmpBean.getChassis_LUID() != null){
                        // Catching per bean means one bad row is logged and the loop goes on to
                        // the next one.
                        try {
                            boolean bMapOk = ObjectMapping(tmpBean);
                            if (bMapOk)
                                bRet = writeDataBean(tmpBean, dop, tmpBean.getChassis_LUID()!=null, CIM_CLASS_LUID_NAME);

                        }catch(Exception e){
                            DebugOutput.log(Reports, 1, "MxRRackHdl:getSetCimData setBeanValue failure: " + e);
                        }
                    }
                }
            }
        }catch(Exception e){
            DebugOutput.log(Reports, 1, "MxRRackHdl:getSetCimDatasetBeanValue failure: " + e);
        }
        return bRet;
    }

    /**
     * Always returns true, because errors on one attribute are caught and logged and the loop
     * moves on. Only attributes with a non-empty dependency attribute change the bean. An empty
     * attribute list leaves the bean untouched.
     */
    public boolean ObjectMapping(DataBean myBean) {
        boolean bRet = true;
        boolean bFirst = true;
        List attribList = groupObj.getAttribList();
        String fa, ta, da, mapTbl;
        Object faObj, nameObj, depobj;
        if (attribList.size() > 0) {
            Iterator itr = attribList.iterator();
            while (itr.hasNext()) {
               try {
                    MxRAttrib attribObj = (MxRAttrib)itr.next();
                    fa = attribObj.getFromAttrib();
                    ta = attribObj.getToAttrib();
                    da = attribObj.getDepAttrib();
                    mapTbl = attribObj.getMapTbl();
                    DebugOutput.log(Reports, 25, "MxRRackHdl:ObjectMapping fa=" + fa + "; ta=" + ta + "; maptbl=" + mapTbl + " for=" + device.getDeviceName());
                    faObj = null; nameObj = null; depobj =null;
                    String depStr = null;
                    attribObj.getDepMap();
                    String str="";
                    
                    if (da != null && da.length() > 0 ) {
                        // bFirst persists across loop passes, so only the first dependent
                        // attribute's target is blanked to "" before any copy. Later targets keep
                        // their old value unless a condition below sets them.
                        if (bFirst) {
                            setBeanValue(myBean, ta, str);
                            bFirst = false;
                        }
                        depobj = getBeanValue(myBean, da);
                        if (depobj != null ) 
                        {                        	
                        	if (da.equalsIgnoreCase(CHASSISTYPES))
                        	{
		                        // A non-Short value throws ClassCastException, which is caught at
		                        // the end of the attribute. For example, a type of 23 copies Name
		                        // into ta, while 17 leaves ta as "" if it was the first dependent
		                        // attribute.
		                        depStr = ((Short) depobj).toString();
		                        if (depStr != null && depStr.equalsIgnoreCase("23"))
		                        {
		                            faObj = getBeanValue(myBean, NAME);
		                            if (faObj != null) {
		                                String strVal=((String)faObj).toString();
		                                if( strVal!=null) 
		                                {	str = strVal;
		                                	setBeanValue(myBean, ta, str);
		                                }   
		                            }
		                        }
                        	}
                        	else if (da.equalsIgnoreCase(TAG))
                        	{
		                        depStr = ((String) depobj).toString();
		                        if (depStr != null )
		                        {
		                        	// Lowercasing first means a tag such as "Rack1-Enclosure-A"
		                        	// matches, and ta receives the Model value.
		                        	depStr = depStr.toLowerCase();
		                        	if(depStr.indexOf(ENCLOSURE)!=-1)
		                        	{
			                            faObj = getBeanValue(myBean, MODEL);
			                            if (faObj != null) {
			                                String strVal=((String)faObj).toString();
			                                if( strVal!=null) 
			                                {	str = strVal;
			                                	setBeanValue(myBean, ta, str);
			                                }   
			                            }
		                        	}
		                        }
                        	}
                        }
                        // str is still "" here whenever neither branch copied a value.
                        DebugOutput.log(Reports, 25, "MxRRackHdl:ObjectMapping fa=" + fa + "; value="+ str  + "da =" + da + "depval=" + depStr  + " for=" + device.getDeviceName());
                    }
                }
                catch(Exception e) {
                    DebugOutput.log(Reports, 5, "MxRRackHdl:ObjectMapping device=" + device.getDeviceName() + "Error=" + e.getMessage());
                }
            }
        } // end if
        return bRet;
    } // end ObjectMapping
}
