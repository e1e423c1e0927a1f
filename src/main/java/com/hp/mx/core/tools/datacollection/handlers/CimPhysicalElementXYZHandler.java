package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

// Class: CimPhysicalElementXYZHandler
//
/**
 *  	Stores all returned values in the bean CIM_PhysicalElement as Height, Width or Depth  as
 *  specified in the field <fieldname>;<tag>;XYZ  separated by a semicolon.
 *    If the tag was encoded with the Handler then it will be used to
 *    create the tag of the bean.  If no tag was specified then it is 
 *    blank.  The index is also appended to the end of the value passed by the
 *    collector with a space in between for example:
 *    		'xxxxxx 0'
 *    		'xxxxxx 1'
 */
public class CimPhysicalElementXYZHandler extends GenericIntegerHandler {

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
			"DC: CimPhysicalElementXYZHandler.writeCimData begin");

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
			// The tag prefix is split again at its first semicolon: "Size;Fan;Height" gives the
			// field "Size", the tag "Fan" and the axis "Height".
			k = tagPrefix.indexOf(";");
			String XYZ = "";
			if (k > -1) {
				XYZ = tagPrefix.substring(k + 1, tagPrefix.length());
				tagPrefix = tagPrefix.substring(0, k);
			}

			//Create a bean and fill it in
			CIM_PhysicalElement myBean = new CIM_PhysicalElement();
			myBean.setNodeID(new Long(DeviceKey));
			myBean.setSnapshotID(new Long(snapShotId));
			myBean.setCreationClassName(CIM_CLASS_NAME);
			String index = parsedResponse.getIndexString();
			if(index == null || index.equals("")) index = "0";
			myBean.setTag(tagPrefix+" "+index); 

			//Check if the bean is already there
			DataOperations dop = new DataOperations();
			// The three dimensions share one text column, so the existing row must be loaded
			// first. Otherwise a second axis write would erase the first.
			myBean = (CIM_PhysicalElement) checkDataBean(myBean, dop);
			//Now assign a value to the target attribute in the bean and write it
			//out to the database
			String result = myBean.getOtherIdentifyingInfo();  
			// The default keeps three comma-separated slots, so any of the axes can be filled on
			// its own.
			if(result == null || result.equals("")) result = "Height: -1, Width: -1, Depth: -1";  //Populate default values
			String newValue = parsedResponse.getParsedResponseString();
			try{
				//Now have height, width and depth
				String[] parts = result.split(",");
				// Each axis keeps its own position and spacing, for example "Height: 10, Width:
				// -1, Depth: -1". An axis name other than these three leaves the text unchanged.
				if(XYZ.equals("Height")) parts[0] = "Height: "+newValue; 
				else if(XYZ.equals("Width")) parts[1] = " Width: "+newValue; 
				else if(XYZ.equals("Depth")) parts[2] = " Depth: "+newValue; 
				result = parts[0]+","+parts[1]+","+parts[2];  //Fails if fewer than three parts
				myBean.setOtherIdentifyingInfo(result);
			} catch(Exception e){
				// When stored text has fewer than three commas, the text is left as it was, but
				// the bean is still written below.
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,10,"DC: CimPhysicalElementXYZHandler.writeCimData Conversion error "+e);
			}
			retVal = writeDataBean(myBean, dop, (myBean.getPhysicalElement_LUID() != null ), CIM_CLASS_LUID_NAME);
		}

		return retVal;
	}

	/* Constant for the class name of this handler */
	public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";
	/* Constant for key generation */
	public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";

}
