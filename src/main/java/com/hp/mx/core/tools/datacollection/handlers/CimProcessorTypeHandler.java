package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This class handles writing a data bean for a single processor.
 *  The instance of a processor data bean is 
 * specific to the device's DeviceKey and the DeviceID tag.
 */

public class CimProcessorTypeHandler extends CpuTypeSizeDCHandler {
    /**
     * Delegates to CimProcessorHandler, so the CpuTypeSizeDCHandler base logic is bypassed and the
     * value is stored as a string.
     */
    public static final String CIM_CLASS_NAME = "CIM_Processor";
    public static final String CIM_CLASS_LUID_NAME = "Processor_LUID";
	
    /**
     * Sets up data bean objects with data and writes them.
     * 
     * @param DeviceKey The device being polled
     * @param snapShotId The current data collection cycle
     * @param parsedResponse The parsed data being stored
     * @param dcObject The data collection object being stored
     * @param collectors The set of data collectors associated with the 
     * model that invoked this handler
     * @return True if successful
     */
    public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimProcessorTypeHandler.writeCimData begin");
        CimProcessorHandler cph = new CimProcessorHandler();
        // Returns the delegate's result directly. Nothing here alters the data.
        return cph.writeCimData( DeviceKey, snapShotId, parsedResponse, dcObject,
             optStorage, myTask,  collectors);
    }
}
