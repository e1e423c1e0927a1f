/*
 * Copies one polled response, as text, into a column of a CIM_MediaAccessDevice row. writeCimData
 * takes the field name and tag prefix from the handler info. It builds a bean keyed by node,
 * snapshot, class names, system name and a "prefix index" device ID, and replaces it with the bean
 * that checkDataBean returns. It then sets the field and writes the bean with writeDataBean,
 * returning its result.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_MediaAccessDevice;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * CIM handler for string fields of CIM_MediaAccessDevice
 */

public class CimMediaAccessDeviceIntStringHandler extends GenericIntegerHandler {

    public static final String CIM_CLASS_NAME = "CIM_MediaAccessDevice";

    public static final String CIM_CLASS_LUID_NAME = "MediaAccessDevice_LUID";

    /**
     * writes the polled value to the database
     */
    public boolean writeCimData(int DeviceKey, long snapShotId,
                                    PolledDataResponse parsedResponse,
                                    DCPolledItems dcObject, Vector optStorage,
                                    MxRunnableTask myTask, Vector myKeys) {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10,
            "DC: CimMediaAccessDeviceIntStringHandler.writeCimData begin");

        boolean retVal = true;

        // parse field name and tag prefix off HandlerInfo string
        String fieldName = dcObject.getCimHandlerInfo();

        // Missing handler info skips the write and returns true.
        if (fieldName == null || fieldName.length() == 0) {
            return retVal;
        }

        // The string is split at the first ';' only, so "Description;Tape" gives field Description
        // and prefix Tape. Without a ';' the prefix is empty.
        int k = fieldName.indexOf(";");
        String tagPrefix = "";

        if (k > -1) {
            tagPrefix = fieldName.substring(k + 1);
            fieldName = fieldName.substring(0, k);
        }

        // if needed, get hardware info from device object
        MxNodeController myController = (MxNodeController)
            MxNodeController.getDefaultControllerNoEx();
        MxNode device = myController.getNodeByKey(new Integer(DeviceKey));

        // pre-load keys in object model into object's bean class
        CIM_MediaAccessDevice myBean = new CIM_MediaAccessDevice();

        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());

        // set index to 0 if no index string was passed
        String index = parsedResponse.getIndexString();

        if ((index == null) || (index.equals("")))
            index = "0";

        // For example, prefix Tape with no index gives "Tape 0".
        myBean.setDeviceID(tagPrefix + " " + index);

        DataOperations dop = new DataOperations();

        // check to see if referenced bean exists in the database
        myBean = (CIM_MediaAccessDevice) checkDataBean(myBean, dop);

        // A name already stored on a matched bean stays; only a bean with no name takes the tag
        // prefix.
        if (myBean.getName() == null) {
            myBean.setName(tagPrefix);
        }

        // No parsing or enum mapping happens here: the response string goes to setBeanValue
        // exactly as returned, null included.
        String value = parsedResponse.getParsedResponseString();

        try {
            setBeanValue(myBean, fieldName, value);
        } catch (Exception e) {
            // A failure is only logged, and the bean is still written without that field.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                "DC: CimMediaAccessDeviceIntStringHandler.writeCimData setBeanValue failure: " +
                e);
        }

        // The flag is true only when the bean from checkDataBean has a LUID.
        retVal = writeDataBean(myBean, dop,
            (myBean.getMediaAccessDevice_LUID() != null), "MediaAccessDevice_LUID");

        return (retVal);
    }
}
