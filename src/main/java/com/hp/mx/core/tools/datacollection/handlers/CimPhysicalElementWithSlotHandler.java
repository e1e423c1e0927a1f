package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalElementWithSlotHandler
//
/**
 *  	Stores all returned values in the bean CIM_PhysicalElement as
 *  specified in the field <fieldname>;<tag>  separated by a semicolon.
 *    If the tag was encoded with the Handler then it will be used to
 *    create the tag of the bean.  If no tag was specified then it is 
 *    blank.  The index is also appended to the end of the value passed by the
 *    collector with a space in between for example:
 *    		'xxxxxx 0'
 *    		'xxxxxx 1'
 *    The leading digits of the index are stored as the slot number.
 */
public class CimPhysicalElementWithSlotHandler extends GenericStringHandler {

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
			"DC: CimPhysicalElementWithSlotHandler.writeCimData begin");

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if((fieldName != null) && (fieldName.length() != 0) ){ 

			//Get information about the tag
			int k = fieldName.indexOf(";");
			String tagPrefix = "";
			if (k > -1) {
				tagPrefix = fieldName.substring(k + 1, fieldName.length());
				fieldName = fieldName.substring(0, k);
			}
			//Create a bean and fill it in
			CIM_PhysicalElement myBean = new CIM_PhysicalElement();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			String index = parsedResponse.getIndexString();
			if(index == null || index.equals("")) index = "0";
			myBean.setTag(tagPrefix+" "+index); 

			//Need to get slot index from the index
			//Take the leading digits or just get zero
			String[] parts = index.split("[^0-9]", 2);
			
			Short slot;
			try{
				// Leading digits beyond the short range, such as "70000", also fall back to slot
				// zero.
				slot = new Short(parts[0]);
			} catch(NumberFormatException nfe){
				slot = new Short((short)0);
			}


			//Check if the bean is already there
			DataOperations dop = new DataOperations();
			// Unlike the insert-only handlers, this looks up an existing row by the filled-in
			// node, snapshot, class and tag. The returned bean replaces the new one, so the later
			// setters change the stored row.
			myBean = (CIM_PhysicalElement) checkDataBean(myBean, dop);
			try {			
				//Now assign a value to the target attribute in the bean and write it
				//out to the database
				//The input is a string
				String input = parsedResponse.getParsedResponseString();
				setBeanValue(myBean, fieldName, input);
				myBean.setSlot_Number(slot);
				// A non-null LUID marks a bean that already exists in the database; that flag is
				// passed so writeDataBean can tell an update from an insert.
				retVal = writeDataBean(myBean, dop, (myBean.getPhysicalElement_LUID() != null ), CIM_CLASS_LUID_NAME);
			} catch(Exception e){
				// Any exception while setting or writing is logged and reported as false instead
				// of being thrown to the caller.
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,3,"DC: CimPhysicalElementWithSlotHandler.writeCimData error: "+e);
				retVal = false;
			}

		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";
	/* Constant for key generation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

}
