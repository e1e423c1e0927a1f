package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalMemoryIntStringHandler
//
/**
 *  	Stores all returned values in the bean CIM_PhysicalMemory as
 *  specified in the field <fieldname> by delegating to CimPhysicalMemoryHandler.
 *    The tag is 'Memory Device' followed by a space and the index
 *    passed by the collector, for example:
 *    		'Memory Device 0'
 *    		'Memory Device 1'
 */
public class CimPhysicalMemoryIntStringHandler extends GenericIntegerHandler {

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
			"DC: CimPhysicalMemoryIntStringHandler.writeCimData begin");

		// The response is stored as the delegate's raw string, not converted to a number.
		CimPhysicalMemoryHandler cpmh = new CimPhysicalMemoryHandler();

		return cpmh.writeCimData(
			DeviceKey,
			snapShotId,
			parsedResponse,
			dcObject,
			optStorage,
			myTask,
			myKeys);
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalMemory";
	/* Constant for key generation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalMemory_LUID";

}
