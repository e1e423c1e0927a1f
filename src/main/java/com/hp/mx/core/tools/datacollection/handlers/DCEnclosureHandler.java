/*
 * Writes one integer enclosure property into a DC_Enclosure data bean keyed by node, snapshot and
 * tag. It uses the same field and tag rules as the enumerated enclosure handler but converts the
 * value to an Integer before handing it to writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_Enclosure;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * DCEnclosureHandler
 **/
public class DCEnclosureHandler extends GenericIntegerHandler {

	public static final String CIM_CLASS_NAME = "Dc_Enclosure";
	public static final String CIM_CLASS_LUID_NAME = "Enclosure_LUID";

	public DCEnclosureHandler() {}

	// Data specific methods
	public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: DcEnclosureHandler.writeCimData begin");
		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if (fieldName == null || fieldName.length() == 0) return retVal;

		// check to see if there is a tag prefix (delimited by ;)
		int separatorIndex = fieldName.indexOf(";");
		String tagPrefix = "";
		// Handler info "field;prefix" is split at the first semicolon; with no semicolon the whole
		// text is the field and the prefix is empty.
		if (separatorIndex > -1) {
			tagPrefix = fieldName.substring(separatorIndex + 1);
			fieldName = fieldName.substring(0, separatorIndex);
		}

		MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(DeviceKey));

		DC_Enclosure myBean = new DC_Enclosure();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		// The response index is appended to each prefix other than "System Enclosure 0", which
		// gives tags such as "Bay 1" and "Bay 2".
		if (tagPrefix != null && !tagPrefix.equals("System Enclosure 0")) {
			tagPrefix += " " + parsedResponse.getIndexString();
		}
		myBean.setTag(tagPrefix);

		String response = parsedResponse.getParsedResponseString();
		Integer value;
		// A response that is not a decimal integer, e.g. "n/a", is stored as 0 instead of failing
		// the write.
		try {
			value = new Integer(response);
		} catch (NumberFormatException nfe) {
			value = new Integer(0);
		}

		retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

		return retVal;

	}

}
