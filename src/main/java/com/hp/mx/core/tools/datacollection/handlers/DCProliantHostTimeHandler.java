package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_ProliantHost;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This class specially has to write this attribute to the DC_ProliantHost table
 * which is not of GenericCpqTimeHandler's concerns
 *
 *
 **/
public class DCProliantHostTimeHandler
 extends GenericCpqTimeHandler
 {
    public static final String CIM_CLASS_NAME     = "DC_ProliantHost";
    public static final String CIM_CLASS_LUID_NAME        = "ProliantHost_LUID";

    /**
     * Converts the raw date response into an epoch value and writes it into the named
     * DC_ProliantHost column. A null or empty column name writes nothing and returns true.
     */
    public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
		                        DCPolledItems dcObject, Vector optStorage,
					MxRunnableTask myTask, Vector myKeys) {

        DebugOutput
            .log(
                TopLevelDataCollector.dataCollectionDebug,
                10,
                "DC: DCProliantHostTimeHandler.writeCimData begin");

	    boolean retVal = true;
	    String fieldName = dcObject.getCimHandlerInfo();

	    if (fieldName == null || fieldName.length() == 0) {
	        return retVal;
	    }

        MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(DeviceKey));

		//Create the bean

	    DC_ProliantHost  myBean = new DC_ProliantHost();

		//Fill the
		//  cimNodeId with the devices's node id
		//  cimSnapshotId with the current snapshot ID
		//  cimSystemCreationClassName with CIM_ComputerSystem

	    myBean.setNodeID(new Long(DeviceKey));
	    myBean.setSnapshotID(new Long(snapShotId));

	    myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");

	//fill the cimSystemName be the servers system name
	    myBean.setDc_SystemName(device.getDeviceNameStandard());


			/* Now Move the data into proper variable and add data */

	    String input = parsedResponse.getOrigResponseString();
	    Long value;

		//Write the resource databean
		//use the Column Name as the argument Key

        // Need to convert the date string to epoch time value
        //try to use a Helper, if exception, then use 0 for date.
        try {
            // Any failure in the conversion is logged and stored as 0, so an unreadable date and
            // the epoch start cannot be told apart.
            value = new Long(DCDateTimeHelper.O7ToEpochTime(input));
        } catch( Exception _e) {
            DebugOutput
                .log(
                    TopLevelDataCollector.dataCollectionDebug,
                    10,
                    "DC: DCProliantHostTimeHandler.writeCimData exception "+_e);
            value = new Long(0);
        }

	    retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

        return retVal;
    }
}
