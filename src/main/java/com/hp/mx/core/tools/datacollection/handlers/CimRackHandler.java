package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This handler is specifically for writing a String data value 
 * to the data bean.
 */
public class CimRackHandler extends ServerRoleDCHandler {
    /**
     * Forwards every call to CimRackStringHandler, so the ServerRoleDCHandler base is not used for
     * writing.
     */
    public static final String CIM_CLASS_NAME = "CIM_Rack";
	public static final String CIM_CLASS_LUID_NAME = "Rack_LUID";

	/**
     * Sets up data bean objects and collection data for writes.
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

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimRackHandler.writeCimData begin");

        // Rack values are therefore always written as strings.
        CimRackStringHandler crsh = new CimRackStringHandler();
        return crsh.writeCimData( DeviceKey, snapShotId, parsedResponse, dcObject,
             optStorage, myTask,  collectors);

    }


}
