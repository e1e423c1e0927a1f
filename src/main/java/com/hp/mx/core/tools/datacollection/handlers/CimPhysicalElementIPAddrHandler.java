package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Get the data from the lower level so we don't duplicate..
 * 
 */


public class CimPhysicalElementIPAddrHandler extends GenericIPAddrHandler {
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
     * @return the result of CimPhysicalElementHandler.writeCimData
     */
    
    public boolean writeCimData(int DeviceKey, 
                                long snapShotId,
                                PolledDataResponse parsedResponse,
                                DCPolledItems dcObject, 
                                Vector optStorage,
                                MxRunnableTask myTask,
                                Vector myKeys){
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPhysicalElementIPAddrHandler.writeCimData begin");
        
        //Get at the data from the PE handler to lay it out...Poor man's extends
        CimPhysicalElementHandler cpeh = new CimPhysicalElementHandler();
        // The same arguments are passed unchanged. The value written is whatever parsed response
        // string the IP address parsing left in parsedResponse.
        return (cpeh.writeCimData(DeviceKey, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys));
    }
    
}
