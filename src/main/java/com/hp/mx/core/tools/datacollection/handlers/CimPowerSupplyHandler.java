package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PowerSupply;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Handles storage of power supply data returned from Data Collection.
 */
public class CimPowerSupplyHandler extends GenericIntegerHandler {

    /**
     * Stores a power supply wattage reading as a milliwatt Integer in a new CIM_PowerSupply bean.
     */
    public static final String CIM_CLASS_NAME = "CIM_PowerSupply";
	public static final String CIM_CLASS_LUID_NAME = "PowerSupply_LUID";

    /**
     * Sets up a power supply data bean object and writes data bean if called
     * by generic data collection.  Generic Integer Handler.
     * 
     * @param DeviceKey The device being polled.
     * @param snapShotId The current data collection cycle.
     * @param parsedResponse The parsed data being stored.
     * @param dcObject The data collection object being stored.
     * @param collectors The set of data collectors associated with the model
     *        that invoked this handler.
     * @return A flag indicating if processing has been successful (true). 
     */
    public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

	    boolean retVal = true;

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPowerSupplyHandler.writeCimData begin");

        // First, find the bean and field being stored
        String fieldName = dcObject.getCimHandlerInfo();

        // Check to make sure we have an object to store data
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return(retVal);
        }
	    // parse fieldName and tag in case they were both sent together
           int k = fieldName.indexOf(";");
           // Only one split is made here, so any second ';' section stays inside the tag and ends
           // up in the name and DeviceID.
           String tagPrefix = "";
           if (k > -1) {
               tagPrefix = fieldName.substring(k+1);
               fieldName = fieldName.substring(0, k);
           }

        // Create the object
        CIM_PowerSupply myBean = new CIM_PowerSupply();

        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName("CIM_PowerSupply");
        myBean.setSystemCreationClassName("CIM_PhysicalElement");
        // TODO: what should system name be????
        myBean.setSystemName("");
        myBean.setName(tagPrefix);
        // TODO: Need a DeviceID
        myBean.setDeviceID(tagPrefix + " " + parsedResponse.getIndexString());


        // Now get the data
        String input = parsedResponse.getParsedResponseString();
        int watts;
        try {
            watts = Integer.parseInt(input);
        }
        catch (NumberFormatException nfe) {
            // Non-numeric input is stored as 0. Zero passes through the conversion below
            // unchanged, so bad data and a real zero cannot be told apart.
            watts = 0;
        }


        Integer value;

        // convert watts to milli-watts
        if (watts > 0)
            value = new Integer(watts * 1000);
        else {
            value = new Integer(watts);
        }


       retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

        return(retVal);

    }

}
