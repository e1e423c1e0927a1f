package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.utilities.DebugOutput;

/**
 * One software deployment to one device, run on a worker thread of
 * SWDeploymentComponent: sends the install request to the device's version
 * control agent. The error code is 3 (in progress) when the agent took the request (the
 * install then goes on on the device and reports back by event), otherwise
 * the failing status of the request.
 */
public class SWDeployment implements Runnable
{
    private MxNode device;
    private AlertObject associatedNotice;
    private SWDeploymentDataModel swdModel;
    private String installReq;
    private long startTime;
    private MxUser taskUser;
    private MxRunnableTask runnableTask;
    private int errorCode;

    /** Makes a pooled object ready for its next device. */
    public void clear()
    {
        device = null;
        associatedNotice = null;
        swdModel = null;
        installReq = null;
        startTime = 0;
        taskUser = null;
        runnableTask = null;
        errorCode = 0;
    }

    public void run()
    {
        SWMgrXMLHelper.HTTPResponseData respData =
            new SWMgrXMLHelper().newPostSWDRequest("POST", device, "vcagent", installReq, taskUser);
        int opStat = respData == null ? 1000 : respData.getOpStatus();
        errorCode = (opStat >= 200 && opStat <= 206) ? SWComponentEventHandler.INPROGRESS : opStat;
        DebugOutput.log(SWDeploymentComponent.swDeploymentDebug, 10,
            "SWDeployment: install request to " + device.getDeviceName() + " returned " + opStat);
    }

    public MxNode getDevice()
    {
        return device;
    }

    public void setDevice(MxNode device)
    {
        this.device = device;
    }

    public void setAssociatedNotice(AlertObject notice)
    {
        this.associatedNotice = notice;
    }

    public void setSWDModel(SWDeploymentDataModel model)
    {
        this.swdModel = model;
    }

    public void setInstallReq(String installReq)
    {
        this.installReq = installReq;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setTaskUser(MxUser taskUser)
    {
        this.taskUser = taskUser;
    }

    public void setRunnableTask(MxRunnableTask runnableTask)
    {
        this.runnableTask = runnableTask;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
