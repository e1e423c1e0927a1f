/*
 * Writes a scaled numeric value into a CIM_LogicalDisk record for a device snapshot. writeCimData
 * reads "field*factor" from the handler info and looks up the node read-only, returning early if
 * it no longer exists. It builds the disk bean from the response index, parses and scales the
 * response, and passes a Long, or an Integer for Dc_PercentSpaceUsed, to writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_LogicalDisk;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimLogicalDiskLongHandler extends GenericIntegerHandler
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
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimLogicalDiskLongHandler.writeCimData begin");
	    boolean retVal = true;
	    String fieldName = dcObject.getCimHandlerInfo();
	    if ( fieldName == null || fieldName.length() == 0 )
	       return retVal;

	    // The handler info may carry a multiplier after '*'. For example, "Dc_Size*1024" gives the
	    // field "Dc_Size" and the factor 1024. A missing or non-numeric factor means 1.
	    int k = fieldName.indexOf("*");
	    long scaleFactor;
        if (k != -1)
        {
	       String factorStr = fieldName.substring(k+1);
	       fieldName = fieldName.substring(0,k);
	       try {
               scaleFactor = Long.parseLong(factorStr);
	       } catch (NumberFormatException nfe)
	       {
	           scaleFactor = 1;
	       }
	    }
	    else
	       scaleFactor = 1;

    	MxNode device = null;
		try {
            // A node that is not defined throws MxUndefinedNodeException. That case returns true
            // with nothing written, so a vanished device does not count as a failed write.
            device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getReadOnlyNodeObject(DeviceKey);
			
		} catch (MxUndefinedNodeException ex) {
			// device no longer exists
			return retVal;
		}

		CIM_LogicalDisk myBean = new CIM_LogicalDisk();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
		myBean.setSystemCreationClassName("CIM_ComputerSystem");
		myBean.setSystemName(device.getDeviceNameStandard());
		// The index names the disk, so index "1" gives "Logical Disk 1".
		myBean.setDeviceID("Logical Disk " + parsedResponse.getIndexString());

		String input = parsedResponse.getParsedResponseString();
		long inputValue;
		try {
			// A response that does not parse as a long is treated as 0.
			inputValue = Long.parseLong( input );
		} catch ( NumberFormatException nfe )
		{
			inputValue = 0;
		}

		// apply scale factor
        inputValue = scaleFactor * inputValue;
        Long value = new Long(inputValue);

		// the percent space used is stored as an Integer
		if ( fieldName.equals("Dc_PercentSpaceUsed") )
		{
			// This field takes an Integer, so the long is narrowed with intValue, for example 45
			// stays 45.
			Integer ivalue = new Integer(value.intValue());
			retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, ivalue );
		} else
	        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value );

        return retVal;
    }
}
