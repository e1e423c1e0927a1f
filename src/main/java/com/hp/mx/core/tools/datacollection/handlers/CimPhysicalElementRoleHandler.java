package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalElementRoleHandler
//
/**
 *  	Stores all returned values in the bean CIM_PhysicalElement as
 *  specified in the field <fieldname>;<roletype> separated by a semicolon.
 *    The work is delegated to CimPhysicalElementHandler.
 *    The index is also appended to the end of the value passed by the
 *    collector with a space in between for example:
 *    		'DIASM Module 1'
 *    		'Download Server 2'
 */
public class CimPhysicalElementRoleHandler extends ServerRoleDCHandler {

	/**
	 * @see com.hp.mx.core.tools.datacollection.DCHandler#writeCimData(int, long, PolledDataResponse, DCPolledItems, Vector, MxRunnableTask, Vector)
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
			"DC: CimPhysicalElementRoleHandler.writeCimData begin");

		// The whole handler info, including the role part after the semicolon, is passed on
		// unchanged, so the delegate sees the same string this handler received. Its return value
		// is this handler's result. The constants below are not used in this method; the delegate
		// writes with its own.
		CimPhysicalElementHandler cpeh = new CimPhysicalElementHandler();
		return cpeh.writeCimData(
			DeviceKey,
			snapShotId,
			parsedResponse,
			dcObject,
			optStorage,
			myTask,
			myKeys);
	}
	/* Constant for class name*/
	public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";
	/* Constant for id name */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

}
