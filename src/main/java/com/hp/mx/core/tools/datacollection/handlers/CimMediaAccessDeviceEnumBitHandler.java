/*
 * Turns one polled value into a boolean column of a CIM_MediaAccessDevice row. writeCimData splits
 * the handler-info string into a field, a tag prefix and an enum table. It builds a bean keyed by
 * node, snapshot, class names, system name and a "prefix index" device ID, and replaces it with
 * whatever bean checkDataBean returns. The response is then mapped through the table, turned into
 * a Boolean, set on the field and passed to writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_MediaAccessDevice;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * CIM handler for boolean enumeration fields of CIM_MediaAccessDevice
 */

public class CimMediaAccessDeviceEnumBitHandler extends GenericEnumHandler {

    /**
     * Stored as CreationClassName in every bean this handler builds.
     */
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
            "DC: CimMediaAccessDeviceEnumBitHandler.writeCimData begin");

        boolean retVal = true;

        // parse field name, tag prefix and table name off HandlerInfo string
        String fieldName = dcObject.getCimHandlerInfo();

        // An absent handler-info string means there is nothing to write, so the call reports
        // success without building a bean.
        if (fieldName == null || fieldName.length() == 0) {
            return retVal;
        }

        // The format is field;prefix;table, so "Availability;Tape;tbl" gives field Availability,
        // prefix Tape and table tbl. With a single ';' only the field is cut off and prefix and
        // table stay empty; with no ';' the whole string is the field.
        int k = fieldName.indexOf(";");
        int j = fieldName.indexOf(";",  k + 1);

        String tagPrefix = "";
        String tableName = "";

        if (k > -1) {
            if (j > -1) {
                tagPrefix = fieldName.substring(k + 1,  j);
                tableName = fieldName.substring(j + 1);
            }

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

        // For example, prefix Tape and no index gives "Tape 0", while an empty prefix gives " 0".
        myBean.setDeviceID(tagPrefix + " " + index);

        DataOperations dop = new DataOperations();

        // check to see if referenced bean exists in the database
        myBean = (CIM_MediaAccessDevice) checkDataBean(myBean, dop);

        // A name already stored on a matched bean is kept; only a bean with no name takes the tag
        // prefix.
        if (myBean.getName() == null) {
            myBean.setName(tagPrefix);
        }

        String value = DCEnumMapper.lookup(tableName,
                parsedResponse.getParsedResponseString(), "false");
        // Boolean(String) is true only for "true" in any letter case, so any other mapped text,
        // including the "false" passed as the lookup's third argument, stores false.
        Boolean bValue = new Boolean(value);

        try {
            setBeanValue(myBean, fieldName, bValue);
        } catch (Exception e) {
            // A failed set is only logged, and the bean is still written below without that field.
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                "DC: CimMediaAccessDeviceEnumBitHandler.writeCimData setBeanValue failure: " +
                e);
        }

        // The third argument is true only when the bean from checkDataBean carries a LUID, and the
        // write result becomes the return value.
        retVal = writeDataBean(myBean, dop,
            (myBean.getMediaAccessDevice_LUID() != null), "MediaAccessDevice_LUID");

        return (retVal);
    }
}
