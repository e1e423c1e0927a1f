package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.HP_NParPartition;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Writes one integer column of an HP_NParPartition record per polled value; the target column is
 * named by the polled item's handler info.
 */
public class HpNparPartitionHandler extends GenericIntegerHandler
{
    public static final String CIM_CLASS_NAME = "HP_NParPartition";
    public static final String CIM_CLASS_LUID_NAME = "NParPartition_LUID";

    /**
     * Writes the polled integer value into an HP_NParPartition data bean.
     */
    public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
    {
        // Starts true so a missing field name counts as success and nothing is written.
        boolean retVal = true;

        String fieldName = dcObject.getCimHandlerInfo();
        // Make sure that a necessary fields have contents
        if ( fieldName == null || fieldName.length() == 0)
            return retVal;

        // Get a the device information
        MxNodeController nodeCtrl = MxNodeController.getDefaultControllerNoEx();
        // The returned node is not used; only the call is made.
        nodeCtrl.getNodeByKey(new Integer(DeviceKey));

        // Create the record
        HP_NParPartition myBean = new HP_NParPartition();
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));

        // Get the index from the response and set the partition ID from it
        String index = parsedResponse.getIndexString();
        // A missing or empty index maps to partition 0; a non-numeric index throws
        // NumberFormatException out of this method.
        if (index  == null || index.equals("") )
        {
            myBean.setPartitionID(new Integer(0));
        }
        else
        {
            myBean.setPartitionID(new Integer(index));
        }

        // Parse the value as an integer, falling back to 0
        String response = parsedResponse.getParsedResponseString();
        Integer value;
        try
        {
            // An unparsable or null response is stored as 0, so a failed parse cannot be told
            // apart from a real zero.
            value = new Integer(response);
        }
        catch (NumberFormatException nfe)
        {
            value = new Integer(0);
        }

        // The LUID name selects the key column for this CIM class; the bean carries node, snapshot
        // and partition as the row identity.
        retVal = writeDataBean(myBean,CIM_CLASS_LUID_NAME, fieldName, value);

        // if it didn't work dump it
        if ( retVal == false )
        {
            // Failures are logged only when the collector's debug level reaches 5.
            if (TopLevelDataCollector.dataCollectionDebug.check(5))
            {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug
                               ,5
                               ,"DC: HpNparPartitionHandler.writeCimData -- " + fieldName + "="+ value + ", OK="+ retVal
                               );
            }
        }

        return retVal;
    }

}
