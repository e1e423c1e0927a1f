package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalMemory;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalMemoryIntegerHandler
//
/**
 *  Stores all returned values in the bean CIM_PhysicalMemory as
 *  specified in the field <fieldname>.
 *    The tag is 'Memory Device' followed by a space and the index
 *    passed by the collector, for example:
 *    		'Memory Device 0'
 *    		'Memory Device 1'
 */
public class CimPhysicalMemoryIntegerHandler extends GenericIntegerHandler {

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
				"DC: CimPhysicalMemoryIntegerHandler.writeCimData begin");

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if ((fieldName != null) && (fieldName.length() != 0)) {

			//Create a bean and fill it in
			//As we cannot look at the database for data we will be doing an insert
			CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			myBean.setTag("Memory Device "+parsedResponse.getIndexString()); //May wish to use better key here

			//Assign a value to the target attribute in the bean and write it
			//out to the database
			//If the input is not a long then store zero
			Long value;
			String input = parsedResponse.getParsedResponseString();
			long ltemp = 0;
			try{
				// Non-numeric input, and also a null input, leaves ltemp at 0, so zero is stored
				// after logging.
				ltemp = Long.parseLong(input);
			} catch(NumberFormatException nfe){
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,10,"DC: CimPhysicalMemoryIntegerHandler.writeCimData Number conversion error: "+input);				
			}
			//Multiply the raw value by 1024
			value = new Long(ltemp*1024);
			retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory";
	/* Constant for key generation  */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalMemory_LUID";

}
