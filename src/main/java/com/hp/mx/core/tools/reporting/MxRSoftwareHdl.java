/*
 * Reads the software element rows for one device and snapshot, maps each row through
 * ObjectMapping, and writes it back. Both ConvertData overloads call initialize first, and then
 * getSetCimData, which uses the inherited deviceKey and snapshotID. The flow matches the rack
 * handler, except that the query template sets no creation class name.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxRSoftwareHdl extends MxRGenericHdl {
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
    /**
     * Key column name passed to writeDataBean with each bean.
     */
    public static final String CIM_CLASS_LUID_NAME = "softwareElement_LUID";

    public MxRSoftwareHdl(){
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
     * Returns only the result of the last writeDataBean call. It is false when no bean is
     * returned, when none has a LUID, or when the outer block throws.
     */
    public boolean getSetCimData(){
        boolean bRet = false;
        try{
            CIM_SoftwareElement myBean = new CIM_SoftwareElement();
            // Only node and snapshot are set on the template, so the query is not narrowed by
            // creation class.
            myBean.setNodeID(new Long(deviceKey));
            myBean.setSnapshotID(new Long(snapshotID));
            DataOperations dop = new DataOperations();
            Object[] myList = getDataBeanList(myBean, dop);
            if (myList != null){
                int count = myList.length;
                for (int i=0; i< count; i++){
                    CIM_SoftwareElement tmpBean = (CIM_SoftwareElement)myList[i];
                    if (tmpBean.getSoftwareElement_LUID() != null){
                        // The per-bean catch logs a failed row and keeps processing the rest.
                        try {
                            boolean bMapOk = ObjectMapping(tmpBean);
                            if (bMapOk)
                                bRet = writeDataBean(tmpBean, dop, tmpBean.getSoftwareElement_LUID()!=null, CIM_CLASS_LUID_NAME);

                        }catch(Exception e){
                            DebugOutput.log(Reports, 1, "MxRSoftwareHdl:getSetCimData setBeanValue failure: " + e);
                        }
                    }
                }
            }
        }catch(Exception e){
            DebugOutput.log(Reports, 1, "MxRSoftwareHdl:getSetCimDatasetBeanValue failure: " + e);
        }
        return bRet;
    }
}
