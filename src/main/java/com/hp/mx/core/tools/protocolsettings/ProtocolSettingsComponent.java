/*
 * Applies a task's protocol configuration to one managed device when the task reaches it.
 * setDataModel must run first, because it stores the cast configuration that determineOutputState
 * later passes to setProtocolParameters. For each of ICMP, SNMP and WBEM, setProtocolParameters
 * either sets that group's default mask bits or writes the explicit values and clears those bits.
 * It then saves the node through the node controller. Its COMPLETED or FAILED result decides
 * whether the target is marked complete or failed.
 */
package com.hp.mx.core.tools.protocolsettings;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugSubsystem;

public class ProtocolSettingsComponent extends DefaultDeviceAutomationTask
{
    private static DebugSubsystem ourDebugLogger = new DebugSubsystem(ProtocolSettingsComponent.class);

    public static final int COMPLETED = 0; // task completed

    /**
     * Returned when any ICMP or SNMP timeout or retry text fails to parse; the remaining groups
     * are still applied.
     */
    public static final int FAILED = 1; // task partially completed

    /**
     * Set only by setDataModel and null until it runs.
     */
    private ProtocolSettingsConfigObject csData;

    public String ComponentName()
    {
        return (new String("Protocol Settings"));
    }

    public void setDataModel(TaskUserParameters theDataModel)
    {
        super.setDataModel(theDataModel);
        // The cast throws ClassCastException if the task is given any other parameter type.
        csData = (ProtocolSettingsConfigObject) theDataModel;
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
        // The base-class step runs first, on the cancel path as well.
        super.determineOutputState(comingFromPath);

        // When the target is not reached through the task path, it is marked cancelled and false
        // is returned without touching the device.
        if (!comingFromPath)
        {
            updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            return false;
        }

        // Success or failure of the settings only changes the target status; the method still
        // returns true.
        if (setProtocolParameters(getDevice(), csData) == COMPLETED)
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);

        else
            updateCurrentTargetStatus(MxTargetState_t.FAILED);

        return true;

    }

    // Default mask bits: 1/2 SNMP get/set community, 4/8 SNMP timeout/retry,
    // 16/32 ICMP timeout/retry, 64/128 WBEM user/password
    public static int setProtocolParameters(MxNode device, ProtocolSettingsConfigObject csData)
    {
        // Stays COMPLETED when the device is null or deleted, so such targets count as complete
        // with no change made.
        int status = COMPLETED;

        if (device != null && !device.isDeviceDeleted())
        {
            MxNode dev = device;

            if (csData.getIcmpUseDefault())
            {
                dev.setDefaultsMask(true, 16);
                dev.setDefaultsMask(true, 32);
            }
            else
            {
                try
                {
                    // The timeout is applied before the retries are parsed, so a bad retry value
                    // leaves the new timeout and cleared bit 16 in place while the retry and bit
                    // 32 keep their old state.
                    int timeout = Integer.parseInt(csData.getIcmpTimeout());
                    dev.setIcmpTimeOut(timeout);
                    dev.setDefaultsMask(false, 16);

                    int retries = Integer.parseInt(csData.getIcmpRetries());
                    dev.setIcmpRetry(retries);
                    dev.setDefaultsMask(false, 32);
                }
                catch (NumberFormatException nfe)
                {
                    ourDebugLogger.error("Error setting device protocol parameters: " + nfe);
                    status = FAILED;
                }
            }

            if (csData.getSnmpUseDefault())
            {
                dev.setDefaultsMask(true, 1);
                dev.setDefaultsMask(true, 2); 
                dev.setDefaultsMask(true, 4);
                dev.setDefaultsMask(true, 8);
            }
            else
            {
                // Community strings go through the security handler rather than the node setters
                // and are not parsed, so this part cannot set FAILED.
                MxNodeSecurityHandler.setSnmpMonitorCommunityString(dev, csData.getSnmpGetString());
                dev.setDefaultsMask(false, 1);
                MxNodeSecurityHandler.setSnmpControlCommunityString(dev, csData.getSnmpSetString());
                dev.setDefaultsMask(false, 2);

                try
                {
                    // Same ordering as the ICMP block: a failed SNMP retry parse keeps the new
                    // timeout, and neither the WBEM group nor the save below is skipped.
                    int timeout = Integer.parseInt(csData.getSnmpTimeout());
                    dev.setSnmpTimeOut(timeout);
                    dev.setDefaultsMask(false, 4);

                    int retries = Integer.parseInt(csData.getSnmpRetries());
                    dev.setSnmpRetry(retries);
                    dev.setDefaultsMask(false, 8);
                }
                catch (NumberFormatException nfe)
                {
                    ourDebugLogger.error("Error setting device protocol parameters: " + nfe);
                    status = FAILED;
                }
            }

            if (csData.getWbemUseDefault())
            {
                dev.setDefaultsMask(true, 64);
                dev.setDefaultsMask(true, 128); 
            }
            else
            {
                MxNodeSecurityHandler.setWbemUserName(dev, csData.getWbemUser());
                dev.setDefaultsMask(false, 64);
                MxNodeSecurityHandler.setWbemPassword(dev, csData.getWbemPassword());
                dev.setDefaultsMask(false, 128);
            }

            // The node is saved even when status is FAILED, so values set before a parse error
            // persist. A save error is only logged and leaves the returned status unchanged.
            try
            {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),
                    dev, false);
            }
            catch (MxException ex1)
            {
                ourDebugLogger.exception(ex1);
            }
        }

        return status;
    }
}
