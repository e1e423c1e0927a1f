package com.hp.mx.core.taskmanager;

import com.hp.mx.core.daemon.MxTransaction;

import java.io.Serializable;

/**
 * Carries a task run request and its result: the task and transaction go in, the started job ID or
 * the thrown exception come out. Every field is null until it is set.
 */
public class TaskRunMessageData implements Serializable {
    private TaskObject    myTaskObject;
    private MxTransaction myTransaction;
    private String        myJobID;
    /**
     * Holds a failure from the run as data rather than throwing it, so the caller decides how to
     * report it.
     */
    private Exception     myException;

    /**
     * Constructor.
     */
    public TaskRunMessageData() {}

    /**
     * Constructor.
     * 
     * @param theTaskObject the TaskObject to run
     * @param theMxTransaction the transaction of the run
     */
    public TaskRunMessageData(TaskObject theTaskObject, MxTransaction theMxTransaction) {
        // Both references are stored as given, so later changes to the task object can be seen
        // through this message.
        myTaskObject = theTaskObject;
        myTransaction = theMxTransaction;
    }

    /**
     * @param taskObject the TaskObject to set
     */
    public void setTaskObject(TaskObject taskObject) {
        myTaskObject = taskObject;
    }

    /**
     * @param theMxTransaction the MxTransaction to set
     */
    public void setMxTransaction(MxTransaction theMxTransaction) {
        myTransaction = theMxTransaction;
    }

    /**
     * @return the TaskObject
     */
    public TaskObject getTaskObject() {
        return myTaskObject;
    }

    /**
     * @return the MxTransaction
     */
    public MxTransaction getMxTransaction() {
        return myTransaction;
    }

    /**
     * @return the JobId which was started by the run
     */
    public String getJobIdStarted()
    {
        return myJobID;
    }

    /**
     * @param theJobIdStarted the job id started by the run
     */
    public void setJobIdStarted(String theJobIdStarted)
    {
        myJobID = theJobIdStarted;
    }

    /**
     * @return an Exception that was thrown by the run
     */
    public Exception getExceptionFromRun()
    {
        return myException;
    }

    /**
     * @param exc the Exception that was thrown by the run
     */
    public void setExceptionFromRun(Exception exc)
    {
        myException = exc;
    }
}
