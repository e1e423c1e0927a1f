package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_NetworkAdapter;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This handles all Enumeration fields for NetworkAdapter
 */

public class CimNetworkAdapterEnumHandler extends GenericEnumHandler {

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
            "DC: CimNetworkAdapterEnumHandler.writeCimData begin");

        boolean retVal = true;

        // parse field name and table name off HandlerInfo string
        String fieldName = dcObject.getCimHandlerInfo();

        // The empty check runs after the split, so a null handler info fails at indexOf. The form
        // here is "field;table", with no prefix.
        int k = fieldName.indexOf(";");
        String tableName = "";

        if (k > -1) {
            tableName = fieldName.substring(k + 1);
            fieldName = fieldName.substring(0, k);
        }

        if (fieldName == null || fieldName.length() == 0) {
            return retVal;
        }

        // Full Duplex needs data from a second polled item (poll id 530) with the same index.
        // Its value is a hex string whose bytes, reversed, give the index the item
        // really should be stored under.
        String mappedIndex = null;

        if (fieldName.equals("FullDuplex")) {
            // The first call on an empty list only stores this response and returns null, so
            // FullDuplex is skipped until a matching poll-530 response is present in myKeys.
            PolledDataResponse mapPdr = getMatchingPDR(parsedResponse, 530, myKeys);

            if (mapPdr == null) {
                return (retVal);
            }

            String in = mapPdr.getParsedResponseString();
            // This needs at least 8 characters. The four byte pairs are reversed, e.g. "0A000000"
            // becomes "0000000A", which is 10. Fewer characters throw
            // StringIndexOutOfBoundsException, which is not caught.
            String hex = in.substring(6, 8) + in.substring(4, 6) + in.substring(2,
                             4) + in.substring(0, 2);

            try {
                // A value above 7FFFFFFF fails to parse as a signed int, and that item is then
                // skipped.
                int value = Integer.parseInt(hex, 16 );
                mappedIndex = Integer.toString(value);
            } catch (NumberFormatException nfe) {
                mappedIndex = null;
            }

            if (mappedIndex == null) {
                return (retVal);
            }
        }
        // Full Duplex handler end

        // if needed, get hardware info from device object
        MxNodeController myController = (MxNodeController)
            MxNodeController.getDefaultControllerNoEx();
        // The node lookup result is used without a null check.
        MxNode device = myController.getNodeByKey(new Integer(DeviceKey));

        // pre-load keys in object model into object's bean class
        CIM_NetworkAdapter myBean = new CIM_NetworkAdapter();

        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
        myBean.setSystemName(device.getDeviceNameStandard());

        // Unlike the media handlers, the index is used as is, with no "0" default. FullDuplex then
        // replaces it with the mapped index.
        myBean.setDeviceID(parsedResponse.getIndexString());

        if (fieldName.equals("FullDuplex")) {
            myBean.setDeviceID(mappedIndex);
        }

        String input = parsedResponse.getParsedResponseString();

        DataOperations dop = new DataOperations();

        // check to see if referenced bean exists in the database
        myBean = (CIM_NetworkAdapter) checkDataBean(myBean, dop);

        // A new row, one with no LUID, starts with an empty name.
        if (myBean.getNetworkAdapter_LUID() == null) {
            myBean.setName("");
        }

        if (fieldName.equals("Caption")) {
            // The caption is truncated to 64 characters, e.g. a 70-character caption keeps its
            // first 64.
            if (input != null && input.length() > 64) {
                input = new String(input.substring(0, 64));
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5,
                    "DC: CimNetworkAdapterEnumHandler.writeCimData: Caption > 64 chars, device " +
                    DeviceKey);
            }

            myBean.setCaption(input);
        }
        else if (fieldName.equals("FullDuplex")) {
            // Only the exact text "full (3)" counts as full duplex. A null input throws here.
            Boolean value = new Boolean(input.equals("full (3)"));

            myBean.setFullDuplex(value);
        }
        else {
            String value = DCEnumMapper.lookup(tableName, input, input);

            try {
                setBeanValue(myBean, fieldName, value);
            } catch (Exception e) {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                    "DC: NetworkAdapterEnumHandler.writeCimData setBeanValue failure: " +
                    e);
            }
        }

        retVal = writeDataBean(myBean, dop,
            (myBean.getNetworkAdapter_LUID() != null), "NetworkAdapter_LUID");

        return (retVal);
    }

    // Return a stored PDR that has the same index string and the given poll id.
    // Used for the Full Duplex handler to convert from indexed bit settings to the index that the
    // item really should be.  If no PDR is stored yet, the given one is stored instead.
    private PolledDataResponse getMatchingPDR(PolledDataResponse parsedResponse,
            int matchPollId, Vector myKeys) {
        PolledDataResponse retPdr = null;

        // Only an empty list receives the response. With entries present nothing is added, so a
        // new response is never stored alongside them.
        if (myKeys.size() == 0) {
            myKeys.add(parsedResponse);
        }
        else {
            String indexStr = parsedResponse.getIndexString();

            for (int i = 0; i < myKeys.size(); i++) {
                Object o = myKeys.elementAt(i);

                if (o instanceof PolledDataResponse) {
                    PolledDataResponse pdr = (PolledDataResponse) o;

                    // Matching requires both the same index string and the given poll id. The
                    // first match found is returned.
                    if (pdr.getIndexString().equals(indexStr)) {
                        if (pdr.getPolledItem().getPollId() == matchPollId) {
                            retPdr = pdr;
                            break;
                        }
                    }
                }
            }
        }

        return (retPdr);
    }
}
