/*
 * Handles integer-typed chassis items by delegating straight to CimChassisHandler. The response is
 * therefore stored exactly as a chassis string value would be: same handler-info parsing, same tag
 * rule and same bean fields.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimChassisIntStringHandler extends GenericIntegerHandler
{
    public final static String CIM_CLASS_NAME="CIM_Chassis";
    public final static String CIM_CLASS_LUID_NAME="Chassis_LUID";

    public boolean writeCimData(
            int DeviceKey,
            long snapShotId,
            PolledDataResponse parsedResponse,
            DCPolledItems dcObject, 
            Vector optStorage,			// may be null
            MxRunnableTask myTask,  // may be null
            Vector myKeys           // may be null
            )
    {
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimChassisIntStringHandler.writeCimData begin");

		// A fresh CimChassisHandler is made on each call, and all seven arguments are forwarded
		// unchanged. No state is kept between calls.
		CimChassisHandler cch = new CimChassisHandler();
		return cch.writeCimData(DeviceKey, snapShotId,parsedResponse,dcObject,optStorage,myTask,myKeys);
    }
}
