package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of the MxDTFJobIfc interface. This class is also used as a
 * proxy to MxDTF. The client can use this class to store job information such
 * as the jobID and the target status objects.
 * <p>
 * Events received through this class's callback interface are queued, applied
 * to the job and then forwarded to JobManager's event listener. The
 * MxTargetStatus objects are updated whenever a new event is received that
 * contains a target status payload.
 * </p>
 */
public class MxDTFJobImpl extends UnicastRemoteObject implements MxDTFJobIfc {

    /**
     * Tracer name
     */
    private final static String TRACER_NAME = "MxDTFJobImpl"; //$NON-NLS-1$

    /**
     * Tracer object handle.
     */
    private final static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * MxJob object holding job's unique identifier and associated target
     * statuses.
     */
    private final MxJob myJob;

    /**
     * Remote handle to MxDTF.
     */
    private final MxDTFIfc myDTF;

    /**
     * Handle to MxJobManager's event listener, which receives every event
     * after its payload has been processed.
     */
    private final MxRemoteEventListener myForwardEventListener;

    /**
     * Internal event queue filled by processEvent() and drained by the
     * internal worker thread.
     */
    private List myEventList;

    /**
     * Internal worker thread that processes incoming events from this list.
     */
    private Thread myInternalThread;

    /**
     * Flag for thread termination.
     */
    private volatile boolean myStopThread;

