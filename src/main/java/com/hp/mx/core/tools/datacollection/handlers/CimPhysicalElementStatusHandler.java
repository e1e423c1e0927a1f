package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalElementStatusHandler
//
/**
 *    Stores all returned values in the bean CIM_PhysicalElement as
 *  specified in the field <fieldname>;<tag>;<enum table name>
 *    separated by a semicolon.
 *    If the tag was encoded with the Handler then it will be used to
 *    create the tag of the bean.  If no tag was specified then it is 
 *    blank.  The index is also appended to the end of the value passed by the
 *    collector with a space in between for example:
 *    		'Physical Memory 0'
 *    		'Physical Memory 1'
 */
public class CimPhysicalElementStatusHandler extends GenericEnumHandler {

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
			"DC: CimPhysicalElementStatusHandler.writeCimData begin");

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		if ((fieldName != null) && (fieldName.length() != 0)) {
			//Get information about the tag
			int k = fieldName.indexOf(";");
			// The second semicolon is searched from just after the first. When there is no first
			// semicolon, k is -1 and the search starts at 0, but j is then ignored.
			int j = fieldName.indexOf(";", k+1);
			String tagPrefix = "";
			String tableName = "";
			if (k > -1) {
				if(j > -1) {
					// Tag and table are taken only when both semicolons are present. With
					// "Status;Physical Memory" the field is still cut to "Status", but the tag
					// prefix and the table name stay empty.
					tagPrefix = fieldName.substring(k + 1, j);				
					// For "Status;Physical Memory;MemStatus" the tag prefix is "Physical Memory"
					// and the table is "MemStatus"; any later semicolons stay in the table name.
					tableName = fieldName.substring(j + 1, fieldName.length());  
				}
				fieldName = fieldName.substring(0, k);
			}
			//Create a bean and fill it in
			//As we cannot look at the database for data we will be doing an insert
			CIM_PhysicalElement myBean = new CIM_PhysicalElement();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			String index = parsedResponse.getIndexString();
			if(index == null || index.equals("")) index = "0";
			myBean.setTag(tagPrefix+" "+index); //May wish to use better key here

			//Now assign a value to the target attribute in the bean and write it
			//out to the database
			String input = parsedResponse.getParsedResponseString();

			//Do lookup; an unmapped input is stored as is
			String value = DCEnumMapper.lookup(tableName,input, input);  
			// The value is written as text, either the mapped name or the raw input when the
			// lookup finds no entry.
			retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";

	/* Constant for key generation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";
}
