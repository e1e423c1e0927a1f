/*
 * Gives a client job queries and job control by forwarding each call to an MxJobController held in
 * the same process. Every controller call gets mySession.nextLocalTransaction() as its first
 * argument, so the session must stay usable for as long as this object is in use. Each method
 * traces entry and exit under one shared tracer. Where a method catches a RemoteException, it
 * traces it and replaces it with MxSessionClosedException, so callers see a closed session rather
 * than a transport failure. Controller results are returned to the caller as received.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Keeps no job state of its own beyond the controller and session references; the same controller
 * is also passed to the superclass constructor.
 */
public class MxJobClientLocalImpl extends MxClientLocalImpl implements MxJobClient
{
    /**
     * Static, so every instance records its trace entries under this single name.
     */
    private final static String TRACER_NAME = "MxJobClientImpl";
    private final static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Target of every job call; only getJob and getJobSmall test it for null before use, and the
     * other methods dereference it directly.
     */
    protected MxJobController myController = null;
    /**
     * Supplies the transaction value for each controller call; like myController, it is
     * null-checked only in getJob and getJobSmall.
     */
    protected MxSessionClientImpl mySession = null;

    public MxJobClientLocalImpl(MxSessionClientImpl sessionManager, MxJobController jobController)
    {
        super(jobController);

        final String METHOD_NAME = "MxJobControllerImpl(MxSessionManager,MxJobControllerIfc)";
        DEBUG.enter(METHOD_NAME);

        // These assertions run only when the JVM has assertions enabled. Otherwise null arguments
        // are stored as given: getJob and getJobSmall would then report a closed session, and the
        // other methods would throw NullPointerException.
        assert sessionManager != null;
        assert jobController != null;

        mySession = sessionManager;
        myController = jobController;

        DEBUG.exit(METHOD_NAME);
    }

    public void setWebLaunchHandler(MxWebLaunchHandler handler)
        throws MxFailedAuthenticationException,
            MxInvalidTransactionException
    {
        final String METHOD_NAME = "setWebLaunchHandler(MxWebLaunchHandler)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // The controller takes an MxRemoteWebLaunchHandler, so the caller's handler is wrapped
            // in a proxy of that type before it is registered.
            MxRemoteWebLaunchHandler wlProxy = new MxRemoteWebLaunchHandlerProxy(handler);
            myController.setWebLaunchHandler(mySession.nextLocalTransaction(), wlProxy);
        }
        catch ( RemoteException e )
        {
            // Exit is traced before throwing so that each enter entry keeps a matching exit. The
            // RemoteException is only traced; it is not passed to the new exception, and the same
            // pattern repeats in every catch block below.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
    }


