/*
 * Writes one polled value into a CIM_ComputerSystem record for a device snapshot. writeCimData
 * uses the handler info directly as the target field name, with no splitting. It builds a bean
 * from the node key, snapshot and the device's standard name, and passes the raw response string
 * to the inherited writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_ComputerSystem;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimComputerSystemHandler extends SysInfoDCHandler
{

    /**
     * Stored as the bean's creation class name.
     */
    public final static String CIM_CLASS_NAME="CIM_ComputerSystem";
    /**
     * LUID column name handed to writeDataBean.
     */
    public final static String CIM_CLASS_LUID_NAME="ComputerSystem_LUID";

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
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimComputerSystemHandler.writeCimData begin");
	    boolean retVal = true;
	    // Unlike the chassis handlers, the whole handler info string is the field name.
	    String fieldName = dcObject.getCimHandlerInfo();
	    // Empty or missing info returns true without writing.
	    if ( fieldName == null || fieldName.length() == 0 )
	       return retVal;
	    
    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));
		CIM_ComputerSystem myBean = new CIM_ComputerSystem();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		// The system's Name is the device's standard name, which ties this record to the chassis
		// and disk records that use the same name as their system name.
		myBean.setName(device.getDeviceNameStandard());
		myBean.setCreationClassName(CIM_CLASS_NAME);

		// The response string is stored unconverted in the named field.
		retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, parsedResponse.getParsedResponseString() );
        return retVal;
    }
}
