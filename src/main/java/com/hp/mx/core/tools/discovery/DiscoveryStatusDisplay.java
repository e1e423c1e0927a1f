/*
 * Tracks the progress of one discovery run in static state shared by every caller, and mirrors it
 * onto that run's job record. setCurrentTask must come first: it looks up the task's job, marks it
 * running and stores it, and until then the progress methods return without doing anything.
 * setTotal and setIPXdevCount set the denominator, and doneOne and hadFailure advance the
 * counters. Each of them recomputes a weighted percentage and pushes it through updateJobStatus.
 * discoveryDone then polls until every device is processed, the job is cancelled or progress
 * stalls, and records the final state.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.identification.IdentificationDiscoverComponent;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class DiscoveryStatusDisplay
        {
    
    /**
     * Debug channel for every log and exception call in this class.
     */
    private static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");
    private static int altIdCount = 0;   // counts the count of devices we won't do named ID on 
    private static int currentCount = 0; // counts the count of devices we have done
    /**
     * Devices to be handled in this run, set by setTotal; the run's total is always this plus
     * myIpxCount.
     */
    private static int totalCount;       // how many we will do
    /**
     * IPX scan count, added to totalCount wherever the run's total is computed: in the percentage,
     * in the done check and in getTotalDevsToDiscoverCount.
     */
    private static int myIpxCount;
    private static MxRunnableTask myCurrentTask = null;
    /**
     * Task, job and job interface of the current run; while myJob is null, progress updates do
     * nothing and the run reads as cancelled.
     */
    private static MxJob myJob = null;
    private static MxAutomationJobIfc myJobIfc = null;
    
    /*====================================================================  
     |  Sets the currently executing task, disables all associated
     |  notifications and targets and marks its job as running.
     *===================================================================*/ 
    public static void setCurrentTask (MxRunnableTask theRunnableTask)
        {
        // The task field is replaced even when the argument is null, but myJob and myJobIfc keep
        // whatever job they held before.
        myCurrentTask = theRunnableTask;
        
        // just no-op if task is null
        if (theRunnableTask == null)
            return;
            
        theRunnableTask.clearAlertList();
        theRunnableTask.clearTargetLists ();
        
        String myJobId = myCurrentTask.getJobID();
        try
            {
            MxObjectID userObjectId = new MxObjectID(new MxUserName(myCurrentTask.getTaskOwner()));
            MxCoreTransaction txn = new MxCoreTransaction(userObjectId);
            discoveryDebug.log(15, "Discovery has Got Job ID of " + myJobId);
            // Any exception from here to the status update is only logged, so the job may stay
            // unstarted and the job fields may keep earlier values.
            myJobIfc = (MxAutomationJobIfc) MxJobManager.getJobIfc(myJobId);
            myJob = myJobIfc.getJob();
            myJob.setStartTimeNow();
            myJob.setState(MxJobState_t.Values.RUNNING);
            // Persists the start time and RUNNING state; isRunning and the cancel check later read
            // the state from this same job object.
            myJobIfc.updateJobStatus(myJob);
            }
        catch (Exception ex)
            {
            discoveryDebug.exception(ex);
            }
        }
    
    /*====================================================================
     |
     |  Resets the counters for a discovery run.
     |
     *===================================================================*/
    public static void discoveryStart()
        {
        // Only the identification counter and the two counters here are cleared; totalCount and
        // myIpxCount keep their values until set again.
        com.hp.mx.core.tools.identification.IdentificationDiscoverComponent.resetCurrentRunDeviceCount();
        altIdCount = currentCount = 0;
        }

    /**
     * Blocks the caller until the run finishes; each pass refreshes the percentage and then sleeps
     * 3.5 seconds. It leaves when processed devices reach the total, when the job reads as
     * cancelled, or after more than 500 passes with no change in the identified count (about 29
     * minutes). It then stamps the end time and final state. The method is synchronized on the
     * class, so only one caller waits at a time, and it returns at once if no job was set.
     */
    public static synchronized void discoveryDone()
        {
        if (myJob == null)
            return;
        int cnt = 0;
        int lastDoneCnt = 0;
        boolean notStuck = true;
        for (;notStuck && !DiscoveryStatusDisplay.getWasDiscoveryCancelled();)
            {
            
            int doneCnt = com.hp.mx.core.tools.identification.IdentificationDiscoverComponent.getCurrentRunDeviceCount();
            if (doneCnt != lastDoneCnt)
                {
                // Any new identification resets the stall counter, so a run is treated as stuck
                // only when there is no progress for the whole window.
                cnt = 0;
                lastDoneCnt = doneCnt;
                }
            DiscoveryStatusDisplay.updatePercentComplete(); 
            // Processed means identified plus devices that will not be identified: with a total of
            // 10, 7 identified and 3 skipped or failed, the wait ends.
            if (DiscoveryStatusDisplay.getProcessedDeviceCount()  >= DiscoveryStatusDisplay.getTotalDevsToDiscoverCount())
                {
                DebugOutput.log (DiscoveryStatusDisplay.discoveryDebug, 5, "DONE waiting, have finish id =" + 
                        IdentificationDiscoverComponent.getCurrentRunDeviceCount() +
                        " will not ID " +
                        altIdCount + " totalwait =" + (totalCount + myIpxCount));
               
                break;
                }
            try
                {
                Thread.sleep(3500);
                }
            catch(Exception ex){}
            cnt++;
            if (cnt>500)
                {
                notStuck = false;
                DiscoveryStatusDisplay.discoveryDebug.log(1, "Discovery was marked as stuck stopping the monitor ");
                }
            DiscoveryStatusDisplay.discoveryDebug.log(10, "still waiting, id =" + IdentificationDiscoverComponent.getCurrentRunDeviceCount() +
                        " not IDd " +
                        altIdCount + " totalwait =" + totalCount);
            }
        DiscoveryStatusDisplay.discoveryDebug.log (5, "DISCOVERY done, update job ");
        try
                {
                myJob.setEndTimeNow();
                // A job cancelled during the run keeps CANCELLED; any other state, including
                // RUNNING, becomes COMPLETE.
                if (myJob.getState().equals(MxJobState_t.Values.CANCELLED))
                    myJob.setState(MxJobState_t.Values.CANCELLED);
                else              
                    myJob.setState(MxJobState_t.Values.COMPLETE);
                myJobIfc.updateJobStatus(myJob);
                }
            catch(Exception ex)
                {
                DiscoveryStatusDisplay.discoveryDebug.log(5, "discovery complete error");
                DiscoveryStatusDisplay.discoveryDebug.exception(ex);
                }
        }
    
    /*====================================================================
     |
     |  Returns the number of devices to be discovered.
     |
     *===================================================================*/
    public static int getTotalDevsToDiscoverCount ()
        {
        // IPX scans count as extra devices, so totals of 20 and 5 give 25.
        return totalCount+myIpxCount;
        }
    
    /*====================================================================
     |
     |  Returns the number of devices which have been pinged.  ( ping count). 
     |  method may return erroneous data at beginning of discovery 
     |
     *===================================================================*/
    public static int getPingedDeviceCount ()
        {
        return currentCount;
        }
    
    /*====================================================================
     |
     |  Returns the number of devices which have been processed.
     |  method may return erroneous data at beginning of discovery 
     |
     *===================================================================*/
    public static int getProcessedDeviceCount ()
        {
        // Identified devices plus those counted by doneOne(false) or hadFailure; discoveryDone
        // compares this against getTotalDevsToDiscoverCount.
        int completedIdCnt = IdentificationDiscoverComponent.getCurrentRunDeviceCount();
        return completedIdCnt+altIdCount;
        }
    
    /*====================================================================
     |
     |  Sets the number of devices to be processed
     |
     *===================================================================*/
    public static void setTotal (long total) {
        totalCount = (int) total;
        // Each setter recomputes the percentage, so a total set after setCurrentTask is published
        // at once.
        updatePercentComplete(); }

    public static void setIPXdevCount (int ipxCount) {
        DiscoveryStatusDisplay.myIpxCount = ipxCount;
        updatePercentComplete(); }
    
    /*====================================================================
     |
     |  Increments the current node count and optionally increments the
     |  unID count.  Updates the status display.
     |
     *===================================================================*/
    public static void doneOne (boolean willProcess) 
        { discoveryDebug.log (1, "Done one for discovery ");
        // currentCount drives the ping share of the percentage. A device that will not be
        // identified also goes into altIdCount, so the processed count can still reach the total.
        currentCount++;
        if (!willProcess)
            altIdCount++;
        updatePercentComplete(); 
        }
                
    /*====================================================================
     |
     |  increments the unID count and then updates percentage complete.
     |
     *===================================================================*/
    public static void hadFailure()
        { discoveryDebug.log (1, "hadFailure for discovery ");
        // Only the identification side advances; currentCount is not touched.
        altIdCount++;
        updatePercentComplete();
        }   
    
    /*===================================================================
     |
     |  Updates percentage complete based on current nodes and total nodes.
     |
     *===================================================================*/
    public static void updatePercentComplete()
        {
        if (myJob == null)
            return;
        try 
            {
            int cnt1 = IdentificationDiscoverComponent.getCurrentRunDeviceCount();
            // Locking the job object keeps two updaters from interleaving their percentage and
            // status writes.
            synchronized (myJob)
                {
                // With a zero total the job reports 100 percent.
                int percentage = 100;
                int realTotal = totalCount + myIpxCount;    // accounts for actual devices and ipx scans for each
                if (realTotal != 0)
                    {
                    int percentage1 = (currentCount*100/realTotal);
                    // Example: a total of 10, with 8 pinged, 4 identified and 1 skipped, gives
                    // percentage1 80 and percentage2 50, so (80 + 9*50)/10 = 53 percent. Integer
                    // division truncates at each step.
                    int percentage2 = ((cnt1+altIdCount)*100)/ realTotal;
                    DebugOutput.log(discoveryDebug, 10, "percent1(ping) " + percentage1 + " percent2(id) " + percentage2);
                    // ping progress weighs 1, identification progress weighs 9
                    percentage = (percentage1 + 9*percentage2)/10;
                    }
                myJob.setPercentComplete(percentage);
                // An exception from setting or pushing the percentage is logged and the run
                // continues.
                myJobIfc.updateJobStatus(myJob);
                DebugOutput.log(discoveryDebug, 10, "ID Cnt done " + cnt1 + " ID wont do " + altIdCount + " realTotal = " + realTotal);
                DebugOutput.log(discoveryDebug, 10, "total " + totalCount  + " current " + currentCount );
                discoveryDebug.log (9, "Discovery is " + percentage + "% complete (my job is " + myJob +")");
                }
            }
        catch (Exception e)
            {
            discoveryDebug.log(5, "job update error");
            discoveryDebug.exception(e);
            }
        }
    
    /*===================================================================
     |
     |  Returns <i>true</i> if the task is currently running.
     |
     *===================================================================*/
    public static boolean isRunning ()
        {
        // Without a job, the run never reads as running.
        if (myJob == null)
            return false;
        return myJob.getState().equals(MxJobState_t.Values.RUNNING);
        }

    /*===================================================================
     |
     |  Returns <i>true</i> if the task was cancelled.
     |
     *===================================================================*/
    public static boolean getWasDiscoveryCancelled ()
        {
        // A missing job counts as cancelled, which also ends the wait loop in discoveryDone.
        if (myJob == null)
            {
            discoveryDebug.log(9, "discovery job is now null - say was cancelled ");
            return true;
            }
        if (myJob.getState().equals(MxJobState_t.Values.CANCELLED))
            {
            discoveryDebug.log(9, "discovery was cancelled ");
            return true;
            }
        return false;
        }
    }
