/*
 * Writes one polled string value into a CIM_LogicalDisk record for a device snapshot. writeCimData
 * uses the handler info as the field name and identifies the disk by the response index. The bean
 * and the raw response string then go to the inherited writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_LogicalDisk;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimLogicalDiskHandler extends GenericStringHandler
{
    /**
     * Stored as the bean's creation class name.
     */
    public final static String CIM_CLASS_NAME="CIM_LogicalDisk";
    /**
     * LUID column name handed to writeDataBean.
     */
    public final static String CIM_CLASS_LUID_NAME="LogicalDisk_LUID";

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
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimLogicalDiskHandler.writeCimData begin");
	    boolean retVal = true;
	    // The handler info is used as the field name as is.
	    String fieldName = dcObject.getCimHandlerInfo();
	    // Empty or missing info returns true with nothing written.
	    if ( fieldName == null || fieldName.length() == 0 )
	       return retVal;
	    
    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));

		CIM_LogicalDisk myBean = new CIM_LogicalDisk();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
		// The owning system is identified by class "CIM_ComputerSystem" and the device's standard
		// name, matching the name the computer-system handler stores.
		myBean.setSystemCreationClassName("CIM_ComputerSystem");
		myBean.setSystemName(device.getDeviceNameStandard());
		// Each disk row is told apart by its index: index "2" gives the device ID "Logical Disk
		// 2".
		myBean.setDeviceID("Logical Disk " + parsedResponse.getIndexString());

        // The raw response string is written to the named field.
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, parsedResponse.getParsedResponseString() );
        return retVal;
    }
}
