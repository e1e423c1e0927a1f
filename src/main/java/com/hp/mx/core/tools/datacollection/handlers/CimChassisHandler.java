/*
 * Writes one polled string value into a CIM_Chassis record for a device snapshot. writeCimData
 * reads the handler info as "field;prefix", builds a chassis bean from the node key, snapshot, tag
 * and device name, and lets the inherited writeDataBean store the raw response string in the named
 * field.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Chassis;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimChassisHandler extends GenericStringHandler
{
    /**
     * Stored as the bean's creation class name.
     */
    public final static String CIM_CLASS_NAME="CIM_Chassis";
    /**
     * LUID column name handed to writeDataBean.
     */
    public final static String CIM_CLASS_LUID_NAME="Chassis_LUID";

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
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimChassisHandler.writeCimData begin");
	    boolean retVal = true;
	    // Empty or missing handler info means there is nothing to write, and the method returns
	    // true.
	    String fieldName = dcObject.getCimHandlerInfo();
	    if ( fieldName == null || fieldName.length() == 0 )
	       return retVal;
	    
	    // Splits at the first ';': "Model;Chassis" gives the field "Model" and the prefix
	    // "Chassis". With no ';' the prefix stays empty.
	    int k = fieldName.indexOf(";");
	    String tagPrefix = "";
        if (k > -1)
        {
        	tagPrefix = fieldName.substring(k+1);
        	fieldName = fieldName.substring(0,k);
        }

    	// The device's standard name fills the bean's system name below.
    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));

	    CIM_Chassis myBean = new CIM_Chassis();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
        // Only "System Enclosure 0" keeps its tag as is. Other prefixes get the response index
        // appended, so "Drive Cage" with index "1" gives "Drive Cage 1".
        if ( tagPrefix == null || tagPrefix.equals("System Enclosure 0") )
            ;
        else
    		tagPrefix = tagPrefix + " " + parsedResponse.getIndexString();

		myBean.setTag(tagPrefix);
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(device.getDeviceNameStandard());

        // The response string goes into the named field unconverted, and writeDataBean's result is
        // returned.
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, parsedResponse.getParsedResponseString() );
        return retVal;
    }
}
