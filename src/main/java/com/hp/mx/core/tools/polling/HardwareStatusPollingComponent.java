package com.hp.mx.core.tools.polling;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XERand;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the main component thread that launches all of the
 * hardware status polling jobs
 */
public class HardwareStatusPollingComponent extends DefaultDeviceAutomationPoolingTask {
     

    /**
     * Used for logging in the context of this class.
     */
    static public DebugSubsystem myDebug =
        DebugOutput.getDebugSubsystem("HardwareStatusPolling", "debug for Hardware status polling ");     

    /**
     * The looper that runs plugins is integrated into this runnable. This dataModel holds
     * the plugins that are to be run in the looper.
     */
    private HardwareStatusPollingTaskModel myPollingDataModel;
        
    /**
     * Used when the HardwareStatusPollingThreadCount global setting is absent; the setting is
     * parsed as an int, so a non-numeric value makes getPrefferedThreadCount throw
     * NumberFormatException.
     */
    static private int DEFAULT_THREAD_COUNT = 10;
    
    /**
     * Seed the random number generator somewhat infrequently.
     * Each time construction of this task starts, this counter is incremented. 
     * When it reaches 7 we set the seed and zero the counter.
     */
    static private short seedCounter = 0;

    /**
     * A null model still leaves this task with an empty polling model of default values, so
     * determineOutputState always has a model to hand to workers; a non-null model of another type
     * fails the cast with ClassCastException.
     */
    public void setDataModel(TaskUserParameters theDataModel) {        
        super.setDataModel(theDataModel);
        myDebug.log(1, "In The Hardware Status Polling Component Set data model");
        if(theDataModel == null) { //create new data model if null
             myPollingDataModel = new HardwareStatusPollingTaskModel();
        }
        else {
             myPollingDataModel = (HardwareStatusPollingTaskModel) theDataModel;
        }
    }
    
    public int getPrefferedThreadCount() {
        // The default is turned to a string only so it can pass through the string-valued settings
        // lookup and be parsed back, giving 10 when unset.
        int ThreadCount = Integer.valueOf(GlobalSettings.getProperty("HardwareStatusPollingThreadCount",new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();
        return ThreadCount;
    }
    
    /**
     * Each call builds a fresh worker; the base class hands these out through popWorkerObject.
     */
    public Runnable getWorkerClassObject() {
        myDebug.log(1, "About to return new hardware status polling");
        return (new HardwareStatusPolling());
    }
    
    /**
     * The counter is static and so shared by every instance; the seed is reset on every seventh
     * construction start across all of them, e.g. starts 7, 14 and 21.
     */
    public void constructionStarting(ConstructionStateEvent cse) {
        super.constructionStarting(cse);
        //increment seed counter by one
        this.seedCounter++;
        
        //is time to update seed?
        if(this.seedCounter == 7) {
            // The current time in milliseconds is the new seed, so two resets in the same
            // millisecond give the same seed.
            long seed = System.currentTimeMillis();
            XERand.updateSeed(seed);
            this.seedCounter = 0;
        }
    }
    
   

    public String ComponentName() {
        return "HardwareStatusPolling";
    }

    public DebugSubsystem getDebugLogger() {
        return myDebug;
    }
    /**
     * This is the meat of the polling task 
     * @param comingFromPath
     */
    public boolean determineOutputState(boolean comingFromPath) {
        super.determineOutputState(comingFromPath);
        // The target is marked running before any check, so every exit below overwrites it with
        // cancelled, complete, or the worker's final state.
        this.updateCurrentTargetStatus(MxTargetState_t.RUNNING);

        //check to see if we are cancelled
        if((comingFromPath == true) && (getIsTaskCancelled() == false)) {
            
            //if device is null or marked for deletion
            if((getDevice() == null) || (getDevice().isDeviceDeleted() == true)) {
                // A missing or deleted device ends the target as cancelled and starts no worker.
                updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
                return false;  // if device was removed get out of here
            }

            //If the device cannot be polled due to errors then get out
            if(getDevice().canDeviceBePolled() == false) {
                // A device that cannot be polled counts as done, not cancelled, so it is reported
                // complete without a worker running.
                updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
                return(false);
            }
                                   
            //get an unused worker instance
            HardwareStatusPolling s = null;
            try {
                // If no worker can be taken, false is returned and the target is left in the
                // running state set above.
                s = (HardwareStatusPolling)popWorkerObject();
            }
            catch(Exception ex) {
               myDebug.log(1, "Hardware polling exception in get poller " + ex);
               return(false);
            }
            
            //pass the worker the device and config data
            s.setDevice(this.getDevice());
            // Every worker gets the same model instance, so changes to it are seen by all running
            // workers.
            s.setDataModel(this.myPollingDataModel);
            // The worker shares this target status object; threadCompletedRun later sets its state
            // and copies it back.
            s.setCurrentTargetStatus(getCurrentTargetStatus());
            
            //start a thread that will run the worker
            this.startThread(s);           
            // True means a worker thread was started; the final status is set when that thread
            // finishes.
            return(true); 
        }
        else {
            //we were cancelled - get out
            myDebug.log(15, "Hardware polling was cancelled..");
            // Reached when not called from a path or when the task is cancelled; both end as
            // cancelled.
            updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            return(false);
        }
    }

        
    /**
     * Override the default method in the base class so we can 
     * do task specific operations before the default method
     * runs.
     */
    public void threadCompletedRun(Runnable theWorker) {
        HardwareStatusPolling aPoller = (HardwareStatusPolling)theWorker;
        // Complete is set on the worker's status before it is pushed to the task and before the
        // base class finishes, so the base class sees the final state.
        aPoller.getCurrentTargetStatus().setState(MxTargetState_t.COMPLETE);
        this.updateCurrentTargetStatus(aPoller.getCurrentTargetStatus());
        super.threadCompletedRun(theWorker);  //call the base class
    }

    public String getDetailHtml(boolean checkIfImplemented) {
        
        
        if(checkIfImplemented == true) {
            // An empty string answers the "is it implemented" probe without building the table.
            return("");
        }
        
                
        // The 8000 characters are only an initial capacity; the buffer grows if the table is
        // longer.
        StringBuffer myText = new StringBuffer(8000);
        myText.append(super.getDetailHtml(checkIfImplemented));
        
        
        // With no threads in use the table is left out and only the base class detail is returned.
        if(getWorkerThreadCache().getThreadsInUse() > 0) {
            Vector threadList = getWorkerThreadCache().getThreadsInUseList();
            Enumeration e = threadList.elements();
            int i=1;
            myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
            myText.append("<tr><td>Device</td></tr>");
            try {
                Runnable rt;
                while(e.hasMoreElements()) {
                    rt = (Runnable)e.nextElement();
                    // Only polling workers add a row; other runnables are skipped but still
                    // counted by i.
                    if(rt instanceof HardwareStatusPolling) {
                        HardwareStatusPolling aPoller =(HardwareStatusPolling)rt;
                        myText.append("<tr><td>");
                        myText.append(aPoller.getDevice());
                        myText.append("</td><td>");
                        myText.append(aPoller.getCurrentRunningPlugin());
                        myText.append("</td></tr>");
                    }
                    i++;
                }
            }
            catch (Exception ex) {
                // An error partway through leaves the rows already added and appends the message,
                // and the table tag is still closed after it.
                myText.append("Error getting data... " + ex);
            }
            myText.append("</table>");
        }
        
        return(myText.toString());
    }

         
}
