package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * This class represents a Web Launch Job which hands its task to a
 * Web Launch handler and reports the resulting job states.
 */
public class MxWLAJobImpl implements MxWLAJobIfc, MxEventType_t.Values {

    /** Identifies the class for tracing.        */
    private static final String TRACER_NAME  = "MxWLAJobImpl";

    /* ----------------------------------------------------------------------
    ** The tracer.
    ** ----------------------------------------------------------------------
    */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * This JobClass wraps an Mxjob
     *
     */
    private final MxJob  myJob;

    /**
     * The listener notified of job state changes
     *
     */
    private final MxRemoteEventListener  myJobEventListener;

    /**
     * This Hands requests to the worker classes
     *
     */
    private final MxRemoteWebLaunchHandler  myHandler;


    /* ----------------------------------------------------------------------
    ** Constructors.
    ** ----------------------------------------------------------------------
    */

    /**
     * Creates a new MxWLAJobImpl.
     *
     *      @param  runnableTask         The Runnable Task which will run this
     *                                      job.
     *      @param  handler              The Handler which will actually run
     *                                      this job.
     */
    public MxWLAJobImpl( MxRunnableWebLaunchTask  runnableTask,
                               MxRemoteWebLaunchHandler  handler ) {
        final String  METHOD_NAME = "MxWLAJobImpl(" +
                "MxRunnableWebLaunchTask,MxRemoteWebLaunchHandler)";

        DEBUG.enter( METHOD_NAME );

        // These checks run only when assertions are enabled; otherwise a null argument fails
        // later, on first use.
        assert (null != runnableTask);
        assert (null != handler);

        // The job wraps the task, and execute() reads it back from here.
        myJob              = new MxJob( runnableTask );
        myHandler          = handler;
        // The listener is looked up once, and every state change of this job is sent to it.
        myJobEventListener = MxJobManager.getEventListener();

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Sets the Job ID for a job.
     *
     * @param  jobID  The Job ID which is to be the new jobID in the JobObject.
     */
    public void setJobID( String jobID ) {
        myJob.setJobID(jobID);
    }

    /**
     * Returns the job ID for a job.
     *
     * @return  The job ID.
     */
    public String getJobID() {
        return myJob.getJobID();
    }

    /**
     * This function returns the local job object
     *
     * @return The local job
     */
    public MxJob getJob() {
        return myJob;
    }
    
    /**
     * Returns the status of the execution of the Web Launch Tool on a given target.
     *
     *      @param  hostname  The hostname for which to return the target status.
     *
     *      @return  The status of the execution on the given target.
     *
     *      @throws  com.hp.mx.dtf.MxInvalidTargetException  Thrown if the specified hostname is not in the target list.
     */
    public MxTargetStatus getTargetStatus( String hostname ) throws com.hp.mx.dtf.MxInvalidTargetException {
        return myJob.getTargetStatus( hostname );
    }


    /**
     * Returns the status of the execution of the Web Launch Tool on a given target.
     *
     *      @param  nodeID  The node ID for which to return the target status.
     *
     *      @return  The status of the execution on the given target.
     *
     *      @throws  com.hp.mx.dtf.MxInvalidTargetException  Thrown if the specified node is not in the target list.
     */
    public MxTargetStatus getTargetStatus( MxObjectID nodeID ) throws com.hp.mx.dtf.MxInvalidTargetException {
        return myJob.getTargetStatus( nodeID );
    }


    /**
     * Returns the statuses of the execution of the Web Launch Tool across all target nodes.
     *
     *      @return  An array of target statuses.
     */
    public MxTargetStatus[] listTargetStatuses() {
        return myJob.getTargetStatusArray();
    }

    
    
    /**
     * This is the execute call to run the web Launch tool.
     *
     * @throws MxFailedWebLaunchException this is thrown as an Error code saying the webLaunch failed.
     * @throws RemoteException if a job state event could not be delivered over RMI
     */
    public void execute() throws MxFailedWebLaunchException, RemoteException {
        final String  METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        MxRunnableWebLaunchTask  runnableTask =
            (MxRunnableWebLaunchTask) myJob.getRunnableTask();

        try {
            // The start time is set before the RUNNING event so the listener sees both together.
            myJob.setStartTimeNow();

            // If the RUNNING event cannot be delivered, the RemoteException leaves here and the
            // handler is never called.
            updateJobState( MxJobState_t.Values.RUNNING );

            // A normal return means the URL launch was handed off. The job is then marked
            // LAUNCHED; this class never reports a later state.
            myHandler.runTool( runnableTask );
        }
        catch ( MxFailedWebLaunchException e ) {

            DEBUG.exception( e );

            DEBUG.log("Setting Job State to FAILED.");

            // The end time is set before the FAILED event so listeners see a finished job; the
            // exception is still rethrown to the caller.
            myJob.setEndTimeNow();

            updateJobState( MxJobState_t.Values.FAILED );

            throw e;
        } // endtry

        DEBUG.log("Setting job State to LAUNCHED.");

        myJob.setEndTimeNow();

        updateJobState( MxJobState_t.Values.LAUNCHED );


        DEBUG.exit( METHOD_NAME );
    }


    /**
     *
     * This method currently does nothing.
     *
     *   @param cleanUp  if the job has cleanUps to be done
     *   @throws MxInvalidJobIDException if there is no job object with that JobId to be canceled
     *   @throws MxFailedAuthenticationException if the user could not be authenticated.
     *   @throws RemoteException If there was an rmi exception
     */
    public void cancel( boolean cleanUp ) throws MxInvalidJobIDException,
                                            MxFailedAuthenticationException,
                                            RemoteException
    {
        // For WLA, we have no way to cancel; that is we can not concel the launching of the URL.
    }

    /**
     * Contains logic to control whether the requesting user should be allowed to execute the job or not.
     * For WLA tasks, no checks are performed. We'll always allow them to launch the url.
     * It's the targets responsibility to make sure it is authorized.
     * <br>
     * @return true if the user is authorized, false otherwise
     *
     */
    public boolean hasPermission() {
        return true;
    }

    /**
     * Updates a jobs state and notifies the job event listener
     *
     *      @param state The new state of the job
     */
    private void updateJobState( MxJobState_t state ) throws RemoteException {

        // change state of this job instance
        myJob.setState(state);

        // The state is set before the event is built, so a listener reading myJob sees the new
        // state. A RemoteException from delivery propagates with the state already changed.
        MxEvent        event = new MxEvent( this,
                                                 TASK_STATUS_EVENT,
                                                 myJob );

        // pass along this event to the listener of interest
        myJobEventListener.processEvent( event );

    }

}
