/*
 * Writes a DC_ProliantHost record for a polled item by passing the whole writeCimData call, with
 * every argument unchanged, to a new DCProliantHostHandler. Any behaviour this class does not
 * override comes from ServerRoleDCHandler.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 *   Writes the same data as the Host handler by delegating to
 * DCProliantHostHandler.
 *
 **/
public class DCProliantHostRoleHandler
 extends ServerRoleDCHandler {
    public static final String CIM_CLASS_NAME     = "DC_ProliantHost";
    public static final String CIM_CLASS_LUID_NAME        = "ProliantHost_LUID";

    public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
	                                      DCPolledItems dcObject, Vector optStorage,
						  MxRunnableTask myTask, Vector myKeys) {

        DebugOutput
            .log(
                TopLevelDataCollector.dataCollectionDebug,
                10,
                "DC: DCProliantHostRoleHandler.writeCimData begin");

	    // A fresh handler is built on each call, so no handler state carries from one write to the
	    // next, and its boolean result is returned as is.
	    DCProliantHostHandler phh = new DCProliantHostHandler();
	    return(phh.writeCimData(DeviceKey,snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys));
    }
}
