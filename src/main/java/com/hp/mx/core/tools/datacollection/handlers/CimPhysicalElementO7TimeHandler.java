package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Special handler for O7 format times - written out as epoch time.
 * 
 */
public class CimPhysicalElementO7TimeHandler extends GenericStringHandler 
{
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";
    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

    /**
     * The Data Collection Code uses this to write out the CIM data.
     * 
     * @param DeviceKey The DeviceKey of the data collection object
     * @param snapShotId The snapshot ID for the data collection object
     * @param parsedResponse The parsed SNMP data structure
     * @param myTask The task that is being run
     * @param dcObject The polled item structure that generated this snmp data collection
     * 
     * @return the result of writing the bean, or true if no CIM field is configured
     */
    
    public boolean writeCimData(int DeviceKey, 
                                long snapShotId, 
                                PolledDataResponse parsedResponse, 
                                DCPolledItems dcObject,
                                Vector optStorage,  
                                MxRunnableTask myTask, 
                                Vector myKeys) {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPhysicalElementO7TimeHandler.writeCimData begin");
        boolean retVal = true;
         
        //Data is on the dcObject...
        String fieldName = dcObject.getCimHandlerInfo(); 
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return (retVal);        //No CIM field configured
        }
        //Using the term Tag thought it is actually a source specific name...
        int k = fieldName.indexOf(";");
        String tagPrefix = "";
        if (k > -1) {
            tagPrefix = fieldName.substring(k+1);
            fieldName = fieldName.substring(0, k);
        }
        
        CIM_PhysicalElement myBean = new CIM_PhysicalElement();
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName(CIM_CLASS_NAME);
        
        String index = parsedResponse.getIndexString();
        if ((index == null) || (index.equals(""))) {
            index = "0";
        }
        
        myBean.setTag(tagPrefix + " " + index);
        
        Long value;
        //Get at original response
        String input = parsedResponse.getOrigResponseString();
        try {
            value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
        } catch (NumberFormatException nfe) {
            // Failed conversions are written as 0 rather than skipped. Only NumberFormatException
            // is caught.
            value = new Long(0); 
        }
        
        // The epoch value is written as a Long into the named field of the element tagged "prefix
        // index".
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value); 
 
        return(retVal);
    }
    
}
