package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Processor;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This class handles writing a data bean for a single processor.
 *  The instance of a processor data bean is 
 * specific to the device's DeviceKey and the DeviceID tag.
 */

public class CimProcessorHandler extends GenericStringHandler {

    /**
     * Writes one string field of a CIM_Processor bean. The bean is keyed by node and "CPU"+index,
     * so repeated polls for the same CPU update one bean.
     */
    public static final String CIM_CLASS_NAME = "CIM_Processor";
	public static final String CIM_CLASS_LUID_NAME = "Processor_LUID";

	/**
	 * Sets up a processor data bean object and writes a data bean using the
	 * data in the parameters.
	 * 
	 * @param DeviceKey
	 *            The unique ID of the device being polled
	 * @param snapShotId
	 *            The current data collection cycle
	 * @param parsedResponse
	 *            The parsed data being stored
	 * @param dcObject
	 *            The data collection object being stored
	 * @param collectors
	 *            The set of data collectors associated with the model that
	 *            invoked this handler
	 * @return A boolean indicating if update was successful
	 */
    public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

	    boolean retVal = true;

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimProcessorHandler.writeCimData begin");

        // First, get the data bean/method/string information
        String fieldName = dcObject.getCimHandlerInfo();

        // Check to make sure we have an object to store data
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return(retVal);
        }
        
        // TODO: WILL NEED GET TO WORK ON A PER MODEL BASIS and possibly tag based...
	    MxNodeController cntrl = MxNodeController.getDefaultControllerNoEx(); 
        // The node must exist for this key. The device is dereferenced below without a null check.
        MxNode device =    cntrl.getNodeByKey( new Integer(DeviceKey));

        // Create the object
        CIM_Processor myBean = new CIM_Processor();

        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName("CIM_Processor");
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        // TODO Inefficient
        myBean.setSystemName(device.getDeviceNameStandard());
        // TODO: Need a DeviceID
        myBean.setDeviceID("CPU" + parsedResponse.getIndexString());

        // Check for existing Data in Bean if anything has to be set
        DataOperations dop = new DataOperations();
        // checkDataBean may return a previously stored bean. Fields set on the new bean above
        // matter only if none is found.
        myBean = (CIM_Processor) checkDataBean(myBean, dop);
        
        // Only set myBean.setName() ("") for new beans
        if (myBean.getProcessor_LUID() == null)
        {
            // A null LUID marks a bean not yet stored. Name is initialised only then, so an
            // existing name is not overwritten.
            myBean.setName("");
        }

        // Now get the value we've retrieved and stored it in the bean
        String value = parsedResponse.getParsedResponseString();
        try 
        {
            setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e) 
        {
            // A failed set is only logged. The bean is still written, with the field left
            // unchanged.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimProcessorHandler.writeCimData setBeanValue failure: " + e);
        }
		// The LUID-present flag picks update versus insert for this bean.
		retVal = writeDataBean(myBean, dop, myBean.getProcessor_LUID() != null, CIM_CLASS_LUID_NAME);
        return(retVal);

    }

}
