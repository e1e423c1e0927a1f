/*
 * Stores a chassis dimension on the CIM_Chassis record for a device snapshot, converting the
 * polled millimetre value to inches. writeCimData parses the handler info as "field;prefix",
 * builds the chassis bean and its tag, converts the response to a Float, and passes it to the
 * inherited writeDataBean for the named field.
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

public class CimChassisXYZHandler extends GenericIntegerHandler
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
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimChassisXYZHandler.writeCimData begin");
	    boolean retVal = true;
	    // Missing or empty handler info means no field to fill, and the method returns true.
	    String fieldName = dcObject.getCimHandlerInfo();
	    if ( fieldName == null || fieldName.length() == 0 )
	       return retVal;
	    
	    // "Depth;Chassis" gives the field "Depth" and the tag prefix "Chassis". With no ';' the
	    // prefix stays empty.
	    int k = fieldName.indexOf(";");
	    String tagPrefix = "";
        if (k > -1)
        {
        	tagPrefix = fieldName.substring(k+1);
        	fieldName = fieldName.substring(0,k);
        }

    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));

		CIM_Chassis myBean = new CIM_Chassis();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
        // The tag rule matches the other chassis handlers: "System Enclosure 0" is unchanged, and
        // any other prefix gets " " plus the response index.
        if ( tagPrefix == null || tagPrefix.equals("System Enclosure 0") )
            ;
        else
    		tagPrefix = tagPrefix + " " + parsedResponse.getIndexString();

		myBean.setTag(tagPrefix);
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(device.getDeviceNameStandard());

		// these values are reported in millimeters. Divide by 25.4 to get inches.
		String input = parsedResponse.getParsedResponseString();
		// Positive values are divided by 25.4, so 254 mm becomes 10.0. Zero and negative values
		// are stored unchanged, and a response that does not parse becomes 0.0.
		Float value;
		try {
			float mmValue = Float.parseFloat( input );
			if ( mmValue > 0 )
				value = new Float( mmValue / 25.4 );
			else
				value = new Float( mmValue );
		} catch ( NumberFormatException nfe )
		{
			value = new Float( 0.0 );
		}

		// The value is passed as a Float object rather than the raw string, and the write result
		// is returned.
		retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value );

        return retVal;
    }
}
