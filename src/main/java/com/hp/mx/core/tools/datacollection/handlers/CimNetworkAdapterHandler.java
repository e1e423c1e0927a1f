/*
 * Stores one polled number in a column of a CIM_NetworkAdapter row. writeCimData uses the whole
 * handler-info string as the field name and looks up the node read-only. It builds a bean keyed by
 * node, snapshot, class names, system name and the raw index as device ID, then takes the bean
 * that checkDataBean returns. The response is parsed as an int, widened or scaled, set on the
 * field as an Integer or a Long, and written by writeDataBean, whose result is returned.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_NetworkAdapter;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This handles all non-enumeration fields for NetworkAdapter
 */

public class CimNetworkAdapterHandler extends GenericCounterHandler {

    public static final String CIM_CLASS_NAME = "CIM_NetworkAdapter";

    public static final String CIM_CLASS_LUID_NAME = "NetworkAdapter_LUID";

    /**
     * writes the polled value to the database
     */
    public boolean writeCimData(int DeviceKey, long snapShotId,
                                    PolledDataResponse parsedResponse,
                                    DCPolledItems dcObject, Vector optStorage,
                                    MxRunnableTask myTask, Vector myKeys) {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10,
            "DC: CimNetworkAdapterHandler.writeCimData begin");

        boolean retVal = true;

        // field name comes from the HandlerInfo string
        String fieldName = dcObject.getCimHandlerInfo();

        // Missing handler info skips the write and returns true; the string is not split at ';'
        // here.
        if (fieldName == null || fieldName.length() == 0) {
            return retVal;
        }

        // get hardware info from device object
        MxNodeController myController = (MxNodeController)
            MxNodeController.getDefaultControllerNoEx();
        MxNode device = null;

        try {
            // An unknown device key ends the call with true and nothing written.
            device = (MxNode) myController.getReadOnlyNodeObject(DeviceKey);
        } catch (MxUndefinedNodeException ex) {
            return (retVal);
        }

        // pre-load keys in object model into object's bean class
        CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();

        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());

        // The index string is used as is, with no "0" default for an empty index.
        myBean.setDeviceID(parsedResponse.getIndexString());

        DataOperations dop = new DataOperations();

        // check to see if referenced bean exists in the database
        myBean = (CIM_NetworkAdapter) checkDataBean(myBean, dop);

        // A bean without a LUID gets an empty name, while one with a LUID keeps its stored name.
        if (myBean.getNetworkAdapter_LUID() == null) {
            myBean.setName("");
        }

        Integer value;

        try {
            // Parsing goes through Integer, so text that is not an int becomes 0 without logging.
            // That includes a counter past 2147483647, such as "3000000000".
            value = new Integer(parsedResponse.getParsedResponseString());
        } catch (NumberFormatException nfe) {
            value = new Integer(0);
        }

        Long lvalue = new Long(value.intValue());

        // Special Handling for DMI Devices, Scale from MHz to Hz
        if (fieldName.equals("MaxSpeed") && parsedResponse.getProtocolType()
                                                  == DCPolledItems.DC_PROTO_DMI) {
            // DMI MaxSpeed is scaled by a million in long arithmetic, so 100 becomes 100000000
            // without int overflow.
            lvalue = new Long(value.longValue() * 1000000);
        }

        try {
            if (fieldName.equals("EthernetAdp_InternalMACRcvErr") ||
                    fieldName.equals("EthernetAdp_InternalMACTranErr")) {
                // These two fields are set with the Integer, and every other field gets the Long.
                setBeanValue(myBean, fieldName, value);
            }
            else {
                setBeanValue(myBean, fieldName, lvalue);
            }
        } catch (Exception e) {
            // A failure is only logged, and the bean is still written without that field.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                "DC: CimNetworkAdapterHandler.writeCimData setBeanValue failure: " +
                e);
        }

        // The flag is true only when the bean from checkDataBean has a LUID.
        retVal = writeDataBean(myBean, dop,
            (myBean.getNetworkAdapter_LUID() != null), "NetworkAdapter_LUID");

        return (retVal);
    }
}
