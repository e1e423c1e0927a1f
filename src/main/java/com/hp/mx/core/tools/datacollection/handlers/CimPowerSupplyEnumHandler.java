package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PowerSupply;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Stores one polled power supply value as a new CIM_PowerSupply bean. The Availability field is
 * first mapped through an enum table, and every other field is stored as the raw string.
 */
public class CimPowerSupplyEnumHandler extends GenericEnumHandler {
    public static final String CIM_CLASS_NAME = "CIM_PowerSupply";
	public static final String CIM_CLASS_LUID_NAME = "PowerSupply_LUID";

	/**
     * Sets up power supply data bean objects and writes data bean if called
     * by generic data collection.  Generic Enum Handler.
     * 
     * @param DeviceKey The device being polled
     * @param snapShotId The current data collection cycle
     * @param parsedResponse The parsed data being stored
     * @param dcObject The data collection object being stored
     * @param collectors The set of data collectors associated with the model
     *        that invoked this handler
     * @return True if data was successfully recorded.
     */
    public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

	    boolean retVal = true;

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPowerSupplyEnumHandler.writeCimData begin");

        // First, find the bean and field being stored
        String fieldName = dcObject.getCimHandlerInfo();


        // Check to make sure we have an object to store data
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return(retVal);
        }


        // parse fieldName and tag in case they were both sent together
        int k = fieldName.indexOf(";");
        String tagPrefix = "";
        if (k > -1) {
            // Handler info may be "field;tag;table". This split keeps everything after the first
            // ';' as the tag. With no ';' the tag stays "", and the bean name and DeviceID start
            // with an empty tag.
            tagPrefix = fieldName.substring(k+1);
            fieldName = fieldName.substring(0, k);
        }

		 //parse translation index and tag in case they were both sent together
           k = tagPrefix.indexOf(";");
           String tableName = "";
           if (k > -1) {
               // The second split peels the enum table name off the tag. For "Availability;PS;tbl"
               // it gives field "Availability", tag "PS" and table "tbl".
               tableName = tagPrefix.substring(k+1);
               tagPrefix = tagPrefix.substring(0, k);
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

        // Do a transform for Availability Enum
        //
        // Parsing data
        String input = parsedResponse.getParsedResponseString();

        if(fieldName.equals("Availability")) {
            // "1" is the default passed to the lookup. If the mapped value is not numeric, the
            // catch below also falls back to 1, so Availability is always stored as a Short.
            String value = DCEnumMapper.lookup(tableName, input, "1");

           Short svalue;
           try {
               svalue = new Short(value);
           }
           catch (NumberFormatException nfe) {
               svalue = new Short((short) 1);
           }
           retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, svalue);
        }
        else {
            // Non-Availability fields are written as the unparsed string. No enum table is applied
            // to them, even if one was given.
            retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, input);
        }

        return(retVal);
    }


}
