/*
 * Handles enumerated ProliantHost items by passing them to DCProliantHostHandler, which writes the
 * parsed string under the field named by the handler info.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_ProliantHost;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * DCProliantHostEnumHandler
 **/
public class DCProliantHostEnumHandler extends GenericEnumHandler {

	public static final String CIM_CLASS_NAME = "DC_ProliantHost";
	public static final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";

	// Data specific methods
	public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: DCProliantHostEnumHandler.writeCimData begin");
		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		// Empty handler info returns true before any node lookup or delegation.
		if (fieldName == null || fieldName.length() == 0) return retVal;

		MxNode myNode = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(DeviceKey));

		DC_ProliantHost myBean = new DC_ProliantHost();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(myNode.getDeviceNameStandard());

		// The original arguments are passed on, so GUID and MIBStatusArray values get the same hex
		// conversion as in DCProliantHostHandler; its result is returned directly.
		DCProliantHostHandler phh = new DCProliantHostHandler();
		return phh.writeCimData(DeviceKey, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);

	}

}
