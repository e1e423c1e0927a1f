package com.hp.mx.core.taskmanager;

import com.hp.mx.dtf.MxDTFIfc;

/**
 * A holder that MxJobFactory reads to choose and build a job. The runnable task must be set before
 * the factory is called, while the DTF and the web launch handler are needed only by their job
 * types.
 */
public class MxJobServicer {

    private MxDTFIfc myDTF;
    private MxRemoteWebLaunchHandler myWebLaunchHandler;
    private MxRunnableTask myRunnableTask;
    
    
    /**
     * Returns the DTF instance that was passed into this servicer
     * @return DTF but can be null
     */
    public MxDTFIfc getDTF() {
        return myDTF;
    }
    
    /**
     * Sets the DTF instance
     * @param dtf the DTF instance
     */
    public void setDTF(MxDTFIfc dtf) {
        myDTF = dtf;
    }

    
    /**
     * Returns the MxRemoteWebLaunchHandler instance that was passed into
     * this servicer
     * @return MxRemoteWebLaunchHandler but can be null
     */
    public MxRemoteWebLaunchHandler getWebLaunchHandler() {
        return myWebLaunchHandler;
    }

    /**
     * Sets the MxRemoteWebLaunchHandler instance if the job is to be run
     * with weblaunch
     * @param handler A remote weblaunch handler
     */
    public void setWebLaunchHandler(MxRemoteWebLaunchHandler handler) {
        myWebLaunchHandler = handler;
    }

    
    /**
     * Returns the MxRunnableTask insstance that was passed into this 
     * servicer
     * @return MxRunnableTask
     */
    public MxRunnableTask getRunnableTask() {
        return myRunnableTask;
    }
    
    /**
     * Sets the MxRunnable task into the servicer. It will later be used
     * to pick the job implementation.
     * @param runnableTask the runnable task
     */
    public void setRunnableTask(MxRunnableTask runnableTask) {
        myRunnableTask = runnableTask;
    }
}
