package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Special handler for some of the ENUM fields that we have to turn numbers into strings
 */
public class CimPhysicalElementEnumStringHandler extends GenericEnumHandler 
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
     * @param myKeys A place to track the database keys that have been created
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
         
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPhysicalElementEnumStringHandler.writeCimData begin");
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
        
        k = tagPrefix.indexOf(";");
        String mapName = "";
        if (k > -1) {
            // A second semicolon splits off the enum map name, for example
            // "Status;Fan;fanStatusMap" gives field Status, prefix Fan and map fanStatusMap.
            // Without it the map name stays empty.
            mapName = tagPrefix.substring(k+1);
            tagPrefix = tagPrefix.substring(0, k);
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
        
        //Map the raw value to its enum name, falling back to the raw value.
      
        String input = parsedResponse.getParsedResponseString();
        // The raw value is the fallback, so an unmapped code is still written as its number.
        String value = DCEnumMapper.lookup(mapName, input, input); 
        
    
        // Model values are passed back through myKeys with the mapped string in place of the raw
        // one, so later consumers see the readable name.
        if (fieldName.equals("Model")) {
            parsedResponse.setParsedResponseString(value);
            myKeys.add(parsedResponse);
        }
            
        // This runs after the Model branch, so the value written and the value passed back are the
        // same mapped string.
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value); 

        return(retVal);           
    }
        
}
