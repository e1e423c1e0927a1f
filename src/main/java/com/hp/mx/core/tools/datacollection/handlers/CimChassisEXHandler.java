/*
 * Writes one polled value into a CIM_Chassis record for a device snapshot. writeCimData splits the
 * polled item's handler info into a field name and a tag prefix. It builds a chassis bean keyed by
 * node, snapshot and tag, and passes the field name and the raw response string to the inherited
 * writeDataBean. Serial number and model are skipped for management-processor devices.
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

public class CimChassisEXHandler extends DevInfoExDCHandler
{
    /**
     * Stored as the bean's creation class name.
     */
    public final static String CIM_CLASS_NAME="CIM_Chassis";
    /**
     * LUID column name handed to writeDataBean along with the bean.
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
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimChassisEXHandler.writeCimData begin");
	    boolean retVal = true;
	    // With no handler info there is no target field, so the method reports success without
	    // writing anything.
	    String fieldName = dcObject.getCimHandlerInfo();
	    if ( fieldName == null || fieldName.length() == 0 )
	       return retVal;
	    
	    // The handler info has the form "field;prefix". For example, "SerialNumber;Chassis" gives
	    // the field "SerialNumber" and the prefix "Chassis". Without a ';' the whole string is the
	    // field name and the prefix stays empty.
	    int k = fieldName.indexOf(";");
	    String tagPrefix = "";
        if (k > -1)
        {
        	tagPrefix = fieldName.substring(k+1);
        	fieldName = fieldName.substring(0,k);
        }

    	// The node's type drives the skip test below, and its standard name becomes the bean's
    	// system name.
    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));
        
        // skip serial number and model for management processor devices
    	if ( device.getDeviceType().equals( "MgmtProc" ) && 
    		(fieldName.equalsIgnoreCase("SerialNumber") ||
        	 fieldName.equalsIgnoreCase("Model") ))
			return retVal;
			
            
        CIM_Chassis myBean = new CIM_Chassis();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
        // "System Enclosure 0" is used as the tag unchanged. Any other prefix gets the response
        // index appended: prefix "Fan Tray" with index "3" gives the tag "Fan Tray 3".
        if ( tagPrefix == null || tagPrefix.equals("System Enclosure 0") )
            ;	
        else
    		tagPrefix = tagPrefix + " " + parsedResponse.getIndexString();
		
		myBean.setTag(tagPrefix);
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(device.getDeviceNameStandard());

        // The raw response string is written into the named field, and writeDataBean's result
        // becomes the method's result.
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, parsedResponse.getParsedResponseString() );
        return retVal;
    }
}