    /**
     * Class constructor. Creates the job and starts the internal daemon thread
     * that processes incoming events.
     * 
     * @param task the MxRunnableCommandTask instance attached to this job.
     * @param dtf the remote reference to MxDTF.
     * @throws RemoteException if an RMI exception occurs.
     * @see com.hp.mx.core.taskmanager.MxRunnableTask
     * @see com.hp.mx.core.taskmanager.MxRunnableCommandTask
     */
    public MxDTFJobImpl(MxRunnableCommandTask task, MxDTFIfc dtf) throws RemoteException {
        // The list and forward listener are assigned before the worker starts, because
        // waitForEvent locks the list and forwards to the listener as soon as it runs.
        final String METHOD_NAME = "MxDTFTaskImpl(MxRunnableCommandTask, MxDTFIfc)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        // Preconditions
        assert (null != task);

        myJob = new MxJob(task);
        myEventList = Collections.synchronizedList(new LinkedList());
        myForwardEventListener = MxJobManager.getEventListener();

        myInternalThread = new InternalThread();
        // Daemon, so a worker still waiting for a terminal job state never keeps the JVM alive.
        myInternalThread.setDaemon(true);
        myInternalThread.start();

        // Only execute, cancel and hasPermission read myDTF; the worker never does, so assigning
        // it after start is enough for them.
        myDTF = dtf;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Set the new jobID associated with this task entry into the MxJob object.
     */
    public void setJobID(String jobID) {
        myJob.setJobID(jobID);
    }

    /**
     * Get the jobID associated with this task entry.
     */
    public String getJobID() {
        return myJob.getJobID();
    }

    public MxJob getJob() throws RemoteException {
        return myJob;
    }

    /**
     * Get a target status object by the hostname.
     * 
     * @param hostName the nodes hostname.
     * @return the target status object.
     * @throws com.hp.mx.dtf.MxInvalidTargetException if the hostname does not
     * map to a valid target.
     */
    public MxTargetStatus getTargetStatus(String hostName) throws com.hp.mx.dtf.MxInvalidTargetException,
            RemoteException {
        return myJob.getTargetStatus(hostName);
    }

    /**
     * Get a target status object by the target object's ID.
     * 
     * @param targetID the MxObject ID of the target.
     * @return the target status object.
     * @throws com.hp.mx.dtf.MxInvalidTargetException if the targetID does not
     * map to a valid target.
     */
    public MxTargetStatus getTargetStatus(MxObjectID targetID) throws com.hp.mx.dtf.MxInvalidTargetException,
            RemoteException {
        return myJob.getTargetStatus(targetID);
    }

    /**
     * List all the target status objects for each node on which a job ran.
     * 
     * @return an array of MxTargetStatus objects.
     */
    public MxTargetStatus[] listTargetStatuses() throws RemoteException {
        return myJob.getTargetStatusArray();
    }

    /**
     * Add an event to the queue. The event contains either an MxJob object or
     * an MxTargetStatus object. The event is appended to the internal event
     * list and the waiting threads are woken up.
     * 
     * @param event the MxEvent object whose payload may be MxJob or
     * MxTargetStatus.
     */
    public void processEvent(MxEvent event) throws RemoteException {
        final String METHOD_NAME = "processEvent(MxEvent)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        if (DEBUG.check(15)) {
            DEBUG.log("Adding event: " + event); //$NON-NLS-1$
        }

        // Wake every thread waiting on the list object.
        synchronized (myEventList) {
            // Adding and notifying happen under the list's own monitor, as wait/notify require.
            // The worker holds this monitor while it drains, so this call blocks until the current
            // batch has been processed and forwarded.
            myEventList.add(event);
            DEBUG.log("Added event to list."); //$NON-NLS-1$
            myEventList.notifyAll();
            DEBUG.log("Notified all EventList threads."); //$NON-NLS-1$
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Waits on the event list for a new event to arrive.
     */
    public void waitForEvent() {
        try {
            // Keep looping until the job has terminated.
            while (!myStopThread) {

                DEBUG.log("Thread is active: " + Thread.currentThread().getName()); //$NON-NLS-1$

                synchronized (myEventList) {
                    // The condition is re-checked after every wake-up. A spurious wake-up, or a
                    // notify that added nothing, goes back to waiting, and a set stop flag ends
                    // the wait.
                    while (myEventList.isEmpty() && !myStopThread) {

                        DEBUG.log("About to go to wait state: " + Thread.currentThread().getName()); //$NON-NLS-1$

                        myEventList.wait();

                        DEBUG.log("Got a notify to wake up."); //$NON-NLS-1$

                    }

                    // Exit out of waitForEvent entirely!
                    if (myStopThread) {
                        DEBUG.log(Thread.currentThread().getName() + ": Abort thread."); //$NON-NLS-1$
                        return;
                    }

                    DEBUG.log("Processing event list in thread: " + Thread.currentThread().getName()); //$NON-NLS-1$

                    // Iterating a synchronized list needs its monitor, which the enclosing block
                    // already holds. Events are taken from the head, so they are applied and
                    // forwarded in arrival order.
                    Iterator iter = myEventList.iterator();
                    while (iter.hasNext()) {

                        // Each event object wraps an MxJob or MxTargetStatus
                        // object.
                        MxEvent event = (MxEvent)iter.next();

                        // Remove event from the event list
                        iter.remove();

                        // process the event payload to see if it is an MxJob or
                        // MxTargetStatus object.
                        processEventPayload(event.getPayload());

                        // Forward this event to anyone listening on it.
                        try {
                            // Forwarding comes after the payload is applied, so the listener sees
                            // job state that already includes this event. This holds even for the
                            // event whose terminal state stops the worker.
                            myForwardEventListener.processEvent(event);
                        } catch (RemoteException e) {
                            // Forwarding failures are only traced.
                            DEBUG.exception(e);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // wait() clears the interrupt status when it throws. When run on the worker, this sets
            // the status again.
            myInternalThread.interrupt();
        }
    }

    /**
     * Process the event to see whether it is an MxJob object or an
     * MxTargetStatus object. If it is a job object, just update the status for
     * the entire job. If it is an MxTargetStatus object, then add the status
     * for the specified target.
     * 
     * @param payload may be an MxJob or MxTargetStatus.
     */
    private void processEventPayload(Object payload) {
        final String METHOD_NAME = "processEventPayload(Object)"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        // A null payload or one of another type changes nothing here, but the caller still
        // forwards the event.
        if (payload != null) {
            // Update the status message...
            if (payload instanceof MxJob) {
                MxJob job = (MxJob)payload;

                DEBUG.log("Processing job status for job ID: " + job.getJobID()); //$NON-NLS-1$

                // Process entire JobStatus object and any partial target
                // status data that may exist.
                myJob.updateStatus(job);

                // Once the state is terminal the worker stops. Events left in the current drain
                // are still applied and forwarded. Events queued after that drain are never
                // processed.
                if (myJob.getState().isTerminal()) {
                    terminateJob();
                }

            } else if (payload instanceof MxTargetStatus) {
                MxTargetStatus status = (MxTargetStatus)payload;

                DEBUG.log("Processing target status for target: " + status.getHostname()); //$NON-NLS-1$

                myJob.addTargetStatus(status);
            }

            DEBUG.log("Job state is : " + myJob.getState()); //$NON-NLS-1$
        } else {
            DEBUG.log("Payload was null."); //$NON-NLS-1$
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Whenever this method is called the job has terminated and we must
     * terminate the internal thread, which is waiting on the event list.
     */
    private void terminateJob() {
        final String METHOD_NAME = "terminateJob()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        // This runs on the worker itself, from processEventPayload. The volatile flag ends the
        // outer loop after the current drain, and the interrupt breaks a wait() when the call
        // comes from another thread.
        myStopThread = true;
        myInternalThread.interrupt();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Connect to MxDTF and execute the job. When authentication is enabled the
     * task and the timestamp are signed.
     */
    public void execute() throws RemoteException, MxFailedAuthenticationException {
        final String METHOD_NAME = "execute()"; //$NON-NLS-1$
        DEBUG.enter(METHOD_NAME);

        MxRunnableCommandTask task = (MxRunnableCommandTask)myJob.getRunnableTask();

        try {
            // Stays null when authentication is disabled; the timestamp is sent either way.
            byte[] signature = null;
            long timestamp = System.currentTimeMillis();
            if (MxAuthenticate.isAuthenticationEnabled()) {
                DEBUG.log("Authenticating call."); //$NON-NLS-1$
                Signature sig = MxAuthenticate.getSignCMS();
                // The signed bytes are the task's string form followed by the decimal timestamp,
                // both in the platform default charset. For example, timestamp 1234 adds the bytes
                // of "1234". Any change to the task's toString changes what is signed.
                sig.update(task.toString().getBytes());
                sig.update(String.valueOf(timestamp).getBytes());
                signature = sig.sign();
                DEBUG.log("Call is authentic."); //$NON-NLS-1$
            }

            // Passes this object as the callback, so MxDTF reports progress through processEvent.
            // The timestamp sent is the same one that was signed.
            myDTF.runATool(task, this, timestamp, signature);

        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw e;
        } catch (MxFailedAuthenticationException e) {
            DEBUG.exception(e);
            throw e;
        } catch (SignatureException e) {
            DEBUG.exception(e);
            // Signing failures reach callers as MxFailedAuthenticationException; the
            // SignatureException itself is only traced.
            throw new MxFailedAuthenticationException();
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Cancels the job on MxDTF, or kills it if force is set. When
     * authentication is enabled the jobID and the timestamp are signed.
     */
    public void cancel(boolean force) throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException {
        final String methodName = "cancel(String)";
        DEBUG.enter(methodName);

        // With authentication enabled the job ID must already be set; a null ID fails at getBytes
        // below.
        String id = getJobID();

        try {
            byte[] signature = null;
            long timestamp = System.currentTimeMillis();
            if (MxAuthenticate.isAuthenticationEnabled()) {
                Signature sig = MxAuthenticate.getSignCMS();
                sig.update(id.getBytes());
                sig.update(String.valueOf(timestamp).getBytes());
                signature = sig.sign();
            }
            // killJob and cancelJob receive the same signed ID and timestamp; only the remote
            // operation differs.
            if (force) {
                myDTF.killJob(id, timestamp, signature);
            } else {
                myDTF.cancelJob(id, timestamp, signature);
            }
        } catch (MxFailedAuthenticationException e) {
            // Every failure path traces the method exit before rethrowing.
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (SignatureException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw new MxFailedAuthenticationException();
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (MxInvalidJobIDException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }
        DEBUG.exit(methodName);
    }

    public boolean hasPermission() throws RemoteException {
        // Asks MxDTF directly; no job state is involved.
        return myDTF.hasPermission();
    }

    /**
     * A thin wrapper used to encapsulate the execution of the event processing
     * thread.
     */
    private class InternalThread extends Thread {
        public void run() {
            waitForEvent();
        }
    }
}
