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
 * String counterpart of HpNparPartitionHandler: same row identity, but the response text is stored
 * unparsed.
 */
public class HpNparPartitionStringHandler extends GenericStringHandler
{
    public static final String CIM_CLASS_NAME = "HP_NParPartition";
    public static final String CIM_CLASS_LUID_NAME = "NParPartition_LUID";

    /**
     * Writes the polled string value into an HP_NParPartition data bean.
     */
    public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
    {
        // Starts true so an item with no field name is skipped as a success.
        boolean retVal = true;

        String fieldName = dcObject.getCimHandlerInfo();
        // Make sure that a necessary fields have contents
        if ( fieldName == null || fieldName.length() == 0)
            return retVal;

        // Get a the device information
        MxNodeController nodeCtrl = MxNodeController.getDefaultControllerNoEx();
        // The node lookup result is discarded.
        nodeCtrl.getNodeByKey(new Integer(DeviceKey));

        // Create the record
        HP_NParPartition myBean = new HP_NParPartition();
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));

        // Get the index from the response and set the partition ID from it
        String index = parsedResponse.getIndexString();
        // No index means partition 0; a non-numeric index throws out of this method.
        if (index  == null || index.equals("") )
        {
            myBean.setPartitionID(new Integer(0));
        }
        else
        {
            myBean.setPartitionID(new Integer(index));
        }

        // The value is written as the parsed response string
        String value = parsedResponse.getParsedResponseString();

        // The raw response string, possibly null, is passed through unchanged.
        retVal = writeDataBean(myBean,CIM_CLASS_LUID_NAME, fieldName, value);

        // if it didn't work dump it
        if ( retVal == false )
        {
            // Failure detail appears only at debug level 5 or higher.
            if (TopLevelDataCollector.dataCollectionDebug.check(5))
            {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug
                               ,5
                               ,"DC: HpNparPartitionStringHandler.writeCimData -- " + fieldName + "="+ value + ", OK="+ retVal
                               );
            }
        }

        return retVal;
    }
}
