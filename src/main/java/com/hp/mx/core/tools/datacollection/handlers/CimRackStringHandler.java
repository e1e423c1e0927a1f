package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Rack;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This handler is specifically for writing a String data value 
 * to the data bean.
 *
 * This object requires that there is only one tag for a model 
 * or it requires that that there is a device key map that is based on 
 * the model as well and a specific type of this bean
 */
public class CimRackStringHandler extends GenericStringHandler {

    /**
     * There is no tag or index in the bean key, only node and snapshot. So a node maps to at most
     * one rack bean, and several tags would overwrite each other.
     */
    public static final String CIM_CLASS_NAME = "CIM_Rack";
	public static final String CIM_CLASS_LUID_NAME = "Rack_LUID";

    /**
     * Sets up data bean objects and collection data for writes.
     * 
     * @param DeviceKey The device being polled
     * @param snapShotId The current data collection cycle
     * @param parsedResponse The parsed data being stored
     * @param dcObject The data collection object being stored
     * @param collectors The set of data collectors associated with the 
     * model that invoked this handler
     * @return True if successful 
     */
    public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

        boolean retVal = true;

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimRackStringHandler.writeCimData begin");

        // First, get data bean/method/string information
        String fieldName = dcObject.getCimHandlerInfo();

        // TODO Check to make sure that the Bean field is the PK or nullable of the prop to write to.

        // Check to make sure we have an object to store data
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return(retVal);
        }

        // Create the object
        CIM_Rack myBean = new CIM_Rack();
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName("CIM_Rack");

        // Check for existing Data in Bean if anything has to be set
        DataOperations dop = new DataOperations();
        // Any stored rack bean for this node replaces the new one, so its stored fields are kept.
        myBean = (CIM_Rack) checkDataBean(myBean, dop);

        // Only set myBean.setTag() ("") for new beans
        if (myBean.getRack_LUID() == null) {
            // Tag is set to "" only for new beans. A stored tag is never cleared here.
            myBean.setTag("");
        }

        // Now get the value we've retrieved and stored it in the bean
        String value = parsedResponse.getParsedResponseString();
        try 
        {            
            setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e) 
        {
            // A set failure is only logged, and the bean is still written.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, 
                    "DC: CimRackStringHandler.writeCimData setBeanValue failure: " + e);
        }

        // The LUID-present flag picks update over insert.
        retVal = writeDataBean(myBean, dop, myBean.getRack_LUID() != null, CIM_CLASS_LUID_NAME);
        return(retVal);
    }

}
