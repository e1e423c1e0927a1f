/*
 * Stores a host's overall condition in a DC_ProliantHost data bean after translating the polled
 * value through an enumeration table that the item's handler info names. The bean is keyed by
 * node, snapshot and the device's standard name, and is written through writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_ProliantHost;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class DCProliantHostConditionHandler extends GenericIntegerHandler {

	public static final String CIM_CLASS_NAME = "DC_ProliantHost";
	public static final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";

	public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: DCProliantHostConditionHandler.writeCimData begin");
		boolean retVal = true;

		// Here handler info names the lookup table, not a field. The field written is always
		// OverallCondition, and empty handler info returns true without writing.
		String tableName = dcObject.getCimHandlerInfo();
		if (tableName == null || tableName.length() == 0) return retVal;

		MxNode myNode = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(DeviceKey));

		DC_ProliantHost myBean = new DC_ProliantHost();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		// The bean is identified by node key, snapshot and the device's standard name under the
		// CIM_ComputerSystem class.
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(myNode.getDeviceNameStandard());

		String response = parsedResponse.getParsedResponseString();

		// map the raw value through the enum table, falling back to the raw value
		String strValue = DCEnumMapper.lookup(tableName, response, response);

		retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, "OverallCondition", strValue);

		return retVal;

	}

}
