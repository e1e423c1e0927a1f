package com.hp.mx.core.taskmanager;

import java.rmi.RemoteException;

/**
 * The MxJobFactory deduces the proper job subclass (web launch, automation or DTF) based off of the
 * runnable task type and then returns a job implementation of that class.
 *
 */
public class MxJobFactory {

    public MxJobFactory() {
        super();
    }
    
    /**
     * Create the appropriate job implementation for the given servicer.
     * @param servicer the servicer holding the runnable task
     * @return the job implementation matching the runnable task type
     * @throws RemoteException thrown sometimes while dealing with the servicer.
     */
    public static MxJobIfc getInstance(MxJobServicer servicer) throws RemoteException {
        // This is checked only when assertions are enabled. Otherwise a null servicer fails on the
        // next line.
        assert (servicer != null);
        
        MxRunnableTask runnableTask = servicer.getRunnableTask();
        MxJobIfc job;
        
        if (runnableTask instanceof MxRunnableWebLaunchTask) {
            MxRunnableWebLaunchTask webTask = (MxRunnableWebLaunchTask)runnableTask;
            // The web launch handler may be null if it was never set on the servicer.
            job = new MxWLAJobImpl(webTask, servicer.getWebLaunchHandler());
        } else if (runnableTask instanceof MxRunnableAutomationTask) {
            MxRunnableAutomationTask automationTask = (MxRunnableAutomationTask)runnableTask;
            job = new MxAutomationJobImpl(automationTask);
        } else {
            // Any task that is neither web launch nor automation is cast to a command task. A null
            // or other subtype throws ClassCastException or reaches MxDTFJobImpl as null.
            MxRunnableCommandTask cmdTask = (MxRunnableCommandTask)runnableTask;
            job = new MxDTFJobImpl(cmdTask, servicer.getDTF());
        }
        
        return job;
    }
}