    public MxJob getJob(String jobID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "getJob(String)";
        DEBUG.enter(METHOD_NAME);

        MxJob job = null;

        assert jobID != null;
        // This check works even when assertions are off: a null controller or session is reported
        // as a closed session instead of failing on a dereference.
        if ( null == myController ||
             null == mySession)
        {
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        else
        {
            try
            {
                job = myController.getJob(mySession.nextLocalTransaction(),
                        jobID);
            }
            catch ( RemoteException e )
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
        }

        DEBUG.exit(METHOD_NAME);

        return job;
    }

    /**
     * Same checks and flow as getJob, but it asks the controller's getJobSmall for the job, so
     * what the returned job holds is decided by that controller method.
     */
    public MxJob getJobSmall(String jobID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "getJob(String)";
        DEBUG.enter(METHOD_NAME);

        MxJob job = null;

        assert jobID != null;
        if ( null == myController ||
             null == mySession)
        {
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        else
        {
            try
            {
                job = myController.getJobSmall(mySession.nextLocalTransaction(),
                        jobID);
            }
            catch ( RemoteException e )
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
        }

        DEBUG.exit(METHOD_NAME);

        return job;
    }

    /**
     * Delegates to the controller's getJobList; the raw List carries no element type, so callers
     * must know what the controller puts in it.
     */
    public List getJobStatusList()
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException
    {
        final String METHOD_NAME = "getJobStatusList()";
        DEBUG.enter(METHOD_NAME);

        List list = null;

        try
        {
            list = myController.getJobList(mySession.nextLocalTransaction());
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return list;
    }

    /**
     * Unlike getJob, it checks neither jobID nor the fields, so a null jobID goes to the
     * controller as is.
     */
    public MxJobState_t getJobState(String jobID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "getJobState(String)";
        DEBUG.enter(METHOD_NAME);

        MxJobState_t state = null;

        try
        {
            state = myController.getJobState(mySession.nextLocalTransaction(),
                    jobID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return state;
    }

    public boolean isJobDone(String jobID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "isJobDone(String)";
        DEBUG.enter(METHOD_NAME);

        boolean isDone = false;

        try
        {
            isDone = myController.isJobDone(mySession.nextLocalTransaction(),
                    jobID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        // success on this operation only means that it successfully checked (isDone true or false)
        return isDone;
    }

    /**
     * Identifies one target by the pair of job ID and node ID and uses the controller's combined
     * status-and-output call; getTargetStatus and getTargetOutput fetch the parts separately.
     */
    public MxTargetStatus getTargetStatusAndOutput(String jobID, MxObjectID nodeID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException,
                MxUndefinedNodeException,
                MxInvalidTargetException
    {
        final String METHOD_NAME = "getTargetStatusAndOutput(String,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxTargetStatus status = null;

        try
        {
            status = myController.getTargetStatusAndOutput(mySession.nextLocalTransaction(), jobID, nodeID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return status;
    }

    public MxTargetStatus getTargetStatus(String jobID, MxObjectID nodeID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException,
                MxUndefinedNodeException,
                MxInvalidTargetException
    {
        final String METHOD_NAME = "getTargetStatus(String,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxTargetStatus status = null;

        try
        {
            status = myController.getTargetStatus(mySession.nextLocalTransaction(), jobID, nodeID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return status;
    }

    /**
     * Same job and node pair as getTargetStatus, but the result is an MxTargetOutput from the
     * controller's getTargetOutput.
     */
    public MxTargetOutput getTargetOutput(String jobID, MxObjectID nodeID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException,
                MxUndefinedNodeException,
                MxInvalidTargetException
    {
        final String METHOD_NAME = "getTargetOutput(String,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxTargetOutput output = null;

        try
        {
            output = myController.getTargetOutput(mySession.nextLocalTransaction(), jobID, nodeID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return output;
    }

    /**
     * Lists per-target entries for one job; only RemoteException is caught, so job-ID errors reach
     * the caller unchanged as MxInvalidJobIDException.
     */
    public List getTargetStatusList(String jobID)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "getTargetStatusList()";
        DEBUG.enter(METHOD_NAME);

        List list = null;

        try
        {
            list = myController.getTargetStatusList(mySession.nextLocalTransaction(), jobID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return list;
    }

    /**
     * Unlike most methods here there is no try block, so any exception from the controller call
     * propagates unchanged, and the exit trace is written only when the call succeeds.
     */
    public List getJobIDList()
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException
    {
        final String METHOD_NAME = "getJobIDList()";
        DEBUG.enter(METHOD_NAME);

        List list = null;


        list = myController.getJobIDList(mySession.nextLocalTransaction());

        DEBUG.exit(METHOD_NAME);

        return list;
    }

    /**
     * Same shape as getJobIDList; sinceWhen is passed to the controller unmodified, and the
     * controller decides how the date bounds the list.
     */
    public List getJobIDListSince(Date sinceWhen)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException
    {
        final String METHOD_NAME = "getJobIDListSince(Date)";
        DEBUG.enter(METHOD_NAME);

        List list = null;


        list = myController.getJobIDListSince(mySession.nextLocalTransaction(), sinceWhen);

        DEBUG.exit(METHOD_NAME);

        return list;
    }

    /**
     * Apart from the RemoteException translation, user lookup and persistence failures reach the
     * caller as MxUndefinedUserException and MxObjectPersistenceException.
     */
    public List getJobIDListForUser(MxUserName userName)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxObjectPersistenceException,
                MxUndefinedUserException
    {
        final String METHOD_NAME = "getJobIDListForUser(MxUserName)";
        DEBUG.enter(METHOD_NAME);

        List list = null;

        try
        {
            list = myController.getJobIDListForUser(mySession.nextLocalTransaction(), userName);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return list;
    }

    /**
     * A node ID the controller rejects reaches the caller as MxUndefinedNodeException; only
     * RemoteException becomes a closed session.
     */
    public List getJobIDListForNode(MxObjectID nodeID)
            throws MxFailedAuthenticationException,
                MxUndefinedNodeException,
                MxInvalidTransactionException
    {
        final String METHOD_NAME = "getJobIDListForNode(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        List list = null;

        try
        {
            list = myController.getJobIDListForNode(mySession.nextLocalTransaction(), nodeID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

        return list;
    }

    /**
     * Like getJobIDList, there is no try block: controller exceptions, including
     * UndefinedTaskException, propagate directly and skip the exit trace.
     */
    public List getJobIDListForTask(MxObjectID taskID)
            throws MxFailedAuthenticationException,
            UndefinedTaskException,
            MxInvalidTransactionException
    {
        final String METHOD_NAME = "getJobIDListForTask(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        List list = null;

        list = myController.getJobIDListForTask(mySession.nextLocalTransaction(), taskID);

        DEBUG.exit(METHOD_NAME);

        return list;
    }




    /**
     * killOption is passed through unchanged, and the controller decides what it does; nothing is
     * returned, so the outcome has to be read by later calls.
     */
    public void cancelJob(String jobID, boolean killOption)
            throws MxFailedAuthenticationException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "cancelJob(String,boolean)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myController.cancelJob(mySession.nextLocalTransaction(), jobID, killOption);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Persistence failures during deletion reach the caller as MxPersistentDataException; only
     * RemoteException is turned into a closed-session exception.
     */
    public void deleteJob(String jobID)
            throws MxFailedAuthenticationException,
                MxPersistentDataException,
                MxInvalidTransactionException,
                MxInvalidJobIDException
    {
        final String METHOD_NAME = "deleteJob(String)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            myController.deleteJob(mySession.nextLocalTransaction(), jobID);
        }
        catch ( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
    }
}
