/*
 * Stores each polled processor value through CimProcessorHandler, which keys the CIM_Processor
 * bean by device key and "CPU" plus the response index, merges it with any stored row and writes
 * it, so this subclass adds no logic of its own.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This class processes instances of the Class 'CIM_Processor' by handing
 * them to CimProcessorHandler.
 */
public class CimProcessorNSTypeHandler  extends NetServerCpuTypeDCHandler {
  public static final String CIM_CLASS_NAME = "CIM_Processor";
	public static final String CIM_CLASS_LUID_NAME = "Processor_LUID";

  public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

		boolean retVal = true;

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10,
				"DC: CimProcessorNSTypeHandler.writeCimData begin");
            
        CimProcessorHandler cph = new CimProcessorHandler();
        // All seven arguments pass through unchanged. The delegate's result replaces the initial
        // true, including its early true return when the handler field is null or empty.
        retVal = cph.writeCimData( DeviceKey,  snapShotId,
                             parsedResponse,  dcObject,
             optStorage, myTask,  collectors);

        return(retVal);
    }

}
