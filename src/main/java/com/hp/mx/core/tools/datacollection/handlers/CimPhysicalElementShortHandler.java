package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalElementShortHandler
//
/**
 *  	Stores all returned values in the bean CIM_PhysicalElement as
 *  specified in the field <fieldname>;<tag> separated by a semicolon.
 *    If the tag was encoded with the Handler then it will be used to
 *    create the tag of the bean.  If no tag was specified then it is 
 *    blank.  The index is also appended to the end of the value passed by the
 *    collector with a space in between for example:
 *    		'Memory Device 0'
 *    		'Memory Device 1'
 */
public class CimPhysicalElementShortHandler extends GenericIntegerHandler {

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
				"DC: CimPhysicalElementShortHandler.writeCimData begin");

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		// A null or empty handler info means no field to fill, so nothing is written and true is
		// returned.
		if ((fieldName != null) && (fieldName.length() != 0)) {
			//Get information about the tag
			int k = fieldName.indexOf(";");
			String tagPrefix = "";
			if (k > -1) {
				// Only the first semicolon splits: for "Speed;Memory Device" the field is "Speed"
				// and the tag prefix is "Memory Device". Without a semicolon the prefix stays
				// empty and the tag starts with a space, as in " 0".
				tagPrefix = fieldName.substring(k + 1, fieldName.length());
				fieldName = fieldName.substring(0, k);
			}
			//Create a bean and fill it in
			//As we cannot look at the database for data we will be doing an insert
			CIM_PhysicalElement myBean = new CIM_PhysicalElement();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			String index = parsedResponse.getIndexString();
			// A missing index becomes "0", so an unindexed item still gets a tag such as "Memory
			// Device 0".
			if(index == null || index.equals("")) index = "0";
			myBean.setTag(tagPrefix+" "+index); 

			//Now assign a value to the target attribute in the bean and write it
			//out to the database
			Short value;
			//If the input is not a short then store zero
			String input = parsedResponse.getParsedResponseString();
			try {
				// Text outside the short range, such as "40000", also throws NumberFormatException
				// and so is stored as zero. A null input is not caught here.
				value = new Short(input);
			} catch (NumberFormatException nfe) {
				value = new Short((short) 0);
			}
			// The bean is always built fresh, so this writes a new row rather than updating one
			// found in the database.
			retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";
	/* Constant for LUID computation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

}
