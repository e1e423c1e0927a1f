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

public class DCProliantHostHandler extends GenericStringHandler {

	public static final String CIM_CLASS_NAME = "DC_ProliantHost";
	public static final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";

	// Data specific methods
	public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys) {

		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: DCProliantHostHandler.writeCimData begin");
		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if (fieldName == null || fieldName.length() == 0) return retVal;

		MxNode myNode = null;
		try {
			// A lookup failure leaves the node null, and reading its name below then throws.
			myNode = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
		} catch (Exception ex) {}

		DC_ProliantHost myBean = new DC_ProliantHost();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(myNode.getDeviceNameStandard());

		String value = parsedResponse.getParsedResponseString();

		// GUID and MIBStatusArray data may not arrive as a hex string
		if (value != null && value.length() > 0 && (fieldName.equals("GUID") || fieldName.equals("MIBStatusArray"))) {
			value = parsedResponse.getOrigResponseString();
			char c = Character.toLowerCase(value.charAt(0));
			// Need to test to see if it is not a hex value 
			if (!Character.isDigit(c) && (c < 'a' || c > 'f')) {
				// Only the first character is tested, so a byte string that happens to start with
				// 0-9 or a-f is written as it is.
				value = hexify(value);
			}
		}
		retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

		return retVal;

	}

	/** 
	 * GUID is a byte array. An SNMP response delivers it as a Java string
	 * object that is byte encoded; this converts each character into two
	 * lowercase hex digits.
	 */
	private String hexify(String input) {

		char[] hexChar = {
			'0', '1', '2', '3',
			'4', '5', '6', '7',
			'8', '9', 'a', 'b',
			'c', 'd', 'e', 'f'
		};

		StringBuffer output = new StringBuffer(32);

		for (int i = 0; i < input.length(); i++) {
			int c = input.charAt(i);
			output.append(hexChar[(c >>> 4) & 0x0f]);
			output.append(hexChar[c & 0x0f]);
		}
		return output.toString();

	}

}
