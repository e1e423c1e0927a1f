package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalMemory;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalMemoryEnumShortHandler
//
/**
 *  	Stores all returned values in the bean CIM_PhysicalMemory as
 *  specified in the field <fieldname>;<enum table name> separated by a semicolon.
 *    The tag is 'Memory Device' followed by a space and the index
 *    passed by the collector, for example:
 *    		'Memory Device 0'
 *    		'Memory Device 1'
 */
public class CimPhysicalMemoryEnumShortHandler extends GenericEnumHandler {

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

		//NOTE: Probably should put this in a generic string handler
		DebugOutput.log(
			TopLevelDataCollector.dataCollectionDebug,
			10,
			"DC: CimPhysicalMemoryEnumShortHandler.writeCimData begin");

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if ((fieldName != null) && (fieldName.length() != 0)) {
			//Get enum name
			String tableName = "";
			int k = fieldName.indexOf(";");
			if (k > -1) {
				tableName = fieldName.substring(k + 1, fieldName.length());
				fieldName = fieldName.substring(0, k);
			}

			//Create a bean and fill it in
			//As we cannot look at the database for data we will be doing an insert
			CIM_PhysicalMemory myBean = new CIM_PhysicalMemory();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			// This tag has no default for the index, so a null index gives "Memory Device null".
			// It must match the tag format used by the other memory handlers for the values to
			// land on the same row.
			myBean.setTag("Memory Device "+parsedResponse.getIndexString()); //May wish to use better key here

			String response = parsedResponse.getParsedResponseString();
			// Both an unmapped response and a mapped value that is not a number end up as 2.
			String enumValue = DCEnumMapper.lookup(tableName, response, "2");
			Short value;
			//If the mapped value is not a short then store 2
			try{
				value = new Short(enumValue);
			} catch(NumberFormatException nfe){
				value = new Short((short)2);
			}


			// Inserting a fresh bean: each item writes a new row keyed by the memory LUID.
			retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory";
	/* Constant for key generation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalMemory_LUID";

}
