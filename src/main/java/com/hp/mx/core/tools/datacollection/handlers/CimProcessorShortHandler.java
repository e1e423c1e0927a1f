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
 * Like CimProcessorIntegerHandler, but it stores a Short. Values outside -32768..32767 fail
 * parsing and become 0.
 */
public class CimProcessorShortHandler extends GenericIntegerHandler {

    public static final String CIM_CLASS_NAME = "CIM_Processor";
	public static final String CIM_CLASS_LUID_NAME = "Processor_LUID";

    /**
	 * This handler is specifically for writing a Short data value 
	 * to the data bean.
	 * 
	 * @param DeviceKey
	 *            The ID for the device being polled
	 * @param dcObject
	 *            contains the tag/oid info for the data point found
	 */
	public boolean writeCimData(int DeviceKey, 
            long snapShotId, 
            PolledDataResponse parsedResponse, 
            DCPolledItems dcObject,
            Vector optStorage,
            MxRunnableTask myTask,
            Vector         collectors) {

	    boolean retVal = true;

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimProcessorShortHandler.writeCimData begin");

        // TODO: Shouldn't I be getting the CPU index and concatenating it to the bean
        // First, get the data bean/method/string information
        String fieldName = dcObject.getCimHandlerInfo();


        // Check to make sure we have an object to store data
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return(retVal);
        }
	    
	    MxNodeController cntrl =  MxNodeController.getDefaultControllerNoEx(); 
        // The node must exist for this key, since it is dereferenced below without a check.
        MxNode device = cntrl.getNodeByKey( new Integer(DeviceKey));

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
        // Finds a stored bean for this node and "CPU"+index, if there is one, before anything is
        // decided about new versus existing.
        myBean = (CIM_Processor) checkDataBean(myBean, dop);
        
        // Only set myBean.setName() ("") for new beans
        if (myBean.getProcessor_LUID() == null)
        {
            // Name is initialised only when no stored bean was found.
            myBean.setName("");
        }


        // Now get the data
        
        // Parsing data
        String input = parsedResponse.getParsedResponseString();
        Short value;
        try {
            value = new Short(input);
        }
        catch (NumberFormatException nfe) {
            // Non-numeric or out-of-range input becomes 0 and overwrites the stored field.
            value = new Short((short) 0);
        }

        // Now get the value we've retrieved and stored it in the bean
        try 
        {
            setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e) 
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimProcessorShortHandler.writeCimData setBeanValue failure: " + e);
        }
		// The LUID flag decides between update and insert.
		retVal = writeDataBean(myBean, dop, myBean.getProcessor_LUID() != null, CIM_CLASS_LUID_NAME);
        return(retVal);
    }
}
