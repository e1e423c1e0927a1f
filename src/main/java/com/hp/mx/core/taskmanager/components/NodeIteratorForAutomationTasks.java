/*
 * Walks the target nodes of a job one at a time for an automation flow. An automation event
 * carries an MxRunnableTask, and setEvent passes it to setRunnableTask, which marks the job
 * running and builds the node list from the task's targets or, when there are none, from the
 * device keys of the task's alerts. Each call to determineOutputState moves the shared iterator
 * forward, records the current object id and key, and reports whether there is a node to work on.
 * Construction start and end callbacks, registered in start and removed in stop, clear the
 * iterator and the per-run state, so each new run needs a new event.
 */
package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * this class is used by other automation tasks to iterate the node list of a job.
 */
public class NodeIteratorForAutomationTasks extends ManagementAutomatableAdapter
    implements ConstructionStateListener
{

    /**
     * Static, so every instance writes to one debug subsystem.
     */
    protected static final DebugSubsystem myDebug = 
        DebugOutput.getDebugSubsystem
            ("TaskExecution", "This debug level is for the task "
             + "execution engine, iterator, etc. ");

    /** store the node list  */
    protected List myListOfNodes = null;
    protected List myListOfAlerts = null;

    /**
     * holds a pointer to the task that we are running. this is an MxRunnableTask, which
     * comes from MxTaskManager.
     */
    protected MxRunnableTask myTaskToRun = null;

    /**
     * Job found from the task's job ID in setRunnableTask; determineOutputState reads its state on
     * each step so iteration stops once the job is cancelled.
     */
    private MxJob myJob = null;

    protected AutomationEvent mySourceEvent = null;

    /**
     *  keep track of the current position within the list.
     */
    protected Iterator myIter = null;

    /**
     * Id of the node most recently taken from the iterator; getDevice resolves it to a node object
     * on demand.
     */
    protected MxObjectID curObjId = null;

    /**
     * stores the current key of the device we are working on.
     */
    protected int myCurDeviceKey = 0;

    /**
     * Cache for getDevice, reset to null on each step so the next lookup fetches the new node.
     */
    protected MxNode myCurDevice = null;

    /**
     * Text reported by GetDebugInfo: the current device, " done " or the last exception.
     */
    protected String dbgStr = null;
    /**
     * cntDone counts nodes handed out, including one taken just before a cancellation is seen, and
     * getDetailHtml shows it as the position.
     */
    protected int totToDo = 0, cntDone = 0;

    /**
     * Fetched in start; setRunnableTask uses it to turn alert ids into device keys, so start must
     * run before a task built from alerts arrives.
     */
    protected AlertController myAlertController = null;

    public NodeIteratorForAutomationTasks ()
    {
        super();
    }

    public String ComponentName ()
    {
        return "NodeIteratorForAutomationTasks";
    }

    public void destroy ()
    {
    }

    public void start ()
    {

        super.start();

        try
        {
            myAlertController = AlertController.getDefaultController();
        }
        catch (Exception ex){ myDebug.exception(ex); }
        // A failure to add the listeners is logged and start still completes.
        try
        {
            getConstruction().addConstructionStart(this);
            getConstruction().addConstructionEnd(this);
        }
        catch (Throwable e)
        {
            myDebug.error("in node iterator - attempt to add construction start/end listeners already set.");
        }
        
    }

    public void stop ()
    {
        super.stop();
        // Dropping the iterator makes determineOutputState return false until a new event arrives.
        myIter = null;
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
    }

    /**
     * Only the iterator is cleared here, which lets setEvent accept a new task at the start of
     * each construction.
     */
    public void constructionStarting(ConstructionStateEvent cse)
    {
        myDebug.fine("automation iterator starting...");
        myIter = null;
    }

    /**
     * Drops every per-run reference once construction ends, so nothing from the finished run is
     * reused.
     */
    public void constructionCompleted(ConstructionStateEvent cse)
    {
        myIter = null;
        mySourceEvent = null;
        myTaskToRun = null;
        myListOfNodes = null;
        myListOfAlerts = null;
        myJob = null;
    }

    public void setEvent (AutomationEvent theEvent)
    {
        if (theEvent == null) 
        {
            myDebug.error("Error event was null in for node iterator. ");
            return;
        }

        Object data = theEvent.getData();
        if (data == null) 
        {
            myDebug.error("Error no event data passed in for node iterator. "); 
            return;
        }

        if (!(data instanceof MxRunnableTask)) 
        {
            myDebug.error("Error event data was not a RunnableTask ");
            return;
        }

        // A task is taken only when no iteration is in progress; an event that arrives while nodes
        // remain is ignored.
        if (myIter == null) setRunnableTask((MxRunnableTask) data);
    }

    protected void setRunnableTask (MxRunnableTask theRunnableTask)
    {
        myTaskToRun = theRunnableTask;

        //go and get the job ID so that we may do status and other updates
        //right now, the only one being done here is the fact that we are running:
        String jobID = myTaskToRun.getJobID();
        // Job lookup failures are logged and swallowed, so the node list is still built even if
        // the job could not be marked running.
        try
        {
            MxJobIfc jobIfc = MxJobManager.getJobIfc(jobID);
            myJob = jobIfc.getJob();
            myDebug.log(25,"Iterator has Got Job ID of " + jobID);
            myJob.setStartTimeNow();
            myJob.setState(MxJobState_t.Values.RUNNING);

            // Only automation job interfaces get the status update; any other kind is logged as
            // already completed.
            if (jobIfc instanceof MxAutomationJobIfc)
            {
                MxAutomationJobIfc autoJobIfc = (MxAutomationJobIfc) jobIfc;
                autoJobIfc.updateJobStatus(myJob);
            }
            else { myDebug.error("Error: Job already completed: " + jobID); }
                    
        }
        catch (Exception ex)
        {
            myDebug.exception(ex);
        }


        // Explicit targets win; the alert fallback is used only when getTargets returns null, so
        // an empty target list stays empty.
        myListOfNodes = theRunnableTask.getTargets();
        if (myListOfNodes == null)
        {

            // now is a good time to look for event information, if any exists
            // we should fill it in
            if (myListOfNodes == null)
            {
                List alertIds = theRunnableTask.getAlertList();
                if (alertIds != null && alertIds.size() > 0)
                {
                    myListOfNodes = new ArrayList();

                    Iterator alertIter = alertIds.iterator();
                    // One template node is shared by every id built below; only the device key
                    // differs.
                    MxNode tmpDev = new MxNode();
                    while (alertIter.hasNext())
                    {
                        Integer alertId = (Integer)alertIter.next();
                        AlertObject curNotice = null;
                        try
                        {
                            curNotice = myAlertController.getAlert
                                        (alertId);
                        }
                        catch (UndefinedAlertException ex)
                        {
                            myDebug.warning("Alert no longer defined! ");
                            // An alert that no longer exists is skipped and the loop goes on with
                            // the next id.
                            continue;
                        }
                        if (curNotice != null)
                        {
                            int deviceKey = curNotice.getDeviceKey();
                            MxObjectID aNodeId =
                                new MxObjectID(tmpDev, deviceKey);
                            // The contains check removes duplicates, so alerts 7 and 9 on device
                            // 12 give a single entry; on a list this check is linear, so n alerts
                            // cost up to n squared comparisons.
                            if (!myListOfNodes.contains(aNodeId))
                                myListOfNodes.add(aNodeId);
                        }
                    }
                }
            }

            // With no targets and no usable alerts an empty list is used, so the iterator is never
            // null and the first step just returns false.
            if (myListOfNodes == null)
            {
                myDebug.severe("Error, node iterator was not " +
                    "send any nodes or events in the task object ");
                myListOfNodes = new ArrayList();
            }
        }
        // A non-null iterator here is what makes setEvent ignore later events until the run is
        // reset.
        myIter = myListOfNodes.iterator();
    }

    public MxRunnableTask getRunnableTask ()
    {
        return myTaskToRun;
    }

    public int getDeviceKey ()
    {
        return myCurDeviceKey;
    }

    /**
     * Looks the node up only once per step; an undefined node yields null, which is not cached, so
     * the next call tries again.
     */
    public MxNode getDevice ()
    {
        if (myCurDevice == null)
        {
            try
            {
                myCurDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(curObjId);
            }
            catch (MxUndefinedNodeException ex)
            {
                myCurDevice = null;
            }
        }
        return myCurDevice;
    }

    /**
     * Returns true when a node was taken and the job is not cancelled. With two nodes, calls
     * return true, true, then false, and that last call clears the iterator and sets the key to 0.
     */
    public boolean determineOutputState (boolean comingFromPath)
    {
        if (myIter == null) 
        {
            myDebug.error("node iterator not configured properly, " +
                "verify construction setup - needs to be passed event");
            return(false);
        }
        try
        {
            synchronized (myIter)
            {
                // find out if there is any more data, if so, then
                // get it then
                // and indicate we have something, otherwise return(false);
                if (myIter.hasNext())
                {
                    cntDone++;
                    curObjId = (MxObjectID) myIter.next();

                    myDebug.finer("node iterator has id of " +
                        curObjId.logString());

                    myCurDeviceKey = curObjId.getKey();
                    myCurDevice = null;
                    dbgStr = "working on Device " + myCurDeviceKey;

                    // On cancellation the node has already been taken and counted, but false is
                    // returned and the iterator is kept.
                    if (myJob.getState().equals(MxJobState_t.Values.CANCELLED))
                        return false;

                    return true;
                }
            }
            // otherwise,
            myIter = null;
            myCurDeviceKey = 0;
            dbgStr = " done ";
            return (false);

        }
        catch (Exception e)
        {

            // Any failure, for example an element that is not an MxObjectID, is logged and
            // reported as false, with the iterator left as it was.
            myDebug.error("Warning node iterator exception " + e);
            myDebug.exception(e);
            dbgStr = "exception " + e;
        }
        return (false);
    }

    public String GetDebugInfo ()
    {
        // Reports "none" before the first step.
        if (dbgStr == null) return ("none");
        return dbgStr;
    }

    /**
     * With checkIfImplemented set, an empty string is returned. Otherwise five nodes with two
     * handed out give "Have total of 5 devices ... at position 2."; the count is left out when no
     * list exists.
     */
    public String getDetailHtml (boolean checkIfImplemented)
    {
        StringBuffer myText = null;
        if (checkIfImplemented) return "";
        myText = new StringBuffer(300);

        myText.append("Have total of ");

        if (myListOfNodes != null) myText.append(myListOfNodes.size());

        myText.append(" devices in the current run to process, at position ");
        myText.append(cntDone);
        myText.append(". Bolded items below are not done. <br><br>");

        return (myText.toString());
    }
}
