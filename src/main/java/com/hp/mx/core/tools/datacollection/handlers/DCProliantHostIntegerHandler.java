package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DC_ProliantHost;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * <pre>
 * This class specially has to write this attribute to the DC_ProliantHost table
 * which is not of GenericIntegerHandler's concerns
 *
 * Handles SystemUptime passed in as a string
 *
 * </pre>
 */
public class DCProliantHostIntegerHandler
 extends GenericIntegerHandler {
    public static final String CIM_CLASS_NAME     = "DC_ProliantHost";
    public static final String CIM_CLASS_LUID_NAME        = "ProliantHost_LUID";

    /**
     * Writes one integer polled value into the column named by the CIM handler info, on a
     * DC_ProliantHost row keyed by node and snapshot. An empty or null column name writes nothing
     * and reports success.
     */
    @Override
    public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                                DCPolledItems dcObject, Vector optStorage,
                                MxRunnableTask myTask, Vector myKeys) {

        DebugOutput
            .log(
                TopLevelDataCollector.dataCollectionDebug,
                10,
                "DC: DCProliantHostIntegerHandler.writeCimData begin");

        boolean retVal = true;
        String  fieldName = dcObject.getCimHandlerInfo();

        if (fieldName == null || fieldName.length() == 0) {
            return retVal;
        }

        // The node is looked up only to supply the system name below.
        MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(DeviceKey));

        //Create the bean

        DC_ProliantHost myBean = new DC_ProliantHost();

        //Fill the
        //  cimNodeId with the devices's node id
        //  cimSnapshotId with the current snapshot ID
        //  cimSystemCreationClassName with CIM_ComputerSystem

        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));

        myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");

        //fill the cimSystemName be the servers system name
        myBean.setDc_SystemName(device.getDeviceNameStandard());

        /* Now Move the data into proper variable and add data */

        String input = parsedResponse.getParsedResponseString();
        Integer value;
        // SystemUptime arrives as an int but is written as a long.
        //Write the resource databean
        //use the Column Name as the argument Key

        try {
            // A value that does not parse as an int is stored as 0 rather than failing the write,
            // so a bad response and a real zero look the same in the table.
            value = new Integer(input);
        } catch (NumberFormatException _nfe) {
            value = new Integer(0);
        }

        // SystemUptime is widened to a Long before writing; every other column receives the
        // Integer unchanged.
        if (fieldName.equals("SystemUptime")) {
            Long lvalue = new Long(value.longValue());
            retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, lvalue);
        } else {
            retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);
        }

        return retVal;
    }
}
