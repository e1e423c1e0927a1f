/*
 * Stores a polled counter on a CIM_MediaAccessDevice record for a device snapshot. writeCimData
 * splits the handler info into a field and a device prefix, builds a device ID from the prefix and
 * the response index, and resolves the bean with checkDataBean. It fills a default name, sets the
 * parsed integer on the named field, and writes the bean through the same DataOperations, flagged
 * by whether a MediaAccessDevice_LUID is present.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_MediaAccessDevice;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimMediaAccessDeviceCounterHandler extends GenericCounterHandler
{
	/**
	 * Stored as the bean's creation class name.
	 */
	public final static String CIM_CLASS_NAME="CIM_MediaAccessDevice";
	/**
	 * LUID column name handed to writeDataBean.
	 */
	public final static String CIM_CLASS_LUID_NAME="MediaAccessDevice_LUID";

	public boolean writeCimData(
		int DeviceKey,
		long snapShotId,
		PolledDataResponse parsedResponse,
		DCPolledItems dcObject,
		Vector optStorage,			// may be null
		MxRunnableTask myTask,  // may be null
		Vector myKeys           // may be null
	)
	{
		DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimMediaAccessDeviceCounterHandler.writeCimData begin" );

		boolean retVal = true;
		String fieldName = dcObject.getCimHandlerInfo();
		// Missing or empty handler info returns true without writing.
		if ( fieldName == null || fieldName.length() == 0 )
			return retVal;

        // "Errors;Tape" gives the field "Errors" and the prefix "Tape". With no ';' the prefix
        // stays empty.
        int k = fieldName.indexOf(";");
        String tagPrefix = "";
        if (k > -1)
        {
            tagPrefix = fieldName.substring(k+1);
            fieldName = fieldName.substring(0,k);
        }

    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));

		CIM_MediaAccessDevice myBean = new CIM_MediaAccessDevice();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
		myBean.setSystemCreationClassName("CIM_ComputerSystem");
		myBean.setSystemName(device.getDeviceNameStandard());

		String index = parsedResponse.getIndexString();
		// A missing index becomes "0", so the prefix "Tape" with no index gives the device ID
		// "Tape 0".
		if ( index == null || index.equals("") )
			index = "0";
		myBean.setDeviceID(tagPrefix + " " + index);

		// One DataOperations instance serves both checkDataBean and writeDataBean.
		DataOperations dop = new DataOperations();
		// The bean returned here replaces the one built above, and its LUID sets the write flag
		// later.
		myBean = (CIM_MediaAccessDevice)checkDataBean(myBean, dop );

		// The prefix becomes the Name only when the resolved bean has none, so a name already
		// present on the returned bean is kept.
		if ( myBean.getName() == null )
			myBean.setName( tagPrefix );

		String input = parsedResponse.getParsedResponseString();
		Integer value;
		try {
			// A non-integer response is logged at level 1 and stored as 0.
			value = new Integer( input );
		} catch ( NumberFormatException nfe )
		{
			DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimMediaAccessDeviceCounterHandler.writeCimData number conversion failure on: " + input );
			value = new Integer( 0 );
		}
		try {
			// If setting the field throws, the error is logged and the bean is still written
			// without that value.
			setBeanValue( myBean, fieldName, value );
		} catch ( Exception e )
		{
			DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimMediaAccessDeviceCounterHandler.writeCimData setBeanValue failure: " + e );
		}


		// The third argument is true only when the resolved bean carries a MediaAccessDevice_LUID.
		retVal = writeDataBean(myBean, dop, (myBean.getMediaAccessDevice_LUID() != null), CIM_CLASS_LUID_NAME );

		return retVal;
	}
}
