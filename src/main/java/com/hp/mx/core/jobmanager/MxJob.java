package com.hp.mx.core.jobmanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class is used as a run-time object for the execution of a task.
 * A job instance is created for execution of the task, regardless of the number
 * of nodes the task executes on.
 * The status of the individual nodes are rolled up into
 * the job status
 */
public class MxJob implements Serializable, MxPersistentObjectIfc, 
    MxIdentifiable, MxJobState_t.Values, Cloneable
{
    private static final MxTracer DEBUG = new MxTracer(MxJob.class);
    
    /**
     * category name used when perfoming queries
     */
    private static final String CATEGORY_NAME = "hpmxJob";
    
    /**
     * data element name that will be unique within a category
     */
    private static final String KEY_NAME = "JobID";
    
    /** 
     * Default Output Directory name
     */
    public static final String DEFAULT_OUTDIR_NAME = "runnow"; //$NON-NLS-1$

    static final long serialVersionUID = 4293061272330303679L;
    
    private static final int INVALID_PERCENT_COMPLETE = -1;

    public MxJob()
    {
        myState = INVALID;
        myLifetime = MxJobLifetime_t.AGED_OUT_OR_NTH_JOB_COMPLETION;
        myTargetStatusesByHostname = new Hashtable();
        myTargetStatusesByID = new Hashtable();
    }

    public MxJob(MxRunnableTask runnableTask)
    {
        final String METHOD_NAME = "MxJob(MxRunnableTask)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        assert(null != runnableTask);
        
        mySourceTask = runnableTask.getSourceTask();
        final ScheduleObject sched = mySourceTask.getSchedule();
        // schedule type 3 is a run now schedule
        myRunNow = (sched.getScheduleType() == 3);
        myTaskID = mySourceTask.getObjectID();
        
        // ExecuteAs and RunBy
        myRunnableTask = runnableTask;
        myJobID = runnableTask.getJobID();
        myExecuteAsUser = runnableTask.getExecuteAsUser();
        myTaskRunBy = runnableTask.getTaskOwner();
        myLogEnabled = runnableTask.getMxTool().isJobLogEnabled();
        myToolName = runnableTask.getToolName().toString();
        myToolType = runnableTask.getMxTool().getToolType();
        
        // APPLAUNCH and MSA jobs always count one target, whatever the size of the target list.
        if (myToolType.equals("APPLAUNCH") ||
            myToolType.equals("MSA"))
        {
            myTargetCount = 1;
        }
        else
        {
            myTargetCount = myRunnableTask.getTargetObjects().size();
        }

        // for SSA/MSA command task tools
        if (myToolType.equals("SSA") ||
            myToolType.equals("MSA"))
        {
            // command line for both; file copy sources/dests only for SSA
            try
            {
                // The casts assume SSA and MSA tools come with a command task and SSA tools with
                // an SSA command task. An MxException from these calls is logged, and the command
                // line and copy lists then keep their defaults.
                final MxRunnableCommandTask cmdTask = (MxRunnableCommandTask)
                    myRunnableTask;
                myCommandLine = cmdTask.getCommandLine();
                if (myToolType.equals("SSA"))
                {
                    final MxRunnableSSACommandTask ssaTask = 
                        (MxRunnableSSACommandTask)
                        myRunnableTask;
                    final MxFileCopyPair[] files =
                        ssaTask.getExpandedFiles();
                    // When getExpandedFiles returns null, the fields keep their empty arrays.
                    // Sources and destinations share one index per copy pair.
                    if (files != null) 
                    {
                        myFileCopyDestinations = new String[files.length];
                        myFileCopySources = new String[files.length];
                        for (int i = 0; i < files.length; i++)
                        {
                            myFileCopySources[i] = files[i].getSourcePath();
                            myFileCopyDestinations[i] = 
                                files[i].getDestinationPath();
                        }
                    }
                }
            }
            catch (MxException ex)
            {
                DEBUG.exception(ex);
            }
        }
        
        // for WEB tools
        if (myToolType.equals("WEB"))
        {
            // get the URLs
            try
            {
                final MxRunnableWebLaunchTask webTask = 
                    (MxRunnableWebLaunchTask)
                    myRunnableTask;
                myStatusURL = webTask.getStatusURL();
                myMainURL = webTask.getMainURL();
            }
            catch (MxException e)
            {
                DEBUG.exception(e);
            }
            // The array is sized from myTargetCount, which for WEB tools is the size of the same
            // target list, so the loop fills every slot.
            myTargetNames = new String[myTargetCount];
            int target = 0;
            for (Iterator iter = myRunnableTask.getTargetObjects().iterator();
                 iter.hasNext(); )
            {
                final MxNode node = (MxNode) iter.next();
                myTargetNames[target] = node.getNameString();
                ++target;
            }
            
        }
        
        myState = PENDING;
        myStartTime = 0;
        myEndTime = 0;
        myException = null;
        myTargetStatusesByHostname = new Hashtable();
        myTargetStatusesByID = new Hashtable();
        // This must run last, because determineLifetime reads the tool type, status URL, runnable
        // task and log flag set above.
        myLifetime = determineLifetime();
        DEBUG.exit(METHOD_NAME);
    }

    public MxRunnableTask getRunnableTask()
    {
        return myRunnableTask;
    }

    public void setRunnableTask(MxRunnableTask runnableTask)
    {
        myRunnableTask = runnableTask;
    }
    

    public String getJobID()
    {
        return myJobID;
    }

    public void setJobID(String jobID)
    {
        myJobID = jobID;
    }
    
    public MxObjectID getTaskID()
    {
        return myTaskID;
    }

    public void setTaskID(MxObjectID taskID)
    {
        myTaskID = taskID;
    }

    public MxJobState_t getState()
    {
        return myState;
    }

    public String getStateStr()
    {
        return myState.toString();
    }

    public int getStateValue()
    {
        return myState.getValue();
    }

    public void setStateValue(int value)
    {
        final MxJobState_t state = MxJobState_t.fromValue(value);
        // Terminal states go through end(), which sets the end time and drops the runnable task.
        // Other states are stored directly.
        if (state.isTerminal()) {
            this.end(state);
        }
        else {
            myState = state;
        }
    }

    public void setState(MxJobState_t state)
    {
        if (state.isTerminal()) {
            this.end(state);
        }
        else {
            myState = state;
        }
    }
    
    public long getStartTime()
    {
        return myStartTime;
    }

    public void setStartTimeNow()
    {
        myStartTime = System.currentTimeMillis();
    }

    public void setStartTime(long time)
    {
        myStartTime = time;
    }

    public long getEndTime()
    {
        return myEndTime;
    }

    public void setEndTimeNow()
    {
        myEndTime = System.currentTimeMillis();
    }

    public void setEndTime(long time)
    {
        myEndTime = time;
    }

    /**
     * Return the job's percent_completed.
     *
     * By default, a jobs percent_completed is equal to the number of targets 
     * complete by the amount of targets in the job.
     * 
     * @return the job's percent_completed
     */
    public int getPercentComplete()
    {
        return myCalculatedPercentComplete;
    }

    /**
     * Set the job's percent_complete. 
     * <p>
     * If this value is set, it will override the default percent_completed
     * generated by the job object.
     * 
     * @param percentComplete the percent complete to report
     */
    public void setPercentComplete(int percentComplete)
    {
        myPercentComplete = percentComplete;
        myCalculatedPercentComplete = percentComplete;
    }

    /**
     * Get the credential used by the Job
     */
    public String getExecuteAsUser()
    {
        return myExecuteAsUser;
    }

    /**
     * Set the credential used by the Job
     */
    public void setExecuteAsUser(String userName)
    {
        myExecuteAsUser = userName;
    }

    /**
     * Get the user that started the Job.
     */
    public String getTaskRunBy()
    {
        return myTaskRunBy;
    }

    /**
     * Set the user that started the Job.
     */
    public void setTaskRunBy(String userName)
    {
        myTaskRunBy = userName;
    }

    public void setToolName(String toolName)
    {
        myToolName = toolName;
    }

    /**
     * Get the name of the MxTool used by the Job
     */
    public String getToolName()
    {
        return myToolName;
    }

    /**
     * Mark whether this job has been saved.
     * Not persisted.
     */
    public void setSaved(boolean saved)
    {
        mySaved = saved;
    }

    public boolean isSaved()
    {
        return mySaved;
    }

    /**
     * Set the flag that indicates whether this job is a run now job.
     */
    public void setRunNow(boolean runNow)
    {
        myRunNow = runNow;
    }

    public boolean isRunNow()
    {
        return myRunNow;
    }

    public boolean isPersisted()
    {
        return myLifetime.isPersisted();
    }

    public boolean isLogEnabled()
    {
        return myLogEnabled;
    }

    public MxJobLifetime_t getLifetime()
    {
        return myLifetime;
    }

    public String getToolType()
    {
        return myToolType;
    }

    public void setToolType(String toolType)
    {
        myToolType = toolType;
    }

    public String getStatusURL()
    {
        return myStatusURL;
    }

    public void setStatusURL(String statusURL)
    {
        myStatusURL = statusURL;
    }

    public String getMainURL()
    {
        return myMainURL;
    }

    public void setMainURL(String mainURL)
    {
        myMainURL = mainURL;
    }

    public String[] getTargetNames()
    {
        return myTargetNames;
    }

    public void setTargetNames(String[] targets)
    {
        myTargetNames = targets;
    }

    public void setCommandLine(String cmdLine)
    {
        myCommandLine = cmdLine;
    }

    public String getCommandLine()
    {
        return myCommandLine;
    }

    public void setFileCopySources(String[] sources)
    {
        myFileCopySources = sources;
    }

    public String[] getFileCopySources()
    {
        return myFileCopySources;
    }

    public void setFileCopyDestinations(String[] dests)
    {
        myFileCopyDestinations = dests;
    }

    public String[] getFileCopyDestinations()
    {
        return myFileCopyDestinations;
    }

    public void setException(Exception e)
    {
        myException = e;
    }

    public String getExceptionText()
    {
        final String METHOD_NAME = "getExceptionText()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        String result = null;
        
        if (myException != null) 
        {
            result = myException.getLocalizedMessage();
        }
        else
        {
            result = myExceptionMessage;
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    public void setExceptionText(String text)
    {
        myExceptionMessage = text;
    }

    public void setExceptionClass(String className)
    {
        myExceptionClass = className;
    }

    public String getExceptionClass()
    {
        final String METHOD_NAME = "getExceptionClass()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        String result = null;
        if (myException != null) 
        {
            result = myException.getClass().getName();
        }
        else
        {
            result = myExceptionClass;
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * TargetCount is persisted with the job.
     */
    public int getTargetCount()
    {
        return myTargetCount;
    }

    public void setTargetCount(int targetCount)
    {
        myTargetCount = targetCount;
    }

    /**
     * This operation recovers the target states and recomputes the roll up
     * job state. A job state that is still not terminal afterwards becomes
     * SOME_FAILURES.
     *
     * @return true if any of the state changed.
     */
    public boolean recover()
    {
        final String METHOD_NAME = "recover()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        final Collection statuses = myTargetStatusesByHostname.values();
        final Iterator iter = statuses.iterator();
        boolean changed = false;
        final MxJobState_t initial = myState;
        
        // Counters restart at zero because updateJobTargetState is called again for every stored
        // target and would otherwise add to the old totals.
        myCompletedTargetCount = 0;
        myFailedTargetCount = 0;

        while (iter.hasNext())
        {
            final MxTargetStatus status = (MxTargetStatus) iter.next();
            changed |= status.recover();
            updateJobTargetState(status);
        }
        // After recovery a job whose targets have not all finished is forced to SOME_FAILURES, so
        // it no longer appears to be running.
        if (!myState.isTerminal())
        {
           myState = SOME_FAILURES;
        }
        // The method returns true if any target changed during recovery or if the job state
        // differs from the state before recovery.
        changed |= !myState.equals(initial);
            
        DEBUG.log("job state recovered to " + myState.toString() +
                                                 " changed: " + changed);
        DEBUG.exit(METHOD_NAME);
        return changed;

    }

    /**
     * Make a copy of this JobStatus.
     *
     * @return the cloned MxJob.
     */

    public synchronized Object clone()
    {
        final String METHOD_NAME = "clone()"; //$NON-NLS-1$
        MxJob copy = null;

        DEBUG.enter(METHOD_NAME);
        try
        {
            copy = (MxJob) super.clone();
            // Copying the hashtables keeps the copy's table changes separate from this job's, but
            // the MxTargetStatus objects inside are still shared.
            copy.myTargetStatusesByHostname = new 
                Hashtable(myTargetStatusesByHostname);
            copy.myTargetStatusesByID = new Hashtable(myTargetStatusesByID);
            copy.myCalculatedPercentComplete = myCalculatedPercentComplete;
            copy.myPercentComplete = myPercentComplete;
        }
        catch (CloneNotSupportedException ex)
        {
            /* Won't happen */
            copy  = this;
        }
        DEBUG.exit(METHOD_NAME);
        return copy;
    }

    /**
     * Updates the local attributes related to status.
     */
    public synchronized void updateStatus(MxJob jobStatus)
    {
        final String METHOD_NAME = "updateStatus(MxJob)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        // Only the state, times, exception and explicit percentage are copied. The counters and
        // the calculated percentage stay as they were.
        myState = jobStatus.myState;
        myStartTime = jobStatus.myStartTime;
        myEndTime = jobStatus.myEndTime;
        myException = jobStatus.myException;
        myPercentComplete = jobStatus.myPercentComplete;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Signal the start of the job.
     */
    public synchronized void start()
    {
        final String METHOD_NAME = "start()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        setStartTimeNow();
        setState(RUNNING);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Signal the end of the job.
     * This normal end is unrelated to any exceptions.
     *
     * @param failureState the end state. must be terminal.
     */
    public synchronized void end(final MxJobState_t failureState)
    {
        final String METHOD_NAME = "end(MxJobState_t)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        assert(failureState.isTerminal());
        // A job ended while still PENDING never ran, so its end time is left at its old value,
        // normally 0.
        if (!myState.equals(PENDING)) {
            setEndTimeNow();
        }
        myState = failureState;
        // The runnable task reference is dropped once the job ends, so getRunnableTask returns
        // null after any terminal state.
        myRunnableTask = null;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This determines the life time duration from the tool type, the status
     * URL and the output capture settings of the task.
     */
    private MxJobLifetime_t determineLifetime()
    {
        final String METHOD_NAME = "determineLifetime()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        MxJobLifetime_t lifetime = null;
        // WEB jobs without a status URL get UNCACHE_UNLISTED. WEB jobs with a status URL, and
        // command tasks that capture output or whose command type is not "stdout", get
        // UNCACHE_OR_NTH_JOB_COMPLETION.
        if (myToolType.equals("WEB"))
        {
            if ((null != myStatusURL) && (myStatusURL.length()!=0))
            {
                lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
            }
            else
            {
                lifetime = MxJobLifetime_t.UNCACHE_UNLISTED;
            }
        }
        else if (myRunnableTask instanceof MxRunnableCommandTask) {

            final MxRunnableCommandTask runnableCmd = (MxRunnableCommandTask)
                myRunnableTask;
            if (runnableCmd.getCaptureOutput()) {
                lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
            } else {
                // test for StdCommand
                final MxCommandTool cmdTool = (MxCommandTool)
                    myRunnableTask.getMxTool();
                final String cmdType = cmdTool.getCommandType();
                if (!"stdout".equals(cmdType)) {
                    lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
                }
            }
        }
        // Jobs not decided above depend on the tool's log flag: with logging on they age out, and
        // without logging they are uncached.
        if (null == lifetime) {
            if (myLogEnabled) {
                lifetime = MxJobLifetime_t.AGED_OUT_OR_NTH_JOB_COMPLETION;
            }
            else {
                lifetime = MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION;
            }
        }
        DEBUG.log("lifetime "+ lifetime.toString());
        DEBUG.exit(METHOD_NAME);
        return lifetime;
    }

    /**
     * This method replaces the previous target status information.  "previous"
     * is defined by the associated node ID on the object. If the resulting
     * job state is terminal then the endtime will be set.
     * @param targetStatus the new MxTargetStatus
     */
    public void addTargetStatus(MxTargetStatus targetStatus)
    {
        final String METHOD_NAME = "addTargetStatus(String)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        assert(targetStatus != null);
        final MxTargetStatus previous = (MxTargetStatus)
                                      myTargetStatusesByID.get(targetStatus.getNodeID());
        // update job state
        if (!myState.isTerminal() && 
            (  (null == previous) || 
               (!previous.getState().equals(targetStatus.getState())) ) )
        {
            updateJobTargetState(targetStatus);
        }
        // Both tables are updated even when the job is terminal, so later lookups see the newest
        // target status.
        myTargetStatusesByHostname.put(targetStatus.getHostname(), targetStatus);
        myTargetStatusesByID.put(targetStatus.getNodeID(), targetStatus);
        // Every call made while the job is terminal moves the end time forward to now, not only
        // the call that ended the job.
        if (myState.isTerminal())
        {
            setEndTimeNow();
        }
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Return the MxTargetStatus associated with the hostname.
     *
     * @param hostname is the short hostname.
     *
     * @return a clone of the object associated with the hostname.
     *
     * @throws MxInvalidTargetException if there is no status for the hostname
     */
    public MxTargetStatus getTargetStatus(String hostname)
    throws MxInvalidTargetException
    {
        final String METHOD_NAME = "getTargetStatus(String)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        MxTargetStatus targetStatus;

        targetStatus = (MxTargetStatus) myTargetStatusesByHostname.get(hostname);
        if (null == targetStatus)
        {
            throw new MxInvalidTargetException(getJobID(), hostname);
        }
        DEBUG.exit(METHOD_NAME);
        // A clone is returned so callers cannot change the stored status.
        return (MxTargetStatus) targetStatus.clone();
    }


    /**
     * Return the MxTargetStatus associated with the MxObjectID.
     *
     * @param nodeID is the ID of the target node.
     *
     * @return a clone of the object associated with the node ID.
     *
     * @throws MxInvalidTargetException if there is no status for the node ID
     */
    public MxTargetStatus getTargetStatus(final MxObjectID nodeID)
    throws MxInvalidTargetException
    {
        final String METHOD_NAME = "getTargetStatus(MxObjectID)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        MxTargetStatus targetStatus;

        targetStatus = (MxTargetStatus) myTargetStatusesByID.get(nodeID);
        if (null == targetStatus)
        {
            throw new MxInvalidTargetException(getJobID(), nodeID.logString());
        }
        DEBUG.exit(METHOD_NAME);
        return (MxTargetStatus) targetStatus.clone();
    }


    /**
     * Restore a MxTargetStatus associated with the MxObjectID.
     *
     * @param nodeID is the ID of the target node.
     *
     * @param status is the status to assign to the target.
     */
    public void setTargetStatus(final MxObjectID nodeID, final MxTargetStatus status)
    {
        myTargetStatusesByID.put(nodeID, status);
        // Indexing by hostname uses the status's own hostname, so two nodes that share a hostname
        // overwrite each other in that table only.
        myTargetStatusesByHostname.put(status.getHostname(), status);
    }    



    /**
     * This method returns clones of the target statuses.
     *
     * @return MxTargetStatus[]
     */
    public MxTargetStatus[] getTargetStatusArray()
    {
        final String METHOD_NAME = "getTargetStatusArray()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        Enumeration statusEnum = myTargetStatusesByHostname.elements();
        MxTargetStatus[] targetStatusesByHostname;
        int i;


        targetStatusesByHostname = new MxTargetStatus[myTargetStatusesByHostname.size()];
        i = 0;
        while (statusEnum.hasMoreElements())
        {
            MxTargetStatus tempStatus = (MxTargetStatus) statusEnum.nextElement();
            targetStatusesByHostname[i] = (MxTargetStatus) tempStatus.clone();
            i++;
        }
        DEBUG.exit(METHOD_NAME);
        return targetStatusesByHostname;

    }

    /**
     * This method returns the target statuses.  The contents of the array is
     * not cloned.
     *
     * @return MxTargetStatus[]
     */
    public MxTargetStatus[] getTargetStatusArrayReadOnly()
    {
        final String METHOD_NAME = "getTargetStatusArray()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);
        Enumeration statusEnum = myTargetStatusesByHostname.elements();
        MxTargetStatus[] targetStatusesByHostname;
        int i;


        targetStatusesByHostname = new MxTargetStatus[myTargetStatusesByHostname.size()];
        i = 0;
        while (statusEnum.hasMoreElements())
        {
            MxTargetStatus tempStatus = (MxTargetStatus) statusEnum.nextElement();
            targetStatusesByHostname[i] = tempStatus;
            i++;
        }
        DEBUG.exit(METHOD_NAME);
        return targetStatusesByHostname;

    }


    /**
     * This method restores the entries of the hashed target status
     * containers.  It expects both containers to be empty, so it is meant
     * for constructing the object and not for normal operation of the
     * object.
     */
    public void setTargetStatusArray(MxTargetStatus[] status)
    {
        final String METHOD_NAME = "setTargetStatusArray()"; //$NON-NLS-1$
        MxTargetStatus targetStatus;

        DEBUG.enter(METHOD_NAME);
        // Restoring expects empty tables. Each restored status gets this job's ID before it is
        // indexed by both keys.
        assert(myTargetStatusesByHostname.size() == 0);
        assert(myTargetStatusesByID.size() == 0);

        for (int i = 0 ; i < status.length ; i++)
        {
            targetStatus = status[i];
            targetStatus.setJobID(myJobID);
            myTargetStatusesByHostname.put(targetStatus.getHostname(), targetStatus); 
            myTargetStatusesByID.put(targetStatus.getNodeID(), targetStatus);
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Method to remove all of the files created by the job in the output
     * directory. Note that if the output directory exists empty, we will
     * remove it.
     *
     * @param parentDir specifies the parent directory for the output Dir
     */
    public void removeFiles( File parentDir )
    {
        final String METHOD_NAME = "removeFiles(File)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        final File outDir = new File( parentDir, getDirName() );

        if( !outDir.exists() ) {
            DEBUG.exit( METHOD_NAME );
            return;
        }

        final Enumeration statusEnum = myTargetStatusesByHostname.elements();
        MxTargetStatus status;
        int i = 0;
        while (statusEnum.hasMoreElements())
        {
            status = (MxTargetStatus) statusEnum.nextElement();
            status.removeFiles( outDir );
            i++;
        }

        // The output directory is deleted only when the target removals leave it empty. list()
        // returns null on an I/O error.
        String contents[] = outDir.list();
        if( contents.length == 0 ) {
            outDir.delete();
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Method for one target to be able to move their output to their area.
     * If the output directory cannot be created, nothing is saved.
     *
     * @param parentDir specifies the parent directory for the output Dir
     * @param nodeID specifies the node.
     * @throws MxFileIOException when saving the target's output fails
     * @throws FileNotFoundException when the ostream encounters an error
     */
    public void saveOutput(File parentDir,
                           MxObjectID nodeID) throws MxFileIOException, FileNotFoundException {
        final String METHOD_NAME = "saveOutput(File,MxObjectID)"; //$NON-NLS-1$

        DEBUG.enter(METHOD_NAME);
        final File outDir = new File( parentDir, getDirName() );

        // When the directory is missing and cannot be created, the target's output is dropped with
        // only a log entry.
        if( !outDir.exists() && !outDir.mkdir() ) {
            DEBUG.log("Error creating directory " +
                      outDir.getAbsolutePath() );
            DEBUG.exit( METHOD_NAME );
            return;
        }
        
        final MxTargetStatus targetStatus = (MxTargetStatus)myTargetStatusesByID.get(nodeID);
        if( targetStatus != null ) {
            targetStatus.saveOutput( outDir );
        }
        else {
            DEBUG.log("Unknown Node ID " + nodeID );
        }
        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Method for all targetState array to restore their output files.
     * Call this method to restore output files for all the targets in the array
     *
     * @param parentDir specifies the destination dir.
     */
    public void restoreAllOutput(File parentDir) 
    {
        final String METHOD_NAME = "restoreAllOutput(File)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        MxTargetStatus targetStatus;
        final Enumeration statusEnum = myTargetStatusesByHostname.elements();

        File outDir = new File(parentDir, getDirName());
        int i = 0;
        while (statusEnum.hasMoreElements()) {
            targetStatus = (MxTargetStatus) statusEnum.nextElement();
            targetStatus.restoreOutput( outDir );
            i++;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Method for a target to restore their own output file
     *
     * @param nodeID specifies which node to restore.
     * @param parentDir specifies the destination dir.
     */
    public void restoreOutput(File parentDir, MxObjectID nodeID) {
        final String METHOD_NAME = "restoreOutput(File, MxObjectID)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        final MxTargetStatus targetStatus = (MxTargetStatus)myTargetStatusesByID.get(nodeID);
        if( targetStatus != null ) {
            File outDir = new File(parentDir, getDirName());
            targetStatus.restoreOutput( outDir );
        }
        else {
            DEBUG.log("Unknown Node ID " + nodeID );
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Do work related to a targetState update:  adjust counts, set states.
     * This function should not be used to signal end of job.
     * It is called by recover() and addTargetStatus().
     */
    private void updateJobTargetState(MxTargetStatus targetStatus)
    {
        final String METHOD_NAME = "updateJobTargetState(MxTargetStatus)"; //$NON-NLS-1$

        DEBUG.enter(METHOD_NAME);
        final MxTargetState_t state = targetStatus.getState();

        MxTracer tracer;

        /* Adjust the counters */
        if (state.isAbnormalEnd()) {
            myFailedTargetCount++;
        }
        else
            { if (state.equals(MxTargetState_t.COMPLETE)) {
                myCompletedTargetCount++;
            }
        }
            
        /* Redetermine the state from the counters */
        if (myTargetCount == (myFailedTargetCount + myCompletedTargetCount)) {
            if (myFailedTargetCount == myTargetCount)  {
                myState = FAILED;
            }
            else
                { if (myFailedTargetCount > 0) {
                    myState = SOME_FAILURES;
                }
                else
                    { myState = COMPLETE;
                }
            }
        }
            
        /* Compute percent complete*/
        if (myPercentComplete == INVALID_PERCENT_COMPLETE) {
            if (myTargetCount > 0) {
                // Integer division truncates, so with 3 of 7 targets done this gives 300 / 7 = 42.
                // The multiplication by 100 comes first so the result is not always zero before
                // the last target.
                myCalculatedPercentComplete = 100 *
                    (myFailedTargetCount + myCompletedTargetCount)/ myTargetCount;
            }
            else {
                // A job with no targets reports 100 percent and avoids a division by zero.
                myCalculatedPercentComplete = 100;
            }
        }
        tracer = DEBUG;
        tracer = DEBUG;

        if (tracer.check(15) )
        {
            DEBUG.log(myJobID + " completed: " + myCompletedTargetCount + 
                      " failed: " + myFailedTargetCount + 
                      " %complete: " + myCalculatedPercentComplete +
                      " state: " + myState);
        }
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Helper function to compute the number of targets pending.
     * After recover, this function returns the number of pending targets.
     * After the target was updated, it does not count the completing target.
     */
    public int getRemainingTargets()
    {
        int result = myTargetCount -
            (myFailedTargetCount + myCompletedTargetCount);

        // The result is clamped at zero because duplicate counting or a lowered target count can
        // make finished targets exceed myTargetCount.
        if (result < 0) {
            result = 0;
        }
        return result;
    }
    
    /**
     * Return the name of the directory where the job's output files are saved:
     * the default name for run now jobs, otherwise the task's GUID.
     */
    public String getDirName()
    {
        // Run now jobs of every task share the one "runnow" directory. Other jobs use the task
        // GUID, so myTaskID must be set.
        String dirName = DEFAULT_OUTDIR_NAME;
        if (!myRunNow)
        {
            dirName = myTaskID.getGUID().toString();
        }
        return dirName;
    }

    /************** MxPersistentObjectIfc methods ************************/

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getPersistentAttrs()
     */
    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }
    
    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getCategoryName()
     */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getKeyName()
     */
    public String getKeyName()
    {
        return KEY_NAME;
    }

    /************** MxIdentifiable methods **********************/

    /**
     * @see com.hp.mx.core.objectmodel.MxIdentifiable#getClassID()
     */
    public int getClassID()
    {
        return 11;
    }

    /**
     * @see com.hp.mx.core.objectmodel.MxIdentifiable#getClassIndexId()
     */
    public String getClassIndexId()
    {
        return "MxJob";
    }

    /************** fields  **********************/
    
    /**
     * Attributes to save
     */
    private static final String[] PERSISTENT_ATTRIBUTES =
    {
        "TaskID",
        "ExecuteAsUser",
        "TaskRunBy",
        "ToolName",
        "ToolType",
        "StateValue",
        "RunNow",
        "StartTime",
        "EndTime",
        "ExceptionText",
        "ExceptionClass",
        "TargetCount",
        "TargetStatusArray",
        "CommandLine",
        "FileCopySources",
        "FileCopyDestinations"
    };

    /**
     * ID of task related to the job. This is a persistent field.
     */
    private MxObjectID myTaskID;
    /**
     * Globally unique job identifier.
     */
    private String myJobID;

    /**
     * INVALID until a constructor sets it. A job built by the running constructor begins as
     * PENDING.
     */
    private MxJobState_t myState;
    
    /**
     * Start time is set when the job starts.
     */
    private long myStartTime;

    /**
     * End time is set when the job reaches a terminal state.
     */
    private long myEndTime;

    /**
     * -1 means no explicit percentage has been set, and the value is then calculated from the
     * target counters.
     */
    private int myPercentComplete = INVALID_PERCENT_COMPLETE;

    private int myCalculatedPercentComplete;

    /**
     * Number of targets that have completed their job
     */
    private int myCompletedTargetCount;

    /**
     * Number of targets that failed to complete their job
     */
    private int myFailedTargetCount;

    /**
     * Not persisted.
     */
    private boolean mySaved = false;

    /**
     * Boolean indicates if the task is a runNow task
     */
    private boolean myRunNow = false;

    /**
     * Status URL of the tool.
     * Only set if this is a WEB tool.
     */
    private String myStatusURL;

    /**
     * Main URL 
     */
    private String myMainURL;

    /**
     * Toal number of targets for this job
     */
    private int myTargetCount;

    /**
     * Represent the name of the 
     * tool's local security context or user standard job
     */
    private String myExecuteAsUser;

    /**
     * Represent the name of the user who started the task
     */
    private String myTaskRunBy;

    /**
     * Boolean indicates if job logging is enabled for the MxTool.
     */
    private boolean myLogEnabled = true;

    /**
     * Determined at construction. Not persisted
     */
    private MxJobLifetime_t myLifetime;

    /**
     * Names of the targets. Only set for WEB tools.
     */
    private String[] myTargetNames;

    /**
     * Name of the tool used for this job.
     */
    private String myToolName;

    /**
     * Type of the tool used for this job.
     */
    private String myToolType;

    /**
     * Commandline to execute.
     */
    private String myCommandLine;

    /**
     * file copy source directories
     */
    private String[] myFileCopySources = new String[0];
    
    /**
     * file copy destination directories
     */ 
    private String[] myFileCopyDestinations = new String[0];
    

    /**
     * Exception that was generated by the tool.
     */
    private Exception myException;

    /**
     * String exception message. Used when no exception object is set.
     */
    private String myExceptionMessage;

    /**
     * String exception class name. Used when no exception object is set.
     */
    private String myExceptionClass;

    /**
     * Reference to the runnable task - only set when running,
     * cleared when the job ends.
     */
    private MxRunnableTask myRunnableTask;

    /**
     * Original task of the runnable task.
     */
    private TaskObject mySourceTask;

    /**
     * Per target status for this job. The hashtable is
     * indexed by hostname (NodeHostname).
     */
    private Hashtable myTargetStatusesByHostname; 

    /**
     * Per target status for this job. The hashtable is indexed by node ID
     * (MxObjectID).
     */
    private Hashtable myTargetStatusesByID; 
}
