/*
 * Stores one polled value in an HP_NParCell data bean keyed by node, snapshot and slot. The parent
 * converter handler has already turned the SNMP reply into an integer string; writeCimData parses
 * that string into a Long, passes the bean, LUID name and field name to writeDataBean, and returns
 * its success flag.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParCell;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Perform data collection to CIM database for HP_NParCell.
 */
public class HpNparCellHandler extends GenericIntegerConverterHandler {

	public final static String CIM_CLASS_NAME = "HP_NParCell";
	public final static String CIM_CLASS_LUID_NAME = "NParCell_LUID";

	/**
	 * Writes ParsedResponseString into the HP_NParCell bean.
	 */		
	public boolean writeCimData (int DeviceKey, long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			Vector optStorage, MxRunnableTask myTask, Vector myKeys) {
		
		boolean retVal=true;
		// The CIM handler info names the bean field to set; when it is null or empty the method
		// returns true and writes nothing.
		String fieldName = dcObject.getCimHandlerInfo();
		
		if (null == fieldName || fieldName.length() == 0)
			return retVal;
		
		MxNodeController controller = MxNodeController.getDefaultControllerNoEx();					
		
		controller.getNodeByKey(
		new Integer(DeviceKey));
		HP_NParCell myBean = new HP_NParCell();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		String index = parsedResponse.getIndexString();
		// An empty index, which the parent produces when the poll item has no index, maps to slot
		// 0; any other index must be a plain decimal integer or the Integer constructor throws.
		if (null != index && !index.equals("")) 
			myBean.setSlotID(new Integer(index));
		else
			myBean.setSlotID(new Integer(0));
		
		String response = parsedResponse.getParsedResponseString();
		Long value;
		
		try {
			// A response that is not a decimal long, such as "n/a", is stored as 0; with handler
			// info "*1024", a polled 4 arrives here as "4096" and is stored as 4096.
			value = new Long(response);
		} catch (NumberFormatException nfe) {
			// Exception values converted to zero!
			value = new Long(0);
		}
							
		retVal=writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value );
			
		if (!retVal) {
			if (TopLevelDataCollector.dataCollectionDebug.check(5)) 							
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5,
					"DC: HpNparCellHandler.writeCimData -- " +
						fieldName + "=" + value + ", OK=" + retVal);
		}
		return retVal;
	}
}
