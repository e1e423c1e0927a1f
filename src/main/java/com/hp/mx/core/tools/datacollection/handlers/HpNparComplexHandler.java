/*
 * Stores one polled integer in an HP_NParComplex data bean keyed by node, snapshot and profile ID.
 * The parent integer handler supplies the reply as a decimal string; writeCimData parses it into
 * an Integer, passes the bean, LUID name and field name to writeDataBean, and returns its success
 * flag.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParComplex;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Perform data collection to CIM database for HP_NParComplex.
 */
public class HpNparComplexHandler extends GenericIntegerHandler {

	public final static String CIM_CLASS_NAME = "HP_NParComplex";
	public final static String CIM_CLASS_LUID_NAME = "NParComplex_LUID";

	/**
	 * Writes ParsedResponseString into the HP_NParComplex bean.
	 */		
	public boolean writeCimData (int DeviceKey, long snapShotId,
			PolledDataResponse parsedResponse, DCPolledItems dcObject,
			Vector optStorage,MxRunnableTask myTask, Vector myKeys) {
		
		boolean retVal=true;
		// The CIM handler info is the bean field name; when it is null or empty nothing is written
		// and true is returned.
		String fieldName = dcObject.getCimHandlerInfo();
		
		if (null == fieldName || fieldName.length() == 0)
			return retVal;
		
		MxNodeController controller = MxNodeController.getDefaultControllerNoEx();					
		
		controller.getNodeByKey(
		new Integer(DeviceKey));
		HP_NParComplex myBean = new HP_NParComplex();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		String index = parsedResponse.getIndexString();
		// The index string becomes the profile ID, or 0 when it is empty; a multi-part index such
		// as "2.5" is not a valid Integer, so the constructor throws.
		if (null != index && !index.equals("")) 
			myBean.setProfileID(new Integer(index));
		else
			myBean.setProfileID(new Integer(0));
		
		String response = parsedResponse.getParsedResponseString();
		Integer value;
		
		try {
			// The value is parsed as an Integer, not a Long, so a reply above 2147483647 also
			// lands in the catch and is stored as 0.
			value = new Integer(response);
		} catch (NumberFormatException nfe) {
			// Exception values converted to zero!
			value = new Integer(0);
		}
							
		retVal=writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value );
			
		if (!retVal) {
			if (TopLevelDataCollector.dataCollectionDebug.check(5)) 							
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5,
					"DC: HpNparComplexHandler.writeCimData -- " +
						fieldName + "=" + value + ", OK=" + retVal);
		}
		return retVal;
	}
	
}
