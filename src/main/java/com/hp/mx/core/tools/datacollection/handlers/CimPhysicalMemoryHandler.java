package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalMemory;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalMemoryHandler
//
/**
 *  Stores all returned values in the bean CIM_PhysicalMemory as
 *  specified in the field <fieldname>.
 *    The tag is 'Memory Device' followed by a space and the index
 *    passed by the collector, for example:
 *    		'Memory Device 0'
 *    		'Memory Device 1'
 */
public class CimPhysicalMemoryHandler extends GenericStringHandler {

	/*
	 * @see DCHandler#writeCimData(int, long, PolledDataResponse, DCPolledItems, Vector, MxRunnableTask, Vector)
	 */
	public boolean writeCimData(
			int DeviceKey,
			long snapShotId,
			PolledDataResponse parsedResponse,
			DCPolledItems dcObject,
			Vector optStorage,
			MxRunnableTask myTask,
			Vector myKeys) {

			DebugOutput.log(
				TopLevelDataCollector.dataCollectionDebug,
				10,
				"DC: CimPhysicalMemoryHandler.writeCimData begin");

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if ((fieldName != null) && (fieldName.length() != 0)) {

			//Create a bean and fill it in
			//As we cannot look at the database for data we will be doing an insert
			CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			// Because no tag is read from the handler info, the whole info string is used as the
			// field name; a value such as "Name;x" is passed on unsplit.
			myBean.setTag("Memory Device "+parsedResponse.getIndexString()); //May wish to use better key here

			// The response is stored as text exactly as received.
			retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, parsedResponse.getParsedResponseString() );

		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory";
	/* Constant for key generation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalMemory_LUID";

}
