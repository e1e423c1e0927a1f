package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This class handles writing a data bean that has been created for a processor.
 * The instance of the processor data bean is specific to the DeviceKey and the
 * DeviceID tag.
 */

public class CimProcessorIntStringHandler extends GenericIntegerHandler {

    /**
     * Delegates unchanged to CimProcessorHandler, so the value is stored as a string despite the
     * integer base class.
     */
    public static final String CIM_CLASS_NAME = "CIM_Processor";
	public static final String CIM_CLASS_LUID_NAME = "Processor_LUID";

    /**
	 * Sets up a processor data bean object and writes a data bean using the
	 * data in the parameters.
	 * 
	 * @param DeviceKey
	 *            The unique ID of the device being polled
	 * @param snapShotId
	 *            The current data collection cycle
	 * @param parsedResponse
	 *            The parsed data being stored
	 * @param dcObject
	 *            The data collection object being stored
	 * @param collectors
	 *            The set of data collectors associated with the model that
	 *            invoked this handler
	 * @return A boolean indicating if update was successful
	 */
	public boolean writeCimData(int DeviceKey, long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			Vector optStorage, MxRunnableTask myTask, Vector collectors) {

            boolean retVal = true;

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimProcessorIntStringHandler.writeCimData begin");

        // A fresh delegate per call, so no state is shared between polls.
        CimProcessorHandler cph = new CimProcessorHandler();
        // The result is exactly the delegate's result. Processing does not go through
        // GenericIntegerHandler's integer handling.
        retVal = cph.writeCimData( DeviceKey,  snapShotId,
                             parsedResponse,  dcObject,
             optStorage, myTask,  collectors);

        return(retVal);
	}

}
