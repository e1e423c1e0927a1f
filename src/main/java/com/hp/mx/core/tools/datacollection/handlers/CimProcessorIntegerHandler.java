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
 * This class should be used for processing instances of the Class 'CIM_Processor' that have
 * an integer as the data value to be stored in the database.
 */
public class CimProcessorIntegerHandler extends CpuTypeSizeDCHandler {

    /**
     * Like CimProcessorHandler, but it parses the value to an Integer before setting the field.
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

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimProcessorIntegerHandler.writeCimData begin");

        // TODO: Shouldn't I be getting the CPU index and concatenating it to the bean
        // First, get the data bean/method/string information
        String fieldName = dcObject.getCimHandlerInfo();


        // Check to make sure we have an object to store data
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return(retVal);
        }
	    
	    MxNodeController cntrl =  MxNodeController.getDefaultControllerNoEx(); 
        // This lookup has no null check, so an unknown DeviceKey fails on the dereference below.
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
        // Must run before the LUID check. It decides whether this is an existing or a new
        // processor bean.
        myBean = (CIM_Processor) checkDataBean(myBean, dop);

        // Only set myBean.setName() ("") for new beans
        if (myBean.getProcessor_LUID() == null)
        {
            // Name is set to "" only for new beans, so a name already stored is kept.
            myBean.setName("");
        }


        // Now get the data
        
        // Parsing data
        String input = parsedResponse.getParsedResponseString();
        
        Integer value;
        
        try {
            value = new Integer(input);
        }
        catch (NumberFormatException nfe) {
            // Unparseable input is stored as 0, not skipped, and it overwrites any previous value
            // of the field.
            value = new Integer(0);
        }

        // Now get the value we've retrieved and stored it in the bean
        try 
        {
            // The Integer type must match the field setter. A mismatch only logs, and the bean is
            // written without the change.
            setBeanValue(myBean, fieldName, value);
        }
        catch (Exception e) 
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimProcessorIntegerHandler.writeCimData setBeanValue failure: " + e);
        }
		// Insert or update is chosen by whether checkDataBean found a stored LUID.
		retVal = writeDataBean(myBean, dop, myBean.getProcessor_LUID() != null, CIM_CLASS_LUID_NAME);

        return(retVal);
    }

}
